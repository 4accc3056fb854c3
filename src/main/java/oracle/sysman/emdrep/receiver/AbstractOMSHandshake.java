package oracle.sysman.emdrep.receiver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.HandshakeHost2;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * AbstractOMSHandshake that defines the common mechanism to perform handshake
 * between the OMS and the Agent. handshake sequence is as follows:-
 * <p>
 * 1. Agent initiates handshake by sending its version, X-ORCL-EMCV to the OMS 
 * along with the "http url", X-ORCL-EMUR and, optionally, the
 * "agent local url", X-ORCL-EMLU.
 *
 * 2. OMS validates the agent and checks the versions sent by the agent
 * (X-ORCL-EMSV, X-ORCL-EMOV) against its own version, and responds with its
 * own version.
 *
 * 3. OMS compares the "agent key", X-ORCL-EMAK, if X-ORCL-EMUR is an https
 * url or the OMS is secure locked.
 */
public abstract class AbstractOMSHandshake implements HandshakeHost2
{
  /**
   * Values of the X-ORCL-EMIR response header.
   */
  private static final String REPO_MODE_TRUE = "1";
  private static final String REPO_MODE_FALSE= "0";
  private Log4jLogger     m_log    = Log4jLogger.getLogger("AbstractOMSHandshake");
  protected String        m_omsVer = null;
  /**
   * Both maps are shared by concurrent request threads; every access locks on the map itself.
   */
  private HashMap         m_agentVersions = null;
  protected HashMap       m_agentKeys = null;
 
  //******************************************************************************
  // CONSTRUCTOR
  //
  //******************************************************************************
  /**
   * Creates a new AbstractOMSHandshake object.
   *
   * @param omsVer Current OMS version
   */
  protected AbstractOMSHandshake(String omsVer)
  {
    m_omsVer = omsVer;
    m_agentVersions = new HashMap();
    m_agentKeys = new HashMap();
  } /* ctor */

 
  // Methods implementing HandshakeHost
  /**
   * Return the version that the server is using when talking to clients
   *
   * @return Version supported by the server
   */
  public String getClientVersion()
  {
    return m_omsVer;
  }

  /**
   * Return the version that the server supports for a specific agent
   *
   * @param emdUrl The unique identifier of the agent
   *
   * @return Version supported by the server for the agent
   */
  public String getServerVersion(String emdUrl)
  {
    String agentVersion = null;
    // A null url or an agent with no stored version yields the OMS's own version.
    if(emdUrl != null)
    {
      synchronized(m_agentVersions)
      {
        agentVersion = (String)m_agentVersions.get(emdUrl);  
      }
    }
    if(agentVersion == null)
      agentVersion = m_omsVer;
    return agentVersion;
  }

  /**
   * Store the version the specified agent uses in communicating with this 
   * server
   * 
   * @param emdUrl The unique identifier of the agent
   * 
   * @param version Version supported by agent
   */
  public void setServerVersion(String emdUrl, String version)
  {
    // Null urls or versions are ignored, so the map never holds a null key or value.
    if(emdUrl != null && version != null)
    {
      synchronized(m_agentVersions)
      {
        m_agentVersions.put(emdUrl, version);  
      }
    }
  }
  
  /**
   * Retrieves the agent key for a given emd URL.
   *
   * @param emdUrl The unique identifier of the agent
   *
   * @return key for the agent
   */
  public String getServerKey(String emdUrl)
  {
    String agentKey = null;    
    synchronized(m_agentKeys)
    {
      agentKey = (String)m_agentKeys.get(emdUrl);  
    }
    // A cache miss falls back to resolveKeyMismatch. This method does not put the resolved key
    // into m_agentKeys itself.
    if(agentKey == null)
      agentKey = this.resolveKeyMismatch(emdUrl);
    return agentKey;
  }

  /**
   * Called when the agent key is not cached or the cached agent key does not
   * match the key sent by an agent. Implementations resolve the current key
   * for the agent.
   * 
   * @param emdUrl - whose key is to be resolved
   * @return The resolved agent key
   */
  public abstract String resolveKeyMismatch(String emdUrl);

