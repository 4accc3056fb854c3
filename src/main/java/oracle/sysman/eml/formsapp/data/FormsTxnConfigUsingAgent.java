/*
 * Checks for and installs the Forms Transaction Monitoring recorder on the Forms server's host by
 * running a Perl setup script through that host's management agent. The constructor runs init,
 * which reads the target's host, agent URL, jar location and oracle home from the repository and
 * creates the remote agent client that both public operations use. checkRecorderInstalled and
 * installRecorder choose the same script arguments, run the script with the credentials held from
 * setUserName and setPassword, and screen its output through resultContainsError. Both operations
 * update the shared hasPrivilege flag, which getHasPrivilege reports afterward.
 */
package oracle.sysman.eml.formsapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.eml.formsapp.FormsConfigException;
import oracle.sysman.eml.webapp.data.WebappApacheConfigData;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.jdbc.JDBCUtil;

public class FormsTxnConfigUsingAgent implements FormsTxnConfigHelper
{
  private String formsName;
  private String formsType;
  private boolean isOracleEbs;
  
  /**
   * Starts as an empty string and keeps that value if the repository query returns no rows;
   * getHost returns whatever is left here.
   */
  private String host = "";
  private EMDClient emdClient;
  private String platformOS;
  private String userName;
  private String password;
  /**
   * False until a remote operation returns. It is set true whenever the agent completes a call,
   * and cleared by a permissions error in the output or by agent error id "62".
   */
  private boolean hasPrivilege;
  
  private String formsHome;
  private String formsJarLocation;
  private final String ORACLE_APPS_FORMS_JAR_PROP = "formsJarLocation";
  private final String FORMS_HOME_PROP = "oracle_home";
  
  /**
   * These are joined into the script path "%emd_root%/bin/forms_setup.pl", which is passed as the
   * first argument to the command "%perlbin%/perl".
   */
  private final String EMD_ROOT = "%emd_root%";
  private final String PERL_CMD = "%perlbin%/perl";
  private final String FORMS_SETUP_CMD = "/bin/forms_setup.pl";
  
  // Strings to filter the output from agent during recorder install and check
  private final String CHECK_RECORDER_INSTALLED_MSG = "Checking if Forms recorder have been installed in Forms server";
  private final String INSTALL_RECORDER_MSG = "Installing Forms Transaction Monitoring recorder jar files for Forms server";
  private final String INSTALL_RECORDER_SUCCESSFUL_MSG = "Forms Transaction Monitoring recorder jar files successfully installed for Forms server";
  /**
   * checkRecorderInstalled compares the second output line with RECORDER_INSTALLED_MSG exactly,
   * while resultContainsError only requires each line to start with one of these texts.
   */
  private final String RECORDER_INSTALLED_MSG = "Recorder Installed";
  private final String RECORDER_UNINSTALLED_MSG = "Recorder Uninstalled";

  /**
   * Result codes of resultContainsError. NO_PRIV_ERROR outranks GENERAL_ERROR and ends the scan.
   */
  private final int NO_ERROR = 0;
  private final int GENERAL_ERROR = 1;
  private final int NO_PRIV_ERROR = 2;
  
  
  /**
   * Returns one row for each matching property, so at most the two names bound to parameters 3 and
   * 4. Each row repeats the target's host name and agent URL.
   */
  private final String GET_FORMS_PROPERTIES_SQL = "SELECT t.host_name, t.emd_url, tp.property_name, tp.property_value " +
                                              "FROM mgmt_targets t, mgmt_target_properties tp " +
                                              "WHERE t.target_name = ? AND t.target_type = ? AND t.target_guid = tp.target_guid AND (tp.property_name = ? " +
                                              "     OR tp.property_name = ?)";
  

  /**
   * The repository lookup runs here, so a SQL failure surfaces from the constructor as
   * FormsConfigException and no instance is returned.
   */
  public FormsTxnConfigUsingAgent(String formsName, String formsType, boolean isOracleEbs, OracleConnection connection) throws FormsConfigException 
  {
    this.formsName = formsName;
    this.formsType = formsType;
    this.isOracleEbs = isOracleEbs;
    init(connection);
  }
  
