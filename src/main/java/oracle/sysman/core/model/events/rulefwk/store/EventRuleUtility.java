/*
 * Static helpers for the event rule store that call database stored procedures on the connection
 * EventRuleManager supplies for the caller context. They check a user's privileges, read the
 * global repeat settings and list advanced notification devices, and the file also has
 * null-tolerant value conversions and a temporary CLOB builder. Each database method prepares a
 * callable statement, registers its out parameters, executes it, reads the results and hands any
 * exception to the manager's ruleExceptionHandler. If that handler returns, the method returns the
 * default it built before the failure. These methods close statements but not connections.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CLOB;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** ClassName :EventRuleUtility */
public class EventRuleUtility
{
	private static final String rscBundle = "oracle.sysman.core.model.events.rulefwk.store.rsc";

	final static Log4jLogger s_log = Log4jLogger.getLogger("events.rulefwk.store.EventRuleManager");
	

    /*
    *  Check if a user has manage rule privilege.
    *
    */
    public static boolean hasManageRulePrivilege(CallerContext cntx, String user) throws EventRuleException
    {
        Connection conn = null;
        OracleCallableStatement stmt = null;
        boolean hasPriv = false;
        try
        {
            conn = EventRuleManager.getInstance().getConnection(cntx);
            // The function's integer result is read as granted only when it equals 1, so any other
            // value leaves hasPriv false.
            String query = "{? = call MGMT_USER.has_priv(?, ?)}";
            stmt = (OracleCallableStatement) conn.prepareCall(query);
            stmt.registerOutParameter(1, Types.INTEGER);
            stmt.setString(2, user);
            stmt.setString(3, "FULL_EVENT_RULE");
            stmt.execute();
            int hasPrivInt = stmt.getInt(1);
            if (hasPrivInt == 1) 
            {
                hasPriv = true;
            }
            // Closes the statement only on success; the catch block closes it when execution
            // fails.
            stmt.close();
        }
        catch(Exception e)
        {
            JDBCUtil.close(stmt);
            EventRuleManager.getInstance().ruleExceptionHandler(e);
        }
		return hasPriv;
	}

	/*
	*  Get global repeat settings
	*/
	public static Map<String, String> getGlobalRepeatSettings(CallerContext cntx) throws EventRuleException 
	{

	    Connection conn = null;	    
	    Map<String, String> valueMap;
	    OracleCallableStatement stmt = null;

	    valueMap = new HashMap<String, String>();

	    try 
	    {
		conn = EventRuleManager.getInstance().getConnection(cntx);

		String query = "{call emd_notification.get_global_repeat_settings(?, ?, ?)}";
		stmt = (OracleCallableStatement) conn.prepareCall(query);
		stmt.registerOutParameter(1, Types.INTEGER);
		stmt.registerOutParameter(2, Types.INTEGER);
		stmt.registerOutParameter(3, Types.INTEGER);

		stmt.execute();

		int tEnabled = stmt.getInt(1);
		int tFrequency = stmt.getInt(2);
		int tCount = stmt.getInt(3);

        	// Out parameter 2 holds the frequency and 3 the count, so the keys must follow that
        	// order. Values are decimal strings, for example 1 becomes "1". If execution fails,
        	// the map may be empty.
        	valueMap.put("GLOBAL_REPEAT_ENABLED", "" + tEnabled);
        	valueMap.put("GLOBAL_REPEAT_COUNT", "" + tCount);
        	valueMap.put("GLOBAL_REPEAT_FREQ", "" + tFrequency);

		stmt.close();
	    }
	    catch(Exception e) 
	    {
	        JDBCUtil.close(stmt);
	        EventRuleManager.getInstance().ruleExceptionHandler(e);
        	}

		return valueMap;
	}


    /*
    *  Check if a user is a SUPER_USER
    *
    */
    public static boolean isSuperUser(CallerContext cntx, String user) throws EventRuleException
    {
        Connection conn = null;
        OracleCallableStatement stmt = null;
        boolean isSuperUser = false;

        try
        {
            // check if user has super user privilege
            conn = EventRuleManager.getInstance().getConnection(cntx);
            String query = "{? = call MGMT_USER.has_priv(?, ?)}";
            stmt = (OracleCallableStatement) conn.prepareCall(query);
            stmt.registerOutParameter(1, Types.INTEGER);
            stmt.setString(2, user);
            // Same procedure as the manage-rule check, but asks about the SUPER_USER privilege.
            stmt.setString(3, "SUPER_USER");
            stmt.execute();
            int tmp = stmt.getInt(1);
            if (tmp == 1) 
            {
                isSuperUser = true;
            }
            stmt.close();
        }
        catch(Exception e)
        {
            JDBCUtil.close(stmt);
            EventRuleManager.getInstance().ruleExceptionHandler(e);
        }
        return isSuperUser;
    }

