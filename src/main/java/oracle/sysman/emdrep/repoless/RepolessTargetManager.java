/*
 * Keeps the server-side registry of monitored targets, saving it to targets.xml under the state
 * directory and refreshing it from remote agents. Agents report heartbeats through
 * acceptAgentPing, which queues their URL and wakes a daemon polling thread. That thread fetches
 * each queued agent's targets and type metadata, replaces that agent's entries in m_targets and
 * rewrites the file. Readers merge stored targets with transient targets that registered providers
 * supply for top-level secure targets, and may reuse a per-thread snapshot. Secure targets,
 * members, composites, associations and availability are all derived from that merged view and the
 * type metadata.
 */
package oracle.sysman.emdrep.repoless;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;

import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.TargetType;
import oracle.sysman.emSDK.emd.dtd.AssocTarget;
import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.CategoryProp;
import oracle.sysman.emSDK.emd.dtd.CompositeTarget;
import oracle.sysman.emSDK.emd.dtd.DynamicProperties;
import oracle.sysman.emSDK.emd.dtd.Member;
import oracle.sysman.emSDK.emd.dtd.Metric;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.QueryDescriptor;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.emd.dtd.ValidIf;
import oracle.sysman.emSDK.license.LicenseManager;
import oracle.sysman.emSDK.repoless.DuplicateTargetException;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.repoless.TargetSaveFailureException;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emSDK.xml.DelegatingHandler;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.eml.app.EMTargetAuthConfigService;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.SAXException;

public class RepolessTargetManager implements Runnable
{
	/**
	 * Latest heartbeat seen from one agent. When a poll of that agent fails, m_firstHB is compared
	 * with FIRST_HB_TRUE to decide whether to shorten the retry wait.
	 */
	static class AgentPingData
	{
		String m_emdUrl;
		String m_firstHB;
		
		AgentPingData(String emdUrl, String firstHB)
		{
			m_emdUrl = emdUrl;
			m_firstHB = firstHB;
		}
		
		@Override
		public String toString()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("Agent ").append(m_emdUrl).append( " First HB is ").append(m_firstHB);
			
