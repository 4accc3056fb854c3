/*
 * Loads and saves the monitoring settings of one target, identified by name and type, against the
 * repository. The constructor creates an empty MonitoringSettings. Either init overload fills this
 * object and that settings bean from one emd_mntr.get_target_settings call, which returns
 * privilege flags, agent data and eight cursors. save then writes corrective actions, metric and
 * collection arrays and monitoring tests on one connection, pushes the settings to the agent when
 * a URL comes back, audits against the copy that the request-based init cached in the session, and
 * commits only when nothing failed. Errors are returned, not thrown.
 */
package oracle.sysman.eml.metrics.target;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.job.ui.JobUIUtil;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.jobs.commands.PropagateTargetData;
import oracle.sysman.eml.ecm.policy.util.PolicyJspUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.test.data.ui.MonitoringTestsBean;
import oracle.sysman.eml.metrics.template.CompareSettingsBean;
import oracle.sysman.util.jdbc.JDBCUtil;

public class TargetSettings
{

    /* Private member variables */
    private String             m_targetName              = null;    // Target Name
    private String             m_targetType              = null;    // Target Type

    /**
     * Holds out parameter 5 of get_target_settings as a raw int; it stays 0 until an init succeeds
     * that far.
     */
    private int                m_hasPriv                 = 0;       // Has the user the EDIT
    // PRIVILEGE ?

    private int                m_hasUpdateExecution      = 0;       // Has the user EDIT_EXECUTION on this target
    /**
     * Starts at 6 and is replaced by out parameter 8 once get_target_settings runs.
     */
    private int                m_agentStatus             = 6;       // Agent status

    /**
     * Never null after init, because a null out parameter 9 is turned into "".
     */
    private String             m_agentVersion            = "";      // Agent version.

    /**
     * Filled with Boolean.valueOf on out parameter 10, so only a case-insensitive "true" gives
     * true; null or any other text gives false.
     */
    private boolean            m_isBaselineable          = false;   /*
                                                                     * Is the target baselineable?
                                                                     */

    private MonitoringSettings m_monitoringSettings      = null;    // Monitoring settings

    /**
     * Stays null unless init finds the remote flag set, which is why save checks for null before
     * saving tests.
     */
    private MonitoringTestsBean m_monitoringTestsBean    = null;    // Monitoring tests
    
    /**
     * The settings bean is built here so that either init can call setHasRemote and the init*
     * methods on it at once; the tests bean is built later, only when needed.
     */
    public TargetSettings( String targetName, String targetType )
    {
        m_targetName = targetName;
        m_targetType = targetType;

        m_monitoringSettings = new MonitoringSettings();
    }

    /**
     * Returns the target name.
     */
    public String getTargetName()
    {
        return m_targetName;
    }

    /**
     * Returns the target type.
     */
    public String getTargetType()
    {
        return m_targetType;
    }

    /**
     * Does the user have the edit privilege on this target?
     */
    public int getHasPriv()
    {
        return m_hasPriv;
    }

    /**
     * Does the user have EDIT_EXECUTION privilege on this target?
     */
    public int getHasUpdateExecution()
    {
        return m_hasUpdateExecution;
    }

    /**
     * Returns the agent status.
     */
    public int getAgentStatus()
    {
        return m_agentStatus;
    }

    /**
     * Returns the agent version.
     */
    public String getAgentVersion()
    {
        return m_agentVersion;
    }

    /**
     * Returns true if the target is baselineable
     */
    public boolean getIsBaselineable()
    {
        return m_isBaselineable;
    }

    /**
     * Returns monitoring settings bean
     */
    public MonitoringSettings getMonitoringSettings()
    {
        return m_monitoringSettings;
    }

    /**
     * Returns monitoring test bean
     */
    public MonitoringTestsBean getMonitoringTestsBean()
    {
        return m_monitoringTestsBean;
    }
    
    /**
     * Init call. Gets and sets target information from repository
     */
    public Exception init( ServletContext context, HttpServletRequest request )
    {
        // Takes the connection from the service for this request, with language and country from
        // the client locale, and caches an audit copy after the call.
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName());
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;

        Exception ex = null;

