package oracle.sysman.eml.formsapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.eml.formsapp.FormsConfigException;
import oracle.sysman.eml.webapp.data.WebappApacheConfigData;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class SUPPORTS EUM configuration through the management agent by
 * running the forms setup perl script on the monitored host.
 */

public class FormsEUMConfigUsingAgent implements FormsEUMConfigHelper {

  private String                  formsName;

  private String                  formsType;

  /**
   * Stays empty when the repository query returns no rows.
   */
  private String                  host           = "";

  private EMDClient               emdClient;

  private String                  platformOS;

  private String                  userName;

  private String                  password;

  private boolean                 hasPrivilege;

  // this is the oracle home of Forms in monitored target
  private String                  formsHome;

  // this is the property in mgmt_target_properties used to store the above
  // home, will be used in the SQL statement
  private final String            ORACLE_HOME_PROP             = "oracle_home";

  // This is the string use to replace the AGENT_HOME in the hostCommand
  private static final String     EMD_ROOT                     = "%emd_root%";

  /**
   * Output lines starting with any of these three prefixes count as normal script output; any
   * other line counts as an error.
   */
  private final String            GET_CONFIG_SECTION_FOR_EUM_MSG       = "Get Forms Web configuration sections from";

  private final String            CONFIG_SECTION_FOR_EUM_MSG       = "Configuring End-User Performance Monitoring for Forms server";

  private final String            SECTION_FOR_EUM_HDR          = "SectionForEUM";

  /**
   * Codes returned by resultContainsError. Only NO_PRIV_ERROR clears hasPrivilege.
   */
  private final int               NO_ERROR     = 0;

  private final int               GENERAL_ERROR       = 1;

  private final int               NO_PRIV_ERROR           = 2;

  private final String            PERL_CMD                     = "%perlbin%/perl";

  private final String            FORMS_SETUP_CMD              = "/bin/forms_setup.pl";
  
  private final String	      GET_FORMS_PROPERTIES_SQL
                              = "SELECT t.emd_url, t.host_name, tp.property_value"
                                    + " FROM mgmt_targets t, mgmt_target_properties tp"
                                    + " WHERE t.target_name = ? AND t.target_type = ?"
                                    + " AND t.target_guid = tp.target_guid"
                                    + " AND tp.property_name = ?";

  public FormsEUMConfigUsingAgent(
    String formsName,
    String formsType,
    OracleConnection connection) throws FormsConfigException {
    this.formsName = formsName;
    this.formsType = formsType;
    init(connection);
  }

  /**
   * This method connects to REPOSITORY to retrieve the EMD URL, host and
   * forms oracle home for the given target.
   * 
   * 
   * @param conn -
   *            connection to the REPOSITORY
   */
  private void init(OracleConnection conn) throws FormsConfigException {
    OraclePreparedStatement stmt = null;
    ResultSet cursor = null;
    try {
        // get the EMD url
      String sql = GET_FORMS_PROPERTIES_SQL;
      stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
      stmt.setString(1, formsName);
      stmt.setString(2, formsType);
      stmt.setString(3, ORACLE_HOME_PROP);
      cursor = stmt.executeQuery();
      String emdUrl = null;
      // If several rows match, the last row wins. With no rows, emdUrl and formsHome stay null and
      // host stays empty.
      while (cursor.next()) {
      	emdUrl = cursor.getString(1);
        host = cursor.getString(2);
        formsHome = cursor.getString(3);
      }
      emdClient = EMDClient.createRemoteEMDClient(emdUrl);
      platformOS = WebappApacheConfigData.getPlatformOS(conn, formsName,
        formsType);

      // perl wants '/' and not '\' for file path, so change it
      if ("windows".equals(platformOS)) {
        formsHome = formsHome.replace('\\', '/');
      }

    } catch (SQLException sqle) {
      throw new FormsConfigException(sqle.getMessage());
    } finally {
      JDBCUtil.close(stmt, cursor);
    }

  }

  /**
   * This method queries the forms web configuration file on the remote
   * machine and retrieve the EUM related sections then returns to the page
   * only those sections have EUM related.
   * 
   * 
   * @return Hashtable with building blocks for page.
   */
  @Override
  public Hashtable<String, Object> retrieveConfigSections() throws FormsConfigException {

    String command = PERL_CMD;
    // Arguments are the script path, the operation name and the forms home, in that order.
    String[] args = {EMD_ROOT + FORMS_SETUP_CMD, "getConfigSectionsForEUM", formsHome };

    try {
      // This operation sends no standard input to the script.
      RemoteOperationResult result = emdClient.remoteOperation(userName,
        password, command, args, "");
      int exitVal = result.getExitVal();
      String result_string = result.getOutput();

      // the fact that EMDClient reaches this point means that the user has
      // the
      // required privilege.
      hasPrivilege = true;
      // next line is to check Forms portion only.
      int errCode = resultContainsError(result_string);
      // Both values are checked, because the script can report a failure in its output while still
      // exiting 0.
      if ( exitVal != NO_ERROR || errCode != NO_ERROR ) {
        if ( errCode == NO_PRIV_ERROR )
          hasPrivilege = false;
        throw new FormsConfigException(result_string);
      }

      return retrieveSectionList(result_string);

    } catch (AgentException e) {
      // Only agent error id "62" clears hasPrivilege. Any other agent error leaves the flag at its
      // previous value.
      if ( e != null && e.getErrorId() != null
        && e.getErrorId().equals("62") )
        hasPrivilege = false;
      throw new FormsConfigException(e.getMessage());
    }
  }

