package oracle.sysman.core.model.logmgmt.common;

import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationInfo;
import oracle.sysman.core.model.logmgmt.registration.LogMgmtTargetRegistrationManager;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.logmgmt.TargetInstance;
import oracle.sysman.emSDK.model.tgtsel.TargetSelectorTarget;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Decides whether a target gets the log viewer menu item and caches that decision per target in a
 * map shared through the HTTP session.
 */
public class LogsMenuCache 
{
	private static final Log4jLogger s_log = Log4jLogger.getLogger(LogsMenuCache.class);
	
	// cache key to store the cache in HttpSession
	private static final String LOG_VIEWER_CACHE_KEY = "log_viewer_cache_key_abc_123";
	
	/**
	 * Parameters 1 to 3 are inputs and parameters 4 and 5 are outputs (version category, type meta
	 * version). The indexes used in hasLogsMenu must follow this order.
	 */
	private static final String TARGET_PROP_SQL = "begin logmgmt_log_messages.get_target_properties(" +
													"  target_name_in => ? " +
													",  target_type_in => ? " +
													",  version_category_prop_name => ? " +
													",  target_version_category => ? " +
													",  type_meta_ver_out => ? " +
													");  end; ";


	/**
	 * When a FacesContext exists, every access reads the current session's map, so threads
	 * serving one session share a HashMap. Otherwise each thread keeps its own map. Every access
	 * therefore locks on this single ThreadLocal object.
	 */
	private static ThreadLocal<Map<TargetInstance, MenuStyle>> m_targetLogMenuMap =
		new ThreadLocal<Map<TargetInstance, MenuStyle>>(){

		@Override
		public Map<TargetInstance, MenuStyle> get() {
			// In a faces request, always use the current session's map rather than a thread's copy.
			if (FacesContext.getCurrentInstance() != null) {
				return initialValue();
			}
			return super.get();
		}

		@SuppressWarnings("unchecked")
		protected synchronized Map<TargetInstance, MenuStyle> initialValue() {
			Map<TargetInstance, MenuStyle> logsMenuCache = null;
			HttpSession sess = null;

			FacesContext facesContext = FacesContext.getCurrentInstance();
			// Without a FacesContext, a fresh map is created and stored in no session.
			if (facesContext != null) {
				HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
				sess = request.getSession();
				Object cachedObj = sess.getAttribute(LOG_VIEWER_CACHE_KEY);

				if (cachedObj == null) {
					// do nothing
				}
				else if (cachedObj instanceof Map) {
					logsMenuCache = (Map<TargetInstance, MenuStyle>) cachedObj;
				}
				else {
					// this should never happen unless some developer has changed it
					s_log.error("invalid class for cached object: " + cachedObj.getClass());
				}
			
			}
			
			// An attribute of the wrong type also lands here and is overwritten by the new map.
			if (logsMenuCache == null) {
				// cache does not yet exist in the session, so create it now
				logsMenuCache = new HashMap<TargetInstance, MenuStyle>();
				if (sess != null) {
					// we have a valid session, so store the cache in the session
					sess.setAttribute(LOG_VIEWER_CACHE_KEY, logsMenuCache);
				}
				
			}

			return logsMenuCache;
		}
	};


	/**
	 * Helper method to readily know whether the input target is to have the TargetLogs Menu item.
	 * 
	 * @param target
	 * @param targetProperties
	 * @param trInfo
	 * @return
	 */
	public static boolean hasLogsMenu(TargetInstance target, LogMgmtTargetProperties targetProperties, LogMgmtTargetRegistrationInfo trInfo)
	{
		String metaVer = null;
		String versionCategory = null;
		if (targetProperties != null) {
			metaVer = targetProperties.getTypeMetaVer();
			versionCategory = targetProperties.getVersionCategory();
		}

		// A null targetProperties leaves both values null, which makes the private overload query
		// the repository outside repositoryless mode.
		return hasLogsMenu(target, metaVer, versionCategory, trInfo);
	}

