package oracle.sysman.emSDK.jobtype;

/**
 * A part of a job type tree (job type, task node, task) that a Visitor can walk.
 */
public interface Visitable
{
  public void visit(Visitor visitor);
}
