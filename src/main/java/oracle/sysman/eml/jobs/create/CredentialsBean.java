package oracle.sysman.eml.jobs.create;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Backing bean of the credentials section of the job create pages. It holds the job type's
 * credential sources and whether the job uses preferred credentials (flag 1) or credentials
 * given on the page (flag 2), and those overriding credentials by credential set.
 */
public class CredentialsBean
{
  private static final Log4jLogger s_log = Log4jLogger.getInstance(CredentialsBean.class);

  private String             m_jobOwner;
  private String             m_targetType;
  private int                m_preferredFlag = 1;
  private CredentialSource[] m_credentialSourceList;
  // Credential set name -> List of CredRowRecord, in the order the sets were given
  private Map                m_overridenCreds = new LinkedHashMap();
  // Credential set name -> CredRowRecord[] of its PDP settings
  private Map                m_overridenPdps = new HashMap();

  /**
   * A bean for the job type's credential metadata. Its only attribute read is the collection of
   * credential sources.
   */
  public static CredentialsBean extractRow(STRUCT credMetadata) throws SQLException
  {
    CredentialsBean bean = new CredentialsBean();
    bean.m_credentialSourceList = extractCredentialSource(credMetadata);
    return bean;
  }

  /**
   * The credential sources of credential metadata. Attribute 0 is the collection of sources; a
   * source holds, in order: the set name or name parameter, 1 when that is a parameter, the
   * target type parameter, 1 when the target type is a parameter, the credential column
   * parameter, the target type and the collection of its sets (name, NLS id, display name).
   */
  public static CredentialSource[] extractCredentialSource(STRUCT credMetadata) throws SQLException
  {
    ARRAY sources = (ARRAY) credMetadata.getAttributes()[0];
    if (sources == null)
      return null;
    Object[] elements = (Object[]) sources.getArray();
    CredentialSource[] result = new CredentialSource[elements.length];
    for (int i = 0; i < elements.length; i++)
    {
      Object[] attr = ((STRUCT) elements[i]).getAttributes();
      CredentialSource src = new CredentialSource();
      src.m_csNameVar = (String) attr[0];
      src.m_bNameVar = isOne(attr[1]);
      if (!src.m_bNameVar)
        src.m_prefSetName = src.m_csNameVar;
      src.m_csTargetTypeVar = (String) attr[2];
      src.m_bTargetTypeVar = isOne(attr[3]);
      src.m_credColumnParam = (String) attr[4];
      src.m_actualCredentialType = new CredentialSource.CredentialType((String) attr[5]);
      if (attr[6] != null)
      {
        Object[] sets = (Object[]) ((ARRAY) attr[6]).getArray();
        src.m_credSets = new CredentialSet[sets.length];
        for (int j = 0; j < sets.length; j++)
        {
          Object[] set = ((STRUCT) sets[j]).getAttributes();
          src.m_credSets[j] = new CredentialSet((String) set[0], (String) set[1], (String) set[2]);
        }
      }
      result[i] = src;
    }
    return result;
  }

  private static boolean isOne(Object value)
  {
    return value != null && ((BigDecimal) value).intValue() == 1;
  }

