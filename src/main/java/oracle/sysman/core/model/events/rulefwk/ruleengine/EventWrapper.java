/*
 * Wraps a DetailedEvent while rules run against it, copying its new and suppressed flags at
 * construction and gathering per-event bookkeeping: duration enqueues, notified rules, applied
 * rules, and workflow action successes and failures. Each of these lists stays null until its
 * first add, and its getter returns null until then. The plain getters read straight through to
 * the event. Each setter changes the event through a CallerContext, then attaches a rule
 * annotation naming the rule owner and rule name. The stored Connection feeds the rule-owner
 * lookup in priv and is placed on the context in setSeverity.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventAdapter;
import oracle.sysman.core.model.events.evtmodel.EventAnnotation;
import oracle.sysman.core.model.events.evtmodel.Suppression;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.events.evtmodel.EventFactory;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.IMessageInfo;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * 
 * Wrapper over the event used during rule processing; since the event's
 * values may get changed, this object caches some of their original values
 * 
 */

public class EventWrapper
{

    /**
     * Used only to log metadata or event-creation failures just before they are rethrown as
     * EventRuleEngineException.
     */
    private static Log4jLogger sLog = Log4jLogger.getLogger(EventWrapper.class); 
        
    public static enum ASSERTFOR
    {
        NEW, EXISTING
    }

    /**
     * Copied from the event once in the constructor and not refreshed afterwards.
     */
    public boolean isNew = false;

    /**
     * Set from the event at construction, then kept in step only by unSuppress and setSuppression;
     * the isSuppressed() method asks the event directly, so the two can differ if suppression
     * changes by another path.
     */
    public boolean isSuppressed = false;

    public DetailedEvent event; 

    /**
     * Lazily created by addToDurationList or adl; null means no entry has been added.
     */
    private ArrayList<DurationRuleEnqueue> durationList = null;

    private ArrayList<String> notificationList = null;
    
    /**
     * Filled by apr and consulted by sa; null means no rule has been applied to this event yet.
     */
    protected ArrayList<String> appliedRules = null;

    private ArrayList<String> wfActionSuccessList  = null;
    
    private ArrayList<String> wfActionFailList = null;
    
    /**
     * Becomes true once mUserList has been loaded or injected, so priv queries the database at
     * most once per wrapper after a successful load.
     */
    private boolean privilegeCall = false;
    
    /**
     * Rule owners allowed to act on the event; may stay null if the lookup yields null, in which
     * case priv answers false for every user.
     */
    private List<String> mUserList;
   
    /**
     * Connection supplied by the caller; used for the rule-owner query and handed to the context
     * before publishing in setSeverity.
     */
    private Connection mConnection;
    
    /**
     * Resource bundle name passed with every message ID, both in annotations and in the clear
     * message built by setSeverity.
     */
    private static final String RuleEngineMsg = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";

    public EventWrapper(DetailedEvent event, ASSERTFOR assertfor, Connection conn)
    {
       mConnection = conn;
        // Only the event reference is kept, so later changes made through the setters land on the
        // caller's event object.
        this.event = event;
        isNew = event.isNew();
        isSuppressed = event.isSuppressed();
    }

    public void addToDurationList(DurationRuleEnqueue enqueue)
    {
        
        if (durationList == null)
        {
            durationList = new ArrayList<DurationRuleEnqueue>();
        }
        // Entries are appended in call order and never merged, so the same rule can appear more
        // than once.
        durationList.add(enqueue);
    }

    // Adds a duration rule enqueue entry using the maximum of the given times
    public void adl(String ruleGuid, ArrayList timeList)
    {
        
        if (durationList == null)
        {
            durationList = new ArrayList<DurationRuleEnqueue>();
        }
        // One new entry per call; an existing entry for the same ruleGuid is not replaced.
        DurationRuleEnqueue enqueue = new DurationRuleEnqueue(ruleGuid, RuleFwkUtil.getMaxTime(timeList));
        durationList.add(enqueue);
    }

    public List<DurationRuleEnqueue> getDurationList()
    {
    // Returns the live internal list rather than a copy, so callers that modify it change this
    // wrapper's state.
    return durationList;
       
    }
    
    // Records a rule whose workflow action succeeded
    public void atWFSuc(String ruleGuid)
    {
        
        if (wfActionSuccessList == null)
        {
            wfActionSuccessList = new ArrayList<String>();
        }
        // No duplicate check: a rule recorded twice appears twice.
        wfActionSuccessList.add(ruleGuid);
    }