	/**
	 * Helper method to readily know whether the input target is to have the TargetLogs Menu item.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean hasLogsMenu(TargetInstance target)
	{
		// Passing nulls makes the private overload look up the registration info itself and,
		// outside repositoryless mode, fetch the versions from the repository.
		return hasLogsMenu(target, null, null, null);
	}

	/**
	 * Helper method to readily know whether the input target is to have the TargetLogs Menu item.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean hasLogsMenu(Target target)
	{
		if (target == null)
			return false;
		
		TargetInstance ti = new TargetInstance(target.getTargetType(),target.getTargetName());
		
		LogMgmtTargetRegistrationInfo trInfo = null;
		String versionCategory = null;	

		if (!EMServletUtil.isEMRepositoryless()) {
			trInfo = LogMgmtTargetRegistrationManager.getInstance().getLogMgmtTargetRegistrationInfo(target.getTargetType());
			HashMap<String,String> props = target.getTargetProperties();
			if (trInfo != null && props != null) {
				String versionCategoryPropName  = trInfo.getVersionCategoryPropName();
				versionCategory = props.get(versionCategoryPropName);
			}
		}

		// The string concatenation makes metaVer non-null, so this path never queries the
		// repository. The version category comes from the target's own properties.
		return hasLogsMenu(ti,target.getTypeMetaVersion() + "",versionCategory,trInfo);
	}

	/**
	 * Helper method to readily know whether the input target is to have the TargetLogs Menu item.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean hasLogsMenu(TargetSelectorTarget target)
	{
		if (target == null)
			return false;
		
		TargetInstance ti = new TargetInstance(target.getTargetType(),target.getTargetName());
		
		LogMgmtTargetRegistrationInfo trInfo = null;
		String versionCategory = null;
		
		if (!EMServletUtil.isEMRepositoryless()) {
			trInfo = LogMgmtTargetRegistrationManager.getInstance().getLogMgmtTargetRegistrationInfo(target.getTargetType());
			Map<String, TargetProperty> props = target.getTargetProperties();
			if (trInfo != null && props != null) {
				String versionCategoryPropName  = trInfo.getVersionCategoryPropName();
				TargetProperty versionCategoryProp = props.get(versionCategoryPropName);
				if (versionCategoryProp != null) {
					versionCategory = versionCategoryProp.getValue();
				}
			}
		}

		return hasLogsMenu(ti,target.getTypeMetaVersion(),versionCategory,trInfo);
	}


	/**
	 * Helper method to know whether the input target is to have the TargetLogs menu under the Logs parent.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean menuParentIsLogs(TargetInstance target)
	{
		// hasLogsMenu returns true only after an entry exists in this thread's map, and entries
		// are never removed here, so get() cannot return null.
		if (hasLogsMenu(target)) {
			synchronized(m_targetLogMenuMap) {
				MenuStyle menuStyle = m_targetLogMenuMap.get().get(target);
				return menuStyle.menuParentIsLogs(); // will NOT return null here
			}
		}
		return false;
	}

	/**
	 * Helper method to know whether the input target is to have the TargetLogs menu under the Monitoring parent.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean menuParentIsMonitoring(TargetInstance target)
	{
		if (hasLogsMenu(target)) {
			synchronized(m_targetLogMenuMap) {
				MenuStyle menuStyle = m_targetLogMenuMap.get().get(target);
				return menuStyle.menuParentIsMonitoring(); // will NOT return null here
			}
		}
		return false;
	}

	/**
	 * Helper method to know whether the input target has a disabled menu item.
	 * 
	 * @param target
	 * @return
	 */
	public static boolean isMenuDisabled(TargetInstance target)
	{
		if (hasLogsMenu(target)) {
			synchronized(m_targetLogMenuMap) {
				MenuStyle menuStyle = m_targetLogMenuMap.get().get(target);
				return menuStyle.isMenuDisabled(); // will NOT return null here
			}
		}
		return false;
	}

