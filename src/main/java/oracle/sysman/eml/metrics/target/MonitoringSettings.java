package oracle.sysman.eml.metrics.target;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The monitoring settings of a target or template: its policies (metric thresholds) keyed by
 * policy GUID + collection name, its collection settings keyed by metric GUID + collection
 * name, and the corrective actions the policies name. The init methods read the cursors that
 * the repository's settings procedures return, column by name.
 */
public class MonitoringSettings implements Serializable, Cloneable
{
    /** Context of toArrayWithoutPolicies and saveCAs. */
    private static final int TARGET_CONTEXT   = 0;
    private static final int TEMPLATE_CONTEXT = 1;

    private int           m_hasRemote       = 0;
    private LinkedHashMap m_policyMap       = new LinkedHashMap();
    private LinkedHashMap m_collectionMap   = new LinkedHashMap();
    /** Corrective actions by name, and the job type of each. */
    private LinkedHashMap m_caMap           = new LinkedHashMap();
    private HashMap       m_caTypeMap       = new HashMap();
    private LinkedHashMap m_createdCAs      = new LinkedHashMap();
    private LinkedHashMap m_modifiedCAs     = new LinkedHashMap();
    /** Violation context columns by policy GUID. */
    private HashMap       m_violationCtxt   = new HashMap();
    private String        m_targetName;
    private String        m_targetType;

    public boolean getHasRemote()
    {
        return m_hasRemote != 0;
    }

    public void setHasRemote(int hasRemote)
    {
        m_hasRemote = hasRemote;
    }

    public Map getPolicyMap()
    {
        return m_policyMap;
    }

    public Map getCollectionMap()
    {
        return m_collectionMap;
    }

    public Policy getPolicy(String policyGuid, String collName)
    {
        return (Policy)m_policyMap.get(policyGuid + nvl(collName));
    }

    public void removePolicy(String policyGuid, String collName)
    {
        m_policyMap.remove(policyGuid + nvl(collName));
    }

    public CollectionConfig getCollectionConfig(String metricGuid, String collName)
    {
        return (CollectionConfig)m_collectionMap.get(metricGuid + nvl(collName));
    }

    public void removeCollectionConfig(String metricGuid, String collName)
    {
        m_collectionMap.remove(metricGuid + nvl(collName));
    }

    /** Corrective actions added since loading, by name. */
    public Map getCreatedCAs()
    {
        return m_createdCAs;
    }

    /** Loaded corrective actions changed since loading, by name. */
    public Map getModifiedCAs()
    {
        return m_modifiedCAs;
    }

