/*
 * Configures an Apache server through a remote management agent. The constructor reads the agent
 * URL, host, install root and version from the repository. Setup actions then run a Perl setup
 * script, and stop and restart run a control command, each through the agent's remote operation.
 * Set the user name and password before any action, since every remote call passes them. Each call
 * also updates the privilege flag, and a non-zero exit status is raised as a
 * WebserverConfigException carrying the command output.
 */
package oracle.sysman.eml.webapp.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.emd.comm.AgentException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.util.jdbc.JDBCUtil;

public class ApacheConfigUsingAgent implements WebserverConfigIntf{

    /*Agent proxy reference*/
    private EMDClient emdClient;
        
    /* Details of Apache installation which to be managed/configured*/
    private String apacheRoot;
    private String oracleHome;
    private String apacheName;  //Agent Target Name
    private String apacheType;  //Agent Target Type
    private String userName;
    private String password;
    private boolean hasPrivilege;
    private String apacheModVersion;
    private String  platformOS;
    private String host;

    
    /* Constants used by the implementation*/
    private static final String PERL_CMD = "%perlbin%/perl";
    private static final String EMD_ROOT = "%emd_root%";
    private static final String CHRONOS_SETUP_CMD = "/bin/chronos_setup.pl";
    private static final String APACHE_CTRL_CMD = "/bin/apachectl";
    private static final String APACHE_CTRL_CMD_WIN = "/bin/apache";
   
    /**
     * Joins the target row with two of its property rows: the install root, whose property name is
     * bound as parameter 3, and its version.
     */
    private static final String GET_APACHE_PROPERTIES_SQL = "SELECT t.emd_url, t.host_name, tp1.property_value, tp2.property_value " +
    "FROM mgmt_targets t, mgmt_target_properties tp1, mgmt_target_properties tp2 "+
    "WHERE t.target_name = ? AND t.target_type = ? "+
    "AND t.target_guid = tp1.target_guid AND tp1.property_name = ?" +
    "AND t.target_guid = tp2.target_guid AND tp2.property_name = 'version'";
    
    /*******************************************************************
     * Parameterized constructor which initializes the APACHE_ROOT, oracleHome, emdClient
     *
     */
    public ApacheConfigUsingAgent(String apacheName, String apacheType, OracleConnection conn) throws WebserverConfigException {
        this.apacheName = apacheName;
        this.apacheType = apacheType;

        OraclePreparedStatement stmt = null;
        ResultSet cursor = null;
        String emdUrl = "";
        
        try
        {
            String sql = GET_APACHE_PROPERTIES_SQL;
            
            stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
            stmt.setString(1, apacheName);
            stmt.setString(2, apacheType);
            // Oracle-packaged Apache targets keep their root under the OracleHome property; every
            // other type uses InstallHome.
            if(apacheType.equals("oracle_apache")) {
                stmt.setString(3,"OracleHome");
            }
            else {
                stmt.setString(3,"InstallHome");
            }
    
            cursor = stmt.executeQuery();
    
            // If several rows match, the last one wins. If none match, emdUrl stays empty, and
            // host, apacheRoot and apacheModVersion stay null.
            while(cursor.next()) {
                emdUrl = cursor.getString(1);
                host = cursor.getString(2);
                apacheRoot = cursor.getString(3);
                String apacheVersion = cursor.getString(4);
                apacheModVersion = WebappApacheConfigData.getEUMApacheModVersion(apacheType, apacheVersion);
            }
            
            // Normalized so that getHost returns an empty string instead of null when no row was
            // found.
            if (host == null)
            {
                host = "";
            }
        }
        catch(SQLException e)
        {
            throw new WebserverConfigException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(stmt, cursor);
        }

        // The agent client is built only after the statement and cursor are closed, so a failed
        // query never reaches the agent.
        emdClient = EMDClient.createRemoteEMDClient(emdUrl); 
        platformOS = WebappApacheConfigData.getPlatformOS(conn, apacheName, apacheType);
        
        if(platformOS== "windows") {
            // Backslashes become forward slashes so the root joins cleanly with the "/bin/..."
            // constants and the "/ohs" suffix.
            apacheRoot=apacheRoot.replace('\\','/');
        }     
        
        oracleHome="";
        // For Oracle-packaged Apache the stored root is the Oracle home, and the server itself
        // lives one level below. For example, "/oh" gives oracleHome "/oh" and apacheRoot
        // "/oh/ohs".
        if(apacheType.equals("oracle_apache")) {
            oracleHome = apacheRoot;      
            apacheRoot=oracleHome + "/ohs";
        }
    }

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
    public boolean getHasPrivilege()
    {
        return hasPrivilege;
    }
 
