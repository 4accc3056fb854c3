/*
 * Sets up the transaction recorder on an Apache server through the management agent that monitors
 * it. The constructor reads the agent URL, host, home directory and version from the repository,
 * derives the Apache root and creates the remote agent client. The user name and password should
 * be set before the state, config or restart calls, because every remote operation sends them to
 * the agent. getState and updateConfig run the chronos setup Perl script with an action, and
 * restart runs opmnctl or the Apache control script. A successful remote call sets hasPrivilege,
 * and an agent error with id 62 clears it.
 */
package oracle.sysman.eml.formsapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.eml.webapp.data.WebappApacheConfigData;
import oracle.sysman.util.jdbc.JDBCUtil;

public class ApacheConfigUsingAgent implements WebserverConfigIntf {
        
    /**
     * Any SQL error is rethrown as WebserverConfigException, and the statement and cursor are
     * closed either way.
     */
    public ApacheConfigUsingAgent(String apacheName,
			    String apacheType,
			    String formsName,
			    String formsType,
			    OracleConnection conn) throws WebserverConfigException {
	this.apacheName = apacheName;
	this.apacheType = apacheType;
	this.formsName  = formsName;
	this.formsType  = formsType;
	OraclePreparedStatement stmt = null;
	ResultSet cursor = null;
	String emdUrl = "";
	try {
	    // The six bind values are the Apache name and type, the Forms name and type, the property
	    // that holds the home directory, and the version property. The home property is OracleHome
	    // for oracle_apache and InstallHome for other types.
	    String sql = GET_APACHE_PROPERTIES_SQL;
	    stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
	    stmt.setString(1, apacheName);
	    stmt.setString(2, apacheType);
	    stmt.setString(3, formsName);
	    stmt.setString(4, formsType);
	    if (apacheType.equals("oracle_apache")) {
		stmt.setString(5, "OracleHome");
	    } else {
		stmt.setString(5, "InstallHome");
	    }
	    stmt.setString(6, "version");
	    cursor = stmt.executeQuery();
	    // When several rows match, the last row wins. When no row matches, emdUrl stays empty and
	    // host, oracleHome and version keep their empty defaults.
	    while (cursor.next()) {
		emdUrl = cursor.getString(1);
		host = cursor.getString(2);
		oracleHome = cursor.getString(3);
		version = cursor.getString(4);
	    }
	    platformOS = WebappApacheConfigData.getPlatformOS(conn,
	                                                      apacheName,
	                                                      apacheType);
	    // Backslashes become forward slashes, so the suffixes added below and the "/ade/" check
	    // see one separator style. For example, C:\oh becomes C:/oh.
	    if ("windows".equals(platformOS)) {
		oracleHome = oracleHome.replace('\\', '/');
	    }
	    if (apacheType.equals("oracle_apache")) {
	    	// For example, version "stdApache 2.2" with home /u01/oh gives apacheRoot /u01/oh/ohs.
	    	// Any other version gives /u01/oh/Apache/Apache.
	    	if (version.toLowerCase().indexOf("stdapache") >= 0) {
	    	    apacheRoot = oracleHome + "/ohs";
	    	} else {
	    	    apacheRoot = oracleHome + "/Apache/Apache";
	    	}
	    } else {
	    	apacheRoot = oracleHome;
	    }
	    emdClient = EMDClient.createRemoteEMDClient(emdUrl);
	} catch (SQLException e) {
	    throw new WebserverConfigException(e.getMessage());
	} finally {
	    JDBCUtil.close(stmt, cursor);
	}
    }
    
    @Override
    public void setUserName(String user) {
	this.userName = user;
    }
    
    @Override
    public String getUserName() {
	return userName;
    }
    
    @Override
    public void setPassword(String pwd) {
	this.password = pwd;
    }
    
    @Override
    public void setHasPrivilege(boolean ho) {
	this.hasPrivilege = ho;
    }
    
    @Override
    public boolean getHasPrivilege() {
	return this.hasPrivilege;
    }
    
    @Override
    public String getState() throws WebserverConfigException {
	// The state query sends an empty input string to the script.
	return invokeChronosSetupCommand("formsState", "");
    }

    @Override
    public String updateConfig(String configSettings) 
	throws WebserverConfigException {
	return invokeChronosSetupCommand("formsConfig", configSettings);
    }

    // stop the Apache server immediately
    private void stop() throws WebserverConfigException {
	invokeApacheControlCommand("stop");
    }

    @Override
    public void restart() throws WebserverConfigException {
	invokeApacheControlCommand("restart");
    }
    
    @Override
    public String getHost() {
        return host;
    }
    
    @Override
    public String getFarm() {
        return null;
    }

