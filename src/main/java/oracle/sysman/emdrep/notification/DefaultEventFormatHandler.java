/*
 * Builds the content that notification delivery sends for an event. It produces a Java message
 * object, email and pager subject and body, OS command environment variables, an SNMP trap
 * variable list, and the name of a PL/SQL handler procedure. getEventAttrNVPair is the shared
 * step: it walks the event type's attribute metadata, formats dates in the event's display time
 * zone, and localizes translatable and system attributes through cached resource bundles. It then
 * appends rule, method, custom-attribute and corrective-action job values, and the OS command and
 * SNMP builders both start from that map. When an event carries a corrective-action execution id,
 * getCAJobDetails calls a repository procedure over the given JDBC connection and unpacks the
 * returned structure, which email and pager bodies receive through getCANotificationMessage.
 * Resource bundles are cached in one static map shared by all instances and accessed only while
 * synchronized on it.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventContextValue;
import oracle.sysman.core.model.events.evtmodel.EventHeader;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventResolutionState;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.SNMPSpecification;
import oracle.sysman.core.model.events.rules.email.BaseFormat;
import oracle.sysman.core.model.events.rules.email.ContentGenerator;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.EventImpact;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventSeverity;
import oracle.sysman.emSDK.events.metadata.EventUrgency;
import oracle.sysman.emSDK.events.metadata.ITILType;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.emSDK.notification.AlertCANotificationMessage;
import oracle.sysman.emSDK.notification.EventNotificationMessage;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/* 
 * Default handler to implement formatting details event details. The framework calls 
 * these routines to format event details in SNMP/Email/JAVA/PLSQL/OS Commands
 */



public class DefaultEventFormatHandler 
{
	//String constants
	private static final String DEFAULT_PLSQL_FORMAT_HANDLER = "EMD_NOTIFICATION.FORMAT_AND_CALL_PROC";
	static final Log4jLogger s_log = Log4jLogger.getLogger(DefaultEventFormatHandler.class);
	
	/**
	 * Captured once at class load, so bundles are always loaded in this locale even if the JVM
	 * default changes later; the date formatters instead read Locale.getDefault() on every call.
	 */
	private static Locale s_locale = Locale.getDefault();
	/**
	 * Cache of loaded bundles keyed by bundle base name, shared by every instance;
	 * getFormattedMessage reads and fills it only inside a synchronized block on the map, since
	 * HashMap is not thread safe. Bundles that fail to load are never stored here.
	 */
	private static HashMap<String, ResourceBundle> s_resBundles = new HashMap<String, ResourceBundle>();
	
	/**
	 * Appended to the SNMP specification's OID prefix to form the trap OID, e.g. prefix P gives
	 * P.2, while the variable bindings are numbered under P.1.1.
	 */
	private static final String SNMP_TRAP_OID_ELEMENT = ".2"; 
	
	public DefaultEventFormatHandler()
	{}

  /*
   * get the java objects used to send notification to javaapps
   */
	public JavaContent getJavaContents(Notification n, 
			                               Connection conn,
			                               ServletContext ctxt,
			                               boolean is102Device) throws NoContentsException,	
			                               EventMetadataUnavailableException, 
			                               EventOperationFailedException
  {
	  JavaContent jc = new JavaContent();
	  DetailedEvent e = n.getEvent();
	  
	  
	  NotificationContentDetails jcd = new NotificationContentDetails();
	  // The message carries the device and rule names, owners and GUIDs in string form, together
	  // with the event itself.
	  EventNotificationMessage enm = new EventNotificationMessageImpl(n.getDeviceName(),
			                       n.getDeviceOwner(),
	                           n.getDeviceGUID().stringValue(),
	                           n.getRuleName(), 
	                           n.getRuleOwner(),
	                           n.getRuleGUID().stringValue(),
	                           n.getEvent());
	  
	  jc.setEventNotificationMessage(enm);
	  return jc;	  
  }
	        
  
  /*
   * get the email object used to send an email
   */
  public EmailContent getEmailContents(Notification n, 
                                       int emailFormat,
                                       Connection conn,
                                       ServletContext ctxt
  		                                )  throws NoContentsException,	
                                        EventMetadataUnavailableException, 
                                        EventOperationFailedException
  {
    EmailContent ec = new EmailContent();
    
  /* ---------------------
    Content generation starts here
    ----------------------- */
    
    /*
     * Create the subject and body contents for the link. Subject and 
     * body are derived from the event/rules information.
     */
    String format = (emailFormat == 1) ? BaseFormat.LONG : BaseFormat.SHORT;
    // An emailFormat of 1 selects the long format and any other value the short one; the same
    // format is used for subject and body so the two match.
    String sub = ContentGenerator.getSubject(
                                             format,
                                             n.getEvent(),
                                             n.getRuleName(),
                                             n.getRuleOwner(),
                                             n.getRepeatCount()).toString();
                                        
    NotificationContentDetails ncd = new NotificationContentDetails();
    // A non-empty sys_ca_execution_id marks an event raised for a corrective action; only then is
    // the repository queried. The returned message object is discarded here, because what matters
    // is that the call fills ncd, which getBody receives; otherwise ncd stays empty.
    String exId = n.getEvent().getAllAttributesStrValues().get("sys_ca_execution_id");
    if (exId != null && exId.length() > 0)
    {
      // If this is a CA event, populate the ncd with execution details
      getCANotificationMessage(n, ncd, conn, ctxt);
    }
 
    // Must run after the corrective action lookup because ncd is read here; the connection and
    // servlet context are passed straight through to the generator.
    String body = ContentGenerator.getBody(
                                            format,
                                            n.getEvent(),
                                            n.getRuleName(), 
                                            n.getRuleOwner(), 
                                            n.getRepeatCount(),                                              
                                            ncd,
                                            ctxt,
                                            conn).toString();
    ec.setEmailSubject(sub);
    ec.setEmailBody(body);
    return ec;
    }
  
