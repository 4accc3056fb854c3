package oracle.sysman.provision.dlib.dal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.Application;
import oracle.sysman.provision.dlib.api.ApplicationFunction;
import oracle.sysman.provision.dlib.api.Property;

/**
 * Used to save Application metadata into the DB.  If an existing application
 * of the same name exists, it will be removed before adding.
 * 
 */
public class SaveApplication extends DataAccessObject
{

    /*
     * Constructor
     */
    public SaveApplication()
    {
    }

    

    /**
     * The save is a replace by name: any existing row of that name is deleted, then the whole tree
     * is inserted. The delete and every insert stay uncommitted until insertApplicationProperties
     * commits. A failure in any step rolls back the delete as well.
     */
    public void saveApplication(BaseDataSource dataSource, Application app) throws SQLException
    {
	// If an app already exists by the same name, remove the old app.
	if( applicationExists(dataSource.getConnection(),app) )
	{
	    deleteApplication(dataSource, app, true);
	}

	// Save the new app tree.
	insertApplication(dataSource, app);
    }

    /**
     * A query by name to get a GUID of an application.
     * @param conn
     * @param app
     * @return The GUID as a string or null if not found.
     * @throws SQLException
     */
    public String getApplicationGUID(Connection conn, Application app) throws SQLException
    {
	// Check for an existing app of the same name
	ResultSet rs = null;
	PreparedStatement stmt = null;
	try
	{
	    // Only the first matching row is read if several share the name.
	    String query = "select application_guid from mgmt_dlib_applications where application_name = :1";
	    stmt = conn.prepareStatement(query);
	    stmt.setString(1, app.getName());
	    rs = stmt.executeQuery();
	    if( !rs.next() ) return null;
	    return rs.getString(1);
	}
	catch( SQLException ex )
	{
	    throw ex;
	}
	finally
	{
	    closeStatement(stmt);
	    closeResultSet(rs);
	}
    }

    public void insertApplication(BaseDataSource dataSource, Application app) throws SQLException
    {
	insertApplicationRecord(dataSource, app, true);
	insertApplicationFunctions(dataSource, app, true);
	insertApplicationProperties(dataSource, app);
    }

    private void insertApplicationRecord(BaseDataSource dataSource, Application app, boolean skipCommit) throws SQLException
    {
	PreparedStatement stmt = null;
	try
	{
	    // application_guid is not supplied here; functions and properties read it back by name
	    // afterwards, so the database must generate it.
	    String insertApp = "insert into mgmt_dlib_applications ( application_name, "
		+ "resource_bundle , display_name, display_name_id, display_name_res , "
		+ "description, description_id, description_res )"
		+ "values( :1, :2, :3, :4, :5, :6, :7, :8 )";
	    stmt = dataSource.getConnection().prepareStatement(insertApp);
	    stmt.setString(1, app.getName());
	    stmt.setString(2, app.getResourceBundleClassname());
	    // Each localizable string fills three consecutive parameters (text, id, resource). Display
	    // name therefore takes :3 to :5 and description takes :6 to :8.
	    setLocalizableString(stmt, 3, app.getDisplayName());
	    setLocalizableString(stmt, 6, app.getDescription());	    
	    stmt.executeUpdate();
	    if( !skipCommit )
	    {
		dataSource.commit();
	    }
	}
	catch( SQLException ex )
	{
	    // Rolls back all uncommitted work on the data source, not just this insert.
	    dataSource.rollback();
	    throw ex;
	}
	finally
	{
	    closeStatement(stmt);
	}
    }

    public void deleteApplication(BaseDataSource dataSource, Application app, boolean skipCommit) throws SQLException
    {	
	PreparedStatement stmt = null;
	try
	{
	    String deleteQuery = "delete from mgmt_dlib_applications where application_name = :1";
	    stmt = dataSource.getConnection().prepareStatement(deleteQuery);
	    stmt.setString(1, app.getName());
	    stmt.executeUpdate();
	    if( !skipCommit )
	    {
		dataSource.commit();
	    }
	}
	catch( SQLException ex )
	{
	    dataSource.rollback();
	    throw ex;
	}
	finally
	{
	    closeStatement(stmt);
	}
    }
    
