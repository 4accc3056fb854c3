package oracle.sysman.eml.jobs.create;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Backing bean of the access page of the job create pages: which administrators may view
 * (VIEW_JOB) or also change (FULL_JOB) the job, as a map from administrator name to privilege.
 */
public class AccessPageBean
{
  public static final String VIEW_JOB = "VIEW_JOB";
  public static final String FULL_JOB = "FULL_JOB";

  private FlagsBean m_flagsBean;
  private String    m_username;
  private Map       m_accessRows = new LinkedHashMap();

  public AccessPageBean(FlagsBean flagsBean, String username)
  {
    m_flagsBean = flagsBean;
    m_username = username;
  }

  /** A new job's access rows: every super administrator but the user may view it. */
  public static Map getSuperAdministrators(String[] superUsers, String username)
  {
    Map rows = new LinkedHashMap();
    for (int i = 0; superUsers != null && i < superUsers.length; i++)
    {
      if (!superUsers[i].equals(username))
        rows.put(superUsers[i], VIEW_JOB);
    }
    return rows;
  }

  /**
   * An existing job's access rows from its access cursor (administrator, privilege). A job made
   * like it belongs to the user, so the user's own row is dropped and the source job's owner
   * keeps view access.
   */
  public static Map getAccessList(ResultSet accessRs, String sourceJobOwner, String username, String userType,
                                  boolean isCreateLike) throws SQLException
  {
    Map rows = new LinkedHashMap();
    while (accessRs != null && accessRs.next())
      rows.put(accessRs.getString(1), accessRs.getString(2));
    if (isCreateLike)
    {
      rows.remove(username);
      if (sourceJobOwner != null && !sourceJobOwner.equals(username) && !rows.containsKey(sourceJobOwner))
        rows.put(sourceJobOwner, VIEW_JOB);
    }
    return rows;
  }

  public void setAccessRows(Map accessRows)
  {
    m_accessRows = (accessRows == null ? new LinkedHashMap() : accessRows);
  }

  /**
   * Writes the access rows as the job's privilege grants. An edited job's old grants are removed
   * first.
   */
  public void updateAccess(Connection conn, String jobId, boolean isEdit) throws SQLException
  {
    PreparedStatement stmt = null;
    try
    {
      if (isEdit)
      {
        stmt = conn.prepareStatement("DELETE FROM MGMT_PRIV_GRANTS WHERE GUARD_VALUE = HEXTORAW(?) AND PRIV_NAME IN (?, ?)");
        stmt.setString(1, jobId);
        stmt.setString(2, VIEW_JOB);
        stmt.setString(3, FULL_JOB);
        stmt.executeUpdate();
        stmt.close();
      }
      stmt = conn.prepareStatement("INSERT INTO MGMT_PRIV_GRANTS (GRANTEE, PRIV_NAME, GUARD_VALUE) VALUES (?, ?, HEXTORAW(?))");
      for (Iterator it = m_accessRows.entrySet().iterator(); it.hasNext();)
      {
        Map.Entry row = (Map.Entry) it.next();
        String priv = (String) row.getValue();
        if (row.getKey().equals(m_username) || !(VIEW_JOB.equals(priv) || FULL_JOB.equals(priv)))
          continue;
        stmt.setString(1, (String) row.getKey());
        stmt.setString(2, priv);
        stmt.setString(3, jobId);
        stmt.executeUpdate();
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
}
