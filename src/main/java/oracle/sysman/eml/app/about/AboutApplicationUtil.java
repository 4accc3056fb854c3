package oracle.sysman.eml.app.about;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.xml.ReaderFactory;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AboutApplicationUtil
{
   /**
    * Keyed by the XML_ATT_* attribute names, with string values, except XML_ATT_SUPP_COMP and
    * "emComponent", which hold lists; each call to init replaces it.
    */
   static HashMap aboutAppMap = null;
   private  static final Log4jLogger m_log  =   Log4jLogger.getInstance(AboutApplication.class);
   /**
    * The same list object is stored under "emComponent", so components appended through the map
    * land here.
    */
   private static ArrayList emCompList = null;


   private HttpServletRequest m_request = null;


   public static final String EM_VERSION              = "emVersion.xml";
   public static final String XML_TAG_PRODUCT         = "Product";
   public static final String XML_ATT_PROD_VERSION    = "productVersion";
   public static final String XML_ATT_REL_VERSION     = "releaseVersion";
   public static final String XML_ATT_CORE_VERSION    = "coreVersion";
   public static final String XML_ATT_COPYRIGHT_BEGIN_YR = "copyRightBeginningYear";
   public static final String XML_ATT_COPYRIGHT_END_YR   = "copyRightEndingYear";
   public static final String XML_ATT_SUPP_COMP       = "supportedComponents";
   public static final String XML_TAG_COMP            = "Component";
   public static final String XML_ATT_NAME            = "name";
   public static final String XML_ATT_LABEL_BUNDLE    = "labelBundle";
   public static final String XML_ATT_LABEL_NLSID     = "labelNLSId";
   public static final String XML_ATT_SUPP_VER        = "supportedVersions";

   /**
    * Each call starts from a fresh map and list, so values from an earlier call are discarded
    * rather than merged.
    */
   public static void init(ServletContext context) throws Exception{
      emCompList = new ArrayList();
      aboutAppMap = new HashMap();
      ReaderFactory rdrFactory = ReaderFactory.instance();
      XMLReader rdr =null;
      FileReader verReader = null;
      // The path ends with a separator, so the file name is concatenated directly to it.
      String emVerLoc = ConfigManager.getOracleHome() + File.separator + "sysman" + 
                                 File.separator + "config" + File.separator;
      try{
         rdr = rdrFactory.getReader();
         // The handlers are inner classes and need an enclosing instance; a throwaway one is
         // enough because they only touch static state.
         VersionXMLReader versionXMLReader = (new AboutApplicationUtil()).new VersionXMLReader();
         rdr.setContentHandler(versionXMLReader);
         verReader = new FileReader(emVerLoc + EM_VERSION);
         InputSource is = new InputSource(verReader);
         rdr.parse(is);
      }catch(Exception e){
         if(m_log.isDebugEnabled()){
            m_log.debug(" exception : " + e.getMessage());
         }
      }finally{
         // Done in finally so the reader goes back to the factory even when parsing throws.
         if(rdr != null){
            rdrFactory.returnReader(rdr);
         }
         if(verReader != null){
            try{ verReader.close(); }catch(IOException ioe){}
         }
      }

    // Without a context only version data is loaded; "emComponent" is never put, so
    // getSupportedCompList then returns null.
    if (context == null)
      return;

      // Null when no Product element was parsed, in which case the loop below runs zero times.
      ArrayList componentList = (ArrayList) aboutAppMap.get(XML_ATT_SUPP_COMP);
      // Must be in the map before any component file is parsed, because ComponentXMLReader fetches
      // the list by this key and appends to it.
      aboutAppMap.put("emComponent",emCompList);
      /*
       *Read component config information
       */ 
      int componentNo = 0;
      if(componentList != null){
         componentNo = componentList.size();
      }

      String componentName = null; 
      for(int i=0;i<componentNo;i++){
         componentName = (String )componentList.get(i);
         // For component "db", a path such as /WEB-INF/config/emComponent_db.xml matches; only the
         // first matching path is parsed because of the break.
         Set compPath = context.getResourcePaths("/WEB-INF/config");
         if(compPath != null){
            Iterator pathIter = compPath.iterator();
            String path;
            while(pathIter != null && pathIter.hasNext()){
               path = (String)pathIter.next();
               if(path.endsWith("emComponent_"+componentName+".xml")){
                  parseComponentXML(context,path,componentName);
                  break;
               }
            }
         }
      }
   }

   /**
    * Parses one component file, letting its handler append to the shared list; any failure is
    * logged at debug level and the component is simply left out.
    */
   private static void parseComponentXML(ServletContext context,String configFile,String componentName){
      ReaderFactory rdrFactory = ReaderFactory.instance();
      XMLReader rdr =null;
      InputStream compStream = null;
      try{
         rdr = rdrFactory.getReader();
         rdr.setContentHandler((new AboutApplicationUtil()).new ComponentXMLReader(componentName));
         compStream = context.getResourceAsStream(configFile);
         InputSource is = new InputSource(compStream);
         rdr.parse(is);
      }catch(Exception e){
         if(m_log.isDebugEnabled()){
            m_log.debug(" exception : " + e.getMessage());
         }
      }finally{
         if(rdr != null){
            rdrFactory.returnReader(rdr);
         }
         if(compStream != null){
            try{ compStream.close(); }catch(IOException ioe){}
         }
      }
   }

   /**
   *ContentHandler to read the version XML
   */
   class VersionXMLReader extends DefaultHandler
   {
      public void startDocument(){}

      public void endDocument(){}

      public void startElement(String uri, String name, String qName, Attributes atts)
      {
         // Compares the local-name argument, not qName, against the tag.
         if (name.equals(XML_TAG_PRODUCT))
         {
            aboutAppMap.put(XML_ATT_PROD_VERSION,atts.getValue(XML_ATT_PROD_VERSION));
            aboutAppMap.put(XML_ATT_REL_VERSION,atts.getValue(XML_ATT_REL_VERSION));
            aboutAppMap.put(XML_ATT_CORE_VERSION,atts.getValue(XML_ATT_CORE_VERSION));
            aboutAppMap.put(XML_ATT_COPYRIGHT_BEGIN_YR,atts.getValue(XML_ATT_COPYRIGHT_BEGIN_YR));
            aboutAppMap.put(XML_ATT_COPYRIGHT_END_YR,atts.getValue(XML_ATT_COPYRIGHT_END_YR));

            // If the attribute is absent, the StringTokenizer constructor throws a
            // NullPointerException, which aborts the parse after the five values above were
            // already stored.
            String componentStr = atts.getValue(XML_ATT_SUPP_COMP);
            // For "db,as" the list becomes ["db","as"]; empty pieces such as in "db,,as" yield no
            // entries.
            StringTokenizer st = new StringTokenizer(componentStr,",");

            ArrayList componentList = new ArrayList();
            while(st.hasMoreTokens()){
               componentList.add(st.nextToken());
            }
            aboutAppMap.put(XML_ATT_SUPP_COMP,componentList);
         }
      }

      public void endElement(String uri, String name, String qName)
      {}
   }

   /**
   *ContentHandler to read the component XML
   */
   class ComponentXMLReader extends DefaultHandler
   {
      HttpServletRequest m_request = null;
      String m_componentName = null; 
      ComponentXMLReader(String componentName){
         m_componentName = componentName;
      }

      public void startDocument(){}

      public void endDocument(){}

      public void startElement(String uri, String name, String qName, Attributes atts)
      {
         if (name.equals(XML_TAG_COMP))
         {
            String bundleStr = atts.getValue(XML_ATT_LABEL_BUNDLE);
            String nlsId = atts.getValue(XML_ATT_LABEL_NLSID);
            // m_request is never assigned in this handler, so the bundle is looked up with a null
            // request.
            ResourceBundle bundle       = NLSUtil.getBundle(bundleStr,m_request);

            // fails if the label is missing from the bundle
            bundle.getString(nlsId);
            String versions = atts.getValue(XML_ATT_SUPP_VER);

            ArrayList versionList = new ArrayList();

            // Each comma-separated version becomes a map holding the full string under "version"
            // and a "showSpace" flag.
            StringTokenizer st = new StringTokenizer(versions,",");
            String versionValue = null;
            StringTokenizer versionSt = null;
            String versionFormatted = null;
            while(st.hasMoreTokens()){
               HashMap versionMap = new HashMap();

               versionValue = st.nextToken(); 
               versionSt = new StringTokenizer(versionValue,".");
               if(versionSt.hasMoreTokens()){
                  versionFormatted = versionSt.nextToken();
                  versionMap.put("showSpace","false");
                  if(versionFormatted.length() == 1){
                     versionMap.put("showSpace","true");
                  }
               }
              
               versionMap.put("version",versionValue);
               versionList.add(versionMap);
            }	
            Component component = new Component();
            component.setName(m_componentName);
            component.setNlsID(nlsId);
            component.setNlsBundle(bundleStr);
            component.setSupportedVersions(versionList);
            // This is emCompList itself, so the put below stores the same reference again.
            ArrayList componentList = (ArrayList)aboutAppMap.get("emComponent");
            componentList.add(component);

            aboutAppMap.put("emComponent",componentList); 
         }
      }

      public void endElement(String uri, String name, String qName)
      {}
   }

   /**
    * These getters cast the stored value and return null when the attribute was missing from
    * emVersion.xml or parsing failed before it.
    */
   public static String getCopyrightBeginYr(){
      String copyrightBeginYr = (String) aboutAppMap.get(XML_ATT_COPYRIGHT_BEGIN_YR);
      return copyrightBeginYr;
   }

   public static String getCopyrightEndYr(){
      String copyrightEndYr = (String) aboutAppMap.get(XML_ATT_COPYRIGHT_END_YR);
      return copyrightEndYr;
   }

   public static String getProductVer(){
      String productVer = (String) aboutAppMap.get(XML_ATT_PROD_VERSION);
      return productVer;
   }

   public static String getCoreReleaseVersion(){
      String coreReleaseVersion = (String) aboutAppMap.get(XML_ATT_CORE_VERSION);
      return coreReleaseVersion;
   }

   public static String getProductReleaseVersion(){
      String prodReleaseVersion = (String) aboutAppMap.get(XML_ATT_REL_VERSION);
      return prodReleaseVersion;
   }

   /**
    * Each element is a Component whose supported versions are maps with "version" and "showSpace"
    * keys.
    */
   public static ArrayList getSupportedCompList(){
      ArrayList compList = (ArrayList )aboutAppMap.get("emComponent");
      return compList;
   }


   /**
    * Plain holder for one parsed component; a non-static inner class, so it can only be created
    * through an instance of the outer class.
    */
   class Component{

       public String name;
       public String nlsID;
       public String nlsBundle;
       public ArrayList supportedVersions;

     public String getName(){
        return name;
     }

     public String getNlsID(){
        return nlsID;
     }

     public String getNlsBundle(){
        return nlsBundle;
     }

     public ArrayList getSupportedVersions(){
        return supportedVersions;
     }

     public void setName(String name){
        this.name = name;
     }

     public void setNlsID(String nlsID){
        this.nlsID = nlsID;
     }

     public void setNlsBundle(String nlsBundle){
        this.nlsBundle = nlsBundle;
     }

     public void setSupportedVersions(ArrayList supportedVersions){
        this.supportedVersions = supportedVersions;
     }
   }
}
