package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.model.events.evtmodel.metadata.InvalidDisplayFormatException;
import oracle.sysman.core.model.events.evtmodel.metadata.TargetAwareType;
import oracle.sysman.emSDK.events.console.Label;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.EventOperationFailedException;
import oracle.sysman.emSDK.events.evtmodel.IEvent;
import oracle.sysman.emSDK.events.evtmodel.IEventContext;
import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.emSDK.target.Target;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A management event together with its event-type specific attributes,
 * context values, annotations and performance data. The event can be
 * converted to and from the repository's MGMT_EVENT_OBJ type.
 */

public class DetailedEvent extends EventHeader implements IEvent, IReadOnlyEvent
{   
 
   // suffixed by an attribute name to denote the NLSID of that message attribute
   public static final String NLS_SUFFIX = "_nlsid";
   // suffixed by an attribute name to denote the NLS parameters for the message
   // attribute
   public static final String NLS_PARAMS_SUFFIX = "_nlsparams";
   // suffixed by an attribute name to denote the resource bundle for the given
   // message attribute
   public static final String NLS_RES_BUNDLE_SUFFIX = "_resbundle";
   // suffixed by an attribute name to denote the msg key for the message
   // attribute's enumerated value
   public static final String LABEL_SUFFIX = "_label";   

   // Saves list of context for this event. Most of the methods of this
   // class that get context as a parameter (for setting/getting), use
   // the context name as the key into the map. 
   protected LinkedHashMap<String, EventContextValue> mEventContext = null;

   /**
    * Escaped for regular expressions; a bare caret in a pattern would anchor to the start of the
    * input instead of matching the character.
    */
   private static final String DISPLAY_FORMAT_SEPARATOR = "\\^";
   /**
    * Values written to the hidden column of each annotation row; the reader treats only 1 as
    * hidden.
    */
   private static final int ANNOTATION_HIDDEN = 1;
   private static final int ANNOTATION_OPEN   = 0; 
    
   /**
    * Names of the repository object and collection types used to build and read the struct; they
    * must match the types defined for the connection.
    */
   private static final String MGMT_EVENT_OBJ = "MGMT_EVENT_OBJ";
   private static final String MGMT_EV_SOURCE_OBJ = "MGMT_EV_SOURCE_OBJ";
   private static final String MGMT_EV_PAIR_ARRAY = "MGMT_EV_PAIR_ARRAY";
   private static final String MGMT_EV_CONTEXT_ARRAY = "MGMT_EV_CONTEXT_ARRAY";
   private static final String MGMT_EV_ANNOTATION_ARRAY = "MGMT_EV_ANNOTATION_ARRAY";
   private static final String MGMT_ANY_GUID_ARRAY = "MGMT_ANY_GUID_ARRAY";
   private static final String MGMT_EV_AUDIT_ARRAY = "MGMT_EV_AUDIT_ARRAY";
   private static final String MGMT_EV_TARGET_INFO_ARRAY = "MGMT_EV_TARGET_INFO_ARRAY";
   private static final String MGMT_SHORT_STRING_ARRAY = "MGMT_SHORT_STRING_ARRAY";
    
   // List of annotations stored in the repository
   protected List<EventAnnotation> mStoredAnnotations = null;
	
   // Performance data as key/value pairs.
   protected HashMap<String, String> mPerfData = null;

   // List of owners of the privilege rules that match to this event.
   protected List<String> mPrivRuleOwners =  null;

   private static final Log4jLogger s_log = Log4jLogger.getLogger(
      "core.events.evtmodel.DetailedEvent");

      /**
       * Creates an empty DetailedEvent object.
       */
      protected  DetailedEvent() throws
         EventInstantiationFailException
      {
		  super();
          // Context starts as an empty map so setContextValue works on a freshly created event.
          mEventContext = new LinkedHashMap<String, EventContextValue>();
      }

      /**
       * A framework constructor. Applications should use the
       * <I>createNewEvent()</I> method(s) to create new instance
       * of this class.
       * @param eventType name of the type of event being created
       * @throws EventInstantiationFailException if the event cannot be created
       */
      protected DetailedEvent(  Date creationDate
                              , String eventType
                              , SeverityCode severity
                              , boolean isStateless
                              , LinkedHashMap<String, String> identifiers )
                       throws EventInstantiationFailException
      {
         // The cast selects the String overload; without it the call would be ambiguous between
         // the single-target and list constructors.
         this(creationDate, eventType, severity, isStateless, (String)null, identifiers);
      }
       
     /**
       * A framework constructor. Applications should use the
       * <I>createNewEvent()</I> method(s) to create new instance
       * of this class.
       * @param eventType name of the type of event being created
       * @throws EventInstantiationFailException if the event cannot be created
       */
      protected DetailedEvent(  Date creationDate
                              , String eventType
                              , SeverityCode severity
                              , boolean isStateless
                              , String targetGUID
                              , LinkedHashMap<String, String> identifiers )
                       throws EventInstantiationFailException
      {
         super( creationDate, eventType, isStateless, severity, targetGUID );
        // Set the identifiers in EventHeader's
        // mAttribs LinkedHashMap
        Set keySet = identifiers.keySet();
        // Identifiers are copied into mAttribs after the header is built, in the map's order. An
        // identifier with the same name as a value set by the header replaces it. identifiers must
        // not be null.
        Iterator itr = keySet.iterator();
        while( itr.hasNext() )
        {
          String key = (String)itr.next();
          super.mAttribs.put(key, identifiers.get(key));
        }
		mEventContext = new LinkedHashMap<String, EventContextValue>();
      }

      protected DetailedEvent(  Date creationDate
                              , String eventType
                              , SeverityCode severity
                              , boolean isStateless
		                      , List<String> targetGUID
                              , LinkedHashMap<String, String> identifiers )
                       throws EventInstantiationFailException
      {
         super( creationDate, eventType, isStateless, severity, targetGUID );
        // Set the identifiers in EventHeader's
        // mAttribs LinkedHashMap
        Set keySet = identifiers.keySet();
        Iterator itr = keySet.iterator();
        while( itr.hasNext() )
        {
          String key = (String)itr.next();
          super.mAttribs.put(key, identifiers.get(key));
        }
		mEventContext = new LinkedHashMap<String, EventContextValue>();
      }

      
      protected DetailedEvent(  LinkedHashMap<String, String> attribs
	                          , LinkedHashMap<String, EventContextValue> eventContext )
      	throws EventInstantiationFailException
      {
      	// No change list is passed on to EventHeader.
      	this(attribs, null, eventContext);
      }

      /**
       * A framework constructor. Applications should use the
       * <I>createNewEvent()</I> method(s) to create new instance
       * of this class.
       * @throws EventInstantiationFailException if the event cannot be created
       */
      protected DetailedEvent(LinkedHashMap<String, String> attribs
	  						,Set<String> attribChangeList
      						, LinkedHashMap<String, EventContextValue> eventContext )
      						throws EventInstantiationFailException
      {
         super( attribs, attribChangeList);
		 
		 // A null context becomes an empty map, so setContextValue and merge always have a map to
		 // work on. Otherwise the caller's map is kept, not copied.
		 if(eventContext != null)
		   mEventContext =  eventContext;
		 else
		   mEventContext = new LinkedHashMap<String, EventContextValue>();
      }
      
        /*
        * Constructor used when reading an event from the repository
        * @param attribs
        * @param attribChangeList
        * @param eventContext
        * @param rowSCN
        * @throws EventInstantiationFailException
        */
        public DetailedEvent(LinkedHashMap<String, String> attribs
                                ,Set<String> attribChangeList
                                , LinkedHashMap<String, EventContextValue> eventContext
                                , long rowSCN)
                                throws EventInstantiationFailException
        {
           super(attribs,attribChangeList);
           // The map is stored as given, with no null replacement; createDetailedEvent always
           // passes a non-null one.
           mEventContext = eventContext;
           mRowSCN = rowSCN;
       }

    /**
     * Returns the value of the event-type specific attribute.
     * @param typeSpecificAttribName the attribute name. This should be a valid
     * event-type specific attribute that is defined for this event type
     * @return value of the attribute. If the attribute value is not set, this
     * method returns <B>null</B>.
     * @throws EventMetadataUnavailableException if the event type definition
     * cannot be read
     */
     public  String getAttribStrValueOf( String typeSpecificAttribName )
                                 throws EventMetadataUnavailableException
     {  
        // The name is checked against the event type definition before the map is read. A name not
        // defined for the type throws UndefinedAttributeException even if a value was stored under
        // it. A defined name with no value returns null.
        EventType eType = getEventTypeInstance();
        if (!eType.isValidAttributeName(typeSpecificAttribName))
        {
            if(s_log.isDebugEnabled())
            s_log.debug("Method getAttribStrValueOf():Invalid attribute name '" +
                        typeSpecificAttribName + "'specified");
            throw new UndefinedAttributeException(
              "Invalid event-type specific attribute name: "
              + typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
              "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
              new String[] { typeSpecificAttribName }, null);
        }
		return super.mAttribs.get(typeSpecificAttribName);
	}

    /**
     * Returns the value of the event-type specific attribute as a number.
     * @param typeSpecificAttribName the attribute name. This should be a valid
     * event-type specific attribute that is defined for this event type
     * @return value of the attribute
     * @throws EventOperationFailedException System error
    */
    public  Double getAttribDoubleValueOf(String typeSpecificAttribName)
                                throws EventOperationFailedException
    {
        EventType eType = null;
        try
        {
          eType = getEventTypeInstance();
        }
        catch (EventMetadataUnavailableException ue)
        {
          if(s_log.isDebugEnabled())
          s_log.debug("Method getAttribDoubleValueOf(): Failed to get event type definition. " +
                         "Error:" + ue, ue);
          throw new EventOperationFailedException( ue);
        }
        if (!eType.isValidAttributeName(typeSpecificAttribName))
        {
          if(s_log.isDebugEnabled())
          s_log.debug("Method getAttribDoubleValueOf():Invalid attribute name '" +
                      typeSpecificAttribName + "'specified");
          throw new UndefinedAttributeException(
             "Invalid event-type specific attribute name: "
             + typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
             "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
             new String[] { typeSpecificAttribName }, null);
        }
        String sVal = super.mAttribs.get(typeSpecificAttribName);
        // An unset attribute leaves sVal null, and new Double(null) throws NullPointerException
        // rather than returning null. Text that is not a number throws NumberFormatException.
        return new Double(sVal);
    }
    
	/**
	* Returns the value of the event-type specific attribute as a date.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @return value of the attribute
	* @throws EventOperationFailedException System error
	*/
	public Date getAttribDateValueOf(String typeSpecificAttribName)
								throws EventOperationFailedException
	{
		EventType eType = null;
		try
		{
		  eType = getEventTypeInstance();
		}
		catch (EventMetadataUnavailableException ue)
		{
		  if(s_log.isDebugEnabled())
		  s_log.debug("Method getAttribDateValueOf(): Failed to get event type definition. " +
						 "Error:" + ue, ue);
		  throw new EventOperationFailedException( ue);
		}
		if (!eType.isValidAttributeName(typeSpecificAttribName))
		{
		  if(s_log.isDebugEnabled())
		  s_log.debug("Method getAttribDateValueOf():Invalid attribute name '" +
					  typeSpecificAttribName + "'specified");
		  throw new UndefinedAttributeException(
			 "Invalid event-type specific attribute name: "
			 + typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
			 "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
			 new String[] { typeSpecificAttribName }, null);
		}
		// Parsing of the stored string is left to getDate; this method only checks the name.
		java.util.Date dt = getDate(super.mAttribs.get(typeSpecificAttribName));
		return dt;
	}
      

