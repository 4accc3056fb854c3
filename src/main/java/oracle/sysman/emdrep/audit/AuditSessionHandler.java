/*
 * Creates, updates and destroys audit session records in the repository by calling procedures of
 * the mgmt_audit PL/SQL package, and keeps the current session GUID in per-thread storage. The
 * HTTP-request variant of createAuditSession builds an initiator context from the request and
 * delegates to the connection variant. Custom attribute definitions are loaded once into static
 * fields by fetchCustomAttributes, which must run before getCustomAttributes, since the shared
 * list is null until then. saveCustomAttributes checks user-entered values and, if they pass,
 * writes them to the audit session identified by the calling thread's GUID.
 */
package oracle.sysman.emdrep.audit;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.sec.audit.AuditInitiatorCtx;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.eml.app.ContextInitializer;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class manages audit sessions. It provides static API.
 * An audit session can be created from an HTTP request or from a given connection.
 */

public class AuditSessionHandler 
{
/**
 * Constant null used as every thread's starting GUID, so getAuditSessionGuid returns null until a
 * thread calls setAuditSessionGuid.
 */
private static final String m_auditSessionGuid = null;
  private static Log4jLogger m_log = Log4jLogger.getLogger("emdrep.audit.AuditSessionHandler");
  /**
   * Positions 1 to 10 are inputs; position 11 is the out parameter that returns the new session
   * GUID as RAW.
   */
  private final static String CREATE_AUDIT_SESSION_SQL = "BEGIN mgmt_audit.create_audit_session (?,?,?,?,?,?,?,?,?,?,?); END;"; 	
    private final static String DESTROY_AUDIT_SESSION_SQL = "BEGIN mgmt_audit.destroy_audit_session (?); END;";
  /**
   * Named notation binds the GUID and up to three name/value pairs; updateAuditSession binds SQL
   * NULL to any pair it does not fill.
   */
  private  final static String UPDATE_AUDIT_SESSION_SQL = "BEGIN mgmt_audit.update_audit_session "
                                             + "(p_audit_session_guid => ?,"
                                             + "p_ca_name_1          => ?,"
                                             + "p_ca_value_1         => ?,"
                                             + "p_ca_name_2          => ?,"
                                             + "p_ca_value_2         => ?,"
                                             + "p_ca_name_3          => ?,"
                                             + "p_ca_value_3         => ?); END;";
  public final static int CA_NOT_REQUIRED   = 0;
  public final static int CA_REQUIRED       = 1;
  /**
   * Count reported by the last fetchCustomAttributes call; zero until then, and it alone decides,
   * with the audit switch, whether the attribute page is shown.
   */
  private static int m_totalCustomAttribSet = 0;
  /**
   * Shared across all threads and replaced by a new list on each fetch; callers get copies through
   * getCustomAttributes.
   */
  private static ArrayList<AuditCustomAttribute> m_customAttribute = null;
  /**
   * SQL collection type name needed to register the array out parameter so the driver can build an
   * ARRAY.
   */
  private final static String AUDIT_CA_ARRAY="MGMT_AUDIT_CUSTOM_ATTRIB_ARRAY";
  private final static String GET_AUDIT_CA_SQL = "BEGIN mgmt_audit.get_audit_custom_attribs"
                                                 + "(p_ca_array  => ?,"
                                                 + "p_ca_count  => ?); END;";
  /**
   * Each thread sees its own GUID, so concurrent requests on different threads do not overwrite
   * each other's audit session.
   */
  private static ThreadLocal<Object> m_audSerFilThreadLocal =
  new ThreadLocal<Object>()
  {
    @Override
    protected synchronized Object initialValue()
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug(" ThreadLocal initialized ");
      }
      return m_auditSessionGuid;
    }
  };
  
  
 
  /**
   * Sets the Audit Session guid in its thread local storage.
   * @param audSessionGuid
   */
  public static final void setAuditSessionGuid(String audSessionGuid)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("audit session guid =" + audSessionGuid);
    }
    // Affects only the calling thread; saveCustomAttributes later reads this value back to pick
    // the session to update.
    m_audSerFilThreadLocal.set(audSessionGuid);
  }
  
  public static final String getAuditSessionGuid()
  {
    return (String)m_audSerFilThreadLocal.get();
  }
  /**
   *   Create AuditInitiatorContext and calls createAuditSession
   * @param request
   * @param upstreamCompName
   * @return Audit Session GUID
   */
  public static String createAuditSession(HttpServletRequest request, String upstreamCompName) throws SQLException 
  {
	
    HttpSession session = null;
    ServletContext context = null; 
    AuditInitiatorCtx audCtx = null;
    ConnectionService connSrv =null;
    Connection conn = null;
    OracleCallableStatement cstmt = null;
    String trueUserName = null, browserType = null,jSessionId =null, emUser= null, authType= null, ipAddress= null, auditSessionGUID=null,hostName= null,temp_address=null;
    // Read before the try block; the auth type replaces the initiator context's value only when a
    // security context exists and supplies a non-null type.
    EMSecurityContext sc = EMSecurityContext.getSecurityContext();
    if (sc !=null)
    {
      authType = sc.getEMAuthType();
    }
    try
    {
      session = request.getSession();
      context = session.getServletContext();
      //get the connection service from context
      connSrv  = (ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());
        
      trueUserName = LoginUtil.getUserName(session);
      // The connection is taken for the logged-in user of this HTTP session and handed back
      // through returnConnection in the finally block.
      conn = (OracleConnection)connSrv.getConnection(request, session,trueUserName,false);
      audCtx = new AuditInitiatorCtx(request,trueUserName, upstreamCompName);
      if (authType !=null)
      {
        audCtx.setAuthType(authType);
      }
        auditSessionGUID = AuditSessionHandler.createAuditSession(conn,audCtx);
    }
  catch (SQLException e)
      {
        m_log.error(" createAuditSession Error", e);
        throw e;
      }
     finally
      {
        // Returning the connection whenever the service lookup succeeded keeps it from leaking
        // when the creation call throws.
        if (connSrv!=null)
        {
          ConnectionService.returnConnection(request);
        }
        
      }
	return auditSessionGUID;
  }
