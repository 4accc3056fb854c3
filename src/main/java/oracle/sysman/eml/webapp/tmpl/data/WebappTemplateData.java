package oracle.sysman.eml.webapp.tmpl.data;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The web application part of a monitoring template: the tests (name, type and recorded
 * transaction) that applying the template creates on a web application.
 */
public class WebappTemplateData implements Serializable
{
  private static final String LOAD =
    "SELECT TEST_NAME, TEST_TYPE, TXN_ID FROM MGMT_WEBAPP_TEMPLATE_TESTS"
    + " WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ? ORDER BY TEST_NAME";
  private static final String DELETE =
    "DELETE FROM MGMT_WEBAPP_TEMPLATE_TESTS WHERE TEMPLATE_NAME = ? AND TARGET_TYPE = ?";
  private static final String INSERT =
    "INSERT INTO MGMT_WEBAPP_TEMPLATE_TESTS (TEMPLATE_NAME, TARGET_TYPE, TEST_NAME, TEST_TYPE, TXN_ID)"
    + " VALUES (?, ?, ?, ?, ?)";

  /** The console's URL path that the template pages are linked from. */
  private String m_basePath;
  /** Each test as { name, type, transaction id }. */
  private List<String[]> m_tests = new ArrayList<String[]>();

  public WebappTemplateData(String basePath)
  {
    m_basePath = basePath;
  }

  /** Reads the template's tests. */
  public void load(String templateName, String targetType, Connection conn) throws ServiceTemplateException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(LOAD);
      stmt.setString(1, templateName);
      stmt.setString(2, targetType);
      rs = stmt.executeQuery();
      m_tests.clear();
      while (rs.next())
        m_tests.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
    }
    catch (SQLException e)
    {
      throw new ServiceTemplateException("ERR_LOADING_TEMPLATE", new Object[] { templateName }, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * Writes the template's tests: a new template (createTests) gets them added, an edited one has
   * its tests replaced.
   */
  public void save(String templateName, String targetType, boolean createTests, Connection conn)
    throws ServiceTemplateException
  {
    PreparedStatement stmt = null;
    try
    {
      if (!createTests)
      {
        stmt = conn.prepareStatement(DELETE);
        stmt.setString(1, templateName);
        stmt.setString(2, targetType);
        stmt.executeUpdate();
        JDBCUtil.close(stmt);
      }
      stmt = conn.prepareStatement(INSERT);
      for (String[] test : m_tests)
      {
        stmt.setString(1, templateName);
        stmt.setString(2, targetType);
        stmt.setString(3, test[0]);
        stmt.setString(4, test[1]);
        stmt.setString(5, test[2]);
        stmt.executeUpdate();
      }
    }
    catch (SQLException e)
    {
      throw new ServiceTemplateException("ERR_SAVING_TEMPLATE", new Object[] { templateName }, e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
}