	/**
	* Sets the value of the event-type specific attribute on behalf of the
	* user of the given caller context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute. If the attribute value is being
	* reset, this argument can be null.
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
    public  void setAttribStrValue( CallerContext context,
                                    String typeSpecificAttribName
                                  , String attribValue )
       throws EventOperationFailedException
    {
      String userName = context.getEmUserName();
      setAttribStrValue(userName, typeSpecificAttribName, attribValue);
    }

	/**
	* Sets the value of the event-type specific attribute on behalf of the
	* user of the execution context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
    @Override
    public  void setAttribStrValue( String typeSpecificAttribName
                                  , String attribValue )
       throws EventOperationFailedException
    {
      String userName = getExecutionContextUser();
      setAttribStrValue(userName, typeSpecificAttribName, attribValue);
    }

    /**
     * Order matters here. The old value is read before the new one is put, so the audit entry can
     * carry both. The name is then added to the change list, and the user is recorded as last
     * modifier. An invalid name throws UndefinedAttributeException before anything changes. A null
     * attribValue is stored as null. Only a metadata failure is wrapped into
     * EventOperationFailedException.
     */
    private void setAttribStrValue(String userName,String typeSpecificAttribName
                  , String attribValue )
     throws EventOperationFailedException
    {
      try
      {
        EventType eType = getEventTypeInstance();
        if (!eType.isValidAttributeName(typeSpecificAttribName))
        {
           if(s_log.isDebugEnabled())
           s_log.debug("Method setAttribStrValueOf():Invalid attribute name '" +
                       typeSpecificAttribName + "'specified");
           throw new UndefinedAttributeException(
           "Invalid event-type specific attribute name: "
           + typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
           "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
           new String[] { typeSpecificAttribName }, null);
        }
        // getting the old value
        String oldVal = getAttribStrValueOf(typeSpecificAttribName);
        // updating the old value with the new one.
        super.mAttribs.put(typeSpecificAttribName, attribValue);
        // Update the type specific attribute name to the delta list
        maintainChangeList(typeSpecificAttribName);
        // creating EventUpdateAudit object.
        maintainEventAudit(userName, typeSpecificAttribName, oldVal, attribValue);
        
        setLastModifiedBy(userName);
      }
      catch (EventMetadataUnavailableException ue)
      {
        if(s_log.isDebugEnabled())
        s_log.debug("Method setAttribStrValue(): Failed to get event type definition. " +
                       "Error:" + ue, ue);
        throw new EventOperationFailedException( ue);
      }
    }
    
	/**
	* Sets the numeric value of the event-type specific attribute on behalf
	* of the user of the given caller context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute. 
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
    public  void setAttribDoubleValue(CallerContext context,
                                      String typeSpecificAttribName
                                    , double attribValue )
       throws EventOperationFailedException
    {
      String userName = context.getEmUserName();
      setAttribDoubleValue(userName,typeSpecificAttribName,attribValue);
    }

	/**
	* Sets the numeric value of the event-type specific attribute on behalf
	* of the user of the execution context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute. 
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
    @Override
    public  void setAttribDoubleValue(String typeSpecificAttribName
                                    , double attribValue )
       throws EventOperationFailedException
    {
      String userName = getExecutionContextUser();
      setAttribDoubleValue(userName,typeSpecificAttribName,attribValue);
    }

    /**
     * The old value is read through getAttribDoubleValueOf, so an attribute with no value yet, or
     * with non-numeric text, throws there before the new value is written. Both values are
     * recorded in Double.toString form. A stored "5" with new value 7 gives the audit pair "5.0"
     * and "7.0", and "7.0" is what is stored.
     */
    private void setAttribDoubleValue(String userName,
    								  String typeSpecificAttribName
                                    , double attribValue )
       throws EventOperationFailedException
    {
		 try
		 {
		   EventType eType = getEventTypeInstance();
		   if (!eType.isValidAttributeName(typeSpecificAttribName))
		   {
		     if(s_log.isDebugEnabled())
		     s_log.debug("Method setAttribDoubleValueOf():Invalid attribute name '" +
		                 typeSpecificAttribName + "'specified");
		     throw new UndefinedAttributeException(
		     "Invalid event-type specific attribute name: "
		     + typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
		     "INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
		     new String[] { typeSpecificAttribName }, null);
		   }
           // getting the old value
		   String oldVal = getAttribDoubleValueOf(typeSpecificAttribName).toString();
           // updating the old value with the new one.
		   super.mAttribs.put( typeSpecificAttribName, 
		                     Double.toString(attribValue));
		   // Update the type specific attribute name to the delta list
		   maintainChangeList(typeSpecificAttribName);
		   // creating EventUpdateAudit object.
		   maintainEventAudit(userName, typeSpecificAttribName, oldVal, Double.toString(attribValue));
		   setLastModifiedBy(userName);
        }
        catch (EventMetadataUnavailableException ue)
        {
           if(s_log.isDebugEnabled())
           s_log.debug("Method setAttribDoubleValue(): Failed to get event type definition. " +
                         "Error:" + ue, ue);
           throw new EventOperationFailedException( ue);
        }
    }

	/**
	* Sets the date value of the event-type specific attribute on behalf
	* of the user of the given caller context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute. 
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
	public void setAttribDateValue(CallerContext context,
									 String typeSpecificAttribName
								   , Date attribValue )
	   throws EventOperationFailedException
	{
	  String userName = context.getEmUserName();
	  setAttribDateValue(userName,typeSpecificAttribName,attribValue);
	}

	/**
	* Sets the date value of the event-type specific attribute on behalf
	* of the user of the execution context.
	* @param typeSpecificAttribName the attribute name. This should be a valid
	* event-type specific attribute that is defined for this event type
	* @param attribValue value of the attribute. 
	* @exception EventOperationFailedException if the event type definition
	* cannot be read
	*/
	@Override
	public void setAttribDateValue(String typeSpecificAttribName
								   , Date attribValue )
	   throws EventOperationFailedException
	{
	  String userName = getExecutionContextUser();
	  setAttribDateValue(userName,typeSpecificAttribName,attribValue);
	}

	/**
	 * Dates are kept as strings in the attribute map. The old value is parsed and re-formatted
	 * through getDate, so both audit values come out in the form getDate(Date) produces, the same
	 * form stored for the new value.
	 */
	private void setAttribDateValue(String userName,
									String typeSpecificAttribName
								  , Date attribValue )
	   throws EventOperationFailedException
	{
		 try
		 {
		   EventType eType = getEventTypeInstance();
		   if (!eType.isValidAttributeName(typeSpecificAttribName))
		   {
		     if(s_log.isDebugEnabled())
		     s_log.debug("Method setAttribDateValueOf():Invalid attribute name '" +
						 typeSpecificAttribName + "'specified");
			 throw new UndefinedAttributeException(
				"Invalid event-type specific attribute name: "
				+ typeSpecificAttribName, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
				"INVALID_TYPE_SPECIFIC_ATTRIB_ERROR",
				new String[] { typeSpecificAttribName }, null);
		   }
           // getting the old value
		   String oldVal = getDate(getAttribDateValueOf(typeSpecificAttribName));
           // updating the old value with the new one.
		   super.mAttribs.put( typeSpecificAttribName,
		                       getDate(attribValue) ); 
		   // Update the type specific attribute name to the delta list
		   maintainChangeList(typeSpecificAttribName);
		   // creating EventUpdateAudit object.
		   maintainEventAudit(userName, typeSpecificAttribName, oldVal, getDate(attribValue));
		   setLastModifiedBy(userName);
		}
		catch (EventMetadataUnavailableException ue)
		{
		 if(s_log.isDebugEnabled())
		  s_log.debug("Method setAttribDateValue(): Failed to get event type definition. " +
						 "Error:" + ue, ue);
		  throw new EventOperationFailedException( ue);
		}
	}
    
	/**
	* Returns all the attributes (as key-value pairs) that 
	* are not system attributes.
	* @return key/value pair of the event-type specific
	* attributes of this event object. 
	*/
	@Override
	public LinkedHashMap<String, String> getTypeSpecificAttribs()
	{    
	  // A new map on each call, in attribute insertion order; changes to it do not reach the
	  // event.
	  LinkedHashMap<String,String> typeAttribs = new LinkedHashMap<String,String >();
	  if (super.mAttribs  != null)
	  {
		Set s = super.mAttribs.keySet();
		Iterator<String> it = s.iterator();
		while (it.hasNext())
		{
		  String key = it.next();
		  if (!EventHeader.isValidSysAttribName(key)) 
			  typeAttribs.put(key, super.mAttribs.get(key));
		} 
	  }
	  return typeAttribs;
	}


	/**
	* Returns all the context values of this event object.
	* @return LinkedHashMap of context 
	*/
	public LinkedHashMap<String, EventContextValue> getContextValue()
	{	
	  // Returns the event's own map, so changes made through it change the event.
	  return mEventContext;
	}

	/**
	* Returns all the context values of this event object as strings.
	* Null values are returned as empty strings.
	* @return LinkedHashMap of context 
	*/
    @Override
    public LinkedHashMap<String, String> getEventSpecificAttribs()
    {
       // Built fresh on each call. A null context value comes out as an empty string, so callers
       // cannot tell it from an empty string value. Any data type other than STRING is formatted
       // through getNumericValAsString.
       LinkedHashMap<String, String> ctxVals = new LinkedHashMap<String, String>();
	   if (mEventContext != null)
	   {
	     Set s = mEventContext.keySet();
	     Iterator<String> it = s.iterator();
	     while(it.hasNext())
	     {     
	        String key = it.next();
	        EventContextValue val = mEventContext.get(key);
			if( AttributeDataType.STRING.equals(val.getDataType()) )
			{
				if(val.isNull())
					ctxVals.put(key, "");
				else
				ctxVals.put(key, val.getStringValue() );
			}
			else
			{
				if(val.isNull())
					ctxVals.put(key, "");
				else
	          		ctxVals.put(key, val.getNumericValAsString() );
			}
		 }
        
	   }
       
	   
	   return ctxVals;
	}
    
    
    /**
     * Returns all the context values of this event object.
     * @return LinkedHashMap of context 
     */
      @Override
      public LinkedHashMap<String, IEventContext> getEventSpecificAttribMap()
      {
         // The map is new, but its values are the event's own context objects, so changing one
         // changes the event.
         LinkedHashMap<String, IEventContext> ctxVals = new LinkedHashMap<String, IEventContext>();
         if (mEventContext != null)
         {
           Set s = mEventContext.keySet();
           Iterator<String> it = s.iterator();
           while(it.hasNext())
           {     
              String key = it.next();
              EventContextValue val = mEventContext.get(key);
              ctxVals.put(key, val);
          }
          
         }
          
           return ctxVals;
      } 
    