        ResultSet caMultitaskCur = null;
        OracleResultSet caParamCur = null;
        ResultSet caCredCur = null;
        ResultSet jobTypeCur = null;

        ResultSet policyCtxtCur = null;
        ResultSet policyCur = null;
        OracleResultSet collCur = null;

        ResultSet keyRenderCur = null;

        Locale locale = NLSUtil.getClientLocale(request, 1);
        
        try
        {
            // The call has 18 parameters: 4 inputs (name, type, language, country), 6 scalar
            // outputs (5–10) and 8 cursor outputs (11–18).
            String query = "begin emd_mntr.get_target_settings(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
            conn = (OracleConnection)connSrv.getConnection(request);
            stmt = (OracleCallableStatement)conn.prepareCall(query);
            stmt.clearParameters();
            stmt.setString(1, m_targetName);
            stmt.setString(2, m_targetType);
            stmt.setString(3, locale.getLanguage());
            stmt.setString(4, PolicyJspUtil.getCountry(locale));
            stmt.registerOutParameter(5, Types.NUMERIC);
            stmt.registerOutParameter(6, Types.NUMERIC);
            stmt.registerOutParameter(7, Types.NUMERIC);
            stmt.registerOutParameter(8, Types.NUMERIC);
            stmt.registerOutParameter(9, Types.VARCHAR);
            stmt.registerOutParameter(10, Types.VARCHAR);
            stmt.registerOutParameter(11, OracleTypes.CURSOR);
            stmt.registerOutParameter(12, OracleTypes.CURSOR);
            stmt.registerOutParameter(13, OracleTypes.CURSOR);
            stmt.registerOutParameter(14, OracleTypes.CURSOR);

            stmt.registerOutParameter(15, OracleTypes.CURSOR);
            stmt.registerOutParameter(16, OracleTypes.CURSOR);
            stmt.registerOutParameter(17, OracleTypes.CURSOR);
            stmt.registerOutParameter(18, OracleTypes.CURSOR);

            // The scalar outputs must be read after execute and before the cursors are handed off;
            // every cursor is read from this same statement.
            stmt.execute();
            m_hasPriv = stmt.getInt(5);
            // Out parameter 6 is the remote flag; getHasRemote later decides whether monitoring
            // tests are loaded and saved.
            m_monitoringSettings.setHasRemote(stmt.getInt(6));
            m_hasUpdateExecution = stmt.getInt(7);
            m_agentStatus = stmt.getInt(8);

            m_agentVersion = stmt.getString(9);
            m_agentVersion = (m_agentVersion != null) ? m_agentVersion : "";

            m_isBaselineable = Boolean.valueOf(stmt.getString(10)).booleanValue();

            // Cursors 15–18 carry the corrective action data and go to initCA together with the
            // open connection.
            caMultitaskCur = stmt.getCursor(15);
            caParamCur = (OracleResultSet)stmt.getCursor(16);
            caCredCur = stmt.getCursor(17);
            jobTypeCur = stmt.getCursor(18);

            /*
             * Initialize the corrective action settings with cursor data.
             */
            m_monitoringSettings.initCA(conn, caMultitaskCur, caParamCur, caCredCur, jobTypeCur, m_targetType);

            // Cursors are fetched in the order 15–18, 11, 13, 14, 12, not by index; each one is
            // passed to exactly one init method on the settings bean.
            policyCur = stmt.getCursor(11);
            keyRenderCur = stmt.getCursor(13);

            m_monitoringSettings.initPolicy(policyCur, keyRenderCur, m_targetName, m_targetType);

            policyCtxtCur = stmt.getCursor(14);

            m_monitoringSettings.initPolicyViolationCtxt(policyCtxtCur);

            // Cursor 12 holds the collection settings and is cast to OracleResultSet for
            // initCollection.
            collCur = (OracleResultSet)stmt.getCursor(12);
            /*
             * Initialize the collection settings bean with cursor data. This bean's state is updated after
             * every user operation.
             */
            m_monitoringSettings.initCollection(collCur);

            // The tests bean is created and loaded on the same connection only when the remote
            // flag from out parameter 6 is set.
            if (m_monitoringSettings.getHasRemote())
            {
                m_monitoringTestsBean = new MonitoringTestsBean();
                m_monitoringTestsBean.load(request, conn, m_targetName, m_targetType);
            }

        }
        catch (SQLException e)
        {
            // Failures are kept and returned instead of thrown, so the caller must check the
            // result; any fields already filled keep their values.
            ex = e;
        }
        catch (GenSvcException e)
        {
            ex = e;
        }
        finally
        {
            // The finally block closes every cursor variable, whether or not it was fetched,
            // before the connection and statement are closed last.
            JDBCUtil.close(policyCur);
            JDBCUtil.close(collCur);
            JDBCUtil.close(keyRenderCur);

            JDBCUtil.close(policyCtxtCur);

            JDBCUtil.close(caMultitaskCur);
            JDBCUtil.close(caParamCur);
            JDBCUtil.close(caCredCur);
            JDBCUtil.close(jobTypeCur);

            JDBCUtil.close(conn, stmt);
        }

