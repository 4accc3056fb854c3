/*
 * Holds one monitored target's GUID, name, display type label and internal type name, filling
 * missing values from the repository on demand. The name and both type getters call
 * getTargetDetails whenever their field is null. getTargetDetails gets a connection and locale
 * through getCallerContext, queries the target by GUID, stores the name and internal type, and
 * then maps the internal type to its label using TargetUtil's list of target types. Equality and
 * hashing use the GUID alone.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.tgt.TargetUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class Target implements Serializable
{
	private static final long	serialVersionUID	= 24363867L;
	private static final Log4jLogger	s_log	= Log4jLogger
														.getLogger(Target.class);

	/**
	 * The GUID is bound as hex text, and HEXTORAW converts it to the stored raw form.
	 */
	private static final String			GETTARGETDETAILS	= "SELECT target_name, target_type "
																	+ "FROM MGMT_TARGETS "
																	+ "WHERE target_guid = HEXTORAW(:1)";

	private String						targetGUID;
	private String						targetName;
	private String						targetType;
	/**
	 * targetType holds the display label and targetTypeInternal the type name that the label
	 * lookup matches on.
	 */
	private String						targetTypeInternal;

	public Target()
	{
	}
	public Target(String targetGUID)
	{
		this.targetGUID = targetGUID;
	}
	/**
	 * The lookup runs at once, so a found row replaces the given name, and a matching label
	 * replaces the given type; this needs a current execution context.
	 */
	public Target(String targetGUID, String targetName, String targetType)
	{
		this.targetGUID = targetGUID;
		this.targetName = targetName;
		this.targetType = targetType;
		getTargetDetails();
	}
	
	/**
	 * No lookup happens here, so all four values stay as given.
	 */
	public Target(String targetGUID, String targetName, String targetTypeDisp, String targetType)
	{
		this.targetGUID = targetGUID;
		this.targetName = targetName;
		this.targetType = targetTypeDisp;
		this.targetTypeInternal = targetType;
	}
	public boolean equals(Object other)
	{
		// Only the GUID is compared, which keeps equals consistent with hashCode.
		if(other instanceof Target && ((Target)other).getTargetGUID().equals(this.targetGUID))
		{
			return true;
		}
		return false;
	}
	public int hashCode()
	{
		// A null GUID hashes to 0.
		return targetGUID == null ? 0 : targetGUID.hashCode();
	}
	
	public void setTargetGUID(String targetGUID)
	{
		this.targetGUID = targetGUID;
	}
	public String getTargetGUID()
	{
		return this.targetGUID;
	}
	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}
	public String getTargetName()
	{
		// If no row is found the name stays null, and every later call queries again.
		if(this.targetName == null) {
			getTargetDetails();
		}
		return this.targetName;
	}
	
	/**
	 * Returns quietly when there is no connection, and prints and swallows SQL errors. If several
	 * rows come back, the last one wins.
	 */
	public void getTargetDetails()
	{
		CallerContext ctx = getCallerContext(); 
		OraclePreparedStatement s = null;
		ResultSet rs = null;
		String lTargetType = null;
		try
		{
			Connection dbConn = ctx.getConnection();
			if(dbConn == null)
			{
				return;
			}
			Locale nlsLocale = new Locale(ctx.getLocale());
			String sqlStr = GETTARGETDETAILS;
			s =  (OraclePreparedStatement) dbConn.prepareStatement(sqlStr);
			s.setString(1, this.targetGUID);
			rs = s.executeQuery();

			while(rs.next())
			{
				targetName = rs.getString(1);
				lTargetType = rs.getString(2);		
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Errors while closing are ignored so they cannot hide the result.
			try {
				if(rs != null)
				{
					rs.close();
				}
				if(s != null)
				{
					s.close();
				}
			}
			catch(SQLException sqe)
			{

			}
		}
		// When a type was read, the first entry whose "name" equals it sets the label. With no
		// match, targetType keeps its previous value.
		if(lTargetType != null) {
			targetTypeInternal = lTargetType;
			List<HashMap> tList = TargetUtil.getAllTargetTypes();
			for(Iterator iterator = tList.iterator(); iterator.hasNext();) 
			{
				HashMap map = (HashMap) iterator.next();
				if(targetTypeInternal.equals(map.get("name"))) {
					targetType = (String) map.get("label");
					return;
				}
			}
		}
	}
	
	public void setTargetType(String targetType)
	{
		this.targetType = targetType;
	}
	public String getTargetType()
	{
		if(this.targetType == null) {
			getTargetDetails();
		}
		return this.targetType;
	}
	public String toString()
	{
		return targetGUID;
	}
	
	public void setTargetTypeInternal(String param) {
		targetTypeInternal = param;
	}

	public String getTargetTypeInternal() {
		if(this.targetTypeInternal == null) {
			getTargetDetails();
		}
		return this.targetTypeInternal;
	}
	
	/**
	 * A connection failure is logged, and the context is still returned with its locale set.
	 */
	private CallerContext getCallerContext()
	{
		CallerContext ctx = new CallerContext();

		EMExecutionContext ectx = EMExecutionContext.getExecutionContext();
		try
		{
			ctx.setConnection(ectx.getConnection());
		}
		catch (SQLException se) 
		{
			s_log.error("Failed to create callerContext", se);
		}
		ctx.setLocale(ectx.getLocale());
		return ctx;
	}
}
