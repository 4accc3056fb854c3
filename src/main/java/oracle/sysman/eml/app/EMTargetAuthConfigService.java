package oracle.sysman.eml.app;

import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.view.taskflow.TaskflowUtil;
import oracle.sysman.emSDK.sec.targetauth.EMTargetAuthConfigInfo;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnectionHandler;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfo;
import oracle.sysman.emSDK.sec.targetauth.TargetTypeNotSupportedException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Singleton. The constructor also assigns s_configService, and getInstance is synchronized so only
 * one instance is created.
 */
public class EMTargetAuthConfigService
{

  private static final Log4jLogger  m_log            = Log4jLogger.getLogger(EMTargetAuthConfigService.class);
  private static EMTargetAuthConfigService s_configService = null;

  private Vector<EMTargetAuthConfigInfo> handlerInfoList = new Vector<EMTargetAuthConfigInfo>();
  private Vector<String> ignoreUrlList = new Vector<String>();
  private HashSet<String> secureTargetTypes = new HashSet<String>();

  private EMTargetAuthConfigService()
  {
    s_configService = this;
    initIgnoreList();
  }

  private void initIgnoreList()
  {
    registerIgnoreUrl("/em/faces/repoless/firstPage");
    // Entries are regular expressions that must match the whole URL, so "/em/faces/helppages/x"
    // matches here.
    registerIgnoreUrl("/em/faces/helppages/.*");
    registerIgnoreUrl(TaskflowUtil.TASKFLOW_ERROR_PAGE);
  }

  /**
   * Duplicates are not filtered.
   */
  public void registerIgnoreUrl(String urlPattern)
  {
    ignoreUrlList.addElement(urlPattern);
  }

  public static String emasLoginUrl = null;
  public boolean isURLInIgnoreList(String url)
  {
    // The "oracle_ias_farm" login page is registered as a pattern only once. If the lookup throws,
    // for example because no handler handles that type, emasLoginUrl stays null and the lookup is
    // retried on every call.
    if(emasLoginUrl==null){
        try {

           //also ignore the "oracle_ias_farm" login page url
            EMTargetAuthConfigService tacs = EMTargetAuthConfigService.getInstance();
            EMTargetAuthConfigInfo taci = tacs.getTargetHandlerConfigInfo("oracle_ias_farm");
            String loginPage = taci.getLoginPage();
            registerIgnoreUrl(loginPage);
            System.out.println("initIgnoreList:Register 'oracle_ias_farm' login page url:" + loginPage);

            emasLoginUrl = loginPage;
        }catch(Exception ex){
        }
    }

     Enumeration e= ignoreUrlList.elements();
     while(e.hasMoreElements()) {
       String pattern = (String) e.nextElement();
       if (url.matches(pattern)){
           return true;
       }
     }
     return false;
  }

  /**
   * Reads the handler XML files from "<configDir>/targetauth" and appends them to any handlers
   * already registered. Failures are logged only at debug level.
   */
  public void init(String configDir)
  {
    try {
        String targetAuthDir = configDir + File.separator+"targetauth";
        EMTargetAuthConfigHelper helper = new EMTargetAuthConfigHelper();
        Vector<EMTargetAuthConfigInfo> list = helper.readTargetXMLFiles(targetAuthDir);

        if(m_log.isDebugEnabled())
            m_log.debug("readTargetXMLFiles returned =" + list.size());
        for(EMTargetAuthConfigInfo o:list)
        {
            handlerInfoList.addElement(o);
        }
        if(m_log.isDebugEnabled())
           m_log.debug("Target handler size=" + handlerInfoList.size());
    }
    catch (Exception e)
    {
        m_log.debug("Error:", e);
    }
  }

  public static synchronized EMTargetAuthConfigService getInstance()
  {
    if(s_configService == null)
    {
      s_configService = new EMTargetAuthConfigService();
    }
    return s_configService;
  }

  /**
   * Return the secure target types HashSet
   * @return secureTargetTypes
   */
  public Set<String> getSecureTargetTypes()
  {
    // Built once from the handlers and then returned as the same live set. While it is empty it is
    // rebuilt on every call, and handlers registered after it is filled are not included.
    if ( secureTargetTypes != null && secureTargetTypes.size() > 0 )
    {
      return secureTargetTypes;
    }

    for(Object o: handlerInfoList)
    {
      EMTargetAuthConfigInfo config = (EMTargetAuthConfigInfo)o;
      Enumeration e = config.getSecureTargetTypeList();
      while ( e.hasMoreElements() )
      {
        String type = (String)e.nextElement();
        secureTargetTypes.add(type);
      }
    }

    return secureTargetTypes;
  }

  public EMTargetAuthConfigInfo getTargetHandlerConfigInfo(HttpServletRequest request)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("handlerInfoList.size=" +  handlerInfoList.size());
    // The first matching handler in registration order wins.
    for (int i = 0; i< handlerInfoList.size(); i++)
    {
      EMTargetAuthConfigInfo info = handlerInfoList.elementAt(i);
      EMTargetConnectionHandler handler = info.getConnectionHandler();
      if(handler.isURLSupportedByTarget(request))
      {
        return info;
      }
    }
    return null;
  }

  public EMTargetAuthConfigInfo getTargetHandlerConfigInfoUsingViewId(String viewId)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("handlerInfoList.size=" +  handlerInfoList.size());
    for (int i = 0; i< handlerInfoList.size(); i++)
    {
      EMTargetAuthConfigInfo info = handlerInfoList.elementAt(i);
      EMTargetConnectionHandler handler = info.getConnectionHandler();
      if(handler.isViewIdSupportedByTarget(viewId))
      {
        return info;
      }
    }
    return null;
  }

  public EMTargetAuthConfigInfo getTargetHandlerConfigInfo(String secureTargetType)
  {
    for (int i = 0; i< handlerInfoList.size(); i++)
    {
      EMTargetAuthConfigInfo info = handlerInfoList.elementAt(i);
      if(info != null && info.handlesSecureTargetType(secureTargetType))
      {
        return info;
      }
    }
    return null;
  }

  /**
   * The handler is initialized before validation. If either step throws, the entry is not added.
   */
  public void registerTargetAuthConfigInfo(EMTargetAuthConfigInfo targetAuthConfigInfo) throws Exception {
    EMTargetConnectionHandler handler = targetAuthConfigInfo.getConnectionHandler();
    if(handler != null)
    {
      handler.init(targetAuthConfigInfo);
    }

    //Validate
    targetAuthConfigInfo.validate();

    //If we are here no exceptions have been thrown simply add the handler to the list
    handlerInfoList.addElement(targetAuthConfigInfo);
    if(m_log.isDebugEnabled())
    m_log.debug("handlerInfoList.size=" +  handlerInfoList.size());

  }

  public EMTargetInfo getTargetInfo(String target, String type) throws TargetTypeNotSupportedException
  {


    // Each handler is tried in registration order. Only TargetTypeNotSupportedException moves on
    // to the next; any other exception propagates.
    for (int i = 0; i< handlerInfoList.size(); i++)
    {
      EMTargetAuthConfigInfo info = handlerInfoList.elementAt(i);
      EMTargetConnectionHandler handler = info.getConnectionHandler();
      try {
        EMTargetInfo targetInfo =  handler.getTargetInfoNoRepos(target,type);
        return targetInfo;
      } catch (TargetTypeNotSupportedException e) {
       // try the next handler
      }
    }
    throw new TargetTypeNotSupportedException(target,type);
  }


}
