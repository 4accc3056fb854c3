package oracle.sysman.eml.metrics.target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One policy (a metric column's alert rule) of a target or template, with its settings per key
 * value (the key value " " is the default) and the agent-side metrics it is evaluated on.
 */
public class Policy implements Serializable, Cloneable
{
    private String m_policyGuid;
    private String m_policyName;
    private String m_policyLabel;
    private String m_metricGuid;
    private String m_metricName;
    private String m_collName;
    private int    m_isTransposed;
    private int    m_numKeyColumns;
    private String m_keyColumnRenderPart;
    /** The names of the metric's key columns, separated by ';'. */
    private String m_keyColumns;
    /** 1 when the policy (a user-defined metric's) is marked for deletion. */
    private int    m_toDelete;

    private HashMap m_policyConfigMap = new LinkedHashMap();
    private HashMap m_policyAgentSideMetricMap = new LinkedHashMap();

    public Policy(String policyGuid, String policyName, String policyLabel, String metricGuid,
        String metricName, String collName, int isTransposed, int numKeyColumns, int toDelete)
    {
        m_policyGuid = policyGuid;
        m_policyName = policyName;
        m_policyLabel = policyLabel;
        m_metricGuid = metricGuid;
        m_metricName = metricName;
        m_collName = (collName == null) ? "" : collName;
        m_isTransposed = isTransposed;
        m_numKeyColumns = numKeyColumns;
        m_toDelete = toDelete;
    }

    public String getPolicyGuid() { return m_policyGuid; }
    public String getPolicyName() { return m_policyName; }
    public String getPolicyLabel() { return m_policyLabel; }
    public String getMetricGuid() { return m_metricGuid; }
    public String getMetricName() { return m_metricName; }
    public String getCollName() { return m_collName; }
    public int getIsTransposed() { return m_isTransposed; }
    public int getNumKeyColumns() { return m_numKeyColumns; }
    public String getKeyColumnRenderPart() { return m_keyColumnRenderPart; }
    public void setKeyColumnRenderPart(String part) { m_keyColumnRenderPart = part; }
    public String getKeyColumns() { return m_keyColumns; }
    public void setKeyColumns(String keyColumns) { m_keyColumns = keyColumns; }
    public int getToDelete() { return m_toDelete; }

    /** Settings by key value. */
    public Map getPolicyConfigMap() { return m_policyConfigMap; }
    public PolicyConfig getPolicyConfig(String keyValue) { return (PolicyConfig)m_policyConfigMap.get(keyValue); }
    public void setPolicyConfig(String keyValue, PolicyConfig config) { m_policyConfigMap.put(keyValue, config); }
    public void removePolicyConfig(String keyValue) { m_policyConfigMap.remove(keyValue); }

    /** Agent-side metrics by their GUID. */
    public Map getPolicyAgentSideMetricMap() { return m_policyAgentSideMetricMap; }
    public void addPolicyAgentSideMetric(PolicyAgentSideMetric metric)
    {
        m_policyAgentSideMetricMap.put(metric.getAgentSideMetricGuid(), metric);
    }

    /** A copy whose settings can be changed without touching this one. */
    public Object clone()
    {
        try
        {
            Policy copy = (Policy)super.clone();
            copy.m_policyConfigMap = new LinkedHashMap();
            for (Iterator it = m_policyConfigMap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry)it.next();
                copy.m_policyConfigMap.put(e.getKey(), ((PolicyConfig)e.getValue()).clone());
            }
            copy.m_policyAgentSideMetricMap = new LinkedHashMap(m_policyAgentSideMetricMap);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
