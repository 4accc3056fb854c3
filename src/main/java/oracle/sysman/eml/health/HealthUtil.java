/*
 * Health pages use these static helpers to manage Management Services and agents, reading
 * repository data through em_mtm_pkg calls and formatting it for display. getDataForOmsAdminAction
 * drives the main flow: it loads OMS details from the repository, picks credentials from the
 * session or the request, opens a JMX connection with getMBeanConnection, and resolves the OMS
 * object through getOMSObject. It collects the results and one error message in a map. The HTTP
 * session is the only shared state; it holds saved MAS credentials and admin action messages keyed
 * by OMS name and timestamp. The other helpers each stand alone and either return or propagate SQL
 * failures.
 */
package oracle.sysman.eml.health;

import HTTPClient.ProtocolNotSuppException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.conf.AuthenticationFailureException;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.conf.EnterpriseManager;
import oracle.sysman.emSDK.conf.OMSInitException;
import oracle.sysman.emSDK.conf.OracleManagementServer;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emdrep.ping.PingFailureCfm;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.resources.health.HealthResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class HealthUtil implements Constants, HealthConstants
{
	/**
	 * Reads the default host credentials for pEM_User on pHostName, using the privileged set when
	 * pPrivUser is true and the normal set otherwise. The map always has both the "userName" and
	 * "password" keys, and both values are null when no default record exists.
	 */
	public static HashMap getHostPrefCredentials(String pEM_User, Connection pConn, boolean pPrivUser , String pHostName) throws SQLException {
		HashMap credMap = new HashMap();
		String userName = null;
		String password = null;
		CredentialManager credentialMgr = CredentialManager.getInstance();
		TargetCredRecord credRecord = null;
		CredRowRecord[] credRowRecords = null;
	
		if (pPrivUser) {
			credRecord = (TargetCredRecord)credentialMgr.getTargetCredentialsDefault(pConn, pHostName , "host", "HostCredsPriv", pEM_User);
		} else {
			credRecord = (TargetCredRecord)credentialMgr.getTargetCredentialsDefault(pConn, pHostName, "host", "HostCredsNormal", pEM_User);
		}
	
		if (credRecord != null) {
			// The row order is fixed by the credential set: row 0 holds the password and row 1 the
			// user name.
			credRowRecords = credRecord.getValues();
			password = credRowRecords[0].getCredentialValue();
			userName = credRowRecords[1].getCredentialValue();
		}
	
		credMap.put("userName" , userName);
		credMap.put("password" , password);
	
		return credMap;
	}

    //Gets the OMS MBean Object
    public static OracleManagementServer getOMSObject(MBeanServerConnection pMBeanConn, String pConsoleServerName)
         throws AuthenticationFailureException, OMSInitException {
         EnterpriseManager em = new EnterpriseManager(pMBeanConn);
         String instanceHome = null;
         String oracleHome = null;
         
         // ORACLE_HOME takes precedence over oracle.home. The instance home falls back to
         // <oracleHome>/work/instances/instance_em; for example, with only oracle.home=/u01/oms
         // set on Unix it becomes /u01/oms/work/instances/instance_em.
         oracleHome = System.getProperty("ORACLE_HOME", System.getProperty("oracle.home"));
         instanceHome = System.getProperty("oracle.instance", oracleHome + File.separator +
                                                               "work" + File.separator +
                                                               "instances" + File.separator +
                                                               "instance_em");
        return em.getOMS( instanceHome, oracleHome);
        

    }

    
    //------------------------------
    // method for data from ui request for oms admin tasks
    //------------------------------
    public static HashMap getDataForOmsAdminAction(HttpServletRequest request , Connection pConn) {
		// The returned map can hold emdUrl, oracleHome, hostName, otherOmsUpCount, userName,
		// password, omsObject and errMsg. errMsg is null only when every step succeeds, and a
		// later failure replaces the message from an earlier one.
		HashMap omsAdminData = new HashMap();
		String errMsg = null;
		String omsName = request.getParameter("omsName");
		String userName = request.getParameter("userName");
		String password = request.getParameter("pwd");
		request.getParameter("selectCred");
		request.getParameter("selectPrefCred");
		Log4jLogger errInfoLogger = (Log4jLogger) request.getAttribute("err_info_logger");
		ResourceBundle rb = null;
		rb = NLSUtil.getBundle(HealthResourceBundle.class.getName() , request);		
		boolean masCredSetFlag = isMAS_CredentialSet(request);
		MBeanServerConnection mBeanConn = null;
		// set by default
        request.setAttribute("perfCredSelect" , "false");
        request.setAttribute("supplyCredSelect" , "true");
        request.setAttribute("privPrefCredSelect" , "false");
        request.setAttribute("normalPrefCredSelect" , "true");
        request.setAttribute("userName" , "");
        request.setAttribute("userPwd" , "");
		// Set the username in the request object
		request.setAttribute("userName",userName);
		
		ResultSet resultSet = null;
		OracleCallableStatement stmt = null;
		try {
			
			String query = "{call  em_mtm_pkg.getOmsData(?,?)}";

			stmt = (OracleCallableStatement)pConn.prepareCall(query);

			stmt.setString(1, omsName);
			stmt.registerOutParameter(2, OracleTypes.CURSOR);			
			
			stmt.execute();

			resultSet = stmt.getCursor(2);

			// Only the first cursor row is read. If the OMS is unknown, the four detail keys stay
			// absent.
			if (resultSet.next()) {
			   omsAdminData.put("emdUrl",resultSet.getString(1));
			   omsAdminData.put("oracleHome",resultSet.getString(2));
			   omsAdminData.put("hostName",resultSet.getString(3));
			   omsAdminData.put("otherOmsUpCount",resultSet.getString(4));			   
	    	}


		} catch (SQLException e) {
			// The English text goes only to the debug log. The user sees the localized OMS_ERR1
			// text with the SQL message appended, and processing continues to the credential step.
			errMsg = "Error in getting oms details from repository.";
			if (errInfoLogger != null) {
				logError(errInfoLogger, errMsg,e);
			}
			e.printStackTrace();
			errMsg = rb.getString("OMS_ERR1") + e.getMessage();
		} finally {
			JDBCUtil.close(stmt, resultSet);
		}
		// MAS credentials stored in the session replace any user name and password sent with the
		// request.
		if (masCredSetFlag) {
			HttpSession session = request.getSession();
            userName = (String)session.getAttribute("MAS_User_Name");
            password = (String)session.getAttribute("MAS_Password");
        }

		omsAdminData.put("userName",userName);
		omsAdminData.put("password",password);

		// A connection is tried only when both values are non-blank. Otherwise OMS_ERR2 is
		// reported and no MBean work is done.
		if ( userName != null && !userName.trim().equals("") && password != null &&  !password.trim().equals("") ) {
			try {
				//Get the MBean Connection
				mBeanConn = getMBeanConnection(userName, password );
			}catch(MalformedURLException e) {
				errMsg = "Error occured while connecting to AdminServer. Connect String to the AdminServer may be incorrect. Check the log file for more details.";
				if (errInfoLogger != null) {
					logError(errInfoLogger, errMsg,e);
				}
				e.printStackTrace();
				errMsg = rb.getString("MAS_CONN_STR_ERR");
			}catch(IOException e) {
				errMsg = "Error occured while connecting to AdminServer. Check the log file for more details.";
				if (errInfoLogger != null) {
					logError(errInfoLogger, errMsg,e);
				}
				e.printStackTrace();
				errMsg = rb.getString("MAS_COMMUNICATION_ERR");
			}catch(SecurityException e) {
				errMsg = "Authentication Failed. Please provide the correct user name and password combination.";
				if (errInfoLogger != null) {
					logError(errInfoLogger, errMsg,e);
				}
				e.printStackTrace();
				errMsg = rb.getString("MAS_AUTHENTICATION_ERR");
			}catch(Exception e) {
				errMsg = "Error in getting AdminServer connection. Check the log file for more details.";
				if (errInfoLogger != null) {
					logError(errInfoLogger, errMsg,e);
				}
				e.printStackTrace();
				errMsg = rb.getString("MAS_CONNECTION_ERR");
			}
		
			// When the connection attempt failed, mBeanConn stays null, so no OMS lookup is made
			// and omsObject is left out of the map.
			if (mBeanConn != null) {
				try {
					logMsg(omsName + "::omsName");
					//get the OMS Object
					OracleManagementServer omsObject = getOMSObject(mBeanConn , omsName);
					omsAdminData.put("omsObject" , omsObject);
							
				}catch(AuthenticationFailureException e) {
					errMsg = "Authentication failure in getting Management Service. Check the log file for more details.";
					if (errInfoLogger != null) {
						logError(errInfoLogger, errMsg,e);
					}
					e.printStackTrace();
					errMsg = rb.getString("OMS_AUTH_ERR");
				
				}catch(OMSInitException e) {
					errMsg = "Failure in getting Management Service initialization. Check the log file for more details.";
					if (errInfoLogger != null) {
						logError(errInfoLogger, errMsg,e);
					}
					e.printStackTrace();
					errMsg = rb.getString("OMS_INIT_ERR");
				}
			}
		} else {
			rb = NLSUtil.getBundle(HealthResourceBundle.class.getName(), request);	
			errMsg = rb.getString("OMS_ERR2");
		}

		omsAdminData.put("errMsg", errMsg);
		return omsAdminData;
	}
      
    //Checks whether the MAS credential is set in the session.
    public static boolean isMAS_CredentialSet(HttpServletRequest request) {
		
		// A null request counts as no credentials. Only the user name attribute is checked, not
		// the password.
		if (request != null) {
			HttpSession session = request.getSession();
			if (session.getAttribute("MAS_User_Name") != null){
				return true;
			}
		}
		return false;
	}

	//Gets the console serving OMS name
	public static String getUIServingOmsName() {
		String omsName = null;
		ConfigManager cm = ConfigManager.getInstance();
		omsName = cm.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
		return omsName;
	}
      
    //gets the URL for details page of UIServingOms
    public static String getUIServingOmsUrl(String m_targetName,String m_targetType,String sPath) {
		// Builds a link to the health OMS detail page for the console-serving OMS, with omsName,
		// target and type parameters and the event doLoad.
		String pageName = sPath + "/" + "health/healthOMSDetail";
		HashMap event = new HashMap();
		event.put("event","doLoad");
		HashMap map = new HashMap();
		map.put("omsName",getUIServingOmsName());
		map.put("target",m_targetName);
		map.put("type",m_targetType);
		
		return URLUtil.getURL(pageName, map, event);
    }
    
    //------------------------------
    // Stores the action output msg and returns its timestamp
    //------------------------------
    public static String setAdminActionMsg(String omsName,HttpServletRequest request , String msg) {
		// The key is "<omsName>-<epoch millis>", for example "oms1-1700000000000". Two calls for
		// the same OMS in the same millisecond share a key, so the second message replaces the
		// first.
		HttpSession session = request.getSession();
		String setTimeStamp = new Date().getTime() + "";
		String key = omsName + "-" + setTimeStamp;
		session.setAttribute(key,msg);
		return setTimeStamp;
    }

    //------------------------------
    // Gets the action output msg stored under the timestamp
    //------------------------------
    public static String getAdminActionMsg(String omsName,HttpServletRequest request , String setTimeStamp) {
		HttpSession session = request.getSession();	
		// The key must be rebuilt exactly as setAdminActionMsg built it. A timestamp with no
		// matching key returns null.
		String acessKey = omsName + "-" + setTimeStamp;
		String msgStr = (String)session.getAttribute(acessKey);
		return msgStr;
    }

    //------------------------------
    // Removes the action output msg stored under the timestamp
    //------------------------------
    public static void removeAdminActionMsg(String omsName, HttpServletRequest request, String setTimeStamp) {
		HttpSession session = request.getSession();	
		// Uses the same "<omsName>-<timestamp>" key as setAdminActionMsg. Removing a key that is
		// absent has no effect.
		String acessKey = omsName + "-" + setTimeStamp;
		String msgStr = (String)session.getAttribute(acessKey);
		//now remove the data
		session.removeAttribute(acessKey);
			
    }
          
    /*
    * gets the user target privilege
    */
    public static String getUserTargetPriv( String targetName , String targetType , Connection pConn) throws SQLException {
		CallableStatement stmt = null;
		// If the call throws, the exception propagates. Otherwise the function result replaces
		// this default, so the return value may be null.
		String targetPriv = "none";
		try {
		stmt = pConn.prepareCall("{? = call  em_mtm_pkg.getTargetPriv(?,?)}");
		stmt.registerOutParameter(1, Types.VARCHAR);
		stmt.setString(2, targetName);
		stmt.setString(3, targetType);
		stmt.execute();
		targetPriv = stmt.getString(1);
		} finally {
		JDBCUtil.close(stmt);
		}
		return targetPriv;

    }

    /*
     * This function returns true if the type of message is there in facesContext else false
     */
     public static boolean isMsgInFacesContext(FacesMessage.Severity pMsgType) {
		// A null pMsgType matches a message of any severity. Otherwise only messages whose
		// severity compares equal count. The loop reads every message before it returns.
		FacesContext fcontext = FacesContext.getCurrentInstance();
		Iterator iterator = fcontext.getMessages();
		FacesMessage msg = null;
		boolean errFlag = false;

		while (iterator.hasNext()){
			msg = (FacesMessage)iterator.next();
			if ((pMsgType != null) && (msg.getSeverity().compareTo(pMsgType) == 0)) {
				errFlag = true;
			}else if (pMsgType == null){			
				errFlag = true;
			}
		}
		return errFlag;
    }
     
     /*
	  * Stores the Oms admin task details in the repository
	  */
	 
	public static void storeOmsAdminOpInRepos(String action, String action_status, String action_output ,String omsName, String userName , Connection conn) throws SQLException {
		OracleCallableStatement cstmt = null;
		
		// When no user name is given, the user that owns the JVM process is recorded instead.
		if (userName == null ) {
			userName = System.getProperty("user.name");
		}
		
		String qry = "{call  em_mtm_pkg.storeOmsAdminTask(?,?,?,?,?)}";
		try {
			cstmt = (OracleCallableStatement)conn.prepareCall(qry);
			cstmt.setString(1, omsName);
			cstmt.setString(2, action);
			cstmt.setString(3, action_status);
			cstmt.setString(4, userName);
			// The output is bound as a CLOB, so it can be longer than a VARCHAR bind allows.
			cstmt.setStringForClob(5, action_output);
			cstmt.execute();	
		} finally {
			JDBCUtil.close(cstmt);
		}
	}

	/*
	 * Returns the message for the NLS_id, or the NLS_id itself if the message is missing
	 */
	
	public static String getTextForNLS_Id(String pNLS_Id, ResourceBundle pRBundle) {
		String nlsText = null;
		try {
			// A missing key is returned as the text itself, so the caller always gets a non-null
			// string it can show.
			nlsText = pRBundle.getString(pNLS_Id);
		} catch (MissingResourceException e) {
			nlsText = pNLS_Id;
		}
		return nlsText;
	}
	
    public static void pingAgent(String pAgentName, String pReason, Connection pConn) throws SQLException {

		OracleCallableStatement cstmt = null;
		String emdUrl = null;
		String qry = "{?=call em_mtm_pkg.set_emd_potentially_down(?,?)}";
		try {
			// Auto-commit is turned off so that marking the agent potentially down is committed
			// explicitly before the reverse ping starts.
			pConn.setAutoCommit(false);
			cstmt = (OracleCallableStatement)pConn.prepareCall(qry);
			cstmt.registerOutParameter(1, Types.VARCHAR); 
			cstmt.setString(2, pAgentName);
			cstmt.setString(3, pReason);
			cstmt.execute();
			// The function returns the agent's EMD URL. That URL is the target of the instant
			// reverse ping.
			emdUrl = cstmt.getString(1);
			pConn.commit();
			PingFailureCfm.instantReversePing(emdUrl);
		}finally {
			if (pConn != null) {
				// The connection is always left in auto-commit mode afterwards, whether the call
				// succeeded or failed.
				pConn.setAutoCommit(true);
			}
			JDBCUtil.close(cstmt);
		}
		
    }
	
	public static OracleConnection getConnByRequest(HttpServletRequest request) throws SQLException {
		OracleConnection conn = null;
        
		// With no request given, the current JSF request is used, so a FacesContext must be active
		// in that case.
		if (request == null) {
			request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		}
			    
		// In repositoryless mode no connection is obtained and null is returned, so callers must
		// handle a null connection.
		if (!EMServletUtil.isEMRepositoryless()) { //Non ER case
	
			ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(request.getSession().getServletContext(), ConnectionService.class.getName());
			conn = (OracleConnection)connSrv.getConnection(request);
		}
	
		return conn;
    }

	/*
     * This method returns the name of the first oracle_emrep target
     */
	public static String getEmrepTargetName(Connection conn) throws SQLException {
		String emrepTargetName = null;
		Statement stmt =null;
		ResultSet result = null;
		try {
			stmt = conn.createStatement();
				// Every oracle_emrep target name is read. The query has no ORDER BY, so the name
				// returned is the first non-empty one in the order the database yields.
				result = stmt.executeQuery("select target_name from mgmt_targets " +
											" where target_type='oracle_emrep'");
			if (result != null) {
				Vector nameVector = new Vector();
		   		while (result.next()) {
		   			String name = result.getString(1);
		   			if (name != null && name.length() > 0) {
		   				nameVector.addElement(name);
		   			}
				}
		   		if (nameVector.size() > 0) {
		   			emrepTargetName = (String)nameVector.elementAt(0);
				}
		   		
			}
				
		} finally {
				JDBCUtil.close(stmt, result);
		}
	    return emrepTargetName;
	}

	public static HashMap getEmrepInfoAdditional(Connection pConn, HttpServletRequest request) throws SQLException {
		HashMap infoMap = new HashMap();
		ResultSet resultSet = null;
		OracleCallableStatement stmt = null;
		String query = "{call  em_mtm_pkg.getEmrepInfoAdditional(?)}";
		try {
		stmt = (OracleCallableStatement)pConn.prepareCall(query);
		stmt.registerOutParameter(1, OracleTypes.CURSOR);
		stmt.execute();
		resultSet = stmt.getCursor(1);
		
		// Only the first cursor row is used. Columns 6, 8, 10 and 12 are second counts turned into
		// readable durations, so they must be numeric strings.
		if (resultSet.next()) {
			infoMap.put("agentsInQuestState",resultSet.getString(1));	    	   
			infoMap.put("pendingDeletedTgts",resultSet.getString(2));
			infoMap.put("systemErrCount",resultSet.getString(3));
			infoMap.put("metricErrCount",resultSet.getString(4));
			infoMap.put("severityProcessed",resultSet.getString(5));
			infoMap.put("avgTimePerSeverity",getFormattedDuration(resultSet.getString(6), request));
			infoMap.put("notifsProcessed",resultSet.getString(7));
			infoMap.put("avgTimePerNotif",getFormattedDuration(resultSet.getString(8), request));
			infoMap.put("filesProcessed",resultSet.getString(9));
			infoMap.put("avgTimePerFile",getFormattedDuration(resultSet.getString(10), request));
			infoMap.put("jobsProcessed",resultSet.getString(11));
			infoMap.put("avgTimePerJob",getFormattedDuration(resultSet.getString(12), request));

		}
		} finally {
		JDBCUtil.close(stmt, resultSet);
		}
	    return infoMap;

	}

    public static String getSiteUrlFromDB(Connection pConn) throws SQLException {
		String siteUrl = "";
	
		OracleCallableStatement cstmt = null;
		String qry = "{?= call  mgmt_admin.get_site_url()}";
	
		try {
			cstmt = (OracleCallableStatement)pConn.prepareCall(qry);
			cstmt.registerOutParameter(1, Types.VARCHAR); 
			cstmt.execute();
			// Any failure propagates, so the value returned is always the function's result and
			// never the empty default.
			siteUrl = cstmt.getString(1);
		}finally {
			JDBCUtil.close(cstmt);
		}
		return siteUrl;
    }
    
    /**
     * pSeconds must parse as a double. Values under 60 keep two decimals in the request locale,
     * for example 12.345 gives "12.35 <seconds text>" and 0 gives "0.00 <seconds text>".
     */
    public static String getFormattedDuration(String pSeconds, HttpServletRequest request) {
		String duration = "";
		double secInDouble = Double.parseDouble(pSeconds);
		long hrs = 0;
		long mins = 0;
		long sec = 0;
	    ResourceBundle rb = ResourceBundle.getBundle(HealthResourceBundle.class.getName(), request.getLocale());
		if (secInDouble < 60) {
			DecimalFormat df1 = (DecimalFormat)NumberFormat.getInstance(request.getLocale());
			df1.applyPattern("#0.00");
			pSeconds = df1.format(secInDouble);
			return pSeconds +" " + getTextForNLS_Id("SECONDS_ID", rb);
			
	    }
		// Longer values are rounded to whole seconds and split into hours, minutes and seconds,
		// and any zero part is left out.
		long seconds = Math.round(secInDouble);

		if ( seconds < 3600 ) {
		    mins = seconds/ 60;
		    sec = seconds % 60;
	    } else {
			// For example, 3725.4 rounds to 3725, giving 1 hour with 125 seconds left, then 2
			// minutes and 5 seconds: "1 <hours> 2 <minutes> 5 <seconds>".
			hrs =  seconds/3600;
			seconds = seconds - (hrs*60*60); 
			// Now calculate for minutes and seconds
			if ( seconds >= 60 ) {
				mins = seconds/ 60;   
			}
			sec = seconds - ( mins* 60);
	    }
		// With exactly 60 seconds, only "1 <minutes> " is produced, including its trailing space,
		// because the zero seconds part is skipped.
		if (hrs > 0) {
			duration = duration + hrs +" " + getTextForNLS_Id("HOURS_ID", rb) +" ";
		}
		if (mins > 0) {
			duration = duration + mins +" " + getTextForNLS_Id("MINUTES_ID", rb) +" ";
		}
		if (sec > 0) {
			duration = duration + sec + " " + getTextForNLS_Id("SECONDS_ID", rb);
		}
	    return duration;
    }
    
    public static HashMap getAgentInfo(String pAgentName, Connection pConn) throws SQLException {
		HashMap infoMap = new HashMap();
		ResultSet resultSet = null;
		OracleCallableStatement stmt = null;
		String query = "{call  em_mtm_pkg.getAgentInfo(?,?)}";
		try {
		stmt = (OracleCallableStatement)pConn.prepareCall(query);
		stmt.setString(1, pAgentName);
		stmt.registerOutParameter(2, OracleTypes.CURSOR);
		stmt.execute();
		resultSet = stmt.getCursor(2);
		
		// Reads a single row. For an unknown agent the map is empty, so callers should expect null
		// for each key.
		if (resultSet.next()) {
			infoMap.put("HostName",resultSet.getString(1));	    	   
			infoMap.put("AgentHome",resultSet.getString(2));
			infoMap.put("EmdURL",resultSet.getString(3));
			infoMap.put("CurrentStatus",resultSet.getString(4));
			infoMap.put("UserPrivilege",resultSet.getString(5));
			infoMap.put("OmsURL",resultSet.getString(6));
	    }
		} finally {
		JDBCUtil.close(stmt, resultSet);
		}
	    return infoMap;
    }
    
    /*
	 * Method checks if the agent and Management Service are SSLed or not. Returns true if both are SSLed
	 */
    public static boolean isAgentSecured(String pEmdUrl, String pOmsUrl) throws MalformedURLException , ProtocolNotSuppException {
		boolean isSecured = false;
		URL omsURL = null;
		URL url = null;

		if (pOmsUrl != null) {
			omsURL = oracle.sysman.util.jdk.URLUtil.getURL(pOmsUrl);
		}
		
		if (pEmdUrl != null) {
			url = oracle.sysman.util.jdk.URLUtil.getURL(pEmdUrl);
		}

		// Both URLs must be present and use https. A null or plain http URL on either side gives
		// false.
		if ((omsURL != null) && (url != null )) {
			if (omsURL.getProtocol().equals("https") && url.getProtocol().equals("https")) {
				isSecured = true;
			}
		}
		return isSecured;
    }

   
    /*
	 * Log error
	 */
	public static void logError(Log4jLogger pLog, String pErrInfo, Exception pException) {
		// Writes only at debug level, so nothing is recorded unless debug logging is on. A blank
		// pErrInfo falls back to a generic prefix.
		if (pLog.isDebugEnabled()) {
			if (pErrInfo != null && pErrInfo.trim().length() > 0 ) {
				pLog.debug(pErrInfo + " " + pException);
			} else {
				pLog.debug("Error occurred." + pException);
			}
		}
    }

    public static void logError(Log4jLogger pLog, String pErrInfo) {
    	// Passes a null exception, so the debug line ends with the text "null".
    	HealthUtil.logError(pLog, pErrInfo, null);
	}
	
	public static void logInfo(Log4jLogger pLog, String pInfoMsg) {
		// Logs at info level, and blank or null messages are skipped.
		if (pLog.isInfoEnabled()) {
			if (pInfoMsg != null && pInfoMsg.trim().length() > 0 ) {
				pLog.info(pInfoMsg);
			}
		}
	} 

    /**
	 * Method to capture all the data required by the oms menu in emrep pages.
	*/
	
    public static HashMap getDataForEmrepMenu(Connection pConn, boolean pPrivOnlyFlag) throws SQLException {
		HashMap infoMap = new HashMap();

		String masFarmUrl = null;

		// The JMX farm URL is built only for the full menu. With pPrivOnlyFlag set, null is bound
		// in its place and the flag is passed as 1.
		if (!pPrivOnlyFlag) {
			String masConnectUrl = oracle.sysman.emSDK.conf.ConfigManager.getInstance().getMASConnectURL();
			masFarmUrl = "service:jmx:rmi://" + masConnectUrl + "/jndi/rmi://" + masConnectUrl + "/casserver";
		}

		ResultSet resultSet = null;
		OracleCallableStatement stmt = null;
		String query = "{call  em_mtm_pkg.getDataForEmrepMenu(?,?,?)}";
		try {
			
			stmt = (OracleCallableStatement)pConn.prepareCall(query);
			stmt.registerOutParameter(1, OracleTypes.CURSOR);
			stmt.setString(2, masFarmUrl);
			stmt.setInt(3, pPrivOnlyFlag ? 1 : 0);
			stmt.execute();
			resultSet = stmt.getCursor(1);
			// Each row is a key-value pair for the menu. If a key appears twice, the later row
			// wins.
			while (resultSet.next()) {
				infoMap.put(resultSet.getString(1), resultSet.getString(2));
			}
		} finally {
		   JDBCUtil.close(stmt, resultSet);
		}
	    return infoMap;
    }
    
    
    public static String getReqParam(String pParamName, HttpServletRequest pRequest) {
		String paramValue = null;

		// A null request yields null, the same as a missing parameter.
		if (pRequest != null) {
			paramValue = pRequest.getParameter(pParamName);
		}
		
	    return paramValue;
    }
	
    public static MBeanServerConnection getMBeanConnection(String pUserName , String pPassword) throws MalformedURLException, IOException {
		MBeanServerConnection mbeanConn =  null;
		
		String masConnectUrl = ConfigManager.getInstance().getMASConnectURL();
		HashMap env = new HashMap();
		// The JMX credentials array must be {user name, password} in that order under
		// JMXConnector.CREDENTIALS.
		String[] credentials = new String[2];
		credentials[0] = pUserName;
    	credentials[1] = pPassword;
    	env.put(JMXConnector.CREDENTIALS, credentials);
    	JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://" + masConnectUrl + "/jndi/rmi://" + masConnectUrl + "/casserver");
    	JMXConnector jmxc = JMXConnectorFactory.connect(url,env);
    	mbeanConn = jmxc.getMBeanServerConnection();
		return mbeanConn;
    }


	/*
	 * Create Remote EMDClient object for a given agent.
	 */
	
	public static EMDClient createEMDClient(String agentName , Connection conn) throws SQLException{

		EMDClient emdClient = null;
		String agentUrl = null;
		ResultSet resultSet = null;
		OracleCallableStatement stmt = null;
		try { 
			String query = "SELECT emd_url FROM mgmt_targets WHERE target_type='oracle_emd' AND target_name=?";
			stmt = (OracleCallableStatement)conn.prepareCall(query);
			stmt.setString(1, agentName);
			resultSet = stmt.executeQuery();
			// An unknown agent name leaves agentUrl null, and then no client is created and null
			// is returned.
			if (resultSet.next()) {
				agentUrl = resultSet.getString(1);
			}
	
			if (agentUrl != null) {
				emdClient = EMDClient.createRemoteEMDClient(agentUrl);
			}
		} finally {
			JDBCUtil.close(stmt, resultSet);
		}
	
	    return emdClient;
	}

	/*
	 * This method checks if user has required admin privilege on an agent.
	 */
	public static boolean isAgentAdminPriv(String targetPriv) {
		// Only full, operator and configure count as admin rights. Null, "none" and any other
		// value return false.
		if (targetPriv != null && 
			(targetPriv.equals("full") || targetPriv.equals("operator") || targetPriv.equals("configure"))) {
				return true;
		}
		return false;
	}

	/*
	 * This method checks if user has admin privilege on an agent.
	 */
	public static boolean hasAdminPrivOnAgent(String agentName, Connection conn) throws SQLException {
		// Checks the privilege on the target of type oracle_emd with this agent name. A null
		// privilege from the repository returns false.
		return isAgentAdminPriv(getUserTargetPriv(agentName, "oracle_emd", conn));
	}

	public static String errMsgForAgentProp(String propName, String propValue, ResourceBundle rb) {
		String errMsg = null;
		// propValue must not be null. Each known error code is also the bundle key whose pattern
		// receives propName as argument {0}. Any other value, such as a real property value,
		// returns null.
		if (propValue.equals("ERROR_INVALID_PROP_NAME")) {
			errMsg = MessageFormat.format(rb.getString("ERROR_INVALID_PROP_NAME"), new Object[] {propName});
		} else if (propValue.equals("ERROR_NON_MODIFIABLE")) {
			errMsg = MessageFormat.format(rb.getString("ERROR_NON_MODIFIABLE"), new Object[] {propName});
		} else if (propValue.equals("ERROR_NON_VIEWABLE")) {
			errMsg = MessageFormat.format(rb.getString("ERROR_NON_VIEWABLE"), new Object[] {propName});
		} else if (propValue.equals("ERROR_INVALID_VALUE")) {
			errMsg = MessageFormat.format(rb.getString("ERROR_INVALID_VALUE"), new Object[] {propName});
		}
		return errMsg;
	}

	public final static void logMsg(String pMsg) {
		// Writes straight to standard output with a fixed prefix, outside any configured logger.
		System.out.println("HealthUtil>>--->" + pMsg);
	}	
	
}
