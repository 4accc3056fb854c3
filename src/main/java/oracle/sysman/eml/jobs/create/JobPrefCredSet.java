package oracle.sysman.eml.jobs.create;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The preferred credential sets of a whole job, one TaskPrefCredSet a task; maps to the database
 * collection MGMT_JOB_TASK_CRED_SET_ARRAY. Sent for validation, it comes back holding only the
 * sets whose targets lack credentials.
 */
public class JobPrefCredSet
{
  public static final String ARRAY_TYPE = "MGMT_JOB_TASK_CRED_SET_ARRAY";

  public TaskPrefCredSet[] m_taskPrefCredSet = null;

  public JobPrefCredSet(TaskPrefCredSet[] taskPrefCredSet)
  {
    m_taskPrefCredSet = taskPrefCredSet;
  }

  public static JobPrefCredSet fromARRAY(ARRAY arr) throws SQLException
  {
    Object[] elements = (Object[]) arr.getArray();
    TaskPrefCredSet[] tasks = new TaskPrefCredSet[elements.length];
    for (int i = 0; i < elements.length; i++)
      tasks[i] = TaskPrefCredSet.extractRow((STRUCT) elements[i]);
    return new JobPrefCredSet(tasks);
  }

  /** Binds the sets as the collection parameter at pos of stmt. */
  public void bindArray(Connection conn, OracleCallableStatement stmt, int pos) throws SQLException
  {
    Object[] tasks = new STRUCT[m_taskPrefCredSet == null ? 0 : m_taskPrefCredSet.length];
    for (int i = 0; i < tasks.length; i++)
      tasks[i] = m_taskPrefCredSet[i].toSTRUCT(conn);
    JDBCUtil.setArray(conn, stmt, pos, ARRAY_TYPE, tasks);
  }

  /** True when some set names at least one target. */
  public boolean hasInvalidTargets()
  {
    for (int i = 0; m_taskPrefCredSet != null && i < m_taskPrefCredSet.length; i++)
    {
      PrefCredSet[] sets = m_taskPrefCredSet[i].m_prefCredSet;
      for (int j = 0; sets != null && j < sets.length; j++)
        if (sets[j].m_targets != null && sets[j].m_targets.length > 0)
          return true;
    }
    return false;
  }
}
