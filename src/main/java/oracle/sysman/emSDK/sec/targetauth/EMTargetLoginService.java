package oracle.sysman.emSDK.sec.targetauth;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.sec.auth.EMUserInfo;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.authz.TargetSecurityManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.eml.app.EMTargetAuthConfigService;
import oracle.sysman.eml.sec.auth.AuthUtils;
import oracle.sysman.eml.sec.targetauth.EMTargetLoginState;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Service which provides the operations necessary to do a Target Login/Logout and stores the state
 * information of the Target Login connections.
 */
public class EMTargetLoginService {

    //------------------------------------------------------------------------
    // class scope vars/apis
    //------------------------------------------------------------------------
    private static final Log4jLogger s_log = Log4jLogger
            .getLogger(EMTargetLoginService.class);

    //------------------------------------------------------------------------
    // object scope vars
    //------------------------------------------------------------------------
    private EMTargetLoginState m_loginState = null;
    private EMUserInfo m_userInfo = null;
    /**
     * Maps "secureName|secureType" to either an EMTargetConnection or an EMTargetConnectionPool.
     * Every access locks on this object. It comes from the login state, so services built on the
     * same state share it.
     */
    private LRUCache m_targetConnections = null;
    /**
     * Maps each connection borrowed from a pool to its target pair, so releaseTargetConnection can
     * find the pool to return it to.
     */
    private HashMap m_connectionsUsed = null;
    /**
     * Session attribute holding the time of the last target login as milliseconds since the epoch.
     */
    private static final String TARGET_LOGIN_TIME = "oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService_TARGET_LOGIN_TIME";

    //------------------------------------------------------------------------
    // Initialization
    //------------------------------------------------------------------------
    /**
     * 
     * @param loginState Generated Login State
     */
    public EMTargetLoginService(EMTargetLoginState loginState) {
        // Uses a new, empty EMUserInfo.
        this(loginState, new EMUserInfo());
    }
    
    /**
     * 
     * @param loginState Generated Login State
     * @param userInfo User Information Object
     */
    public EMTargetLoginService(EMTargetLoginState loginState, EMUserInfo userInfo) {
        m_targetConnections = loginState.getTargetConnections();
        m_connectionsUsed = loginState.getConnectionsUsed();
        m_loginState = loginState;
        m_userInfo = userInfo;
    }

    //------------------------------------------------------------------------
    // Do target login without extra info and without saving creds
    //------------------------------------------------------------------------
    /**
     * 
     * @param credRecord Credential Record Object
     * @param targetInfo Target Information Object
     * @throws Exception General Exception
     */
    public void doTargetLogin(CredRecord credRecord, EMTargetInfo targetInfo)
            throws Exception {
        // No extra info, no credential saving, and no repository connection.
        Map extraInfo = null;
        boolean saveCreds = false;
        Connection c = null;
        doTargetLogin(credRecord, targetInfo, extraInfo, saveCreds, c);
    }

    //------------------------------------------------------------------------
    // Do Per-flow Target Login without saving creds
    //------------------------------------------------------------------------
    /**
     * 
     * @param credRecord Credential Record Object
     * @param targetInfo Target Information Object
     * @param request Request Object
     * @param response Response Object
     * @throws Exception General Exception
     */
    public void doTargetLogin(CredRecord credRecord, EMTargetInfo targetInfo,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        doTargetLogin(credRecord, targetInfo, null, request, response);
    }

    //------------------------------------------------------------------------
    // Do Per-flow Target Login without saving creds
    //------------------------------------------------------------------------
    /**
     * 
     * @param credRecord Credential Record Object
     * @param targetInfo Target Information Object
     * @param extraInfo Map of Extra Information
     * @param request Request Object
     * @param response Response Object
     * @throws Exception General Exception
     */
    public void doTargetLogin(CredRecord credRecord, EMTargetInfo targetInfo, Map extraInfo,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        boolean saveCreds = false;
        Connection c = null;
        doTargetLogin(credRecord, targetInfo, extraInfo, saveCreds, c, request, response);
    }