	/**
	 * Helper method to readily know whether the input target is to have the TargetLogs Menu item.
	 * 
	 * This method will cache the info in m_targetLogMenuMap, so a subsequent call to 
	 * hasLogsMenu(target instance) can be done faster.
	 * 
	 * If the input target exists in m_targetLogMenuMap, then the value stored in the 
	 * map will be returned.
	 * 
	 * The logic targeted included the following:
	 * <ol>
	 * 		<li>The target must be supported, i.e. it must exist in LOGMGMT_TARGET_REGISTRATION table.</li>
	 * 		<li>When running on repositoryless mode, the makes sure the target has a 
	 * 		     valid ObjectName, and for J2EE targets, make sure the target is JRF enabled.</li>
	 * 		<li> The minMetaVer and validVersion columns are used to match the input metaVer and version_category.</li>
	 * <ol>
	 * 
	 * @param target
	 * @param metaVer
	 * @param versionCategory
	 * @param trInfo
	 * @return
	 */
	private static boolean hasLogsMenu(TargetInstance target, String metaVer, String versionCategory, LogMgmtTargetRegistrationInfo trInfo)
	{
		// A cache hit returns "visible and enabled", not the raw supported flag stored when the
		// entry was written.
		if (targetInCache(target)) {
			return getMenuStatusFromCache(target);
		}

		String targetName = target.getName();
		String targetType = target.getType();
		// Blank or missing names and types are cached as hidden and disabled.
		if (targetName == null || targetName.equals("") || targetType == null || targetType.equals("") ) {
			updateLogsMenuMap(target, false, true);
			return false;
		}

		// These types get the menu without any registration or version checks.
		if ("composite".equals(targetType) ||
			"generic_system".equals(targetType)) {
			updateLogsMenuMap(target, true, false);
			return true;
		}

		if (trInfo == null) {
			trInfo = LogMgmtTargetRegistrationManager.getInstance().getLogMgmtTargetRegistrationInfo(targetType);
		}
		if (trInfo == null) {
			updateLogsMenuMap(target, false, true);			
			return false;
		}

		// For repositoryless case, we make sure the ObjectName is valid/supported. J2EE app
		// does not have ObjectName property, so need to cover that here as well.
		if (EMServletUtil.isEMRepositoryless()) {

			// An unauthenticated call returns false without caching, so the check runs again on
			// the next call.
			if (!EMSecurityContext.getSecurityContext().isAuthenticated())
				return false;
			
			TargetManager tm = TargetManager.getInstance();
			oracle.sysman.emSDK.emd.dtd.TargetInstance ti = null;
			try {
				// Any failure to resolve the target is cached as hidden and disabled.
				ti = tm.getTargetInfo(targetName,targetType);
			} catch (Throwable t) {
				s_log.warn("Invalid target: " + targetName + ", " + targetType);
				updateLogsMenuMap(target, false, true);
				return false;
			}
			
			// WebLogic and J2EE targets need the isJRFEnable flag so we know the target
			// has the fwk diag metric collection. 
			if (targetType.equals("j2ee_application") || targetType.equals("weblogic_j2eeserver")) {
	    		
					// Boolean(String) is true only for "true" in any case, so a missing property
					// counts as not JRF enabled.
					Boolean jrfEnabled = new Boolean(ti.getProperty("isJRFEnabled"));
	    		if (!jrfEnabled) {
	    			// no framework metric uploads for non JRF enable target
					updateLogsMenuMap(target, true, true);				
	    			return false;
	    		}
	    	}

			String objectName = ti.getProperty("ObjectName");
			// Targets with no ObjectName, or one not in EMObject format, pass without further
			// checks. Only EMObject names need appName and appObjectName.
			if (objectName == null || objectName.equals("") || !objectName.startsWith("EMObject")) 
				// only have to check ObjectName is of EMObject format, otherwise, do not block at all.
				// Need this, leaf nodes from driller do not have ObjectName property, and covered by 
				// objectname == null.
				{
	    		}
			else {
				
				// now objectName starts with EMObject, do more check
				String appName = ti.getProperty("appName"); //if appName not null then must be J2EE app from driller
				if (appName == null || appName.equals("")) {
					s_log.warn("Unsupported ObectName format for " + targetName + ", " + targetType+ ": " + objectName);
					// Cached as visible but disabled, so later cache hits also return false.
					updateLogsMenuMap(target, true, true);				
					return false;
				}
				
				String appObjectName = ti.getProperty("appObjectName");
				if (appObjectName == null || appObjectName.equals("")) {
					s_log.warn("appObjectName property is missing for " + targetName + ", " + targetType);
					updateLogsMenuMap(target, true, true);				
					return false;
				}
				
			}
			
			// valid target in repositoryless, just add to the map
			updateLogsMenuMap(target, true, false);
			return true;
		}
		else {	// not repositoryless, check the targetProperties from repository
			// The repository is queried only when both values are missing. If either is known, the
			// other stays as given, possibly null.
			if (metaVer == null && versionCategory == null) {
				// the data needed by the registrationInfo to check to see if the menu needs to be added.
				// So go and get the needed info from the repository.
				
				// query the versionCategoryProperty and type_meta_ver from the
				// repository and then continue to validate the validVersion
				OracleCallableStatement stmt = null;
				Connection conn = null;
				String sql = TARGET_PROP_SQL;

				try {

					conn = EMSecurityContext.getConnection();
							
					// Indexes 1 to 5 match the placeholders in TARGET_PROP_SQL, in order.
					stmt = (OracleCallableStatement)conn.prepareCall(sql);

					stmt.clearParameters();
					stmt.setString(1, targetName);
					stmt.setString(2, targetType);
					stmt.setString(3, trInfo.getVersionCategoryPropName());				

					stmt.registerOutParameter(4, Types.VARCHAR);
					stmt.registerOutParameter(5, Types.VARCHAR);
					
					stmt.execute();

					versionCategory = stmt.getString(4);
					metaVer = stmt.getString(5);

				} catch (Exception e) {
					// Nothing is cached on failure, so the next call retries the query. The
					// finally block still closes the connection.
					s_log.error("Failed to query target properties from repository: " + e.getMessage(),e);
					return false;
				} finally {
					JDBCUtil.close(conn, stmt);
				}

			}
		}
		
		boolean logsMenuSupported =
				targetPropertiesSupported(targetName,targetType,metaVer,versionCategory,trInfo);

		// add the target to the map, as valid or invalid.
		updateLogsMenuMap(target, logsMenuSupported, !logsMenuSupported); 
		
		return logsMenuSupported;
	}
	
