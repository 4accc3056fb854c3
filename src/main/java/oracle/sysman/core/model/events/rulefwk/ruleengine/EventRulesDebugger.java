/*
 * Rebuilds an event's history from its change log and replays a chosen version through the rule
 * engine for debugging. It also renders rules, events and engine results as text. getEventVersions
 * groups log rows into one attribute list per change. getDetailedEvent folds the first N of those
 * lists into a full attribute set and asks a PL/SQL procedure to build the event as of that
 * version. debugEventRuleEngine runs that event through the engine and hands back the wrapper the
 * engine left on a fresh debugger instance; the dump methods turn rule GUIDs into "name(owner)"
 * text.
 */
package oracle.sysman.core.model.events.rulefwk.ruleengine;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleDetails;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleException;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleManager;
import oracle.sysman.core.model.events.rulefwk.store.EventRuleRLVO;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A class intended for debugging rules and engine
 */
public class EventRulesDebugger
{
	/**
	 * Starts null; debugEventRuleEngine returns whatever value this holds after the engine has run
	 * with the instance.
	 */
	private EventWrapper mEventWrapper = null;
	
	public EventWrapper getEventWrapper ()
	{
		return mEventWrapper;
	}
	
	public void setEventWrapper ( EventWrapper eventWrapper )
	{
		mEventWrapper = eventWrapper;
	}
	
	/**
	 * Returns one list per change, in change_date then change_seq order; each list holds one map
	 * per attribute, keyed attr_name, attr_label, value and value_label. The outer outer-join
	 * markers keep rows whose value has no enum label, so column 4 can be null.
	 */
	public static ArrayList<ArrayList<HashMap<String,String>>> getEventVersions (
			String eventGuid, Connection conn
		) throws SQLException 
	{ 
		final String query = "select a.name "                              // 1
		                   + ",a.label"                                    // 2
		                   + ",l.value"
		                   + ",e.label"                                    // 4
		                   + ",TO_CHAR(l.change_date,'YYYYMMDDHH24MISS')"   // 5
		                   + ",l.sys_event_change_id"
                       + ",l.change_seq"
                       + " from"
		                   + " mgmt_event_change_log l"
		                   + ", mgmt_event_type_attrs a"
		                   + ", mgmt_event_attr_enum e"
                       + "     where"
		                   + " l.sys_event_instance_id = ? "
		                   + " and "
		                   + "          l.attr_guid = a.attr_guid"               
		                   + "    and "
		                   + "          e.attr_guid (+)= l.attr_guid"
		                   + " and "
		                   + "          e.enum_value (+)= l.value"
		                   + " order by l.change_date,l.change_seq";
		
		OraclePreparedStatement stmt = null;
		ResultSet rs = null;
		
		ArrayList<ArrayList<HashMap<String,String>>> eventVersions = new ArrayList<ArrayList<HashMap<String,String>>>();
		try 
		{
			stmt = (OraclePreparedStatement)conn.prepareStatement (query);
      stmt.setRAW (1, new RAW (RAW.hexString2Bytes(eventGuid)));
			rs = stmt.executeQuery ();
			
			String changeGuid = "";			
      ArrayList<HashMap<String,String>> changeList = null;

      while (rs.next()) 
      {
      	String newChangeGuid = rs.getString(6);      	
	      // A new group starts on the first row and whenever the change id differs from the
	      // previous row's, so only consecutive rows with equal ids share a list.
	      if (changeGuid.equals("") || (! newChangeGuid.equals(changeGuid)))
	      {
	      	// The previous id is passed, which is still "" on the first row, so only the first
	      	// list gets the system defaults; later lists hold just the attributes changed in that
	      	// change.
	      	changeList = initChangeList(changeGuid);
	      	eventVersions.add (changeList);
	      }
	      String attrName = rs.getString(1);
	      String attrlabel = rs.getString(2);
	      String value = rs.getString (3);
	      String valueLabel = rs.getString (4);
	      String changeTime = rs.getString(5);
	      
	      // Changes to a tracked attribute also record their change time under the matching
	      // last-change attribute, with a null label.
	      String lastAttrib = lastUpdateAttrib(attrName);
	      addAttribute (changeList, attrName, attrlabel, value, valueLabel);
	      if (lastAttrib != null)
	      	addAttribute (changeList, lastAttrib, null, changeTime, null);
	      
	      changeGuid = newChangeGuid;
      }            
		} 
		finally 
		{
			JDBCUtil.close (stmt, rs);
		}
		return eventVersions;
	}
	
	
	/**
	 * Maps each of nine tracked system attributes to the name of its last-change timestamp
	 * attribute; any other name gives null, and the caller then adds nothing extra.
	 */
	private static String lastUpdateAttrib (String attrib)
	{
		String lastStr = null;
		
		if ( attrib.equals( "sys_priority" ) )
		{
			lastStr = "sys_last_priority_change";
		}
		else
		if ( attrib.equals( "sys_owner" ) )
		{
			lastStr = "sys_last_owner_change";
		}
		else
		if ( attrib.equals( "sys_resolution_state" ) )
		{
			lastStr = "sys_last_res_state_change";
		}
		else
		if ( attrib.equals( "sys_escalated" ) )
		{
			lastStr = "sys_last_escalated_change";
		}
		else
		if ( attrib.equals( "sys_urgency" ) )
		{
			lastStr = "sys_last_urgency_change";
		}
		else
		if ( attrib.equals( "sys_impact" ) )
		{
			lastStr = "sys_last_impact_change";
		}
		else
		if ( attrib.equals( "sys_suppressed" ) )
		{
			lastStr = "sys_last_suppress_change";
		}
		else
		if ( attrib.equals( "sys_severity" ) )
		{
			lastStr = "sys_last_severity_change";
		}
		else
		if ( attrib.equals( "sys_acknowledge" ) )
		{
			lastStr = "sys_last_ack_change";
		}
		
		return lastStr;
	}

