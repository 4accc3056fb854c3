package oracle.sysman.emSDK.sec.audit;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.EMService;
import oracle.sysman.emSDK.svc.EMServiceUtil;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.audit.AuditCacheManager;
import oracle.sysman.emdrep.audit.AuditLogHandler;
import oracle.sysman.emdrep.audit.AuditSessionHandler;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Audit service. Every write is gated by the audit switch from the cache manager. Only paths
 * through the private auditLog also apply the per-record isAuditEnabled filter.
 */
public class AuditManager implements Service,EMService {

    private static 
    ServletContext m_svltctxt	= null; 
	private static 
	Log4jLogger m_log			= Log4jLogger.getLogger("emSDK.sec.audit.AuditManager");
	private 
	AuditCacheManager m_auditCacheManager;

   /**
     * A handler to specify an AuditRecord to be audited using a current transaction's 
     * connection
     */
    public static final int TRANSACTIONAL = 0;
    
    /**
     * A handler to specify an AuditRecord to be audited using an autonomous 
     * connection independent of the current transaction
     */
    public static final int AUTONOMOUS = 1;
    
    /**
     * Event status values. isAuditEnabled upper-cases the status before matching, so the case a
     * caller uses does not change filtering.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    
    /**
     * The instance comes from the service registry and is not constructed here.
     */
    public static AuditManager getInstance( ) 
    {    
		AuditManager instance = 
			(AuditManager) EMServiceUtil. getEMService(AuditManager.class.getName( ));
    	return instance; 
    }
    
	@Override
	public void init( ServletContext ctxt ) 
		throws java.lang.IllegalStateException, SQLException, IOException 
	{
		if( ctxt == null )
			throw new IllegalStateException( " AuditManager not initialized yet." );

		m_svltctxt = ctxt;
		
		init( );
	}
	
	@Override
	public void init( ) throws IOException 
	{
		// Without a repository no cache manager is created. checkAuditSwitch then stays false and
		// nothing is audited.
		if( !EMServletUtil.isEMRepositoryless() )
		{
			m_auditCacheManager = AuditCacheManager.getInstance();
			m_auditCacheManager.initializeThread();
			
			if(m_log.isDebugEnabled())
				m_log.debug("Audit Cache thread initialized from Audit Manager...");
		}
	}

	@Override
	public void destroy( ) 
	{
	}

	/**
	 * Returns false when running without a repository, or when init() has not yet created the
	 * cache manager.
	 */
	public boolean checkAuditSwitch()
	{
        boolean retVal = false;
        
	    if( EMServletUtil.isEMRepositoryless() )
	    {
	    	retVal = false; 
	    }
	    else if( m_auditCacheManager != null )
	    {
	    	retVal = m_auditCacheManager.getAuditSwitch();	
	    }

        return retVal;
	}
	
