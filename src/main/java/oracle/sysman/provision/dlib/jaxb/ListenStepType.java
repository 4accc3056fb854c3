package oracle.sysman.provision.dlib.jaxb;

/**
* This is the public interface of the JAXB content object ListenStepType.
*/
public
interface ListenStepType
  extends BaseStepType
{  public void setListenOn(ListenEventType value);  /**
   * Get the value of the listenOn property.
   * @return possible object is {@link ListenEventType}
   */  ListenEventType getListenOn();  /**
   * Sets the value of the terminateOn property.
   * @param value  allowed object is {@link ListenEventType}
   */  public void setTerminateOn(ListenEventType value);  /**
   * Get the value of the terminateOn property.
   * @return possible object is {@link ListenEventType}
   */  ListenEventType getTerminateOn();  /**
   * Sets the value of the steps property.
   * @param value  allowed object is {@link StepChoiceType}
   */  public void setSteps(StepChoiceType value);  /**
   * Get the value of the steps property.
   * @return possible object is {@link StepChoiceType}
   */  StepChoiceType getSteps();
}
/**
* End of ListenStepType.java.
*/
