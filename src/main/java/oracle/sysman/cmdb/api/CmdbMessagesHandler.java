package oracle.sysman.cmdb.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.jdbc.driver.OracleDriver;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.rsc.ProxyContext;
import oracle.sysman.emSDK.util.rsc.ProxyHandler;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * This class provides connection and data access capability for the CMDB system. It identifies
 * a specific proxy context and a means for generating cache keys and obtaining a list of message definitions.
 * It is registered with the proxy manager by the messages proxy.
 * 
 */

public class CmdbMessagesHandler implements ProxyHandler
{
  public String getCacheKey(ProxyContext bc)
  {
	// Any context other than CmdbMessagesContext throws ClassCastException. Example: package
	// "core" gives the cache key "CMDBcore".
	String pkg = ((CmdbMessagesContext)bc).getPackage();
    return ( "CMDB" + pkg );
  }

  public Map<String, String> getMessages(ProxyContext bc, Locale locale)
  {     
     String sql    = "SELECT package_name, type_name, object_type, part_name, attr_id, message FROM mgmt_cmdb_md_messages WHERE package_name=? and language_code=?";
     
     String cc = locale.getCountry();  
     
     // The country filter is added only for a non-blank country, so a language-only locale matches
     // rows for every country of that language.
     if (null != cc && 0 < cc.trim().length())
     {
   	  sql += " and country_code=?";
     }

     HashMap<String,String> rscs = new HashMap<String, String>();

     Connection conn      = null;
     // the execution context's connection stays open for the rest of the thread's work; only
     // one opened here is closed
     Connection ownConn   = null;
     PreparedStatement stmt = null;
     ResultSet result       = null;
     try
     {
    	 conn = EMExecutionContext.getExecutionContext().getConnection();
    	 if(conn == null) {
    		 /* We are not running inside the EMAgent.  Collector writers can create connections
    		  * from outside the agent.  In that case, we have to create connection on ourselves.
    		  */
    		 
    		 //Get the host and port information and sid info
    		 String hostname = System.getenv("HOSTNAME");
    		 String port = System.getenv("EM_VIEWDB_PORT");
    		 String sid = System.getenv("ORACLE_SID");
    		 String username = System.getenv("EM_REPOS_USER"); 
    		 String password = System.getenv("EM_REPOS_PWD"); 
    		 
    		 // Builds a thin-driver connect string host:port:sid from the environment; an unset
    		 // variable is concatenated as "null".
    		 conn = getConnection(hostname+":"+port+":"+sid, username, password);
    		 if(conn == null) {
    			 // final try on a fixed database
    			 conn = getConnection("db.example:1521:appdb", username, password);
    		 }
    		 ownConn = conn;
    	 }
    	 if (null != conn)
    	 {
           stmt = conn.prepareStatement(sql);  
           
           String pkg = ((CmdbMessagesContext)bc).getPackage();
           
           // Bind order must follow the placeholders in sql: package, then language, then country
           // when present.
           int iBind = 1;
           
           stmt.setString(iBind++, pkg);       
           stmt.setString(iBind++, locale.getLanguage());
           
           if (null != cc && 0 < cc.trim().length())
           {
        	   stmt.setString(iBind++, cc);       
           }

           result = stmt.executeQuery();
           while( (null != result) && result.next() )
           {
             // Rows with the same five key parts overwrite earlier ones, so the last row read
             // wins.
             String mID = createMsgKey(result.getString(1),result.getString(2),result.getString(3),result.getString(4),result.getString(5));
             String msg = result.getString(6);
             rscs.put(mID,msg);
           }
    	 }
     }
     catch(Exception e)
     {
    	 // Failures are printed and rethrown, so a partial map is never returned as a complete load.
    	 e.printStackTrace();
    	 throw new RuntimeException("Unable to load CMDB messages", e);
     }
     finally
     {
       JDBCUtil.close(ownConn, stmt, result);
     }
     return rscs;
  }
  /**
   * Example: "pkg", "T", "CLASS", "p", "1" give "pkg:T:CLASS:p:1"; a null part appears as "null".
   * The package name must come first, because the proxy takes the text before the first delimiter
   * as the package.
   */
  public static String createMsgKey(String packageName, String typeName, String objectType, String partName, String attrId)
  {
    return (packageName+CmdbMessagesProxy.getKeyDelimiter()+
            typeName+CmdbMessagesProxy.getKeyDelimiter()+
            objectType+CmdbMessagesProxy.getKeyDelimiter()+
            partName+CmdbMessagesProxy.getKeyDelimiter()+
            attrId);
  }
  
  
	private Connection getConnection(String connectInfo, String username, String password) {
		Connection connection = null;
		try
		{
			DriverManager.registerDriver(new OracleDriver());
			// Any failure is swallowed and reported as null, which sends the caller to its next
			// connection source.
			connection = DriverManager.getConnection("jdbc:oracle:thin:@"+connectInfo,username,password);
		}
		catch (Throwable t) {

		}
		return(connection);
	}


  
}
