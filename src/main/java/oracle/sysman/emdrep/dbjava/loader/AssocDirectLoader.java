package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.emSDK.emd.dtd.AssocTargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.SAXParseException;

/**
 * <P>
 * Loads the target associations of the Loader XML directly into the Database
 */

public class AssocDirectLoader
{

  /**
   * Context of the Current Servlet or Current Application
   */
  private ServletContext        m_svltContext   = null;

  private static final Logger   s_log = Logger.getLogger("loader.AssocDirectLoader");
  /**
   * There are eight positional binds in this order. Binds 6 and 7 (scope) may be SQL NULL, and
   * bind 8 is 1 or 0.
   */
  private static final String   ADD_ASSOC_SQL = 
                                    "begin mgmt_assoc.create_target_assoc( p_assoc_def_name => ?,"
                                                                         +"p_source_target_name => ?, "
                                                                         +"p_source_target_type=> ?, "
                                                                         +"p_assoc_target_name => ?, "
                                                                         +"p_assoc_target_type => ?, "
                                                                         +"p_scope_target_name => ?, "
                                                                         +"p_scope_target_type => ?, "
                                                                         +"p_is_editable => ?); end; ";

  AssocDirectLoader(ServletContext svltContext)
  {
    m_svltContext = svltContext;
  }

  /**
   * Directly Load the associations from the XML into Database
   * in a single transaction
   */
  boolean directLoadAssocs(File fileName, InputStream inStream, boolean updateOnDup) throws AssocDirectLoaderException, Exception
  {
    // Parsing runs before a connection is taken, so an XML error (code 100) never opens a
    // connection.
    Vector targetList = parseTargets(fileName, inStream);
    
    Connection conn = null;
    OracleCallableStatement addAssocStatement = null;
    
    try
    {
      // Auto-commit is off and the single commit comes after all targets, so a failure anywhere
      // rolls back every association from this call.
      conn = getConnection();
      // One statement is reused for every association; addAssocs clears its parameters before each
      // call.
      addAssocStatement = createCallableStatement(conn, ADD_ASSOC_SQL);      
      if(s_log.isFinerEnabled())
        s_log.finer("QUERY :" + ADD_ASSOC_SQL);

      Iterator it = targetList.iterator();
      while(it.hasNext()) {
        TargetInstance target = (TargetInstance)(it.next());
        addAssocs(conn, addAssocStatement, target, updateOnDup);
        if (s_log.isFinerEnabled())
          s_log.finer("associations for Target " + target.getName() + " of type " + target.getType() + "have been added");
      }
      conn.commit();
    }
    catch (Exception e)
    {
      if (s_log.isFinestEnabled())
        s_log.finest (e.getMessage(), e);
      
      // The rollback happens before the original exception is rethrown. The finally block still
      // closes the statement and connection.
      JDBCUtil.forceTransactionRollback(conn);
      throw e;
    }
    finally
    {
      JDBCUtil.close(addAssocStatement);
      JDBCUtil.close(conn);
    }

    // The method only ever returns true; failures reach the caller as exceptions.
    return true;
  }

  private void addAssocs(Connection conn, OracleCallableStatement statement, TargetInstance target, boolean updateOnDup) throws Exception
  {
    String targetName = target.getName();
    String targetType = target.getType();
    @SuppressWarnings("unused") 
    String targetDisplayName = target.getDisplayName();
    Vector associationsList = target.getAssocTargetInstances();

    
    Vector assocList = null;
    String assocDefName = null;
    String sourceTargetName = null;
    String sourceTargetType = null;
    String assocTargetName = null;
    String assocTargetType = null;
    String scopeTargetName = null;
    String scopeTargetType = null;
    String isEditable = null;

    try {

      Iterator it_out = associationsList.iterator(); 
      while(it_out.hasNext())
      {
        AssocTargetInstance assoc = (AssocTargetInstance)(it_out.next());
        // Scope is reset for each association so it does not carry over from the previous one.
        scopeTargetName = null;
        scopeTargetType = null;
        assocDefName = assoc.getAssociationName();
        sourceTargetName = assoc.getSourceTgtName();
        sourceTargetType = assoc.getSourceTgtType();
        assocTargetName = assoc.getAssocTgtName();
        assocTargetType = assoc.getAssocTgtType();
        // isEditable is always "true" here, so bind 8 is always 1.
        isEditable = "true";

        // Without a source type, the enclosing target is the source and there is no scope. With
        // one, the enclosing target becomes the scope.
        if(sourceTargetType == null) {
          sourceTargetName = targetName;
          sourceTargetType = targetType;
        }
        else {
          scopeTargetName = targetName;
          scopeTargetType = targetType;
        }

        statement.clearParameters();
        statement.setString(1, assocDefName);
        statement.setString(2, sourceTargetName);
        statement.setString(3, sourceTargetType);
        statement.setString(4, assocTargetName);
        statement.setString(5, assocTargetType);
        // A missing scope is bound as SQL NULL to both scope parameters.
        if(scopeTargetType == null) {
          statement.setNull(6, Types.VARCHAR);
          statement.setNull(7, Types.VARCHAR);
        }
        else {
          statement.setString(6, scopeTargetName);
          statement.setString(7, scopeTargetType);
        }
        statement.setInt(8, isEditable.equalsIgnoreCase("true")?1:0);
  
        statement.execute();

        if (s_log.isFinerEnabled())
          s_log.finer("association for assocDefName =" + assocDefName + ", sourceTargetName =" + sourceTargetName + ", sourceTargetType =" + sourceTargetType + ", assocTargetName =" + assocTargetName + ", assocTargetType =" + assocTargetType + ", scopeTargetType =" + scopeTargetName + ", scopeTargetType =" + scopeTargetType + ", isEditable =" + isEditable + " have been added");
      }
    }
    catch(SQLException e) {
      if (s_log.isFinestEnabled())
        s_log.finest (e.getMessage(), e);

      int errCode = e.getErrorCode();
      // Error 20621 is reported as a duplicate (code 300) and any other SQL error as code 900. The
      // loop stops at the first failing association.
      if(errCode == 20621) {
        // The variables still hold the values bound for the association that failed, since they
        // are set before execute.
        String message = "Duplicate Association (" + assocDefName + ", " + sourceTargetName + ", " + sourceTargetType + ", " + assocTargetName + ", " + assocTargetType + ", " + scopeTargetName + ", " + scopeTargetType + ", " + isEditable + ")";
        if (s_log.isFineEnabled())
          s_log.fine(message);

        throw new AssocDirectLoaderException(300,  message);
      }
      else {
        throw new AssocDirectLoaderException(900,  e.getMessage());
      }
    }
  }

