/*
 * Contract for a step with string expression and is102 attributes.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface ComputeStepType
  extends AbstractStepType
{
  public void setExpression(String value);

  public String getExpression();

  public void setIs102(String value);

  public String getIs102();

}