  private Hashtable<String, Object> retrieveSectionList(String result_string) {
    Hashtable<String, Object> sectionsList = new Hashtable<String, Object>();
    String[] lines = result_string.split("(\r\n)|\n");

    // Starts at 1 to skip the first line of output. A repeated section name overwrites the earlier
    // entry.
    for ( int i = 1; i < lines.length; i++ ) {
      String[] tokens = lines[i].split(" ");
      if ( tokens[0].equals(SECTION_FOR_EUM_HDR) ) {
        String section_name = tokens[1];
        String monitoring = tokens[2];
        String eumURL = tokens[3];

        Hashtable sectionProperties = new Hashtable();
        sectionProperties.put("monitoringOn", monitoring);
        sectionProperties.put("eumURL", eumURL);
        sectionsList.put(section_name, sectionProperties);
      }
    }

    return sectionsList;
  }

  /**
   * This method updates the forms web configuration file on the remote
   * machine according to the content of the list.
   * 
   * @param sectionsList,
   *            hashtable that contains information.
   */
  @Override
  public void updateConfigSections(Hashtable<String, Object> sectionsList) throws FormsConfigException {

    String command = PERL_CMD;
    String[] args = {EMD_ROOT + FORMS_SETUP_CMD, "configSectionsForEUM", formsHome };
    String inputs = "";

    try {
      // Hashtable enumeration order is unspecified, so the section lines are sent in arbitrary
      // order. An empty list sends empty input.
      for (Enumeration<String> k = sectionsList.keys(); k.hasMoreElements();) {
        String section = k.nextElement();
        Hashtable sectionProperties = (Hashtable) sectionsList.get(section);
        String monitoring = (String) sectionProperties.get("monitoringOn");
        String eumURL = (String) sectionProperties.get("eumURL");
        // Builds one line per section as "name monitoring url", the same layout the read side
        // splits on single spaces. A value containing a space therefore changes the token count.
        String each_section = section.trim() + " " + monitoring.trim() + " "
          + eumURL.trim();
        inputs += each_section + "\n";
      }
 
      RemoteOperationResult result = emdClient.remoteOperation(userName,
        password, command, args, inputs);
      int exitVal = result.getExitVal();
      String result_string = result.getOutput();

      // the fact that EMDClient reaches this point means that the user has
      // the
      // required privilege.
      hasPrivilege = true;
      int errCode = resultContainsError(result_string);
      if ( exitVal != NO_ERROR || errCode != NO_ERROR ) {
        if ( errCode == NO_PRIV_ERROR )
          hasPrivilege = false;
        throw new FormsConfigException(result_string);
      }

    } catch (AgentException e) {
      if ( e != null && e.getErrorId() != null
        && e.getErrorId().equals("62") )
        hasPrivilege = false;
      throw new FormsConfigException(e.getMessage());
    }
  }

  /**
   * This method checks for error string in the result returned from remote
   * perl command.
   * <p>
   * 
   * @param result_string
   *            -- string returned from remote perl command.
   * @return Error code, 0 for no error.
   */
  private int resultContainsError(String result_string) {
    // Trailing empty lines are dropped by split, but empty output gives one empty line, and that
    // counts as GENERAL_ERROR.
    String[] lines = result_string.split("(\r\n)|\n");
    int err_code = NO_ERROR;
    for ( int i = 0; i < lines.length; i++ ) {
      if ( !lines[i].startsWith(GET_CONFIG_SECTION_FOR_EUM_MSG)
        && !lines[i].startsWith(CONFIG_SECTION_FOR_EUM_MSG)
        && !lines[i].startsWith(SECTION_FOR_EUM_HDR) ) 
      {
        err_code = GENERAL_ERROR;
        // A permission message ends the scan with NO_PRIV_ERROR. A general error keeps scanning,
        // so a later permission line can still upgrade the code. The error code is never reset to
        // NO_ERROR.
        if ( lines[i].toLowerCase().indexOf("check permissions") >= 0 ) {
          err_code = NO_PRIV_ERROR;
          break;
        }
      } else {
          
      	String[] tokens = lines[i].split(" ");
      	// A SectionForEUM line must have exactly four tokens, otherwise retrieveSectionList would
      	// index past the end.
      	if (tokens[0].equals(SECTION_FOR_EUM_HDR) && tokens.length != 4) 
      	  err_code = GENERAL_ERROR;
      }
    }

    return err_code;
  }

  /*************************************************************************
   * *****************Setter/Getter Methods********************
   * **********************************************************************
   */

  @Override
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String getUserName() {
    return userName;
  }

  @Override
  public void setPassword(String password) {
    this.password = password;
  }

  @Override
  public void setHasPrivilege(boolean hasPrivilege) {
    this.hasPrivilege = hasPrivilege;
  }

  @Override
  public boolean getHasPrivilege() {
    return hasPrivilege;
  }

  @Override
  public String getHost() {
	return host;
  }
}