	/**
	 * Only an empty id gets seeded, giving the baseline a first version starts from before its own
	 * logged values overwrite these defaults.
	 */
	private static ArrayList<HashMap<String,String>> initChangeList ( String changeGuid )
	{
  	ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>> ();

  	if (changeGuid.equals(""))
  	{
  		// add intializations for system attributes;      
      
  		addAttribute (list, "sys_priority", "Priority", "0", "None");
      addAttribute (list, "sys_owner", "Owner",  "<SYSTEM>", "Unassigned");
      addAttribute (list, "sys_resolution_state", "Resolution State", "1F9E5750BB6E1256E040578C4F01391C", "New" );
      addAttribute (list, "sys_escalated", "Escalated", "0", ""); 
      addAttribute (list, "sys_acknowledge", "Acknowledge", "0", ""); 
      addAttribute (list, "sys_urgency", "Urgency", "0", "");
      addAttribute (list, "sys_impact", "Impact", "0", "None");
      addAttribute (list, "sys_itil_type", "ITIL Type", "1", ""); 
      addAttribute (list, "sys_suppressed", "Suppressed", "0", "");
  	}
  	
  	return list;
	}
	
	/**
	 * Upserts by attr_name with a linear scan, so a list never holds two maps for the same
	 * attribute and a later call replaces all four fields, including a null label.
	 */
	private static void addAttribute (
			ArrayList<HashMap<String,String>> list, String attrib, String attribLabel, 
			    String val, String valLabel
		)
	{
		HashMap<String,String> map = null;
		for (HashMap<String,String> m: list)
		{
			String a = m.get ("attr_name");
			if (a.equals(attrib))
			{
				map = m;
				break;
			}			
		}
		if (map == null)
		{
			map = new HashMap<String, String>();
			list.add(map);
		}
		// An empty or null value label falls back to the raw value; for example ("sys_escalated",
		// "Escalated", "0", "") stores value_label "0".
		if (valLabel == null || valLabel.equals(""))
		{
			valLabel = val;
		}
	  map.put ("attr_name", attrib);
	  map.put ("attr_label", attribLabel);
	  map.put ("value", val);
	  map.put ("value_label", valLabel);		
	}
	