    /**
     * Loads the target's settings through emd_mntr.get_target_settings (as the target settings
     * page does), for the given client language and country. The mode the caller passes (7 when a
     * template is made from the target) needs no other handling here. Returns the failure, null on
     * success.
     */
    public Exception init(OracleConnection conn, String targetName, String targetType, int mode,
        String language, String country)
    {
        OracleCallableStatement stmt = null;
        ResultSet[] curs = new ResultSet[8];
        try
        {
            stmt = (OracleCallableStatement)conn.prepareCall(
                "begin emd_mntr.get_target_settings(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;");
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            stmt.setString(3, language);
            stmt.setString(4, country);
            for (int i = 5; i <= 8; i++)
                stmt.registerOutParameter(i, Types.NUMERIC);
            stmt.registerOutParameter(9, Types.VARCHAR);
            stmt.registerOutParameter(10, Types.VARCHAR);
            for (int i = 11; i <= 18; i++)
                stmt.registerOutParameter(i, OracleTypes.CURSOR);
            stmt.execute();
            setHasRemote(stmt.getInt(6));
            for (int i = 0; i < 8; i++)
                curs[i] = stmt.getCursor(11 + i);
            initCA(conn, curs[4], (OracleResultSet)curs[5], curs[6], curs[7], targetType);
            initPolicy(curs[0], curs[2], targetName, targetType);
            initPolicyViolationCtxt(curs[3]);
            initCollection((OracleResultSet)curs[1]);
            return null;
        }
        catch (SQLException e)
        {
            return e;
        }
        finally
        {
            for (int i = 0; i < curs.length; i++)
                JDBCUtil.close(curs[i]);
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Reads the policy cursor (one row per policy and key value) and the key rendering cursor
     * (policy_guid, coll_name, key_column_render_part).
     */
    public void initPolicy(ResultSet policyCur, ResultSet keyRenderCur) throws SQLException
    {
        m_policyMap.clear();
        while (policyCur != null && policyCur.next())
        {
            String policyGuid = policyCur.getString("policy_guid");
            String collName = nvl(policyCur.getString("coll_name"));
            Policy policy = (Policy)m_policyMap.get(policyGuid + collName);
            if (policy == null)
            {
                policy = new Policy(policyGuid, policyCur.getString("policy_name"),
                    policyCur.getString("policy_label"), policyCur.getString("metric_guid"),
                    policyCur.getString("metric_name"), collName, policyCur.getInt("is_transposed"),
                    policyCur.getInt("num_keys"), policyCur.getInt("to_delete"));
                policy.setKeyColumns(policyCur.getString("key_column"));
                m_policyMap.put(policyGuid + collName, policy);
            }
            String agentSideGuid = policyCur.getString("agent_side_metric_guid");
            if (agentSideGuid != null)
                policy.addPolicyAgentSideMetric(new PolicyAgentSideMetric(agentSideGuid));
            String keyValue = policyCur.getString("key_value");
            if (keyValue == null || keyValue.length() == 0)
                keyValue = " ";
            if (policy.getPolicyConfig(keyValue) == null)
            {
                PolicyConfig config = new PolicyConfig(keyValue, policyCur.getInt("eval_order"),
                    policyCur.getString("warning_threshold"), policyCur.getString("critical_threshold"),
                    policyCur.getInt("num_occurrences"), policyCur.getInt("prevent_override"));
                config.setMessage(policyCur.getString("message"));
                config.setWarningCAName(policyCur.getString("warning_ca_name"));
                config.setCriticalCAName(policyCur.getString("critical_ca_name"));
                policy.setPolicyConfig(keyValue, config);
            }
        }
        while (keyRenderCur != null && keyRenderCur.next())
        {
            Policy policy = getPolicy(keyRenderCur.getString("policy_guid"), keyRenderCur.getString("coll_name"));
            if (policy != null)
                policy.setKeyColumnRenderPart(keyRenderCur.getString("key_column_render_part"));
        }
    }

    /** As initPolicy(ResultSet,ResultSet), remembering the target the settings belong to. */
    public void initPolicy(ResultSet policyCur, ResultSet keyRenderCur, String targetName, String targetType)
        throws SQLException
    {
        m_targetName = targetName;
        m_targetType = targetType;
        initPolicy(policyCur, keyRenderCur);
    }

    /** Reads the violation context cursor: policy_guid, column_name. */
    public void initPolicyViolationCtxt(ResultSet ctxtCur) throws SQLException
    {
        m_violationCtxt.clear();
        while (ctxtCur != null && ctxtCur.next())
        {
            String policyGuid = ctxtCur.getString("policy_guid");
            List cols = (List)m_violationCtxt.get(policyGuid);
            if (cols == null)
                m_violationCtxt.put(policyGuid, cols = new ArrayList());
            cols.add(ctxtCur.getString("column_name"));
        }
    }

    /**
     * Reads the collection cursor: one row per collection (metric GUID, collection name), repeated
     * once per collection property (property_name, property_value). Months and days are comma
     * separated lists.
     */
    public void initCollection(OracleResultSet collCur) throws SQLException
    {
        m_collectionMap.clear();
        while (collCur != null && collCur.next())
        {
            String metricGuid = collCur.getString("metric_guid");
            String collName = nvl(collCur.getString("coll_name"));
            CollectionConfig config = getCollectionConfig(metricGuid, collName);
            if (config == null)
            {
                config = new CollectionConfig(metricGuid, collCur.getString("metric_name"),
                    collCur.getString("metric_label"), collCur.getString("metric_label_nlsid"),
                    collCur.getInt("metric_type"), collName, collCur.getInt("is_enabled"),
                    collCur.getString("schedule_ex"), collCur.getInt("store_metric"),
                    collCur.getInt("upload_frequency"), collCur.getInt("frequency_code"),
                    collCur.getString("start_time"), collCur.getString("end_time"),
                    collCur.getInt("execution_hours"), collCur.getInt("execution_minutes"),
                    collCur.getInt("interval"), toInts(collCur.getString("months")),
                    toInts(collCur.getString("days")), collCur.getInt("is_required"),
                    collCur.getInt("is_repository"), collCur.getInt("is_transposed"),
                    collCur.getInt("has_push"), collCur.getInt("has_pull"), collCur.getInt("remote"),
                    collCur.getInt("non_thresholded_alerts"));
                m_collectionMap.put(metricGuid + collName, config);
            }
            String propName = collCur.getString("property_name");
            if (propName != null)
                config.setProperty(propName, collCur.getString("property_value"));
        }
    }

    /**
     * Reads the corrective actions: multiTaskCur (job_id, job_name) names multi-task ones, read
     * back through the job manager; paramCur holds single-task ones, a row per parameter
     * (job_id, job_name, job_owner, description, parameter_name, scalar_value); jobTypeCur gives
     * each one's job type (job_name, job_type). Credential rows are not kept.
     */
    public void initCA(OracleConnection conn, ResultSet multiTaskCur, OracleResultSet paramCur,
        ResultSet credCur, ResultSet jobTypeCur, String targetType) throws SQLException
    {
        m_caMap.clear();
        m_caTypeMap.clear();
        m_createdCAs.clear();
        m_modifiedCAs.clear();
        while (jobTypeCur != null && jobTypeCur.next())
            m_caTypeMap.put(jobTypeCur.getString("job_name"), jobTypeCur.getString("job_type"));
        while (multiTaskCur != null && multiTaskCur.next())
        {
            String jobId = multiTaskCur.getString("job_id");
            MultiTaskJob job = JobManager.instance().getMultiTaskJob(conn, jobId);
            if (job != null)
                m_caMap.put(multiTaskCur.getString("job_name"), new CorrectiveAction(job, jobId, null));
        }
        LinkedHashMap rows = new LinkedHashMap();
        while (paramCur != null && paramCur.next())
        {
            String name = paramCur.getString("job_name");
            Object[] ca = (Object[])rows.get(name);
            if (ca == null)
                rows.put(name, ca = new Object[] { paramCur.getString("job_id"), paramCur.getString("job_owner"),
                    paramCur.getString("description"), new ArrayList() });
            String paramName = paramCur.getString("parameter_name");
            if (paramName != null)
                ((List)ca[3]).add(new Parameter(paramName, paramCur.getString("scalar_value")));
        }
        for (Iterator it = rows.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            String name = (String)e.getKey();
            Object[] ca = (Object[])e.getValue();
            List params = (List)ca[3];
            m_caMap.put(name, new CorrectiveAction(name, (String)ca[2], (String)m_caTypeMap.get(name),
                (String)ca[1], (Parameter[])params.toArray(new Parameter[params.size()]), null, (String)ca[0], null));
        }
    }

    /** Modified corrective actions are to be stored as new ones (a new template copies them). */
    public void promoteModifiedCAs()
    {
        m_createdCAs.putAll(m_modifiedCAs);
        m_modifiedCAs.clear();
    }

    /** Drops the overridden credentials of every corrective action (they are not copied). */
    public void stripOverrideCredentials()
    {
        for (Iterator it = m_caMap.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            CorrectiveAction ca = (CorrectiveAction)e.getValue();
            if (ca.getMultiTaskJob() == null && ca.getOverriddenCreds() != null)
                e.setValue(new CorrectiveAction(ca.getName(), ca.getDescription(),
                    (String)m_caTypeMap.get(e.getKey()), ca.getOwner(), ca.getParameters(), null,
                    ca.getJobID(), ca.getCALargeParamIntgBean()));
        }
    }

    /**
     * Stores the created corrective actions (only when createCAs, or for a target) as library
     * corrective actions of the owner (author, or the logged-in user), and the modified ones over
     * the stored ones of the target (context 0) or of the owner (context 1).
     */
    public void saveCAs(HttpServletRequest request, OracleConnection conn, String name, String author,
        String targetType, int context, boolean createCAs) throws SQLException
    {
        JobManager jm = JobManager.instance();
        String owner = (author != null) ? author : LoginUtil.getUserName(request);
        if (createCAs || context == TARGET_CONTEXT)
        {
            for (Iterator it = m_createdCAs.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry)it.next();
                CorrectiveAction ca = (CorrectiveAction)e.getValue();
                if (ca.getMultiTaskJob() != null)
                    jm.createMultitaskUserCA(conn, owner, targetType, ca.getMultiTaskJob());
                else
                    jm.createUserCA(conn, (String)e.getKey(), owner, targetType, ca.getDescription(),
                        (String)m_caTypeMap.get(e.getKey()), ca.getParameters(), ca.getOverriddenCreds());
            }
            m_createdCAs.clear();
        }
        for (Iterator it = m_modifiedCAs.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            String caName = (String)e.getKey();
            CorrectiveAction ca = (CorrectiveAction)e.getValue();
            if (context == TARGET_CONTEXT)
            {
                if (ca.getMultiTaskJob() != null)
                    jm.editMultitaskTargetCA(conn, name, targetType, ca.getMultiTaskJob());
                else
                    jm.editTargetCA(conn, caName, name, targetType, ca.getDescription(), ca.getParameters(),
                        ca.getOverriddenCreds());
            }
            else if (ca.getMultiTaskJob() != null)
                jm.editMultitaskUserCA(conn, owner, ca.getMultiTaskJob());
            else
                jm.editUserCA(conn, caName, owner, ca.getDescription(), ca.getParameters(), ca.getOverriddenCreds());
        }
        m_modifiedCAs.clear();
    }

    /**
     * The settings as the repository's save procedures take them, policies left out: [0] the
     * metric list (MGMT_MNTR_METRIC_OBJ per collection: metric GUID, collection name, enabled,
     * upload frequency, store flag) and [1] the collection list (MGMT_MNTR_COLL_OBJ: metric GUID,
     * collection name, frequency code, interval, months, days, schedule, properties). A template
     * (context 1) leaves out the repository-side collections.
     */
    public ARRAY[] toArrayWithoutPolicies(OracleConnection conn, int context) throws SQLException
    {
        List metrics = new ArrayList();
        List colls = new ArrayList();
        for (Iterator it = m_collectionMap.values().iterator(); it.hasNext();)
        {
            CollectionConfig c = (CollectionConfig)it.next();
            if (context == TEMPLATE_CONTEXT && c.getIsRepository() != 0)
                continue;
            metrics.add(JDBCUtil.getStruct(conn, "MGMT_MNTR_METRIC_OBJ", new Object[] { c.getMetricGuid(),
                c.getCollName(), Integer.valueOf(c.getIsEnabled()), Integer.valueOf(c.getUploadFrequency()),
                Integer.valueOf(c.getStoreMetric()) }));
            colls.add(JDBCUtil.getStruct(conn, "MGMT_MNTR_COLL_OBJ", new Object[] { c.getMetricGuid(),
                c.getCollName(), Integer.valueOf(c.getFrequencyCode()), Integer.valueOf(c.getInterval()),
                join(c.getMonths()), join(c.getDays()), c.getScheduleEx(), c.getPropertyMap().toString() }));
        }
        return new ARRAY[] {
            JDBCUtil.getArray(conn, "MGMT_MNTR_METRIC_ARRAY", metrics.toArray(new STRUCT[metrics.size()])),
            JDBCUtil.getArray(conn, "MGMT_MNTR_COLL_ARRAY", colls.toArray(new STRUCT[colls.size()])) };
    }

    /** A deep copy: its policies, collections and corrective action lists change independently. */
    public Object clone()
    {
        try
        {
            MonitoringSettings copy = (MonitoringSettings)super.clone();
            copy.m_policyMap = new LinkedHashMap();
            for (Iterator it = m_policyMap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry)it.next();
                copy.m_policyMap.put(e.getKey(), ((Policy)e.getValue()).clone());
            }
            copy.m_collectionMap = new LinkedHashMap();
            for (Iterator it = m_collectionMap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry)it.next();
                copy.m_collectionMap.put(e.getKey(), ((CollectionConfig)e.getValue()).clone());
            }
            copy.m_caMap = new LinkedHashMap(m_caMap);
            copy.m_caTypeMap = new HashMap(m_caTypeMap);
            copy.m_createdCAs = new LinkedHashMap(m_createdCAs);
            copy.m_modifiedCAs = new LinkedHashMap(m_modifiedCAs);
            copy.m_violationCtxt = new HashMap(m_violationCtxt);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String nvl(String s)
    {
        return (s == null) ? "" : s;
    }

    private static int[] toInts(String list)
    {
        if (list == null || list.trim().length() == 0)
            return null;
        String[] parts = list.split(",");
        int[] r = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            r[i] = Integer.parseInt(parts[i].trim());
        return r;
    }

    private static String join(int[] values)
    {
        if (values == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++)
            sb.append((i > 0) ? "," : "").append(values[i]);
        return sb.toString();
    }
}
