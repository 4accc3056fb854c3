/*
 * Pairs the source and destination policies of a comparison row by row, loads each row's values
 * into per-side fields, and records the differences as audit records. getTemplateProperties
 * supplies the source policies and collection settings; getTargetProps notes the metrics the
 * destination collects; getPolicyObjMap gives a source policy and its matching destination policy
 * the same row id, optionally reusing the maps kept in the session cache. setPolicyAttributes
 * loads one side of a row and names it as the audited row, so the three-argument auditDifference
 * must come after it. Audit records accumulate in one list across every call on the bean.
 */
package oracle.sysman.eml.metrics.template;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.metrics.target.CollectionConfig;
import oracle.sysman.eml.metrics.target.MetricsAuditManager;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.Policy;
import oracle.sysman.eml.metrics.target.PolicyConfig;
import oracle.sysman.resources.MntrResourceBundle;

/**
 * The state shared by the pages that compare a source's monitoring settings (a template or a
 * target) with a destination target's: both settings objects, the policies of each by row id,
 * the values of the row being compared, and the audit records of the differences found.
 * A row id is metric GUID, policy GUID, collection name, key count and a row number, joined
 * with SPECIAL_DELIMITER1; a source row and its destination row share the id.
 */
public class CompareSettingsUIBean
{
    /**
     * Joins the parts of a row id, and getSpecialToken splits on it; with an empty collection
     * name, a part is empty but still counted, as in "M1#@#P1#@##@#1#@#0", where index 2 is "" and
     * index 4 is the row number 0.
     */
    protected static final String SPECIAL_DELIMITER1 = "#@#";
    /**
     * Session cache entry holding the map with the compared pair and, once built, the two row
     * maps.
     */
    private static final String   CACHE_NAME         = "UDMCACHE";

    protected ServletContext     m_context;
    protected HttpServletRequest m_request;
    protected ResourceBundle     m_mntrBundle;
    protected String             m_templateName;
    protected String             m_templateTargetType;

    /**
     * Audit records stay null until the first auditDifference call, so getAuditRecords returns
     * null when nothing differed.
     */
    protected int  m_auditChanges = 0;
    protected int  m_applyOption  = 0;
    protected List m_auditRecords = null;
    protected boolean m_diffCheckRequired = false;

    protected MonitoringSettings m_sourceMntrObj;
    protected MonitoringSettings m_destMntrObj;
    /**
     * Collection settings keyed by the metric GUID followed directly by the collection name, as
     * setPolicyAttributes looks them up; when the map is null or has no entry, the schedule,
     * upload frequency and enabled values of that side are blank.
     */
    protected Map m_sourceCollConfigMap;
    protected Map m_destCollConfigMap;
    /**
     * Row id to Policy; insertion order keeps the source rows in the order of the source policy
     * map.
     */
    protected Map m_sourceMetricObjectMap = new LinkedHashMap();
    protected Map m_destMetricObjectMap   = new LinkedHashMap();
    /** Metric GUIDs the destination target collects. */
    protected Map m_targetPropsMap = new HashMap();

    /* state of the row being compared */
    protected boolean keysReq;
    protected boolean m_UDMDefnMismatch;
    protected boolean m_UDMTypeMismatch;
    /**
     * The source policy's delete mark, copied by setPolicyAttributes; 1 when the source marks the
     * policy for deletion.
     */
    protected int     m_isUDMDeleteInSource;
    protected boolean m_overrideFlag;
    protected boolean m_preventOverrideFlag;
    protected boolean m_isKeyThresholds;
    protected boolean m_isMetricApplicable = true;
    protected boolean m_isTransposed;

    /**
     * Per-side values of the current row; a key with no config on a side loads as "" thresholds
     * and 0 counts, so it compares as blank.
     */
    protected String m_sourceWarnThreshStr = "";
    protected String m_sourceCritThreshStr = "";
    protected String m_sourceIsEnabled     = "";
    protected int    m_sourcePreventOverride;
    /**
     * Either the schedule text or "frequencyCode:interval", so code 1 with interval 5 compares as
     * "1:5".
     */
    protected String m_sourceCollSched     = "";
    protected int    m_sourceNumOcc;
    protected int    m_sourceUploadFreq;
    protected String m_sourceWarnCAName    = "";
    protected String m_sourceCritCAName    = "";
    /**
     * Only the created or modified corrective actions named by the row's warning or critical
     * action name.
     */
    protected Map    m_sourceCreatedCAs;
    protected Map    m_sourceModifiedCAs;

