package oracle.sysman.eml.ip.render.elem;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMPTZ;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtil;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ip.IPUtils;
import oracle.sysman.eml.ip.render.IPRenderController;
import oracle.sysman.eml.ip.render.PreviewRenderBean;
import oracle.sysman.eml.ip.render.elem.emr.TPSelector.TPSelectorBean;
import oracle.sysman.eml.ip.render.reg.IPElement;
import oracle.sysman.eml.ip.render.reg.IPReport;
import oracle.sysman.eml.ip.render.reg.IPTarget;
import oracle.sysman.eml.ip.render.util.IPCacheManager;
import oracle.sysman.eml.ip.render.util.IPTimeFrameDecode;
import oracle.sysman.eml.ip.rep.IPRepository;
import oracle.sysman.resources.eml.ip.IPMsg;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class provides several commons APIs used by the elements. By using these APIs
 * the developer of a element would not need the information of some requests or sessions
 * variables used by the report rendering.
 */
public class ElemUtil
{
	
	
	/**
	 * Logger for this class.
	 */
	private static Log4jLogger s_log = Log4jLogger.getInstance(ElemUtil.class);
	
	/**
	 * Oracle format mask used for the timestamp literals built into DMQL statements.
	 */
	private static final String DB_TIMESTAMP_FORMAT = "'YYYY-MM-DD HH24.MI.SS.FF TZR'";
	/**
	 * Statement terminator removed from a DMQL query before it is compiled.
	 */
	private static final String DELIMITER = ";";
	
	public static void updateMap(HttpServletRequest request, HashMap paramMap, String paramName)
	{
			
		if (request == null || paramMap == null || paramName == null)
			return;
		
		// Only present parameters are copied; an absent one keeps any earlier map value. Any null
		// argument makes this a no-op.
		Object paramValue = request.getParameter(paramName);
		
		if (paramValue != null)
			paramMap.put(paramName, paramValue);
	}
	
	public static void clearSessionAttributes(HttpSession session, String [] attributes)
	{
		
		// Under the Servlet API, setting an attribute to null removes it. attributes must not be
		// null.
		for (int i = 0; i < attributes.length; i++)
			session.setAttribute(attributes[i], null);	
	}
	
	
	/**
	 * This method is used to parse the string temp representation of the parameter which
	 * use tokens to represent parameter list into Vector
	 *
	 * @param vector - Vector the parsed tokens are appended to
	 * @param strTokensIn - String, parameter in token based representation
	 */
	public static void parseTokensToVector(Vector vector, String strTokensIn)
	{
		parseTokensToVector(vector, strTokensIn, "&");
	}

	/**
 	 * This method is used to parse the string temp representation of the parameter which
 	 * use tokens to represent parameter list into Vector
 	 *
 	 * @param vector - Vector the parsed tokens are appended to
 	 * @param strTokensIn - String, parameter in token based representation
 	 * @param delim delimiter used to separate the element
 	 */
	public static void parseTokensToVector(Vector vector, String strTokensIn, String delim)
	{
		if (strTokensIn == null )
		{
			return;	
		}
		
		// StringTokenizer skips empty tokens, so "a&&b&" yields a and b. A null input leaves the
		// vector unchanged.
		StringTokenizer strTokenizer = new StringTokenizer(strTokensIn, delim, false);

		String strToken;
		try	{
			while (strTokenizer.hasMoreTokens()) 
			{
				strToken = strTokenizer.nextToken();
				vector.addElement(strToken);
			}
		} catch (NoSuchElementException e) {	
		}
	}
	
	/**
	 * This method parse the Vector object into the string temp representation
	 * which could be persistent in repository
	 *
	 * @param vector - Vector containing the parameters to be serialized,
	 * "&" is used as delimiter to separate the elements
	 * @return String, serialized parameters
	 */
	public static String parseVectorToTokens(Vector vector)
	{
		return parseVectorToTokens(vector, "&");
	}

	/**
	 * This method parse the Vector object into the string temp representation
	 * which could be persistent in repository
	 *
	 * @param vector - Vector containing the parameters to be serialized
	 * @param delim delimiter used to separate the element
	 * @return String, serialized parameters
	 */
	public static String parseVectorToTokens(Vector vector, String delim){

		StringBuffer result = new StringBuffer("");
		
		// Every element is followed by the delimiter, so [a, b] gives "a&b&" and an empty vector
		// gives "". Parsing "a&b&" back gives [a, b], but an element that contains the delimiter
		// would come back split. All elements must be Strings.
		for (int i = 0; i < vector.size(); i++) 
		{
			String token = (String) vector.elementAt(i);
			result.append(token);
			result.append(delim);
		}

		return result.toString();
	}

	/**
	 * bind parameters to the statement. parameters could be read
	 * from the variable parameters which has key start with "bindVar" plus ordered
	 * number, e.g. bindVar1, bindVar2, bindVar3 etc.
	 * Binding stops at the first missing number.
	 * 
	 * @param stmt PreparedStatement, the statement just prepared
	 * @param params HashMap, the parameter map
	 * @return the next free bind index after the bound parameters
	 */
	static private int bindParameters(PreparedStatement stmt, HashMap params)
	throws SQLException
	{
		// Binding is positional from 1 and stops at the first missing key. With bindVar1, bindVar2
		// and bindVar4, only two values are bound and 3 is returned as the next free index.
		int i = 1;

		// Clears earlier values first, so a reused statement carries no stale binds.
		stmt.clearParameters();
		while (true)
		{
			String bindVar = (String) params.get("bindVar" + i);
			if (bindVar == null)
				break;
				
			stmt.setString(i, bindVar);
			i++;
			
		}
		
		return i;
	}	
		
