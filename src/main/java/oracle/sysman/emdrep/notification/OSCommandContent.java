/*
 * Carries the argument list and environment variables for an operating-system command
 * notification. Arguments are either set directly or loaded from the parameters stored for the
 * notification's device. Those parameters are read in ascending position, so array order follows
 * the stored positions.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;

public class OSCommandContent extends NotificationContent
{
  private String[] m_cmdLineArgs;
  private String[] m_envVars;

  /**
   * Default Constructor
   */
  public OSCommandContent()
  {
  }

  /**
   * Accessor for command line args
   */
  public String[] getCommandLineArgs()
  {
    return m_cmdLineArgs;
  }

  /* Sets the command line args directly */
  public void setCommandLineArgs(String[] cmdLineArgs)
  {
    m_cmdLineArgs = cmdLineArgs;
  }

  /**
   * Interrogates database for command line arguments
   */
  public void setCommandLineArgs(Connection c, Notification n)
  {
    OraclePreparedStatement stmt = null;
    ResultSet               rs   = null;
    // Joins each parameter to its device; the device name fills the first placeholder and the
    // notification's device owner fills profile_name.
    String                  sql  = "SELECT p.parameter_value, p.position" +
                                   " FROM MGMT_NOTIFY_DEVICE_PARAMS p, " +
                                   "MGMT_NOTIFY_DEVICES d " +
                                   "WHERE p.device_guid = d.device_guid AND " +
                                   "  d.device_name = ? AND " +
                                   "  d.profile_name = ? " +
                                   "ORDER BY position ASC";

    ArrayList<String> cmdline_args = new ArrayList<String>();

    try
    {
      stmt = (OraclePreparedStatement) c.prepareStatement(sql);
      stmt.setString(1, n.getDeviceName());
      stmt.setString(2, n.getDeviceOwner());

      rs = stmt.executeQuery();

      // Only parameter_value is kept; position serves solely to order the rows.
      while(rs.next())
        cmdline_args.add(rs.getString(1));

      int nargs = cmdline_args.size();
      // With no rows, or when the query throws before this point, m_cmdLineArgs keeps whatever
      // value it held before the call.
      if(nargs > 0)
      {
        m_cmdLineArgs = new String[nargs];
		Object[] cmdArray = cmdline_args.toArray();
        for(int i = 0; i < nargs; i++)
          m_cmdLineArgs[i] = (String)cmdArray[i];
      }
    }
    catch (SQLException e)
    {
	  // KEEP exceptions from being thrown up since it aborts the whole system
    }
    finally
    {
      // Both closes run whether the query succeeded or raised the swallowed SQLException.
      JDBCUtil.close(rs);
      JDBCUtil.close(stmt);
    }
  }

  // Set environmental variable.
  public void setEnvVariables(String[] envVars)
  {
    this.m_envVars = envVars;
  }

  // Get environmental variable
  public String[] getEnvVariables()
  {
    return this.m_envVars;
  }

}
