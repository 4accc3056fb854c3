package oracle.sysman.eml.webapp.data;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data of the page that finds the database target a traced SQL statement ran on: the statement,
 * its schema, the path back, and the table of database targets found by name (rows "trgtname",
 * "dbtype", "host"). It first lists the databases named like the connect string's SID or service.
 */
public class WebappFindDBTargetData implements Serializable
{
  private static final String FIND_DBS =
    "SELECT TARGET_NAME, TARGET_TYPE, HOST_NAME FROM MGMT_TARGETS"
    + " WHERE TARGET_TYPE IN ('oracle_database', 'rac_database') AND UPPER(TARGET_NAME) LIKE UPPER(?)"
    + " ORDER BY TARGET_NAME";

  private String m_sqlStmt;
  private String m_schemaName;
  private Vector m_breadcrumbs;
  private String m_cancelUrl;
  private GenDataObjectList m_dbTrgtTableData;

  public WebappFindDBTargetData(PageInfo pageInfo, String connectString, String schemaName, String sqlStmt,
                                Vector breadcrumbs, String cancelUrl) throws SQLException
  {
    m_schemaName = schemaName;
    m_sqlStmt = sqlStmt;
    m_breadcrumbs = breadcrumbs;
    m_cancelUrl = cancelUrl;
    String sid = "";
    if (connectString != null)
      sid = connectString.substring(Math.max(connectString.lastIndexOf(':'), connectString.lastIndexOf('/')) + 1).trim();
    getAllDBsByName(pageInfo, sid);
  }

  /** Lists the database targets whose names contain the text (all for an empty text). */
  public void getAllDBsByName(PageInfo pageInfo, String name) throws SQLException
  {
    GenDataObjectList table = new GenDataObjectList();
    table.setColumnInfo(new ColumnInfo[] {
      new ColumnInfo(WebappStr.getMessage(pageInfo, "NAME_HDR"), new NamedStringComparator("trgtname"), true),
      new ColumnInfo(WebappStr.getMessage(pageInfo, "TYPE"), new NamedStringComparator("dbtype"), true),
      new ColumnInfo(WebappStr.getMessage(pageInfo, "HOST"), new NamedStringComparator("host"), true) });
    Connection conn = HomeUtil.getConnection(pageInfo);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(FIND_DBS);
      stmt.setString(1, "%" + (name == null ? "" : name.trim()) + "%");
      rs = stmt.executeQuery();
      while (rs.next())
      {
        DictionaryData row = new DictionaryData();
        row.put("trgtname", rs.getString(1));
        row.put("dbtype", rs.getString(2));
        row.put("host", rs.getString(3));
        table.addItem(row);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    m_dbTrgtTableData = table;
  }

  public int getNumDatabases()
  {
    return m_dbTrgtTableData.getMax();
  }

  public GenDataObjectList getDbTrgtTableData()
  {
    return m_dbTrgtTableData;
  }

  /** Sorts the table by the column (0 name, 1 type, 2 host). */
  public void sortData(int column, boolean ascending)
  {
    m_dbTrgtTableData.sort(column, ascending);
  }

  public String getDrillSqlStmt()
  {
    return m_sqlStmt;
  }

  public String getSchemaName()
  {
    return m_schemaName;
  }

  public void setSchemaName(String schemaName)
  {
    m_schemaName = schemaName;
  }

  public Vector getBreadcrumbs()
  {
    return m_breadcrumbs;
  }

  public String getCancelUrl()
  {
    return m_cancelUrl;
  }
}
