package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.emd.dtd.Member;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emdrep.dbjava.loader.rsc.LoaderResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.SAXParseException;

/**
 * Loads targets, groups and systems parsed from a targets XML stream straight into the repository
 * through stored procedures. Failures are reported as TargetDirectLoaderException with codes 100
 * for parsing, 200 for connection or statement creation, 300 for duplicates, 400 for the type meta
 * version, 500 for credential sets and 900 for other JDBC errors.
 */
public class TargetDirectLoader
{
	private final static Logger s_log = Logger.getLogger("emdrep.TargetDirectLoader",
		LoaderResourceBundle.class.getName());

	// types of factories used to create targets.
	private static final int DEFAULT_FACTORY_TYPE   = 0;
	private static final int GROUP_FACTORY_TYPE	    = 1;
	private static final int SYSTEM_FACTORY_TYPE    = 2;
	
	private static final String ADD_TARGET_SQL = "" +
		"begin emd_loader.add_target( " +
		"p_upsert=>?, p_target_name=>?," +
		"p_target_type=>?,p_properties=>?," +
		"p_target_display_name=>?," +
		"p_type_meta_ver=>?, p_target_credentials=>?, " + 
		"p_member_targets=>? ); " +
		"end;";
	
	private static final String MODIFY_MEMBERSHIP_SQL = "" +
		"begin emd_loader.modify_membership( " +
			"p_parent_target_name => ?, " +
			"p_parent_target_type => ?, " +
			"p_targets_to_add => ?" +
		"); end;";
	
	private static final String GET_FACTORY_TYPE_SQL = "" +
		" begin ? :=  em_target.get_factory_type(p_target_type=> ? ); end;";
		   
	/**
	 * ADD_SYSTEM_SQL and ADD_GROUP_SQL share the same parameter layout, so addSystem and addGroup
	 * bind members at position 4 and the time zone region at position 5.
	 */
	private static final String ADD_SYSTEM_SQL = "" +
		"begin em_system.upsert_system(" +
		"p_upsert => ?,  " +
		"p_system_name=> ?,  " +
		"p_system_type=> ?,  " +
		"p_members=> ?,  " +
		"p_timezone_region=> ?" +
		"); end;";
	
	
	private static final String ADD_GROUP_SQL = "" +
		"begin em_group.upsert_group(" +
		"p_upsert => ?, " +
		"p_group_name=> ?,  " +
		"p_group_type=> ?,  " +
		"p_member_targets=> ?,  " +
		"p_timezone_region=> ?" +
		"); end;";
		
	// cached variables
	private  ServletContext  m_svltContext;
	
	/**
	 * Direct load constructor method
	 * @param svltContext - servlet context
	 */
	TargetDirectLoader( ServletContext svltContext )
	{
		this.m_svltContext = svltContext;
	}