	/*
	 *  Get the advanced notification devices
	 *
	 */
	public static List<AdvanceNotificationDeviceVO> getAdvanceNotificationDevices(CallerContext cntx) throws EventRuleException
	{
		Connection conn = null;
		OracleCallableStatement stmt = null;

		List<AdvanceNotificationDeviceVO> vList = new ArrayList<AdvanceNotificationDeviceVO>();

		try
		{
			conn = EventRuleManager.getInstance().getConnection(cntx);

			String query = "{call EM_EVENT_RULE.GET_ADV_NOTIF_DEVICES(?)}";
			stmt = (OracleCallableStatement) conn.prepareCall(query);
			// The single out parameter is an Oracle collection of type MGMT_ER_ADV_NOTIF_ARRAY.
			// Each element is a STRUCT whose attributes are, in order: GUID bytes, name,
			// description and device type.
			stmt.registerOutParameter(1, java.sql.Types.ARRAY, "MGMT_ER_ADV_NOTIF_ARRAY");

			stmt.execute();
			Object[] advObj = (Object[]) stmt.getARRAY(1).getArray();

			if (advObj != null)
			{
				for (int i = 0; i < advObj.length; i++)
				{
					Object[] advRow = ((STRUCT) advObj[i]).getAttributes();
					AdvanceNotificationDeviceVO vo = new AdvanceNotificationDeviceVO();
					RAW advGUIDRAW = new RAW();
					// Wraps the raw GUID bytes in a RAW so stringValue can give the device GUID as
					// a string.
					advGUIDRAW.setBytes((byte[]) advRow[0]);
					vo.setDeviceGUID(advGUIDRAW.stringValue());
					vo.setDeviceName(advRow[1].toString());
					// Only the description is null-checked. A null name or type would make
					// toString throw, and that exception goes to the handler.
					if (advRow[2] != null)
					{
						vo.setDescription(advRow[2].toString());
					}
					vo.setDeviceType(advRow[3].toString());
					vList.add(vo);
				}
			}

		}
		catch(Exception e)
		{
			EventRuleManager.getInstance().ruleExceptionHandler(e);
		}
		finally
		{
			// Closing in finally runs on both the success and failure paths. Errors from close
			// also go to the handler.
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch(Exception e)
			{
				EventRuleManager.getInstance().ruleExceptionHandler(e);
			}
			
		}
		return vList;
	}

	/**
	 * Any non-null value is returned as its toString form, and null stays null.
	 */
	public static String safeDate(Object o)
	{
		if (o == null)
		{
			return null;
		}
		return (o.toString());
	}

	/**
	 * Returns a value only for actual String instances; for example, an Integer 5 gives null.
	 */
	public static String safeString(Object o)
	{
		if (o == null)
		{
			return null;
		}
		if (o instanceof String)
		{
			return o.toString();
		}
		return null;
	}

	/**
	 * Parses the toString form. For example, Integer 7 or "7" gives 7, while "4.2", "abc" or null
	 * give 0.
	 */
	public static int safeInt(Object o)
	{
		if (o == null)
		{
			return 0;
		}
		try
		{
			return Integer.parseInt(o.toString());
		}
		catch(NumberFormatException nfe)
		{
			// Don't care about this exception
		}
		return 0;
	}

	/**
	 * Builds a temporary CLOB holding data, or returns null when data is null.
	 */
	public static CLOB getCLOB(String data, Connection conn) throws SQLException, IOException
	{
		if (data == null)
			return null;

		CLOB tempClob = null;

		// The true argument requests a cached temporary LOB, which lasts for the database session.
		tempClob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
		tempClob.open(CLOB.MODE_READWRITE);

		// Writes the whole string from offset 0. The writer is flushed and closed before the LOB
		// itself is closed.
		Writer tempClobWriter = tempClob.setCharacterStream(0L);
		tempClobWriter.write(data);
		tempClobWriter.flush();
		tempClobWriter.close();
		tempClob.close();

		return tempClob;
	}
}
