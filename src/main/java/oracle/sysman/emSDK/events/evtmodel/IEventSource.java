/*
 * Describes an event's source object through getters for its type, ID, name, owner and source
 * name.
 */
package oracle.sysman.emSDK.events.evtmodel;

import oracle.sysman.emSDK.events.metadata.SourceObjType;

public interface IEventSource
{
  public String getObjectType();
  
  public SourceObjType getSourceObjType();
  
  public String getObjectID();
  
  public String getObjectName();
  
  public String getObjectOwner();
  
  public String getSourceName();
}
