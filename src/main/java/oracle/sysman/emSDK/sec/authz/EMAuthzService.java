/*
 * Answers whether the current user holds EM and target permissions, backed by PL/SQL privilege
 * checks in the repository. Single EM checks go through checkEMPermission and then
 * checkEMPermissionEx, which consults two caller-supplied LRU caches before making one CHECK_PRIV
 * call. Bulk checks split descriptors by policy type, send all EM cache misses in one
 * BULK_CHECK_PRIV call, and pass target checks to the target auth service for the current page's
 * target. Cached results are per instance, guarded by its monitor: SUPER_USER results go to the
 * session cache and all others to the request cache. A static counter records how many privileges
 * were sent to the back end.
 */
package oracle.sysman.emSDK.sec.authz;

import java.math.BigDecimal;
import java.security.AccessControlException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.sec.authz.perms.EMPermission;
import oracle.sysman.emSDK.sec.authz.perms.SystemPermission;
import oracle.sysman.emSDK.sec.authz.perms.TargetPermission;
import oracle.sysman.emSDK.sec.targetauth.EMTargetAuthService;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfo;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfoHelper;
import oracle.sysman.emSDK.sec.targetauth.TargetPermissionDescription;
import oracle.sysman.emSDK.sec.targetauth.TargetRoleDescription;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EMAuthzService          
{
	private static final Log4jLogger s_log				  = Log4jLogger.getLogger(EMAuthzService.class);
	
	public static final String EM_PERM_SESSION_CACHE_SIZE = "oracle.sysman.emperms.session.cachesize";
	public static final String EM_PERM_REQUEST_CACHE_SIZE = "oracle.sysman.emperms.request.cachesize";
	public static final int EM_PERM_CACHE_SIZE_DEFAULT_VALUE = 50;
	/**
	 * The resource ID goes through HEXTORAW, so it must be a hex string; the numeric result is
	 * read as a grant when above zero.
	 */
	private static final String s_privCheck = "BEGIN ? := MGMT_USER.CHECK_PRIV(?, HEXTORAW(?)); END;";
    /**
     * Takes an array of MGMT_PRIV objects and returns an MGMT_INTEGER_ARRAY with one entry per
     * input, in the same order.
     */
    private static final String s_privCheckBulk = "BEGIN ? := MGMT_USER.BULK_CHECK_PRIV(?); END;";

	/**
	 * Supplied by the constructor; checkCache reads this cache before the request cache, so a
	 * session entry wins when both hold a result.
	 */
	private LRUCache m_sessionPermCache = null;
	private LRUCache m_requestPermCache = null;
	/**
	 * Counts privileges sent to the back end across all instances; increments happen under the
	 * class lock.
	 */
	private static volatile int m_backendCallCount	= 0;
	
	// Privileges whose results are kept in the session cache rather than the request cache.
	private static Vector<String> s_permNameToBeCached = new Vector<String>();
	static
	{
		s_permNameToBeCached.addElement("SUPER_USER");		
	}

	
	/**
	 * Both caches must be non-null, because every cache method dereferences them without a check.
	 */
	public EMAuthzService(LRUCache p_sessionCache, LRUCache p_requestCache)
	{
		m_sessionPermCache = p_sessionCache;
		m_requestPermCache = p_requestCache;
	}
	
	/**
	 * Method to check if a user has the EMPermission.
	 * This is non throwing.
	 * @param perm
	 * @return true if he has permission, otherwise false
	 */
	public boolean checkEMPermission(EMPermission perm)
	{
		boolean retVal = false;
		try
		{
			// In repository-less mode no check is made and the result stays false.
			if (!EMServletUtil.isEMRepositoryless())
			{
				checkEMPermissionEx(perm);
				retVal = true;
			}
		}
		catch(AccessControlException ace)
		{
			if (s_log.isDebugEnabled())
			{				
				s_log.debug("AccessControlException caught. So the permission check failed");
			}
		}
		
		if (s_log.isDebugEnabled())
		{
			// The debug path assumes a security context is bound to the current thread.
			EMSecurityContext sc = EMSecurityContext.getSecurityContext();
			String user = sc.getEMUser();
			s_log.debug("User:"+user+" perm="+perm+ " ret="+retVal);
		}
		return retVal;
	}
	
	/**
	 * Method to check if a user has the EMPermission.
	 * This is throwing.
	 * @param perm
	 * @throws AccessControlException if the user does not have the permission
	 */
	public void checkEMPermissionEx(EMPermission perm) throws AccessControlException
	{
		// A cached false is replayed as an AccessControlException without a back-end call. A miss
		// runs the check once and caches either outcome, so a denial is not retried until the
		// cache is cleared or evicts it.
		Boolean retobj = checkCache(perm);
		if (retobj == null)
		{
			try
			{
				checkEMPermissionExNoCache(perm);
				retobj = new Boolean(true);
			}
			catch(AccessControlException ex)
			{
				retobj = new Boolean(false);
			}
			saveCache(perm, retobj);
		}
		if (retobj == null || retobj.booleanValue() == false)
		{
			throw new AccessControlException("User does not have the requested access", perm);
		}
	}

	private void checkEMPermissionExNoCache(EMPermission perm) throws AccessControlException
	{
		Connection		 conn		   = null;
		boolean 		 retVal		   = false;
		
		try
		{
			conn = EMSecurityContext.getConnection();
			retVal = checkEMPermission(conn, perm);
			if (!retVal)
			{
				throw new AccessControlException("User does not have the requested access", perm);
			}
		}
		catch(SQLException sqle)
		{
			// A database failure is reported as a denial, and checkEMPermissionEx then caches it
			// as false like any other refusal.
			throw new AccessControlException("User does not have the requested access", perm);
		}
		return;
	}
	
	/**
	 * @param conn
	 * @param perm
	 * @return	true if user has permission, otherwise false.
	 * @throws SQLException
	 */
	public static boolean checkEMPermission(Connection conn, EMPermission perm) throws SQLException
	{
		boolean 		 retVal		   = false;
		OracleCallableStatement cStmt  = null;
		long startTime = System.currentTimeMillis();
		try
		{
			// Counted before the statement is prepared, so calls that later fail are included.
			synchronized (EMAuthzService.class) { m_backendCallCount++; }
			
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Checking the priv -"+perm.getPrivilege()+" res - "+perm.getResourceID());
			}
			
			cStmt = (OracleCallableStatement)conn.prepareCall(s_privCheck);
			cStmt.registerOutParameter(1, OracleTypes.NUMERIC);
			cStmt.setString(2, perm.getPrivilege());
			cStmt.setString(3, perm.getResourceID());
			cStmt.execute();
		
			long privStatus = cStmt.getLong(1);
			// Any positive value grants; zero or a negative value leaves retVal false.
			if (privStatus > 0)
			{
				retVal = true;
			}			
		}
		finally
		{
			// Only the statement is closed; the connection is left to its provider.
			JDBCUtil.close(cStmt);
		}
		
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Priv check for priv  -"+perm.getPrivilege()+" res - "+perm.getResourceID()+" is "+retVal+" Time taken:"+(System.currentTimeMillis()-startTime)+" ms");
		}
		
		return retVal;
	}

	/** 
	 * Permission to add a target: CREATE_TARGET.
	 */
	public boolean checkAddTargetPermission()
	{	
		return checkEMPermission(new TargetPermission(TargetPermission.CREATE_TARGET_PRIV));
	}

	/** 
	 * Permission to add a repository: SUPER_USER.
	 */
	public boolean checkAddRepoPermission()
	{	
		return checkEMPermission(new SystemPermission(SystemPermission.SUPER_USER_PRIV));
	}
	
	/**
	 * Permission to deploy a plugin: SUPER_USER.
	 */
	public boolean checkDeployPluginPermission()
	{
		return checkEMPermission(new SystemPermission(SystemPermission.SUPER_USER_PRIV));
	}
	
	/** 
	 * Permission to undeploy a plugin: SUPER_USER.
	 */
	public boolean checkUndeployPluginPermission()
	{	
		return checkEMPermission(new SystemPermission(SystemPermission.SUPER_USER_PRIV));
	}
	
	/**
	 * Permission to delete a plugin: SUPER_USER.
	 */
	public boolean checkDeletePluginPermission()
	{
		return checkEMPermission(new SystemPermission(SystemPermission.SUPER_USER_PRIV));
	}
	
	/**
	 * Permission to remove a target from EM: DELETE_ANY_TARGET.
	 */
	public boolean checkRemoveTargetPermission()
	{
		return checkEMPermission(new TargetPermission(TargetPermission.DELETE_ANY_TARGET_PRIV));
	}
	
	public static boolean checkPermission(PermissionDescriptor descriptor) throws InvalidPermissionDescriptorException
	{
		
		String policyType = descriptor.getPolicyType();
		String serviceName = descriptor.getServiceName();
		
		EMSecurityContext securityContext = EMSecurityContext.getSecurityContext();
		
		// Policy type is compared case-sensitively; anything other than TARGET or EM is logged and
		// denied.
		if (policyType.equals("TARGET")) {
			Connection conn = null;
			try {
				// If no connection is available, the target check returns false rather than
				// throwing.
				conn = EMSecurityContext.getConnection();
			} catch (SQLException e) {
				return false;
			}


			// The target comes from the current page context, not from the descriptor, so this
			// needs an EMContext with a page context.
			EMContext emcontext = EMContext.getCurrentEMContext();
			ContextObject obj = emcontext.getPageContext();

			String target = obj.getName();
			String type = obj.getType();

			EMTargetInfo targetInfo = EMTargetInfoHelper.getTargetInfo(target, type,
			conn);

			String checkType = descriptor.getCheckType();


			// Any check type other than Permission is treated as a role check using the
			// descriptor's role.
			if (checkType.equals("Permission"))
			{
				TargetPermissionDescription tps =new TargetPermissionDescription(
				descriptor.getPermissionClassname(), descriptor.getAction(), target, type, serviceName );

				return EMTargetAuthService.checkTargetPermission(targetInfo
					.getSecureTargetName(), targetInfo.getSecureTargetType(),
						tps, false);
			} 
			else
			{
				TargetRoleDescription tps =new TargetRoleDescription(	target, type, descriptor.getRole() );

				return EMTargetAuthService.checkTargetRole(targetInfo
					.getSecureTargetName(), targetInfo.getSecureTargetType(),
						tps, false);
			}

		} else if (policyType.equals("EM")) {

			EMAuthzService authzService = securityContext.getEMAuthzService();
			EMPermission perm = EMPermissionFactory.getPermission(descriptor);
			return authzService.checkEMPermission(perm);
		} else {
			s_log.error("Invalid permission type :"+policyType);
			return false;
		}
	
		
	}
	
	public HashMap<PermissionDescriptor, Boolean> checkPermission(PermissionDescriptor[] descriptor) 
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("In Bulk checkPermission :"+descriptor.length);
		}
		
		HashMap<PermissionDescriptor, Boolean> retMap = new HashMap<PermissionDescriptor, Boolean>();
		Vector<PermissionDescriptor> emPerms = new Vector<PermissionDescriptor>();
		Vector<PermissionDescriptor> targetPerms = new Vector<PermissionDescriptor>();
		
		// In repository-less mode EM permissions are denied.
		for (int i = 0; i < descriptor.length; i++)
		{
			// Any policy type other than EM, an unknown one included, is routed to the target
			// checks.
			if ("EM".equals(descriptor[i].getPolicyType()))
			{
				if (EMServletUtil.isEMRepositoryless())
				{
					retMap.put(descriptor[i], false);
				}
				else
				{
					emPerms.addElement(descriptor[i]);
				}
			}
			else
			{
				targetPerms.addElement(descriptor[i]);
			}
		}
		
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Em perm count="+emPerms.size());
			s_log.debug("Target perm count="+targetPerms.size());
		}
		
		if (emPerms.size() != 0)
		{
			HashMap<PermissionDescriptor, Boolean> emPermsResults = doBulkCheckEMPermissions(emPerms);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("EM Ret list="+emPermsResults);
			}
			// EM results are merged before target results; each descriptor lands in exactly one
			// group, so the merges do not overlap.
			retMap.putAll(emPermsResults);
		}
		
		if (targetPerms.size() != 0)
		{
			HashMap<PermissionDescriptor, Boolean> targetPermsResults = doBulkTargetChecks(targetPerms);
			retMap.putAll(targetPermsResults);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Target Ret list="+targetPermsResults);
			}
		}
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Bulk checkPermission Ret list="+retMap);
		}
		
		
		return retMap;
	}



	private HashMap<PermissionDescriptor, Boolean> doBulkCheckEMPermissions(Vector<PermissionDescriptor> emPerms)
	{		
		HashMap<EMPermission, PermissionDescriptor> 	emperm_pd_map = new HashMap<EMPermission, PermissionDescriptor>();
		HashMap<PermissionDescriptor, Boolean>  		retMap 		  = new HashMap<PermissionDescriptor, Boolean>();
		Vector<EMPermission> 							permsNotInCache = new Vector<EMPermission>();
		Boolean 				bo;	
		long startTime = System.currentTimeMillis();
		for (Enumeration e = emPerms.elements() ; e.hasMoreElements() ;) 
		{
			PermissionDescriptor pd = (PermissionDescriptor) e.nextElement();
			try
			{
				EMPermission perm = EMPermissionFactory.getPermission(pd);
				
				// Cache hits are answered immediately and never reach the bulk call.
				bo = checkCache(perm);      // Check the cache...
				if (bo == null)
				{
					permsNotInCache.addElement(perm);  // Not in cache, add it to the back-end check list.
					// If two descriptors yield equal permissions, the later descriptor replaces
					// the earlier one here.
					emperm_pd_map.put(perm, pd);
				}
				else
				{
					retMap.put(pd, bo);   // This entry was found In cache... so put it to return map...
				}
				
			}
			catch(InvalidPermissionDescriptorException exc )
			{
				s_log.error("Found invalid permission :"+pd, exc);
				exc.printStackTrace();
				// An invalid descriptor is answered false and is not cached.
				retMap.put(pd, new Boolean(false));
			}
		}
		
		if (s_log.isDebugEnabled())
		{
			s_log.debug("doBulkCheckEMPermissions: permsNotInCache size"+permsNotInCache.size());
		}
		
		// All entries for which return value not found or cache missed... 
		// So issue a back-end call to get those values.
		if (permsNotInCache.size() != 0)
		{
			OracleCallableStatement cStmt  = null;
			try
			{
				// The counter rises by the number of misses, e.g. 3 uncached permissions out of 5
				// requested add 3.
				synchronized (EMAuthzService.class) { m_backendCallCount+= permsNotInCache.size(); }
				Connection conn = EMSecurityContext.getConnection();
				cStmt = (OracleCallableStatement)conn.prepareCall(s_privCheckBulk);
			
				cStmt.registerOutParameter(1, OracleTypes.ARRAY, "MGMT_INTEGER_ARRAY");
				JDBCUtil.setArray(conn, cStmt, 2, "MGMT_PRIV_ARRAY", getMgmtPrivArray(conn, permsNotInCache));
				
				cStmt.execute();
			
				Array array  = cStmt.getARRAY(1);
				// Element i of the result matches element i of permsNotInCache, because
				// getMgmtPrivArray builds the input in that same enumeration order.
				Object[] o = (Object[])array.getArray();
												
				int i = 0;
				for (Enumeration e1 = permsNotInCache.elements() ; e1.hasMoreElements() ;) 
				{
					EMPermission perm = (EMPermission)e1.nextElement();
					PermissionDescriptor pd = emperm_pd_map.get(perm);
					
					BigDecimal bd = (BigDecimal)o[i];
				
		      		boolean flag = false;
					// Only a value of exactly 1 grants; 0 and 2 both give false.
					if (bd.intValue() == 1)
					{
			    		flag = true;
					}
					retMap.put(pd, flag);
					i++;
					// Each fresh result is cached, in the session or request cache according to
					// saveCache's routing.
					saveCache(perm, flag);
				}
			}
			catch(Exception exc )
			{
				exc.printStackTrace();
		
				// Error, get all permissions false.
				for (Enumeration e = emPerms.elements() ; e.hasMoreElements() ;) 
				{
					PermissionDescriptor pd = (PermissionDescriptor) e.nextElement();
					retMap.put(pd, false);
				}
			}
			finally
			{
				JDBCUtil.close(cStmt);
			}
		}
		
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Bulk EM Priv check: Requested count:"+emPerms.size()+ " Cache hit miss count:"+permsNotInCache.size());
			s_log.debug("Bulk EM Priv check: Time taken:"+(System.currentTimeMillis()-startTime)+" ms");
		}
		return retMap;
	}
	
	private static Object[] getMgmtPrivArray(Connection conn,
			Vector<EMPermission> emPerms) throws SQLException,
			InvalidPermissionDescriptorException
	{
		// Typed STRUCT[] so each element is an MGMT_PRIV object, filled in the vector's order.
		Object mgmt_priv[] = new STRUCT[emPerms.size()];

		int i = 0;
		for (Enumeration e = emPerms.elements() ; e.hasMoreElements() ;) 
		{
			EMPermission perm = (EMPermission) e.nextElement();
			mgmt_priv[i] = JDBCUtil.getStruct(conn, "MGMT_PRIV", getMgmtPrivObj(perm));
			i++;
		}
		return mgmt_priv;
		
	}
	
	private static Object[] getMgmtPrivObj(EMPermission perm) throws InvalidPermissionDescriptorException
	{
		// Field order must match the MGMT_PRIV type: privilege first, then resource ID.
		Object [] elements = new Object[2];
		elements[0] = perm.getPrivilege();
		elements[1] = perm.getResourceID();
		return elements;
	}
	
	private static HashMap<PermissionDescriptor, Boolean> doBulkTargetChecks(Vector<PermissionDescriptor> targetPerms)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("In doBulkTargetChecks:"+targetPerms);
		}
		HashMap<PermissionDescriptor, Boolean> retMap				  = new HashMap<PermissionDescriptor, Boolean>();
		HashMap<TargetPermissionDescription, PermissionDescriptor> 	tpd_pd_map = new HashMap<TargetPermissionDescription, PermissionDescriptor>();
		HashMap<TargetRoleDescription, PermissionDescriptor> 	trd_pd_map = new HashMap<TargetRoleDescription, PermissionDescriptor>();
		
		Connection conn = null;
		try
		{
			// If no connection is available, every target descriptor is answered false and no
			// target service call is made.
			conn = EMSecurityContext.getConnection();
		}
		catch(SQLException exc)
		{
			s_log.error("Got SQLException in doBulkTargetChecks", exc);
			for (Enumeration e = targetPerms.elements() ; e.hasMoreElements() ;) 
			{
				PermissionDescriptor pd = (PermissionDescriptor) e.nextElement();
				retMap.put(pd, false);
			}
			return retMap;
		}

		EMContext emcontext = EMContext.getCurrentEMContext();
		ContextObject obj = emcontext.getPageContext();

		String target = obj.getName();
		String type = obj.getType();

		EMTargetInfo targetInfo = EMTargetInfoHelper.getTargetInfo(target, type,
		conn);
		
		// The first pass counts each kind so the arrays are sized exactly, and the second pass
		// fills them; e.g. 2 permission descriptors and 1 role descriptor give arrays of length 2
		// and 1.
		int tpd_count=0;
		int trd_count=0;
		for (Enumeration e = targetPerms.elements() ; e.hasMoreElements() ;) 
		{
			PermissionDescriptor pd = (PermissionDescriptor) e.nextElement();
			// Any check type other than Permission counts as a role check, matching the
			// single-descriptor path.
			if (pd.getCheckType().equals("Permission"))
			{
				tpd_count++;
			}
			else
			{
				trd_count++;
			}
		}
		
		TargetPermissionDescription tpd[] = new TargetPermissionDescription[tpd_count];
		TargetRoleDescription trd[] = new TargetRoleDescription[trd_count];

		int i=0;
		int j=0;
		for (Enumeration e = targetPerms.elements() ; e.hasMoreElements() ;) 
		{
			PermissionDescriptor pd = (PermissionDescriptor) e.nextElement();
			if (pd.getCheckType().equals("Permission"))
			{
				tpd[i]= new TargetPermissionDescription(
						pd.getPermissionClassname(), pd.getAction(), target, type, pd.getServiceName() );
				
				tpd_pd_map.put(tpd[i], pd);
				i++;
			}
			else
			{
				trd[j]=new TargetRoleDescription(	target, type, pd.getRole() );
				trd_pd_map.put(trd[j], pd);
				j++;
			}
		}
		if(tpd_count !=0)
		{
			// Results come back keyed by the description objects built above and are mapped back
			// to the original descriptors through tpd_pd_map.
			Map<TargetPermissionDescription,Boolean> targetPermRetMap = EMTargetAuthService
				.checkTargetPermission(targetInfo.getSecureTargetName(), targetInfo.getSecureTargetType(),
					tpd, false);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Ret of target checkTargetPermission :"+targetPermRetMap);
			}
			// Iterate thru the map and create the final map by mapping to the permdesc.
			for (Iterator it = targetPermRetMap.keySet().iterator() ; it.hasNext() ;) 
			{
				TargetPermissionDescription p = (TargetPermissionDescription) it.next();
				Boolean p_result = targetPermRetMap.get(p);
				PermissionDescriptor pd = tpd_pd_map.get(p);
				
				retMap.put(pd, p_result);
			}
		}
		
		
		if(trd_count !=0)
		{
			// Role results are mapped back through trd_pd_map in the same way as the permission
			// results.
			Map<TargetRoleDescription,Boolean> targetRoleRetMap = EMTargetAuthService.checkTargetRole(targetInfo
					.getSecureTargetName(), targetInfo.getSecureTargetType(),
						trd, false);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Ret of target checkTargetRole :"+targetRoleRetMap);
			}
			// Iterate thru the map and create the final map by mapping to the permdesc.
			for (Iterator it = targetRoleRetMap.keySet().iterator() ; it.hasNext() ;) 
			{
				TargetRoleDescription p = (TargetRoleDescription) it.next();
				Boolean p_result = targetRoleRetMap.get(p);
				PermissionDescriptor pd = trd_pd_map.get(p);
				retMap.put(pd, p_result);
			}
		}

		return retMap;
	}
	
	
	/** Check the cache if the perm is available. ***/
	private synchronized Boolean checkCache(EMPermission perm)
	{
		// Session results take priority; the request cache is consulted only on a session miss.
		Boolean b = (Boolean)m_sessionPermCache.get(perm);
		
		if (b == null)
		{
			b = (Boolean)m_requestPermCache.get(perm);
		}
		return b;
	}
	
	/** save the perm ***/
	private synchronized void saveCache(EMPermission perm, Boolean obj)
	{
		String privname =perm.getPrivilege();
		// Only privileges listed in s_permNameToBeCached, which holds just SUPER_USER as
		// initialized here, go to the session cache.
		if ( s_permNameToBeCached.contains(privname))
		{
			m_sessionPermCache.put(perm, obj);
		}
		else
		{
			m_requestPermCache.put(perm, obj);
		}
	}
	
	/**
	 * Synchronized, so a clear cannot interleave with a lookup or save on this instance.
	 */
	public synchronized void clearCache()
	{
		clearSessionCache();
		clearRequestCache();
	}
	
	public synchronized void clearSessionCache()
	{
		m_sessionPermCache.clear();
	}
	
	public synchronized void clearRequestCache()
	{
		m_requestPermCache.clear();
	}
	
	
	public synchronized int getSessionCacheCount()
	{
		return m_sessionPermCache.getCount();
	}
	
	public synchronized int getRequestCacheCount()
	{
		return m_requestPermCache.getCount();
	}
	
	public synchronized int getSessionCacheSize()
	{
		return m_sessionPermCache.getSize();
	}
	
	public synchronized int getRequestCacheSize()
	{
		return m_requestPermCache.getSize();
	}
	
	
	/**
	 * Reads the static counter, so the value spans all instances and threads.
	 */
	public int _getBackendCallCount()
	{
		return m_backendCallCount;
	}
	
	public void _setBackendCallCount(int s)
	{
		m_backendCallCount = s;
	}
    
}