    private void insertApplicationFunctions(BaseDataSource dataSource, Application app, boolean skipCommit) throws SQLException
    {
    	Connection conn = dataSource.getConnection();
	String guid = getApplicationGUID(conn, app);
	// Without a GUID for the name, no functions are inserted and no error is raised.
	if( guid == null ) return;

	PreparedStatement stmt = null;
	List<ApplicationFunction> funcs = app.getFunctions();

	try
	{
	    String insertFunc = "insert into mgmt_dlib_application_funcs ( "
		+ "application_guid, function_name, java_classname , display_name, "
		+ "display_name_id, display_name_res , "
		+ "description, description_id, description_res ) values "
		+ "( :1, :2, :3, :4, :5, :6, :7, :8, :9 )";
	    // One statement is reused for every function; all nine parameters are rebound each time.
	    // An empty function list inserts nothing.
	    stmt = conn.prepareStatement(insertFunc);
	    for( ApplicationFunction func : funcs )
	    {
		stmt.setString(1, guid);
		stmt.setString(2, func.getName());
		stmt.setString(3, func.getClassname());
		setLocalizableString(stmt, 4, func.getDisplayName());
		// The description takes :7 to :9 after the display name's three parameters at :4 to :6.
		setLocalizableString(stmt, 7, func.getDescription());	    
		stmt.executeUpdate();
	    }
	    if( !skipCommit )
	    {
		dataSource.commit();
	    }
	}
	catch( SQLException ex )
	{
	    dataSource.rollback();
	    throw ex;
	}
	finally
	{
	    closeStatement(stmt);
	}
    }

    private void insertApplicationProperties(BaseDataSource dataSource, Application app) throws SQLException
    {
    	/*
    	 * Each property that has a value is inserted through the
    	 * MGMT_DLIB_XML.insertApplicationProperty procedure. Only the value
    	 * parameter matching the CMDB value type is bound; the other value
    	 * parameters are passed as NULL. Boolean values are passed as the
    	 * strings "true" or "false".
    	 */
    	Connection conn = dataSource.getConnection();
	String guid = getApplicationGUID(conn, app);
	// If no GUID is found, this returns before the commit. The delete and inserts made by
	// saveApplication are then left uncommitted.
	if( guid == null ) return;

	CallableStatement stmt = null;
	Map<CanonicalName, Property> props = app.getApplicationProperties();

	try
	{
	    String fn = 
		"BEGIN MGMT_DLIB_XML.insertApplicationProperty("
		+ " p_application_name => :1, " // The name of the application that this property will belong to.
		+ " p_property_name => :2, " // The name of the property
		+ " p_cmdb_type_name => :3, " // The fully qualified name of the cmdb type.
		+ " p_display_name => :4, " // The display name of the property.
		+ " p_display_name_id => :5, " 
		+ " p_display_name_res => :6, " 
		+ " p_description => :7, " // The description of the property.
		+ " p_description_id => :8, " 
		+ " p_description_res => :9, " 
		+ " p_string_value => :10, "  // A string value.
		+ " p_number_value  => :11, " // A numeric value.
		+ " p_date_value  => :12, "   // A date value.
		+ " p_boolean_value  => :13 " // "true" or "false"
		+ "); END;";
	    stmt = conn.prepareCall(fn);
	    
	    // Properties with a null value are skipped entirely, so they are never stored.
	    for(CanonicalName n : props.keySet() )
	    {
		Property p = props.get(n);
		if( p.getValue() == null )
		{
			continue;
		}
		
		stmt.setString(1, app.getName());  
		stmt.setString(2, n.toString());	
		stmt.setString(3, p.getPropertyType().getCmdbTypeName().toString());
		setLocalizableString(stmt, 4, p.getDisplayName());  
		setLocalizableString(stmt, 7, p.getDescription());  
		CmdbPropertyValue v = p.getValue(); 
		
		// All four value parameters are reset to NULL on every pass. The statement is reused, so
		// otherwise a value bound for the previous property would carry over to this one.
		stmt.setNull(10, Types.VARCHAR);
		stmt.setNull(11, Types.NUMERIC);
		stmt.setNull(12, Types.TIMESTAMP);
		stmt.setNull(13, Types.VARCHAR);
		
		// A value of any other type still calls the procedure, with all four value parameters
		// NULL.
		if( v instanceof CmdbStringValue ) 
		{
		    stmt.setString(10, ((CmdbStringValue) v).getValue());		    
		}
		else if( v instanceof CmdbNumberValue )
		{		    
		    Number num = ((CmdbNumberValue) v).getValue();
		    stmt.setObject(11, num, Types.NUMERIC);
		}
		else if(v instanceof CmdbBooleanValue)
		{
		    stmt.setString(13, ((CmdbBooleanValue) v).getValue()?"true":"false");
		}
		else if( v instanceof CmdbDateValue )
		{
		    // Only the instant in milliseconds is kept; the Calendar's time zone is not passed on.
		    stmt.setTimestamp(12, new Timestamp(((CmdbDateValue) v).getValue().getTimeInMillis()));
		}
		
		stmt.execute();
	    }	    
	    
	    // This single commit makes the delete, record, functions and properties from
	    // saveApplication durable together.
	    dataSource.commit();
	}
	catch( SQLException ex )
	{
	    dataSource.rollback();
	    throw ex;
	}
	finally
	{
	    closeStatement(stmt);	    
	}
    }

    private boolean applicationExists(Connection conn, Application app) throws SQLException
    {
	// An application exists exactly when a GUID is found for its name.
	return getApplicationGUID(conn, app) == null ? false : true;
    }


}
