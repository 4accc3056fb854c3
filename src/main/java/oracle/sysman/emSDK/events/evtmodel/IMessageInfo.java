package oracle.sysman.emSDK.events.evtmodel;

/**
 * Message information of an event: the message, its NLS identifier,
 * parameters and resource bundle.
 */
public interface IMessageInfo
{
    /**
     * Get message of the event.
     */
    public String getMsg();
    
    
    /**
     * returns Label of the event
     */
    public String getMsgLabel();

    /**
     * returns NLS identifier
     */
    public String getNLSID();
    
    /**
     * Return listing of message parameters
     */
    public String getMsgParams();
    
    
    /**
     * return message resouce name of the message
     */
    public String getResourcebundle();

}
