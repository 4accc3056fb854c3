/*
 * Pairs one unique message summary with the target it was reported for, plus a display name for
 * its message type and a flag telling whether its occurrence count changed. The getters read
 * through to the two wrapped objects and return null, 0 or 6 when one is missing. The static
 * metadataEquals decides whether two unique summaries describe the same message by type, level and
 * five string keys, ignoring counts. The two rowIndexOf overloads use it to find a matching row,
 * either in a plain list of summaries or, with an added target check, in a list of these wrappers.
 */
package oracle.sysman.core.model.logmgmt.msgs;

import java.util.List;

import oracle.sysman.core.model.logmgmt.common.LogTargetInstance;
import oracle.sysman.emSDK.logmgmt.UniqueMessageSummary;

public class TargetUniqueMessageSummary
{
    private LogTargetInstance m_logTargetInstance;
    private UniqueMessageSummary m_uniqueMessageSummary;
    private String m_messageTypeDisplayName;
    /**
     * Starts false and changes only through setMessageCountChanged. toString prints it as changed
     * or unchanged next to the occurrence count.
     */
    private boolean m_messageCountChanged = false;

    /**
     * Both arguments may be null, and toString and the getters then fall back. The three-argument
     * rowIndexOf, however, needs both set on every row it scans.
     */
    public TargetUniqueMessageSummary(LogTargetInstance targetInstance, UniqueMessageSummary uniqueMessageSummary)
    {
        m_logTargetInstance = targetInstance;
        m_uniqueMessageSummary = uniqueMessageSummary;
    }
    
    public void setLogTargetInstance(LogTargetInstance logTargetInstance)
    {
        m_logTargetInstance = logTargetInstance;
    }
    
    public LogTargetInstance getLogTargetInstance()
    {
        return m_logTargetInstance;
    }

    public void setUniqueMessageSummary(UniqueMessageSummary uniqueMessageSummary)
    {
        m_uniqueMessageSummary = uniqueMessageSummary;
    }
    
    public UniqueMessageSummary getUniqueMessageSummary()
    {
        return m_uniqueMessageSummary;
    }
    
    public void setMessageTypeDisplayName(String messageTypeDisplayName)
    {
        m_messageTypeDisplayName = messageTypeDisplayName;
    }
    
    public String getMessageTypeDisplayName()
    {
        return m_messageTypeDisplayName;
    }

    public void setMessageCountChanged(boolean messageCountChanged)
    {
        m_messageCountChanged = messageCountChanged;
    }

    public boolean isMessageCountChanged()
    {
        return m_messageCountChanged;
    }

    public String toString()
    {
        // Either wrapped object missing gives the default Object text. The message type must be
        // non-null past this point, because name() is called on it.
        if ((m_uniqueMessageSummary == null) || (m_logTargetInstance == null))
            return super.toString();
            
        String results = 
            "message id = " + m_uniqueMessageSummary.getMessageId() + ", " +
            "message type = " + m_uniqueMessageSummary.getMessageType().name() + ", " +
            "occurrences = " + m_uniqueMessageSummary.getMessageCount() + " (" + (m_messageCountChanged ? "changed" : "unchanged") + ")" + ", " + 
            "target = " + m_logTargetInstance.getName() + ", " + 
            "type = " + m_logTargetInstance.getType() + ", " + 
            "message group = " + m_uniqueMessageSummary.getMessageGroup() + ", " +
            "message level = " + m_uniqueMessageSummary.getMessageLevel() + ", " +
            "component id = " + m_uniqueMessageSummary.getComponentId() + ", " +
            "module id = " + m_uniqueMessageSummary.getModuleId() + ", " +
            "organization id = " + m_uniqueMessageSummary.getOrganizationId();
        return results;
    }
    
