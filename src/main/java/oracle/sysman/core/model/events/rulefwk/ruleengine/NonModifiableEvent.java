package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.util.Iterator;
import java.util.List;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * 
 * this class provides methods only for non-modifiable operations on event
 * 
 */

public class NonModifiableEvent
{

    public DetailedEvent e;

    public NonModifiableEvent(DetailedEvent event)
    {
        e = event;
    }

    // Returns the event type
    public String eType()
    {
        return e.getEventType();
    }

    // Returns the target count
    public int tc()
    {
        return e.getTargetCount();
    }

    // Checks whether any target of the event has the given type
    public boolean cTType(String type) throws EventOperationFailedException
    {
        // False when the event has no targets or an empty list. The loop stops at the first
        // matching type.
        boolean hasType = false;
        List<Target> targets = e.getTargets();
        if (targets != null && !targets.isEmpty())
        {
            Iterator iterator = targets.iterator();
            Target target;
            while (iterator.hasNext())
            {
                target = (Target) iterator.next();
                if (target.getTargetType().equals(type))
                {
                    hasType = true;
                    break;
                }
            }
        }
        return hasType;
    }

    // Checks the rule's exclusion by target
    public boolean cet(String ruleGuid)
    {
        // Exclusion and inclusion checks use the rule engine manager singleton, by target GUIDs or
        // by target groups.
        EventRuleEngineManager mgr = EventRuleEngineManager.getInstance();
        return mgr.checkExclude(ruleGuid, e.getTargetGUIDS());
    }

    // Checks the rule's exclusion by group
    public boolean ceg(String ruleGuid)
    {
        EventRuleEngineManager mgr = EventRuleEngineManager.getInstance();
        return mgr.checkExclude(ruleGuid, e.getTargetGroups());
    }

    // Checks the rule's inclusion by target
    public boolean cit(String ruleGuid)
    {
        EventRuleEngineManager mgr = EventRuleEngineManager.getInstance();
        return mgr.checkInclude(ruleGuid, e.getTargetGUIDS());
    }

    // Checks the rule's inclusion by group
    public boolean cig(String ruleGuid)
    {
        EventRuleEngineManager mgr = EventRuleEngineManager.getInstance();
        return mgr.checkInclude(ruleGuid, e.getTargetGroups());
    }

    // Returns the severity name of the event
    public String s() throws EventOperationFailedException
    {
        return e.getSeverity().getName();
    }

    // Returns the string value of the given attribute
    public String a(String attr) throws EventOperationFailedException, EventMetadataUnavailableException
    {
        return e.getAttribStrValueOf(attr);
    }

    public boolean isCAJobInfo() throws EventOperationFailedException
    {
        return e.getCAJobInfo() != null;
    }

    public String getCAJobSeverity() throws EventOperationFailedException, EventMetadataUnavailableException
    {
        // Empty string when the event has no CA job info.
        String val = "";
        if (e.getCAJobInfo() != null)
        {
            val = e.getCAJobInfo().getSeverityLevel().getSeverity().getName();
        }
        return val;
    }

    public int getCAJobStatus() throws EventOperationFailedException
    {
        // 0 when there is no CA job info. Use isCAJobInfo() to tell that case apart.
        int val = 0;
        if (e.getCAJobInfo() != null)
        {
            val = e.getCAJobInfo().getJobStatus();
        }
        return val;
    }

    // Returns the event creation time plus the given duration
    public long evCrDt(long duration)
    {
        // Both values are in milliseconds. For example, a creation time of 1,000,000 with a
        // duration of 60,000 gives 1,060,000.
        return e.getEventCreationDate().getTime() + duration;
    }

    // Returns the last change time of the attribute plus the given duration
    public long ltChgDt(String attr, long duration)
    {
        return e.getLastChangedDate(attr).getTime() + duration;
    }

    // Returns the repository time of the event
    public long repoDt()
    {
        return e.getRepoDate().getTime();
    }
   private static Log4jLogger sLog = Log4jLogger
   .getLogger(NonModifiableEvent.class);
}