	/**
	 * The version argument counts lists, not indexes: 0 skips the loop and gives empty inputs, and
	 * a value above eventVersions.size() throws IndexOutOfBoundsException from get.
	 */
	public static DetailedEvent getDetailedEvent (
			ArrayList<ArrayList<HashMap<String,String>>> eventVersions,
	    int version, String eventGuid, Connection conn, boolean delta
		) throws EventMetadataUnavailableException, EventInstantiationFailException, 
		  SQLException 
	{
		LinkedHashMap<String,String> attribs = new LinkedHashMap<String,String>();
		Set<String> attribChangeList = new LinkedHashSet<String> ();
		// Later versions overwrite earlier values while the LinkedHashMap keeps first-insertion
		// order; for version 2, list 0 is applied, then list 1, and the delta set holds only the
		// names in list 1.
		for (int i=0; i < version; ++i)
		{
			for (HashMap<String,String> map: eventVersions.get(i))    // i is change number version
			{
				attribs.put (map.get("attr_name"), map.get("value"));
				if (i == version-1)
				{
					// record attributes changed in this version for delta;
					attribChangeList.add (map.get("attr_name"));
				}
			}
		}		
		
		OracleCallableStatement stmt = null;
		DetailedEvent event = null;
		
    final String sql = "BEGIN"
     + " EM_EVENT_RULE_ENGINE.get_event_for_debugger(?, ?, ?, ?, ?, ?, ?);"
     + " END;";
    
	  try
    {
	    stmt = (OracleCallableStatement)
	           conn.prepareCall( sql );
	    stmt.setRAW (1, new RAW (RAW.hexString2Bytes (eventGuid)));
	    stmt.setARRAY (2, getAttribARRAY (attribs, conn));
  	  stmt.setARRAY (3, getDeltaARRAY (attribChangeList, conn));
  	  // The delta flag travels as a number, 1 for true and 0 for false.
  	  if (delta)
  	  {
  	  	stmt.setInt (4, 1);
  	  }  	  
  	  else
  	  {
  	  	stmt.setInt (4, 0);
  	  }
  	  stmt.setInt (5, version);
  	  // Output 6 is the event object and output 7 the numeric value that createDetailedEvent takes
  	  // with it as its SCN.
  	  stmt.registerOutParameter (6, OracleTypes.STRUCT, "MGMT_EVENT_OBJ");
	    stmt.registerOutParameter (7, Types.NUMERIC);
	    stmt.execute();
	    
	    STRUCT eventStruct = stmt.getSTRUCT(6);
	    long scn = stmt.getLong (7);
	    
	    event = DetailedEvent.createDetailedEvent (eventStruct, scn);

    } finally
    {
	  	JDBCUtil.close (stmt);
    }
		return event;

	}	
	
	/**
	 * A new debugger is made per call so that one run's wrapper is never mixed with another's; the
	 * result is null if the engine stored none.
	 */
	public static EventWrapper debugEventRuleEngine (
			DetailedEvent event, AssertType assertType, String ruleGuid,
			    Connection conn
		) throws EventMetadataUnavailableException, EventInstantiationFailException, 
		    SQLException
	{
		EventRuleEngineFacade  engine = new EventRuleEngineFacade ();
		EventRulesDebugger debbuger = new EventRulesDebugger();
		
		engine.execute (event, assertType, ruleGuid, conn, false, null, debbuger);
		return debbuger.getEventWrapper();
	}
	
	/**
	 * Resolves the rule's GUID from its name and owner, then loads its details with the same
	 * caller context.
	 */
	public static EventRuleDetails getRule (
		String ruleName, String ruleOwner, Connection conn, String user
		) throws EventRuleException
	{
		CallerContext cntx = getCallerContext (user, conn);
		String ruleGuid = EventRuleManager.getInstance().ruleExists(cntx, ruleName, ruleOwner);
    return EventRuleManager.getInstance().getRuleDetails (cntx, ruleGuid);
	}

	public static String dumpEventRule (EventRuleDetails rule, String user, Connection conn) throws EventRuleException
	{
		String dump = rule.toString();
		EventRuleRLVO rlDetail = EventRuleManager.getInstance().getRLDetails(getCallerContext(user, conn), rule.getRuleGUID());
		
		// The rule's expression and function text are appended after its own toString output, with
		// no separator before "RL=".
		dump += "RL=" + rlDetail.getRuleExpression() + "FL=" + rlDetail.getRuleFunction();
		return dump;
	}
	
	public static String dumpEvent (DetailedEvent event)
	{
		return event.toString();
	}
	
	/**
	 * Each GUID becomes " name(owner), "; the last two characters are trimmed, so two rules give "
	 * a(o1),  b(o2)". A GUID with no matching row shows as "null". A null or empty collection
	 * gives " No rule.".
	 */
	public static String dumpRuleCollection (Collection<String> ruleList, Connection conn) throws SQLException
	{
		String dump = "";
		
		if (ruleList != null && ruleList.size () > 0)
		{
			for (String rule: ruleList)
			{
				String ruleName = getRuleName (rule, conn);
				dump += (" " + ruleName + ", ");
			}
			dump = dump.substring( 0,dump.length() - 2 );
		}
		else
		{
			dump = " No rule.";
		}
		
		return dump;
	}
	
	public static String dumpDurationList (List<DurationRuleEnqueue> durationList, Connection conn, Date currentDate) throws SQLException
	{
		String dump = "";
		// Times until each scheduled run are measured from this value, not from the clock, so
		// results are repeatable for a given date.
		long currentMilliSecond = currentDate.getTime();
		
		if (durationList != null && durationList.size () > 0)
		{
			for (DurationRuleEnqueue d: durationList)
			{
				String ruleName = getRuleName (d.getRuleGUID(), conn);
				long time = d.getScheduleTime().getTime();
				// Integer division truncates toward zero, so a schedule 90500 ms after currentDate
				// shows 90 sec, and a past schedule shows a negative count.
				dump += (" " + ruleName + ": " + GMTCalender(d.getScheduleTime()) + "("+ (time-currentMilliSecond)/1000 +" sec), ");
			}
			dump = dump.substring( 0,dump.length() - 2 );
		}
		else
		{
			dump = " No rule.";
		}		
		return dump;
	}
	