	public static PreparedStatement getStatementWithBinding(Locale locale, Connection conn, HashMap params, 
					IPTarget [] targets, String query )
	throws SQLException
	{
		return getStatementWithBinding(locale, locale, conn, params, targets, query);
	}
	/**
	 * get the PreparedStatement with bind variables, including Target GUID and paramater list. 
	 * The parameter list could be read
	 * from the variable parameters (@parameter parameters) which has key start with 
	 * "bindVar" plus ordered
	 * number, e.g. bindVar1, bindVar2, bindVar3 etc.
	 *
	 * @param locale - Locale used to determine the locale of the content
	 * @param dlfLocale - Locale bound for the locale language and country tokens
	 * @param conn SQL Connection, the connection used to prepare statment.
	 * @param params Hashmap, parameters contains the parameter list, including bindVars
	 * @param targets IPTarget array, the targets which render the paramter.
	 * @param query, String, the query needs re-write.
	 * @return PreparedStatment, returns null if the query doesn't contains 
	 * the bind variables
	 */
	public static PreparedStatement getStatementWithBinding(Locale locale, Locale dlfLocale, Connection conn, HashMap params, 
			IPTarget [] targets, String query )
	throws SQLException
	{
		if (locale == null)
		{
			locale = Locale.getDefault();
		}

		if (dlfLocale == null)
		{
			dlfLocale = locale;
		}
		// check if we have bind variables so early out.
		if (query.indexOf("??EMIP_BIND_") == -1)
			return null;

		ArrayList bindVars = new ArrayList();
		StringBuffer buff = new StringBuffer(query);

		int start = 0;
		int offset = 0;
		int end = 0;

		String dateRangeText = (String) params.get("oracle.sysman.eml.ip.render.elem.TimePeriodParam");
		String timeZone = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");

		IPTimeFrameDecode timeframe = new IPTimeFrameDecode(dateRangeText, timeZone);
		
		while (true)
		{
				// The search always restarts at the beginning of the buffer because every found
				// token is replaced. Tokens are therefore consumed left to right, and bindVars
				// keeps the order of the "?" markers: entry i is bind index i+1.
				start =  buff.indexOf("??EMIP_BIND_");
				if (start == -1)
				{
					// if no more bind variables quit loop, we have finished parsing the sql statement.
					break;
				}
				 
				// The closing "??" is searched for only after the prefix, so the opening "??" is
				// not matched. For "??EMIP_BIND_PARAM2??" at 0, the search starts at 12 and finds
				// 18. End becomes 20, and the token is all 20 characters.
				end =  buff.indexOf("??", start+"??EMIP_BIND_".length());

				// A token with no closing "??" makes the method return null.
				// getStatementWithTargetBinding treats that the same as a query without tokens.
				if (end == -1)
				{
					// if no more ending bind variables notation found quit loop, some sort of issue in the sql statement.
					return null;
				}

				// we included the end mark length into the count, as well as buff.replace will replace to end, not included end
				end += "??".length(); 

				String token = buff.substring(start,end);

				if (token.equals("??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??") )
				{
					StringBuffer tgts = new StringBuffer();

					for (int i = 0; i < targets.length; i++)
					{
						tgts.append("?");
						if (i < targets.length - 1)
						{
							tgts.append(",");
						}
						// Each target gets its own entry: the token followed by its index, for
						// example "...GUIDS??0" and "...GUIDS??1". The binding loop below reads
						// that index back, and the list stays aligned with the "?" markers written
						// into the SQL.
						bindVars.add(token+i);
					}
					
					buff.replace(start,end,tgts.toString());
				}
				else if ( token.equals("??EMIP_BIND_START_DATE??") ||  token.equals("??EMIP_BIND_END_DATE??")  )
				{
					bindVars.add(token);
					// if we have a timestamp marker then in sql place cast of date for oracle to make it work.
					buff.replace(start,end,"cast(? as date)");
				}
				else
				{
					bindVars.add(token);
					buff.replace(start,end,"?");
				}

		}
		
		/* OK we are getting here, so we have a sql statement that has the bind variables setup, now attempt to bind all those bind
		 * variables with real parameter values that get passed into the element.
		 */
		
		OraclePreparedStatement stmt = null;
		ResourceBundle rb = ResourceBundle.getBundle(IPMsg.class.getName(), locale);
				
		try
		{
			// The statement is prepared as a call only when sqlStatementIsPlSql is "true", in any
			// case. Results cursor and target GUID array tokens cast the statement to
			// OracleCallableStatement, so they need this.
			boolean isPlSql = false;
			if (params.get("oracle.sysman.eml.ip.render.elem.sqlStatementIsPlSql") != null && 
				"true".equalsIgnoreCase((String) params.get("oracle.sysman.eml.ip.render.elem.sqlStatementIsPlSql")))
			{
				isPlSql = true;
			}
			
			if (isPlSql)
			{
				stmt = (OracleCallableStatement) conn.prepareCall(buff.toString());				
				stmt.clearParameters();
			}
			else
			{			
				stmt = (OraclePreparedStatement) conn.prepareStatement(buff.toString());
			}
			
			for (int i=0; i < bindVars.size(); i++)
			{
				String bindVar = (String) bindVars.get(i);
				// This is a prefix match because the entries carry the target index after the
				// token. An index past the end of targets, or a null target, binds SQL NULL.
				if (bindVar.startsWith("??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??"))
				{
					String idxString = bindVar.substring("??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??".length());
					int idx = 0;
					if (idxString != null && idxString.length() > 0)
					{
						idx = Integer.parseInt(idxString);
						if (targets != null && targets.length > idx && targets[idx] != null)
						{
							RAW tgt = new RAW(StringUtil.asciiStringToByteArray(targets[idx].getID()));
							stmt.setRAW(i+1, tgt);
						}
						else
						{
							stmt.setString(i+1, null);
						}
					}
					else
					{
						stmt.setString(i+1, null);
					}

				}
				else if (bindVar.equals("??EMIP_BIND_TARGET_GUID??"))
				{
					if (targets != null && targets.length > 0 && targets[0] != null)
					{
						RAW tgt = new RAW(StringUtil.asciiStringToByteArray(targets[0].getID()));
						stmt.setRAW(i+1, tgt);
					}
					else
					{
						stmt.setString(i+1, null);
					}
				}
				else if (bindVar.startsWith("??EMIP_BIND_PARAM"))
				{
					int start1 = bindVar.indexOf("??EMIP_BIND_PARAM") + "??EMIP_BIND_PARAM".length();

					// "??EMIP_BIND_PARAM2??" leaves "2", so the value of "bindVar2" is bound, or
					// NULL when that key is absent.
					String s = bindVar.substring(start1,  bindVar.length() - "??".length() );

					String value = (String) params.get("bindVar"+s);
					stmt.setString(i+1,value);					
				}
				else if (bindVar.equals("??EMIP_BIND_START_DATE??"))
				{
    	        		// The clone is adjusted rather than timeframe, which is shared by every
    	        		// date token in the query.
    	        		IPTimeFrameDecode timeframeStart = (IPTimeFrameDecode) timeframe.clone();

	        		// Adjusting to a target's time zone needs exactly one target. With none or
	        		// several, the statement is closed and the SQLException propagates.
	        		if (params.get("oracle.sysman.eml.ip.render.elem.adjustTimes") != null)
	        		{
	        			if (targets == null || targets.length != 1)
	        			{
	        				throw new SQLException(rb.getString("ERR_CANNOT_ADJUST_START_TIME"));
	        			}
	
	        			timeframeStart.adjustToTZ(targets[0].getTZ());
	        		}
					
					Date dt = null;
					
	        		// Relative dates are used unless the range type is null or "byCustom". A null
	        		// date binds a NULL timestamp.
	        		if (	timeframeStart.getTimeRangeType() != null &&
	        				!("byCustom".equals(timeframe.getTimeRangeType()) )   )
	        		{
						dt = timeframeStart.getRelativeStartDate();
	        		}
	        		else
	        		{
	        			dt = timeframeStart.getStartDate();
	        		}
					
					Timestamp ts = null;
					 
					if (dt != null)
						ts = new Timestamp(dt.getTime());
					
					stmt.setTimestamp(i+1, ts);
				}
				else if (bindVar.equals("??EMIP_BIND_END_DATE??"))
				{
	        		IPTimeFrameDecode timeframeEnd = (IPTimeFrameDecode) timeframe.clone();

	        		if (params.get("oracle.sysman.eml.ip.render.elem.adjustTimes") != null)
	        		{
	        			if (targets == null || targets.length != 1)
	        			{
	        				throw new SQLException(rb.getString("ERR_CANNOT_ADJUST_END_TIME"));
	        			}

	        			timeframeEnd.adjustToTZ(targets[0].getTZ());
	        		}
					
					Date dt = null;

	        		if (	timeframeEnd.getTimeRangeType() != null &&
	    	        		!("byCustom".equals(timeframe.getTimeRangeType()) )   )
	        		{
						dt = timeframeEnd.getRelativeEndDate();
	        		}
	        		else
	        		{
	        			dt = timeframeEnd.getEndDate();
	        		}

					Timestamp ts = null;
					
					if (dt != null)
						ts = new Timestamp(dt.getTime());
					
					stmt.setTimestamp(i+1, ts);
				}
				else if (bindVar.equals("??EMIP_BIND_TIMEZONE_REGION??"))
				{
					String tzr = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
					if (tzr == null)
					{
						TimeZone tz = TimeZone.getDefault();
						tzr = tz.getID();
					}
					stmt.setString(i+1, tzr);
				}
				else if (bindVar.equals("??EMIP_BIND_RESULTS_CURSOR??"))
				{
					((OracleCallableStatement) stmt).registerOutParameter(i+1, OracleTypes.CURSOR);
				}
				else if (bindVar.equals("??EMIP_BIND_TARGET_GUID_ARRAY??"))
				{
					// Targets are bound as one MGMT_IP_TGT_GUID_ARRAY value. With no targets, an
					// empty array is bound rather than NULL.
					ARRAY tgtArray = null;
					RAW [] tgtList = new RAW[0];
					
					if (targets != null && targets.length > 0)
					{
						tgtList = new RAW[targets.length];
						
						for (int idx = 0; idx < targets.length; idx++)
						{
							tgtList[idx] = new RAW(StringUtil.asciiStringToByteArray(targets[idx].getID()));
						}	            		            		
					}

					ArrayDescriptor tgtDesc = 
						ArrayDescriptor.createDescriptor("MGMT_IP_TGT_GUID_ARRAY", conn );               
					tgtArray = new ARRAY(tgtDesc, conn, tgtList);

					((OracleCallableStatement)stmt).setARRAY(i + 1, tgtArray);
				}
				else if (bindVar.equals("??EMIP_BIND_LOCALE_LANGUAGE??")) {
					String languageCode = dlfLocale.getLanguage();
					if ((languageCode == null) || (languageCode.trim().length() == 0)) {
						// A locale without a language binds "en".
						languageCode = "en"; 
					}
					stmt.setString(i+1, languageCode);
				}
				else if (bindVar.equals("??EMIP_BIND_LOCALE_COUNTRY??")) {
					String countryCode = dlfLocale.getCountry();
					if ((countryCode == null) || (countryCode.trim().length() == 0)) {
						// A locale without a country binds a single space.
						countryCode = " ";
					}
					stmt.setString(i+1, countryCode);
				}
				

			}
		}
		catch(Exception e)
		{
			// The statement is closed on any failure before a SQLException is rethrown.
			JDBCUtil.close(stmt);
			
			if (e instanceof SQLException)
			{
				throw((SQLException) e);
			}
			throw (SQLException) new SQLException(e.toString()).initCause(e);
		}			

		return stmt;
	}
	
