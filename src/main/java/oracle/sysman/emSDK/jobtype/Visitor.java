/*
 * Callbacks that UserJobType, TaskNode and Task each call from visit.
 */
package oracle.sysman.emSDK.jobtype;

public interface Visitor
{
  public void visitUserJobType(UserJobType userJobType);
  public void visitTaskNode(TaskNode taskNode);
  public void visitTask(Task task);
}
