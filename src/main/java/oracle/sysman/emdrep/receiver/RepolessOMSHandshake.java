/*
 * Handles the agent handshake for repoless mode through one lazily created instance. It resolves
 * agent keys from the server credential store and caches them in the inherited m_agentKeys table,
 * with first-writer-wins on normal set and overwrite on key mismatch. It refuses agents below a
 * fixed version. It answers target lookups through RepolessTargetManager, returning null rather
 * than throwing when a target is unknown.
 */
package oracle.sysman.emdrep.receiver;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.sec.credstore.EMCredentialStore;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.emdrep.repoless.RepolessTargetManager;
import oracle.sysman.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * <B><I><U>Purpose: </U></I></B> <BR>
 * The handshake class for agent and oms handshake and authorization to be used for Grid Control repoless framework. <BR>
 */
public class RepolessOMSHandshake extends AbstractOMSHandshake
{
	private static final Log4jLogger m_log = Log4jLogger.getLogger("emdrep.receiver.RepolessOMSHandshake");
	/**
	 * Created on first call to instance(); both instance methods are synchronized static, so
	 * access is serialized on the class lock.
	 */
	private static RepolessOMSHandshake m_handshake = null;
	
	private RepolessOMSHandshake(String omsVer)
	{
		super(omsVer);	
	}
	
	/*
	 * the context won't be used.
	 */
	@Deprecated
	public synchronized static RepolessOMSHandshake instance(ServletContext sContext)
	{
		// The ServletContext argument is ignored; behaviour is identical to the no-argument form.
		return instance();
	}
	
	public synchronized static RepolessOMSHandshake instance()
	{
		if(m_log.isInfoEnabled())
		{
			m_log.info("get instance of RepolessOMSHandshake");
		}
		// Because the method holds the class lock, concurrent first callers still build only one
		// instance.
		if (m_handshake == null)
		{
			//get the oms version 
			String omsVer = VersionUtil.getVersion("oracle.sysman.eml.app");
			m_handshake = new RepolessOMSHandshake(omsVer);
		} 
		return m_handshake;
	}


	/**
	 * Unlike setAgentKey, this always replaces any cached key with the one read from the
	 * credential store, so a stale key held in m_agentKeys is overwritten.
	 */
	@Override
	public String resolveKeyMismatch(String emdUrl)
	{
		//get agent key from server side credential store
		String agentKey = getAgentKeyFromCredStore(emdUrl);
		
		//update agent key hash table
		synchronized(m_agentKeys)
		{
			m_agentKeys.put(emdUrl, agentKey);
		}
		return agentKey;
	}
	
	private String getAgentKeyFromCredStore(String emdUrl)
	{
		String agentKey = null;
		URL url = null;
		
		if (m_log.isDebugEnabled())
		{
			m_log.debug("entry getAgentKeyFromCredStore");
		}
		
		try
		{
			url = URLUtil.getURL(emdUrl);
			
			//get key from server cred store using host:port 
			String host = url.getHost();
			int port = url.getPort();
		
			agentKey = EMCredentialStore.getAgentKey(host + ":" + port);
		}
		catch(Exception ex)
		{
			// Any failure, such as a bad URL or a store error, surfaces as an unchecked exception
			// instead of a null key.
			throw new RuntimeException(ex);
		}
		finally
		{
			if (m_log.isDebugEnabled())
			{
				m_log.debug("exit getAgentKeyFromCredStore");
			}
		}
		return agentKey;
		
	}
	
	/**
	 * First writer wins. The unlocked get skips locking when a key is already cached, and the
	 * second check under the lock covers another thread storing a key between the two checks.
	 */
	@Override
	protected void setAgentKey(String agentUrl, String agentKey)
	{
		if (m_log.isInfoEnabled())
		{
			m_log.info("entry setAgentKey for " + agentUrl);
		}
		
		//save agent key into server cache
		if (m_agentKeys.get(agentUrl) != null)
		{
			//key is already present. do nothing
		}
		else
		{
			synchronized(m_agentKeys)
			{
				if (m_agentKeys.get(agentUrl) != null)
				{
					//key has been set meanwhile. do nothing
				}
				else
				{
					m_agentKeys.put(agentUrl, agentKey);
				}
			}
		}
		
		if (m_log.isInfoEnabled())
		{
			m_log.info("exit setAgentKey");
		}
	}
	