	/**
	 * Directly loads a set of targets parsed from XML into the repository.
	 * @param fileName The file the XML data comes from; not used for parsing.
	 * @param inStream The stream the XML data is read from.
	 * @param updateOnDup Indicate that the load should replace any duplicate targets.
	 */
	boolean directLoadTargets( File fileName, InputStream inStream, boolean updateOnDup) throws Exception
	{
		// get targets and groups/systems structures from XML
		Vector targetList = 	parseTargets( fileName, inStream );
		Iterator it = null;
		int factoryType;
		
		Connection conn = null;
		OracleCallableStatement addTargetStatement = null;
		OracleCallableStatement modifyMembershipStatement = null;
		OracleCallableStatement getFactoryTypeStatement = null;
		OracleCallableStatement addSystemStatement = null;
		OracleCallableStatement addGroupStatement = null;
		
		factoryType = -1;
		
		try
		{
	   	    // get connection to EMREP
			conn    = getConnection();

			modifyMembershipStatement = createCallableStatement( conn, MODIFY_MEMBERSHIP_SQL );
			getFactoryTypeStatement = createCallableStatement( conn, GET_FACTORY_TYPE_SQL );
			
			// loop through a list of targets
			for (it = targetList.iterator(); it.hasNext(); ) 
			{
				// get oneTarget from iterator
				TargetInstance target = (TargetInstance)it.next();
				
				// get target factory type
				factoryType = getFactoryType( conn , getFactoryTypeStatement, target.getType() );
			
				// Any factory type other than group or system, including an unexpected one, falls
				// through to the default case and is loaded as a plain target.
				switch ( factoryType ) {
					case DEFAULT_FACTORY_TYPE :
					default :
						// insert target into EMREP
						if ( addTargetStatement == null ) {
							addTargetStatement = createCallableStatement( conn, ADD_TARGET_SQL );
						}
						addTarget(conn, addTargetStatement, target, updateOnDup);

						// write to log if debug enabled
						if (s_log.isFinestEnabled() )
							s_log.finest("Target "+target.getName()+" of type "+target.getType()+"has been added");					
						break;
					case GROUP_FACTORY_TYPE :
						if ( addGroupStatement == null ) {
							addGroupStatement = createCallableStatement( conn, ADD_GROUP_SQL );
						}
						addGroup(conn, addGroupStatement, target, updateOnDup);
						// write to log if debug enabled
						if (s_log.isFinestEnabled() )
							s_log.finest("Group "+target.getName()+" of type "+target.getType()+"has been added");
						// Nothing follows the switch in the loop body, so this continue has the
						// same effect as the break in the other cases.
						continue;
					case SYSTEM_FACTORY_TYPE :
						if ( addSystemStatement == null ) {
							addSystemStatement = createCallableStatement( conn, ADD_SYSTEM_SQL );
						}
						addSystem(conn, addSystemStatement, target, updateOnDup);
						// write to log if debug enabled
						if (s_log.isFinestEnabled() )
							s_log.finest("System"+target.getName()+" of type "+target.getType()+"has been added");
						break;
				}
			}
			// commit the changes made to EMREP
			conn.commit();
		}
		catch (Exception e)
		{
			s_log.fine( e.getMessage(), e );
			// The original exception is rethrown after rollback, so callers see the specific
			// loader error code.
			JDBCUtil.forceTransactionRollback(conn);
			throw e;
		}
		finally
		{
			// Statements are closed before the connection. Those never prepared in this run are
			// still null here.
			JDBCUtil.close( addTargetStatement );
			JDBCUtil.close( modifyMembershipStatement );
			JDBCUtil.close( getFactoryTypeStatement );
			JDBCUtil.close( addSystemStatement );
			JDBCUtil.close( addGroupStatement );
			JDBCUtil.close( conn );
		}

		// good load targets
		return true;
	}
	

	/**
	 * Retrieves the updated meta version for the target types that are being loaded.
	*/
	private String getTypeMetaVer( Connection conn, String type ) throws Exception
	{ 
	    String sql = "select max(type_meta_ver) from " + "mgmt_metrics" +
	      " where target_type = ?";
		PreparedStatement statement = null;
		ResultSet res = null;
		String typeMetaVer;
		
		try {
			statement = conn.prepareStatement( sql );
			statement.setString ( 1, type );
			res = statement.executeQuery();
		   //get the latest type meta ver
			if ( res.next() ) {
				typeMetaVer = res.getString( 1 );
				if ( s_log.isFinestEnabled() )
					s_log.finest( "Lastest version for type "+type+" is "+typeMetaVer );
			} else {
				// should not happen
				throw new TargetDirectLoaderException
					( 400, "Fail to get type meta ver info for type "+type );
			}
		} catch( SQLException e ) {
			// JDBC errors are reported with code 400 together with the driver message. Other
			// exceptions pass through unchanged.
			s_log.fine( e.getMessage(), e );		
			throw new TargetDirectLoaderException( 400, 
				"Fail to get type meta ver info for type "+type+". JDBC error message "+e.getMessage() );
		} finally {
			JDBCUtil.close(res); res = null;
			JDBCUtil.close(statement); statement = null;		
		}
		
		return typeMetaVer;
	}

