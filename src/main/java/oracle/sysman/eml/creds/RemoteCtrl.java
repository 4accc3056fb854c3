/*
 * Runs Perl on an agent host under given OS credentials and turns the outcome into
 * credential-check answers: a boolean, a token list or a CredsException. An EMDClient for a target
 * comes from the fixed SA_EMD_URL, a name/type lookup or the repository URL. The Perl program is
 * sent on stdin with "-" as the first argument. Host checks send a script that only exits, Oracle
 * home checks call dirPermission, and DBA checks read a Perl file, append a testLocalConnection
 * call and test its printed value. Each @Deprecated overload delegates with a null PDPRuntime, and
 * the CredentialsBean variants throw model-package exceptions keyed by PrefCredsMsg.
 */
package oracle.sysman.eml.creds;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.comm.RemoteOperationException;
import oracle.sysman.emSDK.emd.comm.RemoteOperationInputStream;
import oracle.sysman.emSDK.emd.comm.RemoteOperationResult;
import oracle.sysman.emSDK.model.creds.CredentialsBean;
import oracle.sysman.emSDK.model.creds.CredsException;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RemoteCtrl
{
  /**
   * Shared by every caller in the JVM: once set non-null, createRemoteEMDClient uses this URL for
   * every target and ignores the target name and type.
   */
  public static String SA_EMD_URL;
  /**
   * Put under all four PDPRuntime element keys when setPDPRuntimeTrusted builds the
   * trusted-runtime request.
   */
  private static final String PREF_CRED_PDP_RT_HEADER = "PREF_CRED";

  /**
   * Chunk size in chars for each read in getFileContent; a file larger than this is read over
   * several loop passes.
   */
  public static final int READ_FILE_BUFFERSIZE = 32768;
  /**
   * Script file name appended to the servlet-derived Perl directory when isOSAuthenticated builds
   * the DBA check script path.
   */
  public static final String CLONE_UTIL_10_2_PL = "clone_util_10_2.pl";
  /**
   * Property names matched against MGMT_TARGET_PROPERTIES rows of type INSTANCE to find a target's
   * Oracle home and SID.
   */
  public static final String ORACLE_HOME = "OracleHome";
  public static final String SID = "SID";

  /**
   * Logger shared by all methods; debug messages are built only when debug is enabled, errors are
   * always logged.
   */
  public static final Log4jLogger m_log = Log4jLogger.getInstance("eml.creds");

  /**
   * Not synchronized and never cleared here; passing null restores per-target resolution in
   * createRemoteEMDClient.
   */
  public static void setSAEmdUrl(String val)
  {
    SA_EMD_URL = val;
  }


  /**
   * Resolves a client in a fixed order: the static URL, then the name/type lookup, then the
   * repository URL. The bundle supplies the messages for the exceptions thrown when a target
   * cannot be resolved.
   */
  public static EMDClient createRemoteEMDClient(Connection repconn, String targetname, String targettype,
      ResourceBundle bundle) throws CredsException, SQLException 
  {
    // The static URL short-circuits everything, so repconn, targetname and targettype may be null
    // on this path.
    if (SA_EMD_URL != null)
    {
      return EMDClient.createRemoteEMDClient(SA_EMD_URL);
    }
    else
    {
      // Both lookups below need name and type, so a missing one fails early with the generic
      // remote operation error.
      if (targetname == null || targettype == null)
      {
        throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
      }

      // A null client here is not an error; it only means the repository must be asked for the
      // agent URL.
      EMDClient client = EMDClient.createRemoteEMDClient(targetname, targettype);

      if (client != null)
        return client;
      
      // do it the hard way
      String url = getEmdURL(repconn, targetname, targettype);
      // No MGMT_TARGETS row, or a row with a null emd_url, ends here with a message naming the
      // target, e.g. args {"db1","oracle_database"} filled into NO_EMD_ERROR.
      if (url == null)
      {
        Object args[] = { targetname, targettype };
        String msg = MessageFormat.format(bundle.getString("NO_EMD_ERROR"), args);
        throw new CredsException(msg);
      }
      
      return EMDClient.createRemoteEMDClient(url);
    }
  } //createRemoteEMDClient

  /*
   * Returns the EMD URL of this target or null if it cannot be found
   */
  public static String getEmdURL(Connection conn, String targetName, String targetType)
                                                                                       throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    // Bound parameters keep target names containing quotes from altering the query text.
    String sql = "SELECT emd_url FROM MGMT_TARGETS WHERE target_name = ? AND target_type = ? ";
    String emd_url = null;

    try
    {
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, targetName);
      stmt.setString(2, targetType);

      rs = stmt.executeQuery();
      // Only the first matching row is read; name and type together are expected to identify one
      // target.
      if (rs.next())
      {
        emd_url = rs.getString(1);
      }

    }
    finally
    {
      // Closing in finally releases the statement and result set even when the query throws
      // SQLException.
      JDBCUtil.close(stmt, rs);
    }

    return emd_url;
  }


  /*
   * performs remote operation.
   */
  @Deprecated
  public static RemoteOperationResult remoteOp(Connection repconn, String target, String type,
      String username, String password, String command, String[] args, String stdin, ResourceBundle bundle) throws CredsException, SQLException
  {
	  // Delegates with a null PDPRuntime, for which setPDPRuntimeTrusted does nothing.
	  return remoteOp( repconn,  target,  type,
			   username,  password,  command,  args,  stdin,  bundle,
			   (PDPRuntime)null); 
  };
  
  /**
   * Resolves the agent client for the target, then runs the command through the EMDClient
   * overload, which never throws and reports failures as a result with exit value -1.
   */
  public static RemoteOperationResult remoteOp(Connection repconn, String target, String type,
    String username, String password, String command, String[] args, String stdin, ResourceBundle bundle, oracle.sysman.emSDK.emd.comm.PDPRuntime pdpRuntime) throws CredsException, SQLException
  {
    EMDClient client = createRemoteEMDClient(repconn, target, type, bundle);

    // A null client yields a null result; callers such as verifyHostCredentials and runPerlScript
    // turn null into REMOTE_OP_ERROR.
    if (client == null)
      return null;
    
    //--- initialize PDPRuntime
    setPDPRuntimeTrusted(pdpRuntime);

    return remoteOp(client, username, password, command, args, stdin, pdpRuntime);
  } //remoteOp

  @Deprecated
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request,
    String target, String type, String[] creds, String oracleHome, String oracleSid, ResourceBundle bundle) throws SQLException, CredsException
  {
	  return verifyDBACredentials( repconn,  request,
			   target,  type,  creds,  oracleHome,  oracleSid,  bundle,
			   (PDPRuntime)null); 
  }
  /**
   * Passes a null Perl path, so the 10-argument overload derives the script location from the
   * request's servlet context whenever a request is given.
   */
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request,
    String target, String type, String[] creds, String oracleHome, String oracleSid,
    ResourceBundle bundle,PDPRuntime pdpRuntime) throws SQLException, CredsException
  {
    String omsPerlPath = null;
    return verifyDBACredentials(repconn, request, target, type, creds, oracleHome, oracleSid,bundle,pdpRuntime, omsPerlPath );
  }
  
  /**
   * Returns true only when the Perl check ran, its error slot is empty and the printed value (list
   * index 3) is present and differs from "NOK". IOException from reading the script file gives
   * false, while CredsException from the remote run propagates to the caller.
   */
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request, String target,
      String type, String[] creds, String oracleHome, String oracleSid,
      ResourceBundle bundle,PDPRuntime pdpRuntime, String omsPerlPath) throws SQLException, CredsException
  {
    setPDPRuntimeTrusted(pdpRuntime);
    ArrayList params = new ArrayList();
    Hashtable hostInfo = new Hashtable();

    try
    {
      // step 1. determine if the user is the oracle owner on the agent
      // by trying to connect to the database from the host location
      if (request != null && omsPerlPath == null)
      {
        // Both branches pass empty strings as source DB username and password, so the Perl
        // variables holding them are empty literals.
        params = isOSAuthenticated(repconn, target, type, creds[0],
          creds[1], oracleHome, oracleSid, "", "", bundle, request,pdpRuntime);
      }
      else
      {
        // Taken when a Perl path is given or no request exists; the path is then used as the
        // script file itself.
        params = isOSAuthenticated(repconn, target, type, creds[0],
          creds[1], oracleHome, oracleSid, "", "", bundle, request,pdpRuntime, omsPerlPath);
      } 
    }
    catch (IOException e)
    {
      // A missing or unreadable script file is treated as a failed check, not as an exception.
      if (m_log.isDebugEnabled()) m_log.debug("Unable to open " + CLONE_UTIL_10_2_PL + ": "+ e.toString());

      return false;
    }

    // List layout from runPerlScript: exit value, severity, error message, then script output
    // entries.
    String exitVal = (String) params.get(0);
    String severity = (String) params.get(1);
    String errMsg = (String) params.get(2);

    // if somehow an error occured attempting to run
    // clone_util_10_2.pl script we should break out of
    // this logic and avoid the exception that will be thrown when
    // attempting to get the result which doesn't exist

    if (errMsg.length() != 0)
    {
      return false;
    }

    // check if user is dba
    String dbaMember = "NOK";
    // With no output delimiter the output is a single entry, so index 3 holds the whole printed
    // text when present.
    if (params.size() >= 4)
    {
      dbaMember = (String) params.get(3);
    }
    // Any printed value other than "NOK", including an empty string, counts as DBA membership.
    if (dbaMember != null && !dbaMember.equals("NOK"))
    {
      return true;
    }
    return false;
  }

  /**
   * Same decision as the public 10-argument overload, but always reads the script from omsPerlPath
   * and runs through runPerlScriptA, so no servlet request or bundle is involved.
   */
  private static boolean verifyDBACredentialsA(OracleConnection repconn,
                                               String target,
                                               String type, String[] creds,
                                               String oracleHome, String oracleSid,
                                               PDPRuntime pdpRuntime, String omsPerlPath) 
  throws SQLException, oracle.sysman.emSDK.model.creds.CredsException
  {
      setPDPRuntimeTrusted(pdpRuntime);
      ArrayList params = new ArrayList();
      new Hashtable();

      try
      {
        // step 1. determine if the user is the oracle owner on the agent
        // by trying to connect to the database from the host location
        params = isOSAuthenticatedA(repconn, target, type, creds[0],
                                   creds[1], oracleHome, oracleSid, "", "",
                                   pdpRuntime, omsPerlPath);
      }
      catch (IOException e)
      {
        if (m_log.isDebugEnabled()) m_log.debug("Unable to open " + CLONE_UTIL_10_2_PL + ": "+ e.toString());

        return false;
      }

      String exitVal = (String) params.get(0);
      String severity = (String) params.get(1);
      String errMsg = (String) params.get(2);

      // if somehow an error occured attempting to run
      // clone_util_10_2.pl script we should break out of
      // this logic and avoid the exception that will be thrown when
      // attempting to get the result which doesn't exist

      if (errMsg.length() != 0)
      {
        return false;
      }

      // check if user is dba
      String dbaMember = "NOK";
      // As in the public variant, a list shorter than four entries leaves dbaMember at "NOK" and
      // the check fails.
      if (params.size() >= 4)
      {
        dbaMember = (String) params.get(3);
      }
      if (dbaMember != null && !dbaMember.equals("NOK"))
      {
        return true;
      }
      return false;
  }
  
  @Deprecated
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request,
    String target, String type, String[] creds, ResourceBundle bundle) throws SQLException, CredsException
  {
	  return verifyDBACredentials( repconn,  request,
			     target,  type,  creds,  bundle,
			     (PDPRuntime)null); 
  }
  /**
   * Supplies a null Perl path so the request-based path derivation applies when a request is
   * given.
   */
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request,
      String target, String type, String[] creds, ResourceBundle bundle, PDPRuntime pdpRuntime) throws SQLException, CredsException
    {
      String omsPerlPath = null;
      return verifyDBACredentials(repconn, request, target, type, creds, bundle,pdpRuntime, omsPerlPath);
    }
  /**
   * Looks up the target's Oracle home and SID in the repository, then delegates to the overload
   * taking them explicitly. A null connection returns false before any query runs.
   */
  public static boolean verifyDBACredentials(OracleConnection repconn, HttpServletRequest request,
    String target, String type, String[] creds, ResourceBundle bundle, PDPRuntime pdpRuntime, String omsPerlPath) throws SQLException, CredsException
  {
    String oracleHome = null;
    String oracleSid = null;
    String emdUrl = null;
    if (repconn == null)
    {
      return false;
    }

    setPDPRuntimeTrusted(pdpRuntime);
    // Joins each target with its INSTANCE properties; only the OracleHome and SID rows are used,
    // other properties are skipped.
    String sql = "SELECT property_name, property_value "
                +  "  FROM mgmt_targets t, mgmt_target_properties p "
                +  " WHERE t.target_name = ? "
                +  "   AND t.target_type = ? "
                +  "   AND p.property_type = 'INSTANCE' "
                +  "  AND p.target_guid = t.target_guid";


    ResultSet rs = null;
    PreparedStatement stmt = null;

    try
    {
      stmt = repconn.prepareStatement(sql);

      stmt.setString(1, target);
      stmt.setString(2, type);
      rs = stmt.executeQuery();

      // If a property appears more than once the last row read wins; a missing property leaves the
      // value null and it is passed on as null.
      while (rs.next())
      {
        String propName = rs.getString(1);
        String propValue = rs.getString(2);

        if (ORACLE_HOME.equals (propName))
        {
          oracleHome = propValue;
        }
        else if (SID.equals (propName))
        {
          oracleSid = propValue;
        }
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    // With a request and no path, the 9-argument overload derives the script path from the servlet
    // context; otherwise the given path is passed through unchanged.
    if (request != null && omsPerlPath == null)
    {
      return verifyDBACredentials(repconn, request, target, type, creds, oracleHome, oracleSid,bundle, pdpRuntime);
    }
    else// if OMS Perl Path is explicitly provided 
    { 
      return verifyDBACredentials(repconn, request, target, type, creds, oracleHome, oracleSid,bundle, pdpRuntime, omsPerlPath);
    }
  }

  /**
   * Repository lookup of Oracle home and SID for the bean-based checks; returns false on a null
   * connection, like the public variant.
   */
  private static boolean verifyDBACredentialsA(OracleConnection repconn, String target,
                                               String type, String[] creds,
                                               PDPRuntime pdpRuntime, String omsPerlPath)
  throws SQLException, oracle.sysman.emSDK.model.creds.CredsException
  {
      String oracleHome = null;
      String oracleSid = null;
      new String();
      if (repconn == null)
      {
        return false;
      }

      setPDPRuntimeTrusted(pdpRuntime);
      String sql = "SELECT property_name, property_value "
                   +  "  FROM mgmt_targets t, mgmt_target_properties p "
                   +  " WHERE t.target_name = ? "
                   +  "   AND t.target_type = ? "
                   +  "   AND p.property_type = 'INSTANCE' "
                   +  "  AND p.target_guid = t.target_guid";


      ResultSet rs = null;
      PreparedStatement stmt = null;

      try
      {
        stmt = repconn.prepareStatement(sql);

        stmt.setString(1, target);
        stmt.setString(2, type);
        rs = stmt.executeQuery();

        while (rs.next())
        {
          String propName = rs.getString(1);
          String propValue = rs.getString(2);

          if (ORACLE_HOME.equals(propName))
          {
            oracleHome = propValue;
          }
          else if (SID.equals(propName))
          {
            oracleSid = propValue;
          }
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }

      // Hands the looked-up home and SID, which may be null, to the private check that reads the
      // script from omsPerlPath.
      return verifyDBACredentialsA(repconn, target, type, creds, oracleHome, oracleSid, pdpRuntime, omsPerlPath);
  }
  
  @Deprecated
  public static void verifyHostCredentials(OracleConnection repconn,
      HttpServletRequest request, String target, String type, String[] creds,
      ResourceBundle bundle) throws SQLException, CredsException
  {
    verifyHostCredentials( repconn,  request,
        target,  type,  creds,  bundle,
        (PDPRuntime)null); 
  }  
    /**
     * Succeeds silently when the agent can run a Perl process as creds[0] with password creds[1];
     * every failure is reported by throwing CredsException.
     */
    public static void verifyHostCredentials(OracleConnection repconn,
    HttpServletRequest request, String target, String type, String[] creds,
    ResourceBundle bundle, PDPRuntime pdpRuntime) throws SQLException, CredsException
  {
    setPDPRuntimeTrusted(pdpRuntime);
    RemoteOperationResult result;
    // The %perlbin% token is left for the agent to expand to its Perl location; it is not
    // substituted here.
    String command = "%perlbin%/perl";
    // Perl reads its program from stdin when given "-"; the username after it becomes an unused
    // script argument.
    String args[] =
    { "-", creds[0] };
    // The script does nothing but exit 0, so a non-zero result can only come from starting the
    // process or from the agent.
    String stdin = "exit(0);\n";

    result = remoteOp(repconn, target, type, creds[0], creds[1], command,
      args, stdin, bundle, pdpRuntime);

    // Reached when remoteOp could not obtain a client; every other failure arrives as a result
    // with exit value -1.
    if (result == null)
    {
      throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
    }

    int exitval = result.getExitVal();

    if (exitval != 0)
    {
      String errmsg = result.getOutput();

      // a communication error without a message is reported as a failed remote operation
      if (errmsg == null)
      {
        throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
      }
      // process exit codes 6 and 7 are reported as bad host credentials
      if (errmsg.startsWith("Error from external process: ")
          && (errmsg.endsWith(" 6") || errmsg.endsWith(" 7")))
      {
        // Example: output "Error from external process: ... 6" maps to the localized
        // bad-credentials message; other failures carry the raw output as the message.
        throw new CredsException(bundle.getString("BAD_HOST_CREDENTIALS_ERROR"));
      }
      else
      {
        throw new CredsException(result.getOutput());
      }
    }
  }

  @Deprecated
  public static boolean verifyOHCredentials(OracleConnection repconn,
      HttpServletRequest request, String target, String type, String ohome,
      String[] creds, ResourceBundle bundle) throws SQLException, CredsException {
        return verifyOHCredentials(repconn,  request,  target,  type,  ohome,
            creds,  bundle, (PDPRuntime)null);
  }
  /**
   * Returns true only when the agent-side script prints exactly "OK" for the directory check on
   * ohome; remote failures throw CredsException as in verifyHostCredentials.
   */
  public static boolean verifyOHCredentials(OracleConnection repconn,
      HttpServletRequest request, String target, String type, String ohome,
      String[] creds, ResourceBundle bundle,PDPRuntime pdpRuntime) throws SQLException, CredsException
  {
    setPDPRuntimeTrusted(pdpRuntime);
    RemoteOperationResult result;
    String command = "%perlbin%/perl";
    String args[] =
    { "-", ohome };
    // Loads db_common.pl from the agent's EMDROOT, runs dirPermission on the home passed as the
    // first argument and prints its result as the whole output.
    String stdin = "require \"$ENV{EMDROOT}/sysman/admin/scripts/db/db_common.pl\";\n$dba = dirPermission($ARGV[0]);\nprint $dba;\nexit(0);\n";

    result = remoteOp(repconn, target, type, creds[0], creds[1], command,
      args, stdin, bundle, pdpRuntime);

    if (result == null)
    {
      throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
    }

    int exitval = result.getExitVal();

    if (exitval != 0)
    {
      String errmsg = result.getOutput();

      if (errmsg == null)
      {
        throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
      }
      // process exit codes 6 and 7 are reported as bad host credentials
      if (errmsg.startsWith("Error from external process: ")
          && (errmsg.endsWith(" 6") || errmsg.endsWith(" 7")))
      {
        throw new CredsException(bundle.getString("BAD_HOST_CREDENTIALS_ERROR"));
      }
      else
      {
        throw new CredsException(result.getOutput());
      }
    }

    // The match is exact and case-sensitive, so output such as "OK\n" or "ok" yields false.
    if (result.getOutput().equals("OK"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  @Deprecated
  public static ArrayList isOSAuthenticated(Connection repConn,
    String targetName, String targetType, String username, String password,
    String oracleHome, String oracleSid, String sourceDBUsername,
    String sourceDBPassword, ResourceBundle bundle, HttpServletRequest request) throws SQLException, CredsException, IOException
  {
	return isOSAuthenticated( repConn,  targetName,  targetType,  username,  password , oracleHome, oracleSid,  sourceDBUsername, sourceDBPassword, bundle, request,(PDPRuntime)null);
  }
    
  public static ArrayList isOSAuthenticated(Connection repConn,
    String targetName, String targetType, String username, String password,
    String oracleHome, String oracleSid, String sourceDBUsername,
    String sourceDBPassword, ResourceBundle bundle, HttpServletRequest request,PDPRuntime pdpRuntime) throws SQLException, CredsException, IOException
  {
    return isOSAuthenticated ( repConn,  targetName,  targetType,  username,  password,
    		 oracleHome,  oracleSid,  sourceDBUsername,
             sourceDBPassword,  bundle,  request, pdpRuntime, (String)null);
  }
  
  
  /**
   * Builds the DBA check script from the Perl file plus a few appended lines and runs it on the
   * target host as the given OS user. The returned list is the one runPerlScript builds.
   */
  public static ArrayList isOSAuthenticated(Connection repConn,
    String targetName, String targetType, String username, String password,
    String oracleHome, String oracleSid, String sourceDBUsername,
    String sourceDBPassword, ResourceBundle bundle, HttpServletRequest request,PDPRuntime pdpRuntime, String omsPerlPath) throws SQLException, CredsException, IOException
  {
    setPDPRuntimeTrusted(pdpRuntime);
    String clone_util_10_2 = "";

    // The servlet-derived path is the web application's WEB-INF/perl directory with the script
    // file name appended; a supplied omsPerlPath is used as is, so it must name the file.
    if (request != null && omsPerlPath==null)
    {
      clone_util_10_2 = getOMSPerlPath(
        request.getSession().getServletContext(), null)
                        + System.getProperty("file.separator")
                        + CLONE_UTIL_10_2_PL;
    }
    else
    {
      clone_util_10_2 = omsPerlPath;
    }

    // getFileContent ends the text with a newline, so the appended Perl statements start on a new
    // line after the file's last line.
    String clone_util_10_2_pl = getFileContent(clone_util_10_2);

    // Username and password go in as escaped double-quoted literals, while home and SID come
    // through the argument list, where Perl sees them as $ARGV[0] and $ARGV[1].
    String script =
      clone_util_10_2_pl
      + "my $oracleHome = $ARGV[0];\n"
      + "my $oracleSid = $ARGV[1];\n"
      + "my $sourceDBUserName = \"" + escapePerlString(sourceDBUsername) + "\";\n"
      + "my $sourceDBPassword = \"" + escapePerlString(sourceDBPassword) + "\";\n"
      + "my $retVal = "
      + "testLocalConnection($oracleHome, $oracleSid,"
      + " $sourceDBUserName, $sourceDBPassword);\n" + "print \"$retVal\";\n"
      + "exit 0;\n";

    // runPerlScript places "-" before these, shifting them to ARGV positions 0 and 1 for the stdin
    // program.
    String[] arguments =
    { oracleHome, oracleSid };
    String outputDelimeter = null;

    // A null delimiter keeps the printed value whole as a single list entry after the three status
    // entries.
    ArrayList params = runPerlScript(repConn, targetName, targetType, username,
                                     password, script, arguments,
                                     outputDelimeter, bundle);

    return params;
  }
  
  /**
   * Bean-path copy of isOSAuthenticated that always reads the script from omsPerlPath and runs it
   * through runPerlScriptA.
   */
  private static ArrayList isOSAuthenticatedA(Connection repConn, 
                                              String targetName, 
                                              String targetType, 
                                              String username, 
                                              String password,
                                              String oracleHome, 
                                              String oracleSid, 
                                              String sourceDBUsername,
                                              String sourceDBPassword, 
                                              PDPRuntime pdpRuntime, 
                                              String omsPerlPath) throws SQLException, oracle.sysman.emSDK.model.creds.CredsException, IOException
  {
      setPDPRuntimeTrusted(pdpRuntime);
      String clone_util_10_2 = "";
      clone_util_10_2 = omsPerlPath;
      
      String clone_util_10_2_pl = getFileContent(clone_util_10_2);

      String script = clone_util_10_2_pl + "my $oracleHome = $ARGV[0];\n" + 
          "my $oracleSid = $ARGV[1];\n" + "my $sourceDBUserName = \"" + escapePerlString(sourceDBUsername) + 
          "\";\n" + "my $sourceDBPassword = \"" + escapePerlString(sourceDBPassword) + "\";\n" + 
          "my $retVal = testLocalConnection($oracleHome, $oracleSid, $sourceDBUserName, $sourceDBPassword);\n" + 
          "print \"$retVal\";\n" + "exit 0;\n";

      String[] arguments = { oracleHome, oracleSid };
      String outputDelimeter = null;

      ArrayList params = runPerlScriptA(repConn, targetName, targetType, 
                                        username, password, script, arguments, 
                                        outputDelimeter, pdpRuntime);

    return params;
  }

  // escapes a value for use inside a Perl double-quoted string literal
  private static String escapePerlString(String value)
  {
    // Null passes through unchanged; the callers here pass empty strings.
    if (value == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (char c : value.toCharArray())
    {
      // Backslash, double quote, dollar and at sign are the characters that end or interpolate in
      // a Perl double-quoted string, e.g. a"b$c becomes a\"b\$c.
      if (c == '\\' || c == '"' || c == '$' || c == '@')
      {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Reads the whole file into one string and appends a newline. A missing file makes the
   * FileReader constructor throw FileNotFoundException, an IOException, before any reading starts.
   */
  public static String getFileContent(String fileName) throws IOException
  {

    StringBuffer buffer = new StringBuffer();
    FileReader fileReader = new FileReader(fileName);

    char[] array = new char[READ_FILE_BUFFERSIZE];
    int len = 0;
    int total = 0;

    try
    {
      // read returns -1 only at end of file; a return of 0 appends nothing and the loop continues.
      while ((len = fileReader.read(array, 0, READ_FILE_BUFFERSIZE)) >= 0)
      {
        buffer.append(array, 0, len);
        total += len;
      }
    }
    finally
    {
      fileReader.close();
    }

    // total equals the number of chars appended, so the buffer length matches the text read.
    buffer.setLength(total);

    // append a trailing newline
    return buffer.toString() + "\n";
  }

  /**
   * Builds WEB-INF/perl plus any subcomponents with the platform separator and maps it to a
   * filesystem path through the servlet context. Example on Unix: comps {"db","x.pl"} gives
   * /WEB-INF/perl/db/x.pl before mapping.
   */
  public static String getOMSPerlPath(ServletContext context, String[] comps)
  {
    String sep = System.getProperty("file.separator");
    String path = sep + "WEB-INF" + sep + "perl";

    if (comps != null && comps.length > 0)
    {
      for (int i = 0; i < comps.length; i++)
      {
        path += sep + comps[i];
      }
    }

    return context.getRealPath(path);
  }

  @Deprecated
  public static ArrayList runPerlScript(Connection repConn,
    String targetName, String targetType, String username, String password,
    String script, String[] arguments, String outputDelimeter,
    ResourceBundle bundle) throws SQLException, CredsException
  {
	    return runPerlScript(repConn, targetName, targetType, username, password,
	      script, arguments, outputDelimeter, bundle,(PDPRuntime)null);
  }
  
  /**
   * Runs a Perl program fed on stdin with the given arguments on the target host and returns [exit
   * value, severity, error message, output entries...]. Remote failures are thrown as
   * CredsException rather than returned in the list.
   */
  public static ArrayList runPerlScript(Connection repConn,
    String targetName, String targetType, String username, String password,
    String script, String[] arguments, String outputDelimeter,
    ResourceBundle bundle,PDPRuntime pdpRuntime) throws SQLException, CredsException
  {
    ArrayList params = new ArrayList();
    EMDClient client = null;
    RemoteOperationResult result = null;
    String command = null;
    String[] args = null;
    String errMsg = null;
    String severity = null;
    String stdin = null;
    int exitVal = -1;
    ArrayList retVals = null;
    setPDPRuntimeTrusted(pdpRuntime);
    
    // first fill up stdin with the perl script
    stdin = script;

    // now fill up command
    command = "%perlbin%/perl";

    // Arguments are shifted one position so "-" comes first and tells Perl to take its program
    // from stdin.
    if (arguments != null && arguments.length > 0)
    {
      // next fill up args
      args = new String[arguments.length + 1];

      // first stdin is represented by '-' in the argument list
      args[0] = "-";

      for (int i = 0; i < arguments.length; i++)
      {
        args[i + 1] = arguments[i];
      }
    }
    else
    {
      // With no arguments the argument array holds a single empty string and no "-".
      args = new String[1];
      args[0] = "";
    }

    // finally run the command
    result = remoteOp(repConn, targetName, targetType, username, password,
      command, args, stdin, bundle, pdpRuntime);

    if (result == null)
    {
      throw new CredsException(bundle.getString("REMOTE_OP_ERROR"));
    }
    
    

    // error handling

    // remote op failures are reported with exit value -1
    exitVal = result.getExitVal();

    // remoteOp has already mapped positive exit codes to -1, so any non-zero value here is a
    // failure.
    if (result.getExitVal() != 0)
    {
      String error = result.getOutput();

      if (error != null)
      {
        // log entry to provide meaningful information as to
        // which user name was attempted
        if (error.indexOf("Invalid username") > 0)
        {
          // indexOf > 0 only matches text that does not start the message; a message beginning
          // with it falls through to the general branch, which also throws with the raw message.
          m_log.error("Operation failed: " + error);
          throw new CredsException(error);
        }
        
        // if NMO is not setuid-root, guide the customer
        if ( error.indexOf("NMO not setuid-root")>0)
        {
          // This failure is logged with guidance text but thrown with an empty message, so callers
          // see no error detail.
          m_log.error("Operation failed : " + error + 
              " Please consult your system administrator. " +
              "On a Unix install, a process is called nmo " +
              "which lives in $ORACLE_HOME/bin directory of the Agent install. "+
              "The nmo must be setuid root before it can be used successfully.");
          throw new CredsException("");
        }
        
        m_log.error("Operation failed : " + error);
        throw new CredsException(error);
      }
      else
      {
        // A failure without any output text is reported as bad host credentials.
        throw new CredsException(bundle.getString("BAD_HOST_CREDENTIALS_ERROR"));
      }
    }

    retVals = new ArrayList();

    // With a delimiter the output is split by getTokens, e.g. output "a|b" with "|" yields entries
    // "a" and "b".
    if (outputDelimeter != null)
    {
      retVals = getTokens(result.getOutput(), outputDelimeter);
    }
    else
    {
      retVals.add(result.getOutput());
    }

    // Only reached on success, so the first entry is always "0"; severity and errMsg are never
    // assigned here and become empty strings. Example full list: ["0", "", "", "a", "b"].
    params.add((new Integer(exitVal)).toString());
    params.add((severity == null) ? "" : severity);
    params.add((errMsg == null) ? "" : errMsg);

    for (int i = 0; i < retVals.size(); i++)
    {
      params.add(retVals.get(i));
    }

    return params;
  }

  /**
   * Same stdin script runner as runPerlScript, but the client comes straight from the name/type
   * lookup, without the static URL or repository fallback, and errors are thrown as model-package
   * CredsException with PrefCredsMsg keys.
   */
  public static ArrayList runPerlScriptA(Connection repConn,
                                         String targetName, 
                                         String targetType, 
                                         String username, 
                                         String password,
                                         String script, 
                                         String[] arguments, 
                                         String outputDelimeter,
                                         PDPRuntime pdpRuntime) throws SQLException, oracle.sysman.emSDK.model.creds.CredsException
  {

      ArrayList params = new ArrayList();
      EMDClient client = null;
      RemoteOperationResult result = null;
      String command = null;
      String[] args = null;
      String errMsg = null;
      String severity = null;
      String stdin = null;
      int exitVal = -1;
      ArrayList retVals = null;
      setPDPRuntimeTrusted(pdpRuntime);

      // first fill up stdin with the perl script
      stdin = script;

      // now fill up command
      command = "%perlbin%/perl";

      if (arguments != null && arguments.length > 0)
      {
        // next fill up args
        args = new String[arguments.length + 1];

        // first stdin is represented by '-' in the argument list
        args[0] = "-";

        for (int i = 0; i < arguments.length; i++)
        {
          args[i + 1] = arguments[i];
        }
      }
      else
      {
        args = new String[1];
        args[0] = "";
      }

      // finally run the command
      EMDClient clientEmd = EMDClient.createRemoteEMDClient(targetName, targetType);
      
      // Uses the EMDClient overload, which turns communication errors into results with exit value
      // -1 instead of throwing.
      result = remoteOp(clientEmd, username, password, command, args, stdin,
                        pdpRuntime);

      if (result == null)
      {
        // A null result raises the PrefCredsMsg key REMOTE_OP_ERROR instead of a bundle message,
        // as do the other keyed errors below.
        throw new oracle.sysman.emSDK.model.creds.CredsException(PrefCredsMsg.class.getName(), "REMOTE_OP_ERROR");
      }

      // error handling

      // remote op failures are reported with exit value -1
      exitVal = result.getExitVal();

      if (result.getExitVal() != 0)
      {
        String error = result.getOutput();

        if (error != null)
        {
          // log entry to provide meaningful information as to
          // which user name was attempted
          if (error.indexOf("Invalid username") > 0)
          {
            m_log.error("Operation failed: " + error);
            throw new oracle.sysman.emSDK.model.creds.CredsException(error);
          }

          // if NMO is not setuid-root, guide the customer
          if (error.indexOf("NMO not setuid-root") > 0)
          {
            m_log.error("Operation failed : " + error +
                        " Please consult your system administrator. " +
                        "On a Unix install, a process is called nmo " +
                        "which lives in $ORACLE_HOME/bin directory of the Agent install. " +
                        "The nmo must be setuid root before it can be used successfully.");
            throw new oracle.sysman.emSDK.model.creds.CredsException("");
          }

          m_log.error("Operation failed : " + error);
          throw new oracle.sysman.emSDK.model.creds.CredsException(error);
        }
        else
        {
            throw new oracle.sysman.emSDK.model.creds.CredsException(PrefCredsMsg.class.getName(), "BAD_HOST_CREDENTIALS_ERROR");
        }
      }

      retVals = new ArrayList();

      if (outputDelimeter != null)
      {
        retVals = getTokens(result.getOutput(), outputDelimeter);
      }
      else
      {
        retVals.add(result.getOutput());
      }

      params.add((new Integer(exitVal)).toString());
      params.add((severity == null) ? "" : severity);
      params.add((errMsg == null) ? "" : errMsg);

      for (int i = 0; i < retVals.size(); i++)
      {
        params.add(retVals.get(i));
      }

      return params;
  }
  

  /**
   * Splits tStr at each occurrence of the delimiter, trimming every token. Example: "a, b,,c" with
   * "," gives ["a", "b", "", "c"], and "a," gives just ["a"] because an empty remainder adds
   * nothing.
   */
  public static ArrayList getTokens(String tStr, String tDelimiter)
  {
    ArrayList tokens = new ArrayList();
    String token = null;
    int foundIdx = 0;
    int startIdx = 0;

    int delLen = 0;

    // Null or empty input returns an empty list, not a list holding one empty token.
    if (tStr == null || tStr.length() == 0)
    {
      return tokens;
    }

    // A null delimiter falls back to a single space.
    if (tDelimiter == null)
    {
      tDelimiter = " ";
    }

    try
    {
      delLen = tDelimiter.length();
      foundIdx = tStr.indexOf(tDelimiter);

      while (foundIdx != -1)
      {
        // A delimiter at the start gives an empty token, so ",x" yields ["", "x"].
        if (foundIdx == 0)
        {
          token = "";
        }
        else
        {
          token = tStr.substring(0, foundIdx).trim();
        }

        tokens.add(token);
        startIdx = foundIdx + delLen;

        // When the delimiter ends the string the remainder becomes empty, which ends the loop and
        // adds no trailing token.
        if (startIdx < tStr.length())
        {
          tStr = tStr.substring(startIdx, tStr.length());
        }
        else
        {
          tStr = "";
        }

        foundIdx = tStr.indexOf(tDelimiter);
      }

      // Text after the last delimiter, or the whole string when no delimiter occurs, becomes the
      // final trimmed token.
      if (tStr.length() > 0)
      {
        tokens.add(tStr.trim());
      }

    }
    catch (NullPointerException e)
    {
      // ignore -- let calling routine cope with the problem
    }

    return tokens;
  }

  /*
   * performs remote operation.
   */
  @Deprecated
  public static RemoteOperationResult remoteOp(EMDClient client,
    String username, String password, String command, String[] args,
    String stdin)
  {
	  return remoteOp( client,
			   username,  password,  command,  args,
			   stdin, (PDPRuntime)null) ;
  }

  /**
   * Runs the command through the given client and never throws for remote failures: it returns a
   * RemoteOperationResult whose exit value is 0 on success or -1 on failure, with the error text
   * as output.
   */
  public static RemoteOperationResult remoteOp(EMDClient client,
    String username, String password, String command, String[] args,
    String stdin, PDPRuntime pdpRuntime)
  {
    RemoteOperationResult result = null;
    String errMsg = null;
    int exitVal = -1;
    setPDPRuntimeTrusted(pdpRuntime);
    
    try
    {
      // The PDPRuntime is passed to the agent call as received.
      result = client.remoteOperation(username, password, command, args,
        stdin, pdpRuntime);

      // map any positive exit value to -1
      if (result.getExitVal() > 0)
      {
        result.setExitVal(exitVal);
      }
    }
    catch (CommException e)
    {
      errMsg = e.getMessage();
      // Communication errors keep their message as the result output with exit value -1.
      result = new RemoteOperationResult(errMsg, exitVal);
    }
    catch (RemoteOperationException e)
    {
      // The agent-reported error text is trimmed, so outputs such as "Error from external process:
      // ... 6" keep the trailing code that callers match with endsWith.
      errMsg = e.getErrMsg().trim();
      result = new RemoteOperationResult(errMsg, exitVal);
    }
    catch (Exception e)
    {
      errMsg = e.getMessage();

      // no message available: report an unknown connection error
      if (errMsg == null)
      {
        errMsg = "ERR_CONNUNKNOWN";
        exitVal = -1;
      }

      result = new RemoteOperationResult(errMsg, exitVal);
    }

    return result;
  }

  /*
   * performs remote operation with a streamed stdin.
   */
  @Deprecated
  public static RemoteOperationInputStream remoteOpStream(Connection repconn,
    String target, String type, String username, String password,
    String command, String[] args, InputStream stream, ResourceBundle bundle) throws CredsException,
    SQLException
  {
	  return remoteOpStream( repconn,
			   target,  type,  username,  password,
			   command,  args,  stream,  bundle, (PDPRuntime)null) ;
  }

  /**
   * Starts a remote command whose stdin comes from the given stream and returns the stream-backed
   * result. Unlike remoteOp, every failure here is thrown as CredsException carrying the original
   * message.
   */
  public static RemoteOperationInputStream remoteOpStream(Connection repconn,
    String target, String type, String username, String password,
    String command, String[] args, InputStream stream, ResourceBundle bundle, PDPRuntime pdpRuntime) throws CredsException,
    SQLException
  {
    setPDPRuntimeTrusted(pdpRuntime);
    EMDClient client = createRemoteEMDClient(repconn, target, type, bundle);

    if (client == null)
      return null;

    RemoteOperationInputStream result = null;
    String errMsg = null;
    int exitVal = -1;

    try
    {
      ByteArrayInputStream ip = null;
      long available = -1;
      
      // available() is only a byte count readable without blocking; a null stream passes -1.
      if (stream!=null) available = stream.available();
      
      // The boolean and numeric options are handed to the agent call as fixed values; only stream,
      // length and runtime vary per call.
      result = client.remoteOperation(username, password, command, args,
        stream, true, 0, false, -1, true,
        true, available, pdpRuntime);
    }
    catch (CommException e)
    {
      throw new CredsException(e.getMessage());
    }
    catch (RemoteOperationException e)
    {
      throw new CredsException(e.getMessage());
    }
    catch (Exception e)
    {
      throw new CredsException(e.getMessage());
    }

    return result;
  }

  /**
   * Asks CredsBean for a trusted PDPRuntime built from the given one and the PREF_CRED element
   * map. A null runtime is skipped, and PDP or credential errors are logged at debug level and
   * swallowed so the caller's remote operation still proceeds.
   */
  private static void setPDPRuntimeTrusted(PDPRuntime pdpRuntime)
  {
    if (pdpRuntime == null)
    {
      return; 
    }
    // All four elements use the same PREF_CRED value.
    java.util.Map<CredsBean.PdpRuntimeElem, String> elems = new HashMap<CredsBean.PdpRuntimeElem, String>();
    try
    {
      //Append this info to get a trusted PDPRuntime
      elems.put(CredsBean.PdpRuntimeElem.PLUGIN, PREF_CRED_PDP_RT_HEADER);
      elems.put(CredsBean.PdpRuntimeElem.FUNCTIONALITY, PREF_CRED_PDP_RT_HEADER);
      elems.put(CredsBean.PdpRuntimeElem.JOBTYPE, PREF_CRED_PDP_RT_HEADER);
      elems.put(CredsBean.PdpRuntimeElem.JOBNAME, PREF_CRED_PDP_RT_HEADER);
      
      // The Locale argument is passed as null.
      pdpRuntime =  CredsBean.getTrustedPDPRuntime(pdpRuntime,
              elems, 
              (java.util.Locale) null);
    }
    catch (PDPException pdpe)
    {
      //Log error but continue
      if (m_log.isDebugEnabled())
      {
        m_log.debug("PDPException while setting PDPRuntime trusted: " + pdpe.getMessage());
      }
    }
    catch (CredException cre)
    {
      //Log error but continue
      if (m_log.isDebugEnabled())
      {
        m_log.debug("PDPException while setting PDPRuntime trusted: " + cre.getMessage());
      }
    }
    
  }

  /**
   * Bean-based host credential check: runs the exit-only Perl script as the bean's user on the
   * bean's target, returns normally on success and otherwise throws with PrefCredsMsg keys or the
   * raw output.
   */
  public static void verifyHostCredentials(CredentialsBean bean) throws oracle.sysman.emSDK.model.creds.CredsException
  {
    RemoteOperationResult result;
    
    result = remoteOp(bean);

    if (result == null)
    {
      throw new oracle.sysman.emSDK.model.creds.CredsException(PrefCredsMsg.class.getName(), "REMOTE_OP_ERROR");
    }

    int exitval = result.getExitVal();

    // Same exit-code handling as the bundle-based verifyHostCredentials, including the 6 and 7
    // suffix test on the agent's error text.
    if (exitval != 0)
    {
      String errmsg = result.getOutput();

      if (errmsg == null)
      {
        throw new oracle.sysman.emSDK.model.creds.CredsException(PrefCredsMsg.class.getName(), "REMOTE_OP_ERROR");
      }
      // process exit codes 6 and 7 are reported as bad host credentials
      if (errmsg.startsWith("Error from external process: ")
          && (errmsg.endsWith(" 6") || errmsg.endsWith(" 7")))
      {
        throw new oracle.sysman.emSDK.model.creds.CredsException(PrefCredsMsg.class.getName(), "BAD_HOST_CREDENTIALS_ERROR");
      }
      else
      {
        throw new oracle.sysman.emSDK.model.creds.CredsException(result.getOutput());
      }
    }
  }

  /**
   * Takes username, password, target and runtime from the bean and runs the exit-only script like
   * verifyHostCredentials. Failures come back as results with exit value -1 instead of exceptions.
   */
  public static RemoteOperationResult remoteOp(CredentialsBean bean) 
  {
    RemoteOperationResult result = null;
    String errMsg = null;
    int exitVal = -1;
    String command = "%perlbin%/perl";
    // The bean's username follows "-" only as an unused script argument; the program itself
    // arrives on stdin.
    String args[] =
    { "-", bean.getUserName() };
    String stdin = "exit(0);\n";
    PDPRuntime pdprt = null;
    try
    {
      // A failure to obtain the bean's runtime is returned as a failed result carrying that
      // message, before any client is created.
      pdprt = bean.getPDPRuntime(null);
      setPDPRuntimeTrusted(pdprt);
    }
    catch (Exception ce)
    {
      m_log.error("Exception validation creds" + ce.getMessage());
      return new RemoteOperationResult(ce.getMessage(), exitVal);
    }
      
    // Only the name/type lookup is used; neither SA_EMD_URL nor the repository URL is consulted
    // here.
    EMDClient client = EMDClient.createRemoteEMDClient(bean.getCredTarget(), bean.getCredType());
    
    try
    {
      result = client.remoteOperation(bean.getUserName(), bean.getPassword(), command, args,
        stdin, pdprt);

      // map any positive exit value to -1
      if (result.getExitVal() > 0)
      {
        result.setExitVal(exitVal);
      }
    }
    catch (CommException e)
    {
      errMsg = e.getMessage();
      result = new RemoteOperationResult(errMsg, exitVal);
    }
    catch (RemoteOperationException e)
    {
      errMsg = e.getErrMsg().trim();
      result = new RemoteOperationResult(errMsg, exitVal);
    }
    catch (Exception e)
    {
      errMsg = e.getMessage();

      // no message available: report an unknown connection error
      if (errMsg == null)
      {
        errMsg = "ERR_CONNUNKNOWN";
        exitVal = -1;
      }

      result = new RemoteOperationResult(errMsg, exitVal);
    }

    return result;
  }
  
  /**
   * Bean-based DBA check that reads the target's Oracle home and SID from the repository. Failure
   * to get the bean's PDPRuntime is thrown as CredsException, and repconn must be an
   * OracleConnection because of the cast.
   */
  public static boolean verifyDBACredentials(Connection repconn, 
                                                  CredentialsBean bean, 
                                                  String omsPerlPath)
                                                  throws SQLException, oracle.sysman.emSDK.model.creds.CredsException
  {
    PDPRuntime pdprt = null;
    try
    {
      pdprt = bean.getPDPRuntime(null);
      setPDPRuntimeTrusted(pdprt);
    }
    catch (Exception ce)
    {
      m_log.error("Exception validation creds" + ce.getMessage());
      throw new oracle.sysman.emSDK.model.creds.CredsException(ce.getMessage());
    }
    // Username and password from the bean are packed as creds[0] and creds[1], the layout the
    // private check expects.
    return verifyDBACredentialsA((OracleConnection)repconn, bean.getCredTarget(),
                              bean.getCredType(), new String[] { bean.getUserName(), bean.getPassword() },
                              pdprt, omsPerlPath);

  }
  
  /**
   * Same as the bean-based check above but uses the supplied Oracle home and SID and skips the
   * repository property lookup.
   */
  public static boolean verifyDBACredentials(Connection repconn, 
                                                  CredentialsBean bean, 
                                                  String oracleHome, 
                                                  String oracleSid, 
                                                  String omsPerlPath)
                                                  throws SQLException, oracle.sysman.emSDK.model.creds.CredsException
  {
    PDPRuntime pdprt = null;
    try
    {
      pdprt = bean.getPDPRuntime(null);
      setPDPRuntimeTrusted(pdprt);
    }
    catch (Exception ce)
    {
      m_log.error("Exception validation creds" + ce.getMessage());
      throw new oracle.sysman.emSDK.model.creds.CredsException(ce.getMessage());
    }
    // Passes the explicit home and SID straight to the private check, which reads the script from
    // omsPerlPath and runs it through runPerlScriptA.
    return verifyDBACredentialsA((OracleConnection)repconn, bean.getCredTarget(),
                              bean.getCredType(), new String[] { bean.getUserName(), bean.getPassword() },
                              oracleHome, oracleSid, pdprt, omsPerlPath);
  }
  
}