    protected String m_destWarnThreshStr = "";
    protected String m_destCritThreshStr = "";
    protected String m_destIsEnabled     = "";
    protected int    m_destPreventOverride;
    protected String m_destCollSched     = "";
    protected int    m_destNumOcc;
    protected int    m_destUploadFreq;
    protected String m_destWarnCAName    = "";
    protected String m_destCritCAName    = "";

    /* identity of the row being audited */
    private String m_rowMetricName = "";
    private String m_rowMetricGuid = "";
    private String m_rowColumn     = "";
    private String m_rowKeyValue   = "";

    /**
     * Without a request, the resource bundle stays null.
     */
    public CompareSettingsUIBean(String templateName, String templateTargetType)
    {
        m_templateName = templateName;
        m_templateTargetType = templateTargetType;
    }

    public CompareSettingsUIBean(ServletContext context, HttpServletRequest request, String templateName,
        String templateTargetType)
    {
        this(templateName, templateTargetType);
        m_context = context;
        m_request = request;
        if (request != null)
            m_mntrBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    }

    /** 1 records the differences as audit records; 0 compares only. */
    public void setAuditChanges(int auditChanges)
    {
        m_auditChanges = auditChanges;
    }

    /** 1 also treats the destination's own overrides as differences (they would be removed). */
    public void setApplyOption(int applyOption)
    {
        m_applyOption = applyOption;
    }

    public List getAuditRecords()
    {
        return m_auditRecords;
    }

    /** The compared pair kept in the session, or null. */
    protected HashMap getCache(ServletContext context, HttpServletRequest request)
    {
        // request.getSession() creates a session if none exists, so this lookup always has a
        // session to read.
        return (HashMap)cacheManager(context).getCachedObject(request.getSession(), CACHE_NAME);
    }

    /**
     * getPolicyObjMap writes the pair map back through this after adding the row maps to it.
     */
    protected void setCache(ServletContext context, HttpServletRequest request, HashMap cacheMap)
    {
        cacheManager(context).setCachedObject(request.getSession(), CACHE_NAME, cacheMap, Long.MAX_VALUE);
    }

    /** The template's policies; its collections become the source collections. */
    protected Map getTemplateProperties(MonitoringSettings mntrStngsObj)
    {
        // Side effect: sets the source collection map, which setPolicyAttributes needs before it
        // can load source schedules.
        m_sourceCollConfigMap = mntrStngsObj.getCollectionMap();
        return mntrStngsObj.getPolicyMap();
    }

    /** For the destination (context 0), notes the metrics the target collects. */
    protected void getTargetProps(int context, Connection conn)
    {
        // Any context other than 0, or a missing destination collection map, leaves the previous
        // map (initially empty), so isMetricApplicableToTarget then answers false for every
        // metric.
        if (context != 0 || m_destCollConfigMap == null)
            return;
        // Several collections of one metric collapse into one key.
        m_targetPropsMap = new HashMap();
        for (Iterator it = m_destCollConfigMap.values().iterator(); it.hasNext();)
            m_targetPropsMap.put(((CollectionConfig)it.next()).getMetricGuid(), Boolean.TRUE);
    }

    /** Whether the destination target collects the metric at all. */
    protected boolean isMetricApplicableToTarget(String metricGuid, Map targetPropsMap)
    {
        // A null map counts as not applicable.
        return (targetPropsMap != null) && targetPropsMap.containsKey(metricGuid);
    }

    /** Keys both policy maps by row id, numbering the source rows first. */
    protected void getPolicyObjMap(Map sourcePolicyMap, Map destPolicyMap)
    {
        m_sourceMetricObjectMap = new LinkedHashMap();
        m_destMetricObjectMap = new LinkedHashMap();
        // rowNumbers maps a row-id prefix to the number its source row got; a repeated prefix
        // keeps the later number.
        HashMap rowNumbers = new HashMap();
        int next = 0;
        for (Iterator it = sourcePolicyMap.values().iterator(); it.hasNext();)
        {
            Policy p = (Policy)it.next();
            rowNumbers.put(rowKey(p), Integer.valueOf(next));
            // Numbers start at 0 and rise by one per source policy, so two source policies get
            // "...#@#0" and "...#@#1".
            m_sourceMetricObjectMap.put(rowKey(p) + SPECIAL_DELIMITER1 + next++, p);
        }
        for (Iterator it = destPolicyMap.values().iterator(); it.hasNext();)
        {
            Policy p = (Policy)it.next();
            Integer n = (Integer)rowNumbers.get(rowKey(p));
            // A destination policy with a source prefix reuses that number, so both share one id;
            // others continue after the source numbers. Example: sources 0 and 1, a matching
            // destination gets 0 and an unmatched one gets 2.
            m_destMetricObjectMap.put(rowKey(p) + SPECIAL_DELIMITER1 + ((n != null) ? n.intValue() : next++), p);
        }
    }