  /*
   * Get the pager object used by the framework to send a page
   */
  public PagerContent getPagerContents(Notification n, Connection conn, 
		                                   ServletContext ctxt) 
		               throws NoContentsException, EventMetadataUnavailableException,
		               EventOperationFailedException 
  {
    // Pagers always get the short format for both subject and body, whatever email format is
    // configured elsewhere.
    PagerContent pc = new PagerContent();
    
    //Generate the subject
    String sub = ContentGenerator.getSubject(BaseFormat.SHORT, 
  		                                       n.getEvent(),
                                             n.getRuleName(),
                                             n.getRuleOwner(),
                                             n.getRepeatCount()).toString();
    NotificationContentDetails ncd = new NotificationContentDetails();
    // Same corrective action check as the email path; a failing repository call surfaces as
    // NoContentsException, so no pager content is produced in that case.
    String exId = n.getEvent().getAllAttributesStrValues().get("sys_ca_execution_id");
    if (exId != null && exId.length() > 0)
    {
      // If this is a CA event, populate the ncd with execution details
      getCANotificationMessage(n, ncd, conn, ctxt);
    }
    
    //Generate the pager body in the short format
    String body = ContentGenerator.getBody(BaseFormat.SHORT,
              n.getEvent(), n.getRuleName(), n.getRuleOwner(),
              n.getRepeatCount(), ncd, ctxt, conn).toString();
    
    pc.setPagerSubject(sub);
    pc.setPagerBody(body);
    
    return pc;
  }

  /*
   * Get the name of the PLSQL handler used by the framework to call procedures
   */
  public String getPLSQLHandler() 
  {
    // Constant procedure name the framework invokes for PL/SQL notification methods; it does not
    // depend on the event.
    return DEFAULT_PLSQL_FORMAT_HANDLER;
  }
    
  /*
   * Get the object having details used in executing os commands
   */ 
  public OSCommandContent getOSCommandContents(Notification n, 
                                               Connection conn,
                                               ServletContext ctxt)  
    throws NoContentsException,	EventMetadataUnavailableException, 
           EventOperationFailedException
  {
    OSCommandContent oc = new OSCommandContent();
    
    
     
    //Get the list of env varibales
    ArrayList<String> envVars = getEnvVarsFromEvent(n, conn, ctxt);
    //If there are targets, get the target details also
    List<Target> targets = n.getEvent().getTargets();
    // Targets are numbered from 1, so two targets add TARGET_NAME1, TARGET_TYPE1, TARGET_NAME2 and
    // TARGET_TYPE2 after the attribute entries; the type is the display label from
    // getTargetTypeLabel.
    if (targets != null && targets.size() > 0)
    {
  	  
      String targetTypeDisplay = null;
      
  	  for (int i=0; i < targets.size(); i++)
  	  {
        envVars.add("TARGET_NAME" + (i+1) + 
                    "=" + targets.get(i).getTargetName());
        
        envVars.add("TARGET_TYPE" + (i+1) +
     		              "=" + targets.get(i).getTargetTypeLabel());
      }
    }

  	//Put all of the variables in an array and return
 	  String[] envVarArr = new String[envVars.size()];
 	  // toArray fills the pre-sized array in list order: event attributes first, then rule and
 	  // method values, custom attributes, any job details and finally the target entries.
 	  envVarArr = envVars.toArray(envVarArr);
 	  oc.setEnvVariables(envVarArr);
 	  return oc;
  }
    
