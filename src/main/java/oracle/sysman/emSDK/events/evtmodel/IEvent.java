package oracle.sysman.emSDK.events.evtmodel;

import java.util.Date;

import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;

/**
 * This interface represents an Event that can be updated.
 */
public interface IEvent extends IReadOnlyEvent
{
    /**
     * Set ticket Information for the event
     * @param ticketInfo
     */
    public void setTicketInfo(ITicketInfo ticketInfo);

    /**
     * Sets event escalated level.
     * @param escalatedLevel
     */
    public void setEscalatedLevel(int escalatedLevel);
    
    /**
     * Sets event resolution state.
     * @param state
     * @throws EventOperationFailedException
     */
    public void setResolutionState(String state) 
    throws EventOperationFailedException;
    
    /**
     * Sets event priority
     * @param priority
     */
    public void setPriority(PriorityCode priority);
    
    /**
     * Sets acknowledged status of the event
     * @param acknowledgedBit
     */
    public void setAcknowledgement(boolean acknowledgedBit);
    
    /**
     * Set the owner of  the event.
     * @param owner
     */
    public void setOwner(String owner);
    
    /**
     * Sets action message of the event
     * @param ActionMsg
     * @throws EventOperationFailedException
     */
    public void setActionMsg(IMessageInfo ActionMsg)
    throws EventOperationFailedException;
    

    /**
     * This is used to set the help information for the Event
     * @param helinfo
     */
    public void setEventHelp(IHelpInfo helinfo);
    
    
    /**
     * Sets the source reference ID of the event.
     * @param sourceRefID
     */
    public void setSourceRefID(String sourceRefID);
    
    
    /**
     * Sets the attribute of type string into the Event.
     * @param attribName - Name of the attribute to set
     * @param attribValue - String value of the attribute
     * @throws EventOperationFailedException
     */
    public void setAttribStrValue(String attribName, String attribValue)
    throws EventOperationFailedException;
    
    /**
     * Sets the attribute of type double for the Event.
     * @param attribName
     * @param attribValue
     * @throws EventOperationFailedException
     */
    public void setAttribDoubleValue(String attribName, double attribValue)
    throws EventOperationFailedException;
    
    /**
     * Sets a date-typed attribute by name. Like the string and double setters, it reports failure
     * through EventOperationFailedException, so callers creating an event from EventFactory should
     * expect it on every typed attribute write rather than only on string values.
     */
    public void setAttribDateValue(String attribName, Date attribValue)
    throws EventOperationFailedException;
    
    /**
     * Sets context value to the Event with the given name
     * @param name - Name of the context proper to set
     * @param value - Context value to set
     */
    public void setContextValue(String name, IEventContext value);
    
    /**
     * Adds the given annotation to the Event annotations
     * @param annotation
     */
    public void addAnnotation(IEventAnnotation annotation);
    

    /**
     * Sets the timezone which will be used to give event data(Ex: created Date).
     * 
     * @param timezoneID - ID of the timezone like PST etc.
     */
    public void setDisplayTimezone(String timezoneID);
    
    /**
     * Clears the Event.
     * @throws EventOperationFailedException
     */
    public void clearEvent() throws EventOperationFailedException;
    

    /**
     * Sets the severity of the Event to given severity.
     * @param severity
     * @throws EventOperationFailedException
     */
    public void setSeverity(SeverityCode severity) 
    throws EventOperationFailedException;

    /**
     * Sets the message of the event to the given message.
     * @param msg
     */
    public void setMsg(IMessageInfo msg);
    

    /**
     * Sets the suppression of the event.
     * @param suppression
     */
    public void setSuppression(IEventSuppression suppression);
    

    /**
     * Mark the event as incident.
     */
    public void markAsIncident();
    
    /**
     * Mark the incident as event.
     */
    public void markAsEvent();
    
    /**
     * Sets the given impact on the Event
     * @param impact to set
     */
    public void setImpact(ImpactCode impact);
    
    /**
     * Set the urgency on the Event
     * @param urgency to set
     */
    public void setUrgency(UrgencyCode urgency);
    
    /**
     * Sets the service request ID associated with the Event
     * @param orclSRId
     */
    public void setORCLSRId(String orclSRId);
}