/**
 * 
 * Create an oracle audit session entry.  
 * @param conn Connection Handle
 * @param initiatorCtx
 * @return Audit Session GUID
 * @throws SQLException
 */  
  public static String createAuditSession(Connection conn, AuditInitiatorCtx initiatorCtx)  
          throws SQLException
  {
    OracleCallableStatement cstmt = null;    
    String auditSessionGUID = null;
    boolean success = false;
    long startTime = System.currentTimeMillis();
    // Recorded with the session; set to 0 when no servlet context is available, otherwise taken
    // from the heartbeat recorder service.
    long omsID;
    //get context 
    ServletContext context =ContextInitializer.getServletContext(); 
    if(context==null)
      omsID=0;
    else
    {
      OMSHeartbeatRecorder recorder = (OMSHeartbeatRecorder) ServiceUtil.getService(context,OMSHeartbeatRecorder.class.getName());
      omsID = recorder.getOMSId();
    }
      m_log.info("OMS ID : "+omsID);
    try
    {
      cstmt = (OracleCallableStatement) conn.prepareCall(CREATE_AUDIT_SESSION_SQL);
        
      // Bind order must match the procedure's positional parameter order exactly, since the call
      // uses plain placeholders.
      cstmt.setString(1, initiatorCtx.getOrganizationId());
      cstmt.setString(2, initiatorCtx.getComponentId());
      cstmt.setString(3, initiatorCtx.getRemoteCompType());
      cstmt.setString(4, initiatorCtx.getEmUser());
      cstmt.setString(5, initiatorCtx.getAuthType());
      cstmt.setString(6, initiatorCtx.getSessionId());
      cstmt.setString(7, initiatorCtx.getIPAddress());
      cstmt.setString(8, initiatorCtx.getHostName());
      cstmt.setString(9, initiatorCtx.getUpstreamCompName());
      cstmt.setLong(10, omsID);
      // Registered as binary so the GUID can be read back with getRAW.
      cstmt.registerOutParameter(11, Types.BINARY);
      cstmt.execute();
      
      // The string form of the RAW is what callers keep, and destroyAuditSession builds a RAW from
      // that same string.
      auditSessionGUID=cstmt.getRAW(11).stringValue();
      // Committed here so the new session row does not depend on the caller's transaction; success
      // is set only after the commit.
      conn.commit();
      success = true;
    }
    catch (SQLException e)
      {
        m_log.error(" createAuditSession Error", e);
        throw e;
      }
    finally
    {
        // Any failure before the commit, whether an SQLException or another exception, rolls back
        // the transaction before the statement is closed.
        if (!success)
        {
          JDBCUtil.forceTransactionRollback(conn);
        }
        JDBCUtil.close(cstmt);
        if (m_log.isDebugEnabled())
        {
            StringBuffer iMsg = new StringBuffer("Audit Session Created. sess=");
            iMsg.append(auditSessionGUID).append(" DONE. Time taken = ");
            
            iMsg.append((System.currentTimeMillis()-startTime)).append(" ms");
            m_log.debug(iMsg.toString());
        }
    }
    
    return auditSessionGUID;
  }
  
  
  
  /**
   * Destroy audit session using a system connection
   * @param context
   * @param audSessionGuid
   */
  public static void destroyAuditSession(ServletContext context, String audSessionGuid) throws SQLException
  {
       
    // Uses a system connection rather than a user connection and closes it in the finally block
    // after the destroy call.
    ConnectionService m_connSvc =(ConnectionService)ServiceUtil.getService(context,ConnectionService.class.getName());
    OracleConnection conn = (OracleConnection)m_connSvc.getSystemConnection();    
    try
    {
      destroyAuditSession(conn,audSessionGuid) ;  
    }
    catch (SQLException e)
    {
      m_log.error(" destroy AuditSession Error", e);
      throw e;
    }
    finally
    {
      JDBCUtil.close(conn);
    }
    
  }
  
  /**
   * Destroy audit session on the given connection
   * @param conn
   * @param audSessionGuid
   */
  public static void destroyAuditSession(OracleConnection conn, String audSessionGuid) throws SQLException
  {
    OracleCallableStatement cstmt = null;
    
    boolean success = false;
    if (m_log.isDebugEnabled())
    {
        m_log.debug("AuditManager destroyAuditSession: auditSessionGuid = " +audSessionGuid);
    }
    // A null GUID makes this a no-op: no statement is prepared and nothing is committed or rolled
    // back.
    if (audSessionGuid != null)
    {
      try
      {
        cstmt = (OracleCallableStatement) conn.prepareCall(DESTROY_AUDIT_SESSION_SQL);
        // Converts the stored string form back into a RAW to match the procedure's parameter.
        RAW audSess =new RAW(audSessionGuid);
        cstmt.setRAW(1,audSess);
        cstmt.execute();
        conn.commit();
        success = true;
      }
      catch (SQLException e)
        {
          m_log.error(" destroy AuditSession Error", e);
          throw e;
        }
      finally
      {
         if (!success)
         {
           JDBCUtil.forceTransactionRollback(conn);
         }
         JDBCUtil.close(cstmt);
      }
    } // end of if session guid
  }
  
  
    
  /**
   * Updates the audit session with custom attributes
   * @param conn
   * @param audSessionGuid
   * @param customAttrib
   */
  public static void updateAuditSession(Connection conn,String audSessionGuid, ArrayList<AuditCustomAttribute> customAttrib) throws SQLException
    {
      OracleCallableStatement cstmt = null;
      boolean success = false;
      long startTime = System.currentTimeMillis();
      try
        {
          cstmt  = (OracleCallableStatement) conn.prepareCall(UPDATE_AUDIT_SESSION_SQL);
          cstmt.setString(1,audSessionGuid);
          // Only sizes one to three bind attribute slots; for example two attributes fill
          // parameters 2 to 5 and bind parameters 6 and 7 to NULL.
          if (customAttrib.size() ==1)
          {
               cstmt.setString(2,  customAttrib.get(0).getCAName());
               cstmt.setString(3,  customAttrib.get(0).getCAValue());
               cstmt.setNull(4,   Types.VARCHAR);
               cstmt.setNull(5,  Types.VARCHAR);
               cstmt.setNull(6,   Types.VARCHAR);
               cstmt.setNull(7,  Types.VARCHAR);  
          }
          if (customAttrib.size() ==2)
          {
               cstmt.setString(2,  customAttrib.get(0).getCAName());
               cstmt.setString(3,  customAttrib.get(0).getCAValue());
               cstmt.setString(4,  customAttrib.get(1).getCAName());
               cstmt.setString(5,  customAttrib.get(1).getCAValue());
               cstmt.setNull(6,   Types.VARCHAR);
               cstmt.setNull(7,  Types.VARCHAR);  
          }
          if (customAttrib.size() ==3)
          {
               cstmt.setString(2,  customAttrib.get(0).getCAName());
               cstmt.setString(3,  customAttrib.get(0).getCAValue());
               cstmt.setString(4,  customAttrib.get(1).getCAName());
               cstmt.setString(5,  customAttrib.get(1).getCAValue());
               cstmt.setString(6,  customAttrib.get(2).getCAName());
               cstmt.setString(7,  customAttrib.get(2).getCAValue());
          }
          cstmt.execute();
          conn.commit();
          success = true;
        }
      catch(SQLException  e)
        {
          m_log.error("ERROR while Updating AuditSession ",e);
          throw e;
        }
      finally
      {
        // Rolls back when the execute or commit failed, so a partial update never stays in the
        // open transaction.
        if (!success)
        {
          JDBCUtil.forceTransactionRollback(conn);
        }
        JDBCUtil.close(cstmt);
        if (m_log.isDebugEnabled())
        {

            StringBuffer iMsg = new StringBuffer("Audit Session Updated for AuditSessionGuid :=");
            iMsg.append(audSessionGuid).append(" Total Time taken = ");
            iMsg.append((System.currentTimeMillis()-startTime)).append(" ms");
            m_log.debug(iMsg.toString());
        }
        
      }
    }
  
  
  
  /**
   * Loads the custom attribute definitions and their count from the repository into the static
   * fields used by showCustomAttributePage and getCustomAttributes.
   */
  public static void fetchCustomAttributes(Connection conn) throws SQLException
  {
      OracleCallableStatement cstmt = null;
      boolean success = false;
      long startTime = System.currentTimeMillis();
      ARRAY caArray =null;
      try
        {
          cstmt = (OracleCallableStatement) conn.prepareCall(GET_AUDIT_CA_SQL);

          cstmt.registerOutParameter(1, Types.ARRAY,AUDIT_CA_ARRAY);
          cstmt.registerOutParameter(2, Types.INTEGER);
      
          cstmt.execute();
          caArray = cstmt.getARRAY(1);
          // The count comes from the procedure's second out parameter and is stored apart from the
          // array contents.
          m_totalCustomAttribSet = cstmt.getInt(2);
          Object[] customAtrrib =null; 
          STRUCT struct;
          // A fresh list is assigned on every successful execute; it stays empty when the
          // procedure returns a null array.
          m_customAttribute = new ArrayList<AuditCustomAttribute>();           
          if (caArray !=null)
          {
              customAtrrib = (Object[])caArray.getArray();
              
          }
          if (customAtrrib !=null)
          {
            for(int i=0;i<customAtrrib.length;i++)
            {
  
              struct=(STRUCT)customAtrrib[i];
              Object[] cols = struct.getAttributes();
              // Struct attributes at positions 0, 1 and 3 feed the constructor and position 2 is
              // not read; the third is cast to Number so any numeric class the driver returns
              // converts to int.
              AuditCustomAttribute aca= new AuditCustomAttribute((String)cols[0],(String)cols[1],((Number)cols[3]).intValue());
              m_customAttribute.add(aca);
            }
          }
          
        }
      catch(SQLException  e)
        {
          m_log.error("ERROR while fetching custom attributes ",e);
          throw e;
        }
      finally
      {
        
        // Only the statement is closed; the connection stays open for the caller, and no commit or
        // rollback is done here.
        JDBCUtil.close(cstmt);
        
      }
      
  }
 
  /**
   * Returns the attributes saved in the current security context by saveCustomAttributes, or null
   * when none are stored or the list is empty; a security context must exist for this thread.
   */
  public static ArrayList<AuditCustomAttribute> getAuditCA()
  {
      EMSecurityContext sc = EMSecurityContext.getSecurityContext();
      ArrayList<AuditCustomAttribute> customAttribute = sc.getAuditCA();
      if ((customAttribute !=null) && (customAttribute.size() > 0))
      {
          return customAttribute;
      }
      return null;
  }
  /**
   * True only when auditing is switched on and the last fetch reported at least one custom
   * attribute.
   */
  public static boolean showCustomAttributePage()
  {
    boolean auditSwitch = AuditManager.getInstance().checkAuditSwitch();
    if (auditSwitch && (m_totalCustomAttribSet >0))
    {
        return true;
    }
    return false;
  }
  /**
   * Creates a clone of ArrayList<AuditCustomAttribute> and returns it
   * @return
   */
  public static  ArrayList<AuditCustomAttribute> getCustomAttributes()      
  {
	  ArrayList<AuditCustomAttribute> customAttribute=new ArrayList<AuditCustomAttribute>();
     for(int i=0; i<m_customAttribute.size(); i++)
     {
    	 customAttribute.add((AuditCustomAttribute)m_customAttribute.get(i).clone());
     }
     return customAttribute;
  }