  /*
   * Get the SNMP object having the details of SNMP attributs
   */
  public SNMPContent getSNMPContents(Notification n,  
                                     Connection conn,
                                     ServletContext ctxt,
                                     boolean send102Trap
                                     )  
      throws NoContentsException, EventMetadataUnavailableException,
             EventOperationFailedException
  {
    SNMPContent sc = new SNMPContent();
    ArrayList<ContentItem> items = new ArrayList<ContentItem>();
    
    DetailedEvent event = n.getEvent();
    
    // Attributes are resolved and localized up front, so each variable binding below is a plain
    // lookup in this map.
    Map<String, String> evtAttrs = getEventAttrNVPair(n, conn, ctxt);
    
    // With several targets, the single-valued sys_target_name and sys_target_type entries are
    // replaced by comma-separated lists in target order, e.g. "A, B" for two names. With one
    // target the map keeps the event's own values.
    if (event.getTargetCount() > 1)
    {
      List<Target> targets = event.getTargets();
      
      StringBuffer tnames = new StringBuffer();
      StringBuffer ttypes = new StringBuffer();
      for (int t=0; t < targets.size(); t++)
      {
        if (t > 0)
        {
          tnames.append(", ");
          ttypes.append(", ");
        }
        
        tnames.append(targets.get(t).getTargetName());
        ttypes.append(targets.get(t).getTargetTypeLabel());
      }
      
      evtAttrs.put("sys_target_name", tnames.toString());
      evtAttrs.put("sys_target_type", ttypes.toString());
    }
        
    /*
     * Get the event type metadata and its SNMP specification
     */
    EventMetadataManager eventMetaDataManager = EventMetadataManager.getInstance();      
    // The event type's metadata supplies both the SNMP specification and the type's display label
    // used for binding 5.
    EventType eventType = eventMetaDataManager.getEventType(event.getEventType());
    SNMPSpecification spec = eventType.getSNMPSpecification();
    
    // Event types without an SNMP specification make the method return null rather than an empty
    // SNMPContent.
    if (spec == null)
    {
      if (s_log.isDebugEnabled())
        s_log.debug("SNMP not defined for this event type, ignoring...");
      return null;
    }
    
    String oidPrefix = spec.getOIDPrefix();
    String trapOID = oidPrefix + SNMP_TRAP_OID_ELEMENT;

    /*
     * Bind the first five sys attributes. We know the suffix and the
     * values already...
     */
    //Rule Name
    items.add(new ContentItem(oidPrefix + ".1.1." + "1",
                              evtAttrs.get("RULE_NAME"), 
                              null));
    //Rule Owner
    items.add(new ContentItem(oidPrefix + ".1.1." + "2",
                              evtAttrs.get("RULE_OWNER"), 
                              null));
    //Method Name
    items.add(new ContentItem(oidPrefix + ".1.1." + "3",
                              evtAttrs.get("METHOD_NAME"), 
                              null));
    //Method Owner
    items.add(new ContentItem(oidPrefix + ".1.1." + "4",
                              evtAttrs.get("METHOD_OWNER"), 
                              null));
    
    //For EventType - we will get the deafult label for this in the current locale
    items.add(new ContentItem(oidPrefix + ".1.1." + "5",
                              eventType.getLabel(), 
                              null));

    // Now do all the sys attributes from ID=6..n
    for (MibGenerator.SysAttribute sysattr: MibGenerator.SysAttribute.values())
    {
      // Positions 1 to 5 were bound explicitly above, so only system attributes ordered after 5
      // come from the enum. A missing value is sent as an empty string so that every expected
      // variable is still present in the trap.
      if (sysattr.getOrder() > 5)
      {
        // The enum supplies the suffix appended to the prefix; the number after its last dot is
        // what OidComparator sorts on.
        String oid = oidPrefix + sysattr.getOIDSuffix();
        String value = evtAttrs.get(sysattr.getName());
        items.add(new ContentItem(oid, value == null ? "" : value, null));
      }        
    }

    // Finally, add all the type attributes that
    // are part of this trap..
    List<String> typeAttribs = spec.getSNMPAttribNameList();
    Iterator<String> sit = typeAttribs.iterator();
    while(sit.hasNext())
    {
      String attribName = sit.next();
      String value = evtAttrs.get(attribName);
      
      // Only type attributes whose metadata defines a non-empty SNMP OID are bound. Unlike system
      // attributes, that OID is used whole, without the prefix, and missing values again become
      // empty strings.
      EventAttribute typeAttrib = eventType.getAttribute(attribName);
      
      if (typeAttrib.getSNMPOID() != null && 
          !typeAttrib.getSNMPOID().isEmpty())
      {
        items.add(new ContentItem(typeAttrib.getSNMPOID(), 
                  value == null ? "" : value, null));
      }
    }
                                
    /**
     * Sort the content items in OID order
     */
    Collections.sort(items, OidComparator);

    // Now simply populate the SNMPContent and send it back
    sc.setSnmpTrapOID(trapOID);
    // Items were sorted just above; the target uptime is set to the fixed value 1.
    sc.setTargetUptime(1);
    // Items go out ascending by the number after the last dot, e.g. P.1.1.2 before P.1.1.10, which
    // a plain string sort would reverse.
    sc.setItems(items);
    
    return sc;
  }
  
  /*
   * Get the formatted key values
   */
  protected ArrayList<ColumnInfo> getKeys(DetailedEvent e) 
                  throws EventMetadataUnavailableException,
                  EventOperationFailedException
  {
      ArrayList<ColumnInfo> keys = new ArrayList<ColumnInfo>();
      
      String key = null;
      String keyValue = null;
      ColumnInfo ci = null;
      
      // num_keys is stored as a string; absent or blank means zero keys and an empty list, while a
      // non-numeric value makes parseInt throw NumberFormatException.
      String numKeysStr = e.getAttribStrValueOf("num_keys");
      int numKeys = 0;
  	  if (numKeysStr != null && numKeysStr.trim().length() > 0)
  		  numKeys = Integer.parseInt(numKeysStr.trim());

	    // Key parts are numbered from 1: with num_keys 2 it reads key_column_1 with
	    // key_value_part_1 and then key_column_2 with key_value_part_2, taking the column
	    // attribute's label as the name and leaving the NLS id null.
	    for (int i = 1; i <= numKeys; i++)
  	  {
  		  
	      key = e.getAttribLabelOf("key_column_" + i);
	      keyValue =  e.getAttribStrValueOf("key_value_part_" + i);
	      
        ci = new ColumnInfo(key, null, keyValue);
        keys.add(ci);
	    }
	    
	    return keys;
  }
  