	/**
	 * wraps prepareStatement on the query and conn. Queries containing EMIP bind tokens are
	 * handled by getStatementWithBinding, otherwise the targets and bindVar parameters are bound here.
	 * @see ElemUtil#getStatementWithBinding
	 */
	public static PreparedStatement getStatementWithTargetBinding(Connection conn, HashMap params, 
												 IPTarget [] targets, String query )
	throws SQLException
	{
		return getStatementWithTargetBinding(null, conn, params, targets, query);
	}

	public static PreparedStatement getStatementWithTargetBinding(Locale locale, Connection conn, HashMap params,
			IPTarget [] targets,String query)
	throws SQLException
	{
		return getStatementWithTargetBinding(locale, locale, conn, params, targets, query);		
	}
	/**
	 * wraps prepareStatement on the query and conn. Queries containing EMIP bind tokens are
	 * handled by getStatementWithBinding, otherwise the targets and bindVar parameters are bound here.
	 * @see ElemUtil#getStatementWithBinding
	 */
	public static PreparedStatement getStatementWithTargetBinding(Locale locale, Locale dlfLocale, Connection conn, HashMap params, 
												 IPTarget [] targets, String query )
	throws SQLException
	{
		PreparedStatement stmt = null;
		
		// Queries with EMIP tokens are fully handled there. A null result means no tokens, or an
		// unterminated one, and the fixed binding layout below applies.
		stmt = getStatementWithBinding(locale, dlfLocale, conn, params, targets, query);
		
		if (stmt != null)
		{
			return stmt;
		}
		
		try
		{

			String doBindTarget = (String) params.get("oracle.sysman.eml.ip.render.elem.sqlStatement.bindSingleTarget");
			String doBindTargets = (String) params.get("oracle.sysman.eml.ip.render.elem.sqlStatement.bindMultiTargets");
			boolean isPlSql = false;
			
			if (params.get("oracle.sysman.eml.ip.render.elem.sqlStatementIsPlSql") != null && 
					"true".equalsIgnoreCase((String) params.get("oracle.sysman.eml.ip.render.elem.sqlStatementIsPlSql")))
				{
					isPlSql = true;
				}
			
			if (doBindTarget != null && doBindTarget.equalsIgnoreCase("true")
					&& null != targets && targets.length > 0)
			{
				// The PL/SQL layout is fixed. Position 1 is the results cursor out parameter, 2
				// the target GUID array, and 3 and 4 the start and end timestamps set after this
				// block.
				if (isPlSql)
				{
					/*
					 * the targets are bound as a GUID array
					 */
					stmt = (OracleCallableStatement) conn.prepareCall(query);				
					stmt.clearParameters();
					
					ARRAY tgtArray = null;
					RAW [] tgtList = new RAW[0];
		    		
					if (targets != null && targets.length > 0)
		    		{
						tgtList = new RAW[targets.length];
						
						for (int i = 0; i < targets.length; i++)
			    		{
			    			tgtList[i] = new RAW(StringUtil.asciiStringToByteArray(targets[i].getID()));
			    		}	            		            		
		    		}

					ArrayDescriptor tgtDesc = 
		                ArrayDescriptor.createDescriptor("MGMT_IP_TGT_GUID_ARRAY", conn );               
					tgtArray = new ARRAY(tgtDesc, conn, tgtList);
					((OracleCallableStatement)stmt).setARRAY(2, tgtArray);
				}
				else
				{
					stmt = conn.prepareStatement(query);
					// bindVar values take the first positions, and the first target's ID goes in
					// the next one, only if the query has any '?'. With bindVar1 and bindVar2, the
					// target ID is bound at 3.
					int idx = bindParameters(stmt, params);
	
					if (query.indexOf('?') != -1)
					{
						stmt.setString(idx, targets[0].getID());
					}
				}
			}
			else if (doBindTargets != null && doBindTargets.equalsIgnoreCase("true")
					&& null != targets && targets.length > 0)
			{
				if (isPlSql)
				{
					stmt = (OracleCallableStatement) conn.prepareCall(query);				

					ARRAY tgtArray = null;
					RAW [] tgtList = new RAW[0];

					if (targets != null && targets.length > 0)
					{
						tgtList = new RAW[targets.length];
						
						for (int i = 0; i < targets.length; i++)
						{
							tgtList[i] = new RAW(StringUtil.asciiStringToByteArray(targets[i].getID()));
						}	            		            		
					}

					ArrayDescriptor tgtDesc = 
						ArrayDescriptor.createDescriptor("MGMT_IP_TGT_GUID_ARRAY", conn );               
					tgtArray = new ARRAY(tgtDesc, conn, tgtList);
					((OracleCallableStatement)stmt).setARRAY(2, tgtArray);
				}
				else
				{				
					// Replace the last bind marker with one hextoraw(?) per target
					ArrayList tgtList = new ArrayList();
					// Only the last '?' is expanded, so the target marker must follow every
					// bindVar marker. With three targets, "in (?)" becomes "in
					// (hextoraw(?),hextoraw(?),hextoraw(?))". bindVar1 then binds at 1 and the
					// target IDs bind at 2 to 4.
					int idx = query.lastIndexOf('?');
					int bindIdx = 0;
		    		// With no '?' in the query, no statement is prepared here; the fallback after
		    		// this block prepares the query unchanged.
		    		if (idx != -1)
		    		{
		    			StringBuffer tgts = new StringBuffer();

						for (int i = 0; i < targets.length; i++)
						{
							tgts.append("hextoraw(?)");
							tgtList.add(targets[i].getID());
							if (i < targets.length - 1)
								tgts.append(",");
							bindIdx++;
						}
		    			
		    			StringBuffer sb = new StringBuffer(query.length() + tgts.length());
		    			sb.append(query.substring(0,idx));
		    			sb.append(tgts);
		    			sb.append(query.substring(idx+1));
		    			
		    			query = sb.toString();
		    			
		    			stmt = conn.prepareStatement(query);
		    			int idxEnd = bindParameters(stmt,params);
		    			
		    			int tgtIdx=1;
		    			for (int i=0;i<bindIdx;i++)
		    			{
		    				stmt.setString(idxEnd+i, (String) tgtList.get(i));
		    			}
		    		}
				}
			}
			else
			{
				stmt = conn.prepareStatement(query);
				bindParameters(stmt,params);
			}

			// For PL/SQL statements, positions 1, 3 and 4 are set here, after the target branch
			// has run.
			if (isPlSql)
			{
				((OracleCallableStatement) stmt).registerOutParameter(1, OracleTypes.CURSOR);
		        
				String dateRangeText = (String) params.get("oracle.sysman.eml.ip.render.elem.TimePeriodParam");
				String timeZone = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
				
				IPTimeFrameDecode timeframe = new IPTimeFrameDecode(dateRangeText, timeZone);
				
				Date sdt = null;
				Date edt = null;
				
				// Same date choice as in getStatementWithBinding, but adjustTimes is not applied
				// here.
				if (	timeframe.getTimeRangeType() != null &&
    					!("byCustom".equals(timeframe.getTimeRangeType()) )   )
				{
					sdt = timeframe.getRelativeStartDate();
					edt = timeframe.getRelativeEndDate();
				}
				else
				{
					sdt = timeframe.getStartDate();
					edt = timeframe.getEndDate();
				}

				Timestamp sts = null;
				
				if (sdt != null)
					sts = new Timestamp(sdt.getTime());

				Timestamp ets = null;
				
				if (edt != null)
					ets = new Timestamp(edt.getTime());

		        stmt.setTimestamp(3, sts);
		        stmt.setTimestamp(4, ets);
			}
			
			// Reached when the multi-target branch found no '?' to expand.
			if (stmt == null)
			{
				stmt = conn.prepareStatement(query);
			}

		}
		catch(Exception e)
		{
			JDBCUtil.close(stmt);
			
			if (e instanceof SQLException)
			{
				throw((SQLException) e);
			}
			throw (SQLException) new SQLException(e.toString()).initCause(e);
		}
		
		return stmt;
	}
	/**
	 * This function is used to record parameter context for
	 * paramaterized SQL statements.
	 */
	protected static void setBindParameterContext(HttpServletRequest request, PageSegmentContext pageSegmentContext) {
		// Copies consecutive bindVarN request parameters into the element render context until the
		// first missing number. This makes them available to the statement builders above as
		// bindVar keys.
		int i = 1;
		while (true)
		{
			String bindVar = request.getParameter("bindVar" + i);
			if (bindVar == null)
				break;
			
			if (pageSegmentContext != null)
			{
				ElemRenderContext renderCtx = ElemRenderContext.getElemRenderContext(pageSegmentContext);
				if (renderCtx != null) 
				{
					renderCtx.getParameters().put("bindVar" + i, bindVar);
				}
			}			
			i++;
		}
	}
	