	/**
	 * Get preferred credentials from the target attributes; the matching
	 * properties are removed from the target.
	 * @param conn The database connection to use.
	 * @param typeMetaVer The type meta version of the target.
	 * @param target The target whose properties are examined.
	 * @return The preferred credential records of the target.
	 */
	private TargetCredRecord[] getCredentialsFromProperties( Connection conn, String typeMetaVer, TargetInstance target )
			throws Exception
	{
		String sql = "SELECT c.set_name, c.set_column_name" 
			+ " FROM mgmt_credential_set_columns c, mgmt_credential_sets s"
			+ " WHERE c.target_type = s.target_type "
			+ "  AND c.target_type_meta_ver = s.target_type_meta_ver"
			+ "   AND c.set_name = s.set_name"
			+ "   AND s.set_usage= 'PREFERRED_CRED' "
			+ "   AND s.set_context_type = 'TARGET'  "
			+ " AND s.target_type = ? AND s.target_type_meta_ver = ? "
			+ "  ORDER BY set_name";

		String targetName = target.getName();
		String targetType = target.getType();
		TargetProperties props = target.getProperties();
		PreparedStatement statement = null;
		ResultSet results = null;

		// A target without properties cannot hold credential columns, so no query is run.
		if (props == null)
		{
			return new TargetCredRecord[0];
		}
		try
		{
			statement = conn.prepareStatement( sql );
			// associate type with parmeter in prepared sql statemant
			statement.setString( 1, targetType );
			// associate type meta ver with parmeter in prepared sql statemant
			statement.setString( 2, typeMetaVer );
			// execute sql query
			results = statement.executeQuery();
			HashMap credsMap = new HashMap();
			// Properties are grouped per set name. Only sets with at least one matching property
			// produce a record. For example, if set A lists columns user and pwd and the target
			// has only user, the result is one record for A with one row.
			while (results.next())
			{
				// get set name
				String setName = results.getString(1);
				// get column name and column value
		        String columnName = results.getString(2);
		        if ( s_log.isFineEnabled() )
		        	s_log.fine( "For type "+targetType+" set name "+setName+" column name "+columnName );
				TargetProperty property = props.findProperty(columnName);			
				if (property != null)
				{
					// Removal means a column listed under two credential sets is assigned only to
					// the first set in set_name order. The other set never finds the property
					// again.
					props.removeProperty(columnName);
					Properties credRec = (Properties)credsMap.get(setName);
					if (credRec == null)
					{
						credRec = new Properties();
						credsMap.put(setName, credRec);
					}
					credRec.setProperty(property.getName(), property.getValue());
				}
			}

			// prepare credential records
			String username = conn.getMetaData().getUserName();
			if (s_log.isFinestEnabled())
				s_log.finest("Current db user is " + username);
			int size = credsMap.size();
			// The array is sized by the number of distinct set names, and one record is filled per
			// set. Record order follows the HashMap, not the ORDER BY.
			TargetCredRecord[] credsArray = new TargetCredRecord[size];
			Set setNames = credsMap.keySet();
			Iterator it = setNames.iterator();
			for (int credRecordIndex = 0; it.hasNext(); credRecordIndex++)
			{
				String setName = (String)it.next();
				Properties credAttrs = (Properties)credsMap.get(setName);
				CredRowRecord[] rowRecs = new CredRowRecord[credAttrs.size()];
				Enumeration iter = credAttrs.propertyNames();
				for (int index = 0; iter.hasMoreElements(); index++)
				{
					String columnName = (String)iter.nextElement();
					String value = credAttrs.getProperty(columnName);
					rowRecs[index] = new CredRowRecord(columnName, value);
				}
				credsArray[credRecordIndex] = new TargetCredRecord(targetName, targetType, username, setName,
					rowRecs);
			}
			return credsArray;
		} catch (SQLException e) {
			// Only JDBC errors are mapped to code 500.
			s_log.fine( e.getMessage(), e);
			throw new TargetDirectLoaderException( 500, 
				"Fail to get credential set info for type "+targetType+". JDBC Error message "+e.getMessage() );			
		} finally {
			JDBCUtil.close(results); results = null;
			JDBCUtil.close( statement ); statement = null;
		}
	}

