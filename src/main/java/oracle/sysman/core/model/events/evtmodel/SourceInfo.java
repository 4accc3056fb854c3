/*
 * Describes the object an event came from: its type, ID, name, owner and source name, plus the NLS
 * id and bundle used to localize the name. getObjName returns the raw name, and getObjectName
 * returns the label resolved through EventMessageUtil. getSourceObjType maps the stored type
 * string onto the SourceObjType enum by name. clone gives each string field its own instance.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.events.evtmodel.IEventSource;
import oracle.sysman.emSDK.events.metadata.SourceObjType;

public class SourceInfo implements Cloneable, IEventSource
{
  /**
   * Kept as a plain string; getSourceObjType turns it into an enum constant only when the string
   * exactly matches a constant name.
   */
  private String mObjType = null;
  private String mObjID = null;
  private String mObjName = null;
  private String mObjOwner = null;
  private String mEventSource = null;
  private String mObjNLSId = null;
  private String mObjResbundle = null;
  
  public SourceInfo(String objID)
  {
    mObjID = objID;
  }
  
  /**
   * The object type is left null here; setObjectType can supply it later.
   */
  SourceInfo(String objID, String objName, String objOwner, String eventSource)
  {
    this(null, objID, objName, objOwner, eventSource);
  }
  
  SourceInfo(String objType, String objID, String objName, String objOwner, String eventSource)
  {
    mObjID = objID;
    mObjName = objName;
    mObjOwner = objOwner;
    mEventSource = eventSource;
    mObjType = objType;
  }
  
  public void setNLSID(String nlsId)
  {
    mObjNLSId = nlsId;
  }
  
  public void setResbundle(String resbundle)
  {
    mObjResbundle = resbundle;
  }
  
  public String getNLSID()
  {
    return mObjNLSId;
  }
  
  public String getResbundle()
  {
    return mObjResbundle;
  }
  
  public String getObjectType()
  {
    return mObjType;
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IEventSource#getSourceObjType()
   */
  public SourceObjType getSourceObjType()
  {
    // Linear scan with a case-sensitive name comparison. A null or unknown type string returns
    // null.
    SourceObjType [] sObjTypes = SourceObjType.values();
    for (int i=0; i<sObjTypes.length; i++)
    {
      SourceObjType objType = sObjTypes[i];
      if (objType.name().equals(getObjectType()))
      {
        return objType;
      }      
    }
    return null;
  }
  
  public String getObjectID()
  {
    return mObjID;
  }
  
  public String getObjName()
  {
    return mObjName;
  }
  
  public String getObjectName()
  {
    // Localized label built from the raw name, its NLS id and its bundle.
    return EventMessageUtil.getLabel(mObjName, mObjNLSId, mObjResbundle);
  }
  
  public String getObjectOwner()
  {
    return mObjOwner;
  }
  
  public String getSourceName()
  {
    return mEventSource;
  }
    
  public void setObjectType(String objType)
  {
    mObjType = objType;
  }
  
  void setSourceName(String sourceName)
  {
    mEventSource = sourceName;
  }
  
  /**
   * super.clone gives a field-by-field copy, after which each string field is replaced with a new
   * String of the same content, or null.
   */
  public Object clone()
  {
    SourceInfo result = null;
    try
    {
      result = (SourceInfo) super.clone();
    } catch (CloneNotSupportedException e)
    {
    }
    
    // Clone the attributes of this object
    result.mObjType = copy(mObjType);
    result.mObjID = copy(mObjID);
    result.mObjName = copy(mObjName);
    result.mObjOwner = copy(mObjOwner);
    result.mEventSource = copy(mEventSource);
    result.mObjNLSId = copy(mObjNLSId);
    result.mObjResbundle = copy(mObjResbundle);

    return result;
  }

  private static String copy(String value)
  {
    // new String gives a distinct instance with the same characters, and null stays null.
    return (value == null ? null : new String(value));
  }
}