    public List<String> getWFSucessList()
    {
    return wfActionSuccessList;
       
    }
    
    // Records a rule whose workflow action failed
    public void atWFFail(String ruleGuid)
    {
        
        if (wfActionFailList == null)
        {
            wfActionFailList = new ArrayList<String>();
        }
        wfActionFailList.add(ruleGuid);
    }

    public List<String> getWFFailList()
    {
    return wfActionFailList;
       
    }
    
    // Checks whether the user is among the rule owners allowed to act on the event
    public boolean priv(String userName) throws EventRuleEngineException
    {
        // The first call loads the owner list from the database. If that fails, privilegeCall
        // stays false, so a later call tries again. The original exception is not passed on as the
        // cause.
        if (!privilegeCall)
        {
            try
            {
                mUserList = EventUtility.getRuleOwnerList(mConnection, event);
            }
            catch (EventOperationFailedException e)
            {
                throw new EventRuleEngineException("Exception in obtaining the List of Rule Owners");
                
            }
            // Set only after a successful lookup, including one that returned null.
            privilegeCall = true;
        }
        // Matching uses String equality on the exact user name, so names that differ in case do
        // not match.
        boolean isPrivileged = mUserList == null ? false : mUserList.contains(userName);
        return isPrivileged;
        
    }

    /**
     * Preloads the owner list and marks it loaded, so priv never queries the database afterwards;
     * passing null makes every later priv call return false.
     */
    public void setUserList(List<String> userList)
    {
       mUserList = userList;
       privilegeCall = true;
    }
    
    // Returns true if the rule has not been applied yet
    public boolean sa(String ruleGUID)
    {
        // A null list means nothing has been applied, so every rule is allowed; otherwise this is
        // a linear search of the applied GUIDs.
        if (appliedRules != null)
        {
            return !appliedRules.contains(ruleGUID);
        }
        return true;
    }
    
    // Marks the rule as applied
    public void apr(String ruleGUID)
    {
        if (appliedRules == null)
        {
            appliedRules = new ArrayList<String>();
        }
        // Callers are expected to check sa first; apr itself will add the same GUID again.
        appliedRules.add(ruleGUID);
    }
    
    // Adds the rule to the notification list
    public void anl(String ruleGUID)
    {
        if (notificationList == null)
        {
            notificationList = new ArrayList<String>();
        }
        notificationList.add(ruleGUID);
    }
    

    public List<String> getNotificationList()
    {
        // Null until anl has been called at least once.
        return notificationList;        
    }
    
    
    public String getPriority() throws EventOperationFailedException
    {
            return event.getPriority().getValue();
        
    }

    public int getImpactCode() throws EventOperationFailedException
    {
        // Returns the code's internal integer rather than a label, as getUrgencyCode and
        // getITILType also do.
        return event.getImpactCode().getInternalValue();
    }

    public int getUrgencyCode() throws EventOperationFailedException
    {
        return event.getUrgencyCode().getInternalValue();
    }

    public int getITILType() throws EventOperationFailedException
    {
        return event.getITILType().getInternalValue();
    }
    
    public String getOwner()
    {
        return event.getOwner();
    }

    public String getResolutionState()
    {
        return event.getResolutionState();
    }
    
    public boolean isEscalated()
    {
        return event.isEscalated();
    }
    
    /**
     * Reads the event's current state, not the isSuppressed field.
     */
    public boolean isSuppressed()
    {
        return event.isSuppressed();
    }

    public boolean isAcknowledged()
    {
        return event.isAcknowledged();
    }

    public boolean hasSRId()
    {
        return event.hasSRId();
    }

    // Returns the severity name of the event
    public String s() throws EventOperationFailedException
    {
        return event.getSeverity().getName();
    }
    
    public String getCustomAttribValueOf(String attribName)
    {
        return event.getCustomAttribValueOf(attribName);
     
    }