  /**
   * This method parses the XML into memory
   * 
   * @param fileName
   *          The File Path of the XML File
   * @param inStream
   * @return the targets parsed from the XML
   */
  private Vector parseTargets(File fileName, InputStream inStream) throws AssocDirectLoaderException, Exception
  {
    // Parse the File using Handlers
    Vector targetsList;
    try
    {
      // A SAX parse error becomes code 100; other exceptions from parsing pass through unchanged.
      targetsList = TargetsHandler.parseTargetsFromStream(inStream);
    }
    catch (SAXParseException e)
    {
      if (s_log.isFinestEnabled())
        s_log.finest (e.getMessage(), e);

      throw new AssocDirectLoaderException(100, "XML parsing error" + e.getMessage());
    }
    
    // Log the parsed targets as XML
    if (s_log.isFinestEnabled())
      s_log.finest(XmlPrintWriter.getXmlStr(targetsList.elements()));

    return targetsList;
  }

  /**
   * Build a Callable Statement from the SQL
   * 
   * @param conn
   *          The Connection Handler
   * @param sql
   *          The SQL Query from which the CallableStatement is to be created
   * @return A Database Callable Statement to be used with
   */
  private OracleCallableStatement createCallableStatement(Connection conn, String sql) throws AssocDirectLoaderException,
      Exception
  {
    OracleCallableStatement statement = null;

    try
    {                       
      statement = (OracleCallableStatement) conn.prepareCall(sql);
    }
    catch (SQLException e)
    {
      if (s_log.isFinestEnabled())
        s_log.finest (e.getMessage(), e);

      // A failure to prepare the call is reported as code 200.
      throw new AssocDirectLoaderException(200, e.getMessage());
    }

    return statement;
  }

  /**
   * Method to get a private Connection from the ConnectionService,
   * with auto-commit turned off
   * 
   * @return Connection through which the database is accessed using Direct API
   */
  private Connection getConnection() throws AssocDirectLoaderException
  {
    try
    {
      ConnectionService connSvc = (ConnectionService) ServiceUtil.getService(m_svltContext, ConnectionService.class.getName());  
      // Auto-commit is turned off so that directLoadAssocs controls the single commit or rollback.
      // Any failure here is reported as code 200.
      Connection conn = connSvc.getPrivateConnectionNoWait();
      conn.setAutoCommit(false);
      return conn;
    }
    catch (Exception e)
    {
      if (s_log.isFinestEnabled())
        s_log.finest (e.getMessage(), e);

      throw new AssocDirectLoaderException(200, e.getMessage());
    }
  }
  
  /**
   * method to call direct API to store the data into the DB
   * 
   * @param svltContext
   *          ServletContext used to look up the ConnectionService
   * @param updateOnDup
   *          Boolean, UPDATE on Duplication or Not
   * @param fileName
   *          the fileName of the Loader XML for direct load
   * @param inStream
   *          the InputStream of the Loader XML for direct load
   * @return the success of the load but the failures are expected to be thrown
   *         as Exception
   * @throws AssocDirectLoaderException
   */
  public static boolean directLoad(ServletContext svltContext, String updateOnDup, File fileName,
      java.io.InputStream inStream) throws AssocDirectLoaderException, Exception
  {
    AssocDirectLoader loader = new AssocDirectLoader(svltContext);

    // Boolean.valueOf gives true only for "true" in any case; null or any other text means false.
    return loader.directLoadAssocs(fileName, inStream, Boolean.valueOf(updateOnDup).booleanValue());
  }
}