  /**
   * Receives a version and url already checked to be non-null. Returning false ends the handshake
   * before the version and key checks run.
   */
  abstract boolean checkValidAgent(HttpServletRequest  request
                                  ,HttpServletResponse response
                                  ,String agentVer, String agentUrl);
  
  
  /**
   * Retrieve url of the EMD the specified target is reporting through.
   * 
   * @param targetName The name of the target whose emd url is needed
   * 
   * @param targetTypeName Name of the target type
   */
  public abstract String getEmdUrlForTarget(String targetName, String targetTypeName);
   
  /**
   * Retrieve host name of the EMD the specified target is reporting through.
   * 
   * @param targetName The name of the target whose host name is needed
   * 
   * @param targetTypeName Name of the target type 
   */
  public abstract String getHostForTarget(String targetName, String targetTypeName);

  /**
   * Retrieve agent state of the EMD the specified target is being reported by 
   * 
   * @param targetName The name of the target whose state is needed
   * 
   * @param targetTypeName Type of the target 
   */
  public abstract String getAgentState(String targetName, String targetTypeName);

  /**
   * Retrieve oracle_home of the EMD the specified target is being reported by 
   * 
   * @param targetName The name of the target whose oracle_home is needed
   * 
   * @param targetTypeName Type of the target 
   */
  public abstract String getAgentOH(String targetName, String targetTypeName);
  
  /**
   * Persists the emd key
   * 
   * @param emdUrl whose key has to be persisted
   * 
   * @param keyStr key for the agent
   */
  protected abstract void setAgentKey(String emdUrl,String keyStr);

  /**
   * Removes the cached agent key for the given emd URL.
   * 
   * @param emdUrl
   */
  public void removeAgentKeyFromCache(String emdUrl)
  {
    synchronized(m_agentKeys)
    {
      m_agentKeys.remove(emdUrl);  
    }
  }


  public static AbstractOMSHandshake getInstance(ServletContext sContext)
  {
    // The mode is checked on every call rather than once.
    if(EMServletUtil.isEMRepositoryless())
    {
      // Repositoryless mode.
      return RepolessOMSHandshake.instance(sContext);
    }
    return OMSHandshake.instance(sContext);
  }
  
   /* Validate the agent key.
    * 1. If the agent key in the header (X-ORCL-EMAK) does not match the
    *    OMS key for the agent url, the key mismatch is resolved.
    * 2. If it still does not match, the key of the agent local url
    *    (X-ORCL-EMLU) is compared and, on match, stored for the agent url.
    * 3. Otherwise the handshake fails with KEY_MISMATCH.
    */

  private boolean verifyAgentKey(HttpServletRequest request,
                                 HttpServletResponse response,
                                 boolean useCachedAgentKey, String agentUrl)
  {
    ConfigManager cm = ConfigManager.getInstance();
    
    String agentKey = null;
    String omsAgentKey = null;
    String lastAgentUrl = null;
    String omsLastAgentKey = null;
    /* EMAK checks are not done for http urls unless the OMS is secure locked.*/
    if(agentUrl.startsWith("https") || cm.isOMSSecureLocked())
    {
      /* If X-ORCL-EMAK is missing */
      agentKey = request.getHeader("X-ORCL-EMAK");

      if(agentKey == null)
      {
        response.addHeader("X-ORCL-EMRS", "X-ORCL-EMAK MISSING");
        this.processFailure(request, "X-ORCL-EMAK MISSING");
        return false;
      }

      // Dropping the cache entry makes getServerKey fall through to resolveKeyMismatch, so the key
      // is resolved again rather than taken from memory.
      if (!useCachedAgentKey)
      {
        removeAgentKeyFromCache(agentUrl);
      }

        omsAgentKey = getServerKey(agentUrl);
        // compareTo demands an exact, case-sensitive match. A null OMS key counts as a mismatch,
        // never as a pass.
        if ((omsAgentKey == null) || (omsAgentKey.compareTo(agentKey) != 0))
        {
          omsAgentKey = resolveKeyMismatch(agentUrl);
          if(omsAgentKey == null || omsAgentKey.compareTo(agentKey) != 0)
          {
            /* If X-ORCL-EMLU is missing */
              lastAgentUrl = request.getHeader("X-ORCL-EMLU");
              if (lastAgentUrl == null)
              {
                response.addHeader("X-ORCL-EMRS", "KEY_MISMATCH");
                this.processFailure(request, "KEY_MISMATCH");
                return false;
              }
              
              if (!useCachedAgentKey)
              {
                removeAgentKeyFromCache(lastAgentUrl);
              }

              /* If X-ORCL-EMLU does not match the OMS last agent key */
              omsLastAgentKey = getServerKey(lastAgentUrl);
              if ((omsLastAgentKey == null)
                  || (omsLastAgentKey.compareTo(agentKey) != 0))
              {
            	//Set the response header for EM AGENT handle KEY_MISMATCH ERROR     
            	response.addHeader("X-ORCL-EMRS", "KEY_MISMATCH");
                this.processFailure(request, "KEY_MISMATCH");
                return false;
              }
              
              // On a local-url match, the key found for X-ORCL-EMLU is persisted under the agent
              // url, so later handshakes from that url can match it directly.
              this.setAgentKey(agentUrl, omsLastAgentKey);
          }
        }
      }
    return true;
  }
  
