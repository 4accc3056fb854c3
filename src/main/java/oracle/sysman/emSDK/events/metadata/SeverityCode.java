/*
 * Severity states, each with a fixed integer code. getSeverityCode searches all constants for a
 * code, and getSeverity loads the EventSeverity metadata registered under the constant's name from
 * EventMetadataManager.
 */
package oracle.sysman.emSDK.events.metadata;

import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;

public enum SeverityCode
{
    /**
     * Declaration order does not follow the codes, so comparisons or sorting must use
     * getInternalValue, not ordinal(); for example 25 resolves to CRITICAL while 26 returns null.
     */
    BLACKOUT_END(215),
    METRIC_ERROR_CLEAR(315),
    UNREACHABLE_CLEAR(115),
    CLEAR(15),
    BLACKOUT_START(225),
    INFORMATIONAL(18),
    UNKNOWN(515),
    WARNING(20),
    METRIC_ERROR_START(325),
    UNREACHABLE_START(125),
    CRITICAL(25);

    private int mVal;

    private SeverityCode(int code)
    {
        mVal = code;
    }

    public int getInternalValue()
    {
        return mVal;
    }

    public EventSeverity getSeverity() throws EventMetadataUnavailableException
    {
        String severityName = name();
        EventSeverity severity = EventMetadataManager.getInstance().getEventSeverity(severityName);
        return severity;
    }

    public static SeverityCode getSeverityCode(int val)
    {
        SeverityCode[] sCodes = SeverityCode.values();
        for (int i = 0; i < sCodes.length; i++)
        {
            SeverityCode severity = sCodes[i];
            if (val == severity.getInternalValue())
            {
                return severity;
            }
        }
    return null;
    }
}
