package oracle.sysman.emSDK.events.evtmodel;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.emSDK.target.Target;

/**
 *
 * <p>This interface provides a read-only
 * view of the information available on an event object.</p>
 *
 * <p>Client code can use the methods on this interface to observe the
 * state of the event object without modifying it.</p>
 */

public interface IReadOnlyEvent
{
    
	// Methods for fields common to all types of events
    public String getEventInstanceID();
    public String getEventType();
    public java.util.Date getEventCreationDate();
    public java.util.Date getEventLastModifiedDate();
    public SeverityCode getSeverityCode();
    public PriorityCode getPriorityCode();
    public IMessageInfo getMessage();
    public IMessageInfo getActionMsg();
    /**
     * isSuppressed, isStateless, isEscalated and isAcknowledged return the Boolean wrapper, so
     * callers that unbox must allow for null. isCorrelated and isIncident return primitives.
     */
    public Boolean isSuppressed();
    public IEventSuppression getSuppressionInfo();
    public IHelpInfo getEventHelp();
    public ITicketInfo getTicketInfo();

    public Boolean isStateless();
    public Boolean isEscalated();
    public Boolean isAcknowledged();
    public boolean isCorrelated();

    public IEventSource getEventSourceInfo();
    /**
     * These are declared as LinkedHashMap rather than Map, so iteration follows insertion order.
     */
    public LinkedHashMap<String, String> getTypeSpecificAttribs();
    public LinkedHashMap<String, String> getEventSpecificAttribs();
    /**
     * This method retrieves the map of event specific attributes
     * for the event.
     *
     * @return LinkedHashMap - Event specific attributes
     */
    public LinkedHashMap<String, IEventContext> getEventSpecificAttribMap();
    
    /**
     * This method retrieves the monitored targets corresponding to this event.
     * 
     */
     public List<Target> getTargets() throws EventOperationFailedException;
    
    /**
     * This method retrieves the number of monitored target corresponding to this event.
     * 
     */
    public int getTargetCount();
    
    /**
     * Returns the reference ID of an event related object.
     */
    public String getSourceRefID();

    /**
     * Returns the timezone used to display the event times.
     */
    public String getDisplayTimezone();

    public String getOwner();


    public ImpactCode getImpactCode();

    public UrgencyCode getUrgencyCode();

    public ITILType getITILType();

    public boolean isIncident();

    public String getORCLSRId();

    /**
     * The creation time comes in two forms. Only the Date form can be compared or used in
     * arithmetic; the event-zone form is already a String.
     */
    public java.util.Date getCreationDateInOMSTZ();

    public String getCreationDateInEventTZ();
}