    public String getMessageId()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getMessageId() : null;
    }

    /**
     * E.g. ordinal 2 yields -2. With no summary the result is 6, larger than every negated
     * ordinal, so such rows come after all others in an ascending sort.
     */
    public int getMessageTypeInt()
    {
        // --------------------------------------------------------------------------------
        // Negated so that sorting on this value orders message types by descending ordinal.
        // --------------------------------------------------------------------------------
        return (m_uniqueMessageSummary != null) ? (-m_uniqueMessageSummary.getMessageType().ordinal()) : 6;
    }

    /**
     * 0 when no summary is held, which is indistinguishable from a real count of 0.
     */
    public long getMessageCount()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getMessageCount() : 0;
    }
    
    public String getName()
    {
        return (m_logTargetInstance != null) ? m_logTargetInstance.getName() : null;
    }
    
    public String getDisplayName()
    {
        return (m_logTargetInstance != null) ? m_logTargetInstance.getDisplayName() : null;
    }
    
    public String getTypeDisplayName()
    {
        return (m_logTargetInstance != null) ? m_logTargetInstance.getTypeDisplayName() : null;
    }

    public String getMessageGroup()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getMessageGroup() : null;
    }
    
    public int getMessageLevel()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getMessageLevel() : 0;
    }

    public String getComponentId()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getComponentId() : null;
    }
    
    public String getModuleId()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getModuleId() : null;
    }
    
    public String getOrganizationId()
    {
        return (m_uniqueMessageSummary != null) ? m_uniqueMessageSummary.getOrganizationId() : null;
    }

    /**
     * Two summaries match when type and level are equal and message id, group, component id,
     * module id and organization id are each both null or equal. Message count is not compared, so
     * the same message with different counts still matches. Neither argument nor its message type
     * may be null.
     */
    public static boolean metadataEquals(UniqueMessageSummary ums1, UniqueMessageSummary ums2)
    {
        if (!ums1.getMessageType().equals(ums2.getMessageType()))
            return false;
        if (ums1.getMessageLevel() != ums2.getMessageLevel())
            return false;
        // Each of these five tests rejects the case where exactly one side is null, then unequal
        // non-null strings; two nulls pass.
        if ((((ums1.getMessageId() == null) && (ums2.getMessageId() != null)) || ((ums1.getMessageId() != null) && (ums2.getMessageId() == null))) ||
           ((ums1.getMessageId() != null) && (ums2.getMessageId() != null) && !ums1.getMessageId().equals(ums2.getMessageId())))
            return false;
        if ((((ums1.getMessageGroup() == null) && (ums2.getMessageGroup() != null)) || ((ums1.getMessageGroup() != null) && (ums2.getMessageGroup() == null))) ||
           ((ums1.getMessageGroup() != null) && (ums2.getMessageGroup() != null) && !ums1.getMessageGroup().equals(ums2.getMessageGroup())))
            return false;
        if ((((ums1.getComponentId() == null) && (ums2.getComponentId() != null)) || ((ums1.getComponentId() != null) && (ums2.getComponentId() == null))) ||
           ((ums1.getComponentId() != null) && (ums2.getComponentId() != null) && !ums1.getComponentId().equals(ums2.getComponentId())))
            return false;
        if ((((ums1.getModuleId() == null) && (ums2.getModuleId() != null)) || ((ums1.getModuleId() != null) && (ums2.getModuleId() == null))) ||
           ((ums1.getModuleId() != null) && (ums2.getModuleId() != null) && !ums1.getModuleId().equals(ums2.getModuleId())))
            return false;
        if ((((ums1.getOrganizationId() == null) && (ums2.getOrganizationId() != null)) || ((ums1.getOrganizationId() != null) && (ums2.getOrganizationId() == null))) ||
           ((ums1.getOrganizationId() != null) && (ums2.getOrganizationId() != null) && !ums1.getOrganizationId().equals(ums2.getOrganizationId())))
            return false;
        return true;
    }
    
    /**
     * Index of the first summary with matching metadata, or -1 when the list is empty or nothing
     * matches. The list itself must be non-null because its size is read first.
     */
    public static int rowIndexOf(List<UniqueMessageSummary> umSummaries, UniqueMessageSummary umSummary)
    {
        if (umSummaries.size() == 0)
            return -1;
        
        for (int i = 0; i < umSummaries.size(); i++)
        {
            UniqueMessageSummary next = umSummaries.get(i);
            if (metadataEquals(next, umSummary))
                return i;
        }
        return -1;
    }

    /**
     * Index of the first wrapper whose target equals logTargetInstance and whose summary matches
     * umSummary's metadata, else -1. The target test runs first on each row, so every row scanned
     * before a match needs a non-null target.
     */
    public static int rowIndexOf(List<TargetUniqueMessageSummary> tumSummaries, UniqueMessageSummary umSummary, LogTargetInstance logTargetInstance)
    {
        if (tumSummaries.size() == 0)
            return -1;

        for (int i = 0; i < tumSummaries.size(); i++)
        {
            if (tumSummaries.get(i).getLogTargetInstance().equals(logTargetInstance) && metadataEquals(tumSummaries.get(i).getUniqueMessageSummary(), umSummary))
                return i;
        }
        return -1;
    }
}