    //------------------------------------------------------------------------
    // Do Per-flow Target Login and save creds if requested
    //------------------------------------------------------------------------
    /**
     * 
     * @param credRecord Credential Record Object
     * @param targetInfo Target Information Object
     * @param extraInfo Extra Information Map
     * @param saveCredentials Save Connection
     * @param connection Connection Object
     * @param request Request Object
     * @param response Response Object
     * @throws Exception General Exception
     */
    public void doTargetLogin(CredRecord credRecord, EMTargetInfo targetInfo, Map extraInfo,
            boolean saveCredentials, Connection connection, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The connection is stored first. In repositoryless mode, the first target login then
        // replaces the HTTP session: the security context is carried over from the old session to
        // the new one, which also gets the max inactive time. Later logins keep the session.
        doTargetLogin(credRecord, targetInfo, extraInfo, saveCredentials, connection);
        if (EMServletUtil.isEMRepositoryless()) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("User has logged in to :" + getTargetConnectionCount() + " targets");
            }
            if (getTargetConnectionCount() == 1) {
                EMSecurityContext sc = EMSecurityContext.getSecurityContext();
                HttpSession session = request.getSession();
                // Make sure we have a session
                session.setAttribute("em.securitycontext", null);
                if (s_log.isDebugEnabled()) {
                    s_log.debug("Invaliding old session");
                }
                session = AuthUtils.invalidateOldSession(request);
                session.setAttribute("em.securitycontext", sc);
                AuthUtils.setMaxInactiveTime(session);
            }
            // add the login timestamp to the session
            setTargetLoginTime(request.getSession());
        }
    }

    //------------------------------------------------------------------------
    // Do Target Login and save creds if requested
    //------------------------------------------------------------------------
    /**
     * 
     * @param credRecord Credential Record Object
     * @param targetInfo Target Information Object
     * @param extraInfo Extra Information Map
     * @param saveCredentials Save Credentials
     * @param connection Connection Object
     * @throws Exception General Exception
     */
    public void doTargetLogin(CredRecord credRecord, EMTargetInfo targetInfo, Map extraInfo,
            boolean saveCredentials, Connection connection) throws Exception {
        if (targetInfo == null) {
            throw new Exception("EMTargetInfo is null");
        }

        // Get the config info
        EMTargetAuthConfigService configService = EMTargetAuthConfigService.getInstance();
        // The handler is chosen by the secure target type, not the requested type.
        EMTargetAuthConfigInfo authConfigInfo = configService
                .getTargetHandlerConfigInfo(targetInfo.getSecureTargetType());

        if (authConfigInfo == null) {
            throw new Exception("Failed to get EMTargetAuthConfigInfo");
        }

        // Return targetConnection object from the connection handler
        EMTargetConnectionHandler handler = authConfigInfo.getConnectionHandler();

        // Pool-capable handlers yield a pool that is stored in place of a single connection. In
        // both branches a null result fails the login before anything is stored.
        if (handler instanceof EMTargetAuthPoolIntfc) {
            EMTargetAuthPoolIntfc poolIntfc = (EMTargetAuthPoolIntfc) handler;
            EMTargetConnectionPool connectionPool = poolIntfc.login(targetInfo, credRecord,
                    extraInfo);
            if (connectionPool == null) {
                throw new Exception("Null connection returned by handler");
            }

            // set the connection object into the proper container
            setTargetConnectionObject(targetInfo.getSecureTargetName(), targetInfo
                    .getSecureTargetType(), connectionPool);
        } else {
            // Do Handler login and get the target connection
            EMTargetConnection targetConnection = handler.authenticate(targetInfo, credRecord,
                    extraInfo);
            if (targetConnection == null) {
                throw new Exception("Null connection returned by handler");
            }

            // set the connection object into the proper container
            setTargetConnectionObject(targetInfo.getSecureTargetName(), targetInfo
                    .getSecureTargetType(), targetConnection);
        }
        // Do EM Repository save creds if requested
        try {
            // Runs after the connection is stored, and failures are only logged. Login therefore
            // succeeds even when saving fails or no repository connection was given.
            if (saveCredentials) {
                if (connection != null) {
                    handler.saveCredentials(targetInfo, credRecord, connection);
                }
                else {
                    s_log.error("SaveCreds cannot be called with null connection");
                }
            }
        } catch (Exception e) {
            s_log.error("Save credentials failed", e);
        }

        if (EMServletUtil.isEMRepositoryless()) {
            // Drops the repositoryless all-targets cache after each login so it is rebuilt with
            // this login in place.
            RepolessTargetManager.invalidateAllTargetsCache();
        }
    }

    private void setTargetConnectionObject(String secureTargetName, String secureTargetType,
            Object obj) throws Exception {
        if (obj == null) {
            throw new Exception("Connection object cannot be null");
        }

        if (secureTargetName == null) {
            throw new Exception("Secure target name object cannot be null");
        }

        if (secureTargetType == null) {
            throw new Exception("Secure target type object cannot be null");
        }

        Object old = null;
        synchronized (m_targetConnections) {
            // A second login for the same key replaces the stored object; the old one is closed below.
            old = m_targetConnections.get(makeKey(secureTargetName, secureTargetType));
            m_targetConnections.put(makeKey(secureTargetName, secureTargetType), obj);
            // In repositoryless mode, the EM user becomes the username of the first target logged
            // into, and later logins leave it unchanged. removeTargetConnection clears it when the
            // last entry goes.
            if (EMServletUtil.isEMRepositoryless()
                    && m_targetConnections.getCount() == 1) {
                String name = "";
                if (obj instanceof EMTargetConnectionPool) {
                    EMTargetConnectionPool pool = (EMTargetConnectionPool) obj;
                    name = pool.getUsername();
                } else {
                    EMTargetConnection conn = (EMTargetConnection) obj;
                    name = conn.getUsername();
                }
                m_userInfo.setEMUser(name);
            }
        }
        if (old != null && old != obj) {
            if (old instanceof EMTargetConnectionPool) {
                ((EMTargetConnectionPool) old).close();
            } else {
                try {
                    ((EMTargetConnection) old).close();
                } catch (Exception e) {
                    s_log.warn("Following error occured while closing target connection");
                    s_log.error(e);
                }
            }
        }
    }

    //------------------------------------------------------------------------
    // Process logout issued by logged-in user on a target
    //------------------------------------------------------------------------
    /**
     * 
     * @param req Request Object
     * @param resp Response Object
     * @param targetInfo Target Information Object
     */
    public void doTargetLogout(HttpServletRequest req, HttpServletResponse resp,
            EMTargetInfo targetInfo) {
        doTargetLogout(targetInfo);
        // In repositoryless mode the session ends once the last target connection is logged out.
        if (EMServletUtil.isEMRepositoryless() && getTargetConnectionCount() == 0) {
            HttpSession session = req.getSession();
            session.invalidate();
        }
    }

    //------------------------------------------------------------------------
    // Process logout issued by logged-in user on a target
    //------------------------------------------------------------------------
    public void doTargetLogout(EMTargetInfo targetInfo) {
        if (s_log.isDebugEnabled()) {
            s_log.debug("In doTargetLogout. TargetInfo=" + targetInfo);
        }
        // targetInfo must not be null.
        String secureTargetName = targetInfo.getSecureTargetName();
        String secureTargetType = targetInfo.getSecureTargetType();
        String key = makeKey(secureTargetName, secureTargetType);

        // get the connection object from the container
        Object o = getTargetConnectionObject(secureTargetName, secureTargetType);
        if (o == null) {
            if (s_log.isDebugEnabled()) {
                s_log.debug("No connection found for target key=" + key);
            }
            return;
        }

        String loginUser = null;
        if (o instanceof EMTargetConnectionPool) {
            EMTargetConnectionPool pool = (EMTargetConnectionPool) o;
            loginUser = pool.getUsername();
            // The permission cache is cleared before close because clearing borrows a connection
            // from the pool.
            clearPermCache(pool);
            pool.close();
        } else {
            EMTargetConnection c = (EMTargetConnection) o;
            loginUser = c.getUsername();
            clearPermCache(c);
            try {
                // A close failure is logged, and the entry is still removed below.
                c.close();
            } catch (Exception e) {
                s_log.warn("Following error occured while closing target connection");
                s_log.error(e);
            }
        }

        if (EMServletUtil.isEMRepositoryless()) {
            // Uses the login user read before close.
            RepolessTargetManager.getInstance().invalidateCacheEntry(secureTargetName,
                    secureTargetType, loginUser);
            RepolessTargetManager.invalidateAllTargetsCache();
        }

        // remove the container
        removeTargetConnection(key);

        if (s_log.isDebugEnabled()) {
            s_log.debug("Out of doTargetLogout");
        }
    }

    //------------------------------------------------------------------------
    // Check if the currently logued in user is logged into specified target
    //------------------------------------------------------------------------
    /**
     * 
     * @param secureTargetName Secure Target Name
     * @param secureTargetType Secure Target Type 
     * @return True if user is logged into target and vice verse.
     */
    public boolean isUserLoggedIntoTarget (String secureTargetName, String secureTargetType) {
        // get connection object from container
        Object o = getTargetConnectionObject(secureTargetName, secureTargetType);
        if (o ==null) {
            return false;
        }

        // see if the connection object is alive and return
        EMTargetConnection conn = null;
        if ( o instanceof EMTargetConnectionPool) {
            EMTargetConnectionPool connectionPool = (EMTargetConnectionPool)o;
            return connectionPool.isAlive();
        }
        else {
            conn = (EMTargetConnection) o;
            return conn.isAlive();
        }
    }
    
    /**
     * 
     * @param secureTargetName Secure Target Name
     * @param secureTargetType Secure Target Type
     * @return EMTargetConnectionPool Returns the EMTargetConnectionPool with  target
     * @throws Exception General Exception
     */
    public EMTargetConnectionPool getTargetConnectionPool(String secureTargetName, String secureTargetType)
            throws Exception {
        // get connection object from container
        Object o = getTargetConnectionObject(secureTargetName, secureTargetType);
        // A missing entry and a single non-pool connection both throw.
        if (o == null) {
            throw new Exception("No such pool. secureTargetName=" + secureTargetName + " secureTargetType=" + secureTargetType);
        }
        if (o instanceof EMTargetConnectionPool) {
            return (EMTargetConnectionPool) o;
        } else {
            throw new Exception("Object does not implement EMTargetConnectionPool; Type" + o.getClass());
        }
    }
    
    //------------------------------------------------------------------------
    // Obtain the connection object corresponding to specified target
    //------------------------------------------------------------------------
    /**
     * 
     * @param secureTargetName Secure Target Name
     * @param secureTargetType Secure Target Type
     * @return EMTargetConnection Connection Object
     */
    public EMTargetConnection getTargetConnection(String secureTargetName, String secureTargetType) {
        // get connection object from container
        Object o = getTargetConnectionObject(secureTargetName, secureTargetType);
        EMTargetConnection conn = null;
        // On a pool, each call borrows a new connection and records it, so the caller must hand it
        // to releaseTargetConnection. A single connection is returned shared and untracked. The
        // result is null when there is no login for the pair.
        if ( o instanceof EMTargetConnectionPool) {
            EMTargetConnectionPool connectionPool = (EMTargetConnectionPool)o;
            conn = connectionPool.getConnection();
            synchronized (m_connectionsUsed) {
                m_connectionsUsed.put(conn, new TargetNameTypePair(secureTargetName, secureTargetType));
            }
        }
        else {
            conn = (EMTargetConnection) o;
        }
        return conn;
    }
    
    //------------------------------------------------------------------------
    // handle pooled connections
    //------------------------------------------------------------------------
    /**
     * 
     * @param conn Connection Object
     */
    public void releaseTargetConnection(EMTargetConnection conn) {
        // Connections that were never recorded, or were already released, are ignored. If the pool
        // was logged out meanwhile, the lookup finds nothing and the connection is not handed
        // back.
        TargetNameTypePair tntp = null;
        synchronized (m_connectionsUsed) {
            tntp = (TargetNameTypePair) m_connectionsUsed.remove(conn);
        }
        if (tntp !=null) {
            Object o = getTargetConnectionObject(tntp.m_targetName, tntp.m_targetType);
            if ( o instanceof EMTargetConnectionPool) {
                EMTargetConnectionPool pool = (EMTargetConnectionPool)o;
                pool.releaseConnection(conn);
            }
        }
    }
    
    //------------------------------------------------------------------------
    // Close all target connections of currently loggued in user
    //------------------------------------------------------------------------
    public void closeAllTargetConnections() {
        if (s_log.isDebugEnabled()) {
            s_log.debug("In closeAllTargetConnections");
        }
        
        // loop through the connection container and close the connections
        synchronized (m_targetConnections) {
            if (m_targetConnections.getCount() ==0) {
                return;
            }

            Set keys = m_targetConnections.keySet();
            Iterator it = null;
            String k = null;
            int count = 0;

            // A pool always counts toward the total, while a single connection counts only when
            // its close succeeds.
            for (it = keys.iterator(); it.hasNext();) {
                k = (String) it.next();
                Object o = m_targetConnections.get(k);
                if (o instanceof EMTargetConnectionPool) {
                    EMTargetConnectionPool pool = (EMTargetConnectionPool)o;
                    // The cache is cleared before close, while the pool can still lend a
                    // connection.
                    clearPermCache(pool);
                    pool.close();
                    count++;
                } else {
                    EMTargetConnection c = (EMTargetConnection) o;
                    clearPermCache(c);
                    try {
                        c.close();
                        count++;
                    } catch (Exception e) {
                        s_log
                                .warn("Following error ocured while closing target connection");
                        s_log.error(e);
                    }
                }
                
                
            }

            if(s_log.isDebugEnabled ())
            {
                s_log.debug("Out of closeAllTargetConnections. Closed " + count + " connections");
            }

            // clear the container after processing all the connection objects
            m_targetConnections.clear();
        }
    }

    /**
     * Borrows one connection to reach the auth service and returns it afterwards, so the pool must
     * still be open.
     */
    private void clearPermCache(EMTargetConnectionPool pool){
        EMTargetConnection c = pool.getConnection();
        clearPermCache(c);
        pool.releaseConnection(c);
    }
    private void clearPermCache(EMTargetConnection c){
        // Only connections that are TargetSecurityManager instances have a permission cache
        // cleared. Errors from the lookup or the clearing are dropped.
        if (c instanceof TargetSecurityManager) {
            EMSecurityContext sc = EMSecurityContext.getSecurityContext();
            try {
                EMTargetAuthService tas = sc.getTargetAuthService(c);
                tas.clearCache();
            } catch (Exception e) {
                
            }
        }
    }

    //------------------------------------------------------------------------
    // Set the target URL
    //------------------------------------------------------------------------
    /**
     * 
     * @param targetUrl Target Url String
     */
    public void setTargetUrl(String targetUrl) {
        m_loginState.setTargetUrl(targetUrl);
    }

    //------------------------------------------------------------------------
    // Get the target URL
    //------------------------------------------------------------------------

    /**
     * 
     * @return String  Target Url String
     */
    public String getTargetUrl() {
        return m_loginState.getTargetUrl();
    }

    //------------------------------------------------------------------------
    // Get the number of target connections in container
    //------------------------------------------------------------------------

    /**
     * 
     * @return int Container Target Connection Number 
     */
    public int getTargetConnectionSize() {
        synchronized (m_targetConnections) {
            return m_targetConnections.getSize();
        }
    }

    //------------------------------------------------------------------------
    // Get the number of items in target connection container
    //------------------------------------------------------------------------
    public int getTargetConnectionCount() {
        synchronized (m_targetConnections) {
            return m_targetConnections.getCount();
        }
    }

    //------------------------------------------------------------------------
    // make and return key from target name, type
    //------------------------------------------------------------------------
    private String makeKey(String secureTargetName, String secureTargetType) {
        // For example, "db1" of type "oracle_database" gives "db1|oracle_database".
        return secureTargetName + "|" + secureTargetType;
    }

    /**
     * 
     * @param secureTargetName Secure Target Name
     * @param secureTargetType Secure Target Type
     * @return Retrieved Target Connection Object
     */
    private Object getTargetConnectionObject(String secureTargetName, String secureTargetType) {
        Object o = null;
        synchronized (m_targetConnections) {
            o = m_targetConnections.get(makeKey(secureTargetName, secureTargetType));
        }
        return o;
    }

    //------------------------------------------------------------------------
    // Delete connection identified by key
    //------------------------------------------------------------------------
    private void removeTargetConnection(String key) {
        synchronized (m_targetConnections) {
            m_targetConnections.remove(key);
            if (EMServletUtil.isEMRepositoryless()
                    && m_targetConnections.getCount() == 0) {
                m_userInfo.setEMUser(null);
            }
        }
    }

    class TargetNameTypePair {
        String m_targetName;
        String m_targetType;

        TargetNameTypePair(String tn, String tt) {
            m_targetName = tn;
            m_targetType = tt;
        }
    }
    
    /**
     * 
     * @param session Current Session
     * @return Target Login Time Stamp
     */
    public static Long getTargetLoginTime(HttpSession session) {
        // Returns 0 when the attribute is missing or not a Long, so isTargetLogonSince is false
        // for any non-negative time.
        Long time = new Long(0);
        Object obj = session.getAttribute(TARGET_LOGIN_TIME);
        if (obj != null && obj instanceof Long) {
            time = (Long)obj;
        }
        return time;
    }

    private static Long setTargetLoginTime(HttpSession session) {
        Long time = new Long(new Date().getTime());
        session.setAttribute(TARGET_LOGIN_TIME, time);
        return time;
    }
    

    /**
     * 
     * @param session Current Session
     * @param time Reference Time
     * @return  True if the last target login happened after the given time
     */
    public static boolean isTargetLogonSince(HttpSession session, Long time) {
        // Strictly later only. A null time throws NullPointerException on unboxing.
        return getTargetLoginTime(session) > time;
    }

    /**
     * 
     * @param secureTargetName Secure Target Name
     * @param secureTargetType Secure Target Type
     * @return Logged In User
     * @throws TargetConnectionException Target Connection Exception
     */
    public static String getLoggedInUser (String secureTargetName, String secureTargetType)
            throws TargetConnectionException {
        String retval=null;
        EMSecurityContext sc = EMSecurityContext.getSecurityContext();
        EMTargetLoginService tls = sc.getTargetLoginService();
        // Any failure, including no login or a non-pool connection for the pair, ends in
        // TargetConnectionException.
        try {
            EMTargetConnectionPool tcp = tls.getTargetConnectionPool(secureTargetName, secureTargetType);
            if (tcp != null) {
                retval = tcp.getUsername();
            }
        } catch (Exception e) {
            
        }
       if (retval != null) {
           return (retval);
       }
       else {
           throw new TargetConnectionException("Not yet logged in");
       }
    }
}