  private void init(OracleConnection conn) throws FormsConfigException 
  {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try 
    {      
      /* Get host, emdUrl, forms jar location and oracle_home */
      String sql = GET_FORMS_PROPERTIES_SQL;
         
      // Prepare statement
      stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

      // Set bind variables
      stmt.setString(1, formsName);
      stmt.setString(2, formsType);
      stmt.setString(3, ORACLE_APPS_FORMS_JAR_PROP);
      stmt.setString(4, FORMS_HOME_PROP);
      
      // Execute query
      cursor = stmt.executeQuery();
     
      String emdUrl = null;
      String property_name = null;
      
      // Host and agent URL are reassigned on every row, so the last row's values are kept. The
      // property value goes to the field that matches the row's property name.
      while (cursor.next())
      {
        host = cursor.getString(1);
        emdUrl = cursor.getString(2);
        property_name = cursor.getString(3);
        
        if (ORACLE_APPS_FORMS_JAR_PROP.equals(property_name))
        {
          formsJarLocation = cursor.getString(4);
        }
        else if (FORMS_HOME_PROP.equals(property_name))
        {
          formsHome = cursor.getString(4);
        }
      }
    
      emdClient = EMDClient.createRemoteEMDClient(emdUrl);      
      platformOS = WebappApacheConfigData.getPlatformOS(conn, formsName, formsType);  
      
      // Only the exact value "windows" converts the paths. For example, C:\oracle\forms becomes
      // C:/oracle/forms.
      if ("windows".equals(platformOS))
      {
        // on windows we have to convert \ to /
        if (formsJarLocation != null)
        {
          formsJarLocation = formsJarLocation.replace('\\', '/');
        }
        if (formsHome != null)
        {
          formsHome = formsHome.replace('\\', '/');
        }
      }
    }
    catch (SQLException sqle)
    {
      // Only the message text is carried over; the SQLException is not attached as a cause.
      throw new FormsConfigException(sqle.getMessage());   
    }
    finally
    {
      // Runs on success and on failure, so the statement and cursor are closed either way.
      JDBCUtil.close(stmt, cursor);
    }
  }
       
  
  @Override
  public boolean checkRecorderInstalled(HttpServletRequest request) throws FormsConfigException
  {
    String command = PERL_CMD;
    String[] args;
    // A non-blank jar location wins and is sent with "fullPath". A location of "  " counts as
    // blank after trim. Without a jar location, an EBS target fails before any agent call, and any
    // other target falls back to formsHome with "rootPath".
    if (formsJarLocation != null && !formsJarLocation.trim().equals(""))
    {
      args = new String[] {EMD_ROOT + FORMS_SETUP_CMD, "checkRecorderInstalled", formsJarLocation, "fullPath"};
    }
    else if (isOracleEbs)  // Missing Forms_jar configuration
    {
      throw new FormsConfigException(FormsappStr.getMessage(request, "APPS_JARLOCATION_PROPERTY_MISSING_ERROR", new Object[]{this.formsName}));
    }
    else
    {
      args = new String[] {EMD_ROOT + FORMS_SETUP_CMD, "checkRecorderInstalled", formsHome, "rootPath"};
    }
    
    try 
    {      
      // Perform remote operation
      RemoteOperationResult result = emdClient.remoteOperation(userName, password, command, args, "");
      int exitVal = result.getExitVal();
      String result_string = result.getOutput();
      
      // Reset only after the agent has answered, so a flag cleared by an earlier failed call is
      // restored by any completed call that shows no permissions error.
      hasPrivilege = true;
      int errCode = resultContainsError(result_string);
      // A nonzero exit value, or any output line that is not a known progress message, fails the
      // check. The exception message is the raw script output.
      if (exitVal != 0 || errCode != NO_ERROR)
      {
        if (errCode == NO_PRIV_ERROR)
        {
          hasPrivilege = false;
        }   
        throw new FormsConfigException(result_string);
      }      
      else
      {
        // Success means the status is on the second line. For example, "Checking if Forms recorder
        // ..." followed by "Recorder Installed" gives true, while "Recorder Uninstalled" in that
        // position gives false.
        String[] lines = result_string.split("(\r\n)|\n");
       
        boolean installed = RECORDER_INSTALLED_MSG.equals(lines[1]) ? true : false;            
        return installed;
      }
    }
    catch(AgentException e) 
    {
      // When the agent call itself throws, the reset above never ran. So only error id "62"
      // changes the flag, clearing it, and any other agent error leaves the value from the
      // previous call.
      if (e != null && e.getErrorId() != null && e.getErrorId().equals("62")) 
      {
        hasPrivilege = false;
      }

      throw new FormsConfigException(e.getMessage());
    }
  }
  
