package oracle.sysman.eml.app.about;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.share.config.AccessibilityMode;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Builds About page data from the static tables loaded by AboutApplicationUtil.init, localized for
 * the request held since construction.
 */
public class AboutApplication
{
   private ServletContext m_context          = null;
   private HttpServletRequest m_request      = null;
   private static final Log4jLogger m_log      =    Log4jLogger.getInstance(AboutApplication.class);

   /**
   *  class constructor 
   */
   public AboutApplication(PageInfo pageInfo)
   {
      m_context = pageInfo.getServletContext();
      m_request = pageInfo.getServletRequest();
   }

   /**
   *  This method returns ArrayList which contains supported component list. 
   *  each object in the list is Map object contains component name and its supported versions
   */
   public ArrayList getSupportedCompList()
   {
      // This list is set only after init has run with a non-null context. Each entry is copied
      // into a new map, so the shared list is not changed here.
      ArrayList compList = AboutApplicationUtil.getSupportedCompList();

      AboutApplicationUtil.Component component = null;
      ArrayList componentList = new ArrayList();
      /*
      *creating a new arraylist and putting data into it 
      */

      for(int i=0;i<compList.size();i++){
         component = (AboutApplicationUtil.Component)compList.get(i);
         String bundleStr = component.getNlsBundle(); 
         String nlsId = component.getNlsID(); 
         ResourceBundle bundle       = NLSUtil.getBundle(bundleStr,m_request);

         // getString throws MissingResourceException if the label key is absent from the bundle.
         String targetLabel = bundle.getString(nlsId);
         Object[] msg = new Object[]{targetLabel};
         ResourceBundle sdkBundle = NLSUtil.getBundle( SDKUIMsg.class.getName(),m_request );
         // SUPPORTED_TARGET is a MessageFormat pattern whose {0} receives the localized component
         // label.
         String supportedTarget =MessageFormat.format(sdkBundle.getString("SUPPORTED_TARGET"),msg);
         HashMap targetVersionMap = new HashMap();
         targetVersionMap.put("name",supportedTarget);
         targetVersionMap.put("supportedVersions",component.getSupportedVersions());
         componentList.add(targetVersionMap);
      }


      return componentList;
   }

   /**
   *  This method returns the localized "ENABLED" text if the UI is not in
   *  inaccessible mode, else the localized "DISABLED" text
   */
   public String AccessibilityMode(RenderingContext context)
   {
      Configuration config   = context.getConfiguration();
      String returnString = null;

      ResourceBundle bundle       = NLSUtil.getBundle( SDKUIMsg.class.getName(),m_request );

      if(!AccessibilityMode.isInaccessibleMode(config))
         returnString = bundle.getString("ENABLED");
      else
         returnString = bundle.getString("DISABLED");

      return returnString;
   }
}