/**
 * Returns true and updates the current thread's audit session only when the list is non-empty and
 * every required attribute has a non-empty value; otherwise returns false without touching the
 * database.
 */
public static boolean saveCustomAttributes(Connection conn, ArrayList<AuditCustomAttribute> customAttrib) throws SQLException
{
     boolean result = true;
     //when all required values are present, keep them in the security context
     //and update the audit session.
     if ((customAttrib !=null) && (customAttrib.size() >0))
     {
        for(int i=0; i<customAttrib.size();i++)
        {
            AuditCustomAttribute aca = customAttrib.get(i);
            // The loop keeps going after a failure; for example attributes (required, "x"),
            // (required, "") give false because of the second entry, while an optional empty value
            // is allowed.
            if (aca.isCARequired() && ((aca.getCAValue() == null) || ("".equals(aca.getCAValue()))) )
            {
                result=false;
            }
        }
     }
     else {
        // A null or empty list is always rejected.
        result=false; 
     }
     if (result)
     {
        EMSecurityContext sc = EMSecurityContext.getSecurityContext();
        if (sc !=null)
        {
           // The attributes are stored only when a security context exists, but the session update
           // below runs either way.
           sc.setAuditCA(customAttrib);
        }             
        // The GUID comes from this thread's storage, so setAuditSessionGuid must have been called
        // on the same thread beforehand.
        String auditSessionGuid = getAuditSessionGuid();
        updateAuditSession(conn, auditSessionGuid,customAttrib);
     }
    return result;
}
   
}
