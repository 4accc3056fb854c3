/*
 * Pairs one target's per-severity message counts with a set of per-severity change flags, and
 * takes the target from the counts object itself. Package-level callers fold further results into
 * a row by adding or subtracting six counts in place. They mark flags with setNewSummaryMarker and
 * ask newCountExists whether any flag is set. The counts and flags objects are held by reference,
 * so in-place updates are seen by anyone else holding them. The static rowIndexOf finds a target's
 * row in a list by target equality.
 */
package oracle.sysman.core.model.logmgmt.msgs;

import java.util.List;

import oracle.sysman.core.model.logmgmt.common.LogTargetInstance;
import oracle.sysman.emSDK.logmgmt.MessageTypeSummary;
import oracle.sysman.emSDK.logmgmt.TargetInstance;

public class TargetMessageTypeSummary
{
    /**
     * Stays null when the counts object carries no target, or one that is not a LogTargetInstance.
     * In that case toString falls back, the name getters return null and rowIndexOf can never
     * match this row.
     */
    private LogTargetInstance m_logTargetInstance = null;
    private MessageTypeSummary m_messageTypeSummary;
    private MessageTypeSummaryTrends m_messageTypeSummaryTrends;
    
    /**
     * messageTypeSummary must be non-null, since setMessageTypeSummary reads its target at once.
     * The trends object may be null here, but setNewSummaryMarker and newCountExists then throw.
     */
    public TargetMessageTypeSummary(LogTargetInstance logTargetInstance, MessageTypeSummary messageTypeSummary, MessageTypeSummaryTrends messageTypeSummaryTrends)
    {
        // --------------------------------------------------------------------------------
        // Explicitly call setMessageTypeSummary here, so that m_logTargetInstance
        // gets initialized.  logTargetInstance param is ignored.
        // --------------------------------------------------------------------------------
        setMessageTypeSummary(messageTypeSummary);
        setMessageTypeSummaryTrends(messageTypeSummaryTrends);
    }
    
    public LogTargetInstance getLogTargetInstance()
    {
        return m_logTargetInstance;
    }

    private void setMessageTypeSummary(MessageTypeSummary messageTypeSummary)
    {
        m_messageTypeSummary = messageTypeSummary;        
        // The instanceof check guards the cast, so a plain TargetInstance leaves
        // m_logTargetInstance at its initial null.
        TargetInstance targetInstance = messageTypeSummary.getTargetInstance();
        if (targetInstance != null)
        {
            if (targetInstance instanceof LogTargetInstance)
            {
                m_logTargetInstance = (LogTargetInstance)targetInstance;
            }
        }
    }
    
    public MessageTypeSummary getMessageTypeSummary()
    {
        return m_messageTypeSummary;
    }
    
    private void setMessageTypeSummaryTrends(MessageTypeSummaryTrends messageTypeSummaryTrends)
    {
        m_messageTypeSummaryTrends = messageTypeSummaryTrends;
    }
    
    public MessageTypeSummaryTrends getMessageTypeSummaryTrends()
    {
        return m_messageTypeSummaryTrends;
    }
    
    /**
     * Adds each of the six counts of mtsResultNew into the held summary in place, e.g. errors 3
     * plus 2 gives 5. mtsResultNew itself is not changed, and the trend flags are left to
     * setNewSummaryMarker.
     */
    void addMessageTypeSummary(MessageTypeSummary mtsResultNew)
    {
        m_messageTypeSummary.setIncidentErrorMessageCount(m_messageTypeSummary.getIncidentErrorMessageCount() + mtsResultNew.getIncidentErrorMessageCount());
        m_messageTypeSummary.setErrorMessageCount(m_messageTypeSummary.getErrorMessageCount() + mtsResultNew.getErrorMessageCount());
        m_messageTypeSummary.setWarningMessageCount(m_messageTypeSummary.getWarningMessageCount() + mtsResultNew.getWarningMessageCount());
        m_messageTypeSummary.setNotificationMessageCount(m_messageTypeSummary.getNotificationMessageCount() + mtsResultNew.getNotificationMessageCount());
        m_messageTypeSummary.setTraceMessageCount(m_messageTypeSummary.getTraceMessageCount() + mtsResultNew.getTraceMessageCount());
        m_messageTypeSummary.setUnknownMessageCount(m_messageTypeSummary.getUnknownMessageCount() + mtsResultNew.getUnknownMessageCount());
    }

    /**
     * Only ever sets flags to true, and only for categories whose new count is above zero. A zero
     * or negative count keeps a flag that is already set, and nothing in this class clears a flag.
     */
    void setNewSummaryMarker(MessageTypeSummary mtsResultNew)
    {
        if (mtsResultNew.getIncidentErrorMessageCount() > 0)
            m_messageTypeSummaryTrends.setIncidentErrorCountChanged(true);
        if (mtsResultNew.getErrorMessageCount() > 0)
            m_messageTypeSummaryTrends.setErrorCountChanged(true);
        if (mtsResultNew.getWarningMessageCount() > 0)
            m_messageTypeSummaryTrends.setWarningCountChanged(true);
        if (mtsResultNew.getNotificationMessageCount() > 0)
            m_messageTypeSummaryTrends.setNotificationCountChanged(true);
        if (mtsResultNew.getTraceMessageCount() > 0)
            m_messageTypeSummaryTrends.setTraceCountChanged(true);
        if (mtsResultNew.getUnknownMessageCount() > 0)
            m_messageTypeSummaryTrends.setUnknownCountChanged(true);
    }
    
