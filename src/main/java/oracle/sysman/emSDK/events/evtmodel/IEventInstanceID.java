package oracle.sysman.emSDK.events.evtmodel;

/**
 * This interface serves as reference to an Event.
 * InstanceID comprises of the EventInstanceGUID and rowSCN.
 */
public interface IEventInstanceID
{
   /**
    * Return the event unique instance GUID.
    */
   public String getEventInstanceGUID();
   
   
   /**
    * Returns rowSCN of event
    * @return rowSCN of event
    */
   public long getRowSCN();
}