  /**
   * Checks that the job owner has the given preferred credential sets for their targets. Returns
   * the sets whose targets lack them (targets without a problem removed), or null.
   */
  public static JobPrefCredSet validatePreferredCredentials(Connection conn, String owner, JobPrefCredSet jobCredSet)
    throws SQLException
  {
    OracleCallableStatement stmt = null;
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall("BEGIN MGMT_JOB_UI.VALIDATE_PREF_CRED_SETS(?, ?); END;");
      jobCredSet.bindArray(conn, stmt, 1);
      stmt.registerOutParameter(1, OracleTypes.ARRAY, JobPrefCredSet.ARRAY_TYPE);
      stmt.setString(2, owner);
      stmt.execute();
      ARRAY invalid = stmt.getARRAY(1);
      return (invalid == null ? null : JobPrefCredSet.fromARRAY(invalid));
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  public void setJobOwner(String jobOwner)
  {
    m_jobOwner = jobOwner;
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  public int getPreferredFlag()
  {
    return m_preferredFlag;
  }

  public void setPreferredFlag(int preferredFlag)
  {
    m_preferredFlag = preferredFlag;
  }

  public CredentialSource[] getCredentialSourceList()
  {
    return m_credentialSourceList;
  }

  /**
   * Adds one column value of an overriding credential set. Rows read back from the repository
   * carry the set's PDP settings, which then replace those held for the set.
   */
  public void setOverridenCredentials(String credSetName, String credSetCol, String credSetColValue,
                                      CredRowRecord[] pdpValues, boolean fromRepository)
  {
    List rows = (List) m_overridenCreds.get(credSetName);
    if (rows == null)
    {
      rows = new ArrayList();
      m_overridenCreds.put(credSetName, rows);
    }
    for (int i = 0; i < rows.size(); i++)
    {
      CredRowRecord row = (CredRowRecord) rows.get(i);
      if (row.getCredentialSetColumn().equals(credSetCol))
      {
        rows.remove(i);
        break;
      }
    }
    rows.add(new CredRowRecord(credSetCol, credSetColValue));
    if (fromRepository)
      m_overridenPdps.put(credSetName, pdpValues);
  }

  /** The overriding credentials, one record a set for all targets of the type; null in preferred mode. */
  public JobCredRecord[] getOverridenCredentials()
  {
    if (m_preferredFlag != 2 || m_overridenCreds.isEmpty())
      return null;
    JobCredRecord[] records = new JobCredRecord[m_overridenCreds.size()];
    int i = 0;
    for (Iterator it = m_overridenCreds.entrySet().iterator(); it.hasNext(); i++)
    {
      Map.Entry entry = (Map.Entry) it.next();
      String setName = (String) entry.getKey();
      List rows = (List) entry.getValue();
      CredRowRecord[] values = (CredRowRecord[]) rows.toArray(new CredRowRecord[rows.size()]);
      records[i] = new JobCredRecord(null, m_targetType, m_jobOwner, setName, values);
      CredRowRecord[] pdps = (CredRowRecord[]) m_overridenPdps.get(setName);
      if (pdps != null)
      {
        try
        {
          records[i].setPdpValues(pdps);
        }
        catch (CredException e)
        {
          s_log.error("Dropping invalid PDP settings of credential set " + setName, e);
        }
      }
    }
    return records;
  }

  /**
   * The job parameters the credential sources read their set name and target type from, which
   * the parameters page does not show.
   */
  public Parameter[] getCredentialParameters()
  {
    List params = new ArrayList();
    for (int i = 0; m_credentialSourceList != null && i < m_credentialSourceList.length; i++)
    {
      CredentialSource src = m_credentialSourceList[i];
      if (src.m_bNameVar && src.m_csNameVar != null)
        params.add(new Parameter(src.m_csNameVar, src.m_prefSetName));
      if (src.m_bTargetTypeVar && src.m_csTargetTypeVar != null)
        params.add(new Parameter(src.m_csTargetTypeVar, m_targetType));
    }
    return (Parameter[]) params.toArray(new Parameter[params.size()]);
  }

  /** In override mode, true only when some set is given and every column of it has a value. */
  public boolean doOverrideCredsValidation()
  {
    if (m_preferredFlag != 2)
      return true;
    if (m_overridenCreds.isEmpty())
      return false;
    for (Iterator it = m_overridenCreds.values().iterator(); it.hasNext();)
    {
      List rows = (List) it.next();
      for (int i = 0; i < rows.size(); i++)
      {
        String value = ((CredRowRecord) rows.get(i)).getCredentialValue();
        if (value == null || value.trim().length() == 0)
          return false;
      }
    }
    return true;
  }

  /** The preferred credential sets the job's sources name, each with the given targets of its type. */
  public TaskPrefCredSet getPreferredCredentialsSets(Target[] targets)
  {
    List sets = new ArrayList();
    for (int i = 0; m_credentialSourceList != null && i < m_credentialSourceList.length; i++)
    {
      CredentialSource src = m_credentialSourceList[i];
      if (src.m_prefSetName == null)
        continue;
      String targetType = m_targetType;
      if (!src.m_bTargetTypeVar && src.m_actualCredentialType != null && src.m_actualCredentialType.m_targetType != null)
        targetType = src.m_actualCredentialType.m_targetType;
      List typeTargets = new ArrayList();
      for (int j = 0; targets != null && j < targets.length; j++)
      {
        if (targets[j].getType().equals(targetType))
          typeTargets.add(targets[j]);
      }
      CredentialSet set = src.getCredSet(src.m_prefSetName);
      sets.add(new PrefCredSet(src.m_prefSetName, targetType, (Target[]) typeTargets.toArray(new Target[typeTargets.size()]),
                               null, set == null ? null : set.m_nls_id, set == null ? null : set.m_displayName));
    }
    return new TaskPrefCredSet((PrefCredSet[]) sets.toArray(new PrefCredSet[sets.size()]));
  }
}