	/**
	 * This method should be called by LogsMenuModel after it already determined whether the
	 * input target is supported for Logs Viewer Menu item.
	 * 
	 * The target is registered in the cache only if it is not already there.
	 * 
	 * @param target
	 * @param logsMenuSupported
	 */
	public static void setLogsMenu(TargetInstance target, boolean logsMenuSupported) {
		// An existing entry is never overwritten, so the first decision for a target wins.
		if (!targetInCache(target)) {
			updateLogsMenuMap(target, logsMenuSupported, !logsMenuSupported);
		}
	}
	

	/**
	 * Check to see the log viewer menu item is to be shown on the landing page for the targets
	 * with the input targetName and targetType);
	 *  
	 * @return
	 */
	public static boolean targetPropertiesSupported(String targetName, String targetType,
			String metaVersion, String versionCategory,
			LogMgmtTargetRegistrationInfo trInfo)
	{
		if (trInfo == null) {
			// target type is not yet integrated with the log viewer framework, 
			// so do not show log viewer target menu item
			if (s_log.isDebugEnabled()) {
				s_log.debug(targetName + ":" + targetType + " does not have log viewer functionality since its target type is not yet integrated with the framework.");
			}
			return false;
		}
		
		 // Both checks must pass. The meta version is checked first.
		 return _isMetaVersionSupported(targetName,targetType,trInfo,metaVersion) &&
		 		_isVersionCategoryValid(targetName,targetType,trInfo,versionCategory);
	}