	/**
	* Returns the date when this event object was 
	* saved to the repository. If this event object
	* is in the non-saved state, this would return a <B>null</B>
	* value.
	* @return date when this event object was 
    * saved to the repository. A null 
    * value is returned for the events that are in the
    * non-saved state
	*/
   public Date getRepoDate()
   {
      return mRepoDate;
   }
   
      /**
       * Package-private; createDetailedEvent sets it from slot 18 when an event is read back from
       * a struct.
       */
      void setRepoDate(Date dt)
      {
         mRepoDate = dt;
      }

    
	/**
	* Sets an event context with the given name. 
	* @param contextName The name of the event context. 
	* This should not be null or empty
	* @param contextValue value of the context
	* @exception MissingArgumentException when the 
	* <I>contextName</I> and/or <I>contextValue</I>
	* parameter is null or empty
	*/
  @Override
  public void setContextValue(String contextName, IEventContext contextValue)
  {
	 // An empty name is rejected as well as null arguments. The value must be an
	 // EventContextValue; any other IEventContext implementation fails with ClassCastException. A
	 // context with an existing name replaces the old value and keeps its position in the order.
	 if (contextName == null || contextValue == null || contextName.length() == 0)
	 {
		if(s_log.isDebugEnabled())
		s_log.debug("Method setContextValue(): contextName or contextValue is null.");

		throw new MissingArgumentException("One or more parameter to method DetailedEvent.setContextValue(): contextName, IEventContext - is either null or empty.",
		"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
		"PARAMETER_NULL_EMPTY_ERROR",
		new String[] {"DetailedEvent.setContextValue(): contextName, IEventContext"}, null);
	 }
     
     mEventContext.put(contextName, (EventContextValue)contextValue);
  }
  
    /**
    * Returns a copy of the list of stored annotations of the event.
    * @return All stored annotations. A null value is returned
    * if no annotations have been stored.
    */
   public List<EventAnnotation> getAllAnnotations()
   {
     // Null only when nothing was ever stored; an empty stored list gives an empty copy. The copy
     // is shallow: the list can be changed freely, but its annotations are the stored objects.
     if (mStoredAnnotations == null)
         return null;
       
     List<EventAnnotation> rList = new ArrayList<EventAnnotation>();
     for(int i=0; i<mStoredAnnotations.size(); i++)
         rList.add(mStoredAnnotations.get(i));
       
     return rList;
   }
   
   /**
    * Returns the last stored annotation of the event.
    * @return the last stored annotation. A null value is returned
    * if no annotations exist.
    */
   public EventAnnotation getLastSavedAnnotation()
   {
     if (mStoredAnnotations == null || mStoredAnnotations.isEmpty())
         return null;

     // The last entry is the one added last, either through setStoredAnnotation or in the order
     // the repository struct listed them.
     int pos = mStoredAnnotations.size() -1 ;
     return mStoredAnnotations.get(pos);
   }
   
   /**
    * Keeps the caller's list itself, so later changes to that list show in the event.
    */
   protected void setStoredAnnotation(List<EventAnnotation> storedAnnotations)
   {
	  this.mStoredAnnotations = storedAnnotations;   
   }
   
   /**
    * Creates the list on first use, so the stored annotations go from null to a list of one.
    */
   protected void setStoredAnnotation(EventAnnotation storedAnnotations)
   {  
      if (mStoredAnnotations == null)
		  mStoredAnnotations = new ArrayList<EventAnnotation>();
	  mStoredAnnotations.add(storedAnnotations);
   }
   
   /**
    * Returns the MESSAGE NLSID of the given message attribute, stored as
    * the attribute name followed by <I>_nlsid</I>.
    * @param attributeName the attribute for which the message NLSID is required
    * @return MESSAGE NLSID. If the MESSAGE NLSID is not set, this
    * method returns null.
    * @throws EventOperationFailedException system failure
    * @see #getAttribLabelOf(String)
    */
   public String getNLSIDOf( String attributeName )
                     throws EventOperationFailedException
   {
     // The key is the attribute name plus the suffix, so "message" looks up "message_nlsid".
     // Unlike getAttribStrValueOf, the name is not checked against the event type, and a null name
     // looks up "null_nlsid".
     String nlsAttrib = attributeName + NLS_SUFFIX;
     String val =   super.mAttribs.get(nlsAttrib);
     return val;
   }


   /**
    * Returns the NLS parameters of the given message attribute, stored as
    * the attribute name followed by <I>_nlsparams</I>.
    * @param attributeName the attribute for which the message param is required
    * @return MESSAGE PARAM. If the MESSAGE PARAM is not set, this
    * method returns null.
    * @throws EventOperationFailedException system failure
    */
   public String getNLSParamsOf( String attributeName )
                     throws EventOperationFailedException
   {
     // "message" looks up "message_nlsparams"; the name is not checked against the event type.
     String nlsParamsAttrib = attributeName + NLS_PARAMS_SUFFIX;
     String val =   super.mAttribs.get(nlsParamsAttrib);
     return val;
   }

   /** 
    * Returns the resource bundle of the given message attribute, stored as
    * the attribute name followed by <I>_resbundle</I>.
    * @param attributeName the attribute for which the RESOURCE_BUNDLE is required
    * @return RESOURCE_BUNDLE. If the RESOURCE_BUNDLE is not set, this
    * method returns null.
    * @throws EventOperationFailedException system failure
    */
   public String getResourcebundleOf( String attributeName )
                     throws EventOperationFailedException
   {
     // "message" looks up "message_resbundle"; the name is not checked against the event type.
     String nlsResBundleAttrib = attributeName + NLS_RES_BUNDLE_SUFFIX;
     String val =   super.mAttribs.get( nlsResBundleAttrib );
     return val;
   }


   /**
    * Returns the label of the given message attribute, stored as
    * the attribute name followed by <I>_label</I>.
    * @param attributeName the attribute for which the message label is required 
    * @return THE LABEL VALUE of the enumerated message-style attribute. This 
    * can be further translated to text using NLS ID, NLS parameters and 
    * resource bundle 
    * If the MESSAGE LABEL is not set, this
    * method returns null.
    * @throws EventOperationFailedException system failure
    * @see #getAttribStrValueOf(String)
    */
   public String getAttribLabelOf( String attributeName )
                     throws EventOperationFailedException
   {
     // "message" looks up "message_label"; the name is not checked against the event type.
     String nlsLabelAttrib = attributeName + LABEL_SUFFIX;
     return super.mAttribs.get( nlsLabelAttrib);
   }


   /**
    * Returns the display name of the label of the given attribute.
    * @return the display name of the attribute's label. If the attribute
    * value is not set, this method returns null.
    * @param attributeName the attribute for which the display name is required 
    * @throws EventMetadataUnavailableException system failure
    * @see Label
    * @see #getValueAsLabel(String)
    */
   public String getStrLabelOf( String attributeName )
        throws EventMetadataUnavailableException
   {
     Label lbl = getValueAsLabel( attributeName );
     if( lbl == null )
        return null;

     return lbl.getDisplayName();
   }

   /**
    * Returns a Label object formatted with NLSID, Resource bundle name, list of parameters
    * and the value of the attribute.
    * 
    * @return Label object - possibly NULL.  NULL indicates not found
    * @param attributeName
    */
   public Label getValueAsLabel( String attributeName )
   {
     if( attributeName == null )
        return null;

     Label lbl = null;

     // Any failure, including a name the event type does not define, is logged at debug level and
     // gives null. A null result can therefore mean an unset value, an unknown name or a metadata
     // failure.
     try
     {
       String value = getAttribStrValueOf( attributeName );

       String vLabel = getAttribLabelOf( attributeName );              
       String vNlsid = getNLSIDOf( attributeName );
       String vNlsParams = getNLSParamsOf( attributeName );
       String vRscBundle = getResourcebundleOf( attributeName );

       // A Label is built only when the attribute itself has a value; the label, NLS ID,
       // parameters and bundle may each be null.
       if( value == null )
       {
          lbl = null;
       }
       else
       {
          lbl = new Label(value, vLabel, vNlsid, vRscBundle );
          lbl.setNlsParams(vNlsParams);
       }
     }
     catch(Exception e)
     {
        if(s_log.isDebugEnabled())
        s_log.debug( "Failure getting label for attrib: " + attributeName, e );
     }

     return lbl;
   }


  /**
   * Returns title of the event. Every <I>^attribute^</I> in the title
   * definition of the event type is replaced with the value of that
   * attribute; <I>event_type</I> and <I>sys_target_type</I> are replaced
   * with their labels.
   * @throws EventOperationFailedException system exception
   * @return the title of the event with the event-type specific attributes and the 
   * system defined attributes replaced with their event specific values 
   */
    public String getTitle()
                    throws EventOperationFailedException                
    {                
         try
         {
           EventType type   = getEventTypeInstance();

           String title   = type.getTitle();
           String[]   attribs = null;
           String updatedTitle = title;
           
           try
           {
               attribs =  EventType.extractAttribNames(title);
           }
           catch(InvalidDisplayFormatException ie)
           {
    	       if(s_log.isDebugEnabled())
               s_log.debug("Method getTitle(): Failed to get event title, invalid format. " +
                                 "Error:" + ie, ie);
             throw new EventOperationFailedException( ie);
           }
            // When extractAttribNames returns null, an empty string is returned instead of the
            // title text.
            if(attribs == null)
            {
       	       if(s_log.isDebugEnabled())
               s_log.debug("Method getTitle(): No attributes are defined for title, returning " +
                           "empty string");
               return "";
            }
           for(int i=0; i<attribs.length; i++)
           {
             // The caret is escaped because the pattern goes to replaceAll as a regular
             // expression. Attribute "host" gives the pattern \^host\^, which matches the text
             // ^host^ in the title.
             String attribPattern = DISPLAY_FORMAT_SEPARATOR + attribs[i] +
                                    DISPLAY_FORMAT_SEPARATOR;
             String attribVal = null; 
             if ("event_type".equals(attribs[i]))
             {
            	attribVal = type.getEventTypeLabel(); 
             }
             else if ("sys_target_type".equals(attribs[i])) {
               // A target lookup failure is logged and only leaves this placeholder unreplaced;
               // the other attributes are still filled in.
               try
	           {
	               Target tInfo = getTargetInfo();  
	               attribVal = tInfo.getTargetTypeLabel();
	           }
	           catch(EventOperationFailedException eoe)
	           {
	            if (s_log.isDebugEnabled())
                s_log.debug("Unable to get target.",eoe);
	           }
             }
             else
             {
            	// Event-type specific and system attributes are both
            	// read from "mAttribs".
            	attribVal =  getAttribStrValueOf(attribs[i]); 
             }
             // An attribute without a value, or a target type that could not be read, leaves its
             // placeholder in the title. For example, title "^host^ down" with host "db1" gives
             // "db1 down", but with host unset it stays "^host^ down". replaceAll replaces every
             // occurrence of the placeholder.
             if(attribVal != null)
             {
                updatedTitle =  updatedTitle.replaceAll(attribPattern, Matcher.quoteReplacement(attribVal));
             }
           }
           return updatedTitle;
         }
         catch(EventMetadataUnavailableException ue)
         {
      	   if(s_log.isDebugEnabled())
           s_log.debug("Method getTitle(): Failed to get event type definition. " +
                              "Error:" + ue, ue);
           throw new EventOperationFailedException( ue);
         }
    }

