package oracle.sysman.emSDK.jobtype;

/**
 * The category of a user job type; a hidden one is not offered in the job type lists.
 */
public enum JobTypeCategory
{
  HIDDEN
}