	public static String getReportTimePeriodText(IPReport report) {
		String text = (String) report.getParameters().get("oracle.sysman.eml.ip.render.elem.TimePeriodParam");
		return text;
	}

	public static void setReportTimePeriodText(IPReport report, String text) {
        // Null or empty text is stored as "0:0", which the saved-time display below shows as the
        // last 24 hours.
        if (text == null || text.length() == 0)
            text = "0:0";

        report.getParameters().put("oracle.sysman.eml.ip.render.elem.TimePeriodParam", text);
	}
	
	public static String getReportTimeZone(IPReport report) {
		return (String) report.getParameters().get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
	}

	public static String getElementTimeZone(HashMap params) {
		String tz = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
		
		// With no region parameter, the JVM default zone ID is used, as for the time zone bind
		// token.
		if (tz == null) {
			tz =  TimeZone.getDefault().getID();
		}
		
		return tz;
	}
	public static void setReportTimeZone(IPReport report, String text) {
        if (text == null || text.length() == 0)
            text = TimeZone.getDefault().getID();

        report.getParameters().put("oracle.sysman.eml.ip.render.elem.TimezoneRegion", text);
	}

	public static String getReportTimePeriodOption(IPReport report) {
		return (String) report.getParameters().get("oracle.sysman.eml.ip.render.elem.TimePeriodOption"); 
	}