	/**
	 * With a security context this goes through the private auditLog, which requires a user and
	 * applies the per-record filter. Without one the record goes straight to the handler under the
	 * audit session guid, and only the switch is checked.
	 */
	public void auditLog( AuditRecord auditRecord, int txnType ) throws SQLException
	{
		EMSecurityContext sc		= EMSecurityContext.getSecurityContext( );
		Connection conn				= null;
		String loggedInUser			= null;
		String auditSessionGuid		= null;
		
		
		if( checkAuditSwitch() )
		{	
			try
			{
				if(sc!=null) 
				{
					loggedInUser	= sc.getEMUser( );
		
					// The cast fails with ClassCastException if the connection is not an Oracle
					// connection.
					conn = (OracleConnection) EMSecurityContext.getConnection( );
					
					auditLog(conn, loggedInUser, null, auditRecord, null, txnType);
				}
				else
				{
					ConnectionService connSrv = ConnectionService.getInstance( );
					conn = (OracleConnection) connSrv.getPrivateConnection( );
				
					auditSessionGuid = AuditSessionHandler.getAuditSessionGuid( );
					
					AuditLogHandler.auditLog( conn, null, auditRecord, auditSessionGuid, txnType);
					
					if(m_log.isDebugEnabled())
						m_log.debug("EM security Context is null");
				}
			}
			catch( SQLException e )
			{
				m_log.error("Could not log the audit record " + e.getMessage( ), e );
				throw e;
			}
			finally
			{
				// The connection is released on every path, whichever branch supplied it.
				JDBCUtil.close(conn);
			}
		}
	}

	
	/**
	 * A null array is a no-op. No per-record filter or user check is applied to bulk records.
	 */
	public void auditBulkLog( AuditRecord []auditRecords, int txnType ) throws SQLException
	{
		EMSecurityContext sc		= EMSecurityContext.getSecurityContext( );
		Connection conn				= null;
		String auditSessionGuid		= null;
		
		if( auditRecords != null && checkAuditSwitch() )
		{	
			try
			{
				if(sc!=null) 
				{		
					conn = (OracleConnection) EMSecurityContext.getConnection( );
		
					AuditLogHandler.auditBulkLog( conn, null, auditRecords, null, txnType);
				}
				else
				{
					ConnectionService connSrv = ConnectionService.getInstance( );
					conn = (OracleConnection) connSrv.getPrivateConnection( );
				
					auditSessionGuid = AuditSessionHandler.getAuditSessionGuid( );
					
					AuditLogHandler.auditBulkLog( conn, null, auditRecords, auditSessionGuid, txnType);
					
					if(m_log.isDebugEnabled())
						m_log.debug("EM security Context is null");
				}
			}
			catch( SQLException e )
			{
				m_log.error("Could not log the audit record " + e.getMessage( ), e );
				throw e;
			}
			finally
			{
				JDBCUtil.close(conn);
			}
		}
	}

	
	/**
	 * The caller owns the connection and it is not closed here. The switch is still checked inside
	 * isAuditEnabled. A null ctx fails at getEmUser.
	 */
	public void auditLog(Connection conn, AuditInitiatorCtx ctx, AuditRecord auditRecord, int txnType ) 
	throws SQLException
	{
		String userName = ctx.getEmUser( );
		
		try
		{
			auditLog(conn, userName, ctx, auditRecord, null, txnType);
		}
		catch( SQLException e ) 
		{
			m_log.error("Could not log the audit record " + e.getMessage( ), e );
			throw e;
		}
		
	}
	

	/**
	 * Convenience method that logs on behalf of the user stored in the
	 * request's session. Obtains a connection for the request.
	 * 
	 * 
	 * @see AuditLogHandler#auditLog
	 */
	