	/**
	 * Insert a record into the target table of the EMREP.
	 * @param conn The connection being used for this insert operation.
	 * @param statement The statement being used for this insert.
	 * @param target The target being directly inserted.
	 * @param updateOnDup Indicates whether a duplicate record is to be updated.
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private void addTarget( Connection conn, OracleCallableStatement statement, TargetInstance target, boolean updateOnDup )
		throws Exception
	{
		String name = target.getName();
		String type = target.getType();
		String displayName = target.getDisplayName();
		// get type metadata version
		String typeMetaVer = getTypeMetaVer( conn, type );
		// get target credentials
		TargetCredRecord[] creds = getCredentialsFromProperties( conn, typeMetaVer, target );
		// target attributes
		TargetProperties props = target.getProperties();
		Vector members = target.getMembers();  
		
		if( s_log.isFinestEnabled() )
			s_log.finest("name: "+name+" type: "+type+" version: "+typeMetaVer+" display name: "+displayName);

		try
		{
			// The statement is reused for every target, so earlier bindings are cleared first.
			statement.clearParameters();
			ArrayDescriptor propertiesArrayDesc = ArrayDescriptor.createDescriptor(
				"MGMT_TARGET_PROPERTY_LIST", conn );
			Vector targetProperties = new Vector();
			// A target without properties still binds an empty array here, whereas bindMembers
			// binds a typed null when there are no members.
			if (props != null)
			{
				Enumeration properties = props.elements();
					while (properties.hasMoreElements())
					{
						TargetProperty property = (TargetProperty)properties.nextElement();
						Object[] targetPropertyAttrs = new Object[3];
						targetPropertyAttrs[0] = property.getName();		// prop_name
						// Every property loaded this way is given the prop_type INSTANCE.
						targetPropertyAttrs[1] = "INSTANCE";					// prop_type
						targetPropertyAttrs[2] = property.getValue();		// prop_value
						targetProperties.add(targetPropertyAttrs);
					}
				}
			ARRAY array = new ARRAY(propertiesArrayDesc, conn, targetProperties.toArray());
			// upsert flag
			statement.setInt( 1, (updateOnDup)?1:0);
			// target name
			statement.setString( 2, name );
			// target type
			statement.setString( 3, type );
			// properties
			statement.setARRAY( 4, array);
			// target display name
			statement.setString( 5, displayName );
			// target meta version
			statement.setString( 6, typeMetaVer );
			// credentials
			bindTargetCredentials( conn, statement, 7, creds );
			// bind member information
			bindMembers(conn, statement, 8, members); 

			// insert into EMREP
			statement.execute();
		} catch( SQLException e ) {
			s_log.fine( e.getMessage(), e );
			int  errCode = e.getErrorCode();
			// Error 20500 from the procedure is reported as a duplicate with code 300. Every other
			// JDBC error becomes code 900.
			if (errCode == 20500) {
				String message = "Duplicate target ("+name+", "+type+")";
				s_log.fine( message );
				throw new TargetDirectLoaderException( 300, message );
			}
			throw new TargetDirectLoaderException( 900, e.getMessage() );
		}
	}

	/**
	 * Insert a record into the systems table of the EMREP.
	 * @param conn The connection being used for this insert operation.
	 * @param statement The statement being used for this insert.
	 * @param target The system being directly inserted.
	 * @param updateOnDup Indicates whether a duplicate record is to be updated.
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private void addSystem( Connection conn, OracleCallableStatement statement,
		TargetInstance target, boolean updateOnDup )
		throws Exception
	{
		String name  = target.getName();
		String type  = target.getType();
		String tzRegion = target.getTZRegion();
		Vector members = target.getMembers();

		try 
		{
			statement.clearParameters();
            // updateOnDup flag
			statement.setInt( 1, (updateOnDup)?1:0);
			// system name
			statement.setString( 2, name );
			// system type
			statement.setString( 3, type );
			// bind member information
			bindMembers(conn, statement, 4 , members);
			// time zone region
			statement.setString(5, tzRegion);
			// insert into EMREP
			statement.execute();

		} catch( SQLException e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );
			
			int  errCode = e.getErrorCode();
			if (errCode == 20500) {
				String message = "Duplicate system ("+name+", "+type+")";
				if ( s_log.isFineEnabled() )
					s_log.fine( message );
				throw new TargetDirectLoaderException( 300, message );
			}
			throw new TargetDirectLoaderException( 900, e.getMessage() );
		}
	}
	

	/**
	 * Insert a record into the groups table of the EMREP.
	 * @param conn The connection being used for this insert operation.
	 * @param statement The statement being used for this insert.
	 * @param target The group being directly inserted.
	 * @param updateOnDup Indicates whether a duplicate record is to be updated.
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private void addGroup( Connection conn, OracleCallableStatement statement,
		TargetInstance target, boolean updateOnDup )
		throws Exception
	{
		String name  = target.getName();
		String type  = target.getType();
		String tzRegion = target.getTZRegion();
		Vector members = target.getMembers();

		try 
		{
			statement.clearParameters();
            // updateOnDup flag
			statement.setInt( 1, (updateOnDup)?1:0);
			// group name
			statement.setString( 2, name );
			// group type
			statement.setString( 3, type );
			// bind member information
			bindMembers(conn, statement, 4 , members);
			// time zone region
			statement.setString(5, tzRegion);
			// execute db stored subroutine
			statement.execute();
		} catch( SQLException e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );
			
			int  errCode = e.getErrorCode();
			if (errCode == 20500) {
				String message = "Duplicate group ("+name+", "+type+")";
				if ( s_log.isFineEnabled() )
					s_log.fine( message );
				throw new TargetDirectLoaderException( 300, message );
			}
			throw new TargetDirectLoaderException( 900, e.getMessage() );
		}
	}
	

	/**
	 * This method finds the target factory type using the target type.
	 * @param conn The database connection to use.
	 * @param statement The callable statement that queries the factory type.
	 * @param targetType The target type being looked up.
	 * @return The factory type of the target type.
	 */
	private int getFactoryType( Connection conn, OracleCallableStatement statement, String targetType ) 
		throws Exception
	{
		try
		{
			statement.clearParameters();
			
			// prepare factory type buffer
			statement.registerOutParameter(1, Types.INTEGER);
			// associate type with parmeter in prepared sql statemant
			statement.setString(2, targetType );
			// execute db stored subroutine
			statement.execute();
			// get factory type value
			return statement.getInt(1);
		} catch( SQLException e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );
			
			// A failed lookup aborts the whole load through the rollback in directLoadTargets.
			throw new TargetDirectLoaderException( 900, e.getMessage() );
		}
	}

	/**
	 * Form a prepared callable statement from a connection and a SQL statement string
	 * @param conn JDBC connection
	 * @param sql SQL statemant string
	 * @return JDBC prepared callable statement object
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private OracleCallableStatement createCallableStatement( Connection conn, String sql ) 
		throws TargetDirectLoaderException, Exception
	{
		try {
			// form prepared callable statement 
			OracleCallableStatement statement = 
				(OracleCallableStatement) conn.prepareCall( sql );
			
			// return form prepared statemant
			return statement;
		} catch ( SQLException e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );

			// A failure to prepare a statement is reported as code 200, the same code used for
			// connection failures.
			throw new TargetDirectLoaderException( 200, e.getMessage() );
		}
	}
	
	/**
	 * Return a private repository connection with auto commit turned off
	 */
	private Connection getConnection() throws TargetDirectLoaderException
	{
		try {
			// get connection servive
			ConnectionService connSvc = (ConnectionService) 
				ServiceUtil.getService( m_svltContext, ConnectionService.class.getName() );
			
			// get no wait connection 
			Connection conn = connSvc.getPrivateConnectionNoWait();
			
			// set auto commit off
			conn.setAutoCommit(false);

			// return connection
			return conn;
		} catch ( Exception e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );
			throw new TargetDirectLoaderException( 200, e.getMessage() );
		}
	}


	/**
	 * Prepares a list of targets and groups/systems data structures from provided XML content
	 * @param fileName The file the XML data comes from; not used for parsing.
	 * @param inStream The stream the XML data is read from.
	 * @return a vector which contains targets/group/systems 
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private Vector parseTargets( File fileName, InputStream inStream )
		throws TargetDirectLoaderException, Exception
	{

		Vector targetsList=null;

		try 
		{
			// parse file and populate targets vector container
			targetsList = TargetsHandler.parseTargetsFromStream(inStream);
		} catch ( SAXParseException e ) {
			if ( s_log.isFineEnabled() )
				s_log.fine( e.getMessage(), e );
			throw new TargetDirectLoaderException( 100, "XML parsing error" + e.getMessage() );
		}
		
		// write to log if debug enabled
		if ( s_log.isFinestEnabled() )
			s_log.finest( XmlPrintWriter.getXmlStr(targetsList.elements()) );

		return targetsList;
	}
	
	/**
	 * Creates a loader and then directly loads the targets.
	 * @param svltContext Servlet context for current session
	 * @param updateOnDup "true" if the load should replace any duplicate targets.
	 * @param fileName The file the XML data comes from; not used for parsing.
	 * @param inStream The stream the XML data is read from.
	 */
	public static boolean directLoad( ServletContext svltContext, String updateOnDup, File fileName, InputStream inStream )
		throws TargetDirectLoaderException, Exception
	{
		TargetDirectLoader loader = new TargetDirectLoader( svltContext );
		// Boolean.valueOf is true only for "true" in any letter case. A null value, "yes" or "1"
		// all mean duplicates are not updated.
		return loader.directLoadTargets( fileName, inStream, Boolean.valueOf( updateOnDup ).booleanValue() );
	}

	/**
	 * Binds target credentials to the prepared statement associated with a sql statement
	 * @param conn The database connection to use.
	 * @param statement The prepared statement associated with a sql statement.
	 * @param pos The position index to bind a parameter to.
	 * @param creds Target credential records
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private static void bindTargetCredentials(Connection conn, OracleCallableStatement statement, int pos, TargetCredRecord[] creds)
		throws Exception
	{
		TargetCredRecord.bindArray(conn, statement, pos, creds);
	}

	/**
	 * Binds members to the prepared statement associated with a sql statement
	 * @param conn The database connection to use.
	 * @param statement The prepared statement associated with a sql statement.
	 * @param pos The position index to bind a parameter to.
	 * @param MembersList Vector of associated members
	 * @throws Exception Any exception encountered during the direct load.
	 */
	private static void bindMembers(Connection conn, OracleCallableStatement statement, int pos, Vector MembersList) 
		throws Exception
	{
		// if there are no members, null is set . preparing to insert array
		if ( MembersList == null || MembersList.size() == 0 ) {
			statement.setNull( pos, Types.ARRAY, "SMP_EMD_NVPAIR_ARRAY" );
		} else {
			try
			{
				ArrayDescriptor membersArrayDesc = ArrayDescriptor.createDescriptor(
					"SMP_EMD_NVPAIR_ARRAY", conn );
			
				Iterator it = MembersList.iterator();
				Vector memberObjectsVector = new Vector();
				while (it.hasNext())
				{
					Member member = (Member)it.next();
					// Each member is passed as a name/type pair, in list order.
					Object[] memberAttrs = new Object[2]; // name/value pair: member name and member type
					memberAttrs[0] = member.getName();
					memberAttrs[1] = member.getType();
					memberObjectsVector.add(memberAttrs);
				}
				ARRAY array = new ARRAY(membersArrayDesc, conn, memberObjectsVector.toArray());
				statement.setARRAY(pos, array);
			} catch( SQLException e ) {
				if ( s_log.isFineEnabled() )
					s_log.fine( e.getMessage(), e );
			   
				throw new TargetDirectLoaderException( 900, e.getMessage() );
			}
		}
	}
}