	public static String getReportTimePeriodUserCust(IPReport report) {
		return (String)report.getParameters().get("oracle.sysman.eml.ip.render.elem.TimePeriodUserCust");
	}
	
    public static String getTimePeriodDisplayString( HttpServletRequest request, String timePeriodText, String tz, Timestamp savedTime ) {
        ResourceBundle rb = NLSUtil.getBundle(IPMsg.class.getName(), request);
        Locale locale = NLSUtil.getClientLocale(request);
        String displayText = null;
        String savedTimeNLS = IPUtils.getTimestampNoTZConversion(locale, savedTime,  tz);

        // Only "0:0", "0:1" and "0:2" produce text here; any other value, or empty input, returns
        // null.
        if (timePeriodText != null && timePeriodText.length() > 0)
        {
			if (timePeriodText.equals("0:0"))
				displayText = MessageFormat.format(rb.getString("LAST_24_HOURS_PRIOR"), new String[] { savedTimeNLS } );
			else if (timePeriodText.equals("0:1"))
				displayText = MessageFormat.format(rb.getString("LAST_7_DAYS_PRIOR"), new String[] { savedTimeNLS } );
			else if (timePeriodText.equals("0:2"))
				displayText = MessageFormat.format(rb.getString("LAST_31_DAYS_PRIOR"), new String[] { savedTimeNLS } );
        }

        return displayText;
    }    
    