   /**
    * Returns the title of the event. Instead of the attribute values
    * (<I>getTitle()</I> method), the display names of the attribute
    * labels are put in the title.
    * @throws EventOperationFailedException system exception
    * @return the title of the event with the event-type specific attributes and the system
    * defined attributes replaced with their labels
   */
    public String getTitleLabel()
                    throws EventOperationFailedException                
    {                
         try
         {
           EventType type   = getEventTypeInstance();

           String title   = type.getTitle();
           String[]   attribs = null;
           String updatedTitle = title;
           
           try
           {
               attribs =  EventType.extractAttribNames(title);
           }
           catch(InvalidDisplayFormatException ie)
           {
    	       if(s_log.isDebugEnabled())
               s_log.debug("Method getTitleLabel(): Failed to get event title, invalid format. " +
                                 "Error:" + ie, ie);
             throw new EventOperationFailedException( ie);
           }
            if(attribs == null)
            {
       	       if(s_log.isDebugEnabled())
               s_log.debug("Method getTitleLabel(): No attributes are defined for title, returning " +
                           "empty string");
               return "";
            }
           for(int i=0; i<attribs.length; i++)
           {
             String attribPattern = DISPLAY_FORMAT_SEPARATOR + attribs[i] +
                                    DISPLAY_FORMAT_SEPARATOR;
             String attribVal = null; 
             if ("event_type".equals(attribs[i]))
             {
            	attribVal = type.getEventTypeLabel(); 
             }
             else if ("sys_target_type".equals(attribs[i])) {
               try
	           {
	               Target tInfo = getTargetInfo();  
	               attribVal = tInfo.getTargetTypeLabel();
	           }
	           catch(EventOperationFailedException eoe)
	           {
	            if (s_log.isDebugEnabled())
                s_log.debug("Unable to get target.",eoe);
	           }
             }
             else
             {
            	// Uses the label's display name instead of the raw value. Any failure behind
            	// getStrLabelOf leaves the placeholder in place, since getValueAsLabel returns
            	// null on error.
            	attribVal =  getStrLabelOf(attribs[i]); 
             }
             // A blank or whitespace-only title is returned as it is.
             if(null != updatedTitle && updatedTitle.trim().length() != 0 &&
                attribPattern != null && attribVal != null)
             {
                updatedTitle =  updatedTitle.replaceAll(attribPattern, Matcher.quoteReplacement(attribVal));
             }
           }
           return updatedTitle;
         }
         catch(EventMetadataUnavailableException ue)
         {
      	   if(s_log.isDebugEnabled())
           s_log.debug("Method getTitleLabel(): Failed to get event type definition. " +
                              "Error:" + ue, ue);
           throw new EventOperationFailedException( ue);
         }
    }

   /**
    * @deprecated
    * Not supported; always throws <I>UnsupportedOperationException</I>.
    */   
    @Deprecated
    public  String getSignature() throws EventOperationFailedException
    {     
	 throw new UnsupportedOperationException(
		 "Error: DetailedEvent.getSignature() is deprecated.");
    }
    
    /** 
    * @deprecated
    * Delegates to <I>getSignature()</I>, which is not supported.
    */   
    @Deprecated
    public  String getSignatureLabel() throws EventOperationFailedException
    {                                                               
    	return getSignature();
    }
    
    @Override
    public void clearEvent() throws EventOperationFailedException
    {
       // Only the severity changes; the event is not stored here.
       this.setSeverity(SeverityCode.CLEAR);
    } 
	
	/**
	 * Returns the event instance ID of this event.
	 * @return The unique ID of this instance, or null if it is not set
	 */
	@Override
	public String getEventInstanceID()
	{
		return mAttribs.get("sys_event_instance_id");
	}
	
	
	/**
	 * Header attributes are merged by EventHeader first. The context entries of evtObj are then
	 * copied over, replacing entries of the same name and keeping the others. The copied values
	 * are shared, not duplicated. evtObj must have a non-null context map.
	 */
	void merge( DetailedEvent evtObj )
	{
		// Merges header (attributes) portion of the event, delegated to 
	    // the super class (EventHeader) method that does this work.
		super.merge(evtObj);
		
		// Now do implementation class specific merging 
		if (mEventContext == null)
		{
			mEventContext = new LinkedHashMap<String, EventContextValue>();
		}
		Set s = evtObj.mEventContext.keySet();
		Iterator it = s.iterator();
		while(it.hasNext())
		{
			String key = (String)it.next();
			mEventContext.put(key, evtObj.mEventContext.get(key));
		}
	}


	/**
	* Creates a new event of specified event type name and occurrence date.
	* @param eventType The management event type name. This should be 
	* a valid/defined type
	* @param occurredDate event occurrence date. Must not be null
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param msgInfo message information 
	* @return created event
	* @exception EventInstantiationFailException For other type the system 
	* exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	*/
	public static DetailedEvent createNewEvent( String eventType
												, Date occurredDate
		 				                        , Boolean isStateless
                                                , LinkedHashMap<String, String> identifiers	    
										        , SourceInfo sourceInfo
											    , MessageInfo msgInfo
 											    , SeverityCode severity ) 
		 throws EventInstantiationFailException
	{
		if (occurredDate == null)
		{
			if(s_log.isDebugEnabled())
			s_log.debug("Method createNewEvent(): Date is null.");

			throw new MissingArgumentException("One or more parameter to method DetailedEvent.createNewEvent(): Date - is either null or empty.",
			"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
			"PARAMETER_NULL_EMPTY_ERROR",
			new String[] {"DetailedEvent.createNewEvent(): Date"}, null);
		}
		
		// Null targets are passed on, so a type that always needs targets fails in
		// internalCreateNew.
		return internalCreateNew(
					 eventType, occurredDate, isStateless, identifiers, (List<String>)null
		             , sourceInfo, msgInfo, severity);
	}

	/**
	* Creates a new event of specified event TYPE affecting the given targets.
	* @param eventType The management event TYPE name. This should be 
	* a valid/defined type
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param targetGUIDList list of all targets (specified using their GUIDs) 
	* affected by this event
	* @param sourceInfo
	* @param msgInfo message information 
	* @return created event
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	*/
	public static DetailedEvent createNewEvent( String eventType
			                                    , Boolean isStateless
                                                , LinkedHashMap<String, String> identifiers	    
 											    , List<String> targetGUIDList
											    , SourceInfo sourceInfo
											    , MessageInfo msgInfo
 											    , SeverityCode severity ) 
		 throws EventInstantiationFailException
	{
		if(targetGUIDList == null || targetGUIDList.size() == 0)
		{
		  	if(s_log.isDebugEnabled())
		  	s_log.debug("Method createNewEvent(List<String> targetGUID): Target GUID is null.");
    
		  	throw new MissingArgumentException("One or more parameter to method DetailedEvent.createNewEvent(): List<String> - is either null or empty.",
		  	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
		  	"PARAMETER_NULL_EMPTY_ERROR",
		  	new String[] {"DetailedEvent.createNewEvent(): List<String>"}, null);
		}
		
		// No occurrence date is given; null goes on to the constructor.
		return internalCreateNew(eventType, null, isStateless, identifiers, 
		                         targetGUIDList, sourceInfo, msgInfo, severity);
	}
	
	/**
	* Creates a new event of specified event TYPE affecting the given target.
	* @param eventType The management event TYPE name. This should be 
	* a valid/defined type
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param targetGUID the data target (specified using a GUID) 
	* affected by this event
	* @param sourceInfo
	* @param msgInfo message information 
	* @return created event
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	*/
	public static DetailedEvent createNewEvent( String eventType
			                                    , Boolean isStateless
                                                , LinkedHashMap<String, String> identifiers	    
 											    , String targetGUID
											    , SourceInfo sourceInfo
											    , MessageInfo msgInfo
 											    , SeverityCode severity ) 
		 throws EventInstantiationFailException
	{
	   if(targetGUID == null || targetGUID.equals(""))
	   {
		  if(s_log.isDebugEnabled())
		  s_log.debug("Method createNewEvent(String targetGUID): Target GUID is null.");
    
		  throw new MissingArgumentException("One or more parameter to method DetailedEvent.createNewEvent(): targetGUID - is either null or empty.",
		  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
		  "PARAMETER_NULL_EMPTY_ERROR",
		  new String[] {"DetailedEvent.createNewEvent(): targetGUID"}, null);
	   }
	   // Wrapped into a one-element list so that all variants share internalCreateNew.
	   List<String> tgt = new ArrayList<String>();
	   tgt.add(targetGUID);
	   return internalCreateNew(eventType, null, isStateless, identifiers, 
	               tgt, sourceInfo, msgInfo, severity);

	}
	
	
	/**
	* Creates a new event of specified event type name without a date
	* or targets.
	* @param eventType The management event type name. This should be a 
	* valid/defined type.
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param msgInfo message information 
	* @param severity severity code which defines the severity of event 
	* @return created event
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	**/
	public static DetailedEvent createNewEvent( String eventType
                                                 , Boolean isStateless
                                                 , LinkedHashMap<String, String> identifiers	                                       	                                                   	    
                                               , SourceInfo sourceInfo                                                   		                                               	
												, MessageInfo msgInfo                                            	                                               	
												, SeverityCode severity )  
												throws EventInstantiationFailException
	{
		// Neither date nor targets are given, so a type that always needs targets fails in
		// internalCreateNew.
		return internalCreateNew(
					eventType, null, isStateless, identifiers, 
					(List<String>)null, sourceInfo, msgInfo, severity );
		
	}

    /**
	* Creates a new event of specified management event TYPE 
	* name, date and data targets.
	* @param eventType The management event type name. This should be 
	* a valid/defined type
	* @param occurredDate event occurrence date. Must not be null
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param targetGUIDList list of targets (specified using unique ID) affected
	* by this event. Must not be null or empty
	* @param msgInfo message information 
	* @return created event
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	 */
	public static DetailedEvent createNewEvent( String eventType
			                                    , Date occurredDate
                                                , Boolean isStateless
                                                , LinkedHashMap<String, String> identifiers	    
						                        , List<String> targetGUIDList
									            , SourceInfo sourceInfo
						                        , MessageInfo msgInfo 
												, SeverityCode severity ) 
												throws EventInstantiationFailException
	{
      if(occurredDate == null || targetGUIDList == null || targetGUIDList.size() == 0)
      {
     	if(s_log.isDebugEnabled())
     	s_log.debug("Method createNewEvent(): Date is null.");

     	throw new MissingArgumentException("One or more parameter to method DetailedEvent.createNewEvent(): Date, List<String> - is either null or empty.",
     	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
     	"PARAMETER_NULL_EMPTY_ERROR",
     	new String[] {"DetailedEvent.createNewEvent(): Date, List<String>"}, null);
      }
      return internalCreateNew(
 					eventType, occurredDate, isStateless, identifiers, targetGUIDList
   	                , sourceInfo, msgInfo, severity);
	}