	// check if the metaVersion is supported for input target
	private static boolean _isMetaVersionSupported(String targetName, String targetType,
												LogMgmtTargetRegistrationInfo trInfo,
												String metaVersion) {
		String minMetaVer  = trInfo.getMinMetaVer();
		
		// A blank minimum means no restriction. The trimmed value is used for the comparison.
		if (minMetaVer == null || (minMetaVer = minMetaVer.trim()).length() == 0) {
			// no minimm version reuired
			return true;
		}
		
		if (metaVersion == null || (metaVersion = metaVersion.trim()).length() == 0) {
			if (s_log.isDebugEnabled()) {
				s_log.debug(targetName + ":" + targetType + " does not have log viewer functionality since its metadata version is null and required minimum version is ." + minMetaVer);
			}
			return false;
		}
		// The comparison also returns -1 for unparseable versions, so those fail. Example: "10.2"
		// against minimum "10.3" fails, while "11.1" passes.
		if (_compareMetaVersions(metaVersion, minMetaVer) < 0) {
			if (s_log.isDebugEnabled()) {
				s_log.debug(targetName + ":" + targetType + " does not have log viewer functionality since its metadata_version[" +
						metaVersion + "] failed to match with minMevaVer[" + minMetaVer + "]");
			}
			return false;
		}
		
		return true;
	}
	
	// check if the versionCategory is supported for input target
	private static boolean _isVersionCategoryValid(String targetName, String targetType,
												LogMgmtTargetRegistrationInfo trInfo,
												String versionCategory) {
		Vector<String> validVersionCategories = trInfo.getValidVersions();
		// Null means no restriction, but an empty list matches nothing and rejects every target.
		if (validVersionCategories == null) {
			// not version category restriction
			return true;
		}
		
		if (versionCategory == null || (versionCategory = versionCategory.trim()).length() == 0) {
			s_log.fatal(targetName + ":" + targetType + " does not have log viewer functionality since its version category is null.");
			// null version category is not accepted by the registration
			return false;
		}
		
		boolean versionCategoryValid = false;
		String versionCategoryPropWildcard = trInfo.getVersionCategoryPropWildcard();			
		if (versionCategoryPropWildcard != null) {
			for (String validVersionCategory : validVersionCategories) {
				if (versionCategory.startsWith(validVersionCategory)) {
					versionCategoryValid = true;
					break;
				}
			}
		} 
		else {
			 if (validVersionCategories.indexOf(versionCategory) != -1) {
				 versionCategoryValid = true;
			 }
		}
		
		return versionCategoryValid;
	}

	/**
	 * Compares two metadata versions.
	 * @param version1
	 * @param version2
	 * @return <0 if version1 < version2 or either version cannot be parsed <br>
	 *         =0 otherwise <br>
	 */
	private static int _compareMetaVersions(String version1, String version2)
	{
		// Both versions need a dot. "11" alone counts as lower than any minimum.
		if (version1 == null || version2 == null || version1.indexOf(".") == -1 || version2.indexOf(".") == -1)
		{
			// not supported, somebody is putting funky stuff into the metadata_version value
            return -1;
        }
		try {
			String v1Tokens[] = version1.split("[.]");
			String v2Tokens[] = version2.split("[.]");
			
			// Only "major.minor" is accepted. "1.2.3" splits into three tokens and returns -1.
			if (v1Tokens.length != 2 || v2Tokens.length != 2) {
				// this is funky too
				return -1;
			}

			// Major numbers are compared first, then minor numbers when the majors are equal as
			// text. Only -1 or 0 is ever returned, never a positive value.
			if (new Integer(v1Tokens[0]).intValue() < new Integer(v2Tokens[0]).intValue() ||
					(v1Tokens[0].equals(v2Tokens[0]) &&  new Integer(v1Tokens[1]).intValue() < new Integer(v2Tokens[1]).intValue())) {
				return -1;
			} else {
				return 0;
			}
		} catch (NumberFormatException nfe) {
			// problem with the string format of the metadata_version value
			return -1;
		}
	}
	