  /**
   * Performs the version checks of the handshake with the Agent
   */
  private boolean commonChecks(HttpServletRequest  request
                          ,HttpServletResponse response
  												,String agentVer)
  { 
    String omsVerSentByAgent = null;
    String operVer = null;
    
    /* If X-ORCL-EMSV is not sent by agent. */
    omsVerSentByAgent = request.getParameter("X-ORCL-EMSV");
    if(omsVerSentByAgent == null)
    {
      response.addHeader("X-ORCL-EMRS", "X-ORCL-EMSV MISSING");
      this.processFailure(request, "X-ORCL-EMSV MISSING");
      return false;
    }

    /* If X-ORCL-EMOV is not sent by agent. */
    operVer = request.getParameter("X-ORCL-EMOV");
    if(operVer == null)
    {
      response.addHeader("X-ORCL-EMRS", "X-ORCL-EMOV MISSING");
      this.processFailure(request, "X-ORCL-EMOV MISSING");
      return false;
    }

    /* Respond with server version.*/
    response.addHeader("X-ORCL-EMSV", m_omsVer);

    /* If the oper version is greater than the oms version in any one of
       the dimensions. It means that oms talks acutal release or patch less
       than the oper version.*/
    if(operVer != null
        && (VersionUtil.compareVersions(operVer, m_omsVer) > 0))
    {
      response.addHeader("X-ORCL-EMRS", "UNSUPPORTED_VERSION");
      this.processFailure(request, "UNSUPPORTED_VERSION");
      return false;
    }


    /* Reject with VERSION_UPDATE when the agent knows an older oms version
       and is itself newer than this oms */
    if(omsVerSentByAgent != null
        && agentVer != null
        && (VersionUtil.compareVersions(omsVerSentByAgent, m_omsVer) < 0)
        && (VersionUtil.compareVersions(agentVer, m_omsVer) > 0))
    {
      response.addHeader("X-ORCL-EMRS", "VERSION_UPDATE");
      this.processFailure(request, "VERSION_UPDATE");
      return false;
    }
    return true;
  } /* commonChecks */


  /**
   * Wrapper call that enables callers to not use use-cache-key parameter.
   * The cached agent key is used.
   */
  public boolean handshake(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    // The cached agent key may be used.
    return handshake(request, response, true);
  }