  /*
   *Get the event contexts for the given event. The event context values 
   * are in default locale
   */
  protected ArrayList<ColumnInfo> getEventContexts(DetailedEvent e) 
                       throws EventMetadataUnavailableException
  {
    ArrayList<ColumnInfo> ectxt = new ArrayList<ColumnInfo>();
    // Entries come out in the map's insertion order, since LinkedHashMap iterates that way.
    LinkedHashMap eventCtxt = e.getContextValue();
    
    Iterator it = eventCtxt.keySet().iterator();
    String name = null;
    EventContextValue ecv = null;
    String value = null;
    
    ColumnInfo ci = null;
    
    while(it.hasNext())
    {
      name = (String)it.next();
      String nameNLSId = null;
      ecv = (EventContextValue)eventCtxt.get(name);
      
      // Only STRING contexts keep their text; every other data type is rendered through
      // String.valueOf of the numeric value.
      if(ecv.getDataType() == AttributeDataType.STRING)
      {
        value = ecv.getStringValue();
      }
      else
      {
        value = String.valueOf((ecv.getNumericValue()));
      }
      
      // nameNLSId is always null here, so the context name is shown exactly as stored.
      ci = new ColumnInfo(name, nameNLSId, value);
      ectxt.add(ci);
    }
    
    return ectxt;
  }
   
  
 /* 
  * Convert the GMT time stamp to target TimeZone time stamp in default locale
  * if the target TimeZone is null, set the timezone to GMT
  */
  protected String getFormattedTimestamp(String region, Timestamp collTimestamp) 
  {
  	/* 
  	 * We have to pass a valid region. Even if the target region is null,
  	 * we have to set it to "GMT"
  	 */
  	
  	if (region == null)
  		region = "GMT";
  	
		// An offset region such as "+05:30" becomes "GMT+05:30"; named regions pass through
		// unchanged, and a null region was already turned into "GMT".
		if( (region.startsWith("+") || region.startsWith("-")))
		   region = "GMT" + region;
	  
	  // Uses the JVM default locale at call time, not s_locale.
	  return NLSUtil.getFormattedDateWithTZ(Locale.getDefault(), collTimestamp, 
  		                                    region,false);
  }
  
  /**
   * convert the date argument into a timestamp string in the time zone of the given region
   * @param region
   * @param d
   * @return formatted date string
   */
  protected String getFormattedDate(String region, Date d)
  {
    // Same region rules as getFormattedTimestamp, applied to a Date; getEventAttrNVPair uses this
    // for every DATE attribute.
    if (region == null)
      region = "GMT";
    
    if( (region.startsWith("+") || region.startsWith("-")))
       region = "GMT" + region;
    
    return NLSUtil.getFormattedDateWithTZ(Locale.getDefault(), d, region, false);
  }
  
   /*
    *Get String format of the Env variables from the event
    */
   protected ArrayList<String> getEnvVarsFromEvent(Notification n, 
                                                   Connection conn,
                                                   ServletContext ctxt) throws EventMetadataUnavailableException,
                                                   EventOperationFailedException
   {
   	 ArrayList<String> al = new ArrayList<String>();
   	 // Each map entry becomes "name=value" in the map's order; because of string concatenation a
   	 // null value appears as the text "null", e.g. "key=null".
   	 Map evtAttrNVPair = getEventAttrNVPair(n, conn, ctxt);
   	   	 
   	 Iterator i = evtAttrNVPair.keySet().iterator();
   	 String key = null;
   	 while (i.hasNext()) 
   	 {
   	 	 key = (String) i.next();
   	 	 al.add(key + "=" + evtAttrNVPair.get(key));		
   	 }
   	 
  	 return al;
   }
   
