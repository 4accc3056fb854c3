/*
 * Package-private record of one attribute change on an event: the user who made it, the attribute
 * name, and its old and new values as strings. It is set once in the constructor and only read
 * after that.
 */
package oracle.sysman.core.model.events.evtmodel;

class EventUpdateAudit
{
  
  private String mUserName;
  private String mAttribName;
  private String mAttribOldValue;
  private String mAttribNewValue;
   
  
  /**
   * The arguments come in the order user, attribute, old value, new value; callers must keep the
   * old and new values in that order.
   */
  EventUpdateAudit(String userName, String attribName, String oldValue, String newValue)
  {
    mAttribName = attribName;
    mAttribNewValue = newValue;
    mAttribOldValue = oldValue;
    mUserName = userName;
  }
  
  public String getUser()
  {
    return mUserName;
  }
  
  public String getAttributeName()
  {
    return mAttribName;
  }
  
  public String getAttribOldVal()
  {
    return mAttribOldValue;
  }
  
  public String getAttribNewVal()
  {
    return mAttribNewValue;
  }
}