    /** As getPolicyObjMap(Map,Map), keeping the row maps with the cached pair. */
    protected void getPolicyObjMap(ServletContext context, HttpServletRequest request, Map sourcePolicyMap,
        Map destPolicyMap)
    {
        HashMap cacheMap = getCache(context, request);
        // Cached row maps win over the passed policy maps, keeping row ids stable for the session.
        if (cacheMap != null && cacheMap.get("sourceMetricObjectMap") != null)
        {
            m_sourceMetricObjectMap = (Map)cacheMap.get("sourceMetricObjectMap");
            m_destMetricObjectMap = (Map)cacheMap.get("destMetricObjectMap");
            return;
        }
        getPolicyObjMap(sourcePolicyMap, destPolicyMap);
        // With no cached pair map, the rows are built but not stored.
        if (cacheMap != null)
        {
            cacheMap.put("sourceMetricObjectMap", m_sourceMetricObjectMap);
            cacheMap.put("destMetricObjectMap", m_destMetricObjectMap);
            setCache(context, request, cacheMap);
        }
    }

    /** Token index (from 0) of a delimited string; "" past the end. */
    protected String getSpecialToken(String value, String delimiter, int index)
    {
        // Example: value "A#@#B#@#C" with index 1 skips past the first delimiter to position 4,
        // finds the next at 5 and returns "B"; index 2 returns "C"; index 3 finds no third
        // delimiter and returns "".
        int start = 0;
        for (int i = 0; i < index; i++)
        {
            int d = value.indexOf(delimiter, start);
            if (d < 0)
                return "";
            start = d + delimiter.length();
        }
        int end = value.indexOf(delimiter, start);
        return (end < 0) ? value.substring(start) : value.substring(start, end);
    }

    /**
     * Loads the values of one key of the policy into the source or dest ("source"/"dest") row
     * fields, and makes the policy and key the row audited.
     */
    protected void setPolicyAttributes(Policy policy, String keyValue, String side)
    {
        // Any side other than "source" loads the destination fields.
        boolean source = "source".equals(side);
        PolicyConfig pc = policy.getPolicyConfig(keyValue);
        Map collMap = source ? m_sourceCollConfigMap : m_destCollConfigMap;
        // Lookup key is the metric GUID and collection name concatenated with no delimiter.
        CollectionConfig cc = (collMap == null) ? null : (CollectionConfig)collMap.get(policy.getMetricGuid() + policy.getCollName());
        String warn = (pc == null) ? "" : nvl(pc.getWarningThreshold());
        String crit = (pc == null) ? "" : nvl(pc.getCriticalThreshold());
        int numOcc = (pc == null) ? 0 : pc.getNumOccurrences();
        int prevent = (pc == null) ? 0 : pc.getPreventOverride();
        String warnCA = (pc == null) ? "" : nvl(pc.getWarningCAName());
        String critCA = (pc == null) ? "" : nvl(pc.getCriticalCAName());
        String sched = (cc == null) ? "" : schedule(cc);
        int upload = (cc == null) ? 0 : cc.getUploadFrequency();
        String enabled = (cc == null) ? "" : String.valueOf(cc.getIsEnabled());
        if (source)
        {
            m_sourceWarnThreshStr = warn;
            m_sourceCritThreshStr = crit;
            m_sourceNumOcc = numOcc;
            m_sourcePreventOverride = prevent;
            m_sourceWarnCAName = warnCA;
            m_sourceCritCAName = critCA;
            m_sourceCollSched = sched;
            m_sourceUploadFreq = upload;
            m_sourceIsEnabled = enabled;
            // Only the source side sets the delete mark and action maps; a destination load leaves
            // them as they were.
            m_isUDMDeleteInSource = policy.getToDelete();
            // With no source settings object, both action maps are empty.
            m_sourceCreatedCAs = namedCAs(m_sourceMntrObj == null ? null : m_sourceMntrObj.getCreatedCAs(), warnCA, critCA);
            m_sourceModifiedCAs = namedCAs(m_sourceMntrObj == null ? null : m_sourceMntrObj.getModifiedCAs(), warnCA, critCA);
        }
        else
        {
            m_destWarnThreshStr = warn;
            m_destCritThreshStr = crit;
            m_destNumOcc = numOcc;
            m_destPreventOverride = prevent;
            m_destWarnCAName = warnCA;
            m_destCritCAName = critCA;
            m_destCollSched = sched;
            m_destUploadFreq = upload;
            m_destIsEnabled = enabled;
        }
        // Overwritten on every call, so whichever side was loaded last names the row for the
        // three-argument auditDifference; nulls become "".
        m_rowMetricName = nvl(policy.getMetricName());
        m_rowMetricGuid = nvl(policy.getMetricGuid());
        m_rowColumn = nvl(policy.getPolicyName());
        m_rowKeyValue = nvl(keyValue);
    }