	/**
	 * Updates the the target-to-menu item map for the input target.
	 * @param target
	 * @param menuVisible
	 * @param menuDisabled
	 */
	private static void updateLogsMenuMap(TargetInstance target,
								  		  boolean menuVisible,
								 		  boolean menuDisabled)
	{
		boolean menuParentIsLogs = false;
		boolean menuParentIsMonitoring = false;
		
		if (menuVisible) {
			// Parent flags come from the registration info. A hidden menu, or a type with no
			// registration, leaves both flags false.
			LogMgmtTargetRegistrationInfo trInfo = LogMgmtTargetRegistrationManager.getInstance().getLogMgmtTargetRegistrationInfo(target.getType());
			if (trInfo != null) {
				menuParentIsLogs = trInfo.menuParentIsLogs();
				menuParentIsMonitoring = trInfo.menuParentIsMonitoring();
			}
		}
		
		if (s_log.isDebugEnabled()) {
			s_log.debug("log viewer menu for " + target.getName() + ":" + target.getType() + " [menuVisible: " + menuVisible + "]" +
						"[menuParentIsLogs: " + menuParentIsLogs + "]" +
						"[menuParentIsMonitoring: " + menuParentIsMonitoring + "]" +
					    "[menuDisabled: " + menuDisabled);
		}
		
		synchronized (m_targetLogMenuMap) {
			// Replaces any earlier entry for the same target.
			m_targetLogMenuMap.get().put(target, new MenuStyle(menuParentIsLogs,menuParentIsMonitoring,menuDisabled));
		}
	}
	
	/**
	 * Check if the stored map contains the given target
	 * @param target
	 * @return true if the given target is found else false
	 */
	private static boolean targetInCache(TargetInstance target){
		synchronized (m_targetLogMenuMap) {
			return m_targetLogMenuMap.get().containsKey(target);	
		}
	}
	
	/**
	 * Check whether the cached menu is visible and enabled
	 * @param target
	 * @return true if the menu is visible and not disabled, otherwise false
	 */
	private static boolean getMenuStatusFromCache(TargetInstance target){
		MenuStyle menuStyle;
		synchronized (m_targetLogMenuMap) {
			menuStyle = m_targetLogMenuMap.get().get(target);
		}
		// Hidden entries are always stored as disabled, so an enabled entry is visible whatever
		// its parent flags are.
		boolean menuVisible = !menuStyle.isMenuDisabled(); 
		boolean menuDisabled = menuStyle.isMenuDisabled();
		return (menuVisible && !menuDisabled);
	}

	
	/**
	 * Inner class to hold menu item display info about the menu item, specifically
	 * the boolean values for menuParentIsLogs, menuParentIsMonitoring, and menuDisabled.
	 */
	static class MenuStyle 
	{
		boolean m_menuParentIsLogs;
		boolean m_menuParentIsMonitoring;
		boolean m_menuDisabled;
		
		MenuStyle(boolean menuParentIsLogs, boolean menuParentIsMonitoring, boolean menuDisabled) {
			m_menuParentIsLogs = menuParentIsLogs;
			m_menuParentIsMonitoring = menuParentIsMonitoring;
			m_menuDisabled = menuDisabled;
		}
		
		boolean menuParentIsLogs()     { return m_menuParentIsLogs; }
		boolean menuParentIsMonitoring() { return m_menuParentIsMonitoring; }
		boolean isMenuDisabled()  { return m_menuDisabled; }
	}	
	
	
}
