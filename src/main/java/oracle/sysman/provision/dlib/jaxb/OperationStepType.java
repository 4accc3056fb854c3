/*
 * Declares the accessors for an operation step on top of StepType: clone and operation name
 * strings, plus a list of bindings.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public abstract interface OperationStepType
  extends StepType
{
  public abstract void setClone(String value);
  
  public abstract String getClone();
  
  public abstract void setOperationName(String value);
  
  public abstract String getOperationName();
  
  public abstract List getBinding();
}