	/**
	 * Formats with %tc in the GMT zone, regardless of the JVM default zone.
	 */
	public static String GMTCalender(Date date) 
	{
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.setTime(date);
		return String.format("%1$tc", cal);
	}
	
	public static String dumpMatchedRuleList (EventWrapper event, Connection conn) throws SQLException
	{
		return dumpRuleCollection (matchedRuleList (event), conn);
	}
	
	public static String dumpNotificationEngine (EventWrapper event, Connection conn) throws SQLException
	{
		return dumpRuleCollection (event.getNotificationList(), conn);
	}	

	/**
	 * The applied rules come first, then the notification rules; the LinkedHashSet drops
	 * duplicates while keeping the first position, and either list may be null.
	 */
	public static Set<String> matchedRuleList (EventWrapper event)
	{
		List<String> notifList = event.getNotificationList();
		List<String> systemList = event.appliedRules;
		
    Set<String> matchedRules = new LinkedHashSet<String> ();
    
    if (systemList != null)
    {
    	for (String rule: systemList)
    	{
    		matchedRules.add (rule);
    	}
    }
    
    if (notifList != null)
    {
    	for (String rule: notifList)
    	{
    		matchedRules.add (rule);
    	}
    }
		return matchedRules;
	}
	
	/**
	 * Builds a fresh context for each call, carrying the connection and the user name.
	 */
	private static CallerContext getCallerContext (String user, Connection conn)
	{
    CallerContext cntx = new CallerContext ();
	  cntx.setConnection (conn);
	  cntx.setEmUserName (user);
	  return cntx; 
	}
	
	/**
	 * Creates one MGMT_EV_PAIR_OBJ per entry as (name, value), in the map's iteration order, and
	 * wraps them in an MGMT_EV_PAIR_ARRAY for bind position 2.
	 */
	private static ARRAY getAttribARRAY(LinkedHashMap<String,String> attribs, Connection conn) throws SQLException 
  {
    STRUCT[] evPairs = new STRUCT[attribs.size()];
    
    int i = 0;
    for (String key: attribs.keySet())
    {
    	String value = attribs.get (key);
    	Object[] attibutes =  new Object[2];
      attibutes[0] = key;
      attibutes[1] = value;
      
      StructDescriptor desc = StructDescriptor.createDescriptor(
                                                 "MGMT_EV_PAIR_OBJ", conn);
      evPairs[i] = new STRUCT(desc, conn, attibutes);
      i++;
    }
    
    ArrayDescriptor desc = ArrayDescriptor.createDescriptor(
                                       "MGMT_EV_PAIR_ARRAY", conn);
    ARRAY array = new ARRAY(desc, conn, evPairs);

    return array;
  }
	
	/**
	 * Copies the changed names in set order into an MGMT_SHORT_STRING_ARRAY; an empty set gives an
	 * empty array.
	 */
	private static ARRAY getDeltaARRAY(Set<String> attribChangeList, Connection conn) throws SQLException 
  {
    String[] delta = new String[attribChangeList.size()];
    int i = 0;
    for (String key: attribChangeList)
    {
    	delta[i] = key;
    	i++;
    }
    
    ArrayDescriptor desc = ArrayDescriptor.createDescriptor("MGMT_SHORT_STRING_ARRAY", conn);
    ARRAY array = new ARRAY(desc, conn, delta);
    return array;
  }
	
	/**
	 * Returns "rule_name(owner)" for the GUID, or null when no row matches; the loop keeps the
	 * last row if several match.
	 */
	private static String getRuleName (String ruleGuid, Connection conn) throws SQLException
	{
		final String query = "select rule_name || '(' || owner ||')' "
                       + "from mgmt_event_rules where rule_guid=?";
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;
    
    String ruleName = null;
    try
    {
      stmt = (OraclePreparedStatement)
      conn.prepareStatement (query);
      // The GUID arrives as a hex string and is bound as RAW bytes, as in the other queries here.
      stmt.setRAW (1, new RAW (RAW.hexString2Bytes(ruleGuid)));
      rs = stmt.executeQuery ();
    
      while (rs.next()) ruleName = rs.getString(1);
    }
    finally 
    {
    	JDBCUtil.close (stmt, rs);
    }
	  
    return ruleName;
	}
		
}