	/**
	* Creates a new event of specified management event TYPE 
	* name, date and data target.
	* @param eventType The management event type name. This should be 
	* a valid/defined type
	* @param occurredDate event occurrence date. Must not be null
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @param targetGUID the target (specified using unique ID) affected
	* by this event. Must not be null or empty
	* @param msgInfo message information 
	* @return created event
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to this
	* method, that is needed for event instantiation is null/blank
	 */
	public static DetailedEvent createNewEvent( String eventType
			                                    , Date occurredDate
                                                , Boolean isStateless
                                                , LinkedHashMap<String, String> identifiers	    
						                        , String targetGUID
									            , SourceInfo sourceInfo
						                        , MessageInfo msgInfo 
												, SeverityCode severity ) 
												throws EventInstantiationFailException
	{
      if(occurredDate == null || targetGUID == null || targetGUID.equals(""))
      {
     	 throw new MissingArgumentException("One or more parameter to method DetailedEvent.createNewEvent(): Date, targetGUID - is either null or empty.",
     	 "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
     	 "PARAMETER_NULL_EMPTY_ERROR",
     	 new String[] {"DetailedEvent.createNewEvent(): Date, targetGUID"}, null);
      }
      List<String> tgt = new ArrayList<String>();
      tgt.add(targetGUID);
      return internalCreateNew(
 					eventType, occurredDate, isStateless, identifiers, tgt
   	                , sourceInfo, msgInfo, severity);
		
	}
	

	private static DetailedEvent internalCreateNew(String eventType
                                                 , Date occurredDate
                                                 , Boolean isStateless
                                                 , LinkedHashMap<String, String> identifiers
                                                 , List<String> targetGUID
                                               	 , SourceInfo sourceInfo                                                   		                                               	
												 , MessageInfo msgInfo
												 , SeverityCode severity)
												 throws EventInstantiationFailException
	{
      // isStateless is not checked here but is unboxed with booleanValue below, so a null value
      // ends in NullPointerException. sourceInfo may be null except for JOB and CONFIG types.
      if(eventType == null || identifiers == null  
             || msgInfo == null || severity == null)
      {
    	if(s_log.isDebugEnabled())
    	s_log.debug("Method internalCreateNew(): parameter is null.");

    	throw new MissingArgumentException("One or more parameter to method DetailedEvent.internalCreateNew(): eventTypeName, LinkedHashMap<String, String>, MessageInfo, SeverityCode - is either null or empty.",
    	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
    	"PARAMETER_NULL_EMPTY_ERROR",
    	new String[] {"DetailedEvent.internalCreateNew(): eventTypeName, LinkedHashMap<String, String>, MessageInfo, SeverityCode"}, null);
      }
      EventMetadataManager mgr = EventMetadataManager.getInstance();
      EventType eType = null;
      try  
      {
           List<String> tGUID = null;
           eType = mgr.getEventType(eventType);
           TargetAwareType tType = eType.getTargetAware();
           // Targets given for a type that is never target aware are dropped without notice. A
           // type that always needs targets fails when none are given. Other types keep the list
           // as passed, which may be null.
           if (TargetAwareType.NEVER.equals(tType))
           {
                   tGUID = null;
           }
           else if (TargetAwareType.ALWAYS.equals(tType) && 
                    (targetGUID == null || targetGUID.size() == 0))
           {
                if(s_log.isDebugEnabled())
				s_log.debug("Method internalCreateNew(): Target GUID is null.");

				throw new EventInstantiationFailException(
                        "Failed to instantiate event, Target GUID is required."
                        , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
			            "MISSING_TARGET_GUID_ERROR",
			            null, null, 200006);
           }
           else
           {
               tGUID = targetGUID;
           }


           String sourceType = eType.getSourceObjectType();
           String sourceName = eType.getEventSource();
           SourceInfo sInfo = null;


           // JOB and CONFIG events need the caller's source, and a clone is stored rather than the
           // caller's object. Every other type builds its source from the type metadata and
           // ignores sourceInfo.
           if (sourceType.equals("JOB") || sourceType.equals("CONFIG"))
           {
        	   // For JOB and CONFIG events, the source of the event is
               // passed as a parameter.
               if(sourceInfo == null)
               {
                   if(s_log.isDebugEnabled())
                   s_log.debug("Method internalCreateNew(): Source Obj ID is null.");

				   throw new EventInstantiationFailException(
                             "Failed to instantiate event, SourceObject ID is required."
                             , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
                             "MISSING_SOURCE_OBJ_ID_ERROR",
                             null, null, 200006);
               }
               // Make a copy of source info object
               sInfo = (SourceInfo)sourceInfo.clone();
           }
           else
           {
        	   // For other events, source info is derived
               // from the event type metadata.
               sInfo = new SourceInfo(sourceType, null, null, null, sourceName);  
           }
           
           // Now let's do the basic validation
           validateIdentifers(eType, identifiers);

		  if(s_log.isDebugEnabled())
		  s_log.debug("Method internalCreateNew(): Constructing DetailedEvent object.");

         // All basic validation is done, lets get on with instantiating
         // management event object
           DetailedEvent dEvent = null;
           if (tGUID != null)
           {
        	  // A single target goes through the String constructor, so the header receives one
        	  // GUID as a string; several go through the list constructor.
        	  if (tGUID.size() > 1)
        		  dEvent = new DetailedEvent(occurredDate, eventType, severity,
                   isStateless.booleanValue(), tGUID , identifiers);
              else
                  dEvent = new DetailedEvent( occurredDate, eventType, severity,
                   isStateless.booleanValue(), tGUID.get(0), identifiers);
           }
           else
           {
               // The cast selects the single-target constructor, since both the String and the
               // List overloads accept null.
               dEvent = new DetailedEvent(occurredDate, eventType, severity,
                  isStateless.booleanValue(), (String)null, identifiers);
           }

           dEvent.setEventSourceInfo(sInfo);

           
           dEvent.setMsg(msgInfo);
			      
		  if(s_log.isDebugEnabled())
		  s_log.debug("Method internalCreateNew(): Returning the DetailedEvent object.");

          return dEvent;
      }
      catch(EventMetadataUnavailableException ue)
      {  
    	  if(s_log.isDebugEnabled())
    	  s_log.debug("Method internalCreateNew(): Failed to get event type definition.");
    	  throw new EventInstantiationFailException( ue);
      }
	} 	

	/** 
	* Creates an instance of the event object with only the event type
	* and the event instance ID set. Method <I>createNewEvent</I> should be
	* used to create new events.
	* @param eventType type of event
	* @param eventInstance the unique ID of the event 
	* @return <I>DetailedEvent</I> instance 
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to 
	* this method, that is needed for event instantiation is null/blank
	*/
	public static DetailedEvent createEvent( String eventType
								    , EventInstanceID eventInstance  ) 
		 throws EventInstantiationFailException
	{
      if(eventType == null || eventInstance  == null )
      {
      	if(s_log.isDebugEnabled())
      	s_log.debug("Method createEvent(): parameter is null.");

      	throw new MissingArgumentException("One or more parameter to method DetailedEvent.createEvent(): eventTypeName, EventInstanceID - is either null or empty.",
      	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
      	"PARAMETER_NULL_EMPTY_ERROR",
      	new String[] {"DetailedEvent.createEvent(): eventTypeName, EventInstanceID"}, null);
      }
		// Only the type and instance ID are set; unlike the other create methods, the type is not
		// looked up and no identifiers are checked.
		LinkedHashMap<String, String> atts = new LinkedHashMap<String, String>();
		atts.put("event_type", eventType); 
		atts.put("sys_event_instance_id", eventInstance.getEventInstanceGUID());
		return new DetailedEvent(atts, null);
	}

	/** 
	* Creates an instance of the event object. This method could 
	* be used to create an empty event object. That is, only event 
	* type (and identifiers) is set for this instance. Create methods 
	* (<I>createNewEvent()</I>) should be used to create a <I>valid</I> 
	* event.
	* @param eventType type of event
	* @param identifiers collection of identifier attributes as name-value
	* pairs. All identifiers defined for the event type must be present
	* @return <I>DetailedEvent</I> instance 
	* @exception EventInstantiationFailException system exceptions
	* @exception MissingArgumentException If one or more of the parameter to 
	* this method, that is needed for event instantiation is null/blank
	*/
	public static DetailedEvent createEvent( String eventType
			                        , LinkedHashMap<String, String> identifiers )
		 throws EventInstantiationFailException
	{
      if(eventType == null  || identifiers == null )
      {
    	if(s_log.isDebugEnabled())
    	s_log.debug("Method createEvent(): parameter is null.");

    	throw new MissingArgumentException("One or more parameter to method DetailedEvent.createEvent(): eventTypeName, LinkedHashMap<String, String> - is either null or empty.",
    	"oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
    	"PARAMETER_NULL_EMPTY_ERROR",
    	new String[] {"DetailedEvent.createEvent(): eventTypeName, LinkedHashMap<String, String>"}, null);
      }
      EventMetadataManager mgr = EventMetadataManager.getInstance();
      EventType eType = null;
      try 
      {
          eType = mgr.getEventType(eventType);
      }
      catch(EventMetadataUnavailableException ue)
      {    
    	  if(s_log.isDebugEnabled())
    	  s_log.debug("Method createEvent(): Failed to get event type definition."
					     +"Error: " +ue, ue);
    	  throw new EventInstantiationFailException( ue);
      }
	  
	  validateIdentifers(eType, identifiers);
		// Now all is OK, lets instantiate an event instance
		LinkedHashMap<String, String> atts = new LinkedHashMap<String, String>();
		// Identifiers are added after event_type, so an identifier of that name would replace it.
		atts.put("event_type", eventType); 
		Set keySet = identifiers.keySet();
		Iterator itr = keySet.iterator();
		while( itr.hasNext() )
		{
		  String key = (String)itr.next();
          atts.put(key, identifiers.get(key));
		}
		DetailedEvent dEvent = new DetailedEvent(atts, null);
		
		// A target_guid identifier also becomes the single target of the event, with a count of 1.
		if(identifiers.containsKey("target_guid"))
		{
		  List<String> tguids = new ArrayList<String>();
		  tguids.add(identifiers.get("target_guid"));
		  dEvent.setTargetCount(tguids.size());
		  dEvent.setTargetGUIDs(tguids);
	    }
		return dEvent;
	}

	/**
	 * Checks only that each identifier defined for the type is present as a key. A key mapped to
	 * null passes, and extra keys are accepted and stored with the rest. A type with no defined
	 * identifiers accepts any map.
	 */
	private static void validateIdentifers(EventType eType, LinkedHashMap<String, String> identifiers) throws EventInstantiationFailException          
	{
		// Now check if all identifiers of the event type are set
		List<String> ids = eType.getDefinedIdentifiers();
		if (ids != null)
		{
		  for(int i=0;i<ids.size(); i++)
		  {
			 String name = ids.get(i);
			 if (!identifiers.containsKey(name))
			 {
			   if(s_log.isDebugEnabled())
			   s_log.debug("Method validateIdentifiers(): Missing identifier value.");

			   throw new EventInstantiationFailException(
					 "Missing identifier attribute value."
					  , "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", 
					 "MISSING_IDENTIFIER_VALUE_ERROR",
					 null, null, 200006);
			 
			 }
		  }
		 
		}
		 
	}
    
