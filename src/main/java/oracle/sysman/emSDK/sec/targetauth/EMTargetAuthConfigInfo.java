/*
 * Loads a target-authentication configuration from an XML file into one object and checks that the
 * required settings are present. deserialize drives the steps in order: it records the file name
 * for error messages, runs a SAX parse, validates the result and logs it at debug level. The inner
 * content handler allows only a fixed set of element names at each point and changes that set as
 * elements open and close. It stores attribute values through this class's setters. The connection
 * handler class is created by reflection in the middle of the parse, and any parser warning or
 * error stops the load.
 */
package oracle.sysman.emSDK.sec.targetauth;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class EMTargetAuthConfigInfo
{
    private static final Log4jLogger m_log = Log4jLogger.getLogger(EMTargetAuthConfigInfo.class);

    private static final  String TARGET_AUTH_NODE	            = "targetAuth";

    private static final  String TARGET_AUTH_PLUGIN_NAME_NODE	= "pluginName";
    private static final  String SECURE_TARGET_LIST	            = "secureTargetTypeList";
    private static final  String SECURE_TARGET_TYPE		        = "secureTargetType";
    private static final  String ATT_SECURE_TARGET_TYPE_NAME    = "name";

    private static final  String HOME_PAGE_NODE	                = "homePage";
    private static final  String ATT_HOME_PAGE		= "name";


    private static final  String URL_NODE		    = "urlPattern";
    private static final  String URL_LIST_NODE		= "urlPatternList";
    private static final  String ATT_URL_NAME		= "name";
    private static final  String HANDLER_NODE		= "targetConnectionHandler";
    private static final  String ATT_HANDLER_CLASS_NAME		= "className";
    private static final  String LOGIN_NODE		    = "targetLogin";
    private static final  String ATT_LOGIN_PAGE		= "loginUrl";
    private static final  String ATT_LOGIN_PAGETYPE		= "pageType";
    private static final  String ATT_LOGIN_USERNAME = "userName";
    private static final  String ATT_LOGIN_PASSWORD = "password";
    private static final  String ATT_LOGIN_SAVECREDS = "saveCreds";
    private static final  String ATT_LOGIN_CREDSETNAME	= "credSetName";

    private static final  String CUSTOM_PARAM_LIST_NODE	= "customParamList";
    private static final  String CUSTOM_PARAM_NODE	= "customParam";
    private static final  String ATT_CUSTOM_PARAM_NAME	= "name";
    private static final  String ATT_CUSTOM_PARAM_VALUE	= "value";

    /**
     * Used only in log and exception messages, so a failure can name the file.
     */
    private String          m_configFilename        = null;

    private String          m_pluginName            = null;
    private Vector<String>          m_secureTargetTypeList  = new Vector<String>();
    private String          m_homePage              = null;
    private Vector<String>          m_urlList               = new Vector<String>();
    private String          m_handlerClassName      = null;
    private EMTargetConnectionHandler   m_handler   = null;
    private String          m_pageType              = null;
    private String          m_loginPage             = null;
    private String          m_userattname           = null;
    private String          m_passattname           = null;
    private String          m_saveCredAttname       = null;
    private String          m_credSetName           = null;
    // Keeps a map from custom param name to a custom param value
    private HashMap<String, String>        m_customProperties      = new HashMap<String, String>();

    /**
     * Duplicates are dropped, so a type listed twice in the file is stored once.
     */
    public void addSecureTargetType(String s)
    {
        if (!m_secureTargetTypeList.contains(s))
        {
            m_secureTargetTypeList.addElement(s);
        }
    }

    public Enumeration getSecureTargetTypeList()
    {
        return m_secureTargetTypeList.elements();
    }

    /**
     * Returns the backing vector itself, so changes made through it alter this object's list.
     */
    public List<String> getSecureTargetTypes()
    {
    	return m_secureTargetTypeList;
    }

    public int getSecureTargetTypeCount()
    {
    	return m_secureTargetTypeList.size();
    }
    
    public boolean handlesSecureTargetType(String secTgtType)
    {
    	return m_secureTargetTypeList.contains(secTgtType);
    }
    
    public void setHomePage(String s)
    {
        m_homePage = s;
    }

    public String getHomePage()
    {
        return m_homePage;
    }

    /**
     * Repeated patterns are skipped and logged at debug level rather than treated as an error.
     */
    public void addUrl(String s)
    {
        if (m_urlList.contains(s))
        {

            if (m_log.isDebugEnabled())
            {
                m_log.debug("Url :" + s + " already specified");
            }
            return;
        }

        m_urlList.addElement(s);
    }

    /**
     * A later entry with the same name replaces the earlier value.
     */
    public void addCustomProperty(String name, String value)
    {
        m_customProperties.put(name, value);
    }

    public HashMap getCustomProperties()
    {
        return m_customProperties;
    }


    private void setConfigFilename(String s)
    {
        m_configFilename = s;
    }

    /**
     * The handler is built as soon as the name is set, so a bad class name fails at this point
     * rather than in validate.
     */
    public void setHandlerName(String s) throws Exception
    {
        m_handlerClassName = s;
        m_handler = (EMTargetConnectionHandler)makeHandlerObject(m_handlerClassName);
    }

    /**
     * Lets a caller supply a ready handler without a class name; validate accepts either one.
     */
    public void setHandler(EMTargetConnectionHandler handler)
    {
        m_handler = handler;
    }

    public void setLoginPage(String s)
    {
        m_loginPage = s;
    }

    public void setPageType(String s)
    {
        m_pageType = s;
    }

    public void setUsernameAtt(String s)
    {
        m_userattname = s;
    }

    public String getUsernameAtt()
    {
        return m_userattname;
    }

    public void setPasswordAtt(String s)
    {
        m_passattname = s;
    }

    public String getPasswordAtt()
    {
        return m_passattname;
    }

    public void setSavecredsAtt(String s)
    {
        m_saveCredAttname = s;
    }

    public String getSavecredsAtt()
    {
        return m_saveCredAttname;
    }

    public void setCredSetName(String s)
    {
        m_credSetName = s;
    }

    public String getCredSetName()
    {
        return m_credSetName;
    }

    /**
     * The steps must run in this order: the file name is needed by the parse-time error messages,
     * and validate fills in the default page type before dump logs it.
     */
    public static EMTargetAuthConfigInfo deserialize(String filename) throws Exception
    {
        EMTargetAuthConfigInfo o = new EMTargetAuthConfigInfo();
        o.setConfigFilename(filename);
        o.parseXmlFile(filename);
        o.validate();
        o.dump();
        return o;
    }

    /**
     * The checks run in a fixed order, and the first missing setting is the one reported.
     */
    public void validate() throws Exception
    {
        if (m_pluginName == null)
        {
            throw new Exception("pluginName not specified");
        }

        if (m_secureTargetTypeList.size() == 0)
        {
            throw new Exception("secureTargetType not specified");
        }

        if (m_homePage == null)
        {
            throw new Exception("Home Page not specified");
        }

        if (m_urlList.size() == 0)
        {
            throw new Exception("URLs not configured");
        }

        if ((m_handler == null) && (m_handlerClassName == null))
        {
            throw new Exception("Handler not specified");
        }

        if (m_loginPage == null)
        {
            throw new Exception("Login Page not specified");
        }

        // An absent pageType defaults to JSP, and the check ignores case, so "adf" is accepted and
        // kept as written.
        if (m_pageType == null)
        {
            m_pageType = "JSP";
        }
        else if (!m_pageType.equalsIgnoreCase("JSP") && !m_pageType.equalsIgnoreCase("ADF"))
        {
            throw new Exception("Invalid login pageType. Valid values are ADF or JSP");
        }

        // Only JSP login pages need the four form-attribute names; an ADF page skips these checks.
        if (m_pageType.equalsIgnoreCase("JSP"))
        {
            if (m_userattname == null)
            {
                throw new Exception("Username attribute not specified");
            }

            if (m_passattname == null)
            {
                throw new Exception("Password attribute not specified");
            }

            if (m_saveCredAttname == null)
            {
                throw new Exception("Savecreds attribute not specified");
            }

            if (m_credSetName == null)
            {
                throw new Exception("CredSetName attribute not specified");
            }
        }
    }

    private void dump()
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("PluginName=" + m_pluginName);
            m_log.debug("target type=" + m_secureTargetTypeList);
            m_log.debug("Home page=" + m_homePage);
            m_log.debug("URL List=" + m_urlList);
            m_log.debug("Handler=" + m_handler);
            m_log.debug("Login page=" + m_loginPage);
            m_log.debug("PageType att=" + m_pageType);
            m_log.debug("Username att=" + m_userattname);
            m_log.debug("Password att=" + m_passattname);
            m_log.debug("Savecreds att=" + m_saveCredAttname);
            m_log.debug("CredSetName att=" + m_credSetName);
            m_log.debug("CustomProperties att=" + m_customProperties);
        }
    }


    private void parseXmlFile(String filename) throws Exception
    {
        XMLReader parser = null;
        FileInputStream xmlFileInputStream = null;
        // The stream is opened before the try block, so a missing file throws before any parser is
        // created, and once it is open the finally block always closes it.
        xmlFileInputStream = new FileInputStream(filename);

        try
        {
            // Asks XMLReaderFactory for this specific parser class; if that class cannot be
            // loaded, the load fails here.
            parser = XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");

            // No DTD validation is done; the element order is checked only by XmlContentHandler.
            parser.setFeature("http://xml.org/sax/features/validation", false);

            // Do not resolve external entities, where the parser supports switching them off
            try
            {
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (SAXNotRecognizedException | SAXNotSupportedException e)
            {
                // A parser without these features still parses the file; the gap is only logged.
                m_log.debug("External entity features not supported by parser: " + e.getMessage());
            }

            // Set the content handler
            XmlContentHandler contentHandler = new XmlContentHandler();
            parser.setContentHandler(contentHandler);

            ParserErrorHandler peh = new ParserErrorHandler();
            parser.setErrorHandler(peh);

            InputSource inputSource = new InputSource(xmlFileInputStream);

            // All done on initialization, now parse!
            parser.parse(inputSource);
        }
        finally
        {
            xmlFileInputStream.close();
        }
    }


    /**
     * Loads the class by name, creates it through its no-argument constructor, casts it and calls
     * init with this object. Any failure, including a ClassCastException for a class of the wrong
     * type, is logged and rethrown.
     */
    public Object makeHandlerObject(String className) throws Exception
    {
        try {
            Class clz = Class.forName(className);
            EMTargetConnectionHandler handler = (EMTargetConnectionHandler)clz.newInstance();
            // During a parse, targetConnectionHandler is accepted before targetLogin, homePage and
            // customParam, so the login page, home page and custom properties are still unset when
            // init runs.
            handler.init(this);
            return handler;
        } catch (Exception e) {
            m_log.error(e);
            throw e;
        }
    }

    public String getLoginPage()
    {
        return m_loginPage;
    }

    public EMTargetConnectionHandler getConnectionHandler()
    {
        return m_handler;
    }


    public String toString()
    {
        // When no handler is set, the handler part prints as "null".
        return "EMTargetAuthConfigInfo:" + m_secureTargetTypeList + " " + (m_handler == null ? null : m_handler.getClass());
    }

    public Enumeration getUrlList()
    {
        return m_urlList.elements();
    }

    public void setPluginName(String pluginName)
    {
        this.m_pluginName = pluginName;
    }

    public String getPluginName()
    {
        return this.m_pluginName;
    }

    /*
                    Purpose: ContentHandler class for SAX Parser.
    */
    class XmlContentHandler implements ContentHandler
    {

        /**
         * Holds the element names allowed to start next; any other name aborts the parse.
         */
        Vector<String>       m_expectedElements      = new Vector<String>();

        private void setExpectedElements(String[] list)
        {
            m_expectedElements.clear();
            for (int i=0; i<list.length; i++)
            {
                m_expectedElements.addElement(list[i]);
            }
        }

        public void setDocumentLocator(Locator locator)
        {
        }

        public void startDocument() throws SAXException
        {
            // At the start of the document, only the root element targetAuth is allowed.
            String[] s = {TARGET_AUTH_NODE};
            setExpectedElements(s);
        }

        public void endDocument() throws SAXException
        {
        }

        public void startPrefixMapping(String prefix, String uri) throws SAXException
        {
        }

        public void endPrefixMapping(String prefix) throws SAXException
        {
        }

        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
        {
            // Only the local name is checked against the allowed set; namespaces and the depth of
            // nesting are not checked.
            if (!m_expectedElements.contains(localName))
            {
                m_log.error("Invalid XML format file=" + m_configFilename);
                m_log.error("Expected nodes " + m_expectedElements);
                m_log.error("Found:" + localName);
                throw new SAXException("Invalid XML format in file " + m_configFilename);
            }

            if (localName.equals(TARGET_AUTH_NODE))
            {
                String[] s = {SECURE_TARGET_LIST};
                setExpectedElements(s);

                // A missing pluginName attribute stores null, which validate later reports as
                // "pluginName not specified".
                String pluginName = atts.getValue(TARGET_AUTH_PLUGIN_NAME_NODE);
                setPluginName(pluginName);
            }
            else if (localName.equals(SECURE_TARGET_LIST))
            {
                // A secureTargetType start leaves this set unchanged, so any number of target
                // types may follow before urlPatternList.
                String[] s = {SECURE_TARGET_TYPE, URL_LIST_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(SECURE_TARGET_TYPE))
            {
                String secureTargetType = atts.getValue(ATT_SECURE_TARGET_TYPE_NAME);
                addSecureTargetType(secureTargetType);
            }
            else if (localName.equals(URL_LIST_NODE))
            {
                String[] s = {URL_NODE, HANDLER_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(URL_NODE))
            {
                String s = atts.getValue(ATT_URL_NAME);
                addUrl(s);
            }
            else if (localName.equals(HANDLER_NODE))
            {
                String s = atts.getValue(ATT_HANDLER_CLASS_NAME);
                try {
                    // Wraps any reflection or init failure so the parse stops with a message that
                    // names the class.
                    setHandlerName(s);
                } catch (Exception e) {
                    m_log.error("setHandler failed", e);
                    throw new SAXException("Handler not found: class name=" + s);
                }
            }
            else if (localName.equals(LOGIN_NODE))
            {
                // Any attribute missing from targetLogin is stored as null; whether it matters is
                // decided later by validate and the page type.
                String page	        = atts.getValue(ATT_LOGIN_PAGE);
                String usernameatt	= atts.getValue(ATT_LOGIN_USERNAME);
                String passwordatt	= atts.getValue(ATT_LOGIN_PASSWORD);
                String savecredsatt = atts.getValue(ATT_LOGIN_SAVECREDS);
                String credSetName  = atts.getValue(ATT_LOGIN_CREDSETNAME);
                String pageType     = atts.getValue(ATT_LOGIN_PAGETYPE);

                setLoginPage(page);
                setUsernameAtt(usernameatt);
                setPasswordAtt(passwordatt);
                setSavecredsAtt(savecredsatt);
                setCredSetName(credSetName);
                setPageType(pageType);
            }
            else if (localName.equals(HOME_PAGE_NODE))
            {
                String homePage = atts.getValue(ATT_HOME_PAGE);
                setHomePage(homePage);
            }
            else if (localName.equals(CUSTOM_PARAM_LIST_NODE))
            {
                String[] s = {CUSTOM_PARAM_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(CUSTOM_PARAM_NODE))
            {
                String name = atts.getValue(ATT_CUSTOM_PARAM_NAME);
                String val = atts.getValue(ATT_CUSTOM_PARAM_VALUE);
                // Custom parameters are stored as they are read; a missing name or value is stored
                // as null.
                addCustomProperty(name, val);
            }
        }

        public void endElement(String namespaceURI, String localName, String qName) throws SAXException
        {
            // After the root closes, the allowed set is left as it was.
            if (localName.equals(TARGET_AUTH_NODE))
            {
                // nothing more is expected after the root element
            }
            else if (localName.equals(URL_LIST_NODE))
            {
                String[] s = {URL_NODE, HANDLER_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(URL_NODE))
            {
                // After each urlPattern closes, either another urlPattern or the handler may
                // follow, so several patterns can be listed in a row.
                String[] s = {URL_NODE, HANDLER_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(HANDLER_NODE))
            {
                // Once the handler closes, only targetLogin may follow, then homePage, then
                // customParamList, which fixes the order of the rest of the file.
                String[] s = {LOGIN_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(LOGIN_NODE))
            {
                String[] s = {HOME_PAGE_NODE};
                setExpectedElements(s);
            }
            else if (localName.equals(HOME_PAGE_NODE))
            {
                // customParamList is the only element allowed after homePage; inside it, only
                // customParam elements are accepted.
                String[] s = {CUSTOM_PARAM_LIST_NODE};
                setExpectedElements(s);
            }
        }

        public void characters(char[] ch, int start, int length) throws SAXException
        {
        }

        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
        {
        }

        public void processingInstruction(String target, String data) throws SAXException
        {
        }

        public void skippedEntity(String name) throws SAXException
        {
        }
    };

    public class ParserErrorHandler implements ErrorHandler
    {
        public void warning(SAXParseException e) throws SAXException
        {
            handleException(e);
        }

        public void error(SAXParseException e) throws SAXException
        {
            handleException(e);
        }

        public void fatalError(SAXParseException e) throws SAXException
        {
            handleException(e);
        }

        /**
         * Warnings are treated the same as errors: the location is logged and the exception is
         * rethrown, which ends the parse and makes deserialize throw.
         */
        private void handleException(SAXParseException e) throws SAXException
        {
            m_log.error("Error processing file:" + m_configFilename);
            m_log.error("SAX Exception line no = " + e.getLineNumber() + " " +
                              "column no = " + e.getColumnNumber());
            m_log.error("    Public id = " + e.getPublicId() + " //System id = " + e.getSystemId());
            m_log.error("    Exception = " + e.toString());
            throw e;
        }
    }
}