    public static String getTimePeriodDisplayString( HttpServletRequest request, String timePeriodText, String tz ) {
        String displayText = null;

        if (timePeriodText != null && timePeriodText.length() > 0)
        {
            TPSelectorBean tpbean = new TPSelectorBean();
            
            tpbean.setStrTimeRanges(timePeriodText);
    		tpbean.setNumTimeRangeList(tpbean.getList(timePeriodText, ";"));
    		tpbean.setStrTimeZoneID(tz);
    		tpbean.setStringTimeRanges(request);
    		
    		ArrayList list = tpbean.getStrTimeRangeList();
    		
    		if (list != null && list.size() > 0) {
    			// Only the first formatted range is shown.
    			displayText = (String)list.get(0);
    		}
    		
    		/* append the time zone abbreviation valid at the end date of the period */
    		
    		IPTimeFrameDecode timeframe = new IPTimeFrameDecode(request, timePeriodText, tz);
			Date endDateSQL = null;
    		if ("byCustom".equals(timeframe.getTimeRangeType())) {
	        		endDateSQL = timeframe.getEndDate();
    		} else {
        		endDateSQL = timeframe.getRelativeEndDate();
    		}
    		java.util.Date endDate       = new java.util.Date(endDateSQL.getTime());
    		TimeZone zone = TimeZone.getTimeZone(tz);
    		// The short zone name follows daylight saving at the period's end date, so a period
    		// crossing a change shows the zone valid at its end.
    		String shortTZ = zone.getDisplayName(zone.inDaylightTime(endDate), java.util.TimeZone.SHORT);
			displayText = displayText + " " + shortTZ;
        }

        return displayText;
    }

    public static String getNamedSqlStatementValue( ServletContext context, HttpServletRequest request, String name )  
    {
    	String value = null;
    	
    	if (name != null)
    	{
    		String cacheKey ="EMIP_NAMED_SQL_STATMENT_" + name;
    		
    		// Values are cached through IPCacheManager under "EMIP_NAMED_SQL_STATMENT_" plus the
    		// name. A null lookup is not cached, so a missing name is looked up again on every
    		// call.
    		Object obj = IPCacheManager.getCachedObject(request, cacheKey);
    		
    		if (obj == null)
    		{
    			value = IPRepository.getNamedSQLStatement(context, request, name);    	    
    			
    			if (value != null)
    			{
    				IPCacheManager.setCachedObject(request, cacheKey, value);
    			}
    		}
    		else
    		{
    			value = (String) obj;
    		}
    	}
    	
    	return value;
    }
    
    /**
     * Summary: Java API "getString" is used wrapped for getting String. If the key does not exist. 
     *          then default value is returned. Other wise it returns the string.
     * @param bundle        - Resource bundle
     * @param key           - message id or key
     * @param defaultString - default string
     * @return String   - String corressponding to the key provided. If key does not exist then
     *                    default string.
     *                  
     **/
    public static String getStringFromBundle(ResourceBundle bundle, String key, String defaultString)
    {
      String newString = null;
      // Any exception returns the default. This includes a missing key, or a null bundle or key.
      try {
        newString = bundle.getString(key);  
      } catch (Exception e) {
        newString = defaultString;
      }
      
      return newString;

    }
    
    /**
     * Summary: This is a method which returns the header for the element. If the element 
     *          has a headerParam parameter, that value is returned.
     *          Otherwise the display header is returned.
     * @param elem    - element object whose header is returned.
     * @return String -  header corresponsding to the element.
     * 
     **/
    public static String getElementHeader(oracle.sysman.eml.ip.render.reg.IPElement elem)
    {
    	if (elem == null)
    		return null;

    	// the header parameter overrides the display header
    	String elemHeader = (String) elem.getParameters().get("oracle.sysman.eml.ip.render.elem.headerParam");
    	
    	if (elemHeader == null)
    	{
    		elemHeader = elem.getDisplayHeader();
    	}
		
        return elemHeader;
    }

    public static String getElementHeaderAndName(oracle.sysman.eml.ip.render.reg.IPElement elem)
    {
		String retval = "";
    	
		if (elem != null)
		{
	    	String elemName = elem.getDisplayName();
			String elemHeader = elem.getDisplayHeader();

	    	// if the display header is not set then fall back to the header parameter
	    	if ((elemHeader == null) || (elemHeader.trim().length() == 0))
	    	{
	    	    elemHeader = (String) elem.getParameters().get("oracle.sysman.eml.ip.render.elem.headerParam");
	    	}
			if ((elemHeader != null) && (elemHeader.trim().length() > 0))
			{
				retval = elemHeader.trim();
			}
			// Header "CPU" and name "Load" give "CPU (Load)". Without a header the result is
			// "(Load)" after the final trim, and a null element gives "".
			retval += " (" + elemName.trim() + ")"; 
		}
		return retval.trim(); 
	}
    
