/*
 * Holds one metric's collection settings in fields filled once by the constructor. After that,
 * only the schedule expression, frequency code, interval, months and days can be replaced, and
 * properties and credentials are added by name into two maps. The getters of both maps hand out
 * the live maps, so changes made through them reach this object. Callers that must edit settings
 * while keeping the original first take a clone, which separates arrays and maps but still shares
 * the string values and CredRecord objects they hold.
 */
package oracle.sysman.eml.metrics.target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.creds.CredRecord;

/**
 * The collection settings of one metric (or one collection item of a transposed metric):
 * whether it is collected, its schedule, upload frequency, properties and credentials.
 * Flags are 0 (off) or 1 (on), as the repository keeps them.
 */
public class CollectionConfig implements Serializable, Cloneable
{
    private String  m_metricGuid;
    private String  m_metricName;
    private String  m_metricLabel;
    private String  m_metricLabelNLSID;
    private int     m_metricType;
    private String  m_collName;
    private int     m_isEnabled;
    private String  m_scheduleEx;
    private int     m_storeMetric;
    private int     m_uploadFrequency;
    private int     m_frequencyCode;
    private String  m_startTime;
    private String  m_endTime;
    private int     m_executionHours;
    private int     m_executionMinutes;
    private int     m_interval;
    /**
     * Both arrays are kept as given, with no copy, so a caller that changes the array it passed
     * in, or one it got from a getter, changes this object's schedule too; either may be null.
     */
    private int[]   m_months;
    private int[]   m_days;
    private int     m_isRequired;
    private int     m_isRepository;
    private int     m_isTransposed;
    private int     m_hasPush;
    private int     m_hasPull;
    private int     m_remote;
    private int     m_nonThresholdedAlerts;

    /**
     * Keyed by name; setProperty with a name already present replaces its value, and a name never
     * set reads back as null.
     */
    private HashMap<String, String>     m_propertyMap   = new HashMap<String, String>();
    /**
     * Same rule as the properties map: one CredRecord per name, and the last one set wins.
     */
    private HashMap<String, CredRecord> m_credRecordMap = new HashMap<String, CredRecord>();

    /**
     * Every argument is stored exactly as passed, with no checks, so out-of-range flags or null
     * names are kept as they are.
     */
    public CollectionConfig(String metricGuid, String metricName, String metricLabel,
        String metricLabelNLSID, int metricType, String collName, int isEnabled,
        String scheduleEx, int storeMetric, int uploadFrequency, int frequencyCode,
        String startTime, String endTime, int executionHours, int executionMinutes,
        int interval, int[] months, int[] days, int isRequired, int isRepository,
        int isTransposed, int hasPush, int hasPull, int remote, int nonThresholdedAlerts)
    {
        m_metricGuid = metricGuid;
        m_metricName = metricName;
        m_metricLabel = metricLabel;
        m_metricLabelNLSID = metricLabelNLSID;
        m_metricType = metricType;
        m_collName = collName;
        m_isEnabled = isEnabled;
        m_scheduleEx = scheduleEx;
        m_storeMetric = storeMetric;
        m_uploadFrequency = uploadFrequency;
        m_frequencyCode = frequencyCode;
        m_startTime = startTime;
        m_endTime = endTime;
        m_executionHours = executionHours;
        m_executionMinutes = executionMinutes;
        m_interval = interval;
        m_months = months;
        m_days = days;
        m_isRequired = isRequired;
        m_isRepository = isRepository;
        m_isTransposed = isTransposed;
        m_hasPush = hasPush;
        m_hasPull = hasPull;
        m_remote = remote;
        m_nonThresholdedAlerts = nonThresholdedAlerts;
    }

    public String getMetricGuid() { return m_metricGuid; }
    public String getMetricName() { return m_metricName; }
    public String getMetricLabel() { return m_metricLabel; }
    public String getMetricLabelNLSID() { return m_metricLabelNLSID; }
    public int getMetricType() { return m_metricType; }
    public String getCollName() { return m_collName; }
    public int getIsEnabled() { return m_isEnabled; }
    public String getScheduleEx() { return m_scheduleEx; }
    public void setScheduleEx(String scheduleEx) { m_scheduleEx = scheduleEx; }
    public int getStoreMetric() { return m_storeMetric; }
    public int getUploadFrequency() { return m_uploadFrequency; }
    public int getFrequencyCode() { return m_frequencyCode; }
    public void setFrequencyCode(int frequencyCode) { m_frequencyCode = frequencyCode; }
    public String getStartTime() { return m_startTime; }
    public String getEndTime() { return m_endTime; }
    public int getExecutionHours() { return m_executionHours; }
    public int getExecutionMinutes() { return m_executionMinutes; }
    public int getInterval() { return m_interval; }
    public void setInterval(int interval) { m_interval = interval; }
    public int[] getMonths() { return m_months; }
    public void setMonths(int[] months) { m_months = months; }
    public int[] getDays() { return m_days; }
    public void setDays(int[] days) { m_days = days; }
    public int getIsRequired() { return m_isRequired; }
    public int getIsRepository() { return m_isRepository; }
    public int getIsTransposed() { return m_isTransposed; }
    public int getHasPush() { return m_hasPush; }
    public int getHasPull() { return m_hasPull; }
    public int getRemote() { return m_remote; }
    public int getNonThresholdedAlerts() { return m_nonThresholdedAlerts; }

    /**
     * Returns the map itself, not a copy, so puts and removes through it act on this object.
     */
    public Map<String, String> getPropertyMap() { return m_propertyMap; }
    public String getProperty(String name) { return m_propertyMap.get(name); }
    public void setProperty(String name, String value) { m_propertyMap.put(name, value); }

    public Map<String, CredRecord> getCredRecordMap() { return m_credRecordMap; }
    public CredRecord getCredRecord(String name) { return m_credRecordMap.get(name); }
    public void setCredRecord(String name, CredRecord record) { m_credRecordMap.put(name, record); }

    /** A copy whose arrays and maps can be changed without touching this one. */
    public Object clone()
    {
        try
        {
            // Object.clone copies every field as is, so the arrays and maps still point at this
            // object's own until the lines below replace them.
            CollectionConfig copy = (CollectionConfig)super.clone();
            // Guards null because the constructor and setters accept null arrays; int arrays copy
            // fully since their elements are plain values.
            copy.m_months = (m_months == null) ? null : m_months.clone();
            copy.m_days = (m_days == null) ? null : m_days.clone();
            copy.m_propertyMap = new HashMap<String, String>(m_propertyMap);
            // Only the map is new: each CredRecord in it is the same object as in the original, so
            // changing a record's contents shows in both copies.
            copy.m_credRecordMap = new HashMap<String, CredRecord>(m_credRecordMap);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot be reached while the class implements Cloneable; wrapping the exception keeps
            // clone free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
