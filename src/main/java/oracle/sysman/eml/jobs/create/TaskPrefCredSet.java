package oracle.sysman.eml.jobs.create;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The preferred credential sets of one task of a job; maps to the database record of a task's
 * credential sets, which holds the collection of its PrefCredSet records.
 */
public class TaskPrefCredSet
{
  public static final String TYPE_NAME = "MGMT_JOB_TASK_CRED_SET_RECORD";
  public static final String CRED_SET_LIST_TYPE = "MGMT_JOB_TGT_CRED_SET_ARRAY";

  public PrefCredSet[] m_prefCredSet = null;

  public TaskPrefCredSet(PrefCredSet[] prefCredSet)
  {
    m_prefCredSet = prefCredSet;
  }

  static TaskPrefCredSet extractRow(STRUCT struct) throws SQLException
  {
    ARRAY sets = (ARRAY) struct.getAttributes()[0];
    return new TaskPrefCredSet(sets == null ? new PrefCredSet[0] : PrefCredSet.fromARRAY(sets));
  }

  STRUCT toSTRUCT(Connection conn) throws SQLException
  {
    Object[] sets = new STRUCT[m_prefCredSet == null ? 0 : m_prefCredSet.length];
    for (int i = 0; i < sets.length; i++)
      sets[i] = m_prefCredSet[i].toSTRUCT(conn);
    return JDBCUtil.getStruct(conn, TYPE_NAME, new Object[]{JDBCUtil.getArray(conn, CRED_SET_LIST_TYPE, sets)});
  }
}
