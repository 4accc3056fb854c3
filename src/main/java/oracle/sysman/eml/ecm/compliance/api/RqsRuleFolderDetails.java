/*
 * Loads a rule folder's internal name, localized display name and description, and reference URL
 * from the repository, and builds its title from the HDR_FOLDER message pattern. init loads that
 * metadata only once per instance, then runs the inherited by-target summary on every call. The
 * folder declares that it renders rules and events rather than violations or a compliance score.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.util.jdbc.JDBCUtil;

public class RqsRuleFolderDetails extends RqsObjDetails
{
  private static final Logger s_log = Logger.getLogger(RqsRuleFolderDetails.class);

  private String  m_rf_iname = null;
  private String  m_rf_reference_url = null;
  
  /**
   * Becomes true only after the query finished without an SQLException, so a failed load is
   * retried on the next init call.
   */
  private boolean m_info_initialized = false;
  
  public RqsRuleFolderDetails(RAW rqs_guid, RAW rf_guid, RAW root_cs_guid)
  {
    // Object type code given to the base class; the rule details class uses 3.
    setObjType((byte) 2);
    setRqsGuid(rqs_guid);
    setObjGuid(rf_guid);
    setRootCSGuid(root_cs_guid);
  }

  public final String getIName() { return m_rf_iname; }
  public final String getReferenceUrl() { return m_rf_reference_url; }
  
  public final void init(Connection conn, Locale locale, 
                         HashMap<String, RqsTarget> filter_trgs, boolean showSuppressed, boolean showViolations)
  {
    // Returns before any loading, so a null connection leaves both the metadata and the summary
    // untouched.
    if (conn == null)
    {
      s_log.warning("RqsRuleFolderDetails.init: Repository Connection is null");
      return;
    }
    
    // A later init with a different locale keeps the texts and title loaded the first time.
    if (!m_info_initialized)
      initRuleFolder(conn, locale);
    
    initByTargetByRuleSummary(conn, locale, filter_trgs, showSuppressed, showViolations, getCSRb());
  }
  
  public final boolean getRenderComplianceScore() { return false; }
  public final boolean getRenderRules()           { return true; }
  public final boolean getRenderViolations()      { return false; }
  public final boolean getRenderEvents()          { return true; }
  
  /**
   * Sets the locale and message bundle first, because the title lookup after the query reads from
   * that bundle.
   */
  private final void initRuleFolder(Connection conn, Locale locale)
  {
    OraclePreparedStatement stmt = null;
    OracleResultSet result = null;
    
    setLocale(locale);
    setCSRb(ResourceBundle.getBundle(ComplianceMsg.class.getName(),
                                     locale));
    try
    {
      //Get metadata for the rule folder
      stmt = (OraclePreparedStatement) conn.prepareStatement(
             "SELECT rf.rulefolder_iname AS LBL_INAME, " +
             "rf.rulefolder_dname AS LBL_DNAME, " +
             "rf.rulefolder_dname_nlsid AS LBL_DNAME_NLSID, " +
             "rf.description AS LBL_DESCRIPTION, " +
             "rf.description_nlsid AS LBL_DESCRIPTION_NLSID, " +
             "rf.reference_url AS LBL_REFERENCE_URL " +
					   "FROM mgmt_cs_rulefolder rf " +
					   "WHERE rf.rulefolder_guid = :rf_guid");
    
      stmt.clearParameters();
      stmt.setRAWAtName("rf_guid", getObjGuid());
          
      result = (OracleResultSet) stmt.executeQuery();
    
      // At most one folder matches the guid; with no row, the fields keep their defaults and the
      // title uses whatever display name is already set.
      if (result.next())
      {
        m_rf_iname = result.getString(1);
        setDName( ComplianceUtil.getProxyBundleString(result.getString(2), 
                                                      result.getString(3),
                                                      locale) );
        setDescription( ComplianceUtil.getProxyBundleString(result.getString(4), 
                                                            result.getString(5),
                                                            locale) );
        m_rf_reference_url = result.getString(6);     
      }
      JDBCUtil.close(result);
   
      // Formats the HDR_FOLDER pattern with the display name as its only argument.
      String title = getCSRb().getString("HDR_FOLDER");
    
      Object[] s_args = {getDName()};
      MessageFormat mf = new MessageFormat(title);
    
      setObjTitle(mf.format(s_args)); 
      
      m_info_initialized = true;
    }
    catch(SQLException e)
    {
      s_log.severe("RqsRuleFoldersDetails.initRuleFolder - SQLException ", e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }
 
}
