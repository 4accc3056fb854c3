package oracle.sysman.emSDK.jobtype;

/**
 * When a task of a multi-task job runs with respect to the task before it.
 */
public enum TaskCondition
{
  ALWAYS
}