  /**
   * Performs handshake with the agent
   * 
   * @param useCachedAgentKey
   *          boolean parameter that signals if the cached agent key may be
   *          used. When false, the cached key is dropped before the agent
   *          key is verified.
   */
  @SuppressWarnings("deprecation")
  public boolean handshake(HttpServletRequest request
                          ,HttpServletResponse response, boolean useCachedAgentKey) throws IOException
  {
    boolean result = true;
    String agentVer = null;
    String agentUrl = null;
    
    try
    {
      // This is sent before any check, so even a failed handshake tells the agent whether this OMS
      // has a repository: "0" when repositoryless, "1" otherwise.
      response.addHeader("X-ORCL-EMIR",
          EMServletUtil.isEMRepositoryless() ? REPO_MODE_FALSE : REPO_MODE_TRUE);
      
      /* If X-ORCL-EMCV is not sent by agent. */
      agentVer = request.getParameter("X-ORCL-EMCV");
      if(agentVer == null)
      {
        response.addHeader("X-ORCL-EMRS", "X-ORCL-EMCV MISSING");
        this.processFailure(request, "X-ORCL-EMCV MISSING");
        return false;
      }

      /* If X-ORCL-EMUR is not sent by agent. */
      agentUrl = request.getHeader("X-ORCL-EMUR");
      if(agentUrl == null)
      {
        response.addHeader("X-ORCL-EMRS", "X-ORCL-EMUR MISSING");
        this.processFailure(request, "X-ORCL-EMUR MISSING");
        return false;
      }
      
      
      // The checks short-circuit in this order: agent validity, then versions, then key. A failing
      // step writes its own X-ORCL-EMRS header and the later steps never run, so the response
      // carries a single reason.
      result =  checkValidAgent(request, response, agentVer, agentUrl) 
                && commonChecks(request, response, agentVer)
                && verifyAgentKey(request, response, useCachedAgentKey, agentUrl);
    }
    catch(Exception e)
    {
      response.addHeader("X-ORCL-EMRS", "INTERNAL_ERROR");
      this.processFailure(request, "INTERNAL_ERROR", e);
      return false;
    }
    // The agent's version is cached only after every check has passed. A failed handshake leaves
    // the earlier entry in place, or the OMS-version fallback of getServerVersion.
    if(result)
      this.setServerVersion(agentUrl, agentVer);
    if(m_log.isDebugEnabled())
      m_log.debug("Handshake succeeds status " + result);
    return result;
  } /* handshake */


  /**
   * Generates a message into the log file for the failed handshake.
   *
   * @param errorMesg error message.
   */
  protected void processFailure(HttpServletRequest  request, String errorMesg)
  {
    this.processFailure(request, errorMesg, null);
  } /* processFailure */

    /**
   * Generates a message into the log file for the failed handshake.
   *
   * @param errorMesg error message.
   */
  protected void processFailure(HttpServletRequest  request, String errorMesg, Exception ex)
  {
    // The error log line always carries the agent url, when present, and the error code. The stack
    // trace is logged only at debug level.
    StringBuffer mesg = new StringBuffer("OMSHandshake failed.");
    StringBuffer cause = new StringBuffer();
    String agentUrl=null;

    agentUrl = request.getHeader("X-ORCL-EMUR");
    if(agentUrl != null)
      mesg.append("(AGENT URL = ").append(agentUrl).append(")");

    mesg.append("(ERROR = ").append(errorMesg).append(")");

    if(ex != null)
      cause.append("(CAUSE =").append(ex.getMessage()).append(")");

    m_log.error(mesg.toString() + cause);
    
    if(m_log.isDebugEnabled())
       m_log.debug(mesg.toString(), ex);

    /* Drain any content the agent is still sending */

    byte buff[] = new byte[1024];
    InputStream in = null;

    // The body is read to its end and the stream is closed. Read and close errors are only logged
    // or ignored, because callers have already decided to fail.
    try
    {
      in = request.getInputStream();
      while(in.read(buff) > 0);
    }
    catch(IOException ioex)
    {
      if(m_log.isDebugEnabled())
        m_log.debug(ioex, ioex);
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
      }
      catch(Exception e)
      {}
    }
  } /* processFailure */

  public void logEvent(String event_name, String src_emd_url, String dest_emd_url, String event_status
                       ,String event_message, String[] attributes)
  {
    // A no-op apart from a debug message.
    if(m_log.isDebugEnabled())
      m_log.debug("Audit logging is not supported in this mode.");
    return;
  }
} /* end public AbstractOMSHandshake class */