    /**
     * Given the DMQL, return the SQL representation of that DMQL to be
     * executed directly.
     * 
     * @param conn OracleConn
     * @param dmqlQueryString String
     * @throws CmdbException exc
     * @throws CompilationException exc
     * @return compiled SQL String
     */
	public static String convertDmqlToSql(OracleConnection conn, String dmqlQueryString) throws CmdbException, CompilationException
	{
		String results = "";

    	QueryManager queryManager = DMQLRepUtil.createQueryManager(conn);
    	// Whitespace is trimmed first and then one trailing ";" is removed. "select x from y ;"
    	// compiles as "select x from y ".
    	dmqlQueryString = dmqlQueryString.trim();
    	if ((dmqlQueryString != null) && dmqlQueryString.endsWith(DELIMITER)) {
    		dmqlQueryString = dmqlQueryString.substring(0, dmqlQueryString.length()-DELIMITER.length());
    	}
    	results = queryManager.getCompiledQueryString(dmqlQueryString);
    	return results;
	}    
	
    /**
     * This method is used by the DMQL report elements for the purpose of Bind a prepared SQL statement.
     * @param targets Array of IPTarget
     * @param query String
     * @return PreparedStatement
     * @throws SQLException exc
     */
    public static PreparedStatement getStatementWithTargetBindingForDmql(Locale locale, Locale dlfLocale, OracleConnection DBconn, OracleConnection DBviewConn, HashMap params, 
    		IPTarget [] targets, String query )
    throws SQLException
    {
		if (locale == null)
		{
			locale = Locale.getDefault();
		}

		if (dlfLocale == null)
		{
			dlfLocale = locale;
		}
		
    	// Unlike getStatementWithBinding, tokens here become SQL literals in the DMQL text, and
    	// nothing is bound on the prepared statement.
    	StringBuffer buff = new StringBuffer(query);
    	int start = 0;
    	int end = 0;
    	String dmqlToSqlStmt = new String("");
    	PreparedStatement stmt = null;
		
		ResourceBundle rb = ResourceBundle.getBundle(IPMsg.class.getName(), locale);
				
    	try
		{
			String dateRangeText = (String) params.get("oracle.sysman.eml.ip.render.elem.TimePeriodParam");
			String timeZone = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
			
			IPTimeFrameDecode timeframe = new IPTimeFrameDecode(dateRangeText, timeZone);			
			while (true)
			{
					start =  buff.indexOf("??EMIP_BIND_");
					if (start == -1)
					{
						// if no more bind variables quit loop, we have finished parsing the sql statement.
						break;
					}
					end =  buff.indexOf("??", start+"??EMIP_BIND_".length());

					if (end == -1)
					{
						// if no more ending bind variables notation found quit loop, some sort of issue in the sql statement.
						return null;
					}

					// we included the end mark length into the count, as well as buff.replace will replace to end, not included end
					end += "??".length(); 

					String token = buff.substring(start,end);

					if (token.equals("??EMIP_BIND_COMMA_SEPARATED_TARGET_GUIDS??") )
					{
						StringBuffer tgts = new StringBuffer();

						for (int i = 0; i < targets.length; i++)
						{
							// Targets A and B give 'A','B'.
							tgts.append("'");
							tgts.append(targets[i].getID());
							tgts.append("'");
							if (i < targets.length - 1)
							{
								tgts.append(",");
							}
						}
						
						buff.replace(start,end,tgts.toString());
					}
					else if (token.equals("??EMIP_BIND_TARGET_GUID??")) {
							if (targets != null && targets.length > 0 && targets[0] != null)
							{
								buff.replace(start,end,"'" + targets[0].getID() + "'");
							}
							else
							{
								// With no target, the token is removed entirely.
								buff.replace(start,end,"");
							}
	    			   }
					else if (token.equals("??EMIP_BIND_START_DATE??")) {
						String returned_date_formatted = null;
	            		IPTimeFrameDecode timeframeStart = (IPTimeFrameDecode) timeframe.clone();
	            		
	            		if (params.get("oracle.sysman.eml.ip.render.elem.adjustTimes") != null)
	            		{
	            			if (targets == null || targets.length != 1)
	            			{
	            				throw new SQLException(rb.getString("ERR_CANNOT_ADJUST_START_TIME"));
	            			}
	
	            			timeframeStart.adjustToTZ(targets[0].getTZ());
	            		}
						
						Date dt = null;
						
	            		if (	timeframeStart.getTimeRangeType() != null &&
	            				!("byCustom".equals(timeframeStart.getTimeRangeType()) )   )
	            		{
							dt = timeframeStart.getRelativeStartDate();
	            		}
	            		else
	            		{
	            			dt = timeframeStart.getStartDate();
	            		}
						
						Timestamp ts = null;
						try {
							/* 
							 * produce something like: 
							 * timestamp('2010-11-15 07.24.32.300236000 US/Pacific', 'YYYY-MM-DD HH24.MI.SS.FF TZR') 
							 */	
							returned_date_formatted = "timestamp('"
								+ 	TIMESTAMPTZ.toString(DBconn,
										TIMESTAMPTZ.toBytes(DBconn, dt))
								+ "', "
								+ DB_TIMESTAMP_FORMAT
								+ ")";
						} catch(Exception e)
						{
							s_log.warn("Error attempting to format date", e);
							throw (SQLException) new SQLException(e.toString()).initCause(e);
						}						
						if (dt != null)
							ts = new Timestamp(dt.getTime());
						
						buff.replace(start,end,returned_date_formatted);
					} else if (token.equals("??EMIP_BIND_END_DATE??")) {					
						String returned_date_formatted = null;
		        		IPTimeFrameDecode timeframeEnd = (IPTimeFrameDecode) timeframe.clone();

		        		
		        		if (params.get("oracle.sysman.eml.ip.render.elem.adjustTimes") != null)
		        		{
		        			if (targets == null || targets.length != 1)
		        			{
		        				throw new SQLException(rb.getString("ERR_CANNOT_ADJUST_END_TIME"));
		        			}

		        			timeframeEnd.adjustToTZ(targets[0].getTZ());
		        		}
						
						Date dt = null;

		        		if (	timeframeEnd.getTimeRangeType() != null &&
		    	        		!("byCustom".equals(timeframeEnd.getTimeRangeType()) )   )
		        		{
							dt = timeframeEnd.getRelativeEndDate();
		        		}
		        		else
		        		{
		        			dt = timeframeEnd.getEndDate();
		        		}

						Timestamp ts = null;
						try {
							/* 
							 * produce something like: 
							 * timestamp('2010-11-15 07.24.32.300236000 US/Pacific', 'YYYY-MM-DD HH24.MI.SS.FF TZR') 
							 */	
							returned_date_formatted = "timestamp('"
								+ 	TIMESTAMPTZ.toString(DBconn,
										TIMESTAMPTZ.toBytes(DBconn, dt))
								+ "', "
								+ DB_TIMESTAMP_FORMAT
								+ ")";
						} catch(Exception e)
						{
							s_log.warn("Error attempting to format date ", e);
							throw (SQLException) new SQLException(e.toString()).initCause(e);
						}						
						if (dt != null)
							ts = new Timestamp(dt.getTime());
						buff.replace(start,end,returned_date_formatted);
					}
					else if (token.equals("??EMIP_BIND_TIMEZONE_REGION??"))
					{
						String tzr = (String) params.get("oracle.sysman.eml.ip.render.elem.TimezoneRegion");
						if (tzr == null)
						{
							TimeZone tz = TimeZone.getDefault();
							tzr = tz.getID();
						}
						// quotes are doubled so the value stays inside the string literal
						buff.replace(start,end, "'" + tzr.toString().replace("'", "''") + "'");
					}
					else if (token.equals("??EMIP_BIND_LOCALE_LANGUAGE??")) {
						String languageCode = dlfLocale.getLanguage();
						if ((languageCode == null) || (languageCode.trim().length() == 0)) {
							languageCode = "en"; 
						}
						buff.replace(start,end, "'" + languageCode + "'");
					}
					else if (token.equals("??EMIP_BIND_LOCALE_COUNTRY??")) {
						String countryCode = dlfLocale.getCountry();
						if ((countryCode == null) || (countryCode.trim().length() == 0)) {
							countryCode = " ";
						}
						buff.replace(start,end, "'" + countryCode + "'");
					}
					else
					{
						throw new SQLException("Unsupported bind token in DMQL query: " + token);
					}

			}

			// The DMQL is compiled through DBconn, but the resulting SQL is prepared on
			// DBviewConn.
			dmqlToSqlStmt = convertDmqlToSql(DBconn, buff.toString());
			stmt = DBviewConn.prepareStatement(dmqlToSqlStmt);
		}
		catch(CmdbException e)
		{
			// Compilation errors are only logged. stmt is assigned only after compilation, so the
			// method then returns null.
			JDBCUtil.close(stmt);
			String errMsg = "CmdbException - Exception message: "+e.getMessage();
			s_log.error(errMsg, e);
		}
		catch(CompilationException e)
		{
			JDBCUtil.close(stmt);
			String errMsg = "CmdbException - Exception message: "+e.getMessage();
			s_log.error(errMsg, e);
		}
		catch(Exception e)
		{
			JDBCUtil.close(stmt);
			if (e instanceof SQLException)
			{
				throw((SQLException) e);
			}
			throw (SQLException) new SQLException(e.toString()).initCause(e);
		}		
    	
    	return stmt;
    }
    
	/**
	 * This method is used to set the report title as the e2e tracing client info of the connection
	 * And then returning the one which has been modified with the report title inserted
	 * 
	 * @param context: The ServletContext
	 * @param request: The HttpServletRequest
	 * @param conn: The connection whose e2e metrics are set
	 * @return Connection: The same connection as the one given, which now has
	 * the new client info values for the e2e tracing
	 * @throws SQLException
	 */
	public static Connection setE2EMetricsForReport(ServletContext context, HttpServletRequest request, Connection conn)
	throws SQLException
	{
		PreviewRenderBean previewRenderBean = IPRenderController.getPreviewRenderBean(request);

		String reportTitle = null;
		if (null != previewRenderBean && null != previewRenderBean.getReport()) {
			reportTitle = previewRenderBean.getReport().getTitle();
		}
		
		if (null != conn && null != reportTitle) {
			// Only the second slot carries the report title; the others are left unchanged. conn
			// must be an EMConnection, and nothing is set when there is no report title.
			String[] e2eMetrics = {EMConnection.E2E_METRIC_NOCHANGE, reportTitle, EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE};
			((EMConnection)conn).setE2EMetrics(e2eMetrics);
		}
		
		return conn;
	}
	


}