    /**
     * Context values are printed through their toString; stored and unsaved annotations appear
     * only as counts.
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer(super.toString());
        buff.append(", [Event Context=");
        if (mEventContext != null)
        {
          Set s = mEventContext.keySet();
          Iterator<String> it = s.iterator();
          while(it.hasNext())
          {     
             String key = it.next();
             EventContextValue val = mEventContext.get(key);
             buff.append("{'" + key + "' => '" + val.toString() + "'}");
          }
        }
        buff.append("]");

        if (mStoredAnnotations != null)
          buff.append(", [Saved annotation count=" + mStoredAnnotations.size() + "]");
        else
          buff.append(", [Saved annotation count=0]");

        if (mcurrentAnnotations != null)
          buff.append(", [Unsaved annotation count=" + mcurrentAnnotations.size() + "]");
        else
          buff.append(", [Unsaved annotation count=0]");

        return buff.toString();
    }  
    
	/**
	 * A null map is ignored and keeps the current data; any other map is stored itself, not
	 * copied.
	 */
	public void setPerfData(HashMap<String, String> perfData)
	{
 	   if(perfData == null)
         return;

	   mPerfData = perfData;
	}

	public void setPerfData(String key, String val)
	{
 	   // Null keys or values are ignored, and the map is created on first use.
 	   if(key == null || val == null)
         return;

	   if(mPerfData == null)
		 mPerfData = new HashMap<String, String>();

	   mPerfData.put(key, val);
	}
	
	/**
	 * Returns the live map, or null when no data was set.
	 */
	public HashMap<String, String> getPerfData()
	{
	   return mPerfData;
	}
    
  /**
   * Returns event creation date/time converted from GMT to the
   * default time zone of the OMS JVM.
   * @return event creation date/time in OMS time zone
   */
    @Override
    public Date getCreationDateInOMSTZ() 
    {
    	// sys_creation_date is taken as GMT and shifted to the JVM default time zone.
    	return NLSUtil.getConvertedTimestamp(getDate(mAttribs.get("sys_creation_date")), "GMT", TimeZone.getDefault().getID());
    }

  /**
   * Returns event creation date/time in event-specific time zone. 
   * 
   * @return the event creation time in formatted string 
   * @see #getCreationDateInOMSTZ()
   */
    @Override
    public String getCreationDateInEventTZ() 
    {
      return getEventCreationDateFormattedString();
    }
    
    /** 
     * Used to set any privilege rule owners.
     */
    protected void setPrivRuleOwners(List<String> ruleOwners)
    {
        // Keeps the caller's list itself rather than a copy.
        mPrivRuleOwners = ruleOwners;
    }
    