    /**
     * Audits the keys that only one side has: a source-only key is "Added"; with apply option 1
     * a destination-only key is "Removed". Returns whether any key differs that way.
     */
    protected boolean checkDiffs(Policy sourcePolicy, Policy destPolicy, PolicyConfig[] configs, int size,
        int applyOption)
    {
        boolean diff = false;
        for (int j = 0; j < size; j++)
        {
            // Only the first size entries of configs are read; sourcePolicy must be non-null,
            // while a null destPolicy makes every source key count as added.
            String key = configs[j].getKeyValue();
            boolean inSource = sourcePolicy.getPolicyConfig(key) != null;
            boolean inDest = (destPolicy != null) && (destPolicy.getPolicyConfig(key) != null);
            // A key present on both sides, or on neither, records nothing here.
            if (inSource && !inDest)
            {
                diff = true;
                auditDifference(sourcePolicy.getMetricName(), sourcePolicy.getMetricGuid(),
                    sourcePolicy.getPolicyName(), key, "threshold", "", "Added");
            }
            else if (!inSource && inDest && applyOption == 1)
            {
                diff = true;
                auditDifference(destPolicy.getMetricName(), destPolicy.getMetricGuid(),
                    destPolicy.getPolicyName(), key, "threshold", "", "Removed");
            }
        }
        return diff;
    }

    /** Records a difference of the row last loaded by setPolicyAttributes. */
    protected void auditDifference(String setting, String oldValue, String newValue)
    {
        // Before any setPolicyAttributes call, these row fields are all "".
        auditDifference(m_rowMetricName, m_rowMetricGuid, m_rowColumn, m_rowKeyValue, setting, oldValue, newValue);
    }

    protected void auditDifference(String metricName, String metricGuid, String metricColumn, String keyValue,
        String setting, String oldValue, String newValue)
    {
        // Created lazily, so the list exists only once a difference has been recorded.
        if (m_auditRecords == null)
            m_auditRecords = new ArrayList();
        MetricsAuditManager.auditDifference(metricName, metricGuid, metricColumn, keyValue, setting, oldValue,
            newValue, m_auditRecords);
    }

    private static CacheManager cacheManager(ServletContext context)
    {
        // Looks the cache manager service up by class name from the servlet context on every call.
        return (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
    }

    private static String rowKey(Policy p)
    {
        // Example: metric "M1", policy "P1", no collection name and one key column give
        // "M1#@#P1#@##@#1".
        return p.getMetricGuid() + SPECIAL_DELIMITER1 + p.getPolicyGuid() + SPECIAL_DELIMITER1 + p.getCollName()
            + SPECIAL_DELIMITER1 + p.getNumKeyColumns();
    }

    /** The schedule as compared: the repository schedule or frequency code and interval. */
    private static String schedule(CollectionConfig cc)
    {
        // Uses the schedule text only when the repository flag is 0 and that text is present;
        // otherwise the frequency code and interval joined by ":".
        if (cc.getIsRepository() == 0 && cc.getScheduleEx() != null)
            return cc.getScheduleEx();
        return cc.getFrequencyCode() + ":" + cc.getInterval();
    }

    private static Map namedCAs(Map cas, String warnCA, String critCA)
    {
        // Keeps the input order and returns an empty map for null input, never null.
        Map r = new LinkedHashMap();
        if (cas == null)
            return r;
        for (Iterator it = cas.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            if (e.getKey().equals(warnCA) || e.getKey().equals(critCA))
                r.put(e.getKey(), e.getValue());
        }
        return r;
    }

    private static String nvl(String s)
    {
        // Keeps nulls out of the compared and audited values.
        return (s == null) ? "" : s;
    }
}
