package oracle.sysman.eml.chronos.admin;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Repository look-ups about website targets: the user's privilege on a target and the base of the
 * target's homepage URL.
 */
public class MetaDataUtil
{
  /** Privilege codes the pages pass to getHasPrivilege. */
  public static final int DELETE_TARGET_PRIV = 15;
  public static final int OPERATE_TARGET_PRIV = 16;
  public static final int CONFIGURE_TARGET_PRIV = 17;

  private static final String PRIV_QUERY =
    "SELECT MGMT_USER.CHECK_PRIV(?, TARGET_GUID) FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?";

  private static final String HOMEPAGE_QUERY =
    "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
    + " WHERE t.TARGET_GUID = p.TARGET_GUID AND t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND p.PROPERTY_NAME = ?";

  /**
   * Whether the console user of the connection holds the privilege on the target.
   * @param priv DELETE_TARGET_PRIV, OPERATE_TARGET_PRIV or CONFIGURE_TARGET_PRIV
   * @return 0 when the privilege is held, 1 when not, 2 when the target does not exist
   */
  public static int getHasPrivilege(String targetName, String targetType, int priv, Connection conn)
    throws MetaDataException
  {
    String privName;
    switch (priv)
    {
      case DELETE_TARGET_PRIV: privName = "FULL_TARGET"; break;
      case OPERATE_TARGET_PRIV: privName = "OPERATOR_TARGET"; break;
      case CONFIGURE_TARGET_PRIV: privName = "CONFIGURE_TARGET"; break;
      default: throw new MetaDataException("Unknown privilege code " + priv);
    }
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(PRIV_QUERY);
      stmt.setString(1, privName);
      stmt.setString(2, targetName);
      stmt.setString(3, targetType);
      rs = stmt.executeQuery();
      if (!rs.next())
        return 2;
      return rs.getInt(1) == 1 ? 0 : 1;
    }
    catch (SQLException e)
    {
      throw new MetaDataException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /**
   * The protocol, host and port of a URL, e.g. "http://h:8080" for "http://h:8080/app/a.jsp";
   * null for a null URL.
   */
  public static String getURLBase(String url) throws InvalidArgumentException
  {
    if (url == null)
      return null;
    try
    {
      URL u = new URL(url.trim());
      return u.getProtocol() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
    }
    catch (MalformedURLException e)
    {
      throw new InvalidArgumentException("Invalid URL: " + url);
    }
  }

  /** The base of the target's homepageUrl property; null when the target has none. */
  public static String getURLBase(Connection conn, String targetName, String targetType)
    throws MetaDataException, InvalidArgumentException
  {
    if (targetName == null || targetType == null)
      throw new InvalidArgumentException("Target name and type are required");
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String homepageUrl = null;
    try
    {
      stmt = conn.prepareStatement(HOMEPAGE_QUERY);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);
      stmt.setString(3, "homepageUrl");
      rs = stmt.executeQuery();
      if (rs.next())
        homepageUrl = rs.getString(1);
    }
    catch (SQLException e)
    {
      throw new MetaDataException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return getURLBase(homepageUrl);
  }
}