			return buffer.toString();
		}
	}
	
	/**
	 * Value of the isFirstHB argument that marks a first heartbeat; any other string is treated as
	 * a later heartbeat.
	 */
	private static final String FIRST_HB_TRUE = "Y";
	private static final String TARGETS_FILE_NAME = "targets.xml";
	private static final String AGENT_TYPE = "oracle_emd";
	private static final String RS_METRIC = "Response";
	private static final String VERSION_CATEGORY = "VersionCategory";
	private static final String ELEVEN_PLUS = "11plus";
	private static final String PRE_ELEVEN = "pre11";
	private static final String VERSION_PROP = "Version";
	/**
	 * Version string that isAvailDefined compares instance versions against when it has to choose
	 * between ELEVEN_PLUS and PRE_ELEVEN itself.
	 */
	private static final String ELEVEN_PLUS_VERSION = "10.3";
	
	private static Log4jLogger s_log = Log4jLogger.getLogger("RepolessTargetManager");
	private static RepolessTargetManager s_instance = null;
	/**
	 * When non-null, getBaseSecureTarget returns this value without searching.
	 */
	private static TargetInstance s_baseSecureTarget = null;
	
	
	/**
	 * Latest AgentPingData per agent URL. A URL missing here makes acceptAgentPing treat the agent
	 * as new. Guarded by this object's monitor.
	 */
	private Map<String, AgentPingData> m_agentPings = null;	
	/**
	 * Agent URLs waiting to be polled. acceptAgentPing and initTargets fill it, pollAgents drains
	 * it under the lock, and run checks it to decide whether to wait.
	 */
	private Set<String> m_agentsToPoll = null;
	/**
	 * Agents whose last poll failed. pollAgents and run use it on the polling thread, and it
	 * rejoins the work list only when run passes bPollFailed as true.
	 */
	private Set<String> m_failedAgents = null;
	private Thread m_thread = null;    
	/**
	 * Stored targets keyed by name and type. A TreeMap without a comparator, so TargetKey must be
	 * comparable, and writeTargetsToFile emits targets in key order. Changes happen under this
	 * object's monitor.
	 */
	private Map<TargetKey, TargetInstance> m_targets = null;
	/**
	 * Providers consulted by pollAllTransientTargets and getStatusForAgentlessTarget, which match
	 * each one to secure targets by getProviderType.
	 */
	private List<TransientTargetProvider> m_transientProviders = null;
	private TargetTypeCache m_types = null; 
	private static final long LONG_WAIT = 120000L;
	private static final long SHORT_WAIT = 10000L;
	/**
	 * Timeout for waitNewAgent. run resets it to LONG_WAIT (120000 ms) on every pass. pollAgents
	 * lowers it to SHORT_WAIT (10000 ms) when an agent on its first heartbeat fails, so that agent
	 * is retried sooner.
	 */
	private long m_waitTime = LONG_WAIT;
	/**
	 * Set by stop and tested by run before each loop pass.
	 */
	private boolean m_bStop = false;
	/**
	 * Stays null unless init(ServletContext) runs. While it is null, addTarget, updateTarget and
	 * deleteTarget skip their license notifications.
	 */
	private ServletContext m_context = null;
	private TransientTargetCache m_transientCache = null;
	private TargetMetadataCache m_targetMetadataCache = null;
	
	public static final String ALL_TARGETS_KEY = "ALL_TARGETS_KEY";
	
	/**
	 * Starts true, so license calls are skipped until init(ServletContext) reads the real setting
	 * from LicenseManager.
	 */
	private static boolean licenseDisabled= true;
	/**
	 * Per-thread holder for the ALL_TARGETS_KEY snapshot used by getAllTargets. initialValue
	 * returns null, so a thread has no cache until initAllTargetsCache runs on it.
	 */
	private static ThreadLocal<HashMap<String, Object>> s_tlContext = new ThreadLocal<HashMap<String, Object>>()
    {
        @Override
        protected synchronized HashMap<String, Object> initialValue()
        {
            return null;
        }
    };
    
	/**
	 * Turns on the per-thread snapshot by putting an empty map under ALL_TARGETS_KEY, creating the
	 * thread's holder map first if needed. The next getAllTargets on this thread fills the map and
	 * later calls reuse it. Calling this again discards any earlier snapshot.
	 */
	public static final void initAllTargetsCache()
	{
		HashMap<java.lang.String, java.lang.Object> cacheMap = s_tlContext.get();
		if (cacheMap==null)
		{
			cacheMap=new HashMap<String, Object>();
		    s_tlContext.set(cacheMap);
		}
	    cacheMap.put(ALL_TARGETS_KEY, new HashMap<TargetKey, TargetInstance>());
	}
    
	/**
	 * Empties this thread's snapshot so the next getAllTargets assembles it again. Does nothing if
	 * initAllTargetsCache never ran on this thread, so caching stays off.
	 */
	public static final void invalidateAllTargetsCache()
	{
		HashMap<java.lang.String, java.lang.Object> cacheMap = s_tlContext.get();
		if (cacheMap == null) {
			return;
		}
		cacheMap.put(ALL_TARGETS_KEY, new HashMap<TargetKey, TargetInstance>());
	}

	/**
	 * Removes the thread-local holder entirely, turning caching off for this thread. Later work
	 * run on the same thread then cannot reuse an old snapshot.
	 */
	public static final void clearAllTargetsCache()
	{
	    s_tlContext.remove();
	}
	
	/**
	 * Returns null when caching is off for this thread, and an empty map when it is on but not yet
	 * filled. getAllTargets treats both as a miss.
	 */
	public static final Map<TargetKey,TargetInstance> getCachedAllTargets()
	{
		HashMap<java.lang.String, java.lang.Object> cacheMap = s_tlContext.get();
		if (cacheMap==null)
		{
			return null;
		}
		return (Map<TargetKey,TargetInstance>) cacheMap.get(ALL_TARGETS_KEY);
	}
    

	/**
	 * Private, so only getInstance creates the shared instance. All collections start empty and
	 * nothing is loaded until init runs.
	 */
	private RepolessTargetManager()
	{
		m_agentPings = new HashMap<String, AgentPingData>();
		m_agentsToPoll = new HashSet<String>();
		m_failedAgents = new HashSet<String>();
		m_targets = new TreeMap<TargetKey, TargetInstance>();
		m_transientProviders = new ArrayList<TransientTargetProvider>();
		m_types = new TargetTypeCache();
		m_transientCache = new TransientTargetCache();
		m_targetMetadataCache = new TargetMetadataCache();
	}

	/**
	 * Creates the single shared instance on first use. Synchronized on the class, so concurrent
	 * first calls still create only one.
	 */
	public static synchronized RepolessTargetManager getInstance()
	{
		if (s_instance == null)  {
	        s_instance = new RepolessTargetManager();
		}
    
		return s_instance;
	}
	
    /**
     * Records the heartbeat and queues the agent for polling in four cases: a first heartbeat, a
     * targets change date is given, an old URL is given, or the URL has not been seen before.
     * isFirstHB must be non-null because equals is called on it. Queuing calls notifyAll, which
     * wakes the polling thread blocked in waitNewAgent on this same monitor. The return value is
     * always 0.
     */
    public synchronized int acceptAgentPing(String emdUrl, String hbTime, String isFirstHB, String targetsChangeDate, String oldEmdUrl)
    {
    	boolean bNewAgent = false;
        if (s_log.isDebugEnabled())  {
            s_log.debug(" Ping from " + emdUrl + " HB time " + hbTime + " FirstHB " + isFirstHB + " TargetsChangeDate " + targetsChangeDate + " OldEmdUrl " + oldEmdUrl);     	
        }
        
        // Must be evaluated before the put below, otherwise every agent would look already known.
        bNewAgent = !m_agentPings.containsKey(emdUrl);
        
        m_agentPings.put(emdUrl, new AgentPingData(emdUrl, isFirstHB));

        
        // Example: a repeat ping from a known agent with isFirstHB "N", no change date and no old
        // URL only refreshes m_agentPings and does not queue a poll.
        if (isFirstHB.equals(FIRST_HB_TRUE) || targetsChangeDate != null || oldEmdUrl != null || bNewAgent)
        {          
            if (s_log.isDebugEnabled())  {
                s_log.debug("add emdUrl to be polled " + emdUrl);
            }
            m_agentsToPoll.add(emdUrl);
            this.notifyAll();
        }
    		
		return 0;
    	
    }

    /**
     * Init the repoless Target manager. This includes load the stored target persistently
     * And load the metadata from metadata directory. 
     * This version doesn't launch polling thread.
     */
    public void init()
    {
    	// Targets are loaded before metadata. Neither step starts the polling thread, so queued
    	// agents wait until the thread from init(ServletContext) runs.
    	initTargets();
        loadTypesFromMetaDir();
    }
    
    /**
     * Init the repoless Target manager and launch polling thread.
     * @param context ServletContext
     */
    public void init(ServletContext context)
    {   
    	// Loads targets and metadata first. m_context is assigned before the thread starts, so the
    	// polling thread sees it.
    	init(); 
		m_context = context;

        // launch polling thread
        m_thread = new Thread(this);
        m_thread.setName("RepolessTargetManager");
        // As a daemon the thread does not keep the JVM alive. stop ends it by setting m_bStop and
        // interrupting it.
        m_thread.setDaemon(true);
        m_thread.start();
        
        // initialize the license manager
        LicenseManager.getInstance(m_context); 
        // Read only after the license manager has been initialized with the context; until then
        // the static flag stays true.
        licenseDisabled=LicenseManager.getlicenseDisabled();
        
    }
   
    /**
     * Runs only while m_targets is empty, so a second init does not reload. It may first create
     * targets.xml through discovery, then loads the file. Every loaded agent-type target has its
     * URL queued, so the polling thread refreshes it on its first pass. If the file cannot be
     * read, nothing is loaded and no exception escapes.
     */
    private void initTargets()
    {
    	if (!m_targets.isEmpty()) {
    		return;
    	}
    	
    	discoverTargets();
    	
    	Vector targets = loadTargets();
        if (targets == null) {
        	return;
        }
    	
        if ( s_log.isDebugEnabled())   {
            s_log.debug("Load the following targets");
        }

        for (Object o : targets) {
        	TargetInstance target = (TargetInstance) o;
        	if ( s_log.isDebugEnabled() )   {
                s_log.debug("Target " + target.getName() + "/" + target.getType());
            }
        	
        	// Agent targets carry the URL the poller needs; the targets they monitor are fetched
        	// from that agent later.
        	if (target.getType().equals(AGENT_TYPE)) {
        		String emdUrl = target.getEmdUrl();
        		if ( s_log.isDebugEnabled())    {
    				s_log.debug("add emdUrl " + emdUrl + " to be polled ");
    			}
        		m_agentsToPoll.add(emdUrl);
        	}
        	
        	m_targets.put(new TargetKey(target.getName(), target.getType()), target);
        }
    }
    
    /**
     * Makes sure the state directory exists, throwing if it cannot be created, and returns early
     * when targets.xml already exists. Otherwise, when isWebSphere reports true, it calls a
     * discovery class loaded by reflection to write a secured targets file at that path. Failures
     * are only logged, and loadTargets then finds no file.
     */
    private void discoverTargets()
    {
    	File stateDir = new File(getStateDirectory());
    	if (!stateDir.exists()) {
    		if (!stateDir.mkdir()) {
    			throw new RuntimeException("Can not find state directory " + stateDir.getAbsolutePath()
    					+ " Setup may be failed to create this directory");
    		}
    	}
    	
    	// stateDir is built from a path ending in a separator, but File drops trailing separators,
    	// so this yields the same state/targets.xml path that loadTargets builds.
    	File targetsFile = new File(stateDir + File.separator + TARGETS_FILE_NAME);
    	if (targetsFile.exists()) {
    		return;
    	}
    	    	
    	try {
			if (ServerPlatformSupportFactory.getInstance().isWebSphere()) {
				try {
					// The class is loaded by name, so it is needed only at run time on that
					// platform. Its static method takes the absolute file path as its single
					// String argument.
					Class<?> discClass = Class.forName("oracle.sysman.emas.sdk.discovery.discover.ws.WebsphereDiscovery");
					Class[] param = new Class[1];
					param[0] = String.class;
		    		Method discMethod = discClass.getMethod("generateWASSecuredTargetXML", param);
		    		Object[] args = new Object[1];
		    		args[0] = targetsFile.getAbsolutePath();
		    		discMethod.invoke(null, args);
		    	} catch (Exception e) {
		    		s_log.warn("Weblogic Discovery failed: " + e);
		    	}
			}
		} catch (PortabilityLayerException jrfe) {
			s_log.warn("JRF failed to determine server type: " + jrfe);
		}
    }
    
    /**
     * Returns the parsed target list, or null when the file is missing or unreadable. The error is
     * logged rather than thrown, so startup continues with an empty registry.
     */
    private Vector loadTargets()
    {
    	File stateDir = new File(getStateDirectory());
    	if (!stateDir.exists()) {
    		if (!stateDir.mkdir()) {
    			throw new RuntimeException("Can not find state directory " + stateDir.getAbsolutePath()
    					+ " Setup may be failed to create this directory");
    		}
    	}
    	
    	FileInputStream targetsFile = null;    	
    	Vector targetsList = null;      
    	try
    	{
    		// getStateDirectory already ends with a separator, so plain concatenation forms the
    		// file path.
    		targetsFile = new FileInputStream(getStateDirectory() + TARGETS_FILE_NAME);    		
    		targetsList = TargetsHandler.parseTargetsFromStream(targetsFile);       
    	} 
    	catch (Exception e)
    	{
    		s_log.error("Fail to load targets from file. Error " + e.getMessage());
    	}
    	finally {
    		// Closing in finally releases the stream whether or not parsing succeeded. A close
    		// failure is ignored because any parsed list is already complete.
    		try {
    			if (targetsFile != null) {
    				targetsFile.close();
    			}
    		} catch (IOException e) {
    			// ignored
    		}
    	}
    	
    	return targetsList;
    	
    }
    
    /**
     * Synchronized because wait requires holding the monitor. acceptAgentPing's notifyAll on the
     * same object ends the wait early; otherwise it returns after m_waitTime milliseconds. An
     * interrupt from stop surfaces here as InterruptedException for run.
     */
    private synchronized void waitNewAgent() throws InterruptedException {
    	if ( s_log.isDebugEnabled())     {
            s_log.debug("Polling thread to wait  " + m_waitTime);
    	}
    	
    	wait(m_waitTime);
    }
    
    /**
     * Work list kept across calls. Any entries still in it when pollAgents ends are copied into
     * m_failedAgents by the finally block.
     */
    Set<String> m_agentsToPoll_WL = new HashSet<String>();
    /**
     * Moves queued URLs into the work list under the lock, so acceptAgentPing can keep queuing
     * while polling runs unlocked. Adds previously failed agents when bPollFailed is true. Each
     * agent is polled in turn: on success it leaves the list; on failure it goes to
     * m_failedAgents. A failing agent on its first heartbeat also shortens the next wait.
     */
    private void pollAgents(boolean bPollFailed) {
    	
    	if ( s_log.isDebugEnabled() )  {
    		s_log.debug("Need to poll failed agents " + bPollFailed);
    	}
    	
    	try {
    		synchronized(this)
    		{
    			// Copying and clearing inside one synchronized block ensures no ping queued
    			// between the two steps is lost.
    			m_agentsToPoll_WL.addAll(m_agentsToPoll);
    			m_agentsToPoll.clear();
    		}
    		if (bPollFailed) {
    			m_agentsToPoll_WL.addAll(m_failedAgents);
    			m_failedAgents.clear();
    		}
    		
    		Iterator<String> it = m_agentsToPoll_WL.iterator();
    		while (it.hasNext())
    		{      
    			String emdUrl = it.next();
    				
	            try
	            {
	            	pollOneAgent(emdUrl); 
	            	it.remove();
	            	if ( s_log.isDebugEnabled() ) {
	            		s_log.debug("Succeed to poll agent  " + emdUrl);
	            	}
	            }
	            catch (Exception e) 
	            {
	            	AgentPingData ping = m_agentPings.get(emdUrl);
	            	// A failing agent still on its first heartbeat is logged at info and cuts the
	            	// wait to SHORT_WAIT. Other failures are logged as warnings with the stack
	            	// trace and keep the long wait.
	            	if ( ping != null && ping.m_firstHB.equals(FIRST_HB_TRUE) ) {
	            		if ( s_log.isInfoEnabled() )    {
	            			s_log.info("Agent " + emdUrl + " is for first HB. Set re-poll wait time to " + SHORT_WAIT );
	            		}
	            		m_waitTime = SHORT_WAIT;
	            	} 
	            	else {
	            		s_log.warn("fail to poll agent " + emdUrl);
	            		s_log.warn(e, e);
	            	}
	            	
	            	// In both cases the agent moves to the failed set and leaves the work list, so
	            	// it is retried only when run next passes bPollFailed as true.
	            	m_failedAgents.add(emdUrl);
	            	it.remove();
	            }
    		}
    		
    	}
    	catch (Exception e) {
    		if ( s_log.isDebugEnabled() ) {
    			s_log.debug(e, e);
    		}
    	}
    	finally {
    		// Whatever remains in the work list after an unexpected exception is also recorded as
    		// failed, so it is retried later rather than forgotten.
    		m_failedAgents.addAll(m_agentsToPoll_WL);
    	}
    }
    
    /**
     * Drops every stored target whose emdUrl equals the given URL. Removing through the values
     * iterator removes the map entries. The caller must hold this object's monitor, as
     * pollOneAgent does. Targets with a null emdUrl never match.
     */
    private void removeExistingTargetsForAgent(String emdUrl) {
    	Collection<TargetInstance> targets = m_targets.values();
    	Iterator<TargetInstance> it = targets.iterator();
    	while (it.hasNext()) {
    		TargetInstance target = it.next();
    		if ( emdUrl.equals(target.getEmdUrl()) ) {
    			it.remove();
    		}
    	}
    }
    
    public Map<String, TargetMetadata> getAllTypes()
    {
      return m_types.getAllTypes();
    }
    
    /**
     * Returns null when no metadata is known for the type; the debug log reports either case.
     */
    public TargetMetadata getNewestTargetMetadata(String type)
    {
    	TargetMetadata metadata = m_types.getNewestTargetMetadata(type);
    	if ( s_log.isDebugEnabled() ) {
    		if (metadata == null) {
    			s_log.debug("Don't find metadata for type " + type);
    		}
    		else {
    			s_log.debug("Get metadata for type " + type + " version " + metadata.getMetaVer());
    		}
    	}
    	
    	return metadata;
    }
    
    /**
     * Fetches the agent's list of types with their metadata versions, and downloads full metadata
     * only for types the cache reports as newer. A failed download for one type is logged and
     * skipped. All successful downloads are applied to the cache together after the loop. The
     * listing call itself can throw CommException to the caller.
     */
    private void getTypeMetadataFromAgent(EMDClient agent) throws CommException
    {
    	Vector allTypes = agent.getMetadataTypes();
		List<TargetMetadata> newTypes = new ArrayList<TargetMetadata>();
		
    	for (Object type : allTypes) 
        {
            TargetType targetType = (TargetType)type;
			String version = targetType.getMetaVer();
			String typeName = targetType.getTypeName();
			
			if ( s_log.isDebugEnabled() ) {
          		s_log.debug("Check metadata version for type " + typeName + " " + version);
          	}
    		if ( m_types.isNewerType(typeName, version))   {
    			if ( s_log.isDebugEnabled() ) {
    				s_log.debug("Get new version for " + typeName + " version " + version + " from agent " + agent.getEMDUrl());
    			}
    			 
    			try {
    				TargetMetadata metadata = agent.getTargetMetadata(typeName);
    				newTypes.add(metadata);
    			} catch (Exception e) {
                    s_log.warn("Fail to get metadata from agent for " + typeName);
                    s_log.warn(e, e);
    			}
    		}    		
        }

		m_types.updateTargetMetadatas(newTypes);
    }
    
    // poll targets and types from the agent and return copies of the polled targets
    private Collection<TargetInstance> pollOneAgent(String emdUrl) throws CommException
    {	
    	// Runs on the polling thread and on the caller's thread through refreshTargets. Under the
    	// lock, all stored targets of this agent are replaced by the fetched ones, each stamped
    	// with the polled URL. The file is rewritten only when the agent returned at least one
    	// target. An empty reply removes that agent's targets from memory, and the file reflects
    	// this at the next write.
    	if (s_log.isDebugEnabled()) {
    		s_log.debug("poll targets/types from agent " + emdUrl);
    	}
        EMDClient agent = EMDClient.createRemoteEMDClient(emdUrl);
        TargetInstance [] targets = new TargetInstance[0];
        
        try
        {
        	targets = agent.getAllTargets(true, true);
        	// Metadata is fetched on the same connection before it is returned. A CommException
        	// from either call propagates and leaves m_targets unchanged.
        	getTypeMetadataFromAgent(agent);
        }
        finally
        {
        	agent.returnConnection();
        }
        
        if ( s_log.isDebugEnabled() ) {
            s_log.debug("get targets from agent " + emdUrl);

            for (TargetInstance target : targets) {
            	s_log.debug("Target: " + target.getName() + "/" + target.getType());
            }
        }

        synchronized(this)
        {
	        removeExistingTargetsForAgent(emdUrl);
	        for (TargetInstance target : targets)
	        {      
	        	// Stamping the polled URL lets removeExistingTargetsForAgent find these entries on
	        	// the next poll of this agent.
	        	target.setEmdUrl(emdUrl);
	        	TargetKey key = new TargetKey( target.getName(), target.getType() );
	        	m_targets.put( key, target );		            
	        }      
  
	        if (targets.length > 0) {
	        	// The non-throwing variant is used so that a write failure does not make the poll
	        	// count as failed.
	        	writeTargetsToFileNoException();
	        }
        }
        
        // clone the targets
        Collection<TargetInstance> targetsFromAgent = new ArrayList<TargetInstance>();
        // Callers receive clone() results rather than the stored instances. A target that fails to
        // clone is logged and left out of the result.
        for (TargetInstance target : targets) {
        	try {
				TargetInstance clone = (TargetInstance) target.clone();
				targetsFromAgent.add(clone);
			} catch (CloneNotSupportedException e) {
				s_log.error(e, e);
			}
        }

        return targetsFromAgent;        
    }
    
    /**
     * Builds the state directory path from the instance config home, always ending with a
     * separator. For example, a home of /cfg gives /cfg/sysman/state/.
     */
    public static String getStateDirectory()
    {    	
    	String oh = ConfigManager.getEMConfigHomeForInstance();
    	StringBuffer buffer = new StringBuffer();
    	buffer.append(oh).append(File.separator).append("sysman").append(File.separator)
    	.append("state").append(File.separator);
    	
    	return buffer.toString();
    }
        
    /**
     * Swallows TargetSaveFailureException for callers that must not fail on a write error;
     * writeTargetsToFile logs the failure at debug level.
     */
    private void writeTargetsToFileNoException()
    {
    	try {
			writeTargetsToFile();
		} catch (TargetSaveFailureException e) {
			// only log failure in writeTargetToFile
		}
    }
    
    // write all known targets to the targets file
    private synchronized void writeTargetsToFile() throws TargetSaveFailureException
    {   	
    	// Rewrites the whole file from m_targets: a Targets element with one child per target, in
    	// key order. Synchronized, so the map cannot change mid-write; callers that already hold
    	// the monitor re-enter. Any failure is wrapped in TargetSaveFailureException with the file
    	// name, and the writer is closed in finally.
    	String targetFileName = getStateDirectory() + TARGETS_FILE_NAME;
        if (s_log.isDebugEnabled())   {
            s_log.debug("Write to targets to " + targetFileName);
    	}

       
        XmlPrintWriter writer = null;   
        try 	
        {
        	// Opening a PrintWriter on a file name creates or truncates the file, so the previous
        	// contents are gone once this line succeeds.
        	writer = new XmlPrintWriter(
        			new PrintWriter(
        					targetFileName), true	
        			);    
        			

            writer.println("<Targets>");
            for (TargetInstance target : m_targets.values()) {
            	target.printXml(writer);
            }
           
            writer.println("</Targets>");
        }
        catch (Exception e) 
        {
        	if (s_log.isDebugEnabled()) {
                s_log.debug("Failed to write to targets.xml file");
                s_log.debug(e, e);
            }
            throw new TargetSaveFailureException(targetFileName, e);
        }
        finally {
        	if (writer != null) {
        		writer.close();
        	}
        }
    }  
   	
    /**
     * Requires init(ServletContext) to have created m_thread. The flag is set before the
     * interrupt, so run sees m_bStop at its next loop test even if the interrupt lands outside a
     * wait.
     */
    public void stop()
    {
    	if ( s_log.isDebugEnabled() ) {
    		s_log.debug("Stop RepolessTargetManager");
    	}
    	    	
    	m_bStop = true;
    	m_thread.interrupt();
    }   
    
    /**
     * Loads each named file relative to getMetadataDir and applies them all to the type cache in
     * one call. A parse error in any file propagates before that update, so none of the batch is
     * applied.
     */
    public void newTypesDeployed(List<String> metadataFiles) throws IOException, SAXException
    {
    	String metaDir = getMetadataDir();
    	List<TargetMetadata> newTypes = new ArrayList<TargetMetadata>();
    			
    	for (String fileName : metadataFiles) {
    		TargetMetadata newType = loadType(metaDir + File.separator + fileName);
    		newTypes.add(newType);
    	}
    	m_types.updateTargetMetadatas(newTypes);
    }
    
    /**
     * The base comes from the oracle.home system property. For example, /oh gives
     * /oh/sysman/admin/metadata, with no trailing separator.
     */
    public static String getMetadataDir() {
    	String oh = System.getProperty("oracle.home");
		String metaDir = oh + File.separator + "sysman" +  File.separator + "admin" + File.separator + "metadata";
		return metaDir;
    }
    
    /**
     * Loads metadata from sysman/admin/metadata under every configured home. Each home has its own
     * try, so a failure there, even an Error, does not stop the other homes. Only when the home
     * list is empty does it fall back to getMetadataDir.
     */
    private void loadTypesFromMetaDir()
    {
    	//load types from Oracle Homes
        ArrayList<String> ohs = ConfigManager.getOracleHomeList();
        for (String oh : ohs) {
        	try {
        		if ( s_log.isInfoEnabled() ) {
        			s_log.info("loading target metadata from home " + oh);
        		}
    
				m_types.updateTargetMetadatas(loadTypes(oh + File.separator + "sysman" +  File.separator + "admin" + File.separator + "metadata"));
        	}
        	catch (Throwable e) {
        		s_log.warn("could not process home " + oh + " The cause is " + e.getMessage(), e);
        	}
        }
        
        // no Oracle Homes: fall back to the default metadata location
        if (ohs.size() == 0) {
        	if ( s_log.isDebugEnabled() ) {
        		s_log.debug("Process medata from default location, since ConfigManager.getOracleHomeList");
        	}
        	String metaDir = getMetadataDir();
        	m_types.updateTargetMetadatas(loadTypes(metaDir));
        }
    }
    
    /**
     * Parses one metadata XML file into a new TargetMetadata; IOException and SAXException
     * propagate. Both branches parse the same way; the debug branch logs the file name first.
     */
    public static TargetMetadata loadType(String metadataFile) throws IOException, SAXException {

    	TargetMetadata metadata = new TargetMetadata();
    	if (s_log.isDebugEnabled()) {
    		s_log.debug("Process file " + metadataFile);
            DelegatingHandler.parseObjFromFile(metadataFile, metadata);
     	}
    	else {
    		DelegatingHandler.parseObjFromFile(metadataFile, metadata);
    	}
    	if ( s_log.isDebugEnabled() ) {
    		s_log.debug("Load metadata for type " + metadata.getTargetType() + " for version " + metadata.getMetaVer());
     	}
    	
    	return metadata;
    }
    
    /**
     * Returns metadata for every .xml file directly inside the directory. A missing directory
     * yields an empty list, and a file that fails to parse is logged and skipped.
     */
    public static List<TargetMetadata> loadTypes(String metadataDir)
    {    	
    	if ( s_log.isDebugEnabled() ) {
     		s_log.debug("Load metadata from directory " + metadataDir);
     	}
    	List<TargetMetadata> types = new ArrayList<TargetMetadata>();
		
    
		// The suffix match is case-sensitive, so a file ending in .XML is not loaded.
		FilenameFilter filter = new FilenameFilter()
		{			
			@Override
			public boolean accept(File dir, String name)
			{
				return name.endsWith(".xml");
			}			
		};
		
		File dir = new File(metadataDir);    	
    	if (!dir.exists()) {
    		if ( s_log.isDebugEnabled() ) {
         		s_log.debug("Metadata directory " + metadataDir + " is not exsiting");
         	}
    		
    		return types;
    	}   // end of if 
    	
    	String[] metaFiles = dir.list(filter);
    	
    	if (s_log.isDebugEnabled()) {
    		s_log.debug("Find " + metaFiles.length + " metadata files");
    	}
    	
    	for (String metaFile : metaFiles) {
    		try 	
    		{
    			TargetMetadata metadata = loadType(metadataDir + File.separator + metaFile);
    			types.add(metadata);
    		}
    		catch (Exception e) {
            	s_log.warn("Fail to process file " + metaFile);
            	s_log.warn(e, e);
            }
    	}
    	
    	return types;
    }
    
    /**
     * Polling loop of the daemon thread. The first pass, and each pass after a wait, also retries
     * failed agents. When pings arrived during a pass, the loop polls again at once without
     * retrying failed agents. InterruptedException ends the loop. An OutOfMemoryError or any other
     * Throwable escaping the loop asks HealthMonitor to restart.
     */
    @Override
    public void run()
    {
    	boolean bPollFailed = true;
    	
        try
        {
	        while (!m_bStop)
	        {
	        	// wait the new agent
	        	try
	        	{
	        		// Reset on every pass, so a SHORT_WAIT set by an earlier failure applies to
	        		// one wait only.
	        		m_waitTime = LONG_WAIT;
	        		
	        		pollAgents(bPollFailed);
	        		bPollFailed = false;
	        		
	        		// Waits only when no new pings are queued. After waking, the next pass also
	        		// retries failed agents.
	        		if (m_agentsToPoll.size() <= 0)  {
	        			waitNewAgent();
	        			bPollFailed = true;
	        		}
	        	}
	        	catch (InterruptedException e) 
	        	{  if ( s_log.isInfoEnabled() ) {
	        		s_log.info("Interrupped");
	        		}
	        		break;
	        	}        	
	        	
	        	if ( s_log.isDebugEnabled() )  {
	                s_log.debug("Dump agent ping data");
	                // Synchronized because acceptAgentPing changes m_agentPings from other
	                // threads.
	                synchronized(this)
	                {
	                	for (AgentPingData agent : m_agentPings.values())
	                	{
	                		s_log.debug(agent.toString());
	                	}
	                }
	                
	                s_log.debug("Failed agent list");
	                for (String failedAgent : m_failedAgents) {
	                	s_log.debug("Failed agent " + failedAgent);
	                }

	            }
	        } // end of while
        } catch (OutOfMemoryError e) {
        	HealthMonitor.restartOnOutOfMemory("RepolessTargetManager");	 
        } catch (Throwable e) {
        	s_log.error(e, e);
        	HealthMonitor.restart("RepolessTargetManager", e.getMessage());
        }
        
        if ( s_log.isInfoEnabled() ) {
        	s_log.info("RepolessTargetManager exiting...");      
        }
    }
    
    /**
     * Adds a target not yet stored, writes the file, then registers the target with the license
     * manager when a context is set and licensing is enabled. The map is updated before the write,
     * so a TargetSaveFailureException leaves the target stored in memory. An existing name and
     * type raises DuplicateTargetException carrying the stored target's agent URL.
     */
    public synchronized void addTarget(TargetInstance target) throws DuplicateTargetException, TargetSaveFailureException
    {
    	String name = target.getName();
    	String type = target.getType();
    	
    	TargetKey key = new TargetKey(name, type);
    	TargetInstance checkTarget = m_targets.get(key);
    	
    	if (checkTarget == null) {
    		m_targets.put(key, target);
            writeTargetsToFile();
            if (m_context!=null&&!licenseDisabled)
            {
             LicenseManager.getInstance(m_context).addLicensableTarget(m_context, name, type);
            }
    		return;
    	}
    	
    	// duplicated entry
    	// checkTarget can't be null
    	throw new DuplicateTargetException(name, type, checkTarget.getEmdUrl());
    }
    
    /**
     * Replaces a stored target with the same name and type, or throws TargetNotFoundException when
     * none is stored. As in addTarget, the map changes before the file write and the license
     * update.
     */
    public synchronized void updateTarget(TargetInstance target) throws TargetNotFoundException, TargetSaveFailureException
    {
    	
    	String name = target.getName();
    	String type = target.getType();
    	
    	TargetKey key = new TargetKey(name, type);
    	TargetInstance checkTarget = m_targets.get(key);
    	
    	if (checkTarget == null) {
    		throw new TargetNotFoundException(name, type);
    	}

		m_targets.put(key, target);
        writeTargetsToFile();
        if (m_context!=null&&!licenseDisabled)
        {
         LicenseManager.getInstance(m_context).updateLicensableTarget(m_context, name, type);
        }
    }
    
    /**
     * Removes the entry if present. It rewrites the file and notifies the license manager even
     * when nothing was stored under that key.
     */
    public synchronized void deleteTarget(String name, String type) throws TargetSaveFailureException
    {
   
    	TargetKey key = new TargetKey(name, type);
    	m_targets.remove(key);
        writeTargetsToFile();
        // Notify license Manager to remove the licensable target added before
        if (m_context!=null&&!licenseDisabled)
        {
           LicenseManager.getInstance(m_context).removeLicensableTarget(m_context, name, type);
        }
    }
    
    /**
     * Returns a clone of the target. For a secure type the current user has not logged into, only
     * stored targets are searched, so transient targets are not visible. Otherwise the merged view
     * from getAllTargets is used. A missing target and a clone failure both end in
     * TargetNotFoundException.
     */
    public TargetInstance getTargetInfo(String name, String type) throws TargetNotFoundException
    {
    	TargetInstance target = null;
        try {
            TargetInstance tgt = null;
            Set<String> secureTypes = getSecureTypes();
            if (secureTypes.contains(type) && !EMSecurityContext.getSecurityContext().getTargetLoginService().isUserLoggedIntoTarget(name, type))
            {
                if ( s_log.isInfoEnabled() )    {
        		    s_log.info("Target " + name + "::" + type + " is a secure target without login");
                }
                synchronized(this)
        	    {
                    Iterator it = m_targets.values().iterator();
                    while (it.hasNext()) {
                        TargetInstance source = (TargetInstance) it.next();
                        if (source.getName().equals(name) && source.getType().equals(type)) {
                            tgt = source;
                            break;
                        }
                    }    
                }
            }
            else {
                Map<TargetKey, TargetInstance> allTargets = getAllTargets();
                tgt = allTargets.get(new TargetKey(name, type));
            }
            
            if (tgt != null) {
                target = (TargetInstance) tgt.clone();
            }
        } catch (CloneNotSupportedException e) {
            s_log.error(e, e);
        }
        
        if (target == null)
        {
        	throw new TargetNotFoundException(name, type);
        }
        
    	return target;
    }
    
    /**
     * Polls the agent synchronously on the caller's thread. A CommException reaches the caller
     * and, unlike a failure on the polling thread, does not add the agent to the failed set.
     */
    public Collection<TargetInstance> refreshTargets(String emdUrl) throws CommException
    {
    	return pollOneAgent(emdUrl);
    }    

    
    /**
     * Returns clone() results for every target in the merged view from getAllTargets. A target
     * that fails to clone is logged and omitted.
     */
    public Collection<TargetInstance> getTargets()
    {
    	Map<TargetKey, TargetInstance> allTargets = getAllTargets();
        Collection<TargetInstance> targets = new ArrayList<TargetInstance>();
        for (TargetInstance target : allTargets.values()) {
        	try {
        		TargetInstance targetClone = (TargetInstance)target.clone();
				targets.add( targetClone );
			} catch (CloneNotSupportedException e) {
				 s_log.error(e, e);
			}
        }
        
		return targets;
	}


    // returns the top level secure targets, i.e. those that are not members of another target
    public Collection<TargetInstance> getSecureTargets()
    {
    	// A secure target is dropped if it lists any membership of its own, or if any other stored
    	// target lists it as a Member. Example: stored secure targets F, with no memberships, and
    	// S, named in F's member list, give a result containing only F. The returned elements are
    	// clones.
    	Collection<TargetInstance> secureTargets = getAllSecureTargets();
    	Map<TargetKey, TargetInstance> allEMTargets = getAllEMTargets();
    	
    	Iterator<TargetInstance> it = secureTargets.iterator();
    	while (it.hasNext())
	     {
    		TargetInstance secureTarget = it.next();
    		String secureTargetName = secureTarget.getName();
    		String secureTargetType = secureTarget.getType();
    		
    		if ( s_log.isInfoEnabled() ) {
    			s_log.info("Check if the target belongs to a composite directly " + "<MemberOf>");
    		}
    		
    		// Declared memberships alone exclude the target, before any member scan.
    		Vector memberships = secureTarget.getMemberships();
    		if (memberships != null && !memberships.isEmpty()) {
    			it.remove(); 
    			continue;
    		}
    		
    		
     		if ( s_log.isDebugEnabled() ) {
    			s_log.debug("Check if secure target " + secureTargetName + "/" + secureTargetType + " is a member " + "<Member>");
    		}    		
    		// loop through all EM targets and all Members and check if secure target is member
    		boolean isMember = false;
    		
    		for (TargetInstance target : allEMTargets.values() ) {    			
    			String targetName = target.getName();
    			String targetType = target.getType();

    			// A target listing itself as a member does not count.
    			if ( secureTargetName.equals(targetName) && secureTargetType.equals(targetType)) {
    				continue;
    			}
    			
    			Vector memberVector = target.getMembers();
    			if (memberVector == null) {
    				continue;
    			}
    				
    			Enumeration members = memberVector.elements();
    			while (members.hasMoreElements()) {
    				Member member = (Member) members.nextElement();
    				if (member.getName().equals(secureTargetName) && member.getType().equals(secureTargetType)) {
    					isMember = true;
    					break;
    				}
    			}
    		} // end of for (TargetInstances) 
    		
    		if (isMember) {
    			it.remove();
    		}
     	}	

    	if ( s_log.isDebugEnabled() ) {
    		s_log.debug("Get top level secure targets: ");
    		
    		for (TargetInstance target : secureTargets) {
    			s_log.debug("Target " + target.getName() + "/" + target.getType());
    		}
    	}
    	
    	// deep copy so that caller can't modify of the target instance
        Collection<TargetInstance> secureTargetClones = new ArrayList<TargetInstance>();
        for (TargetInstance target : secureTargets) {
        	try {
        		TargetInstance targetClone = (TargetInstance)target.clone();
        		secureTargetClones.add( targetClone );
			} catch (CloneNotSupportedException e) {
				 s_log.error(e, e);
			}
        }
        
		return secureTargetClones;
    }
    
    /**
     * Returns the live stored instances of secure types, not copies, so callers must not modify
     * them. Using a new HashSet lets getSecureTargets remove entries without touching m_targets.
     */
    private synchronized Collection<TargetInstance> getAllSecureTargets()
    {
    	Set<String> secureTypes = getSecureTypes();

    	Collection<TargetInstance> secureTargets = new HashSet<TargetInstance>();
    	
    	for ( TargetInstance target : m_targets.values() )
	     {
    		String type = target.getType();   
            
    		if ( secureTypes.contains(type) )
		     {
    			secureTargets.add(target);
		     }
    	 }
    	
    	return secureTargets;
    }
    
    
    
    /**
     * Asks EMTargetAuthConfigService for the secure types on every call; no local copy is kept.
     */
    private Set<String> getSecureTypes() {
        EMTargetAuthConfigService configSvc = EMTargetAuthConfigService.getInstance();
        Set<String> types = configSvc.getSecureTargetTypes();
        
        if ( s_log.isDebugEnabled() ) {
        	s_log.debug("Get secure target types: ");
        	for (String type : types) {
        		s_log.debug(type);
        	}
        }
        
        
        return types;
    }
    
    /**
     * Resolves the source in the merged view. For each association with the given name, it looks
     * up the associated target through getTargetInfo, so results are cloned and secure-login rules
     * apply. Associated targets that cannot be found are skipped; only a missing source throws
     * TargetNotFoundException.
     */
    public Collection<TargetInstance> getAssociatedTargets(String name, String type, String assocName) throws TargetNotFoundException
    {
    	Map<TargetKey, TargetInstance> allTargets = getAllTargets();
        Collection<TargetInstance> results = new ArrayList<TargetInstance>();
    	
        TargetInstance source = allTargets.get(new TargetKey(name, type));
        if (source == null) {
        	throw new TargetNotFoundException(name, type);
        }
        
        Vector allAssociatedTargets = source.getAssocTargetInstances();
        if (allAssociatedTargets != null)
        {
	        Enumeration e = allAssociatedTargets.elements();
	        while (e.hasMoreElements()) {
	        	AssocTargetInstance assocTarget = (AssocTargetInstance)e.nextElement();
	        	if (assocTarget.getAssociationName().equals(assocName))
	        	{
	        		try
	        		{
	        			TargetInstance target = getTargetInfo(assocTarget.getAssocTgtName(), assocTarget.getAssocTgtType());
	        			results.add( target );
	        		}
	        		catch (TargetNotFoundException ex)
	        		{  if ( s_log.isDebugEnabled() ) {
	        			s_log.debug("Assco target " + assocTarget.getAssocTgtName() + "/" + assocTarget.getAssocTgtType() 
	        					+ " for source target " + name + "/" +type + " is not found");
	        			}
	        		}
        		}
        	}
        }
        
        return results;
    }
    
    /**
     * Members are the union of two sets: the source's own Member entries, resolved through
     * getTargetInfo, and every target that lists the source among its memberships. Keying by
     * TargetKey removes duplicates, and step 2 overwrites step 1 entries. Step 2 adds instances
     * from the merged view directly rather than clones.
     */
    public Collection<TargetInstance> getMembers(String name, String type) throws TargetNotFoundException
    {
       	Map<TargetKey, TargetInstance> allTargets = getAllTargets();
    	Map<TargetKey, TargetInstance> members = new HashMap<TargetKey, TargetInstance>();
    	
    	// Step 1 -- add members for the source (like MSE hosts)
    	TargetInstance source = allTargets.get(new TargetKey(name, type));
        if (source == null) {
        	throw new TargetNotFoundException(name, type);
        }
    	Vector memberInstances = source.getMembers();
    	if (memberInstances != null) {
    		Enumeration e = memberInstances.elements();
    		while (e.hasMoreElements()) {
    			Member m = (Member)e.nextElement();
    			
    			// the member instances should be real target
    			try
    			{
    				TargetInstance target = getTargetInfo(m.getName(), m.getType());
    				members.put(new TargetKey(m.getName(), m.getType()), target);
    			}
    			catch (TargetNotFoundException ex)
    			{   if ( s_log.isDebugEnabled() ) {
    				s_log.debug( "Member target " + m.getName() + "/" + m.getType() + " for source target " + name + "/" + type +
    						" is not found");
    				}
    			}
    		}
    	}
    	
    	// Step 2 -- loop through all targets looking for targets that list this target as one of their composites.
    	for (TargetInstance target : allTargets.values()) {
    		Vector composites = target.getMemberships();
    		if (composites != null) {
    			Enumeration e = composites.elements();
    			while (e.hasMoreElements()) {
    				CompositeTarget c = (CompositeTarget)e.nextElement();
    				if (c.getName().equals(name) && c.getType().equals(type)) {
    					members.put(new TargetKey(target.getName(), target.getType()), target);
    					break;
    				}
    			}
    		}
    	}
    	
    	return members.values();
    }

    /**
     * Mirror of getMembers. It combines the source's own memberships, resolved through
     * getTargetInfo, with every target whose Member list names the source. Duplicates collapse by
     * TargetKey, and step 2 entries are not cloned.
     */
    public Collection<TargetInstance> getComposites(String name, String type) throws TargetNotFoundException
    {
    	Map<TargetKey, TargetInstance> allTargets = getAllTargets();
    	Map<TargetKey, TargetInstance> composites = new HashMap<TargetKey, TargetInstance>();
    	
    	// Step 1 -- add composites for the source target (Like a composite chain)

    	TargetInstance source = allTargets.get(new TargetKey(name, type));
        if (source == null) {
        	throw new TargetNotFoundException(name, type);
        }
    	Vector compositeInstances = source.getMemberships();
    	if (compositeInstances != null) {
    		Enumeration e = compositeInstances.elements();
    		while (e.hasMoreElements()) {
    			CompositeTarget m = (CompositeTarget)e.nextElement();
    			
    			// the composite instances should be real target
    			try
    			{
    				TargetInstance target = getTargetInfo(m.getName(), m.getType());
    				composites.put(new TargetKey(m.getName(), m.getType()), target);
    			}
    			catch (TargetNotFoundException ex)
    			{  if ( s_log.isDebugEnabled() ) {
    				s_log.debug(  "Composite target " + m.getName() + "/" + m.getType() + " for source target " + 
    						name + "/" + type + " is not found");
    				}
    			}
    		}
    	}
    	
    	// Step 2 -- loop through all targets looking for a composite target that contains this as a member.
    	for (TargetInstance target : allTargets.values()) {
    		Vector members = target.getMembers();
    		if (members != null) {
    			Enumeration e = members.elements();
    			while (e.hasMoreElements()) {
    				Member m = (Member)e.nextElement();
    				if (m.getName().equals(name) && m.getType().equals(type)) {
    					composites.put(new TargetKey(target.getName(), target.getType()), target);
    					break;
    				}
    			}
    		}
    	}
    	
    	return composites.values();
    }
    
    /**
     * Counts only top-level secure targets, paying for a full getSecureTargets including cloning.
     */
    public int getNumberOfSecureTargets() {
    	Collection<TargetInstance> secureTargets = getSecureTargets();
    	return secureTargets.size();
    }
    
    /**
     * Providers are kept in registration order. For a given type, getStatusForAgentlessTarget uses
     * the first one registered.
     */
    public void registerTransientTargetProvider(TransientTargetProvider p) {
    	m_transientProviders.add(p);
    }
    
    /**
     * For each provider, asks the transient cache for targets of every top-level secure target of
     * that provider's type. Results are merged by TargetKey, so when two secure targets yield the
     * same name and type, the later one wins. A null from the cache adds nothing.
     */
    private Map<TargetKey, TargetInstance> pollAllTransientTargets()
    {
    	if ( s_log.isDebugEnabled() ) {
        	s_log.debug("Before get all transient targets, time is " + System.currentTimeMillis());
        }
    	Map<TargetKey, TargetInstance> targets = new TreeMap<TargetKey, TargetInstance>();
    	Collection<TargetInstance> secureTargets = getSecureTargets();
    	for (TransientTargetProvider p : m_transientProviders) {
    		String targetType = p.getProviderType();
    		if ( s_log.isInfoEnabled() ) {
    			s_log.info("Check transient provider for type " + targetType);
    		}
    		    		    		
    		for (TargetInstance secureTarget : secureTargets) {
    			String secureTargetType = secureTarget.getType();
    			String secureTargetName = secureTarget.getName();
    			TargetInstance [] transients = null;
    			if (secureTargetType.equals(targetType))  {
    				if ( s_log.isDebugEnabled() )  {
    					s_log.debug("Get transient targets from " + secureTargetName + "/" + secureTargetType);
    				}
    				transients = m_transientCache.getCachedTargets(p, secureTargetName, secureTargetType);
    				if (transients != null) {
    					if ( s_log.isInfoEnabled() ) {
    						s_log.info("Got number of transient targets " + transients.length);
    					}
    				    for (TargetInstance target : transients) {
    				    	String ttargetName = target.getName();
    				    	String ttargetType = target.getType();
    				    	if ( s_log.isInfoEnabled() ) {
    				    		s_log.info(XmlPrintWriter.getXmlStr(target));
    				    	}
    				    	targets.put(new TargetKey(ttargetName, ttargetType), target);
    				     }
    				}
    			}
    		}
    	}
    	
    	if ( s_log.isDebugEnabled() ) {
        	s_log.debug("After get all transient targets, time is " + System.currentTimeMillis());
        }
    	
    	return targets;
    }
     
    /**
     * Builds a new HashMap holding a clone of each stored target. The copy is taken under the
     * lock, so it reflects one consistent state of m_targets.
     */
    public synchronized Map<TargetKey, TargetInstance> getAllEMTargets() {
    	HashMap<TargetKey, TargetInstance> targets = new HashMap<TargetKey, TargetInstance>();
    	for (TargetKey key : m_targets.keySet()) {
    		TargetInstance newCopy = null;
    		try {
    			newCopy = (TargetInstance) m_targets.get(key).clone();
    		} catch (CloneNotSupportedException e) {
    			
    		}
    		targets.put(key, newCopy);
    	}
    	return targets;
    }

    /**
     * Returns this thread's snapshot when caching is on and the snapshot is already filled.
     * Otherwise it assembles a view of secure stored targets and transient targets, plus host and
     * agent-type stored targets when the current user has any target connection. It then copies
     * that view into the thread cache if caching is on. Stored targets of other non-secure types
     * are not part of the result.
     */
    private Map<TargetKey, TargetInstance> getAllTargets() {
        Map<TargetKey, TargetInstance> cachedTargets = getCachedAllTargets();
        if (cachedTargets!=null&&!cachedTargets.isEmpty())
        {
            if ( s_log.isInfoEnabled() ) {
   				s_log.info("Thread (ID:" + Thread.currentThread().getId()
						   + " Name: " + Thread.currentThread().getName()
						   + ") use cached all targets");
    		}
            return cachedTargets;
        }
        	
  
        if ( s_log.isInfoEnabled() ) {
   			s_log.info("Thread (ID:" + Thread.currentThread().getId()
					   + " Name: " + Thread.currentThread().getName()
					   + ") assembles all targets");
   		}
  
        Map<TargetKey, TargetInstance> allTargets = new TreeMap<TargetKey, TargetInstance>();
    		// To get all targets -- first get all the EM targets
            Map<TargetKey, TargetInstance> allEMTargets = getAllEMTargets();

            // Add all secure targets in.
            Collection<TargetInstance> allSecureTargets = getAllSecureTargets();
    	    for (TargetInstance secureTarget : allSecureTargets)
    	    {
         		if ( s_log.isInfoEnabled() ) {
         			s_log.info("Add target " + secureTarget.getName() + "/" + secureTarget.getType());
         		}
    		    // These are the live stored instances from getAllSecureTargets, not the clones in
    		    // allEMTargets.
    		    allTargets.put(new TargetKey(secureTarget.getName(), secureTarget.getType()), secureTarget);
    	    }

        // Now poll for all transient targets
        Map<TargetKey, TargetInstance> transientTargets = pollAllTransientTargets();
        	
        // Now combine needs to be done -- if the transient target is also a EM target, retain
        // its emdurl, host and tzregion (since its a EM target), otherwise
        // use the transient target returned.
        for (Map.Entry<TargetKey, TargetInstance> entry : transientTargets.entrySet())
    	{
            TargetKey key = entry.getKey();
            TargetInstance value = entry.getValue();
            // When the transient target is also stored and the stored emdUrl is longer than one
            // character after trimming, the stored URL, host and time-zone region replace the
            // transient values. A shorter or null stored URL leaves the transient target
            // unchanged.
            if (allEMTargets.containsKey(key))
            {
         		if ( s_log.isInfoEnabled() ) {
        			s_log.info("Transient target" + value.getName() + "/" + value.getType() + " is also a real target");
        		}
            	TargetInstance emTarget = allEMTargets.get(key);
            	String emTargetEmdUrl = emTarget.getEmdUrl();
            	String emHostName = emTarget.getHost();
            	String emTimezone = emTarget.getTZRegion();
            	
            	if (emTargetEmdUrl != null && emTargetEmdUrl.trim().length() > 1) {
            		value.setEmdUrl(emTargetEmdUrl);
                	value.setHost(emHostName);
                	value.setTZRegion(emTimezone);
            	}            	

                allTargets.put(key, value);
            }
            else
            {
         		s_log.info("Transient target" + value.getName() + "/" + value.getType() + " is not a real target, " + 
        			" use it as-is ");
        			
                allTargets.put(key, value);
            }
    	}
        
       EMTargetLoginService service = EMSecurityContext.getSecurityContext().getTargetLoginService();
       int count = service.getTargetConnectionCount();
       if ( s_log.isInfoEnabled() ) {
    	   s_log.info("Current targets with user login " + count);
       }
       // Host and agent targets are added only when some target login exists; with a count of 0
       // they are left out.
       if (count > 0) {
    	   List<String> nonProxiedType = getNonProxiedType();
    	   for (Map.Entry<TargetKey, TargetInstance> entry : allEMTargets.entrySet()) {
    		   String type = entry.getValue().getType();  
    		   if ( nonProxiedType.contains(type) ) {
    			   if ( s_log.isInfoEnabled() ) {
    				   s_log.info("add nonProxied target " + entry.getValue().getName() + "/" + type);
    			   }
    			   allTargets.put(entry.getKey(), entry.getValue() );
    		   }
    	   }
       }
       // Filling the map in place is what lets later calls on this thread hit the cache. An empty
       // result leaves the cache empty, so it is assembled again next time.
       if (cachedTargets != null ) {
    	   cachedTargets.putAll(allTargets);
       }
    	   
    	   
    	return allTargets;
    }
    
    /**
     * Types added to the merged view when a target login exists; a new list is built on each call.
     */
    private List<String> getNonProxiedType() {
 	   List<String> nonProxiedType = new ArrayList<String>();
 	   nonProxiedType.add("host");
 	   nonProxiedType.add("oracle_emd");
 	   
 	   return nonProxiedType;
    }
    
    // Step 1: Find the MAS farm
    // Step 2: Look property FarmGUID value
    // Step 3: Look property oracle.farm.guid
    public TargetInstance getBaseSecureTarget()
    {
    	// Otherwise scans top-level secure targets. Each farm-type target needs the farm GUID
    	// system property, or a RuntimeException is thrown. The last farm whose FarmGUID property
    	// equals that value wins. With no farm-type target at all, the stored test_mas1 target of
    	// type test_mas is used, as a live instance. If farms exist but none matches, the result
    	// is null.
    	if (s_baseSecureTarget!=null)
    	{

     		if ( s_log.isInfoEnabled() ) {
     			s_log.info("Use catched base secure target " + s_baseSecureTarget.getName() + "|" + s_baseSecureTarget.getType());
     		}
    		
    		return s_baseSecureTarget;
    	}
    	
        final String MAS_FARM_TYPE     = "oracle_mas_farm";
        final String TEST_MAS_TYPE     = "test_mas";
        final String TEST_MAS_1        = "test_mas1";
        
        final String FARM_GUID_TARGET_PROP = "FarmGUID";
        final String FARM_GUID_SYSTEM_PROP = "oracle.farm.guid";
        
        TargetInstance baseSecureTarget     = null;

        // the base secure target is determined from all the secure targets
        Collection<TargetInstance> secureTargets = getSecureTargets();
        
        boolean hasMAS = false;
        TargetInstance firstTestMAS = null;
        for ( TargetInstance target : secureTargets )
        {
            String type = target.getType();
            if ( type.equals(MAS_FARM_TYPE) )
            {
            	hasMAS = true;
            	String farmGuid = System.getProperty(FARM_GUID_SYSTEM_PROP);
            	if (farmGuid == null) {
            		throw new RuntimeException("Did not find system property " + FARM_GUID_SYSTEM_PROP);
            	}
         		if ( s_log.isInfoEnabled() ) {
        			s_log.info("Got system property " + FARM_GUID_SYSTEM_PROP + " with value " + farmGuid);
        		}
            	String guidProp = target.getProperty(FARM_GUID_TARGET_PROP);
            	if (guidProp == null) {
            		if ( s_log.isInfoEnabled() ) {
            			s_log.info("Farm " + target.getName() + " doesn't have property " + FARM_GUID_TARGET_PROP);
            		}
            		continue;
            	}
            	
            	if (guidProp.equals(farmGuid)) {
            		baseSecureTarget = target;
            	}
            }            
        }

        if ( !hasMAS ) {
        	// no mas farm: use test_mas1 as default
        	synchronized(this)
        	{
        		baseSecureTarget = m_targets.get(new TargetKey(TEST_MAS_1, TEST_MAS_TYPE));
        	}
        }


     	if ( s_log.isInfoEnabled() ) {
    		s_log.info(  baseSecureTarget != null ?  "Found base secure target " + baseSecureTarget.getName() + "|" + baseSecureTarget.getType() :
    			"No base secure target");
    		
    	}
       
        return baseSecureTarget;
    }

    public void invalidateCacheEntries(String secureTargetName, String secureTargetType) {
        m_transientCache.invalidateCacheEntries(secureTargetName, secureTargetType);
    }

    public void invalidateCacheEntry(String secureTargetName, String secureTargetType, String loginUser) {
        m_transientCache.invalidateCacheEntry(secureTargetName, secureTargetType, loginUser);
    }


    /**
     * Returns the target itself when its type is secure. Otherwise it looks up associations named
     * secureTarget by default, or by the first metadata association of type SECURED_BY, and takes
     * the first result. If that finds nothing, it tries the farm association, then falls back to
     * getBaseSecureTarget. The result may be null. TargetNotFoundException comes from
     * getTargetInfo or getAssociatedTargets when the target is not in the merged view.
     */
    public TargetInstance getSecureTargetFor(String targetName, String targetType) 
                  throws TargetNotFoundException 
    {

        final String ASSOC_NAME      = "secureTarget";

        String assocName = ASSOC_NAME;
			
		if ( s_log.isInfoEnabled() ) {
			s_log.info("Find the secure target for " + targetName + " | " + targetType);
		}

        boolean isSecureType = false;
    	Set<String> secureTypes = getSecureTypes();
    	
    	for ( String type : secureTypes )
    	{
    		if ( type.equals(targetType) )
    		{
    			isSecureType = true;
    			break;
    		}
    	}
   
        if (isSecureType)
        {
           if (s_log.isInfoEnabled())   {
		      s_log.info("Target itself is a secure target");
           }
		   return getTargetInfo(targetName, targetType);
		}
		else
		{
			// Try to get the secure type target using the association (if exists)
			TargetMetadata metadata = getNewestTargetMetadata(targetType);
			
            Vector<AssocTarget> assocDefs = metadata != null ? metadata.getAssocTargets() : null;
            if (assocDefs!=null)
            {
                Iterator assocDefIt = assocDefs.iterator();
                while (assocDefIt.hasNext())
                {
                    AssocTarget assocDef = (AssocTarget)assocDefIt.next();
                    if ("SECURED_BY".equals(assocDef.getAssocType()))
                    {
                        assocName = assocDef.getAssocDefName();
                        break;
                    }
                 }
			  }
			
				if ( s_log.isInfoEnabled() ) {
					s_log.info("Assoc name for finding secure target is " + assocName);
				}
				
	    		Collection<TargetInstance> assocTargets = getAssociatedTargets(targetName, targetType, assocName);
                TargetInstance assocTarget    = null;
                Iterator       assocIt         = assocTargets.iterator();

                // Only the first associated target is used; the order comes from the source's
                // association list.
                if (assocIt.hasNext())
                {
                    TargetInstance t = (TargetInstance)assocIt.next();
                    assocTarget = t;
                }
                if (assocTarget == null) {
                	//  Try the assoc name farm before going down for base secure target
                	s_log.info("Couldn't Found secure target using secureTarget. Trying with assoc farm.");
                	final String ASSOC_NAME_FARM = "farm";
                    String assocNameFarm = ASSOC_NAME_FARM;
                	Collection<TargetInstance> assocTargets1 = getAssociatedTargets(targetName, targetType, assocNameFarm);
                    Iterator       assocIt1         = assocTargets1.iterator();
                    if (assocIt1.hasNext())
                    {
                        TargetInstance t = (TargetInstance)assocIt1.next();
                        assocTarget = t;
                    }
                }
                
                if (assocTarget == null)
                {
                    assocTarget = getBaseSecureTarget();
                }
                	

                if (assocTarget != null && s_log.isInfoEnabled())    {
					s_log.info("Found secure target " + assocTarget.getName() + " | " + assocTarget.getType());
                }

                return assocTarget;

		}
    }

    /**
     * Returns -1 when the type defines no availability. Returns 515 when no provider matches the
     * secure target's type, which includes a null secure target. Otherwise returns the first
     * matching provider's answer.
     */
    public int getStatusForAgentlessTarget(String targetName, String targetType) throws TargetNotFoundException
    {
		if ( s_log.isInfoEnabled() ) {
			s_log.info("Get status for " + targetName + "|" + targetType);
		}

    	TargetInstance target = getTargetInfo(targetName, targetType);
        
    	boolean exists = isAvailDefined(target);


        if ( s_log.isInfoEnabled() ) {
			s_log.info("Avail is defined for agentless target " + exists);
        }

    	// Checked before resolving the secure target, so targets without availability never reach
    	// the providers.
    	if (!exists)
    	{
    		return -1;  // no availability definition
    	}
        
        
         TargetInstance secureTarget = getSecureTargetFor(targetName, targetType);
   
        // Get the target provider for the secure target
        TransientTargetProvider provider = null;
        for (TransientTargetProvider p : m_transientProviders) {
        	String providerType = p.getProviderType();
        	if ( secureTarget != null && secureTarget.getType().equals(providerType) ) {
        		provider = p;
        		break;
        	}
        }

        // status used when no provider is found
        int  status = 515;
        if (provider == null) {
       		if ( s_log.isInfoEnabled() )     {
    			s_log.info("Did not find  provider");
    		}
        } else {
 
          if ( s_log.isInfoEnabled() ) {
		     s_log.info("call provider to get status");
          }
          status = provider.getStatusForAgentlessTarget(targetName, targetType);
        }
    
        if ( s_log.isInfoEnabled() ) {
			s_log.info("Status for target " + targetName + "|" + targetType + " is " + status);
        }

    	return status;
    }

    /**
     * True when the metadata defines a Response metric that has no valid-if conditions, has none
     * on VersionCategory, or lists the target's version category among its allowed values. Missing
     * metadata, or no Response metric, gives false. Each Response metric is checked in turn until
     * one matches.
     */
    public boolean isAvailDefined(TargetInstance target)
    {
		if ( s_log.isInfoEnabled() ) {
			s_log.info("Check if R/S metric is defined for " + target.getName() + " | " + target.getType());
		}
   	    TargetMetadata metadata = getNewestTargetMetadata(target.getType());
     	if (metadata == null)
     	{
      		if ( s_log.isInfoEnabled() ) {
    			s_log.info("Don't find metadata for type " + target.getType());
      		}
      		
     		return false;
     	}
     	
     	Vector metrics = metadata.getMetrics();
     	boolean isDefined = false;
     	for (Object o : metrics) {
    		Metric rsMetric = (Metric) o;
    		if (!rsMetric.getMetricId().equals(RS_METRIC)) {
    			continue;
    		}

    		Vector<ValidIf> validIfs = rsMetric.getValidIfs();
			if (validIfs == null || validIfs.size() == 0) {
				if ( s_log.isInfoEnabled() ) {
					s_log.info("No validif condition on r/s metric for type " + target.getType());
				}
				return true;
			}

			// Only the first VersionCategory property found across the valid-if conditions is
			// used.
			CategoryProp versionCategory = null;
			for (ValidIf validCondition : validIfs) {
				Vector categoryProps = validCondition.getCategoryProps(); 
				for (Object categoryProp : categoryProps) {
					CategoryProp cProp = (CategoryProp)categoryProp;
					String cName = cProp.getName();
					if ( s_log.isInfoEnabled() ) {
						s_log.info("Has condition on " + cName);
					}
					if (VERSION_CATEGORY.equals(cName)) {
						versionCategory = cProp;
						break;
					}
				}

				if (versionCategory != null) {
					break;
				}
			}

			if (versionCategory == null) {
				if ( s_log.isInfoEnabled() ) {
					s_log.info("No condition on VersionCategory " + target.getType());
				}
				return true;
			}

			Vector<String> values = versionCategory.getPropValues();
			if ( s_log.isInfoEnabled() ) {
				s_log.info("Got validif condition on VersionCategory value is " + values.toString());
			}
			
			// determine category of target
			String insVersionCategory = target.getProperty(VERSION_CATEGORY);
			
			// A VersionCategory instance property, when present, is used as is and no version
			// comparison happens.
			if (insVersionCategory == null) {
				// try to get the version using VersionCateory dynamic property in metadata
				DynamicProperties vcDynProp = null;
				// Without that property, the category is computed from metadata. The code takes
				// the dynamic property query that provides VersionCategory, then its first query
				// descriptor, then that descriptor's Version property, whose contents name the
				// instance property holding the version.
				Vector<DynamicProperties> dynProps = metadata.getDynPropQueries(); 
				
				for (DynamicProperties dynP : dynProps) {
					if (dynP.containsReqProp(VERSION_CATEGORY)) {
						vcDynProp = dynP;
						break;
					}
				}
				
				// only one query to compute this property
				Vector<QueryDescriptor> qds = vcDynProp.getQueryDescriptors();
				QueryDescriptor qd = qds.firstElement(); 
				Vector<Property> props = qd.getProperties();
				
				Property versionProp = null;
				for (Property p : props ) {
					if (VERSION_PROP.equals(p.getName()) ) {
						versionProp = p;
						break;
					}
				}
				
				String insVersionPropName = versionProp.getContents();
				String insVersionPropValue = target.getProperty(insVersionPropName);
				
	     		if ( s_log.isInfoEnabled() )  {
	            	s_log.info("The instance property to calculate version category is " + insVersionPropName + " with value " + insVersionPropValue);
	     		}
				// When compareVersions returns zero or less, the category is 11plus; otherwise it
				// is pre11. For example, an instance version equal to ELEVEN_PLUS_VERSION compares
				// as 0 and so becomes 11plus.
				if (VersionUtil.compareVersions(ELEVEN_PLUS_VERSION, insVersionPropValue) <= 0) {
					insVersionCategory = ELEVEN_PLUS;
				}
				else {
					insVersionCategory = PRE_ELEVEN;
				}
				
				if ( s_log.isInfoEnabled() ) {
					s_log.info("OMS side calculated VersionCategory is " + insVersionCategory);
				}
			}
			else {
				if ( s_log.isInfoEnabled() ) {
					s_log.info("VersionCategory is found from properties with value " + insVersionCategory);
				}
			}

			// Matches the category string against the allowed values. For example, allowed values
			// [11plus] and a computed pre11 give false, and the loop moves on to any further
			// Response metric.
			boolean exists = values.contains(insVersionCategory);

			if ( s_log.isInfoEnabled() ) {
				s_log.info("R/S metric is existing  " + exists);
			}

			if (exists) {
				isDefined = true;
				break;
			}
		}

    	return isDefined;
    }

    /**
     * Returns the time stored in the transient cache entry for this target and login user, or -1
     * when there is no entry.
     */
    public long getTimeOfLastCacheRefresh(String strTargetName, String strTargetType, String strLoginUser) {
        long lLatestSyncDate = -1;
        
        TransientTargetCacheKey transientTargetCacheKey = new TransientTargetCacheKey(strTargetName, strTargetType, strLoginUser);
        TransientTargetCacheEntry transientTargetCacheEntry = m_transientCache.getEntry(transientTargetCacheKey);
        if (transientTargetCacheEntry != null) {
            lLatestSyncDate = transientTargetCacheEntry.getTime();
        } 
        return lLatestSyncDate;
    }

   
    /**
     * Returns the manager's own cache object, so invalidations made through it affect every later
     * lookup here.
     */
    public TransientTargetCache getTransientCache()
    {
    	return m_transientCache;
    }

    /**
     * Delegates to TargetMetadataCache; clearTargetMetadataCache below empties that same cache.
     */
    public TargetMetadata getTargetMetadata(TargetInstance target) {
        return m_targetMetadataCache.getTargetMetadata(target);
    }

    public void clearTargetMetadataCache() {
        m_targetMetadataCache.clearMetadataCache();
    }
}
