/*
 * Reads an event type definition XML document with a schema-validating SAX parser and builds an
 * EventType model from it. It then checks rules that span fields and, when run from the command
 * line, writes SQL and MIB files for the type. init loads the schema from the classpath and must
 * run before parse. parse drives the startElement, characters and endElement callbacks, which
 * dispatch by element name to small handlers that fill working fields and attach them to
 * mEventType when each element closes. A validation error sets a flag that stops further handling
 * and makes parse throw, and clear resets all this state before another document is parsed.
 */
package oracle.sysman.core.app.events.evtmodel.parser;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.core.app.events.evtmodel.util.ScriptGenerator;
import oracle.sysman.core.model.events.evtmodel.EventHeader;
import oracle.sysman.core.model.events.evtmodel.metadata.AttributeType;
import oracle.sysman.core.model.events.evtmodel.metadata.DetailUI;
import oracle.sysman.core.model.events.evtmodel.metadata.EmailFormat;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventSignature;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.InvalidDisplayFormatException;
import oracle.sysman.core.model.events.evtmodel.metadata.RuleSpecification;
import oracle.sysman.core.model.events.evtmodel.metadata.SNMPSpecification;
import oracle.sysman.core.model.events.evtmodel.metadata.TargetAwareType;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.UISpecType;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.metadata.URLLinkType;
import oracle.sysman.emdrep.notification.MibGenerator;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class EventTypeParserHandler extends DefaultHandler
{

	/**
	 * Package name turned into a classpath resource path, e.g. a package a.b.c gives "a/b/c", so
	 * the schema is looked up beside this class.
	 */
	private static final String PKG_PATH = EventTypeParserHandler.class.getPackage().getName().replace('.','/');
	private static final String EVENT_TYPE_XSD_FILE = PKG_PATH+"/EventType.xsd";
	/**
	 * Bundle class name passed with every EventTypeParseException raised here, together with a
	 * message key such as EVENT_TYPE_XSD_LOAD_FAIL.
	 */
	private static final String RS_BUNDLE_CLASS = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
	
	/**
	 * TARGET_AVAIL is compared with the event type name in validSeverityName so that such a type
	 * accepts any severity.
	 */
	public static final String METRIC_ALERT = "metric_alert";
	public static final String TARGET_AVAIL = "target_avail";
	public static final String GENERIC_USERDEF = "generic_userdef";
		
	/**
	 * Element local names, matched case-insensitively in processStartElement and
	 * processEndElement.
	 */
	private static final String EVENT_TYPE = "EventType" ;
	private static final String DESCRIPTION = "Description" ;
	private static final String ATTRIB_DEF = "AttributeDef" ;
	private static final String IDENTIFIER_LIST = "IdentifierList" ;
	private static final String SIGNATURE = "Signature" ;
	private static final String TITLE = "Title" ;
	private static final String DETAIL_UI = "DetailUI" ;
	private static final String RULE_SPEC = "RuleSpecification" ;
	private static final String EMAIL_FORMAT = "EmailFormat" ;
	private static final String SNMP_SPEC = "SNMPSpecification" ;
	private static final String SEVERITIES = "Severities";
	
	private static final String ATTRIB = "Attrib" ;
	private static final String SQL_SOURCE = "SQLSource" ;
	private static final String OPERATOR_LIST = "OperatorList" ;
	private static final String OPERATOR = "Operator" ;
	private static final String IDENTIFIER_PART = "IdentifierPart" ;
	private static final String DISPLAY_FORMAT = "DisplayFormat" ;
	private static final String SIGNATURE_ATTRIB_LIST = "SignatureAttributeList" ;
	private static final String SIGNATURE_PART = "SignaturePart" ;
	private static final String UI_RENDERER = "UIRenderer" ;
	private static final String UI_ATTRIB_LIST = "UIAttributeList" ;
	private static final String UI_ATTRIB = "UIAttrib" ;
	private static final String URL = "URL" ;
	private static final String EXTERNAL_URL = "ExternalURL";
	private static final String URL_PARAM = "URLParam" ;
	private static final String RULE_ATTRIB_LIST = "RuleAttributeList" ;
	private static final String UI_REGION = "UIRegion" ;
	/**
	 * Same text as NAME, but used as an element name: a Name element closing inside a rule
	 * specification sets its view name, while NAME is read as an XML attribute.
	 */
	private static final String VIEW_NAME = "Name" ;
	private static final String RULE_ATTRIB = "RuleAttrib" ;
	private static final String EMAIL_ATTRIB_LIST = "EmailAttributeList";
	private static final String EMAIL_ATTRIB = "EmailAttrib";
	private static final String SNMP_ATTRIB_LIST = "SNMPAttributeList";
	private static final String SNMP_ATTRIB = "SNMPAttrib";
	private static final String SEVERITY = "Severity";
	
	/**
	 * XML attribute names read through Attributes.getValue; these lookups are case-sensitive,
	 * unlike the element matching.
	 */
	private static final String NAME = "Name" ;
	private static final String LABEL = "Label" ;
	private static final String NLSID = "NLSID" ;
	private static final String TARGET_AWARE = "TargetAware" ;
	private static final String TRANSIENT = "isTransient" ;
	private static final String VIEWABLE = "isViewable" ;
	private static final String SOURCE_OBJ_TYPE = "SourceObjectType" ;
	private static final String EVENT_SOURCE = "EventSource" ;
	private static final String USE_SEPARATE_STORE = "UseSeparateStore" ;
	private static final String RESOURCE_BUNDLE = "ResourceBundle" ;
	private static final String REJECT_IN_BLACKOUT = "RejectInBlackout" ;
	private static final String VERSION = "Version";
	private static final String TYPE = "Type" ;
	private static final String DATATYPE = "DataType" ;
	private static final String REFERENCED = "isReferenced" ;
	private static final String VALUE_TRANSLATABLE = "isValueTranslatable" ;
	private static final String SNMPOID_PREFIX = "OIDPrefix" ;
	private static final String PAGE_NAME = "PageName" ;
	private static final String ENCODE_TYPE = "EncodeType" ;
	private static final String PAGE_TYPE = "PageType";
	private static final String VALUE = "Value" ;
	private static final String CUSTOM_FORMAT_CLASS = "CustomFormatClass" ;
	private static final String APPLY_RULES_CHANGE = "ApplyRulesOnChange";
	
	
	/**
	 * Prefix kept for system attributes; processAttrib rejects user attribute names that start
	 * with it after lowercasing.
	 */
	private static final String SYSTEM_ATTRIB_NAME_PREFIX = "sys_";
	private static final String EMPTY_STRING = "";
	private static final int BUFFER_SIZE = 4068;
	/**
	 * Limits enforced by postValidation: a name longer than 16 characters fails, and a type in
	 * common storage must have between 1 and 20 non-referenced attributes.
	 */
	private static final int MAX_EVENT_TYPE_NAME_LENGTH = 16;
	private static final int MAX_ATTRIBS_FOR_COMMON_STORAGE = 20;
	
	
	/**
	 * Created by init and kept across clear, so one init serves several parse calls; parse cannot
	 * run before init.
	 */
	private SAXParser mSAXParser = null;
	/**
	 * Set by error and fatalError. Once true, the content callbacks skip all processing for the
	 * rest of the document and parse reports mSAXParseException.
	 */
	private boolean mValidationError = false;
	private SAXParseException mSAXParseException = null;
	
	/**
	 * Model under construction. It is created at the EventType start tag and used by nearly every
	 * later handler, so EventType must be the outer element.
	 */
	private EventType mEventType = null;
	private String mText = null;
	private List<EventAttribute> mAttribList = null;
	private EventAttribute mCurrentAttrib = null;
	/**
	 * True once any Attrib has isReferenced set to true; addSQLSource uses it to demand a
	 * non-empty SQLSource.
	 */
	private boolean mReferencedAttrib = false;
	private List<String> mOperatorList = null;
	private List<String> mIdentifiers = null;
	private EventSignature mSignature = null;
	private String mSQLSourceType = null;
	private List<String> mSignatureAttribList = null;
	private DetailUI mUISpec = null;
	/**
	 * Last DisplayFormat text seen. It is not cleared, so Signature and Title each take whatever
	 * DisplayFormat ended most recently before they close.
	 */
	private String mDisplayFormat = null;
	private String mCurrentUIAttribName = null;
	/**
	 * Link under construction: URL start sets the page fields, URLParam adds to the map, URL end
	 * applies them, and the enclosing UIAttrib or EmailAttrib end attaches the link and clears it.
	 */
	private URLLink mCurrentURLLink = null;
	private String mCurrentURLPage = null;
	private String mCurrentURLEncodeType = null;
	private String mCurrentPageType = null;
	private HashMap<String, String> mCurrentURLParams = null;
	private RuleSpecification mCurrentRuleSpec = null;
	private List<String> mRuleAttribList = null;
	/**
	 * ApplyRulesOnChange value read at a RuleAttrib start, then consumed and reset to false at the
	 * same element's end.
	 */
	private boolean mApplyRules = false;
	private EmailFormat mCurrentEmailFormat = null;
	private List<String> mEmailAttribList = null;
	private String mCurrentEmailAttribName = null;
	private SNMPSpecification mSNMPSpec = null;
	private List<String> mSNMPAttribList = null;
	private List<String> mSeveritiesList = null;
	private List<String> mUIAttribList = null;
	
	public void init() throws EventTypeParseException
	{
		InputStream fStream = null;
		InputSource source = null;
		XSDBuilder xsdBuilder = null;
		XMLSchema schemadoc = null;
		
		mSAXParser = new SAXParser();
		// schema validation
		mSAXParser.setValidationMode(3);
         
        ClassLoader loader = EventTypeParserHandler.class.getClassLoader();
        // Looked up through the class loader, so the path has no leading slash; a null stream
        // means the schema is not on the classpath, and init fails before building anything.
        fStream = loader.getResourceAsStream(EVENT_TYPE_XSD_FILE);
        
        if(fStream == null)
        {
        	throw new EventTypeParseException("Unable to find the EventType.xsd in the classpath.",
        									   RS_BUNDLE_CLASS,
        									   "EVENT_TYPE_XSD_LOCATE_FAIL", null, null);
        }
                
        source = new InputSource(fStream);
		
        
		try
		{
			xsdBuilder = new XSDBuilder();
			// Builds the schema object from the XSD text; a malformed schema raises XSDException,
			// which is rewrapped with the load-failure key.
			schemadoc = xsdBuilder.build(source);
		}
		catch(XSDException xe)
		{
			throw new EventTypeParseException("Failed to load event type schema file.",
											  RS_BUNDLE_CLASS,
											  "EVENT_TYPE_XSD_LOAD_FAIL",
											  null,
											  xe);
		}
		finally
		{
			try
			{
				// Runs whether or not the build succeeded; a failure to close is ignored because
				// the schema is already built or its build error is already being thrown.
				fStream.close();
			}
			catch(IOException ioe)
			{}
		}
		
		// Attaching the schema lets the parser validate instance documents. This object then gets
		// both the validation errors and the content callbacks, so both share mValidationError.
		mSAXParser.setXMLSchema(schemadoc);
		
		// Set the error handler
		mSAXParser.setErrorHandler(this);
		
		// Set the content handler
		mSAXParser.setContentHandler(this);
	}
	
	public EventType parse(InputStream instanceStream) throws EventTypeParseException
	{
		try
		{
			// Callbacks fill mEventType during this call. Schema errors passed to error do not
			// throw, so the flag has to be checked after parsing ends.
			mSAXParser.parse(instanceStream);
			
			if(hasError())
			{
				throw new EventTypeParseException("Error occured while parsing event type definition XML file.",
													RS_BUNDLE_CLASS, "EVENT_TYPE_XML_PARSE_ERROR",
													null, getException());
			}
			
			// Returns the model built by the callbacks; clear later drops the handler's reference
			// to it but not the caller's.
			return mEventType;
		}
		catch(XMLParseException xe)
		{
			throw new EventTypeParseException("Error occured while parsing event type definition XML file.",
												RS_BUNDLE_CLASS, "EVENT_TYPE_XML_PARSE_ERROR",
												null, xe);
		}
		catch(SAXException se)
		{
			// A SAXException thrown by a handler, such as an unknown element or a bad value, lands
			// here and keeps the message built in that handler as the cause.
			throw new EventTypeParseException("Error occured while parsing event type definition XML file.",
												RS_BUNDLE_CLASS, "EVENT_TYPE_XML_PARSE_ERROR",
												null, se);
		}
		catch(IOException ie)
		{
			throw new EventTypeParseException("Error occured while parsing event type definition XML file.",
												RS_BUNDLE_CLASS, "EVENT_TYPE_XML_PARSE_ERROR",
												null, ie);
		}
	}
	
	/**
	 * Resets per-document state so the handler can parse another file. Without it the error flag
	 * from a failed parse would block every later document. The parser and schema are kept, so
	 * init need not run again.
	 */
	public void clear()
	{
		mEventType = null;
		mText = null;
		mAttribList = null;
		mCurrentAttrib = null;
		mOperatorList = null;
		mIdentifiers = null;
		mSignature = null;
		mSQLSourceType = null;
		mSignatureAttribList = null;
		mUISpec = null;
		mDisplayFormat = null;
		mCurrentUIAttribName = null;
		mCurrentURLLink = null;
		mCurrentURLPage = null;
	    mCurrentURLEncodeType = null;
	    mCurrentPageType = null;
		mCurrentURLParams = null;
		mCurrentRuleSpec = null;
		mRuleAttribList = null;
		mCurrentEmailFormat = null;
		mEmailAttribList = null;
		mApplyRules = false;
		mCurrentEmailAttribName = null;
		mSeveritiesList = null;
		mUIAttribList = null;
		mValidationError = false;
		mReferencedAttrib = false;
		mSAXParseException = null;
	}
	
	public boolean hasError()
	{
		return mValidationError;
	}
	
	public SAXParseException getException()
	{
		return mSAXParseException;
	}
	
	public void postValidation(EventType eType) throws EventTypeParseException
	{	
			String etName = eType.getName();
			// The name was lowercased in processEventType before it is counted here; a
			// 17-character name fails and a 16-character name passes.
			if(etName.length() > MAX_EVENT_TYPE_NAME_LENGTH)
			{
				throw new EventTypeParseException("Event type name cannot be more than 16 characters.",
												  RS_BUNDLE_CLASS, "MAX_EVENT_TYPE_NAME_ERROR", null,	null);
			}
			
			// Both flags come from Boolean.parseBoolean, so a missing attribute counts as false,
			// and only an explicit true on both fails.
			if(eType.isTransient() && eType.isViewable())
				
			{
				throw new EventTypeParseException("Event type cannot have both transient and viewable as true",
						  						  RS_BUNDLE_CLASS, "TRANSIENT_VIEWABLE_BOTH_TRUE_ERROR", null, null);
				
			}
			
			//an event type that is never target aware must define identifiers
			List<String> idNames = eType.getDefinedIdentifiers();
			if(idNames == null || idNames.size() == 0)	
			{
				// Only NEVER is rejected; a type that may be target aware is allowed to define no
				// identifiers.
				TargetAwareType tType = eType.getTargetAware();
					
				if(tType.equals(TargetAwareType.NEVER))
				{
					throw new EventTypeParseException("Event type doesnot specify identifiers.",
													  RS_BUNDLE_CLASS, "IDENTIFIER_MISSING_ERROR", null,
													  null);
				}	
			}
			
			if(eType.hasReferencedAttribute())
			{
				String sqlSource = eType.getSQLSource();
				// Blank text also fails here because of the trim, while addSQLSource during
				// parsing rejects only an exactly empty string.
				if(sqlSource == null || EMPTY_STRING.equals(sqlSource.trim()))
				{
					throw new EventTypeParseException("Event type has referenced attributes, but sql source not specified.",
													  RS_BUNDLE_CLASS, "SQL_SOURCE_NOT_SPECIFIED_ERROR", null,
													  null);
				}
			}
			
			if(!eType.useSeparateStore())
			{
				List<String> aList = eType.getNonReferencedAttributes();
				
				// Common storage needs between one and twenty non-referenced attributes: 21 fails,
				// and so do 0 and a null list, all under the same message key.
				if(aList==null ||
				   aList.size() == 0 ||
				   aList.size() > MAX_ATTRIBS_FOR_COMMON_STORAGE)
				{
					throw new EventTypeParseException("Event type specifies common event storage table, and cannot define more" +
													  " than 20 attributes.",
													  RS_BUNDLE_CLASS,
													  "COMMON_TABLE_MAX_ATTRIBS_ERROR",
													  null,
													  null);
				}
			}
			
			// SourceObjectType is compared case-sensitively with the literal "TARGET".
			if(TargetAwareType.SOMETIMES.equals(eType.getTargetAware()) &&
			   "TARGET".equals(eType.getSourceObjectType()))
			{
				throw new EventTypeParseException("The TargetAware and SourceObjectType values specified in the event type is not a valid combination.",
				  						   RS_BUNDLE_CLASS, "INVALID_TARGETAWARE_SOURCEOBJTYPE_COMBINATION", null,
				  						   null);
			}
			
			//check signature display format is valid or not
			String displayStr = null;
			// The signature format is the DisplayFormat text captured when Signature closed.
			// extractAttribNames pulls the attribute names out of it; a null result means no names
			// were found, and a malformed format is rethrown with its own message.
			displayStr = eType.getSignature().getSignatureFormat();
				String[] attribs = null;
				
				try
				{
					attribs = EventType.extractAttribNames(displayStr);
					if(attribs == null)
					{
						throw new EventTypeParseException("Missing attributes in DisplayFormat element",
								  RS_BUNDLE_CLASS, "MISSING_ATTRIBS_DISPLAY_FORMAT", null,
								  null);						
					}
				}
				catch(InvalidDisplayFormatException dfe)
				{
					throw new EventTypeParseException(dfe.getExceptionMessage(), dfe);
				}
				
				// Each extracted name must be a defined attribute, event_type, or, for types that
				// are not NEVER target aware, sys_target_type.
				for(int i=0; i<attribs.length; i++)
				{
					if(!validSignatureValue(attribs[i]))
					{
						throw new EventTypeParseException("The attribute name specified in DisplayFormat element for Signature is not a valid attribute name.",
								  RS_BUNDLE_CLASS, "INVALID_ATTRIB_IN_SIGNATURE_DISPLAY_FORMAT", null,
								  null);
					}
				}
			
			
			
			displayStr = null;
			attribs = null;
			
			// The title goes through the same extraction and the same name checks as the
			// signature, with its own error key.
			displayStr = eType.getTitle();
				try
				{
					attribs = EventType.extractAttribNames(displayStr);
					if(attribs == null)
					{
						throw new EventTypeParseException("Missing attributes in DisplayFormat element",
								  RS_BUNDLE_CLASS, "MISSING_ATTRIBS_DISPLAY_FORMAT", null,
								  null);
					}
				}
				catch(InvalidDisplayFormatException dfe)
				{
					throw new EventTypeParseException(dfe.getExceptionMessage(), dfe);
				}
					
				for(int i=0; i<attribs.length; i++)
				{
					if(!validSignatureValue(attribs[i]))
					{
						throw new EventTypeParseException("The attribute name specified in DisplayFormat element for Title is not a valid attribute name.",
								  RS_BUNDLE_CLASS, "INVALID_ATTRIB_IN_TITLE_DISPLAY_FORMAT", null,
								  null);
					}
				}
	}
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{	
		// After a validation error, elements are only logged to standard output; the model is left
		// partial, and parse throws once the document ends.
		if(!hasError())
		{
			clearText();
			processStartElement(localName, qName, atts);
		}
		else
		{
			System.out.println("Error found during start element processing:"+localName);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(!hasError())
		{
			processEndElement(localName, qName);
		}
		else
		{
			System.out.println("Error found during end element processing:"+localName);
		}
	}
	
	public void characters(char[] cbuf, int start, int len) throws SAXException
	{
		if(!hasError())
		{
			String text = new String(cbuf, start, len);
			// Each call appends to mText, as an element's text may arrive in several pieces. End
			// handlers read whatever text arrived after the most recent start tag.
			mText = (mText == null) ? text : mText + text;
		}
		else
		{
			System.out.println("Error found during character processing.");
		}
	}
	
	/**
	 * Records the error instead of throwing, so parsing runs on to the end of the document; each
	 * call overwrites the stored exception, so only the latest one is kept.
	 */
	public void error(SAXParseException exception) throws SAXException
	{
		mValidationError = true;
		mSAXParseException = exception;
	}
	
	/**
	 * Fatal errors set the same flag and overwrite the stored exception in the same way.
	 */
	public void fatalError(SAXParseException exception) throws SAXException
	{
		mValidationError = true;
		mSAXParseException = exception;
	}

	private void clearText()
	{
		mText = null;
	}

	private String getText()
	{
		return mText;
	}
	
	/**
	 * Start tags of containers create their list or object, so the matching end handler has
	 * somewhere to put child values. Leaf elements whose data is text do nothing here and are
	 * handled at their end tag. An element name not listed is rejected with a SAXException, which
	 * parse rewraps.
	 */
	private void processStartElement(String localName, String qName, Attributes atts) throws SAXException
	{
		if (EVENT_TYPE.equalsIgnoreCase(localName))
		{
	        processEventType(atts);
		}
		else if(DESCRIPTION.equalsIgnoreCase(localName))
		{
			//nothing to do
		}
		else if(ATTRIB_DEF.equalsIgnoreCase(localName))
		{
			// A fresh list for each AttributeDef; a second AttributeDef block would start a new
			// list.
			mAttribList = new ArrayList<EventAttribute>();
		}
		else if(ATTRIB.equalsIgnoreCase(localName))
		{
			processAttrib(atts);
		}
		else if(OPERATOR_LIST.equalsIgnoreCase(localName))
		{
			mOperatorList = new ArrayList<String>();
		}
		else if(OPERATOR.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(SQL_SOURCE.equalsIgnoreCase(localName))
		{
			processSQLSource(atts);
		}
		else if(IDENTIFIER_LIST.equalsIgnoreCase(localName))
		{
			mIdentifiers = new ArrayList<String>();
		}
		else if(IDENTIFIER_PART.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(SIGNATURE.equalsIgnoreCase(localName))
		{
			processSignature(atts);
		}
		else if(DISPLAY_FORMAT.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(SIGNATURE_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			mSignatureAttribList = new ArrayList<String>();
		}
		else if(SIGNATURE_PART.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(TITLE.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(DETAIL_UI.equalsIgnoreCase(localName))
		{
			processUISpec(atts);
		}
		else if(UI_RENDERER.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(UI_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			mUIAttribList = new ArrayList<String>();
		}
		else if(UI_ATTRIB.equalsIgnoreCase(localName))
		{
			processUIAttrib(atts);
		}
		else if(URL.equalsIgnoreCase(localName))
		{
			processURL(atts);
		}
		else if(URL_PARAM.equalsIgnoreCase(localName))
		{
			processURLParam(atts);
		} else if (EXTERNAL_URL.equalsIgnoreCase(localName)) {
		    // do nothing
		}
		else if(RULE_SPEC.equalsIgnoreCase(localName))
		{
			processRuleSpec(atts);
		}
		else if(RULE_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			mRuleAttribList = new ArrayList<String>();
		}
		else if(RULE_ATTRIB.equalsIgnoreCase(localName))
		{
		    // RuleAttrib carries its attribute name as text, read at the end tag; only the
		    // ApplyRulesOnChange flag is read here.
		    handleApplyRulesOnChange(atts);
		}
		else if(UI_REGION.equalsIgnoreCase(localName) ||
			VIEW_NAME.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(EMAIL_FORMAT.equalsIgnoreCase(localName))
		{
			processEmailFormat(atts);
		}
		else if(EMAIL_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			mEmailAttribList = new ArrayList<String>();
		}
		else if(EMAIL_ATTRIB.equalsIgnoreCase(localName))
		{
			processEmailAttrib(atts);
		}
		else if(SNMP_SPEC.equalsIgnoreCase(localName))
		{
			processSNMPSpec(atts);
		}
		else if(SNMP_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			mSNMPAttribList = new ArrayList<String>();
		}
		else if(SNMP_ATTRIB.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(SEVERITIES.equalsIgnoreCase(localName))
		{
			mSeveritiesList = new ArrayList<String>();
		}
		else if(SEVERITY.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else
		{
			throw new SAXException("Unrecognized element " + qName + " encountered");
		}
	}

	/**
	 * End tags do most of the work: leaf elements check their text and add it to the open list,
	 * and containers hand the finished list or object to their parent and null the working field.
	 */
	private void processEndElement(String localName, String qName) throws SAXException
	{
		if (EVENT_TYPE.equalsIgnoreCase(localName))
		{
	        //do nothing
		}
		else if(DESCRIPTION.equalsIgnoreCase(localName))
		{
			processDescription();
		}
		else if(ATTRIB_DEF.equalsIgnoreCase(localName))
		{
			// Attributes join the model here, and later elements such as IdentifierPart,
			// SignaturePart, RuleAttrib and SQLSource check names or flags against them, so those
			// must come after AttributeDef in the document.
			addAttribsToEventType();
		}
		else if(ATTRIB.equalsIgnoreCase(localName))
		{
			addAttribToList();
		}
		else if(OPERATOR_LIST.equalsIgnoreCase(localName))
		{
			addOperatorsToAttribute();
		}
		else if(OPERATOR.equalsIgnoreCase(localName))
		{
			processOperator();
		}
		else if(SQL_SOURCE.equalsIgnoreCase(localName))
		{
			addSQLSource();
		}
		else if(IDENTIFIER_LIST.equalsIgnoreCase(localName))
		{
			addIdentifiersToEventType();
		}
		else if(IDENTIFIER_PART.equalsIgnoreCase(localName))
		{
			processIdentifier();
		}
		else if(SIGNATURE.equalsIgnoreCase(localName))
		{
			addSignatureToEventType();
		}
		else if(DISPLAY_FORMAT.equalsIgnoreCase(localName))
		{
			processDisplayFormat();
		}
		else if(SIGNATURE_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			addAttribListToSignature();
		}
		else if(SIGNATURE_PART.equalsIgnoreCase(localName))
		{
			processSignaturePart();
		}
		else if(TITLE.equalsIgnoreCase(localName))
		{
			processTitle();
		}
		else if(DETAIL_UI.equalsIgnoreCase(localName))
		{
			addUISpecToEventType();
		}
		else if(UI_RENDERER.equalsIgnoreCase(localName))
		{
			addRendererToUISpec();
		}
		else if(UI_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			addAttribListToUISpec();
		}
		else if(UI_ATTRIB.equalsIgnoreCase(localName))
		{
			addUIAttribToUISpec();
		}
		else if(URL.equalsIgnoreCase(localName))
		{
			addURLLink();
		}
		else if(URL_PARAM.equalsIgnoreCase(localName))
		{
			//do nothing
		} else if (EXTERNAL_URL.equalsIgnoreCase(localName)) {
		    // ExternalURL builds its link at the end tag, once its text is known.
		    addExternalURL();
		}       
		else if(RULE_SPEC.equalsIgnoreCase(localName))
		{
			addRuleSpecToEventType();
		}
		else if(RULE_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			addAttribListToRuleSpec();
		}
		else if(UI_REGION.equalsIgnoreCase(localName))
		{
			//do nothing
		}
		else if(RULE_ATTRIB.equalsIgnoreCase(localName))
		{
			processRuleAttrib();
		}
		else if(VIEW_NAME.equalsIgnoreCase(localName))
		{
			addViewIDToRuleSpec();
		}
		else if(EMAIL_FORMAT.equalsIgnoreCase(localName))
		{
			addEmailFormatToEventType();
		}
		else if(EMAIL_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			addAttribListToEmailFormat();
		}
		else if(EMAIL_ATTRIB.equalsIgnoreCase(localName))
		{
			addAttribToEmailFormat();
		}
		else if(SNMP_SPEC.equalsIgnoreCase(localName))
		{
			addSNMPSpecToEventType();
		}
		else if(SNMP_ATTRIB_LIST.equalsIgnoreCase(localName))
		{
			addAttribListToSNMPSpec();
		}
		else if(SNMP_ATTRIB.equalsIgnoreCase(localName))
		{
			processSNMPAttrib();
		}
		else if(SEVERITIES.equalsIgnoreCase(localName))
		{
			addSeveritiesToEventType();
		}
		else if(SEVERITY.equalsIgnoreCase(localName))
		{
			addSeverityToList();
		}
		else
		{
			throw new SAXException("Unrecognized element " + qName + " encountered");
		}
				
	}
	
	private void addSeveritiesToEventType()
	{
		mEventType.addSeverities(mSeveritiesList);
		mSeveritiesList = null;
	}

	private void addAttribToEmailFormat() throws SAXException
	{
		// Guards against an EmailAttrib end with no name recorded by processEmailAttrib. The link
		// passed below is null when the attribute had no URL or ExternalURL child.
		if(mCurrentEmailAttribName == null)
		{
			throw new SAXException("Internal Error: Found empty 'Name' value for 'EmailAttrib'");
		}
		
		//add link for the current email attrib if any
		mCurrentEmailFormat.setURLLink(mCurrentEmailAttribName, mCurrentURLLink);
		//clear links
		mCurrentEmailAttribName = null;
		mCurrentURLLink = null;
	}

	private void addAttribListToEmailFormat()
	{
		mCurrentEmailFormat.setEmailAttribOrder(mEmailAttribList);
		mEmailAttribList = null;
	}

	private void addEmailFormatToEventType()
	{
		mEventType.addEmailFormat(mCurrentEmailFormat);
		mCurrentEmailFormat = null;
	}

	private void addSNMPSpecToEventType()
	{
		mEventType.addSNMPSpecification(mSNMPSpec);
		mSNMPSpec = null;
	}

	private void addAttribListToSNMPSpec()
	{
		mSNMPSpec.addSNMPAttributes(mSNMPAttribList);
		mSNMPAttribList = null;
	}

	private void addAttribListToRuleSpec()
	{
		mCurrentRuleSpec.addRuleAttributes(mRuleAttribList);
		mRuleAttribList = null;
	}

	private void addRuleSpecToEventType()
	{
		mEventType.addRuleSpecification(mCurrentRuleSpec);
		mCurrentRuleSpec = null;	
	}

	private void addExternalURL() throws SAXException
	{
		String extURL = getText();
		// A missing text throws. The link is only created when none exists yet, so if a URL child
		// already set one for this attribute, the external address is dropped.
		if(extURL != null)
		{
		    if(mCurrentURLLink == null)
			{
			    URLLink link = new URLLink(URLLinkType.EXTERNAL_LINK);
    			link.setExternalPage(extURL);
    			// The page fields are all passed as null for an external link.
    			link.setEMPage(null, null, null, null);
    			mCurrentURLLink = link;
			}
		}
		else
		{
			throw new SAXException("Internal Error: ExternalURL is null, but value is not null");
		}
	}
	
	/**
	 * Attaches the link built for this UIAttrib, or null if it had none, under its lowercased
	 * name, then clears both so the next UIAttrib starts without a link.
	 */
	private void addUIAttribToUISpec()
	{
		//add link here to uiAttribs for the current attrib if any
		mUISpec.setURLLink(mCurrentUIAttribName, mCurrentURLLink);
		//clear links
		mCurrentUIAttribName = null;
		mCurrentURLLink = null;
	}

	/**
	 * Runs at URL end after every URLParam start has filled the map; the map stays null when the
	 * URL had no parameters. The four page fields are cleared so the next URL starts fresh, but
	 * mCurrentURLLink is kept for the enclosing attribute to claim.
	 */
	private void addURLLink()
	{
		String pageName = mCurrentURLPage;
		String encodeType = mCurrentURLEncodeType;
		String pageType = mCurrentPageType;
		HashMap<String, String> params = mCurrentURLParams;
		
		mCurrentURLLink.setEMPage(pageName, encodeType, pageType, params);
		mCurrentURLPage = null;
		mCurrentURLEncodeType = null;
		mCurrentPageType = null;
		mCurrentURLParams = null;
	}

	private void addAttribListToUISpec()
	{
		mUISpec.setUIAttribOrder(mUIAttribList);
		mUIAttribList = null;
	}
	
	private void addUISpecToEventType()
	{
		mEventType.addUISpec(mUISpec);
		mUISpec = null;	
	}

	/**
	 * The title comes from its DisplayFormat child through mDisplayFormat, not from the Title
	 * element's own text.
	 */
	private void processTitle()
	{
		String title = mDisplayFormat;
		mEventType.addTitle(title);
	}

	private void addAttribListToSignature()
	{
		mSignature.addAttribList(mSignatureAttribList);
		mSignatureAttribList = null;
	}

	/**
	 * The format is taken at Signature end from the last DisplayFormat seen, then the finished
	 * signature is handed to the model.
	 */
	private void addSignatureToEventType()
	{
		mSignature.addSignatureFormat(mDisplayFormat);
		mEventType.addSignature(mSignature);
		mSignature = null;
	}

	private void addIdentifiersToEventType()
	{
		mEventType.addIdentifiers(mIdentifiers);
		mIdentifiers = null;
	}

	/**
	 * Fails only when the text is missing or exactly empty and some attribute was marked
	 * referenced; the type set at SQLSource start is stored with it and then cleared.
	 */
	private void addSQLSource() throws SAXException
	{
		String sqlSource = getText();
		
		if((sqlSource == null || EMPTY_STRING.equals(sqlSource)) &&
		   mReferencedAttrib)
		{
			throw new SAXException("'SQLSource' cannot be empty as event type has one or more referenced attributes.");
		}
		
		mEventType.addSQLSourceInfo(mSQLSourceType, sqlSource);
		mSQLSourceType = null;
	}

	private void addOperatorsToAttribute()
	{
		mCurrentAttrib.addOperators(mOperatorList);
		mOperatorList = null;
	}

	/**
	 * Adds the attribute built at its start tag, after its OperatorList child, if any, has set its
	 * operators.
	 */
	private void addAttribToList()
	{
		mAttribList.add(mCurrentAttrib);
		mCurrentAttrib = null;
	}

	private void addAttribsToEventType()
	{
		mEventType.addAttribute(mAttribList);
		mAttribList = null;
	}

	/**
	 * Checked against the model's default severities, so an invalid name aborts the parse with the
	 * rejected value in the message.
	 */
	private void addSeverityToList() throws SAXException
	{
		String severityName = getText();
		if(validSeverityName(severityName))
		{
			mSeveritiesList.add(severityName);
		}
		else
		{
			throw new SAXException("Invalid 'Severity' value:" + severityName);
		}
	}
	
	/**
	 * Types other than target_avail accept only a name that exactly matches an entry in
	 * getDefaultSeveritiesList; a name that differs only in case fails.
	 */
	private boolean validSeverityName(String severityName)
	{
		//get the names from the event type
		if(!mEventType.getName().equalsIgnoreCase(TARGET_AVAIL))
		{
			List<String> sNames = mEventType.getDefaultSeveritiesList();
			
			for(int i=0; i<sNames.size(); i++)
			{
				String name = sNames.get(i);
				if(name.equals(severityName))
				{
					return true;
				}
			}
			
			return false;
		}
		else
		{
			//for target availability any severity value is accepted
			return true;
		}
	}
	
	private void addViewIDToRuleSpec()
	{
		String uiName = getText();
		mCurrentRuleSpec.addCustomUIName(uiName);
	}

	private void addRendererToUISpec()
	{
		String renderer = getText();
		mUISpec.setUIRenderer(renderer);
	}

	/**
	 * Parts are lowercased before checking, and duplicates are found after lowercasing, so Foo and
	 * foo count as the same part.
	 */
	private void processSignaturePart() throws SAXException
	{
		String attribName = getText();
		if(attribName == null || EMPTY_STRING.equals(attribName))
		{
			throw new SAXException("Found empty value for 'SignaturePart'");
		}
		
		attribName = attribName.toLowerCase();
		if(!validSignatureValue(attribName))
		{
			throw new SAXException("Invalid 'SignaturePart' value:" + attribName);
		}
		
		if(mSignatureAttribList != null)
		{
			for(int i=0; i<mSignatureAttribList.size(); i++)
			{
				String name = mSignatureAttribList.get(i);
				if(attribName.equals(name))
				{
					throw new SAXException("Duplicate 'SignaturePart' value:" + attribName);
				}
			}
		}
		// Relies on SignatureAttributeList having opened the list at its start tag.
		mSignatureAttribList.add(attribName);
	}
	
	/**
	 * Shared by SignaturePart and by postValidation for names in display formats; it accepts
	 * defined attributes plus the two system names below.
	 */
	private boolean validSignatureValue(String attribName)
	{
		//check whether its one of the attributes
		if(mEventType.isValidAttributeName(attribName))
		{
			return true;
		}
		
		//check whether its system defined value for signature
		if("event_type".equals(attribName))
		{
			return true;
		}
		
		if(!mEventType.getTargetAware().equals(TargetAwareType.NEVER) && "sys_target_type".equals(attribName))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Besides adding the name to the rule list, applies the ApplyRulesOnChange value captured at
	 * this element's start to the attribute itself, then resets the flag so it does not carry over
	 * to the next RuleAttrib.
	 */
	private void processRuleAttrib() throws SAXException
	{
		String attribName = getText();
		if(attribName == null || EMPTY_STRING.equals(attribName))
		{
			throw new SAXException("Found empty value for 'RuleAttrib'");
		}
		
		attribName = attribName.toLowerCase();
		if(!mEventType.isValidAttributeName(attribName))
		{
			throw new SAXException("Invalid 'RuleAttrib' value:" + attribName);
		}
		
		if(mRuleAttribList != null)
		{
			for(int i=0; i<mRuleAttribList.size(); i++)
			{
				String aName = mRuleAttribList.get(i);
				if(attribName.equalsIgnoreCase(aName))
				{
					throw new SAXException("Found duplicate 'RuleAttrib' value:" + attribName);
				}
			}
		}
		
		mRuleAttribList.add(attribName);
		EventAttribute attrib = mEventType.getAttribute(attribName);
		attrib.setApplyRulesOnChange(mApplyRules);
		mApplyRules = false;
	}
	
	/**
	 * Stores the text for the enclosing Signature or Title to pick up at its own end tag.
	 */
	private void processDisplayFormat() throws SAXException
	{
		String displayName = getText();
		if(displayName == null || EMPTY_STRING.equals(displayName))
		{
			throw new SAXException("Found empty value for 'DisplayFormat'");
		}
		mDisplayFormat = displayName;
	}

	/**
	 * Runs at EmailAttrib start because the name is an XML attribute; it records the name so a
	 * nested URL or ExternalURL link can be attached when the element ends.
	 */
	private void processEmailAttrib(Attributes attribName) throws SAXException
	{
		String name = attribName.getValue(NAME);
		if(name == null || EMPTY_STRING.equals(name))
		{
			throw new SAXException("Found empty 'Name' value for 'EmailAttrib'");
		}
		
		name = name.toLowerCase();
		if(!mEventType.isValidAttributeName(name))
		{
			throw new SAXException("Invalid 'Name' value: " + name + 
					               " for 'EmailAttrib'");
		}
		
		if(mEmailAttribList != null)
		{
			for(int i=0; i<mEmailAttribList.size(); i++)
			{
				String aName = mEmailAttribList.get(i);
				if(name.equalsIgnoreCase(aName))
				{
					throw new SAXException("Found duplicate 'Name' for EmailAttrib:" + name);
				}
			}
		}
		// Kept both as the current name, for link attachment, and in the order list passed to the
		// email format.
		mCurrentEmailAttribName = name;
		mEmailAttribList.add(name);		
	}
	
	private void processEmailFormat(Attributes atts)
	{
		String custFormatClass = atts.getValue(CUSTOM_FORMAT_CLASS);
		EmailFormat emailFormat = new EmailFormat();
		// A missing or empty CustomFormatClass leaves the email format without a custom class.
		if(custFormatClass != null && !EMPTY_STRING.equals(custFormatClass))
		{
			emailFormat.setCustomClass(custFormatClass);
		}
		mCurrentEmailFormat = emailFormat;
	}
	
	private void processSNMPSpec(Attributes atts)
	{
		// OIDPrefix is passed on as read, possibly null.
		String oid = atts.getValue(SNMPOID_PREFIX);
		SNMPSpecification snmpSpec = new SNMPSpecification(oid);
		mSNMPSpec = snmpSpec;
	}
	
	private void processSNMPAttrib() throws SAXException
	{
		String attribName = getText();
		if(attribName == null || EMPTY_STRING.equals(attribName))
		{
			throw new SAXException("Found empty value for 'SNMPAttrib'");
		}
		
		attribName = attribName.toLowerCase();
		// Unlike the other lists, SNMP attributes may also be system attribute names accepted by
		// EventHeader.
		if(!mEventType.isValidAttributeName(attribName) &&
		   !EventHeader.isValidSysAttribName(attribName))
		{
			throw new SAXException("Invalid 'SNMPAttrib' value:" + attribName);
		}
		
		if(mSNMPAttribList != null)
		{
			for(int i=0; i<mSNMPAttribList.size(); i++)
			{
				String aName = mSNMPAttribList.get(i);
				if(attribName.equalsIgnoreCase(aName))
				{
					throw new SAXException("Found duplicate 'SNMPAttrib' value:" + attribName);
				}
			}
		}
		mSNMPAttribList.add(attribName);
	}
	
	private void processRuleSpec(Attributes atts)
	{
		RuleSpecification ruleSpec = new RuleSpecification();
		mCurrentRuleSpec = ruleSpec;
	}
	
	private void handleApplyRulesOnChange(Attributes atts)
	{
	    // Boolean.parseBoolean gives true only for "true" in any case, so a value such as "yes"
	    // gives false, as do a missing or empty attribute.
	    String ruleOption = atts.getValue(APPLY_RULES_CHANGE);
	    if((ruleOption == null) || (ruleOption.equals("")))
		{
		    mApplyRules=false;
		}
	    else
		{
		    mApplyRules = Boolean.parseBoolean(ruleOption);
		}	    
	}
	
	private void processUISpec(Attributes atts)
	{
		String type = atts.getValue(TYPE);
	
		// Type must exactly match a UISpecType constant name, otherwise valueOf throws.
		mUISpec = new DetailUI(UISpecType.valueOf(type));	
	}
	
	private void processUIAttrib(Attributes atts) throws SAXException
	{
		String name = atts.getValue(NAME);
		if(name == null || EMPTY_STRING.equals(name))
		{
			throw new SAXException("Found empty 'Name' value for 'UIAttrib':");
		}
		
		// Lowercased and checked like EmailAttrib names; the current name waits for any nested URL
		// or ExternalURL link until the UIAttrib end.
		name = name.toLowerCase();
		if(!mEventType.isValidAttributeName(name))
		{
			throw new SAXException("Invalid 'Name' value: " + name + 
					               " for 'UIAttrib'");
		}
		
		if(mUIAttribList != null)
		{
			for(int i=0; i<mUIAttribList.size(); i++)
			{
				String aName = mUIAttribList.get(i);
				if(name.equalsIgnoreCase(aName))
				{
					throw new SAXException("Found duplicate 'Name' for UIAttrib:" + name);
				}
			}
		}
		mCurrentUIAttribName = name;
		mUIAttribList.add(name);
	}
	
	private void processURL(Attributes atts) throws SAXException
	{
		String pageName = atts.getValue(PAGE_NAME);
		String encodeType = atts.getValue(ENCODE_TYPE);
		String pageType = atts.getValue(PAGE_TYPE);

		// Without PageType, both PageName and EncodeType must be non-empty.
		if (pageType == null) {
		    if((pageName == null || "".equals(pageName)) ||
		       (encodeType == null || "".equals(encodeType))
		      )
		    {
		        throw new SAXException("Found empty 'PageName' or 'EncodeType' value for 'URL'");
		    }
		} else {
		    // With PageType present, the checks below throw whenever PageName or EncodeType is
		    // non-null, so a valid URL then carries PageType alone. For example, PageType,
		    // PageName and EncodeType all set pass the pairing test and fail on the last check.
		    boolean nulls = (pageName == null && encodeType == null);
		    
		    if(nulls) {
		        if(pageType == null || "".equals(pageType)) {
		            throw new SAXException("Found empty 'PageType' value for 'URL'");
		        }
		    } else {
		        if (((pageName != null || "".equals(pageName)) &&
		            (encodeType == null || "".equals(encodeType))) ||
		            ((pageName == null || "".equals(pageName)) &&
		            (encodeType != null || "".equals(encodeType)))
		           )
		        {
		            throw new SAXException("Both 'PageName' and 'EncodeType' value should be set for 'URL'");
		        } else {
		            if ((pageName != null || encodeType != null) && pageType != null)
		            {
		                throw new SAXException("Both {'PageName', 'EncodeType'} and 'PageType' cannot be used for 'URL'");    
		            }    
		        }
		    }
		}
			
		// The link starts as an EM_PAGE_LINK; its page fields are applied at URL end by
		// addURLLink.
		URLLink link = new URLLink(URLLinkType.EM_PAGE_LINK);
		mCurrentURLLink = link;
		mCurrentURLPage = pageName;
		mCurrentURLEncodeType = encodeType;
		mCurrentPageType = pageType;
	}

	private void processURLParam(Attributes atts)
	{
		String name = atts.getValue(NAME);
		String value = atts.getValue(VALUE);
		if(mCurrentURLParams == null)
		{
			mCurrentURLParams = new HashMap<String, String>();
		}
		
		// Keyed by Name, so a repeated Name keeps the later Value.
		mCurrentURLParams.put(name, value);
	}

	private void processSignature(Attributes atts)
	{
		EventSignature sig = new EventSignature();
		mSignature = sig;
	}
	
	private void processSQLSource(Attributes atts) throws SAXException
	{
		String type = atts.getValue(TYPE);
		// A missing Type is allowed and stored as null; only an explicitly empty one fails.
		if("".equals(type))
		{
			throw new SAXException("'Type' is empty for SQLSource.");
		}
		mSQLSourceType = type;
	}
	
	private void processOperator() throws SAXException
	{
		String opr = getText();
		if(opr == null || EMPTY_STRING.equals(opr))
		{
			throw new SAXException("Found empty 'Operator'.");
		}
		
		if(mOperatorList != null)
		{
			for(int i=0; i<mOperatorList.size(); i++)
			{
				String op = mOperatorList.get(i);
				// The duplicate check is exact and case-sensitive, and operators are not
				// lowercased like attribute names.
				if(opr.equals(op))
				{
					throw new SAXException("Found duplicate 'Operator':" + opr);
				}
			}
		}
		mOperatorList.add(opr);
	}

	/**
	 * Identifiers must name defined, non-referenced attributes; getAttribute is only called after
	 * isValidAttributeName has passed.
	 */
	private void processIdentifier() throws SAXException
	{
		String attribName = getText();
		if(attribName == null || EMPTY_STRING.equals(attribName))
		{
			throw new SAXException("Found empty attribute name in 'IdentifierPart'.");
		}
		
		attribName = attribName.toLowerCase();
		if(!mEventType.isValidAttributeName(attribName))
		{
			throw new SAXException("Undefined Attribute name: '" + attribName +
			   					   "' used in Identifier list."	);
		}
	
		if(mEventType.getAttribute(attribName).isReferenced())
		{
			throw new SAXException("Referenced attribute '" + attribName + "' cannot be in Identifier list.");
		}
		
		if(mIdentifiers != null)
		{
			for(int i=0; i<mIdentifiers.size(); i++)
			{
				String name = mIdentifiers.get(i);
				if(attribName.equals(name))
				{
					throw new SAXException("Duplicate 'IdentifierPart' value:'" + attribName + "'");
				}
			}
		}
		mIdentifiers.add(attribName);
	}
	
	private void processDescription()
	{
		String desc = getText();
		mEventType.addDescription(desc);
	}
	
	/**
	 * Builds the attribute at its start tag from XML attributes; its operators are added later, at
	 * the OperatorList end.
	 */
	private void processAttrib(Attributes atts) throws SAXException
	{
		String name = atts.getValue(NAME);
		if(name == null || EMPTY_STRING.equals(name))
		{
			throw new SAXException("Found empty 'Name' for attribute.");
		}

		// Lowercased before all checks and stored that way, so every later reference is lowercased
		// before lookup as well.
		name = name.toLowerCase();
		if(name.startsWith(SYSTEM_ATTRIB_NAME_PREFIX))
		{
			throw new SAXException("Attribute name cannot start with 'sys_'");
		}
		
		if(name.equals("target_guid") ||
		   name.equals("event_type"))
		{
			throw new SAXException("Cannot use system attribute name for event type attribute definition.");
		}
		
		if(mAttribList != null)
		{
			for(int i=0; i<mAttribList.size(); i++)
			{
				EventAttribute attrib = mAttribList.get(i);
				if( name.equals(attrib.getName()))
				{
					throw new SAXException("Found duplicate 'Name' for attribute: " + name);
				}
			}
		}
		
		String dataType = atts.getValue(DATATYPE);
		// A missing DataType passes this test as null, then matches no enum name and fails with
		// the invalid-value message.
		if(EMPTY_STRING.equals(dataType))
		{
			throw new SAXException("Found empty 'DataType' for attribute: " + name);
		}
		
		boolean validDataType = false;
		AttributeDataType attribDataType = null;
		AttributeDataType[] types = AttributeDataType.values();
		// Matching against the enum constant names is case-sensitive.
		for(int i=0; i<types.length; i++)
		{
			if(types[i].name().equals(dataType))
			{
				validDataType = true;
				attribDataType = types[i];
				break;
			}
		}
		if(!validDataType)
		{
			throw new SAXException("Found invalid 'DataType' value: " + dataType + " for attribute: " + name);
		}
		
		boolean isReferenced = Boolean.parseBoolean(atts.getValue(REFERENCED));
		if(isReferenced)
		{
			mReferencedAttrib = true;
		}
		
		String label = atts.getValue(LABEL);
		String nlsID = atts.getValue(NLSID);
		boolean valTranslatable = Boolean.parseBoolean(atts.getValue(VALUE_TRANSLATABLE));
		// isValueTranslatable may be true only on STRING attributes.
		if(valTranslatable && !AttributeDataType.STRING.equals(attribDataType))
		{
			throw new SAXException(
					"Invalid attribute definition for '" + name + "'. The attribute data type should be STRING for the '" +
					VALUE_TRANSLATABLE
					+ "' to be TRUE. ");
		}
		mCurrentAttrib = new EventAttribute(name, AttributeType.TYPE_SPECIFIC,
										    AttributeDataType.valueOf(dataType), nlsID,
										    label, valTranslatable, isReferenced);
	}
	
	private void processEventType(Attributes atts) throws SAXException
	{
		double version = 0.0;
		// Name and Label are required, while NLSID, EventSource and ResourceBundle may be null.
		String name = atts.getValue(NAME);

		if(name == null || EMPTY_STRING.equals(name))
		{
			throw new SAXException("Found empty event type 'Name'.");
		}
		
		String label = atts.getValue(LABEL);

		if(label == null || EMPTY_STRING.equals(label))
		{
			throw new SAXException("Found empty 'Label' for event type: " + name);
		}
		
		String nlsID = atts.getValue(NLSID);
		String targetAware = atts.getValue(TARGET_AWARE);
		boolean isTransient = Boolean.parseBoolean(atts.getValue(TRANSIENT));		
		boolean isViewable = Boolean.parseBoolean(atts.getValue(VIEWABLE));
		String sourceObjType = atts.getValue(SOURCE_OBJ_TYPE);

		// Only an explicitly empty SourceObjectType fails; a missing one passes as null.
		if("".equals(sourceObjType))
		{
			throw new SAXException("Found empty 'SourceObjectType' for event type: " + name);
		}
		
		String eventSource = atts.getValue(EVENT_SOURCE);
		boolean useSeparateStore = Boolean.parseBoolean(atts.getValue(USE_SEPARATE_STORE));
		String resourceBundle = atts.getValue(RESOURCE_BUNDLE);
	
		boolean rejectInBlackOut = Boolean.parseBoolean(atts.getValue(REJECT_IN_BLACKOUT));
		
		String strVersion = atts.getValue(VERSION); 
		if(strVersion == null || strVersion.equals(""))
		{
			throw new SAXException("Found empty 'Version' for event type: " + name);
		}
		else
		{
			// Version must parse as a decimal number such as 1.0.
			version = Double.parseDouble(strVersion);
		}
			
		// The name is stored lowercased, and TargetAware must match a TargetAwareType constant
		// name exactly.
		mEventType = new EventType(name.toLowerCase(), label, nlsID,
								   TargetAwareType.valueOf(targetAware),
								   sourceObjType, eventSource,
								   isTransient, isViewable,
								   resourceBundle, useSeparateStore,
								   rejectInBlackOut, version);
	}
	
	public static void showUsage()
	{
		System.out.println("Usage: emutil register eventtype <XML Filename> <Output Directory> <MIB Directory> [prompt]");
	}
	
	/**
	 * Command-line entry. It checks arguments and paths, parses and checks the definition, then
	 * writes a DDL script unless the type is transient, a PL/SQL script always, and a MIB file
	 * when an SNMP specification exists. Every failure prints a message and exits with status 1.
	 */
	public static void main(String[] args)
	{
		EventTypeParserHandler handler = new EventTypeParserHandler();
		InputStream instanceStream = null;
		BufferedWriter out = null;
		EventType eType = null;
		boolean promptAction = false;
		
		// Takes three required arguments and an optional fourth; any fourth value other than
		// "prompt" is accepted and ignored.
		if(args.length < 3 || args.length > 4)
		{
			System.out.println("Invalid program arguments.");
			showUsage();
			System.exit(1);
		}
		
		String inputFileName = args[0];
		String outputDir = args[1];
		String mibDir = args[2];
		if(args.length == 4 && args[3].equals("prompt"))
		{
			promptAction = true;
		}
		
		File inputFile = null;
		long crcValue = 0;
		StringBuffer xmlBuff = new StringBuffer();
			
		try
		{
			inputFile = new File(inputFileName);
			if(!inputFile.isFile())
			{
				System.out.println("Specified input xml file does not exists - " + inputFileName);
				System.exit(1);
			}
						
			if(!inputFile.canRead())
			{
				System.out.println("Failed to read the specified input xml - " + inputFileName);
				System.exit(1);
			}
			
			instanceStream = new FileInputStream(inputFile);
		}
		catch(FileNotFoundException fe)
		{
			System.out.println("Unable to read the specified input xml file - " + inputFileName);
			System.exit(1);
		}
		
		File dir = new File(outputDir);
		if(!dir.isDirectory())
		{
			System.out.println("The specified output directory is invalid or does not exist - " + outputDir);
			System.exit(1);
		}
		
		dir = new File(mibDir);
		if(!dir.isDirectory())
		{
			System.out.println("The specified mib directory is invalid or does not exist - " + mibDir);
			System.exit(1);
		}
		
		try
		{
			handler.init();
			System.out.println("Parsing input xml file:" + inputFile);
			// The parse consumes the stream, so it is closed and the file is opened again below to
			// capture its raw text for the PL/SQL script.
			eType = handler.parse(instanceStream);
			instanceStream.close();
			handler.postValidation(eType);

			//now get the xml from file into the buffer
			instanceStream = new FileInputStream(inputFile);
			int maxLimit = 1024;
			int numOfChar = 0;
			byte []chr = new byte[maxLimit];
			ByteArrayOutputStream xmlBytes = new ByteArrayOutputStream();
			
			// Copies the file in 1024-byte chunks until read returns -1 at end of file.
			while((numOfChar = instanceStream.read(chr,0,maxLimit)) > 0)
			{
				xmlBytes.write(chr,0,numOfChar);
			}
			instanceStream.close();
			// The bytes are decoded with the platform default charset.
			xmlBuff.append(new String(xmlBytes.toByteArray()));
			System.out.println("Done.");
		}
		catch(EventTypeParseException pe)
		{
			ExceptionMessage msg = pe.getExceptionMessage();
			if(msg != null)
			{
				System.out.println(msg.getMessage());
			}
			Throwable cause = pe.getCause();
			if(cause != null)
			{
				System.out.println("Cause: " + cause.getMessage());
			}
			System.out.println("Exception Stacktrace:");
			pe.printStackTrace(System.out);
			System.exit(1);
		}
		catch(IOException ie)
		{
			System.out.println("Failed to parse input xml file. " + ie.getMessage());
			ie.printStackTrace(System.out);
			System.exit(1);
		}

		String fSep = System.getProperty("file.separator");
		ScriptGenerator gen = new ScriptGenerator(eType);
		gen.generateComments(true);
		String ddlFileName = null;
		//now generate table/view ddl file
		if(!eType.isTransient())
		{
			// A separate store gives <name>_table.sql, and common storage gives <name>_view.sql,
			// both in the output directory.
			if(eType.useSeparateStore())
			{
				ddlFileName = eType.getName() + "_table.sql";
			}
			else
			{
				ddlFileName = eType.getName() + "_view.sql";
			}
			
			ddlFileName = outputDir + fSep + ddlFileName;
			System.out.println("Generating file: " + ddlFileName);
			try
			{
				out = new BufferedWriter(new FileWriter(ddlFileName));
				//write header information
				gen.generateFileHeader(out);
				//generate ddl for view/table
				gen.generateDDLScript(out);
				out.close();
				System.out.println("Done.");
			}
			catch(IOException ie)
			{
				try
				{
					// On failure the partly written DDL file is closed and deleted before exiting.
					if(out != null)
					{
						out.close();
					}
					File f = new File(ddlFileName);
					if(f.exists())
					{
						f.delete();
					}
				}
				catch(IOException e)
				{}

				System.out.println("Failed to generate file: " + ddlFileName);
				System.out.println("Error: " + ie.getMessage());
				System.exit(1);
			}
			catch(EventTypeParseException pe)
			{
				try
				{
					if(out != null)
					{
						out.close();
					}
					File f = new File(ddlFileName);
					if(f.exists())
					{
						f.delete();
					}
				}
				catch(IOException e)
				{}

				System.out.println("Failed to generate file: " + ddlFileName);
				System.out.println("Error: " + pe.getMessage());
				System.exit(1);
			}
		}
		
		//now generate plsql script file
		String dmlFileName = eType.getName() + ".sql";
		// Written for every type, transient or not, and embeds the full XML text captured above.
		dmlFileName = outputDir + fSep + dmlFileName;
		System.out.println("Generating file: " + dmlFileName);
		try
		{
			out = new BufferedWriter(new FileWriter(dmlFileName));
			//write header information
			gen.generateFileHeader(out);
			//generate plsql script
			gen.generatePLSQLScript(out, xmlBuff.toString());
			//write the terminator
			gen.generateEndTerminator(out);
			out.close();
			System.out.println("Done.");
		}
		catch(EventTypeParseException pe)
		{
			try
			{
				// A failure here also removes the DDL file written earlier, so a failed run does
				// not leave earlier outputs behind.
				if(out != null)
				{
					out.close();
				}
				File f;
				if(ddlFileName != null)
				{
					f = new File(ddlFileName);
					if(f.exists())
					{
						f.delete();
					}
				}
				
				f = new File(dmlFileName);
				if(f.exists())
				{
					f.delete();
				}
			}
			catch(IOException e)
			{}

			System.out.println("Failed to generate file: " + dmlFileName);
			System.out.println("Error: " + pe.getMessage());
			System.exit(1);
		}
		catch(IOException ie)
		{
			try
			{
				if(out != null)
				{
					out.close();
				}
				File f;
				if(ddlFileName != null)
				{
					f = new File(ddlFileName);
					if(f.exists())
					{
						f.delete();
					}
				}
				
				f = new File(dmlFileName);
				if(f.exists())
				{
					f.delete();
				}
			}
			catch(IOException e)
			{}

			System.out.println("Failed to generate file: " + dmlFileName);
			System.out.println("Error: " + ie.getMessage());
			System.exit(1);
		}
		

		//now generate mib file
		if(eType.hasSNMPSpecDefined())
		{
			String mibFileName = eType.getName() + ".mib";
			// The MIB file goes to the MIB directory rather than to the output directory.
			mibFileName = mibDir + fSep + mibFileName;
			System.out.println("Generating file: " + mibFileName);
			try
			{
				out = new BufferedWriter(new FileWriter(mibFileName));
				out.write(MibGenerator.generateMib(eType));
				out.close();
				System.out.println("Done.");
			}
			catch(IOException ie)
			{			
				try
				{
					// Cleanup removes the MIB file and both scripts written earlier.
					out.close();
					File f;
					if(ddlFileName != null)
					{
						f = new File(ddlFileName);
						if(f.exists())
						{
							f.delete();
						}
					}
					
					f = new File(dmlFileName);
					if(f.exists())
					{
						f.delete();
					}
					
					f = new File(mibFileName);
					if(f.exists())
					{
						f.delete();
					}
				}
				catch(IOException e)
				{}

				System.out.println("Failed to generate file: " + mibFileName);
				System.out.println("Error: " + ie.getMessage());
				System.exit(1);
			}
		}
		
		// With the prompt argument, prints the follow-up steps once all files are written.
		if(promptAction)
		{
			System.out.println("Post actions:");
			System.out.println("1. Execute the generated scripts to register the event type:" + eType.getName());
			System.out.println("2. Rename the definition file to:" + eType.getName() + ".xml");
			System.out.println("3. Copy the definition file to $ORACLE_HOME/<vob name>/sysman/webapps/em/WEB-INF/config/events directory.");
		}
	}
}
