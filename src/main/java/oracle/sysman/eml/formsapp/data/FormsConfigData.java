package oracle.sysman.eml.formsapp.data;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.ServletException;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data of the page that enables Forms transaction monitoring: the table of the Forms servers
 * known to the repository, and the link to configure the one selected.
 */
public class FormsConfigData implements Serializable
{
  /** Target type of a Forms server. */
  public static final String FORMS_SERVER_TYPE = "oracle_forms";

  private static final String FORMS_SERVERS =
    "SELECT TARGET_NAME, TARGET_TYPE, HOST_NAME FROM MGMT_TARGETS WHERE TARGET_TYPE = ? ORDER BY TARGET_NAME";

  private GenDataObjectList formsConfigTable;
  private String sectionConfigURL;

  public FormsConfigData(PageInfo pageInfo) throws ServletException
  {
    formsConfigTable = new GenDataObjectList();
    formsConfigTable.setColumnInfo(new ColumnInfo[] {
      new ColumnInfo(FormsappStr.getMessage(pageInfo, "NAME_HDR"), new NamedStringComparator("formsName"), true),
      new ColumnInfo(FormsappStr.getMessage(pageInfo, "HOST"), new NamedStringComparator("host"), true) });
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      conn = HomeUtil.getConnection(pageInfo);
      stmt = conn.prepareStatement(FORMS_SERVERS);
      stmt.setString(1, FORMS_SERVER_TYPE);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        DictionaryData row = new DictionaryData();
        row.put("formsName", rs.getString(1));
        row.put("formsType", rs.getString(2));
        row.put("host", rs.getString(3));
        formsConfigTable.addItem(row);
      }
    }
    catch (SQLException e)
    {
      throw new ServletException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt, rs);
    }
  }

  /** Shows the block of rows starting at the (1-based) position. */
  public void handleNavigateEvent(String value, PageInfo pageInfo)
  {
    formsConfigTable.setStart(Integer.parseInt(value) - 1);
  }

  /** Sorts by the named column (formsName or host). */
  public void handleSortEvent(String value, PageInfo pageInfo)
  {
    int index = "host".equals(value) ? 1 : 0;
    formsConfigTable.sort(index);
  }

  /** The link to configure the Forms server in the row (null without such a row). */
  public void buildSectionConfigURL(PageInfo pageInfo, int index)
  {
    sectionConfigURL = null;
    if (index < 0 || index >= formsConfigTable.getLength())
      return;
    DataObject row = formsConfigTable.getItem(index);
    HashMap params = new HashMap(2);
    params.put("formsName", row.selectValue(null, "formsName"));
    params.put("formsType", row.selectValue(null, "formsType"));
    sectionConfigURL = HomeUtil.getPageLink("formsapp/formsConfigLogin", pageInfo, params);
  }

  public String getSectionConfigURL()
  {
    return sectionConfigURL;
  }

  public GenDataObjectList getFormsConfigTable()
  {
    return formsConfigTable;
  }
}