	@Override
	boolean checkValidAgent(HttpServletRequest request, HttpServletResponse response,
			String agentVer, String agentUrl)
	{
		//Repoless mode only support 10.2.0.5.0 agent and up 
		final String VERSION_10205G = "10.2.0.5.0"; 
		// A negative compare result means the agent is older; e.g. an agent reporting 10.2.0.4.0
		// is refused, while 10.2.0.5.0 passes.
		if (VersionUtil.compareVersions(agentVer, VERSION_10205G) < 0)
		{
			// Records the reason code on the request; the false return tells the caller to stop
			// the handshake.
			processFailure(request, "UNSUPPORTED_VERSION");
			if(m_log.isDebugEnabled())
			{
				m_log.debug("Repoless mode only support 10.2.0.5.0 agent and up.  agent version is " + agentVer);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the target manager reports the target as not found.
	 */
	@Override
	public String getEmdUrlForTarget(String targetName, String targetType)
	{
		String emdUrl = null;
	
		RepolessTargetManager tgtMgr = RepolessTargetManager.getInstance();
		
		TargetInstance targetInst = null;
		try
		{
			targetInst = tgtMgr.getTargetInfo(targetName, targetType);
			emdUrl = targetInst.getEmdUrl();
		}
		catch(TargetNotFoundException e)
		{
			if (m_log.isDebugEnabled())
			{
			  m_log.debug("TargetNotFoundException encountered for target " + targetName + "," + targetType);
			}
		}
		
		return emdUrl;
	}
	
	@Override
	public String getHostForTarget(String targetName, String targetType)
	{
		String hostName = null;
	
		RepolessTargetManager tgtMgr = RepolessTargetManager.getInstance();
		
		TargetInstance targetInst = null;
		try
		{
			targetInst = tgtMgr.getTargetInfo(targetName, targetType);
			hostName = targetInst.getHost();
		}
		catch(TargetNotFoundException e)
		{
			if (m_log.isDebugEnabled())
			{
			  m_log.debug("TargetNotFoundException encountered for target " + targetName + "," + targetType);
			}
		}
		
		return hostName;
	}
	
  /**
   * Two lookups: first find the agent target (oracle_emd) that monitors the given target, then
   * read the named property from it. Returns null if either target is unknown or the emd URL is
   * malformed. agentOracleHome holds whatever property was asked for, not only the home.
   */
  private String getAgentProperty(String targetName, String targetType,  String propertyName)
  {
    String agentOracleHome = null;
    
    //look up the property on the agent target monitoring the given target
    
    try
    {
      String emdUrl;
      String agentTargetName = null;
        
      RepolessTargetManager tgtMgr = RepolessTargetManager.getInstance();     

      // A target that is itself an agent is its own agent target; the type match ignores case.
      if (targetType.equalsIgnoreCase("oracle_emd"))
      {
        agentTargetName = targetName;
      }
      else
      {
        //derive the agent target name (host:port) from the target's emd url
        TargetInstance targetInst = tgtMgr.getTargetInfo(targetName, targetType);
  
        emdUrl = targetInst.getEmdUrl();
        URL url = new URL(emdUrl);      
        agentTargetName = url.getHost() + ":" + url.getPort();
      }
      
      TargetInstance agentTargetInstance = tgtMgr.getTargetInfo(agentTargetName, "oracle_emd");
      agentOracleHome = agentTargetInstance.getProperty(propertyName);
    }
    catch (MalformedURLException e)
    {
      
    }
    catch(TargetNotFoundException e)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("TargetNotFoundException encountered for target " + e.getMessage());
      }
    }

    return agentOracleHome;
  }
	
  @Override
  public String getAgentOH(String targetName, String targetType)
  {
    return getAgentProperty(targetName, targetType, "OracleHome");
  }
  
  @Override
  public String getAgentState(String targetName, String targetType)
  {
    return getAgentProperty(targetName, targetType, "AgentState");
  }
  
}