    /**
     * Returns owners of matching privilege rules.
     * 
     * @return owners of privilege rules that are associated to this event.
     */
    public List<String> getPrivRuleOwners()
    {
        return mPrivRuleOwners;
    }
    
public STRUCT  toPLSQLObject(Connection conn) throws SQLException{
   
	// Builds the full repository form, including audit, delta, group, target info and performance
	// data.
	return toPLSQLObject(conn, false);
	
}

/**
 * Converts the event into an MGMT_EVENT_OBJ struct. When
 * <I>forPublish</I> is set, audit, delta, group, target info
 * and performance data are left out.
 * @return the MGMT_EVENT_OBJ struct
 * @throws SQLException
 */
public STRUCT  toPLSQLObject(Connection conn, boolean forPublish) throws SQLException{
	                   
    ARRAY 	evPairArray= null; 
    ARRAY 	evContextArray = null;
    ARRAY 	evAnnotationArray = null;
    ARRAY	evAuditArray = null;
    ARRAY 	evTargetGrpArray = null;
    ARRAY	evDeltaArray = null;
    ARRAY	evTargetGuidArray = null;
    ARRAY	evTargetInfoArray = null;
    ARRAY	perfDataPairArray = null;
    ARRAY   privRuleOwners  = null;
    
    Iterator it = null;
	StructDescriptor EVENT_OBJ_DESC = null;
	StructDescriptor EVENT_SRC_OBJ_DESC = null;
	ArrayDescriptor EV_PAIR_ARRAY_DESC = null;
	ArrayDescriptor EV_CTXT_ARRAY_DESC = null;
	ArrayDescriptor EV_ANNOTATION_ARRAY_DESC = null;
	ArrayDescriptor EV_GROUP_ARRAY_DESC = null;
	ArrayDescriptor EV_AUDIT_ARRAY_DESC = null;
	ArrayDescriptor EV_TARGET_GUIDS_ARRAY_DESC = null;
	ArrayDescriptor EV_TARGET_INFO_ARRAY_DESC = null;
	ArrayDescriptor TARGET_ATTRIB_EV_PAIR_ARRAY_DESC = null;
	ArrayDescriptor TARGET_PROP_EV_PAIR_ARRAY_DESC = null;
	ArrayDescriptor EV_DELTA_ARRAY_DESC = null;
	
	// Get descriptors for the STRUCT and ARRAY types
    EVENT_OBJ_DESC = StructDescriptor.createDescriptor(MGMT_EVENT_OBJ,conn);
    // Every descriptor is looked up by type name on this connection, so each named type must exist
    // for that connection; a lookup failure ends the call with SQLException.
    EVENT_SRC_OBJ_DESC = StructDescriptor.createDescriptor(MGMT_EV_SOURCE_OBJ, conn);
    EV_PAIR_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_PAIR_ARRAY, conn);
    EV_CTXT_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_CONTEXT_ARRAY, conn);    
    EV_ANNOTATION_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_ANNOTATION_ARRAY, conn);
    EV_GROUP_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_ANY_GUID_ARRAY, conn);
    EV_AUDIT_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_AUDIT_ARRAY,conn);
    EV_TARGET_GUIDS_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_ANY_GUID_ARRAY, conn);
   	EV_TARGET_INFO_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_TARGET_INFO_ARRAY,conn);
   	// Target attributes and properties use the same pair type as the event attributes; the
   	// separate descriptors only keep the three uses apart.
   	TARGET_ATTRIB_EV_PAIR_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_PAIR_ARRAY, conn);
   	TARGET_PROP_EV_PAIR_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_EV_PAIR_ARRAY, conn);
    EV_DELTA_ARRAY_DESC = ArrayDescriptor.createDescriptor(MGMT_SHORT_STRING_ARRAY, conn);
    
    if(s_log.isDebugEnabled())
	s_log.debug("Method toPLSQLObject(): Creating mgmt_ev_pair_array object.");

    // EV_TARGET_GUID_ARRAY
    if (mTargetGuids != null)
    {
    	// GUIDs are held as hex strings and sent as RAW bytes, so each entry must be a valid hex
    	// string. This array is built whenever the list exists, but it is placed in the struct
    	// only when the target count is above 1.
    	Object[] tgtGuids = new Object[mTargetGuids.size()];
        for(int i=0;i<mTargetGuids.size();i++)
        {
        	String tgtGuid = mTargetGuids.get(i);
        	tgtGuids[i] = RAW.hexString2Bytes(tgtGuid);
        }
    	evTargetGuidArray = new ARRAY(EV_TARGET_GUIDS_ARRAY_DESC, conn, tgtGuids);
    }
    
	// MGMT_EV_PAIR_ARRAY
	if (mAttribs != null && mAttribs.size() > 0){
       it = mAttribs.keySet().iterator();
       int i = 0;
       // One row per attribute, key then value, in the map's insertion order; a null value is sent
       // as null.
       Object[][] evPairs = new Object[mAttribs.keySet().size()][2];
       while( it.hasNext() )
       {
        Object key = it.next();
        evPairs[i][0] = key;
        Object val = (Object)mAttribs.get(key);
        evPairs[i][1]=val;
        i++;
        
	   }
	   evPairArray = new ARRAY(EV_PAIR_ARRAY_DESC, conn, evPairs);
    }
    
    // MGMT_EV_CONTEXT_ARRAY
	if (mEventContext != null && mEventContext.size() > 0){
	  it = mEventContext.keySet().iterator();
      int i = 0;
      Object[][] evContexts = new Object[mEventContext.keySet().size()][4];
      EventContextValue ecv = null;
      while( it.hasNext() )
      {
       Object key = it.next();
       ecv = mEventContext.get(key);
       evContexts[i][0] = key;
       // Context rows are name, type flag, number, string. A NUMBER value is sent with flag 0 and
       // its value in the number column. Every other data type goes with flag 1 and its value in
       // the string column. createDetailedEvent reads flag 0 as numeric and any other flag as a
       // string, so adding a data type means changing both methods.
       if(ecv.getDataType()== AttributeDataType.NUMBER)
       {
       	evContexts[i][1]= new Integer( 0 );
       	if(ecv.isNull())
       		evContexts[i][2] = null;
       	else
       		evContexts[i][2] = ecv.getNumberValue();
       	evContexts[i][3] = null;
       }
       else
       {
       	evContexts[i][1]= new Integer( 1 );
       	evContexts[i][2] = null;
		if(ecv.isNull())
			evContexts[i][3] = null;
		else
       		evContexts[i][3] = ecv.getStringValue();
	   }
       i++;
	  }
      evContextArray = new ARRAY(EV_CTXT_ARRAY_DESC, conn, evContexts);
    }
    
    // MGMT_EV_ANNOTATION ARRAY
    if(mcurrentAnnotations != null && mcurrentAnnotations.size() > 0){
  	  // Annotation rows have ten columns: type, date, author, message, NLS ID, message parameters,
  	  // resource bundle, severity, sequence and hidden flag. Severity and sequence are always
  	  // written as null. A row read back with those columns still null takes the event's severity
  	  // and is treated as unsaved by createDetailedEvent. Only annotations in mcurrentAnnotations
  	  // are sent; stored annotations are not.
  	  Object[][] evAnnotations = new Object[mcurrentAnnotations.size()][10];
      EventAnnotation ea = null;
      for( int i=0; i<mcurrentAnnotations.size(); i++)
      {
         ea = mcurrentAnnotations.get(i);
         evAnnotations[i][0] = ea.getType();
         
       	  // An annotation without its own date takes the event's repository date, and is null only
       	  // when neither is set. createDetailedEvent applies the same fallback when reading.
       	  if(ea.getDate() != null)
       	  {
           evAnnotations[i][1] = new java.sql.Timestamp( ea.getDate().getTime() ); 
       	  }
       	  else if(mRepoDate != null)
       	  {
       	     evAnnotations[i][1] = new Timestamp(mRepoDate.getTime()); 
       	  }
         else
         {
           evAnnotations[i][1] = null; 
         }
         evAnnotations[i][2] = ea.getAnnotatedBy();
         evAnnotations[i][3] = ea.getMsg();
         evAnnotations[i][4] = ea.getNLSID();
         evAnnotations[i][5] = ea.getMsgParams();
         evAnnotations[i][6] = ea.getResourcebundle();
         evAnnotations[i][7] = null;
         evAnnotations[i][8] = null;
         // Written as 1 for hidden and 0 for open; the reader treats only 1 as hidden and any
         // other value as open.
         if(ea.isHidden())
         evAnnotations[i][9] = Integer.valueOf(ANNOTATION_HIDDEN);
         else
         evAnnotations[i][9] = Integer.valueOf(ANNOTATION_OPEN);
      }
      evAnnotationArray = new ARRAY(EV_ANNOTATION_ARRAY_DESC, conn, evAnnotations);
    }

    // A publish struct leaves out audit, delta, groups, target info and performance data, so slots
    // 11 and 19 to 22 stay null. Target GUIDs, attributes, context and unsaved annotations are
    // sent either way.
    if (!forPublish){
    	    	    
       // MGMT_EV_AUDIT_ARRAY
       if(mEventAudit != null){
		// One row per audit entry: user, attribute name, old value and new value, in the order
		// they were recorded.
		Object[][] evAudit = new Object[mEventAudit.size()][4];
        EventUpdateAudit eAudit = null;
        for( int i=0; i<mEventAudit.size(); i++)
        {
           eAudit = mEventAudit.get(i);
           evAudit[i][0] = eAudit.getUser();
           evAudit[i][1] = eAudit.getAttributeName();
           evAudit[i][2] = eAudit.getAttribOldVal();
           evAudit[i][3] = eAudit.getAttribNewVal();
           
        }
        evAuditArray = new ARRAY(EV_AUDIT_ARRAY_DESC, conn, evAudit);
       }
       
       // EV_DELTA_ARRAY
       if(mAttribChangeList != null){
      	// Delta names follow the iteration order of mAttribChangeList. The reader does not depend
      	// on that order because it collects the names into a set.
      	Object[] delta = new Object[mAttribChangeList.size()];
        Iterator<String> itr = mAttribChangeList.iterator();
        int k = 0;
        while(itr.hasNext()){
         delta[k] = itr.next();
         k++;
          
        }  	
        evDeltaArray = new ARRAY(EV_DELTA_ARRAY_DESC, conn, delta);
       }
       
       // MGMT_EV_GROUP_ARRAY
       if(mTargetGroups != null)
       {
		   // Group GUIDs are converted to RAW bytes like target GUIDs and must be valid hex
		   // strings.
		   Object[] tgtGroups = new Object[mTargetGroups.size()];
		   for(int i=0;i<mTargetGroups.size();i++)
		   {
			 String tgtGuid = mTargetGroups.get(i);
			 tgtGroups[i] = RAW.hexString2Bytes(tgtGuid);
		   }
		   evTargetGrpArray = new ARRAY(EV_GROUP_ARRAY_DESC, conn, tgtGroups);
	   }
	   
	   // MGMT_EV_TARGET_INFO
	   if(mTargets != null)
	   {
			// Each target row holds the GUID bytes, the attribute pairs and the property pairs.
			Object[][] evTargetInfo = new Object[mTargets.size()][3];
		   
			for(int k=0; k<mTargets.size(); k++)
			{
			  Target target = mTargets.get(k);
		   
			  ARRAY tgtAttribArray = null;
			  ARRAY tgtPropArray = null;
			  
			  // A target with a null or empty GUID gets a null GUID column instead of going
			  // through hexString2Bytes.
			  if(target.getTargetGUID() != null && !target.getTargetGUID().equals(""))
			  {
				  evTargetInfo[k][0] = RAW.hexString2Bytes(target.getTargetGUID());
			  }
			  else
				  evTargetInfo[k][0] = null;
		   
			  HashMap<String, String> targetAttribs = target.getTargetAttributes();
		   
			  // An attribute or property map that is null or empty is sent as a null array, not an
			  // empty one.
			  if ( targetAttribs != null && targetAttribs.size() > 0)
			  {
				  it = targetAttribs.keySet().iterator();
				  int i = 0;
				  Object[][] evPairs = new Object[targetAttribs.keySet().size()][2];
				  while( it.hasNext() )
				  {
					Object key = it.next();
					evPairs[i][0] = key;
					Object val = (Object) targetAttribs.get(key);
					evPairs[i][1]=val;
					i++;
				  }
			
				  tgtAttribArray = new ARRAY(TARGET_ATTRIB_EV_PAIR_ARRAY_DESC, conn, evPairs);
			  }
			  evTargetInfo[k][1] = (Object)tgtAttribArray;
		   
			  HashMap<String, String> targetProps = target.getTargetProperties();	        
			  if (targetProps != null && targetProps.size() > 0)
			  {
				  it = targetProps.keySet().iterator();
				  int i = 0;
				  Object[][] evPairs = new Object[targetProps.keySet().size()][2];
				  while( it.hasNext() )
				  {
					Object key = it.next();
					evPairs[i][0] = key;
					Object val = (Object) targetProps.get(key);
					evPairs[i][1]=val;
					i++;  
				  }
				  tgtPropArray = new ARRAY(TARGET_PROP_EV_PAIR_ARRAY_DESC, conn, evPairs);
			  }
			  evTargetInfo[k][2] = tgtPropArray;
		   
			} // for loop
		   
			evTargetInfoArray = new ARRAY(EV_TARGET_INFO_ARRAY_DESC, conn, evTargetInfo);
	   }
	   
		// perfDataArray
		if (mPerfData != null && mPerfData.size() > 0){
			it = mPerfData.keySet().iterator();
			int i = 0;
			Object[][] perfDataPairs = new Object[mPerfData.keySet().size()][2];
			while( it.hasNext() )
			{
			  Object key = it.next();
			  perfDataPairs[i][0] = key;
			  Object val = (Object)mPerfData.get(key);
			  perfDataPairs[i][1]=val;
			  i++;
			}
			perfDataPairArray = new ARRAY(EV_PAIR_ARRAY_DESC, conn, perfDataPairs);
		}
    } // if (!forPublish)
    
	// MGMT_EVENT_OBJ object
	Object[] eventObj = new Object[24]; 
	// The slots must follow the attribute order of the MGMT_EVENT_OBJ type, and
	// createDetailedEvent reads them back by the same positions. The positions are: 0 type, 1
	// instance GUID, 2 source ref, 3 single target GUID, 4 target GUID array, 5 target count, 6
	// event ID, 7 occurred date, 8 display time zone, 9 and 10 source object type and ID, 11
	// target info, 12 attributes, 13 context, 14 annotations, 15 to 17 flags, 18 repository date,
	// 19 groups, 20 audit, 21 delta, 22 performance data, 23 privilege rule owners. Slots not
	// assigned below stay null.
	eventObj[0] = getEventType();
    if ((this.getInstanceID() != null) && (this.getInstanceID().getEventInstanceGUID() != null))    	
    	eventObj[1] = RAW.hexString2Bytes(this.getInstanceID().getEventInstanceGUID());    	
	if (this.getSourceRefID() != null)	
		eventObj[2] = RAW.hexString2Bytes(this.getSourceRefID());
	// The target count, not the size of the GUID list, picks the slot. With a count of 1 only slot
	// 3 is filled, from getTargetGUID(). With 2 or more only slot 4 gets the array, and with 0
	// both are null. createDetailedEvent makes the same choice from slot 5.
	if (this.getTargetCount() > 0){		//Target Count is greater than zero
		if (this.getTargetCount() == 1){ //single target: pass its GUID
			eventObj[3] = RAW.hexString2Bytes(this.getTargetGUID());
            eventObj[4] = null;
	
		}else{	//several targets: pass the GUID array
			eventObj[3] = null;
			eventObj[4] = evTargetGuidArray;
		}
	}else{	//no targets
		eventObj[3] = null;	
		eventObj[4] = null;
	}
	// Sent as given, even when it differs from the number of GUIDs in slot 4.
	eventObj[5] = Integer.valueOf(this.getTargetCount());
	if (this.getEventID() != null)
		eventObj[6] = RAW.hexString2Bytes(this.getEventID());
	// Dates are sent as java.sql.Timestamp; a null date leaves the slot null.
	if (this.getEventOccurredDate() != null)
		eventObj[7] = new java.sql.Timestamp( this.getEventOccurredDate().getTime() );
	else
		eventObj[7] = null;	
	if (this.getDisplayTimezone() != null)
		eventObj[8] = this.getDisplayTimezone();
	if (this.getEventSourceInfo() != null)
		eventObj[9] = this.getEventSourceInfo().getObjectType();
	if ((this.getEventSourceInfo() != null) && (this.getEventSourceInfo().getObjectID() != null))
		eventObj[10] = RAW.hexString2Bytes(this.getEventSourceInfo().getObjectID());
	
	eventObj[11] = evTargetInfoArray; 
	eventObj[12] = evPairArray;
	eventObj[13] = evContextArray;
	eventObj[14] = evAnnotationArray;
	eventObj[15] = Integer.valueOf(this.getViewable());
	eventObj[16] = Integer.valueOf(this.getTransient());
	eventObj[17] = Integer.valueOf(this.getNew());
	if (this.mRepoDate != null)
	  eventObj[18] = new java.sql.Timestamp( this.mRepoDate.getTime() );
	else
	  eventObj[18] = null;
	eventObj[19] = evTargetGrpArray; 
	eventObj[20] = evAuditArray;
	eventObj[21] = evDeltaArray;
	eventObj[22] = perfDataPairArray;
	eventObj[23] = privRuleOwners;
  
       return new STRUCT(EVENT_OBJ_DESC,conn, eventObj);
   }