     @Override
     public String prepareForInstall() throws WebserverConfigException {
        
        return invokeChronosSetupCommand("chronosconf","");
       
     }

    @Override
    public String install() throws WebserverConfigException {
        
        return invokeChronosSetupCommand("install","");
       
    }
    
    @Override
     public String getState() throws WebserverConfigException {
        
       return invokeChronosSetupCommand("state","");
     }
    
    @Override
    public String uninstall() throws WebserverConfigException {
        // On Windows the server is stopped first, then the uninstall action runs.
        if (platformOS == "windows") {
            stop();
        }
        
        return invokeChronosSetupCommand("uninstall","");
       
    }
     
    @Override
    public String enable(String configSettings) throws WebserverConfigException  {
       
        return invokeChronosSetupCommand("enable",configSettings);
       
    }
    
    @Override
    public String disable() throws WebserverConfigException  {
       
        return invokeChronosSetupCommand("disable","");
       
    }    
    
    private void stop() throws WebserverConfigException {
        invokeApacheControlCommand("stop");
    }

    @Override
    public void restart() throws WebserverConfigException {
        invokeApacheControlCommand("restart");       
    }

    @Override
    public String getHost() {
        return this.host;
    }

    @Override
    public String getFarm() {
        return null;
    }

    /**
     * Runs the setup script under the agent root with the arguments "apache", the root, the action
     * and the mod version. The input string is passed to the agent alongside the command; only
     * enable supplies a non-empty one.
     */
    private String invokeChronosSetupCommand(String action, String input) throws WebserverConfigException 
    {
        String[] args =
          {EMD_ROOT + CHRONOS_SETUP_CMD, "apache",apacheRoot,action,apacheModVersion};
        return invokeAgentRemoteOp(PERL_CMD, args, input);
    }
    
    private void invokeApacheControlCommand(String action) throws WebserverConfigException 
    {
        String command;
        String[] args;
        // Oracle-packaged Apache whose home has no "/ade/" segment is driven through opmnctl:
        // "restart" becomes "restartproc ias-component=HTTP_Server". Other unix installs run
        // apachectl with the bare action, and the remaining platforms run apache with "-k" and the
        // action. The command output is discarded.
        if(apacheType.equals("oracle_apache") && (oracleHome.trim().toLowerCase().indexOf("/ade/") < 0))
        {
         command = oracleHome+"/opmn/bin/opmnctl";
         args = new String[] {action + "proc","ias-component=HTTP_Server"};
         
        }   
        else
        {
          if(platformOS == "unix")
          {
             command = apacheRoot + APACHE_CTRL_CMD;
             args = new String[] {action};
           }
           else 
           {  
               command = apacheRoot + APACHE_CTRL_CMD_WIN;
               args = new String[] {"-k",action};
            }
          }
              
        invokeAgentRemoteOp(command, args, "");
    }


    private String invokeAgentRemoteOp(String command, String[] args, String input) throws WebserverConfigException {

        int exitVal = 0;
        RemoteOperationResult result;
        try
        {
            result = emdClient.remoteOperation(userName, password, command, args, input);
            exitVal = result.getExitVal();
           
            // if we get here, it is assumed that an acceptable privilege
            // was used to successfully execute the command
            hasPrivilege = true;
        }
        catch(AgentException e) 
        {
            // The flag is cleared only for agent error id "62". The exception is rethrown in every
            // case, so the caller always sees the failure.
            if (e != null && e.getErrorId() != null && e.getErrorId().equals(
                "62")) 
            {
                // may be the wrong priv was use, if not the problem lies
                // somewhere else
                hasPrivilege = false;
            }
            throw new WebserverConfigException(e.getMessage());
        }
        
       
        // The flag is already true at this point, even if the command itself failed with a
        // non-zero exit value.
        if(exitVal != 0) 
        {
           
            throw new WebserverConfigException(result.getOutput());
        }
      
       
        return result.getOutput();
    }
    

}
