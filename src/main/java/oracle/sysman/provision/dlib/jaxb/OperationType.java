/*
 * Declares the operation contract on top of BaseType: string attributes such as guid, type,
 * errorMode and version, a long lastUpdated, a header list and a single steps element.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public abstract interface OperationType
  extends BaseType
{
  public abstract void setStatusURL(String value);
  
  public abstract String getStatusURL();
  
  public abstract void setGuid(String value);
  
  public abstract String getGuid();
  
  public abstract void setCreatedBy(String value);
  
  public abstract String getCreatedBy();
  
  public abstract void setHidden(String value);
  
  public abstract String getHidden();
  
  /**
   * lastUpdated is the only numeric property in this interface; every other scalar accessor takes
   * a String.
   */
  public abstract void setLastUpdated(long value);
  
  public abstract long getLastUpdated();
  
  public abstract void setType(String value);
  
  public abstract String getType();
  
  public abstract void setErrorMode(String value);
  
  public abstract String getErrorMode();
  
  public abstract void setVersion(String value);
  
  public abstract String getVersion();
  
  public abstract List getHeader();
  
  /**
   * Steps is a single element rather than a list, unlike getHeader.
   */
  public abstract void setSteps(StepChoiceType value);
  
  public abstract StepChoiceType getSteps();
}