public static DetailedEvent createDetailedEvent(STRUCT eventObj, long scn)
throws SQLException,
	   EventMetadataUnavailableException,
	   EventInstantiationFailException
{
	// Slots 0, 1, 5 and 12 are read without a null check, so every struct passed in must carry the
	// type, the instance ID, the target count and the attribute array.
	Datum[] members = eventObj.getOracleAttributes();
   
	EventMetadataManager mgr = EventMetadataManager.getInstance();
	// The returned type is not kept; only a failure of this lookup matters, and it ends the call
	// with EventMetadataUnavailableException before the event is assembled.
	mgr.getEventType( members[0].stringValue() );
   
	LinkedHashMap<String, String> attribs = new LinkedHashMap<String, String>();
	attribs.put("event_type", members[0].stringValue() );
	attribs.put("sys_event_instance_id", members[1].stringValue() );   

	if( members[2] != null )
	  attribs.put("sys_source_ref_id", members[2].stringValue() );

   String tGuid=null;
	if( members[3] != null )
	{
     tGuid = members[3].stringValue();
     attribs.put("target_guid", tGuid);
	}

	ARRAY tgtGuidsArr = (ARRAY) members[4];   
	int tgtCount = members[5].intValue();

	List<String> targetGUIDS = new ArrayList<String>();
   
	// Mirrors toPLSQLObject: a count of 1 takes the GUID from slot 3, and a larger count takes the
	// GUID array in slot 4. A count of 0 leaves the list empty. If the expected slot is null, only
	// a debug message is logged and the list stays short.
	if( tgtCount == 1 )
	{
	  if( tGuid != null )
		targetGUIDS.add( tGuid );
	  else
	  {
       if(s_log.isDebugEnabled())
       s_log.debug("Method createDetailedEvent(STRUCT): Target count = 1, target_guid = null");
       
	  }
	}
	else if( tgtCount > 1 )
	{
		if( tgtGuidsArr !=null )
		{
			Datum [] targets = tgtGuidsArr.getOracleArray();
         
			for(int i=0; i<targets.length; i++)
			{
				targetGUIDS.add( targets[i].stringValue() );
			}
		}
		else
		{
          if(s_log.isDebugEnabled())
          s_log.debug("Method createDetailedEvent(STRUCT): Target count > 1, target_guids = null");
          
		}
	}
	
	if( members[6] != null )
	  attribs.put("sys_event_id", members[6].stringValue() );
	  
	String eventOccurred = null;
	if( members[7] != null )
	{
	  eventOccurred=getDateGMT(members[7].timestampValue());
	}
	
	String evtDisplayTZ =null;
	if( members[8] != null )
	  evtDisplayTZ = members[8].stringValue();
	
	if( members[9] != null )
	  attribs.put("sys_source_obj_type", members[9].stringValue() );
	  
	if( members[10] != null )
	  attribs.put("sys_source_obj_id", members[10].stringValue() );
	  
	ARRAY tgtInfoArr = (ARRAY) members[11];
	ARRAY attribsArr = (ARRAY) members[12];
	ARRAY ctxtArr = (ARRAY) members[13];
	ARRAY annotationArr = (ARRAY) members[14];	
	 
	String key=null;
	String value=null;
	//Get the attribs
	Object[] items = (Object[]) attribsArr.getArray();
	Datum [] fields=null;
	
	// Each element is a key/value struct, and a null value column keeps the key with a null value.
	// Keys read here replace earlier ones of the same name, including event_type and
	// sys_event_instance_id put above.
	for( int i=0; i<items.length; i++ )
	{
	  value = null;      
	  fields=((STRUCT)items[i]).getOracleAttributes();
	  key=fields[0].stringValue();

	  if( fields[1] != null )
		value = fields[1].stringValue();

	  attribs.put( key, value );
	}
	
   LinkedHashMap<String, EventContextValue> eventCtxt = new LinkedHashMap<String, EventContextValue>();
   //Get the context
   if( ctxtArr != null )
   {
	  items = (Object[]) ctxtArr.getArray();
	  EventContextValue ecv=null;
	  int type = -1;
	  NUMBER numberVal=null;
	  String strVal=null;
	  for( int i=0; i<items.length; i++ )
	  {
        numberVal = null;
        strVal=null;
  
        fields=((STRUCT)items[i]).getOracleAttributes();
        key=fields[0].stringValue();  
        // Flag 0 marks a numeric context value and any other flag is taken as a string, matching
        // the 0 or 1 written by toPLSQLObject. A null value column keeps the entry with a null
        // value rather than skipping it.
        type = ((NUMBER)fields[1]).intValue();
      
        if(type == 0)
        {
          // NUMBER
          if( fields[2] != null )
            numberVal = (NUMBER)fields[2];
          
        }   
        else
        {
          if( fields[3] != null )
            strVal = fields[3].stringValue();      
        }
      
        try{
        ecv=new EventContextValue(  type, strVal, numberVal );
        }catch(EventOperationFailedException ofe)
        {
           throw new EventInstantiationFailException(ofe);
        }
        
	    eventCtxt.put( key, ecv );
	  }
   }
   
   //Deltas
   ARRAY deltaArr = (ARRAY) members[21]; 
   ARRAY perfDataArr = (ARRAY)members[22];
   ARRAY privRuleOwners = (ARRAY)members[23];
   
   // A HashSet, so duplicate names in the delta array collapse and their order is not kept.
   HashSet<String> attribChangeList=new HashSet<String>();
   if( deltaArr != null )
   {
   	Datum [] deltaList = deltaArr.getOracleArray();
   	for(int i=0; i<deltaList.length; i++)
   	{
   	  attribChangeList.add(deltaList[i].stringValue());
   	}
   }
      
	// The change list read from slot 21 is passed in, so the delta recorded in the struct carries
	// over to the rebuilt event.
	DetailedEvent de=new DetailedEvent( attribs, attribChangeList, eventCtxt, scn );
	// The occurrence date is kept as the GMT string produced by getDateGMT and assigned to the
	// field directly, not through a setter.
	de.mEventOccurDate = eventOccurred;
	
	
	if( members[15] != null )
	  de.setViewable( members[15].intValue() );
	if( members[16] != null )
	  de.setTransient( members[16].intValue() );
	if( members[17] != null )
	  de.setNew( members[17].intValue() );
	// The repository date must be set before the annotations are read below, because an annotation
	// row without a date falls back to getRepoDate().
	if( members[18] != null )
	  de.setRepoDate( members[18].timestampValue() );	  

	ARRAY targetGrpArr = (ARRAY) members[19];
	if( targetGrpArr != null )
	{
		List<String> groups = new ArrayList<String>();
		Datum [] targetGrps = targetGrpArr.getOracleArray();
		for(int i=0; i<targetGrps.length; i++)
		{
			groups.add( targetGrps[i].stringValue() );
		}
		de.setTargetGroups(groups);
	}
		
	// The count comes from slot 5 as read, even when the GUID list above came out shorter.
	de.setTargetCount( tgtCount );
	de.setTargetGUIDs( targetGUIDS );
	
	de.setDisplayTimezone( evtDisplayTZ );
	
	if(annotationArr != null)
	{
	  items = (Object[]) annotationArr.getArray();
	  for( int i=0; i<items.length; i++ )
	  {
	    EventAnnotation ea = null;
		  String annotType=null;
		  Date annotDate=null;
		  String annotUser=null;
		  String annotMsg=null;
		  String annotMsgNLSID = null;
		  String annotMsgParams = null;
		  String annotResBundle = null;   
		  int annotSev = -1;   
		  
		  fields=((STRUCT)items[i]).getOracleAttributes();

		  annotType=fields[0].stringValue();

		  if( fields[1] != null )
			annotDate=fields[1].timestampValue();
		  else
		  {
		    // Relies on setRepoDate having run above; if slot 18 was null the annotation date
		    // stays null.
		    annotDate = de.getRepoDate();
		  }
           
		  annotUser=fields[2].stringValue();
		  annotMsg=fields[3].stringValue();
		  if(fields[4] != null) 
			annotMsgNLSID = fields[4].stringValue();

		  if(fields[5] != null)
		   annotMsgParams = fields[5].stringValue();
		  if(fields[6] != null)
		   annotResBundle = fields[6].stringValue();

		  SeverityCode sCode = null;
		  // Without a stored severity the annotation takes the severity of the event being built.
		  if(fields[7] != null)
		  {
			annotSev = fields[7].intValue();   
			sCode = SeverityCode.getSeverityCode(annotSev);
		  }
		  else 
		  {
			// If severity is not set, default to the event's severity
		    sCode = de.getSeverityCode();
		  } 
            // set the hidden attribute
            // value will be 1 for hidden annotations
		  boolean isHidden = false;
		  if(fields[9] != null)
		  {
		    int v = fields[9].intValue();
		    if (v == 1)
			 isHidden = true;
		  }
		  ea = new EventAnnotation( annotMsg, annotMsgNLSID, annotMsgParams, annotResBundle
		                              , annotUser, AnnotateType.valueOf(annotType)
		                              , isHidden, annotDate,sCode);
		                              
		  // Every annotation takes the display time zone from slot 8, which may be null.
		  ea.setAnnotateEventTZ( evtDisplayTZ );  	                              

          // A non-null sequence column marks an annotation already stored in the repository. Such
          // an annotation goes to the stored list with its sequence, while one without a sequence
          // is added through addAnnotation as an unsaved one.
          boolean savedAnnotation = false;
          long annotSeq=0;
		  //Assumes saved annotation, if the id is not null                              
		  if(fields[8] != null)
		  {
			annotSeq = fields[8].longValue();
			savedAnnotation = true;
		  }                            

		  if(savedAnnotation)
		  {
			ea.setAnnotationSequence(annotSeq);
		    de.setStoredAnnotation(ea);
		  }
		  else
		  {
	        de.addAnnotation(ea);
		  }
 	  }
	}   
    
    if(tgtInfoArr != null)
    {
    	List<Target> targetInfo = new ArrayList<Target>();
        items = (Object[]) tgtInfoArr.getArray();
    
    	for(int i=0; i<items.length; i++)
    	{
    		String guid=null;
    		  
    		fields=((STRUCT)items[i]).getOracleAttributes();
    		guid=fields[0].stringValue();
    		
    		ARRAY tgtAttribArr = (ARRAY) fields[1];
    		ARRAY tgtPropArr = (ARRAY) fields[2];
    		
    		Datum [] fields2=null;
    		String pairKey=null;
    		String val=null;
    		Object [] items2=null;
    		
    		HashMap<String, String> tgtAttribs = new HashMap<String, String>();
    		HashMap<String, String> tgtProps = new HashMap<String, String>();
    		
    		if( tgtAttribArr !=null )
    		{    		        	    			
	    		items2 = (Object[]) tgtAttribArr.getArray();
	    		for(int j=0; j<items2.length; j++)
	    		{
	    		  fields2=((STRUCT)items2[j]).getOracleAttributes();
	    		  pairKey=fields2[0].stringValue();
	    		  
	    		  val=null;
	    		  if( fields2[1] != null )
	    		    val = fields2[1].stringValue();
	    		  
	    		  tgtAttribs.put( pairKey, val );
	    		}
    		}
    		
    		if( tgtPropArr !=null )
    		{    			    		  
    			items2 = (Object[]) tgtPropArr.getArray();
	    		for(int j=0; j<items2.length; j++)
	    		{
	    		  fields2=((STRUCT)items2[j]).getOracleAttributes();
	    		  pairKey=fields2[0].stringValue();
	    		  
	    		  val=null;
	    		  if( fields2[1] != null )
	    		    val = fields2[1].stringValue();
	    		  
	    		  tgtProps.put( pairKey, val );
	    		}
    		}	    	
    		
    		// Each target is rebuilt from its GUID and two maps. An attribute or property array
    		// missing from the struct gives an empty map, not null.
    		Target t = new Target( guid, tgtAttribs, tgtProps );
    	    targetInfo.add(t);
    	}
    	
    	de.setTargetInfo( targetInfo );
    }
    
    // Only set when slot 22 is present, so mPerfData stays null otherwise.
    if (perfDataArr != null)
    {
       HashMap<String, String> perfDataMap = new HashMap<String, String>();
       items = (Object[]) perfDataArr.getArray();
       key=null;
       value=null;
       fields=null;
    
       for( int i=0; i<items.length; i++ )
       {
         value = null;      
         fields=((STRUCT)items[i]).getOracleAttributes();
         key=fields[0].stringValue();
  
         if( fields[1] != null )
           value = fields[1].stringValue();
       
		 perfDataMap.put( key, value );
       }
       de.setPerfData(perfDataMap);
    }
    
    // Always set, as an empty list when slot 23 is null, so getPrivRuleOwners returns a non-null
    // list for events built here.
    List<String> ruleOwners = new ArrayList<String>();
    if(privRuleOwners != null) {
        Datum ruleOwnerArr[] = privRuleOwners.getOracleArray();
        for(int i=0; i<ruleOwnerArr.length; i++)
            ruleOwners.add(ruleOwnerArr[i].stringValue());
    }
    de.setPrivRuleOwners(ruleOwners);
	         
	return de;
}
}