	public void auditLog(HttpServletRequest request, AuditRecord auditRecord, int txnType ) 	
	throws SQLException
	{

		// A null user name from the session makes the private auditLog throw
		// IllegalArgumentException. The finally block still closes the connection.
		HttpSession session		= request.getSession();
		Connection conn			= null;
		String userName			= LoginUtil.getUserName(session);
		
		
		try
		{
			ServletContext context = session.getServletContext( );
			ConnectionService connSrv = (ConnectionService )ServiceUtil.getService( context, 
				ConnectionService.class.getName() );
			conn = (OracleConnection) connSrv.getConnection( request );
			
			// under the audit session of the user's login
			auditLog(conn, userName, null, auditRecord, (String) session.getAttribute("audit_session_guid"), txnType);
			
		}
		catch( SQLException e ) 
		{
			m_log.error("Could not log the audit record " + e.getMessage( ), e );
			throw e;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}
	
	public void auditLog(ServletContext context, AuditInitiatorCtx ctx, AuditRecord auditRecord, int txnType ) 	
	throws SQLException
	{
		Connection conn			= null;
		String userName			= ctx.getEmUser( );
		
		
		try
		{
			ConnectionService connSrv = (ConnectionService )ServiceUtil.getService( context, 
				ConnectionService.class.getName( ) );
			conn = (OracleConnection) connSrv.getPrivateConnection( );
			
			auditLog( conn, userName, ctx, auditRecord, null, txnType);
		}
		catch( SQLException e ) 
		{
			m_log.error("Could not log the audit record " + e.getMessage( ), e );
			throw e;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}
	
	/**
	 * Only the user name is taken from ctx. The handler receives a null context and the given
	 * session guid.
	 */
	public void auditLog(ServletContext context, AuditInitiatorCtx ctx, String auditSessionGuid, AuditRecord auditRecord, int txnType ) 	
	throws SQLException
	{
		Connection conn			= null;
		String userName			= ctx.getEmUser( );
		
		try
		{
			ConnectionService connSrv = (ConnectionService )ServiceUtil.getService( context, 
																					ConnectionService.class.getName( ) );
			conn = (OracleConnection) connSrv.getPrivateConnection( );
			
			auditLog( conn, userName, null, auditRecord, auditSessionGuid, txnType);
		}
		catch( SQLException e ) 
		{
			m_log.error("Could not log the audit record " + e.getMessage( ), e );
			throw e;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}

	
	/**
	 * An overloaded method used by a caller which doesn't hold any service/servlet
	 * information. It obtains a private connection and logs the record
	 * autonomously.
	 * 
	 * 
	 * @see AuditLogHandler#auditLog
	 */
	
	public void auditLog(AuditRecord auditRecord) throws SQLException
	{
		Connection conn				= null;
		String auditSessionGuid		= null;
		
		
		if( checkAuditSwitch() )
		{
			try
			{
				ConnectionService connSrv = ConnectionService.getInstance( );
				conn = (OracleConnection) connSrv.getPrivateConnection( );
				
				auditSessionGuid = AuditSessionHandler.getAuditSessionGuid( );
				
				int txnType = AuditManager.AUTONOMOUS;
				
				// Always autonomous, and like the no-context branch above it skips the per-record
				// filter.
				AuditLogHandler.auditLog( conn, null, auditRecord, auditSessionGuid, txnType);
			}
			catch( SQLException e ) 
			{
				m_log.error("Could not log the audit record " + e.getMessage( ), e );
				throw e;
			}
			finally
			{
				JDBCUtil.close(conn);
			}
		}
	}

	/**
	 * Convenience method that is invoked by a caller using AuditInitiatorCtx.
	 * 
	 * 
	 * @see AuditLogHandler#auditLog
	 */
	
	public void auditLog(HttpServletRequest req, AuditInitiatorCtx ctx, AuditRecord auditRecord, int txnType) 
	throws SQLException
	{
		Connection conn		= null;
		String userName 	= ctx.getEmUser( );		
		
		try{
			HttpSession session 	= req.getSession( );
			ServletContext cxt		= session.getServletContext( );
			ConnectionService connSrv = (ConnectionService )ServiceUtil.getService(cxt, 
				ConnectionService.class.getName() );
			conn = (OracleConnection) connSrv.getPrivateConnection(req);
			auditLog(conn, userName, ctx, auditRecord, null, txnType);
		}catch(SQLException exc){
			m_log.error("Could not Log audit data, Error:" + exc);
			throw exc;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}
	 
	
	/**
	 * Uses the request's connection and skips the per-record filter.
	 */
	public void auditBulkLog(HttpServletRequest svcReq, AuditRecord[] auditRecords, int tnxType) 
	throws SQLException{
		Connection conn = null;
		
		if( auditRecords != null && checkAuditSwitch() )
		{
			try
			{
				HttpSession session 	= svcReq.getSession( );
				ServletContext cxt		= session.getServletContext( );
				ConnectionService 	connSrv = (ConnectionService )ServiceUtil.getService(cxt, 
					ConnectionService.class.getName( ) );
				conn = (OracleConnection) connSrv.getConnection( svcReq );		
				AuditLogHandler.auditBulkLog(conn, null, auditRecords, null, tnxType);
			}catch(SQLException exc){
				m_log.error("Could not log audit data, Error:" + exc);
				throw exc;
			}
			finally
			{
				JDBCUtil.close(conn);
			}
		}
	}
	/**
	 * The caller owns the connection. The ctx is passed to the handler unchanged.
	 */
	public void auditBulkLog(Connection conn, AuditInitiatorCtx ctx, 
		AuditRecord[] auditRecords, int tnxType) throws SQLException
	{
		if( auditRecords != null && checkAuditSwitch() )
		{
			try{
				AuditLogHandler.auditBulkLog(conn, ctx, auditRecords, null, tnxType);
			}catch(SQLException exc){
				m_log.error("Could not log audit data, Error:" + exc);
				throw exc;
			}
		}
	}
	
	
	/**
	 * Logs an AuditRecord through AuditLogHandler. The caller provides a 
	 * connection and a username. The connection
	 * can be a private or a public connection. The transaction type must be provided 
	 * to indicate if the record has to be logged against the current transaction connection
	 * or if the record has to be audited using a new connection independent of the current
	 * transaction.
	 * 
	 * The record is logged only if auditing is enabled for it.
	 * 
	 * @param conn Connection used by the user for the user-transaction
	 * @param userName String
	 * @param ctx The "caller" details --> UpStreamComponent Name etc
	 * @param auditRecord AuditRecord that holds the data to audit
	 * @param auditSessionGuid String audit session GUID, may be null
	 * @param tnxType AuditManager.TRANSACTIONAL / AuditManager.AUTONOMOUS
	 * 
	 * @throws IllegalArgumentException If userName is null
	 * @throws SQLException
	 */
	private void auditLog(Connection conn, String userName, AuditInitiatorCtx ctx, 
					AuditRecord auditRecord, String auditSessionGuid, int tnxType ) 
	throws SQLException, IllegalArgumentException 
	{
		// This check runs before filtering, so a null user throws even when auditing is switched
		// off.
		if( userName == null )
			throw new IllegalArgumentException( "UserName doesnot existsto log audit record" );
		
		boolean flag = false;
		
		// A null auditRecord fails here with NullPointerException.
		flag = isAuditEnabled(
				 auditRecord.getModuleName( ),
				 auditRecord.getEventName( ),
				 auditRecord.getEventStatus( ),
				 userName,
				 auditRecord.getPriObjectClass( ),
				 auditRecord.getPriObjectType( ),
				 auditRecord.getPriObjectName( ));
		
		if (flag)
		{	
			try
			{
				
				AuditLogHandler.auditLog( conn, ctx, auditRecord, auditSessionGuid, tnxType );
			}
			catch( SQLException e ) 
			{
				m_log.error("Could not log the audit record " + e.getMessage( ), e );
				throw e;
			}
			
		}
	}

	/**
	 * Returns the boolean status of the audit record - whether supposed to be
	 * audited or not 
	 * 
	 * @param moduleName String for the audit record to be inserted
	 * @param eventName String for the audit record to be inserted
	 * @param eventStatus String for the audit record to be inserted
	 * @param userName String for which audit record to be inserted
	 * @param objectClass String for which audit record to be inserted
	 * @param objectType String for which audit record to be inserted
	 * @param objectName String for which audit record to be inserted
	 * @return boolean flag indicating the audit record insertion
	 * 
	 * @see AuditCacheManager
	 */
	
	
	public boolean isAuditEnabled(
			 String moduleName,
			 String eventName,
			 String eventStatus,
			 String userName,
			 String objectClass,
			 String objectType,
			 String objectName)
	{
		// If the audit switch is on, the audit cache manager decides.
		boolean audSwitch = checkAuditSwitch( );
		
		boolean flag = false;
		
		if( audSwitch )
		{
			// Nulls become empty strings so toUpperCase cannot fail. Module, event, status and
			// object class are upper-cased, while user, object type and object name keep their
			// case.
			if (moduleName == null)
				moduleName = "";

			if (eventName == null)
				eventName = "";

			if (eventStatus == null)
				eventStatus = "";

			if (userName == null)
				userName = "";

			if (objectClass == null)
				objectClass = "";

			if (objectType == null)
				objectType = "";
			
			if (objectName == null)
				objectName = "";
			// The cache manager is non-null here because a true switch can only come from it.
			flag = m_auditCacheManager.isAuditEnabled(
				moduleName.toUpperCase( ),
				eventName.toUpperCase( ),
				eventStatus.toUpperCase( ),
				userName,
				objectClass.toUpperCase( ),
				objectType,
				objectName);
				
			if(m_log.isDebugEnabled())
				m_log.debug("isAuditEnabled Check : Module :" + moduleName + " Event : " + eventName +
						" Status " + eventStatus + " User : " + userName + 
						" OBJ Class :" + objectClass + " OBJ Type :" + objectType + 
						" OBJ Name : " + objectName + " Result    :" + flag
						);
			
			return flag;
		}
    
	   return flag;//will return false if audit switch is off
	}
}