    /**
     * True when at least one of the six flags is set, e.g. only warnings marked gives true. It
     * reads the flags only, never the counts, so it reflects whatever setNewSummaryMarker has
     * marked so far.
     */
    boolean newCountExists()
    {
        return (m_messageTypeSummaryTrends.isIncidentErrorCountChanged() ||
                m_messageTypeSummaryTrends.isErrorCountChanged() ||
                m_messageTypeSummaryTrends.isWarningCountChanged() ||
                m_messageTypeSummaryTrends.isNotificationCountChanged() ||
                m_messageTypeSummaryTrends.isTraceCountChanged() ||
                m_messageTypeSummaryTrends.isUnknownCountChanged());
    }
    
    /**
     * Reverse of addMessageTypeSummary, field by field. Results are not clamped, so errors 2 minus
     * 5 leaves -3.
     */
    void subtractMessageTypeSummary(MessageTypeSummary messageTypeSummary)
    {
        m_messageTypeSummary.setIncidentErrorMessageCount(m_messageTypeSummary.getIncidentErrorMessageCount() - messageTypeSummary.getIncidentErrorMessageCount());
        m_messageTypeSummary.setErrorMessageCount(m_messageTypeSummary.getErrorMessageCount() - messageTypeSummary.getErrorMessageCount());
        m_messageTypeSummary.setWarningMessageCount(m_messageTypeSummary.getWarningMessageCount() - messageTypeSummary.getWarningMessageCount());
        m_messageTypeSummary.setNotificationMessageCount(m_messageTypeSummary.getNotificationMessageCount() - messageTypeSummary.getNotificationMessageCount());
        m_messageTypeSummary.setTraceMessageCount(m_messageTypeSummary.getTraceMessageCount() - messageTypeSummary.getTraceMessageCount());
        m_messageTypeSummary.setUnknownMessageCount(m_messageTypeSummary.getUnknownMessageCount() - messageTypeSummary.getUnknownMessageCount());
    }    
    
    public String toString()
    {
        // Any of the three parts missing gives the default Object text, so every dereference below
        // is on a non-null field.
        if ((m_logTargetInstance == null) || (m_messageTypeSummary == null) || (m_messageTypeSummaryTrends == null))
            return super.toString();
        
        String results = 
            "target = " + m_logTargetInstance.getName() + ", " +
            "type = " + m_logTargetInstance.getType() + ", " +
            "incident errors = " + m_messageTypeSummary.getIncidentErrorMessageCount() + " (" + (m_messageTypeSummaryTrends.isIncidentErrorCountChanged() ? "changed" : "unchanged") + ")" + ", " +
            "errors = " + m_messageTypeSummary.getErrorMessageCount() + " (" + (m_messageTypeSummaryTrends.isErrorCountChanged() ? "changed" : "unchanged") + ")" + ", " +
            "warnings = " + m_messageTypeSummary.getWarningMessageCount() + " (" + (m_messageTypeSummaryTrends.isWarningCountChanged() ? "changed" : "unchanged") + ")" + ", " +
            "notifications = " + m_messageTypeSummary.getNotificationMessageCount() + " (" + (m_messageTypeSummaryTrends.isNotificationCountChanged() ? "changed" : "unchanged") + ")" + ", " +
            "traces = " + m_messageTypeSummary.getTraceMessageCount() + " (" + (m_messageTypeSummaryTrends.isTraceCountChanged() ? "changed" : "unchanged") + ")" + ", " +
            "unknowns = " + m_messageTypeSummary.getUnknownMessageCount() + " (" + (m_messageTypeSummaryTrends.isUnknownCountChanged() ? "changed" : "unchanged") + ")";        
        return results;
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
    
    /**
     * Count getters return 0 rather than throw when no summary is held, in step with the null
     * returned by the name getters above.
     */
    public long getIncidentErrorMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getIncidentErrorMessageCount() : 0;
    }
    
    public long getErrorMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getErrorMessageCount() : 0;
    }
    
    public long getWarningMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getWarningMessageCount() : 0;
    }
    
    public long getNotificationMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getNotificationMessageCount() : 0;
    }
    
    public long getTraceMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getTraceMessageCount() : 0;
    }
    
    public long getUnknownMessageCount()
    {
        return (m_messageTypeSummary != null) ? m_messageTypeSummary.getUnknownMessageCount() : 0;
    }
    
    /**
     * Returns the index of the first row whose derived target equals targetInstance, or -1 for a
     * null list, an empty list or no match. targetInstance must be non-null once the list has
     * rows, since equals is called on it. A row with no target is tested as equals(null).
     */
    public static int rowIndexOf(List<TargetMessageTypeSummary> tmtsRows, TargetInstance targetInstance)
    {
        if (tmtsRows == null)
            return -1;
        if (tmtsRows.size() == 0)
            return -1;

        for (int i = 0; i < tmtsRows.size(); i++)
        {
            TargetMessageTypeSummary nextSummary = tmtsRows.get(i);
            if (targetInstance.equals(nextSummary.getLogTargetInstance()))
                return i;
        }
        
        return -1;
    }
}