        /*
         * store a copy of monitoringSettings in the session cache so changes can be audited on save
         */
        MonitoringSettings monitoringSettingsClone = (MonitoringSettings)m_monitoringSettings.clone();
        // The clone is cached even when the call failed, with Long.MAX_VALUE as the last argument;
        // save reads it back under the same cache name as the state before changes.
        CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
        String cacheName = "AUDITCHANGESCACHE";
        cacheMgr.setCachedObject(request.getSession(), cacheName, monitoringSettingsClone, Long.MAX_VALUE);
        
        return ex;
    }

    /**
     * Writes all pending changes in one transaction: corrective actions, then metric and
     * collection arrays, then tests, then the agent push; it commits only when no agent errors
     * came back, and otherwise the finally block rolls back.
     */
    public Exception save( ServletContext context, HttpServletRequest request )
    {
        ConnectionService connSrv = (ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName());
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        Exception ex = null;
        
        SetCollectionException [] scException = null;
      
        try
        {
            // Every write below uses this one connection, so the commit or the rollback at the end
            // covers all of them together.
            conn = (OracleConnection)connSrv.getConnection(request);

            /*
             * Call the Add, Remove, Edit methods in CA part.Dont handle policies here because they will be
             * taken care of by the Sync Engine.
             */
            m_monitoringSettings.saveCAs(request, conn, m_targetName, null, m_targetType, 0, false);

            // Named notation binds the parameters by name; the ? order here must still match the
            // indexes 1–5 used below.
            String query = "begin emd_mntr.save_target_settings (" +
                    "target_name_in  => ?, " +
                    "target_type_in  => ?, " +
                    "metric_list_in  => ?, " +
                    "collection_list_in => ?, " +
                    "emd_url_out => ?" +
                    "); " +
                    "end;";
            stmt = (OracleCallableStatement)conn.prepareCall(query);

            /*
             * Convert the settings to arrays, leaving out policies, which are handled by the Sync Engine.
             */
            ARRAY[] array = m_monitoringSettings.toArrayWithoutPolicies(conn, 0);

            // The arrays are built on the same connection before binding, because array types are
            // created from the connection.
            stmt.clearParameters();
            stmt.setString(1, m_targetName);
            stmt.setString(2, m_targetType);
            stmt.setArray(3, array[0]); // Metric list
            stmt.setArray(4, array[1]); // Collection list
            stmt.registerOutParameter(5, Types.VARCHAR); // EMD URL
            stmt.execute();

            /*
             * Save the monitoring tests that may be manipulated as part of the collection settings page
             */
            if (m_monitoringSettings.getHasRemote() && (m_monitoringTestsBean != null))
            {
                // Tests are written before the commit, so a later failure rolls them back with the
                // rest.
                m_monitoringTestsBean.save(conn);
            }

            // The agent URL is read only after the tests are saved; a null or blank value skips
            // the push entirely.
            String emdUrl = stmt.getString(5);

            if (emdUrl != null && emdUrl.trim().length() > 0)
            {
                // The agent client is built from the returned URL, and the result lists any
                // per-item failures from the agent.
                scException = PropagateTargetData.saveMonitoringSettingsToEmd(EMDClient.createRemoteEMDClient(emdUrl),  m_monitoringSettings, m_targetName, m_targetType);
                
            }
            
            // Agent failures are joined with single spaces, e.g. two failures on items A and B
            // with messages m1 and m2 give "A B" and "m1 m2". Because ex is then set, the finally
            // block rolls back and the method returns that exception.
            if ( scException != null && scException.length != 0 )
            {
            	StringBuffer itemName = new StringBuffer();
            	StringBuffer message  = new StringBuffer();
            	
            	for ( int i=0; i<scException.length; i++)
            	{
            		itemName.append(scException[i].getItemName());
            		message.append(scException[i].getMessage());
            		
            		if ( i!=(scException.length-1)  )
            		{
            			itemName.append(" ");
            			message.append(" ");
            		}
            	}
            	
            	ex =  new SetCollectionException(itemName.toString(),message.toString());
            	
            }
            else
            {
            	//audit the record
				if (AuditManager.getInstance().checkAuditSwitch()) {
					// Auditing runs only when the audit switch is on; it compares the session copy
					// cached by init with the current settings.
					CacheManager cacheMgr = (CacheManager) ServiceUtil
							.getService(context,
									"oracle.sysman.emSDK.svc.cache.CacheManager");
					String cacheName = "AUDITCHANGESCACHE";
					MonitoringSettings destObject = (MonitoringSettings) cacheMgr
							.getCachedObject(request.getSession(), cacheName);
					// Clears the "UDMCACHE" entry of the session before the comparison is built.
					cacheMgr.resetCachedObject(request.getSession(),
							"UDMCACHE");
					// The compare bean gets the cached copy as destination and the current
					// settings as source; setAuditChanges and setApplyOption must be called before
					// init.
					CompareSettingsBean modelBean = new CompareSettingsBean(
							context, request, m_targetName, m_targetType);
					modelBean.setAuditChanges(1);
					modelBean.setApplyOption(0);
					//1. similar to compare source (instead of template) with switch on
					modelBean.init(context, request, destObject,
							m_monitoringSettings, false);
					// The audit records produced by the comparison are written in bulk under the
					// logged-in user's name.
					List records = modelBean.getAuditRecords();
					String currentUser = LoginUtil.getUserName(request);				
					MetricsAuditManager.bulkAuditRecords(request,
							records, m_targetType, m_targetName, currentUser);
				}
				
            	//Commit only if there were no exceptions; otherwise a rollback is forced
                conn.commit();
               
            }
        } 
        catch (SQLException e)
        {
        	 // A readable message from JobUIUtil replaces the SQL exception when one exists;
        	 // returning here still runs finally, which sees ex set and rolls back.
        	 String tmp = JobUIUtil.getSQLExceptionMessage(e, request);
        	 if (tmp != null)
             {
	        	ex =  new Exception(tmp);
	        	return ex;
             }
        	        	
        	ex = e;
        	return ex;
         }
        catch (Exception e)
        {
        	// Any other failure, including those from saveCAs, toArrayWithoutPolicies or the agent
        	// push, is returned the same way, with a rollback.
        	ex = e;
        	return ex;
        }
        finally
        {
            // ex is set on every failure path, whether caught or from agent errors, so a rollback
            // follows any of them before close.
            if (ex != null)
            {
            	JDBCUtil.forceTransactionRollback(conn);
            }
            
        	JDBCUtil.close(conn, stmt);
        }
        // Reached with null after a commit, or with the joined agent exception after a rollback.
        return ex;
    }
    
    /**
     * Init call. Gets and sets target information from repository
     */ 
    public Exception init( ServletContext context, String availableCountry, String availableLang,
                           Connection availableConn, String availableContextPath )
    {
        // Works like the request-based init, but the caller supplies the connection, language and
        // country, and nothing is cached in the session.
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;

        Exception ex = null;

        ResultSet caMultitaskCur = null;
        OracleResultSet caParamCur = null;
        ResultSet caCredCur = null;
        ResultSet jobTypeCur = null;

        ResultSet policyCtxtCur = null;
        ResultSet policyCur = null;
        OracleResultSet collCur = null;

        ResultSet keyRenderCur = null;

        try
        {
            String query = "begin emd_mntr.get_target_settings(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
            // The caller's connection must be an OracleConnection or this cast fails before the
            // try body can do any work.
            conn = (OracleConnection)availableConn;
            stmt = (OracleCallableStatement)conn.prepareCall(query);
            stmt.clearParameters();
            stmt.setString(1, m_targetName);
            stmt.setString(2, m_targetType);
            // Language and country are bound as given, in place of values taken from a client
            // locale.
            stmt.setString(3, availableLang);
            stmt.setString(4, availableCountry);
            stmt.registerOutParameter(5, Types.NUMERIC);
            stmt.registerOutParameter(6, Types.NUMERIC);
            stmt.registerOutParameter(7, Types.NUMERIC);
            stmt.registerOutParameter(8, Types.NUMERIC);
            stmt.registerOutParameter(9, Types.VARCHAR);
            stmt.registerOutParameter(10, Types.VARCHAR);
            stmt.registerOutParameter(11, OracleTypes.CURSOR);
            stmt.registerOutParameter(12, OracleTypes.CURSOR);
            stmt.registerOutParameter(13, OracleTypes.CURSOR);
            stmt.registerOutParameter(14, OracleTypes.CURSOR);

            stmt.registerOutParameter(15, OracleTypes.CURSOR);
            stmt.registerOutParameter(16, OracleTypes.CURSOR);
            stmt.registerOutParameter(17, OracleTypes.CURSOR);
            stmt.registerOutParameter(18, OracleTypes.CURSOR);

            stmt.execute();
            m_hasPriv = stmt.getInt(5);
            m_monitoringSettings.setHasRemote(stmt.getInt(6));
            m_hasUpdateExecution = stmt.getInt(7);
            m_agentStatus = stmt.getInt(8);

            m_agentVersion = stmt.getString(9);
            m_agentVersion = (m_agentVersion != null) ? m_agentVersion : "";

            m_isBaselineable = Boolean.valueOf(stmt.getString(10)).booleanValue();

            caMultitaskCur = stmt.getCursor(15);
            caParamCur = (OracleResultSet)stmt.getCursor(16);
            caCredCur = stmt.getCursor(17);
            jobTypeCur = stmt.getCursor(18);

            /*
             * Initialize the corrective action settings with cursor data.
             */
            m_monitoringSettings.initCA(conn, caMultitaskCur, caParamCur, caCredCur, jobTypeCur, m_targetType);

            policyCur = stmt.getCursor(11);
            keyRenderCur = stmt.getCursor(13);

            m_monitoringSettings.initPolicy(policyCur, keyRenderCur, m_targetName, m_targetType);

            policyCtxtCur = stmt.getCursor(14);

            m_monitoringSettings.initPolicyViolationCtxt(policyCtxtCur);

            collCur = (OracleResultSet)stmt.getCursor(12);
            /*
             * Initialize the collection settings bean with cursor data. This bean's state is updated after
             * every user operation.
             */
            m_monitoringSettings.initCollection(collCur);

            if (m_monitoringSettings.getHasRemote())
            {
                m_monitoringTestsBean = new MonitoringTestsBean();
                // Tests load through the overload that takes country and language instead of a
                // request.
                m_monitoringTestsBean.load( availableCountry, availableLang, conn, m_targetName, m_targetType);
            }

        }
        catch (SQLException e)
        {
            ex = e;
        }
        catch (GenSvcException e)
        {
            ex = e;
        }
        finally
        {
            JDBCUtil.close(policyCur);
            JDBCUtil.close(collCur);
            JDBCUtil.close(keyRenderCur);

            JDBCUtil.close(policyCtxtCur);

            JDBCUtil.close(caMultitaskCur);
            JDBCUtil.close(caParamCur);
            JDBCUtil.close(caCredCur);
            JDBCUtil.close(jobTypeCur);

            // Only the statement is closed; the connection belongs to the caller and stays open.
            JDBCUtil.close(stmt);
        }

        MonitoringSettings monitoringSettingsClone = (MonitoringSettings)m_monitoringSettings.clone();
        
        // Unlike the request overload, no copy is placed in the audit cache, so a later save has
        // no cached state from this call.
        return ex;
    }
    
}