    /**
     * Runs perl with the arguments %emd_root%/bin/chronos_setup.pl, apache, apacheRoot and the
     * action. The %perlbin% and %emd_root% tokens go to the agent unexpanded.
     */
    private String invokeChronosSetupCommand(String action, String input) throws WebserverConfigException {
	String[] args = { EMD_ROOT + CHRONOS_SETUP_CMD,
			  "apache",
			  apacheRoot,
			  action };
	return invokeAgentRemoteOp(PERL_CMD, args, input);
    }

    private void invokeApacheControlCommand(String action) throws WebserverConfigException {
	String command;
	String[] args;
	
	// Oracle HTTP Server outside an ADE view is controlled through opmnctl;
	// otherwise the Apache control script is called directly.
	if (apacheType.equals("oracle_apache") &&
	    oracleHome.trim().toLowerCase().indexOf("/ade/") < 0) {
	    // For example, action restart with home /u01/oh runs /u01/oh/opmn/bin/opmnctl with the
	    // arguments restartproc and ias-component=HTTP_Server.
	    command = oracleHome + "/opmn/bin/opmnctl";
	    args = new String[] { action + "proc", "ias-component=HTTP_Server" };
	} else {
	    // On Unix, apachectl takes the action alone. On any other platform the apache binary gets
	    // "-k" followed by the action.
	    if ("unix".equals(platformOS)) {
		command = apacheRoot + APACHE_CTRL_CMD;
		args = new String[] { action };
	    } else {
		command = apacheRoot + APACHE_CTRL_CMD_WIN;
		args = new String[] { "-k", action };
	    }
	}
	
	invokeAgentRemoteOp(command, args, "");
    }

    /**
     * Returns the command output when the exit value is 0. A nonzero exit raises
     * WebserverConfigException carrying that output, and an agent failure raises it with the
     * agent's message.
     */
    private String invokeAgentRemoteOp(String command, String[] args, String input) throws WebserverConfigException {
	int exitVal = 0;
	RemoteOperationResult result;
	try {
	    result = emdClient.remoteOperation(userName, password, command, args, input);
	    exitVal = result.getExitVal();
	    // hasPrivilege becomes true as soon as the agent accepts the operation, even if the
	    // command then exits nonzero.
	    hasPrivilege = true;
	} catch(AgentException e) {
	    // Only error id "62" clears hasPrivilege; any other agent error leaves it unchanged.
	    if (e != null && e.getErrorId() != null && e.getErrorId().equals("62")) {
		hasPrivilege = false;
	    }
	    throw new WebserverConfigException(e.getMessage());
	}
	if (exitVal != 0) {
	    throw new WebserverConfigException(result.getOutput());
	}
	return result.getOutput();
    }


    private EMDClient      emdClient;
    private String         apacheRoot;
    /**
     * The empty defaults let the version check and path building in the constructor run when the
     * query returns no row.
     */
    private String         oracleHome = "";
    private String         apacheName;
    private String         apacheType;
    private String         formsName;
    private String         formsType;
    private String         userName;
    private String         password;
    private boolean        hasPrivilege;
    private String         platformOS;
    private String         host = "";
    private String         version = "";

    private static final String PERL_CMD = "%perlbin%/perl";
    private static final String EMD_ROOT = "%emd_root%";
    private static final String CHRONOS_SETUP_CMD = "/bin/chronos_setup.pl";
    private static final String APACHE_CTRL_CMD = "/bin/apachectl";
    private static final String APACHE_CTRL_CMD_WIN = "/bin/apache";
    
    /**
     * The inner query finds the Apache target that the named Forms target reaches through a
     * supports_eum_on association and reads its home property. The outer join adds that target's
     * version property value.
     */
    private static final String GET_APACHE_PROPERTIES_SQL =
	"SELECT apache.emd_url, apache.host_name, apache.oracle_home," +
	"        atp.property_value" +
	"   FROM (SELECT t.target_guid, t.emd_url, t.host_name," +
	"                tp.property_value oracle_home" +
	"           FROM mgmt_targets t, mgmt_target_properties tp" +
	"          WHERE t.target_name = ?" +
	"            AND t.target_type = ?" +
	"            AND t.target_guid in" +
	"               (SELECT mta.assoc_target_guid" +
	"                  FROM mgmt_targets st," +
	"                       mgmt_target_assocs mta," +
	"                       mgmt_target_assoc_defs def" +
	"                 WHERE st.target_name = ?" +
	"                   AND st.target_type = ?" +
	"                   AND st.target_guid = mta.source_target_guid" +
	"                   AND mta.assoc_guid = def.assoc_guid" +
	"                   AND def.assoc_def_name = 'supports_eum_on')" +
	"            AND t.target_guid = tp.target_guid" +
	"            AND tp.property_name = ?" +
	"        ) apache, mgmt_target_properties atp" +
	"  WHERE apache.target_guid = atp.target_guid" +
	"    AND atp.property_name = ? ";
	        
}