    public void setOwner(CallerContext context, String newOwnerName, String params, String ruleOwner, String ruleName, boolean isAnnotate)
    {
        // The event is changed before the annotation is built, so the annotation always describes
        // a change that has already been applied.
        event.setOwner(context, newOwnerName, false);
        // This text is stored as the annotation's default message, together with the message ID,
        // params and bundle name passed to addAnnotation.
        String defaultString = "Owner is updated to new value " + newOwnerName + " by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_OWNER_UPDATE", params, ruleOwner, isAnnotate);
    }

    public void setPriority(CallerContext context, PriorityCode priority, String params, String ruleOwner, 
            String ruleName, boolean isAnnotate)
            throws EventRuleEngineException
    {
        // The priority is applied first. If the label lookup below then fails, the event keeps the
        // new priority but gets no annotation, and the caller gets an exception.
        event.setPriority(context, priority);
        String defaultString;
        try
        {
            defaultString = "Priority is updated to new value " + priority.getPriority().getLabel() + " by user " + ruleOwner + " through event rule " + ruleName;
        }
        catch (EventMetadataUnavailableException e)
        {
        sLog.error("EventWrapper : Exception while setting the Priority",e);
        throw new EventRuleEngineException("Error in setting the priority");           
        }
        addAnnotation(defaultString, "RULE_PRIORITY_UPDATE", params, ruleOwner, isAnnotate);
    }
    
    public void setImpact(CallerContext context, ImpactCode impact, String params, String ruleOwner, String ruleName, boolean isAnnotate) throws EventRuleEngineException
    {
        event.setImpact(context, impact);
        String defaultString;
        try
        {
            // The impact is already set on the event when this lookup runs, so a metadata failure
            // leaves the change without its annotation.
            defaultString = "Impact is updated to new value " + impact.getImpact().getLabel() + " by user " + ruleOwner + " through event rule " + ruleName;
        }
        catch (EventMetadataUnavailableException e)
        {
            sLog.error("EventWrapper : Exception while setting the Impact",e);
            throw new EventRuleEngineException("Error in setting the Impact");
        }
        addAnnotation(defaultString, "RULE_IMPACT_UPDATE", params, ruleOwner, isAnnotate);
    }
    
    
    
    public void setUrgency(CallerContext context, UrgencyCode urgency, String params, String ruleOwner, String ruleName, boolean isAnnotate) throws EventRuleEngineException
    {
        event.setUrgency(context, urgency);
        String defaultString;
        try
        {
            // Same order as setImpact: the urgency change stays on the event even if building this
            // label fails.
            defaultString = "Urgency is updated to new value " + urgency.getUrgency().getLabel() + " by user " + ruleOwner + " through event rule " + ruleName;
        }
        catch (EventMetadataUnavailableException e)
        {
            sLog.error("EventWrapper : Exception while setting the Urgency",e); 
            throw new EventRuleEngineException("Error in setting the Urgency");
        }
        addAnnotation(defaultString, "RULE_URGENCY_UPDATE", params, ruleOwner, isAnnotate);        
    }

    public void setITILType(CallerContext context, ITILType itil_type, String params, String ruleOwner, String ruleName, boolean isAnnotate) throws EventRuleEngineException
    {
        event.setITILType(context, itil_type);
        // The text names Incident whatever itil_type value was passed.
        String defaultString = "Event is marked as Incident by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_ITIL_TYPE_UPDATE", params, ruleOwner, isAnnotate);
    }
    
    public void unSuppress(CallerContext context, String params, String ruleOwner, String ruleName, boolean isAnnotate)
    {
        event.unSuppress(context);
        String defaultString = "Event is un-suppressed by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_UNSUPRESS_UPDATE", params, ruleOwner, isAnnotate);
        // Keeps the snapshot flag in step with the event after the change.
        isSuppressed = false;
    }
    public void setSuppression(CallerContext context, Suppression suppression, String params, String ruleOwner, String ruleName, boolean isAnnotate)
    {
        event.setSuppression(context, suppression);
        String defaultString = "Event is suppressed by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_SUPPRESS_UPDATE", params, ruleOwner, isAnnotate);
        // Suppression is recorded both on the event and in the field, so later rule checks that
        // read the field see it.
        isSuppressed = true;
    }
    
    public void setResolutionState(CallerContext context, String resolutionState, String params, String ruleOwner, String ruleName, boolean isAnnotate) throws EventOperationFailedException, EventRuleEngineException
    {
        // The new state is set before its metadata is looked up. A lookup failure therefore leaves
        // the event changed but not annotated.
        event.setResolutionState(context, resolutionState);
        EventMetadataManager metaData = EventMetadataManager.getInstance();
        EventResolutionState evntResolState;        
        try
        {
            evntResolState = metaData.getResolutionState(resolutionState);
        }
        catch (EventMetadataUnavailableException e)
        {
        sLog.error("EventWrapper : Exception while setting the ResolutionState",e);
        throw new EventRuleEngineException("Error in setting the resolution state");
        }
        String defaultString = "Resolution State is updated to new value " + evntResolState.getLabel() + " by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_RESOLUTION_STATE_UPDATE", params, ruleOwner, isAnnotate);
    }

    public void setEscalatedLevel(CallerContext context, int level, String params, String ruleOwner, String ruleName, boolean isAnnotate)
    {
        event.setEscalatedLevel(context, level);
        // Only level 1 counts as escalation; any other value, for example 0 or 2, is annotated as
        // a de-escalation.
        if (level == 1)
        {
        String defaultString = "Event is escalated by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_ESCALATED_UPDATE", params, ruleOwner, isAnnotate);
        }
        else
        {
        String defaultString = "Event is de-escalated by user " + ruleOwner + " through event rule " + ruleName;
        addAnnotation(defaultString, "RULE_DEESCALATED_UPDATE", params, ruleOwner, isAnnotate);
        }
    }


    public void setSeverity(CallerContext context, SeverityCode severity, String params, String ruleOwner, 
            String ruleName, boolean isAnnotate)
            throws EventOperationFailedException, EventRuleEngineException
    {
        // For events that are not stateless, this method only puts the connection on the context
        // and changes nothing else.
        String defaultString = "" ;
        DetailedEvent detailEvent  = null;
        context.setConnection(mConnection);
        if (event.isStateless())
        {
            try
            {
            defaultString = "Severity is updated to new value " + severity.getSeverity().getLabel() + " by user " + ruleOwner + " through event rule " + ruleName;
            // Creates a separate event with the same type and instance ID rather than changing the
            // wrapped one; the requested severity appears only in the annotation text.
            detailEvent = DetailedEvent.createEvent(event.getEventType(), event.getInstanceID());
            }
            catch (Exception e)
            {
                sLog.error("EventWrapper : Exception while setting the severity",e);  
                throw new EventRuleEngineException("Error in setting the severity");
            }
            // The new event is always published with CLEAR, whatever severity was passed.
            detailEvent.setSeverity(context, SeverityCode.CLEAR);
            IMessageInfo msg = EventFactory.createMessageInfo("Closing stateless severity.", "RULE_SEVERITY_CLEAR", null, RuleEngineMsg);
            detailEvent.setMsg(msg);
            // The annotation goes on the wrapped event, while the clear is published for the newly
            // created one.
            addAnnotation(defaultString, "RULE_SEVERITY_UPDATE", params, ruleOwner, isAnnotate);
            // Publishing uses the context prepared above, which now carries this wrapper's
            // connection.
            EventAdapter.publish(context, detailEvent);
        }
        
    }
    
    public void setCustomAttribValue(CallerContext context, String attribName, String value, String params, String ruleOwner, 
            String ruleName, boolean isAnnotate)
            throws EventOperationFailedException 
    {
        event.setCustomAttribValue(context, attribName, value);
        String defaultString = attribName + " is updated to new value " + value + " by user " + ruleOwner + " through event rule " + ruleName;
        // The attribute name itself starts the message, e.g. "Region is updated to new value East
        // by user ...".
        addAnnotation(defaultString, "RULE_CUSTOM_ATTRIBUTE_UPDATE", params, ruleOwner, isAnnotate);
    }
    
    // Checks whether the given attribute is in the event's attribute change list
    public boolean act(String attr)
    {
        // Calls contains directly on the change list, so callers can use act() first to check that
        // a list exists.
        return event.getAttributeChangeList().contains(attr);
    }

    // Checks whether the event has an attribute change list
    public boolean act()
    {
        return event.getAttributeChangeList() != null;
    }
    
        

    private void addAnnotation(String defaultString, String msdID, String params, String ruleOwner, boolean isAnnotate)
    {
        // An annotation is always added; isAnnotate only decides whether it is hidden, with false
        // giving a hidden annotation.
        boolean hidden = false;
        if (!isAnnotate)
            hidden = true;
                
        event.addAnnotation(new EventAnnotation(defaultString, msdID, params, RuleEngineMsg, ruleOwner, AnnotateType.EVENT_RULES, hidden));
    }
}