  /**
   * Uses the same argument choice and error handling as checkRecorderInstalled, passing
   * "installRecorder" instead. It returns normally only when the exit value is zero and every
   * output line starts with a known message.
   */
  @Override
  public void installRecorder(HttpServletRequest request) throws FormsConfigException
  {
    String command = PERL_CMD;
    String[] args;
    if (formsJarLocation != null && !formsJarLocation.trim().equals(""))
    {
      args = new String[] {EMD_ROOT + FORMS_SETUP_CMD, "installRecorder", formsJarLocation, "fullPath"};
    }
    else if (isOracleEbs)  // Missing Forms_jar configuration
    {
      throw new FormsConfigException(FormsappStr.getMessage(request, "APPS_JARLOCATION_PROPERTY_MISSING_ERROR", new Object[]{this.formsName}));
    }
    else
    {
      args = new String[] {EMD_ROOT + FORMS_SETUP_CMD, "installRecorder", formsHome, "rootPath"};
    }
    
    String result_string = "";
    
    try 
    {      
      // Perform remote operation
      RemoteOperationResult result = emdClient.remoteOperation(userName, password, command, args, "");
      int exitVal = result.getExitVal();
      result_string = result.getOutput();
      
      hasPrivilege = true;
      int errCode = resultContainsError(result_string);
      if (exitVal != 0 || errCode != NO_ERROR)
      {
        if (errCode == NO_PRIV_ERROR)
        {
          hasPrivilege = false;
        }
        
        throw new FormsConfigException(result_string);
      }
    }
    catch(AgentException e) 
    {
      if (e != null && e.getErrorId() != null && e.getErrorId().equals("62")) 
      {
        hasPrivilege = false;
      }

      throw new FormsConfigException(e.getMessage());
    }
  }

  private int resultContainsError(String result) 
  {
    int err_code = NO_ERROR;
    
    // The setup script echoes progress messages; any line that is not one of
    // the known messages is treated as an error, and a line mentioning
    // "check permissions" as a privilege error.
    String[] lines = result.split("(\r\n)|\n");
    // Example: the line "Cannot write jar, check permissions" yields NO_PRIV_ERROR and stops the
    // loop. An unknown line without that text yields GENERAL_ERROR but the scan continues, so a
    // later permissions line still raises the result. Empty output splits into one empty string,
    // which matches no message and yields GENERAL_ERROR.
    for (int i = 0; i < lines.length; i++)
    {
      if (!lines[i].startsWith(CHECK_RECORDER_INSTALLED_MSG) && !lines[i].startsWith(INSTALL_RECORDER_MSG) && 
          !lines[i].startsWith(INSTALL_RECORDER_SUCCESSFUL_MSG) && !lines[i].startsWith(RECORDER_INSTALLED_MSG) &&
          !lines[i].startsWith(RECORDER_UNINSTALLED_MSG))
      {
        err_code = GENERAL_ERROR;
        // Lowercasing first means "Check Permissions" matches as well.
        if (lines[i].toLowerCase().indexOf("check permissions") >= 0)
        {
          err_code = NO_PRIV_ERROR;
          break;
        }
      }
    }
    
    return err_code;
  }
  
  @Override
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  @Override
  public String getUserName()
  {
    return userName;
  }
  
  @Override
  public void setPassword(String password)
  {
    this.password = password;
  }
  
  @Override
  public void setHasPrivilege(boolean hasPrivilege)
  {
    // Intentionally ignored; the privilege flag is set by the remote operations.
  }
  
  @Override
  public boolean getHasPrivilege()
  {
    return this.hasPrivilege;
  }
  
  /**
   * Returns the host name read at construction, or "" if no row matched.
   */
  @Override
  public String getHost()
  {
    return host;
  }
}