  /*
   * Get the event attibutes as map
   */
  protected Map<String,String> getEventAttrNVPair(Notification n, Connection conn, ServletContext ctxt)
            throws EventMetadataUnavailableException, EventOperationFailedException
  {
    //Get the DetailedEvent object from the Notification object 
    DetailedEvent d = n.getEvent();
    
    EventMetadataManager mgr = EventMetadataManager.getInstance();
    
    EventType et = mgr.getEventType(d.getEventType());
    // Iteration follows the type's metadata attribute list, not the event's own values, so every
    // defined attribute except NLS companions gets an entry, possibly null, and event values with
    // no metadata are left out.
    List<EventAttribute> eaList = et.getAllAttributes();   
    //All attribute values are available as strings in string based hashmap in Default Locale
    LinkedHashMap map = d.getAllAttributesStrValues();
    
    // Keeps metadata order, which later fixes the order of the OS command variables.
    LinkedHashMap<String, String> evtAttrNVPair = new LinkedHashMap<String, String>();
    
    String value = null;
    String defValue = null;
    String keyName = null;
    String nlsId = null;
    String resBundle = null;
    String msgParams = null;
    Date dt = null;
    
    // Date attributes are shown in the event's display time zone, falling back to GMT when it is
    // null or empty.
    String evtTzRegion = d.getDisplayTimezone();
    if (evtTzRegion == null || evtTzRegion.length() == 0)
      evtTzRegion = "GMT";
                                      
    for (int i=0; i < eaList.size(); i++)
    {
      // Reset per attribute so values from the previous iteration cannot carry into this one.
      value   = null;
      defValue = null;
      nlsId    = null;
      resBundle = null;
      msgParams = null;
      
      keyName = eaList.get(i).getName();
      
      // Companion attributes ending in nlsid, nlsparams or resbundle are consumed when resolving
      // their base attribute, so they are not emitted on their own.
      if(checkNLSDetailAttr(keyName))
        continue;				//skip if the attr is for language specific info
            	
    	// Branches are tried in order: DATE type, translatable value, then specific system
    	// attributes by name, else the raw string. A translatable attribute takes the translatable
    	// path even if its name matches one of the system names below.
    	if (AttributeDataType.DATE.equals(eaList.get(i).getDataType()))
    	{
        if (map.get(keyName) != null && ((String)map.get(keyName)).length() > 0)
        {
          // The stored string is parsed back to a Date and reformatted; an empty or absent string
          // gives a null value.
          dt = EventHeader.getDate((String)map.get(keyName));
          value = getFormattedDate(evtTzRegion, dt);
        }
    		else
          value = null;
    	}
      else
        if(eaList.get(i).isValueTranslatable())
        {
          //Get the default value and resolve the NLS value using the
          //NLS IDs associated with it
          defValue = (String)map.get(keyName);
          // Translatable values come with companion keys name_nlsid, name_resbundle and
          // name_nlsparams. When no bundle name is stored, getFormattedMessage returns the default
          // text unchanged.
          nlsId = (String)map.get(keyName + "_nlsid");
          resBundle = (String)map.get(keyName + "_resbundle");
          msgParams = (String)map.get(keyName + "_nlsparams");
          value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);
        }
        else
          if (keyName.equals("sys_resolution_state"))
          {
            // Resolution state, priority, impact, urgency and severity are localized from the
            // event's typed objects through the EventSysMsg bundle. The label or code name is the
            // fallback text if the bundle or key is missing.
            EventResolutionState ers = d.getEventResolutionState();
            defValue = ers.getLabel();
            resBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
            nlsId = ers.getNLSID();
            msgParams = null;
            value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);            
          }
          else
            if (keyName.equals("sys_priority"))
            {
              EventPriority pr = d.getPriority();
              defValue = pr.getPriorityCode().name();
              resBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
              nlsId = pr.getNLSID();
              msgParams = null;
              value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);            
            }
            else
              if (keyName.equals("sys_impact"))
              {
                ImpactCode ic = d.getImpactCode();
                EventImpact imp = ic.getImpact();
                defValue = ic.name();
                resBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
                nlsId = imp.getNLSID();
                msgParams = null;
                value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);
              }
              else
                if (keyName.equals("sys_urgency"))
                {
                  UrgencyCode uc = d.getUrgencyCode();
                  EventUrgency urg = uc.getUrgency();
                  defValue = uc.name();
                  resBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
                  nlsId = urg.getNLSID();
                  msgParams = null;
                  value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);
                }
                else
                  if (keyName.equals("sys_itil_type"))
                  {
                    ITILType it = d.getITILType();
                    // The ITIL type is emitted as its internal integer, not as localized text.
                    value = Integer.toString(it.getInternalValue());
                  }
                  else
                    if (keyName.equals("sys_severity"))
                    {
                      EventSeverity es = d.getSeverity();
                      defValue = es.getLabel();
                      resBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
                      nlsId = es.getNLSID();
                      msgParams = null;
                      value = getFormattedMessage(defValue, nlsId, resBundle, msgParams);
                    }
                    else
                      value = (String)map.get(keyName);
    	
    	// Every attribute that reaches this point gets an entry, even when its value is null.
    	evtAttrNVPair.put(keyName, value);	
    }
    
    /* put more into the event attributes*/
    evtAttrNVPair.put("RULE_NAME", n.getRuleName());
    // Together with RULE_NAME above, these fixed upper-case keys follow the event attributes; the
    // SNMP builder reads all four for its first bindings.
    evtAttrNVPair.put("RULE_OWNER", n.getRuleOwner());
    evtAttrNVPair.put("METHOD_NAME", n.getDeviceName());
    evtAttrNVPair.put("METHOD_OWNER", n.getDeviceOwner());
    
    /* custom attributes values */
    String custattr = "";
    // Custom attributes collapse into one string such as "(L1=v1, L2=)": labels come from metadata
    // by key, entries are joined by comma and space, and a null value leaves nothing after "=".
    // Without custom attributes the entry is an empty string.
    Map<String, String> cattribs = d.getCustomAttribValues();
    if (cattribs != null && !cattribs.isEmpty())
    {
      StringBuffer cb = new StringBuffer("(");
      Iterator iterator = cattribs.keySet().iterator();
      for (int i = 0; iterator.hasNext(); )
      {
        String key = (String)iterator.next();
        String val = cattribs.get(key);
        // i counts entries so the separator is written before every entry but the first.
        if (i++ != 0)
          cb.append(", ");
        
        cb.append(mgr.getCustomAttribute(key).getEventAttributeLabel());
        cb.append("=");
        if (val != null)
        {
          cb.append(val);
        }
      }
      cb.append(")");
      custattr = cb.toString();
    }
    
    evtAttrNVPair.put("custom_attributes", custattr);
    
    /*If the event has corrective action execution details, extract the
     * job details and keep them in the env var 
     */  
    String caExecId = d.getAllAttributesStrValues().get("sys_ca_execution_id"); 
    // Job details are fetched only when the execution id is non-empty and the event reports that
    // attribute in its change list.
    if ((d.isAttributeInChangeList("sys_ca_execution_id")) &&
        (caExecId != null) &&
        (caExecId.length() > 0))
    {
      // Any failure, including NoContentsException from the repository, is logged at debug level
      // and the four ca_job keys are set to empty strings, so in this branch the keys are present
      // either way and formatting continues.
      try
      {
        CAJobDetails jobDetails = getCAJobDetails(n, conn, ctxt);
        evtAttrNVPair.put("ca_job_name", jobDetails.getJobName());
        evtAttrNVPair.put("ca_job_type", jobDetails.getJobType());
        evtAttrNVPair.put("ca_job_owner", jobDetails.getJobOwner());
        evtAttrNVPair.put("ca_job_status", jobDetails.getJobStatusString());
      }
      catch (Exception ex)
      {
        s_log.debug("Unable to retrieve ca job details: " + ex, ex);
        evtAttrNVPair.put("ca_job_name", "");
        evtAttrNVPair.put("ca_job_type", "");
        evtAttrNVPair.put("ca_job_owner", "");
        evtAttrNVPair.put("ca_job_status", "");
      }
    }
    return evtAttrNVPair;
  }

  /*
   * If the attribute is a language specific one, 
   * it will end with nlsid
   * will end with nlsparams  
   * will end with resbundle
   * skip these attributes
   */
  private boolean checkNLSDetailAttr(String attr)
  {
  	// A plain suffix test, so any attribute whose name merely ends in one of these words is
  	// skipped too.
  	if( attr.endsWith("nlsid") || 
  			attr.endsWith("nlsparams") ||
  			attr.endsWith("resbundle")
  	)
  		return true;
  	
  	return false;
  }
  
  /*
   * Lookup value for default locale
   */
  private String getFormattedMessage(String message,
                                     String nlsId,
                                     String resourceBundle, 
                                     String msgParams)
  {
    ResourceBundle bundle = null ;
    
    // Without a bundle name no lookup is possible, so the caller's default text is returned as is.
    if (resourceBundle == null)
    {
      return message;
    }
   
    // Lookup and load happen under the cache lock, so two threads cannot modify the HashMap at
    // once and a bundle that loads successfully is loaded only once.
    synchronized (s_resBundles)
    {
      bundle = s_resBundles.get(resourceBundle);
      if (bundle == null)
      {
        try
        {
          bundle = ResourceBundle.getBundle(resourceBundle, s_locale);
          s_resBundles.put(resourceBundle, bundle);
        }
        catch (MissingResourceException e)
        {
          // A missing bundle is logged and not cached, so each later call tries the load again.
          s_log.error("getFormattedMessage: Missing ResourceBundle :" + resourceBundle);
          bundle = null;
        }
      }
    }
   
    if (bundle == null)
      return message;

    String msg = null;
    String[] msgArgs = null;
    // Parameters arrive as one comma-separated string, e.g. "a,42" becomes {0}=a and {1}=42; a
    // parameter that itself contains a comma is therefore split in two.
    if (msgParams != null && msgParams.length() > 0)
      msgArgs = msgParams.split(",");
      
    try
    {
      // Any lookup error, including a null or unknown key, leaves msg null and leads to the
      // fallback below.
      msg = bundle.getString(nlsId);
    }
    catch (Exception e)
    {
      msg = null;
    }
    
    // MessageFormat runs only when there are parameters, so patterns without parameters keep their
    // quotes and braces exactly as stored.
    if (msgArgs != null && msg != null)
      msg = MessageFormat.format(msg, (Object[]) msgArgs);
    
    // When the caller passes null as the default text, as mapViolationLevel does, a missing bundle
    // or key makes the result null.
    if (msg == null)
    {
      if (s_log.isDebugEnabled()) 
      {
        s_log.debug("getFormattedMessage: Unable to find localized message " +
            "message_nlsid -> " + nlsId + " message_params->" + msgParams);
      }
      
      return message;
    }
    
    return msg;
  }

  
  /*
   * Get the automation task message from the job execution details
   */
  protected AlertCANotificationMessage getCANotificationMessage(Notification n,
                                                                NotificationContentDetails ncd,
                                                                Connection conn, 
                                                                ServletContext ctxt) 
                        throws EventMetadataUnavailableException,
                               EventOperationFailedException, NoContentsException
  {
    // Copies the repository job details into ncd, which the caller then passes to the body
    // generator; the source type is set to the fixed value 4.
    CAJobDetails details = getCAJobDetails(n, conn, ctxt);
    DetailedEvent e = n.getEvent();
    
    ncd.setJobName(details.getJobName());
    ncd.setJobType(details.getJobType());
    ncd.setJobOwner(details.getJobOwner());
    ncd.setJobStatus(details.getJobStatusString());
    ncd.setViolationLevel(details.getViolationLevelString());
    ncd.setViolationContext(details.getViolationContext());
    ncd.setKeys(details.getKeys());
    ncd.setTargetNames(details.getTargetNames());
    ncd.setTargetTypes(details.getTargetTypes());
    ncd.setTargetTimezone(details.getTargetTZ());
    ncd.setLoggedTimestamp(details.getLoggedTime());
    ncd.setOccurredTimestamp(details.getOccurredTime());
    ncd.setSourceType(4);
    ncd.setMetricValue(details.getMetricValue());
    
    AlertCANotificationMessage acnm = new AlertCANotificationMessage(ncd);
    return acnm;
  }
  
  /*
   * Get the details about Automation task details from the repository
   */
  protected CAJobDetails getCAJobDetails(Notification n, Connection conn, 
                                         ServletContext sc) 
                   throws NoContentsException, EventMetadataUnavailableException
  {
    // Anonymous PL/SQL block: parameter 1 is the execution id as RAW, and parameter 2 is an output
    // object of type MGMT_CA_JOB_DETAILS.
    String sql = "BEGIN EMD_NOTIFICATION.GET_CA_JOB_DETAILS(?, ?); END;";
    OracleCallableStatement stmt = null;
    DetailedEvent e = n.getEvent();
    Locale loc = Locale.getDefault();
    CAJobDetails jobDetails = new CAJobDetails();
    
    try
    {
      stmt = (OracleCallableStatement) conn.prepareCall(sql);
      // The execution id attribute is a hex string converted to bytes; each caller in this class
      // reaches here only after finding a non-empty sys_ca_execution_id.
      stmt.setRAW(1, new RAW(RAW.hexString2Bytes(e.getAllAttributesStrValues().get("sys_ca_execution_id"))));
      stmt.registerOutParameter(2, OracleTypes.STRUCT, "MGMT_CA_JOB_DETAILS");
      stmt.execute();
      
      STRUCT result = (STRUCT) stmt.getSTRUCT(2);
      // A null result leaves jobDetails with its defaults, and it is still returned; a struct with
      // any attribute count other than 16 is rejected with NoContentsException.
      if (result != null)
      {
        Datum details[] = (Datum[]) result.getOracleAttributes() ;
        if (details == null || details.length != 16)
        {
          throw new NoContentsException("Cannot retrive CA Job details");
        }
        
        // Attributes are positional: 0 to 4 are name, type, type NLS id, owner and status; 5 and 6
        // are target name and type arrays; 7 is the time zone; 8 the job id; 9 or 10 the metric
        // value; 11 the violation level; 12 and 13 the occurred and logged times; 14 the keys; 15
        // the violation context. Null strings become empty and a null status becomes 0.
        jobDetails.setJobName(details[0] == null ? "" : details[0].stringValue());
        jobDetails.setJobType(details[1] == null ? "" : details[1].stringValue());
        jobDetails.setJobTypeNLSId(details[2] == null ? "" : details[2].stringValue());
        jobDetails.setJobOwner(details[3] == null ? "" : details[3].stringValue());
        jobDetails.setJobStatus(details[4] == null ? 0 : details[4].intValue());
        ARRAY names = (ARRAY) details[5];
        if (names != null)
          jobDetails.setTargetNames((String[])names.getArray());
        ARRAY types = (ARRAY) details[6];
        if (types != null)
          jobDetails.setTargetTypes((String[])types.getArray());
        jobDetails.setTargetTZ(details[7]  == null ? "": details[7].stringValue());
        jobDetails.setJobId((RAW)details[8]);
        // Numeric metric events take slot 9 through intValue, with null giving an empty string;
        // all others take the string in slot 10.
        if (this.isNumericMetricType(e))
        {
          NUMBER i = (NUMBER)details[9];
          if (i != null)
            jobDetails.setMetricValue(String.valueOf(i.intValue()));
          else
            jobDetails.setMetricValue("");
        }
         else
           jobDetails.setMetricValue(details[10]== null ? "":details[10].stringValue());             
         // The violation level is stored both as its number and as localized text from
         // mapViolationLevel.
         NUMBER vl = (NUMBER)details[11];
         jobDetails.setViolationLevelString(mapViolationLevel(vl.intValue()));
         jobDetails.setViolationLevel(vl.intValue());
         jobDetails.setOccurredTime(details[12].timestampValue());
         jobDetails.setLoggedTime(details[13].timestampValue());
         // Each key entry is a struct whose first three attributes become the name, NLS id and
         // value of a ColumnInfo.
         ARRAY kdetails = (ARRAY) details[14];
         ArrayList keys = new ArrayList();
         if (kdetails != null)
         {
           Datum key_items[] = (Datum[])kdetails.getOracleArray();
           for (int k=0; k < key_items.length; k++)
           {
             STRUCT column = (STRUCT)key_items[k];
             Datum cattrs[] = (Datum[])column.getOracleAttributes();
             keys.add(new ColumnInfo(cattrs[0].stringValue(),
                                     cattrs[1].stringValue(),
                                     cattrs[2].stringValue()));
           }
         }
         jobDetails.setKeys(keys);
         ArrayList violationContext = new ArrayList();
         ARRAY ctx_details = (ARRAY) details[15];
         if (ctx_details != null)
         {
           Datum ctx_items[] = (Datum[])ctx_details.getOracleArray();
           String label, nlsid, value;
           for (int c=0; c < ctx_items.length; c++)
           {
             STRUCT column = (STRUCT)ctx_items[c];
             Datum[] cattrs = (Datum[]) column.getOracleAttributes();
             // Context entries without an attribute array are skipped, and null fields become
             // empty strings.
             if (cattrs != null)
             {
               label = (cattrs[0] == null ? "": cattrs[0].stringValue());
               nlsid = (cattrs[1] == null ? "": cattrs[1].stringValue());
               value = (cattrs[2]== null ?   "": cattrs[2].stringValue());
               violationContext.add(new ColumnInfo(label, nlsid, value ));
             }
           }
         }
         jobDetails.setViolationContext(violationContext);
      }
    }
    catch (SQLException sqe)
    {
      // SQL errors are rethrown as NoContentsException carrying only the message; the statement is
      // closed in finally on every path.
      throw new NoContentsException(sqe.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return jobDetails;
  }
 
  protected boolean isNumericMetricType(DetailedEvent e) 
                       throws EventMetadataUnavailableException
  {
  	// Availability events count as numeric regardless of metric_type. Otherwise metric_type "0"
  	// marks a numeric metric, and an absent or any other value means a string metric.
  	if(e.getEventType().equalsIgnoreCase("target_avail"))
  		return true;
  	
    String metricType = e.getAttribStrValueOf("metric_type");
    if (metricType != null && metricType.equals("0"))
      return true;
    return false;
  }

  protected String mapViolationLevel(String violation_level)
  {
    // The decimal string is parsed, e.g. "20" gives 20 and thus the SEV_WARNING text; a
    // non-numeric string throws NumberFormatException.
    int vl = (new Integer(violation_level)).intValue();
    return mapViolationLevel(vl);
  }
  
  protected String mapViolationLevel(int violation_level)
  {
    // Listed codes map to keys in the SDKUIMsg bundle, e.g. 25 gives SEV_CRITICAL and 225 gives
    // SEV_BLACKOUT_START; any other code gives AVAIL_UNKNOWN. The default text is null, so a
    // missing bundle or key returns null.
    switch (violation_level)
    {
        case 15:
            return getFormattedMessage(null, "SEV_CLEAR",
                SDKUIMsg.class.getName(), null);
        case 18:
            return getFormattedMessage(null, "SEV_INFORMATIONAL",
                SDKUIMsg.class.getName(), null);
        case 20:
            return getFormattedMessage(null, "SEV_WARNING",
                SDKUIMsg.class.getName(), null);
        case 25:
            return getFormattedMessage(null, "SEV_CRITICAL",
                SDKUIMsg.class.getName(), null);
        case 115:
            return getFormattedMessage(null, "SEV_UNREACHABLE_CLEAR",
                SDKUIMsg.class.getName(), null);
        case 125:
            return getFormattedMessage(null, "SEV_UNREACHABLE_START",
                SDKUIMsg.class.getName(), null);
        case 215:
            return getFormattedMessage(null, "SEV_BLACKOUT_END",
                SDKUIMsg.class.getName(), null);
        case 225:
            return getFormattedMessage(null, "SEV_BLACKOUT_START",
                SDKUIMsg.class.getName(), null);
        case 315:
            return getFormattedMessage(null, "SEV_METRIC_ERROR_CLEAR",
                SDKUIMsg.class.getName(), null);
        case 325:
            return getFormattedMessage(null, "SEV_METRIC_ERROR_START",
                SDKUIMsg.class.getName(), null);
        default:
            return getFormattedMessage(null, "AVAIL_UNKNOWN",
                SDKUIMsg.class.getName(), null);
    }
  }
  
  /**
   * Orders content items only by the integer after the last dot of the OID, so P.1.1.10 sorts
   * after P.1.1.9. Two OIDs with the same last number compare equal and keep their relative order,
   * since Collections.sort is stable. A last element that is not an integer throws
   * NumberFormatException.
   */
  public static Comparator<ContentItem> OidComparator = new Comparator<ContentItem>()
  {
    @Override
    public int compare(ContentItem content1, ContentItem content2) 
    {
      String oid1 = content1.getName();
      String oid2 = content2.getName();

      //ascending order
      String lastElement1 = 
        oid1.substring(oid1.lastIndexOf('.')+1);

      String lastElement2 = 
        oid2.substring(oid2.lastIndexOf('.')+1);
    
      // Integer.valueOf rejects empty text, so an OID that ends with a dot also throws here.
      return Integer.valueOf(lastElement1).compareTo(Integer.valueOf(lastElement2));
    }     
  };
}
