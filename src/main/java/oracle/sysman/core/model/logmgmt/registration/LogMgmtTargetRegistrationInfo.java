/*
 * Reads one log-management registration XML file into an object that holds a target type's log
 * settings. deserialize makes an instance, and parseXmlFile runs a SAX reader over the file. The
 * inner XmlContentHandler writes the outer instance's fields as each element starts, and
 * ParserErrorHandler turns every parser diagnostic into a thrown exception. The handler only
 * accepts the root element LogMgmtUITargetConfig first, then only its four child element names;
 * any other element stops the parse. Attributes that are absent keep the field defaults, and the
 * getters and query methods read the fields after parsing.
 */
package oracle.sysman.core.model.logmgmt.registration;

import java.io.FileInputStream;
import java.util.Vector;

import oracle.sysman.emSDK.logmgmt.LogViewer;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class LogMgmtTargetRegistrationInfo
{
	private static final Log4jLogger s_log = Log4jLogger.getLogger(LogMgmtTargetRegistrationInfo.class);
	/**
	 * The only wildcard value kept; any other VERSION_CATEGORY_PROP_WILDCARD_CHAR value is
	 * replaced by this one.
	 */
	private static final String VERSION_CATEGORY_PROP_WILDCARD_VALUE = "*";
	/**
	 * Splits VALID_VERSIONS, for example "10.2; 11.1" gives the entries 10.2 and 11.1.
	 */
	private static final String VALID_VERSIONS_VALUE_SEPARATOR = ";";

	/**
	 * Passed to XMLReaderFactory.createXMLReader, which throws SAXException if this class can't be
	 * loaded, so deserialize fails.
	 */
	private static final String SAX_PARSER_CLASS = "oracle.xml.parser.v2.SAXParser";

	// element names
	private static final String LOG_MGMT_UI_TARGET_CONFIG = "LogMgmtUITargetConfig";
	private static final String LOG_VIEWER_IMPL = "LogViewerImpl";
	private static final String VERSION_PROPERTIES = "VersionProperties";
	private static final String UI_CHOICES = "UIChoices";
	private static final String HELP_IDS = "HelpIDs";

	// element attributes
	private static final String TARGET_TYPE = "TARGET_TYPE";
	private static final String SECURE_TARGET_TYPE = "SECURE_TARGET_TYPE";
	private static final String LOGS_MENU_PARENT = "LOGS_MENU_PARENT";
	private static final String CLASS_NAME = "CLASS_NAME";
	private static final String TREND_METRIC_IMPLEMENTED = "TREND_METRIC_IMPLEMENTED";
	private static final String VALID_VERSIONS = "VALID_VERSIONS";
	private static final String MIN_META_VER = "MIN_META_VER";
	private static final String VERSION_CATEGORY_PROP_NAME = "VERSION_CATEGORY_PROP_NAME";
	private static final String VERSION_CATEGORY_PROP_WILDCARD_CHAR = "VERSION_CATEGORY_PROP_WILDCARD_CHAR";
	private static final String DISABLE_FWK_MESSAGES_UI = "DISABLE_FWK_MESSAGES_UI";
	private static final String DISABLE_FWK_FILES_UI = "DISABLE_FWK_FILES_UI";
	private static final String DISABLE_FWK_ALERTS_UI = "DISABLE_FWK_ALERTS_UI";
	private static final String LOG_MESSAGES_HELP_ID = "LOG_MESSAGES_HELP_ID";
	private static final String LOG_FILES_HELP_ID = "LOG_FILES_HELP_ID";
	private static final String LOG_MESSAGE_ALERTS_HELP_ID = "LOG_MESSAGE_ALERTS_HELP_ID";

	/**
	 * Platform line separator used to lay out the debug dump one setting per line.
	 */
	private static final String newline = System.getProperty("line.separator");

	/**
	 * Set before parsing starts, so the handler's log and exception messages can name the file.
	 */
	private String m_regnFileName = null;
	private String m_targetType = null;
	/**
	 * Kept when SECURE_TARGET_TYPE is absent or empty.
	 */
	private String m_secureTargetType = "none";
	/**
	 * Kept when LOGS_MENU_PARENT is absent or empty; menuParentIsLogs and menuParentIsMonitoring
	 * compare it ignoring case.
	 */
	private String m_logsMenuParent = "LOGS";
	/**
	 * Stays null unless a LogViewerImpl element is parsed; hasAssociatedLogs depends on that.
	 */
	private String m_logViewerImplClass = null;
	/**
	 * Cleared only when TREND_METRIC_IMPLEMENTED is present and not "true" in any case.
	 */
	private boolean m_trendMetricImplemented = true;
	/**
	 * Null when VALID_VERSIONS is absent or parses to no list; it can also be an empty Vector, as
	 * in "; ;", where every entry trims to empty.
	 */
	private Vector<String> m_validVersions = null;
	private String m_minMetaVer = null;
	private String m_versionCategoryPropName = "VersionCategory"; // this is the default name used unless property has a different name
	/**
	 * Null unless VERSION_CATEGORY_PROP_WILDCARD_CHAR is present; once it is set, the value is
	 * always "*".
	 */
	private String m_versionCategoryPropWildcard = null;

	/**
	 * These three flags are only ever set to true, by a UIChoices element, and hasFunctionality
	 * reads them.
	 */
	private boolean m_disableFwkMessagesUI = false;
	private boolean m_disableFwkFilesUI = false;
	private boolean m_disableFwkAlertsUI = false;

	private String m_logMessagesHelpID = null;
	private String m_logFilesHelpID = null;
	private String m_logMessageAlertsHelpID = null;


	/**
	 * Each call builds a fresh instance and handler, so no state leaks between files. Any parse or
	 * validation failure propagates as an exception and no object is returned.
	 */
	public static LogMgmtTargetRegistrationInfo deserialize(String regnFileName) throws Exception
	{
		LogMgmtTargetRegistrationInfo obj = new LogMgmtTargetRegistrationInfo();
		obj.parseXmlFile(regnFileName);
		obj.dumpParsedContent();
		return obj;
	}


	/**
	 * The stream is closed in the finally block even when the reader or the handlers throw.
	 */
	private void parseXmlFile(String regnFileName) throws Exception
	{
		m_regnFileName = regnFileName;

		// Open an input stream on the source XML document
		FileInputStream xmlFileInputStream = new FileInputStream(regnFileName);
		try
		{
			InputSource source = new InputSource(xmlFileInputStream);

			// Create SAX reader
			XMLReader parser = XMLReaderFactory.createXMLReader(SAX_PARSER_CLASS);
			// DTD validation is off, so the handler's expected-element checks are the only
			// structural checks beyond well-formedness.
			parser.setFeature("http://xml.org/sax/features/validation", false);

			// Install the content handler
			XmlContentHandler contentHandler = new XmlContentHandler();
			parser.setContentHandler(contentHandler);

			// Install the error handler
			ParserErrorHandler errorHandler = new ParserErrorHandler();
			parser.setErrorHandler(errorHandler);

			// Start parsing
			parser.parse(source);
		}
		finally
		{
			xmlFileInputStream.close();
		}
	}


	/**
	 * Builds the dump string only when debug logging is on, so normal runs pay nothing for it.
	 */
	private void dumpParsedContent()
	{
		if (s_log.isDebugEnabled())
		{
			StringBuffer sb = new StringBuffer();

			sb.append(newline);
			sb.append("Registration File                  = " + m_regnFileName + newline);
			sb.append("Target Type                        = " + m_targetType + newline);
			sb.append("Secure target type                 = " + m_secureTargetType + newline);
			sb.append("Logs menu parent                   = " + m_logsMenuParent + newline);
			sb.append("LogViewer implementation class     = " + m_logViewerImplClass + newline);
			sb.append("Trend metric implemented           = " + m_trendMetricImplemented + newline);
			sb.append("Valid versions                     = " + m_validVersions + newline);
			sb.append("Minimum metadata version supported = " + m_minMetaVer + newline);
			sb.append("Version category property name     = " + m_versionCategoryPropName + newline);
			sb.append("Version category property wildcard = " + m_versionCategoryPropWildcard + newline);

			sb.append("Disable Fwk Messages UI            = " + m_disableFwkMessagesUI + newline);
			sb.append("Disable Fwk Files UI               = " + m_disableFwkFilesUI + newline);
			sb.append("Disable Fwk Alerts UI              = " + m_disableFwkAlertsUI + newline);

			sb.append("Log Messages custom help ID        = " + m_logMessagesHelpID + newline);
			sb.append("Log Files custom help ID           = " + m_logFilesHelpID + newline);
			sb.append("Log Message Alerts custom help ID  = " + m_logMessageAlertsHelpID + newline);
			s_log.debug(sb.toString());
		}
	}



	public String getTargetType()
	{
		return m_targetType;
	}


	public String getSecureTargetType()
	{
		return m_secureTargetType;
	}

	public String getLogViewerImplClass()
	{
		return m_logViewerImplClass;
	}

	public boolean isTrendMetricImplemented()
	{
		return m_trendMetricImplemented;
	}

	/**
	 * Returns the field's own Vector, so changes made by the caller change this object's state.
	 */
	public Vector<String> getValidVersions()
	{
		return m_validVersions;
	}

	public String getMinMetaVer()
	{
		return m_minMetaVer;
	}

	public String getVersionCategoryPropName()
	{
		return m_versionCategoryPropName;
	}

	public String getVersionCategoryPropWildcard()
	{
		return m_versionCategoryPropWildcard;
	}

	public boolean isDisableFwkMessagesUI()
	{
		return m_disableFwkMessagesUI;
	}

	public boolean isDisableFwkFilesUI()
	{
		return m_disableFwkFilesUI;
	}

	public boolean isDisableFwkAlertsUI()
	{
		return m_disableFwkAlertsUI;
	}

	public String getLogMessagesHelpID()
	{
		return m_logMessagesHelpID;
	}

	public String getLogFilesHelpID()
	{
		return m_logFilesHelpID;
	}

	public String getLogMessageAlertsHelpID()
	{
		return m_logMessageAlertsHelpID;
	}


	/**
	 * @return Returns the m_regnFileName.
	 */
	public String getRegnFileName()
	{
		return m_regnFileName;
	}


	/**
	 * Fully reflects whether a LogViewerImpl element was parsed, because a missing or empty
	 * CLASS_NAME makes the parse throw instead of leaving the field empty.
	 */
	public boolean hasAssociatedLogs()
	{
		return (getLogViewerImplClass() != null);
	}


	/**
	 * Both this and menuParentIsMonitoring return false for any other configured value, for
	 * example "TOOLS".
	 */
	public boolean menuParentIsLogs()
	{
		return m_logsMenuParent.equalsIgnoreCase("LOGS");
	}


	public boolean menuParentIsMonitoring()
	{
		return m_logsMenuParent.equalsIgnoreCase("MONITORING");
	}


	/**
	 * Check if functionality is enabled for this target type or not.
	 *
	 * @param functionality Functionality to test.  Should be one of the following values:<BR>
	 * FWK_MESSAGES: log messages functionality<BR>
	 * FWK_FILES: log files functionality<BR>
	 * FWK_ALERTS: log-message based alerts functionality<BR>
	 *
	 * @return true if functionality is enabled, false otherwise
	 */
	public boolean hasFunctionality(String functionality)
	{
		// Only a disabled flag paired with its exact name returns false; unknown names and null
		// fall through to true.
		if ("FWK_MESSAGES".equals(functionality) && isDisableFwkMessagesUI())
		{
			return false;
		}

		if ("FWK_FILES".equals(functionality) && isDisableFwkFilesUI())
		{
			return false;
		}

		if ("FWK_ALERTS".equals(functionality) && isDisableFwkAlertsUI())
		{
			return false;
		}

		return true;
	}


	/**
	 * Non-static inner class that writes straight into the enclosing instance's fields; only
	 * startElement and startDocument do real work.
	 */
	class XmlContentHandler implements ContentHandler
	{
		/**
		 * Element names allowed at the next startElement; they are matched against localName.
		 */
		Vector<String> m_expectedElements;


		XmlContentHandler()
		{
			m_expectedElements = new Vector<String>();
		}


		public void setDocumentLocator(Locator locator)
		{
		}


		public void startDocument() throws SAXException
		{
			s_log.debug("Started reading XML document = " + m_regnFileName);

			// The first element of the document must be the root; anything else is rejected.
			String[] s =
			{LOG_MGMT_UI_TARGET_CONFIG};
			setExpectedElements(s);
		}


		public void endDocument() throws SAXException
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Finished reading XML document = " + m_regnFileName);
			}
		}


		public void startPrefixMapping(String prefix, String uri) throws SAXException
		{
		}


		public void endPrefixMapping(String prefix) throws SAXException
		{
		}


		public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Expected elements = " + m_expectedElements + ", Current element = " + localName);
			}

			// Rejects an unlisted element, including a second root, by throwing, which aborts the
			// whole parse.
			if (!m_expectedElements.contains(localName))
			{
				s_log.error("Registration file contains invalid XML.");
				s_log.error("Elements expected : " + m_expectedElements);
				s_log.error("Element found : " + localName);

				throw new SAXException("Registration file " + m_regnFileName + " contains invalid XML.");
			}

			if (localName.equals(LOG_MGMT_UI_TARGET_CONFIG))
			{
				// The set of allowed names isn't narrowed again after the root, so the four
				// children may appear in any order, repeat, or nest in one another; a later
				// occurrence overwrites earlier values.
				String[] s =
				{LOG_VIEWER_IMPL, VERSION_PROPERTIES, UI_CHOICES, HELP_IDS};
				setExpectedElements(s);

				m_targetType = attrs.getValue(TARGET_TYPE);
				// A missing or empty TARGET_TYPE is fatal, because the manager keys its registry
				// by this value.
				if (m_targetType == null || "".equals(m_targetType))
				{
					throw new SAXException("null target type specified in " + m_regnFileName);
				}
				else
				{
					String secureTargetType = attrs.getValue(SECURE_TARGET_TYPE);
					if (secureTargetType != null && !"".equals(secureTargetType))
					{
						m_secureTargetType = secureTargetType;
					}

					String logsMenuParent = attrs.getValue(LOGS_MENU_PARENT);
					if (logsMenuParent != null && !"".equals(logsMenuParent))
					{
						m_logsMenuParent = logsMenuParent;
					}
				}

			}
			else if (localName.equals(LOG_VIEWER_IMPL))
			{
				m_logViewerImplClass = attrs.getValue(CLASS_NAME);
				if (m_logViewerImplClass == null || "".equals(m_logViewerImplClass))
				{
					throw new SAXException("null LogViewer implementation class specified in " + m_regnFileName);
				}
				else
				{
					// verify that logViewerImplClass does exist and its instanceOf(LogViewer)
					if (!_isValidLogViewerImpl(m_logViewerImplClass))
					{
						throw new SAXException("Invalid LogViewer implementation class specified in " + m_regnFileName);
					}

					String trendMetricImpl = attrs.getValue(TREND_METRIC_IMPLEMENTED);
					// For example "False" or "no" clears the flag, while "TRUE" or "true" leaves
					// it set.
					if (trendMetricImpl != null && !"TRUE".equals(trendMetricImpl.toUpperCase()))
					{
						m_trendMetricImplemented = false;
					}
				}

			}
			else if (localName.equals(VERSION_PROPERTIES))
			{
				String validVersions = attrs.getValue(VALID_VERSIONS);
				if (validVersions != null)
				{
					// Trimmed first so that leading and trailing blanks don't produce empty
					// entries.
					m_validVersions = _parseValidVersions(validVersions.trim()); // may be null if no valid
					// versions were specified
				}

				String minMetaVer = attrs.getValue(MIN_META_VER);
				if (minMetaVer != null && !"".equals(minMetaVer))
				{
					m_minMetaVer = minMetaVer;
				}

				String versionCategoryPropName = attrs.getValue(VERSION_CATEGORY_PROP_NAME);
				if (versionCategoryPropName != null && !"".equals(versionCategoryPropName))
				{
					m_versionCategoryPropName = versionCategoryPropName;
				}

				String versionCateWildcard = attrs.getValue(VERSION_CATEGORY_PROP_WILDCARD_CHAR);
				// An empty or other non-"*" value is replaced by "*" and logged at debug level, so
				// the field ends up either null or "*".
				if (versionCateWildcard != null)
				{
					if ( VERSION_CATEGORY_PROP_WILDCARD_VALUE.equals(versionCateWildcard))
					{
						m_versionCategoryPropWildcard = versionCateWildcard;
					}
					else
					{
						m_versionCategoryPropWildcard = VERSION_CATEGORY_PROP_WILDCARD_VALUE;
						if (s_log.isDebugEnabled())
						{
							s_log.debug("Invalid version category wildcard character specified. Using default, " +
									VERSION_CATEGORY_PROP_WILDCARD_VALUE);
						}
					}
				}
			}
			else if (localName.equals(UI_CHOICES))
			{
				String disableFwkMsgsUI = attrs.getValue(DISABLE_FWK_MESSAGES_UI);
				String disableFwkFilesUI = attrs.getValue(DISABLE_FWK_FILES_UI);
				String disableFwkAlertsUI = attrs.getValue(DISABLE_FWK_ALERTS_UI);
				// Any value other than "false" in any case disables the feature, so "yes" or even
				// an empty string turns it off.
				if (disableFwkMsgsUI != null && !"FALSE".equals(disableFwkMsgsUI.toUpperCase()))
				{
					m_disableFwkMessagesUI = true;
				}

				if (disableFwkFilesUI != null && !"FALSE".equals(disableFwkFilesUI.toUpperCase()))
				{
					m_disableFwkFilesUI = true;
				}

				if (disableFwkAlertsUI != null && !"FALSE".equals(disableFwkAlertsUI.toUpperCase()))
				{
					m_disableFwkAlertsUI = true;
				}
			}
			else if (localName.equals(HELP_IDS))
			{
				String logMessagesHelpID = attrs.getValue(LOG_MESSAGES_HELP_ID);
				if (logMessagesHelpID != null && !"".equals(logMessagesHelpID))
				{
					m_logMessagesHelpID = logMessagesHelpID;
				}

				String logFilesHelpID = attrs.getValue(LOG_FILES_HELP_ID);
				if (logFilesHelpID != null && !"".equals(logFilesHelpID))
				{
					m_logFilesHelpID = logFilesHelpID;
				}

				String logMessageAlertsHelpID = attrs.getValue(LOG_MESSAGE_ALERTS_HELP_ID);
				if (logMessageAlertsHelpID != null && !"".equals(logMessageAlertsHelpID))
				{
					m_logMessageAlertsHelpID = logMessageAlertsHelpID;
				}
			}
		}


		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{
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


		/**
		 * Replaces the whole expected set rather than adding to it.
		 */
		private void setExpectedElements(String[] elements)
		{
			m_expectedElements.clear();
			for (String element : elements)
			{
				m_expectedElements.addElement(element);
			}
		}


		/**
		 * Parses valid versions value and returns the list as Vector
		 * @param versions
		 * @return list of valid versions; may be null
		 */
		private Vector<String> _parseValidVersions(String versions)
		{
			// Example: "11.1 ;12.1;" splits into "11.1 " and "12.1" (trailing empty pieces are
			// dropped), which gives [11.1, 12.1]; ";" splits into no pieces and returns null.
			Vector<String> versionsVector = null;

			if (!"".equals(versions))
			{
				String[] versionsArr = versions.split(VALID_VERSIONS_VALUE_SEPARATOR);

				if (versionsArr.length > 0)
				{
					versionsVector = new Vector<String>();
					for (String version : versionsArr)
					{
						version = version.trim();

						if (!"".equals(version))
						{
							versionsVector.add(version);
						}

					}
				}
			}

			return versionsVector;
		}

		/**
		 * Verifies whether value is a valid LogViewer implementation or not.
		 *
		 * @param className
		 * @return true or false
		 */
		private boolean _isValidLogViewerImpl(String className)
		{
			boolean retVal = true;

			try
			{
				// actually trying to load the class and instantiate it is most accurate test.
				Class cls = Class.forName(className);
				// Needs an accessible no-argument constructor; any failure to load or create the
				// class is logged and reported as false rather than thrown.
				Object obj = cls.newInstance();

				if (!(obj instanceof LogViewer))
				{
					retVal = false;
				}
			}
			catch (Exception e)
			{
				s_log.error(e);
				retVal = false;
			}

			return retVal;
		}
	}


	/**
	 * Installed as the SAX error handler; each of the three callbacks ends in the same rethrow.
	 */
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


		private void handleException(SAXParseException e) throws SAXException
		{
			s_log.error("Error processing registration file : " + m_regnFileName);
			s_log.error("Exception = " + e.toString());

			// Even warnings are rethrown, so any parser diagnostic stops processing of the file.
			throw e;
		}
	}
}
