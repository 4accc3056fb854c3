/*
 * Compiles a compliance standard held in the repository together with every standard it includes,
 * directly or through nested inclusions. Construction loads the root row and walks the inclusion
 * tree, building one CSInfo per inclusion instance, each with its effective parameters, plus a map
 * of distinct standards. compile then takes each distinct standard that needs it and builds a DMQL
 * query set from its reusable queries and rule tests. It compiles and validates that set and, when
 * asked, installs the generated PL/SQL package. Errors gather in shared collections and a shared
 * set of invalid guids, are reported back to the repository, and raise CompileException when they
 * concern the root.
 */
package oracle.sysman.eml.ecm.compliance.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.dmql.api.CompilationException;
import oracle.sysman.cmdb.dmql.api.CompiledQuerySet;
import oracle.sysman.cmdb.dmql.api.InstallationException;
import oracle.sysman.cmdb.dmql.api.MetadataChangeException;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.api.QuerySet;
import oracle.sysman.cmdb.dmql.api.ResultSetDescriptor;
import oracle.sysman.cmdb.dmql.rep.DMQLRepUtilAPIs;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.resources.StandardProxyMsg;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtil;
import oracle.sysman.core.emcmdb.util.CmdbTargetUtilException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.ecm.compliance.util.CSErrorCollection;
import oracle.sysman.eml.ecm.compliance.util.CSErrorInfo;
import oracle.sysman.eml.ecm.compliance.util.CSErrorUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * API for compiling a compliance standard together with its included standards.
 * Compiling the standards will perform:
 * 1) Validation of DMQL Query Text
 * 2) Determine RuleCol Information from DMQL (Results of the DMQL Queries)
 * 3) Generate and install the PL/SQL package for each standard
 * 4) Update Validated CS Rules Results (mgmt_cs_rule & mgmt_cs_rule_viol_ctx)
 */
public class CompileCS
{
  
  /**
   * Shared by every instance. Each timing message is guarded by isFinestEnabled, so its string is
   * only built when finest logging is on.
   */
  private static final Logger s_log = Logger.getLogger(CompileCS.class);
  /**
   * Key of the root entry in m_standards. Every other entry is keyed by an inclusion guid's
   * stringValue, and the root has no inclusion guid.
   */
  private static final String  ROOT_CS_INFO = "00";
  /**
   * Prefix of generated package names: a sequence value of 1234 yields EM_STANDARD_1234.
   */
  private static final String  EM_STANDARD = "EM_STANDARD_";
  /**
   * Name handed to the query manager as the store procedure each time a query set is compiled.
   */
  private static final String  STORE_PROCEDURE = "EM_CS_EVAL_UTIL.STORE";

  /**
   * Column names that mark a rule result column as the target guid column, compared ignoring case.
   * TARGET_GUID, target_guid and targetGuid all match.
   */
  public static final String TARGET_GUID    = "TARGET_GUID";
  public static final String TARGETGUID     = "targetGuid";
  /**
   * Lifecycle status codes as read from lifecycle_status. DEVELOPMENT and RETIRED drive the
   * lifecycle checks and warnings below.
   */
  public static final int LIFECYCLE_DEVELOPMENT = 1;
  public static final int LIFECYCLE_PRODUCTION  = 2;
  public static final int LIFECYCLE_RETIRED     = 3;

  private HashMap<String, CSInfo> m_standards = null;                // Mapping of <cs_inclusion_guid> (ROOT_CS_INFO for the root) -> CSInfo
  private HashMap<String, CSInfo> m_distinct_standards = null;       // Mapping of <cs_guid> -> CSInfo
  /**
   * Set by compile and forced to false by compileSingleRule. When false, no package name is
   * written back and no package is deinstalled or installed, but compilation and validation still
   * run.
   */
  private boolean m_storeCompiledResults = false;
  /**
   * Errors of every standard, created lazily by addError. compile turns this collection into the
   * error table sent to compile_update.
   */
  private CSErrorCollection m_errors = null;
  /**
   * Warnings from checkForWarnings. They never mark a standard invalid and are only exposed
   * through getWarnings.
   */
  private CSErrorCollection m_warnings = null;  
  /**
   * Errors that belong to the root: those recorded against the root's own CSInfo and one per
   * invalid included standard. A non-null value makes compile and compileSingleRule throw
   * CompileException. Nothing in this class resets it, so errors persist across calls on the same
   * instance.
   */
  private CSErrorCollection m_root_cs_errors = null;
  private boolean m_csCompileSuccess = true;
  /**
   * Construction time in milliseconds. Timing logs subtract it and divide by 1000 for seconds in
   * compile and the constructor, or by 100 for tenths of a second in compileStandard.
   */
  private long  m_start = 0;
  
  /**
   * Initialize the Compiled Compliance Standard object
   * This gets the root standard information for the compilation operation
   *
   * @param conn repos connection
   * @param iname root cs internal name
   * @param author root cs author
   * @param version root cs version
   *
   * @throws CompileException
   */
  public CompileCS(Connection  conn, 
                   String   iname,
                   String   author,
                   int      version) throws CompileException
  {
    m_start = System.currentTimeMillis();
    if (s_log.isFinestEnabled())
      s_log.finest(" @TIMING : CompileCS INIT TIME 1: " +
                   ((System.currentTimeMillis()-m_start) / 1000));
                                
    // Loads the root row, its parameters and the whole inclusion tree. A missing root or a
    // circular inclusion surfaces as CompileException; other SQL failures surface as
    // CSRTException.
    initRootCSInfo(conn, iname, author, version);
    
    if (s_log.isFinestEnabled())
      s_log.finest(" @TIMING : CompileCS INIT TIME 2 (DONE): " +
                   ((System.currentTimeMillis()-m_start) / 1000));
  }


  /**
   * Compile the root standard and all of its included standards
   *
   * @param conn repository connection
   * @param force_compile compile standards even if already compiled
   * @param store_compiled_results install the compiled packages in the repository
   *
   * @throws CompileException
   */
  public final void compile(Connection conn, 
                            boolean    force_compile,
                            boolean    store_compiled_results) throws CompileException
  {
    OracleCallableStatement  call = null;

    // Kept on the instance because compileStandard reads it for every standard instead of taking
    // it as an argument.
    m_storeCompiledResults = store_compiled_results;

    if (s_log.isFinestEnabled())
      s_log.finest(" @TIMING : COMPILE TIME 1: " +
                   ((System.currentTimeMillis()-m_start) / 1000));
                                                            
    // Process the output array sets
    ArrayList<RAW>  compiled_cs_guids = new ArrayList<RAW>(m_distinct_standards.size());
    // A set, so a standard flagged by several checks is listed once. Each check tests whether this
    // set grew to tell whether a standard failed.
    HashSet<  RAW>  invalid_cs_guids = new HashSet<RAW>();
    // These stay null if a SQLException occurs before they are built. With invCSGuids null, the
    // finally block skips the per-inclusion errors.
    Object[]        valCSGuids = null;
    Object[]        invCSGuids = null;
    Object[][]      errorList = (Object[][])null;

    // Checked before the try, so the finally block, which reads the root and may throw, does not
    // run for a missing connection.
    if (conn == null)
    {
       throw new CSRTException("Repository connection is unavailable");
    }
    try
    {
      CSInfo       cs_info = null;
            
      // Validate and compile all referenced standards (including root & included)    
      Object[] keys = m_distinct_standards.keySet().toArray();
      int size = keys.length;
      // Walks distinct standards, so a standard included at several places is compiled and checked
      // once. HashMap order means standards are not handled root-first or in inclusion order.
      for (int i = 0; i < size; i++)
      {
        cs_info = m_distinct_standards.get(keys[i]);
        
        // The cqs_valid flag loaded at construction decides which standards are skipped, and
        // force_compile recompiles them all. Example: if the root is valid and one inclusion is
        // stale, only the inclusion is compiled unless force_compile is true.
        if ((force_compile) || (! cs_info.getCSCompiled()))
        { 
          if (s_log.isFinestEnabled())
            s_log.finest(" @TIMING : ******* COMPILE TIME 1.1: cs " +  cs_info.getCSIName() + "(" + cs_info.getCSVersion() + ") compile start: " +
                         ((System.currentTimeMillis()-m_start) / 1000));
            
          // compileStandard records its own failures in m_errors and the invalid set and then
          // returns normally, so one failing standard does not stop the loop.
          compileStandard(conn, cs_info, compiled_cs_guids, invalid_cs_guids);

          if (s_log.isFinestEnabled())
            s_log.finest(" @TIMING : ******* COMPILE TIME 1.2: cs " +  cs_info.getCSIName() + "(" + cs_info.getCSVersion() + ") compile complete: " +
                         ((System.currentTimeMillis()-m_start) / 1000));
        }
        // Warnings are checked for every standard, whether or not it was compiled this time.
        checkForWarnings(conn, cs_info); 
      }
      
      compiled_cs_guids.trimToSize();

      if (s_log.isFinestEnabled())
        s_log.finest(" @TIMING : COMPILE TIME 2: " +
                     ((System.currentTimeMillis()-m_start) / 1000));
                         
      // Update repository based on results from PL/SQL Compilation
      valCSGuids = compiled_cs_guids.toArray(new RAW[compiled_cs_guids.size()]);
      invCSGuids = invalid_cs_guids.toArray(new RAW[invalid_cs_guids.size()]);
      // m_errors holds errors of every standard, including the ones also copied into the root
      // collection.
      errorList = CSErrorUtil.getErrorList(m_errors);

      // The descriptors name the SQL collection types the arrays are built from. GUID_ARRAY serves
      // both the valid and the invalid guid lists.
      ArrayDescriptor csguid_descr = ArrayDescriptor.createDescriptor("GUID_ARRAY", conn);
      ArrayDescriptor error_descr  = ArrayDescriptor.createDescriptor("MGMT_CS_ERROR_INFO_TBL", conn);
      ARRAY           valcsguid_array = new ARRAY(csguid_descr, conn, valCSGuids );
      ARRAY           invcsguid_array = new ARRAY(csguid_descr, conn, invCSGuids);
      ARRAY           errorInfoArray = new ARRAY(error_descr, conn, errorList);

      // Hands the outcome to the repository in one call: the guids that compiled, the guids that
      // failed, and the error rows.
      call = (OracleCallableStatement)conn.prepareCall("BEGIN " +
                                                       "em_cs_compile_util.compile_update( " +
                                                       "p_valid_cs_guid_array   => ?, " +
                                                       "p_inv_cs_guid_array     => ?, " +
                                                       "p_error_info_tbl        => ?); END;");
      call.clearParameters();
      call.setARRAY(1, valcsguid_array);
      call.setARRAY(2, invcsguid_array);
      call.setARRAY(3, errorInfoArray);
      call.execute();
      JDBCUtil.close(call);

    }
    catch (SQLException e)
    {
      // Problem going to the repository
      CSInfo root = m_standards.get(ROOT_CS_INFO);

      // The repository update failed, so the problem is recorded against the root. That root error
      // guarantees the finally block throws CompileException, and an exception thrown in finally
      // replaces the return below.
      StringBuilder eTxt = new StringBuilder();
      eTxt.append("Validate could not update the valid flags and errors for ")
          .append(root.getQualifiedStandardName())
          .append(" due to the following SQLException: ")
          .append(e.getMessage());

      CSErrorInfo   err  = new CSErrorInfo(root.getCSGuid(), 
                                           root.getCSIName(), 
                                           root.getCSDName(), 
                                           root.getCSDNameNlsid(), 
                                           root.getCSVersion(), 
                                           eTxt.toString(), 
                                           2,
                                           0);
      addRootCSError(err);
      s_log.severe(eTxt.toString(), e);
      return;
    }
    finally
    {
       JDBCUtil.close(call);
    
       // Handle Errors (record on CSInfo objects)
       ResourceBundle	rb 		      = ResourceBundle.getBundle(ComplianceMsg.class.getName(), Locale.US);
       String			    errMessage =  rb.getString("ERR_INVALID_INCLUDED_CS");
       
       CSInfo root = m_standards.get(ROOT_CS_INFO);

       // Each invalid included standard becomes an error on the root. Example: if root R includes
       // A and B and A's rule fails validation, A's guid is in the invalid set. R then gets one
       // ERR_INVALID_INCLUDED_CS error naming A, and compile throws.
       if ((invCSGuids != null) && (invCSGuids.length > 0))
       {
         CSInfo   ics = null;
         CSErrorInfo  err = null;
         for (int i = 0; i < invCSGuids.length; i++)
         {
           // Keys of m_distinct_standards are RAW.stringValue strings, so the lookup uses the same
           // form.
           String icsGuid = ((RAW)invCSGuids[i]).stringValue();
           ics = m_distinct_standards.get(icsGuid);
           // Reference comparison. The root's entry in m_distinct_standards is the same CSInfo as
           // the root, so its guid is the same RAW object and the root is skipped. Its own
           // failures were already routed to m_root_cs_errors when they were recorded.
           if ((ics != null) && (ics.getCSGuid() != root.getCSGuid()))
           {
             Object[]   args = new Object[] {ics.getCSIName(), ics.getCSVersion()};
             err = new CSErrorInfo( root.getCSGuid(), 
                                    root.getCSIName(), 
                                    root.getCSDName(), 
                                    root.getCSDNameNlsid(), 
                                    root.getCSVersion(),
                                    5,
                                    (RAW)invCSGuids[i],
                                    ics.getCSIName(), 
                                    ics.getCSDName(), 
                                    ics.getCSDNameNlsid(), 
                                    ics.getCSVersion(),
                                    errMessage, 
                                    "ERR_INVALID_INCLUDED_CS", 
                                    ComplianceMsg.class.getName(), 
                                    args, 
                                    StandardProxyMsg.class.getName(),
                                    2,
                                    0);
                                    
             addRootCSError(err);
           }
         }
       }
       
       if (s_log.isFinestEnabled())
         s_log.finest(" @TIMING : COMPILE TIME 3 (DONE): " +
                      ((System.currentTimeMillis()-m_start) / 1000));
       
       // Runs after normal completion and after the SQLException path alike. Any root-level error,
       // including one derived from an included standard, ends compile with this exception
       // carrying the whole root collection.
       if (m_root_cs_errors != null)
       {
         Object[]  args = new Object[] {root.getCSIName(), root.getCSVersion()};
         throw new CompileException("ERR_CS_COMPILE_EXCEPTION", args, 
                                    root.getCSGuid(), root.getCSIName(), root.getCSAuthor(), root.getCSVersion(),
                                    m_root_cs_errors.getErrorCollection());
       } 
    }    
  }


  /**
   * Compiles one rule test against a standard's reusable queries and parameters, installs nothing,
   * and returns the rule's result columns. Columns already in curr_cols keep their attributes and
   * only get a new position; new ones are built from the result descriptor. Returns an empty list
   * when cs_info, rule_iname or rule_test is null. Throws CompileException when the root has
   * collected errors or no compiled set came back.
   */
  public final ArrayList<RuleCol> compileSingleRule(Connection conn,
                                                    CSInfo     cs_info,              // Required field
                                                    String     rule_iname,           // Required field
                                                    String     rule_test,            // Required field
                                                    ArrayList<RuleCol>   curr_cols
                                                   )throws CompileException
  {
    // outputs
    HashMap<String, RuleCol>  old_cols = new HashMap<String, RuleCol>();
    ArrayList<RuleCol>        rule_cols = null;
    RuleCol                   column = null;
    QuerySet                  qs = new QuerySet();
    // A new query manager per call, bound to the given connection. The cast requires conn to be an
    // OracleConnection.
    QueryManager              qm = DMQLRepUtilAPIs.createQueryManager((OracleConnection)conn);
    CompiledQuerySet          cqs = null;
    HashSet<  RAW>            invalid_cs_guids = new HashSet<RAW>();
    int                       invalidCSCount = 0;
    // Also stays false for later calls on this instance until compile sets it again.
    m_storeCompiledResults = false;       // Force no storing of results

    // Init rule operation with known RuleCol infos
    if (curr_cols != null)
    {
      rule_cols = new ArrayList<RuleCol>(curr_cols.size());
      for (int i = 0; i < curr_cols.size(); i++)
      {
        column = curr_cols.get(i);
        // Indexed by column iname, so a result column with the same name reuses the earlier
        // object, including its display name and flags.
        old_cols.put(column.getColIName(), column);
      }
    }
    else
    {
      rule_cols = new ArrayList<RuleCol>();
    }
    
    if ((cs_info != null) && (rule_iname != null) && (rule_test != null))
    {
      //  init & compile the single-rule query set
      initQuerySet(conn, cs_info, qs, rule_iname, rule_test, invalid_cs_guids);

      // The invalid set here is fresh, so any error recorded by initQuerySet makes it non-empty.
      // Compilation is then skipped and cqs stays null.
      if (invalid_cs_guids.size() == invalidCSCount)
      {
        // rule_iname doubles as the package name. Storing is off, so nothing is installed.
        cqs = compileQuerySet(conn, cs_info, rule_iname, qs, qm, invalid_cs_guids);
      }

      // Throw Returned errors
      if (m_root_cs_errors != null)
      {
        CSInfo   root = m_standards.get(ROOT_CS_INFO);
        Object[] args = new Object[] {root.getCSIName(), root.getCSVersion()};
        throw new CompileException("ERR_CS_COMPILE_EXCEPTION", args, 
                                   root.getCSGuid(), root.getCSIName(), root.getCSAuthor(), root.getCSVersion(),
                                   m_root_cs_errors.getErrorCollection());
      }
      // A whole host of errors could prevent CQS from being generated
      if (cqs == null)
      {
        CSInfo   root = m_standards.get(ROOT_CS_INFO);
        Object[] args = new Object[] {root.getCSIName(), root.getCSVersion()};
        throw new CompileException("ERR_CS_COMPILE_EXCEPTION", args, 
                                   root.getCSGuid(), root.getCSIName(), root.getCSAuthor(), root.getCSVersion());
      }

      // Extract cols from compiledresults + migrate old cols to new
      ResultSetDescriptor  rs = null;
      String   col_iname = null;
      String   col_stype = null;
      // Defaults to 2 for non-NUMBER columns. It is only read when a new RuleCol is built.
      int      col_type = 2;
      int      pos = 0;

      // The descriptor is looked up by the same name the rule test was added under.
      rs = cqs.getResultSetDescriptor(rule_iname);
      // Example: descriptor columns are TARGET_GUID (not NUMBER) and VALUE, and curr_cols holds
      // VALUE at position 5. TARGET_GUID becomes a new type-2 column at position 1, marked as key
      // and target guid, and VALUE is reused at position 2. Columns of curr_cols absent from the
      // descriptor are dropped.
      for (pos = 0; pos < rs.getColumnCount(); pos++)
      {
        col_iname = rs.getColumnName(pos);
        col_stype = rs.getColumnCmdbType(pos).getName();

        column = old_cols.get(col_iname); // Lookup previous instances to assign old attributes
        if (column != null)
        {
          // Descriptor positions start at 0, while RuleCol positions start at 1.
          column.setColPos(pos+1); //Reset Pos
        }
        else
        {
          if (CmdbRepositoryModelManager.PreDefinedTypes.NUMBER.getName().equals(col_stype))
          {
            col_type = 1;
          }
          else
          {
            col_type = 2;
          }
          column = new RuleCol(null, col_iname, col_type, pos+1);
        }
        // Also applied to reused columns, so an earlier non-key column named like the target guid
        // becomes a key.
        if ((TARGET_GUID.equalsIgnoreCase(column.getColIName())) || (TARGETGUID.equalsIgnoreCase(column.getColIName())))
        {
          column.setKey(true);
          column.setTargetGuidCol(true);
        }

        // New columns get no display name from the descriptor, so the internal name fills in.
        if (column.getColDName() == null)
        {
          column.setColDName(column.getColIName());
        }
        rule_cols.add(column);
      }
      
      rule_cols.trimToSize();  
      return rule_cols;
    }
    return rule_cols;
  }


  /**
   *  Get the root CSInfo object for this Compiled Complianance Standard object
   *
   * @return root standard information for this object
   */
  public final CSInfo getRootCSInfo()
  {
    return m_standards.get(ROOT_CS_INFO);
  }


  /**
   * Get the guid of the top-level CS
   *
   * @return root standard's guid
   */
  public final RAW getRootCSGuid()
  {
    return m_standards.get(ROOT_CS_INFO).getCSGuid();
  }


  /**
   * Get the internal name of the top-level CS
   *
   * @return root standard's internal name
   */
  public final String getRootCSIName()
  {
    return m_standards.get(ROOT_CS_INFO).getCSIName();
  }


  /**
   * Get the author of the top-level CS
   *
   * @return root standard's author
   */
  public final String getRootCSAuthor()
  {
    return m_standards.get(ROOT_CS_INFO).getCSAuthor();
  }


  /**
   * Get the version of the top-level CS
   *
   * @return root standard's version
   */
  public final int getRootCSVersion()
  {
    return m_standards.get(ROOT_CS_INFO).getCSVersion();
  }


  /**
   * Get the CQS package name of the top-level CS
   *
   * @return root standard's CQS package name
   */
  public final String getRootCQSPackageName()
  {
    return m_standards.get(ROOT_CS_INFO).getCQSPackageName();
  }


  /**
   * Get the target type of the top-level CS
   *
   * @return root standard's target type
   */
  public final String getRootCSTargetType()
  {
    return m_standards.get(ROOT_CS_INFO).getCSTargetType();
  }


  /**
   * Get the parameterList for the root standard
   *
   * @return root standard's parameter list
   */
  public final ArrayList<CSParameter> getRootCSParameters()
  {
    return m_standards.get(ROOT_CS_INFO).getCSParameters();
  }


  /**
   * Get the number of "included" standars (recursively determined) for this standard
   *
   * @return number of involved referenced standards
   */
  public final int getIncludedCSCount()
  {
    // Counts inclusion instances, not distinct standards. If root R includes A and B and each of
    // them includes C, there are five entries and this returns 4, while m_distinct_standards holds
    // 4 standards.
    return  m_standards.size() - 1; // "included count" == total standards - root standard
  }


  /**
   * Get a CSInfo object by its inclusion-guid (GUID of the <cs_inclusion> association object)
   *
   * @param cs_inclusion_guid CSInfo object inclusion-guid (GUID of the <cs_inclusion> association object)
   *
   * @return the corresponding CSInfo object with this inclusion guid
   */
  public final CSInfo getCSbyInclusionGuid(RAW cs_inclusion_guid)
  {
    // Null input returns null. The root is stored under ROOT_CS_INFO, so getRootCSInfo is the way
    // to reach it.
    CSInfo csInfo = null;
    if (cs_inclusion_guid != null)
    {
      csInfo = m_standards.get(cs_inclusion_guid.stringValue());
    }
    return csInfo;
  }


  /**
   * Get the CSErrorCollection for warning messages
   *
   * @return Warnings
   */
  public final CSErrorCollection getWarnings()
  {
    return m_warnings;
  }


  /**
   * Initialize the compiled compliance standard object
   *
   * Instantiates a CSInfo object for the root standard and its inclusions.
   *
   * @param conn repository connection
   * @param root_cs_iname root standard's internal name
   * @param root_cs_author root standard's author
   * @param root_cs_version root standard's version
   */

  private final void  initRootCSInfo(Connection conn, 
                                     String  root_cs_iname, 
                                     String  root_cs_author, 
                                     int     root_cs_version) throws CompileException
  {
    // inputs
    OracleResultSet    result = null;
    OraclePreparedStatement stmt = null;

    // outputs
    RAW         root_cs_guid = null;
    String      root_cs_dname = null;
    String      root_cs_dname_nlsid = null;
    boolean     root_cs_compiled = false;
    String      root_cs_target_type = null;
    String      root_cs_cqs_package = null;
    int         root_cs_lifecycle = LIFECYCLE_DEVELOPMENT;
    boolean     root_cs_issystem = false;
    ArrayList<CSParameter> root_cs_params = null;


    // Load all Config Standard infos
    m_standards = new HashMap<String, CSInfo>();
    m_distinct_standards = new HashMap<String, CSInfo>();

    try
    {
      // Looks up the root by internal name, author and version. cqs_valid becomes the compiled
      // flag that compile uses to decide which standards to skip.
      stmt = (OraclePreparedStatement)conn.prepareStatement("SELECT cs_guid, cs_dname, cs_dname_nlsid, " +
                                                            "cqs_valid, rqs_hierarchy_valid, " +
                                                            "target_type, cqs_package_name, lifecycle_status, is_system, usage_type " +
                                                            " FROM  mgmt_cs_config_standard " +
                                                            " WHERE cs_iname = :1 AND author = :2 AND version = :3");

      stmt.clearParameters();
      stmt.setString (1, root_cs_iname);
      stmt.setString (2, root_cs_author);
      stmt.setInt    (3, root_cs_version);

      result = (OracleResultSet)stmt.executeQuery();
      // Only the first matching row is read.
      if (result.next())
      {
        root_cs_guid = result.getRAW(1);
        root_cs_dname = result.getString(2);
        root_cs_dname_nlsid = result.getString(3);
        root_cs_compiled = result.getBoolean(4);
        root_cs_target_type = result.getString(6);
        root_cs_cqs_package = result.getString(7);
        root_cs_lifecycle = result.getInt(8);
        root_cs_issystem = result.getBoolean(9);
      }
      // Closed before the parameter and inclusion queries run on the same connection. The finally
      // block closes again on any path.
      JDBCUtil.close(stmt, result);

      // No row leaves root_cs_guid null. The exception then carries a null guid alongside the
      // requested name, author and version.
      if (root_cs_guid == null)
      {
        Object[]  args = new Object[] {root_cs_iname, root_cs_version};
        throw new CompileException("ERR_CS_NOT_FOUND", args, root_cs_guid, root_cs_iname, root_cs_author, root_cs_version);
      }

      // A null inclusion guid selects the standard's own parameter values, since the root is not
      // included anywhere.
      root_cs_params = initCSParameters (conn, root_cs_guid, null); //Root CS has no incl guid

      CSInfo  csinfo = new CSInfo (root_cs_guid, root_cs_iname, root_cs_dname, root_cs_dname_nlsid,
                                   root_cs_author, root_cs_version, root_cs_cqs_package,
                                   root_cs_target_type, root_cs_compiled, root_cs_lifecycle, root_cs_issystem,
                                   root_cs_params);
                                   
      m_standards.put(ROOT_CS_INFO, csinfo);
      // The root also sits among the distinct standards, so compile handles it like any included
      // one.
      m_distinct_standards.put(root_cs_guid.stringValue(), csinfo);

      initAllIncludedStandards(conn);
    }
    catch (SQLException e)   //Problem going to the repository
    {
      // SQL failures are logged and rethrown as the runtime CSRTException with the cause attached.
      s_log.severe("CompileCS.initRootCSInfo - SQLException " + e.getMessage(), e);
      throw new CSRTException("Failed to initialize root standard information: " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }


  /**
   * Init information for all included standards (recursivley and distinctly)
   *
   * Instantiates a CSInfo object for each inclusion instance excluding the root standard.
   *
   * @param conn repository connection
   */

  private final void  initAllIncludedStandards (Connection conn) throws CompileException
  {
    // inputs
    OracleResultSet         result = null;
    OraclePreparedStatement stmt = null;

    // outputs
    RAW         cs_guid = null;
    RAW         csi_guid = null;
    RAW         parent_guid = null;
    String      iname = null;
    String      dname = null;
    String      dname_nlsid = null;
    String      author = null;
    int         version = 1;
    String      cqs_package = null;
    String      target_type = null;
    boolean     cs_compiled = false;
    int         lifecycle = LIFECYCLE_DEVELOPMENT;
    boolean     issystem = false;
    ArrayList<CSParameter>   params = null;
    CSInfo                   includedStandard = null;

    try
    {
      // Hierarchical query. It starts at inclusions whose parent is the root and follows each
      // included standard's own inclusions, joining the included definition c and the parent
      // definition p. ORDER BY LEVEL ASC returns direct inclusions before deeper ones.
      stmt = (OraclePreparedStatement) conn.prepareStatement(
                                       "SELECT c.cs_guid as cs_guid, " +
                                       "ic.included_cs_iname as cs_iname, " +
                                       "c.cs_dname as cs_dname, " +
                                       "c.cs_dname_nlsid as cs_dname_nlsid, " +
                                       "ic.included_cs_author as author, " +
                                       "ic.included_cs_version as version, " +
                                       "c.cqs_valid as cqs_valid, " +
                                       "c.target_type as target_type, " +
                                       "c.cqs_package_name as cqs_pkg_name, " +
                                       "ic.cs_inclusion_guid as cs_inclusion_guid, " +
                                       "ic.parent_cs_guid as parent_guid, " +
                                       "c.lifecycle_status as lifecycle, " +                                       
                                       "c.is_system as issystem " +                                      
                                       "FROM mgmt_cs_config_standard c, mgmt_cs_inclusion ic, mgmt_cs_config_standard p " +
                                       "WHERE ic.included_cs_iname = c.cs_iname AND ic.included_cs_author = c.author " +
                                       "AND ic.included_cs_version = c.version AND p.cs_guid = ic.parent_cs_guid " +
                                       "START WITH ic.parent_cs_guid=? " +
                                       "CONNECT BY PRIOR ic.included_cs_iname = p.cs_iname AND PRIOR ic.included_cs_author = p.author " +
                                       "AND PRIOR ic.included_cs_version = p.version " +
                                       "ORDER BY LEVEL ASC");

      stmt.clearParameters();
      // Requires the root entry to be in m_standards already, which initRootCSInfo ensures before
      // calling.
      stmt.setRAW(1, getRootCSGuid());
      result = (OracleResultSet)stmt.executeQuery();
      // One row per inclusion instance. A standard included twice yields two rows with different
      // inclusion guids but the same cs_guid.
      while (result.next())
      {
        cs_guid         = result.getRAW("cs_guid");
        cs_compiled     = result.getBoolean("cqs_valid");
        target_type     = result.getString("target_type");
        cqs_package     = result.getString("cqs_pkg_name");

        iname          = result.getString("cs_iname");
        dname          = result.getString("cs_dname");
        dname_nlsid    = result.getString("cs_dname_nlsid");
        author         = result.getString("author");
        version        = result.getInt("version");
        csi_guid       = result.getRAW("cs_inclusion_guid");        
        parent_guid    = result.getRAW("parent_guid");
        lifecycle      = result.getInt("lifecycle"); 
        issystem       = result.getBoolean("issystem");
        
        // Parameters are computed per inclusion, with that inclusion's overrides applied.
        params = initCSParameters(conn, cs_guid, csi_guid);

        includedStandard = new CSInfo(cs_guid, csi_guid, parent_guid,
                                      iname, dname, dname_nlsid, author,
                                      version, cqs_package, target_type,
                                      cs_compiled, lifecycle, issystem,
                                      params); 
        // Keyed by inclusion guid, so each inclusion instance keeps its own CSInfo and parameters.
        m_standards.put (csi_guid.stringValue(), includedStandard);
        // Keyed by standard guid, so a later row for the same standard replaces an earlier one.
        // With rows ordered by level, the deepest occurrence wins, and its parent guid and
        // effective parameters are what compile and the lifecycle checks use.
        m_distinct_standards.put (cs_guid.stringValue(), includedStandard);
      }
      
      JDBCUtil.close(stmt, result);
    }
    catch (SQLException   e)
    {
      // Code 1436 is the error raised when a CONNECT BY walk loops, here meaning a standard
      // includes itself directly or through others. It becomes CompileException; any other code
      // becomes CSRTException.
      switch (e.getErrorCode())
      {        
      case 1436:  // Circular Inclusion Identified             
        s_log.severe("CompileCS.initAllIncludedStandards - Circular Inclusion Error " );        
      
        CSInfo  root_info = m_standards.get(ROOT_CS_INFO);
        throw new CompileException("ERR_CS_CIRCULAR_INCL_EXCEPTION", null, e,
                                   getRootCSGuid(), getRootCSIName(), getRootCSAuthor(), getRootCSVersion());
      default:
        s_log.severe("CompileCS.initAllIncludedStandards - SQLException " + e.getMessage());
        throw new CSRTException("Failed to initialize included standard information: " + e.getMessage(), e);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }


  /**
   * Initialize the parameter list for the standard specified (with cs_guid)
   *
   * @param conn repository connection
   * @param cs_guid parameter standard's guid
   * @param csi_guid inclusion guid, or null to use the standard's own values
   *
   * @return an ArrayList of CSParameters related to this standard context
   */
  private ArrayList<CSParameter> initCSParameters(Connection conn, RAW cs_guid, RAW csi_guid) throws SQLException
  {
    CSParameter  param = null;
    ArrayList<CSParameter> params = new ArrayList<CSParameter>();
    OraclePreparedStatement stmt = null;
    OracleResultSet         result = null;

    try
    {
      // Without an inclusion, the standard's own values are used as stored, ordered by name.
      if (csi_guid == null)
      {
        // No inclusion: use the standard's own parameter values
        stmt = (OraclePreparedStatement) conn.prepareStatement("SELECT param_guid, param_iname, param_type, param_value " +
                                                  "FROM mgmt_cs_parameter " +
                                                  "WHERE cs_guid = :1 " +
                                                  "ORDER BY param_iname");

        stmt.clearParameters();
        stmt.setRAW(1, cs_guid);
      }
      else
      {
        // Determine the effective parameters
        // Note the "left" query to get everything and fill-in override where they exist
        // Otherwise default to def'n value
        stmt = (OraclePreparedStatement)conn.prepareStatement(
                                       "SELECT p.param_guid, p.param_iname, p.param_type, nvl(ip.override_value, p.param_value) " +
                                       "FROM mgmt_cs_parameter p, " +
                                       "(SELECT param_iname AS param_iname, param_override_value AS override_value FROM " +
                                       " mgmt_cs_inclusion_parameter WHERE cs_inclusion_guid=:1) ip " +
                                       "WHERE p.cs_guid=:2 AND p.param_iname = ip.param_iname(+)");

        stmt.clearParameters();
        stmt.setRAW(1, csi_guid);
        stmt.setRAW(2, cs_guid);
      }

      result = (OracleResultSet)stmt.executeQuery();
      while (result.next())
      {
        // Columns are guid, iname, type and value. The CSParameter constructor checks a NUMBER
        // value and flags it when it cannot be parsed.
        param = new CSParameter( result.getRAW(1), result.getString(2), result.getInt(3), result.getString(4));
        params.add(param);
      }
      JDBCUtil.close(stmt, result);
    }
    catch (SQLException   e)
    {
      // Failures leave as the runtime CSRTException rather than as the declared SQLException.
      s_log.severe("CompileCS.initCSParameters - SQLException " + e.getMessage(), e);
      throw new CSRTException("Failed to initialize parameter information: " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return params;
  }


  /**
   * Implements the compliance standard validation logic.
   *
   * @param conn repository connection
   * @param cs_info standard information
   * @param compiled_cs_guids compiled standard guid output
   * @param invalid_cs_guids invalid standard guid output
   */
  private final void compileStandard(Connection          conn,
                                     CSInfo              cs_info,
                                     ArrayList<RAW>      compiled_cs_guids,
                                     HashSet<RAW>        invalid_cs_guids)
  {
    // inputs
    CSInfo              root_cs_info = m_standards.get(ROOT_CS_INFO);
    OraclePreparedStatement  stmt = null;
    OracleCallableStatement  call = null;
    OracleResultSet          result = null;
    QuerySet                 qs = new QuerySet();
    // Each standard gets its own query set and manager, so nothing compiled for one standard
    // carries over to the next.
    QueryManager             qm = DMQLRepUtilAPIs.createQueryManager((OracleConnection)conn);
    ArrayList<RuleID>        rules = null;
    CompiledQuerySet         cqs = null;
    // Snapshot of the shared invalid set's size. Later checks compare against it, so growth means
    // some guid was added while this standard was handled.
    int                      invalidCSCount = invalid_cs_guids.size();
    
    if (s_log.isFinestEnabled())
      s_log.finest(" ------ @TIMING : compileStandard TIME 1: Init Query Set start (10ths of a sec): " +
                   ((System.currentTimeMillis()-m_start) / 100));
                                 
    //  Validate the rule-query set for conformance
    rules = initQuerySet(conn, cs_info, qs, invalid_cs_guids);
    // Stops before a package name is assigned or anything is compiled once the query set failed to
    // load or parse.
    if (invalid_cs_guids.size() > invalidCSCount)
    {
      return;
    }

    try
    {
      boolean  changedCQSName = false;
      // if CQS Package Name hasn't been assigned yet, assign it
      if (cs_info.getCQSPackageName() == null)
      {
        int uniqueId = 0;
        // If the sequence returns no row, uniqueId stays 0 and the name becomes EM_STANDARD_0.
        stmt = (OraclePreparedStatement)conn.prepareStatement("SELECT mgmt_cs_standard_seq.nextval FROM DUAL");
        stmt.clearParameters();
        result = (OracleResultSet)stmt.executeQuery();
        if (result.next())
        {
          uniqueId = result.getInt(1);
        }
        JDBCUtil.close(stmt, result);
        cs_info.setCQSPackageName(EM_STANDARD + uniqueId);
        changedCQSName = true;
      }

      // The new name is written back only when results are stored. Otherwise it lives only on this
      // CSInfo, and later compiles on the same instance reuse it.
      if ((changedCQSName) && (m_storeCompiledResults))
      {
         // Store the assigned package name
         call = (OracleCallableStatement) conn.prepareCall("UPDATE mgmt_cs_config_standard " +
                                                          "SET cqs_package_name=:1 WHERE cs_guid=:2");

         call.clearParameters();
         call.setString(1, cs_info.getCQSPackageName());
         call.setRAW(2, cs_info.getCSGuid());
         call.execute();
         JDBCUtil.close(call);
      }

      if (s_log.isFinestEnabled())
        s_log.finest(" ------  @TIMING : compileStandard TIME 2: Compile Query Set start (10ths of a sec): " +
                     ((System.currentTimeMillis()-m_start) / 100));
                                   
      // Generate a CQS
      cqs = compileQuerySet(conn, cs_info, cs_info.getCQSPackageName(), qs, qm, invalid_cs_guids);
      
      if (s_log.isFinestEnabled())                      
        s_log.finest(" ------  @TIMING : compileStandard TIME 2.1: ValidateCS start (10ths of a sec): " +
                     ((System.currentTimeMillis()-m_start) / 100));

      //  validate the standard's reqs + results, potentially adding more to the invalid set 
      if (cqs == null)
      {
        validateStandardNoCQS(conn, cs_info, rules, invalid_cs_guids);      
      }
      else
      {                               
        validateStandard(conn, cs_info, cqs, rules, invalid_cs_guids);
      }

      // Stop if no CQS was generated or the standard became invalid
      if ((cqs == null) || (invalid_cs_guids.size() > invalidCSCount))
      {
         return;
      }

      if (s_log.isFinestEnabled())
        s_log.finest(" ------  @TIMING : compileStandard TIME 2.2: de-install existing pl/sql start (10ths of a sec): " +
                      ((System.currentTimeMillis()-m_start) / 100));
      // The existing compilation for this guid is removed before the new set is installed. When
      // results are not stored, neither step runs, yet the standard still counts as compiled.
      if (m_storeCompiledResults)  // Deinstall previously installed packages, then install the new CQS
      {
        call = (OracleCallableStatement)conn.prepareCall("BEGIN " +
                                                         " em_cs_compile_util.deinstall_compilation( " +
                                                         "p_cs_guid => ?); END;");
        call.clearParameters();
        call.setRAW(1, cs_info.getCSGuid());
        call.execute();
        JDBCUtil.close(call);

        if (s_log.isFinestEnabled())
          s_log.finest(" ------  @TIMING : compileStandard TIME 3: Install Query Set start (10ths of a sec): " +
                        ((System.currentTimeMillis()-m_start) / 100));


        qm.installCompiledQuerySet(cqs.getCompiledQuerySetStrings(), cs_info.getCQSPackageName());
      }

      // QS installed, add to compiled collection
      compiled_cs_guids.add(cs_info.getCSGuid());
    }
    catch (SQLException   e)
    {
      // A repository failure marks the standard invalid through handleError and ends its compile.
      // The loop in compile continues with the next standard.
      StringBuilder err = new StringBuilder();
      err.append("Validate could not compile standard ")
         .append(cs_info.getQualifiedStandardName())
         .append(" due to the following SQLException ")
         .append(e.getMessage());
      
      Object[] args = new Object[] {cs_info.getCSIName(), cs_info.getCSVersion()};
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  CSApiMsg.class.getName(), args, invalid_cs_guids);
      s_log.severe(err.toString(), e);
      return;
    }
    catch (InstallationException e)
    {
      StringBuilder err = new StringBuilder();
      err.append("Validate could not install the query set for standard ")
         .append(cs_info.getQualifiedStandardName())
         .append(" due to the following InstallationException ")
         .append(e.getMessage());
      
      Object[] args = new Object[] {cs_info.getCSIName(), cs_info.getCSVersion()};
      
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  CSApiMsg.class.getName(), args, invalid_cs_guids);
                  
      // On an installation failure, each non-null part of the generated package text is written to
      // the finest log in order.
      if (s_log.isFinestEnabled())
      {
        s_log.finest("CompileCS.compileStandard - START CQS Logging:");
        if (cqs != null)
        {
          StringBuilder[]  sba = cqs.getCompiledQuerySetStrings();
          StringBuilder  sb = null;
          for (int i=0;i<sba.length;i++)
          {
            sb = sba[i];
            if (sb != null)
            {
              s_log.finest(sb.toString());
            }
          }
        }
        s_log.finest("CompileCS.compileStandard - FINISHED CQS Logging:");
      }
      
      return;
    }
    finally
    {
       JDBCUtil.close(call);
       JDBCUtil.close(stmt, result);
       
       if (s_log.isFinestEnabled())
       {
         s_log.finest("  ------ @TIMING : compileStandard TIME 4: CompileCS complete (10ths of a sec): " +
                      ((System.currentTimeMillis()-m_start) / 100));
       }
    }
  }


  /**
   * Initialize the queryset for the standard specified
   *
   * @param conn repository connection
   * @param cs_info standard information
   * @param qs queryset for this standard
   * @param invalid_cs_guids invalid standard guid output
   *
   * @return an arraylist containing the id of each rule in the queryset
   */
  private ArrayList<RuleID> initQuerySet(Connection      conn,
                                         CSInfo          cs_info,
                                         QuerySet        qs,
                                         HashSet<RAW>    invalid_cs_guids)
  {
    // Full-standard mode: a null rule name and test make the overload below load every rule of the
    // standard.
    return initQuerySet(conn, cs_info, qs, null, null, invalid_cs_guids);
  }


  /**
   * Fills qs with the target type's class info, the standard's reusable queries, its parameters,
   * and either all its type-1 rules or the single given rule. Returns the RuleIDs added in full
   * mode, or an empty list in single-rule mode. Errors are recorded against cs_info, which adds
   * its guid to invalid_cs_guids; callers detect failure by that growth, and the rules gathered so
   * far are still returned.
   */
  private ArrayList<RuleID> initQuerySet(Connection       conn, 
                                         CSInfo           cs_info,
                                         QuerySet         qs,
                                         String           rule_iname,
                                         String           rule_test,
                                         HashSet<RAW>     invalid_cs_guids)
  {
    // arrays for inputs\outputs
    OracleResultSet          result = null;
    OraclePreparedStatement  stmt = null;
    RAW                      cs_guid = cs_info.getCSGuid();
    ArrayList<CSParameter>   params = cs_info.getCSParameters();
    ArrayList<RuleID>        rules = new ArrayList<RuleID>();

    try
    {

      // Feed in the target type for parsing of the queries
      String  trgType = cs_info.getCSTargetType();

      // Set from the standard's target type before any query is added. A CmdbTargetUtilException
      // from this lookup is caught and recorded below.
      qs.setManagedEntityType(CmdbTargetUtil.getCmdbClassInfo(conn, trgType, true));

      stmt = (OraclePreparedStatement)conn.prepareStatement("SELECT reusable_query_iname, reusable_query " +
                                                            "FROM mgmt_cs_reusable_query " +
                                                            "WHERE cs_guid = :1 " +
                                                            "ORDER BY reusable_query_iname");

      stmt.clearParameters();
      stmt.setRAW(1, cs_guid);
      result = (OracleResultSet)stmt.executeQuery();
      // it is not an error to have no reusable queries for a given cs_guid

      while (result.next())
      {
        // The third argument is false for reusable queries and true for the rule queries added
        // below.
        qs.addQuery(result.getString(1), result.getString(2), false);
      }
      JDBCUtil.close(stmt, result);

      // Full mode reloads the standard's own parameters with no inclusion guid, so no inclusion's
      // overrides apply here. Single-rule mode uses the parameters already on cs_info.
      if (rule_iname == null)
      {
        // Add CS-params to qs
        params = initCSParameters(conn, cs_guid, null);
        for (int i = 0; (params != null) && (i < params.size()); i++)
        {
          qs.addParameter(params.get(i).getName(), params.get(i).getType());
        }

        // Add all queries to qs
        stmt = (OraclePreparedStatement) conn.prepareStatement("SELECT rule_guid AS RULE_GUID, " +
                                                               "rule_iname AS RULE_INAME, " +
                                                               "rule_dname AS RULE_DNAME, " +
                                                               "rule_dname_nlsid AS RULE_DNAME_NLSID, " +
                                                               "test AS RULE_QUERY FROM mgmt_cs_rule " +
            "WHERE cs_guid = :1 " +
            "AND test_type = 1 " +
            "ORDER BY rule_iname");
        // Only rules with test_type 1 are loaded. Rows with a null iname or a null test are
        // skipped entirely and do not appear in the returned list.
        stmt.clearParameters();
        stmt.setRAW(1, cs_guid);
        result = (OracleResultSet) stmt.executeQuery();
        RuleID   rule = null;
  
        while (result.next())
        {
          rule = new RuleID(result.getRAW(1), result.getString(2), result.getString(3), result.getString(4));
          // rule_test serves as a scratch variable here; in this branch it arrived as null.
          rule_test = result.getString(5);
          if ((rule.getIName() != null) && (rule_test != null))
          {
            qs.addQuery(rule.getIName(), rule_test, true);
            rules.add(rule);
          }
        }
        JDBCUtil.close(stmt, result);
      }
      else
      {
        // Add CS-params to qs
        for (int i = 0; (params != null) && (i < params.size()); i++)
        {
          qs.addParameter(params.get(i).getName(), params.get(i).getType());
        }
        // Single-rule mode adds only the given test, named rule_iname, so the returned rule list
        // stays empty.
        qs.addQuery(rule_iname, rule_test, true);
      }  
    }
    catch (SQLException e)
    {
      StringBuilder err = new StringBuilder();
      err.append("Validate could not initialize the query set for ")
         .append(cs_info.getQualifiedStandardName())
         .append(" due to the following SQLException ")
         .append(e.getMessage());
      
      Object[] args = new Object[]
                      {cs_info.getCSIName(),
                       cs_info.getCSVersion()};
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  CSApiMsg.class.getName(), args, invalid_cs_guids);
      s_log.severe(err.toString(), e);
      return rules;
    }
    catch (CompilationException  e)
    {
      // Parse errors arrive as CompilationException and are split into per-query errors.
      handleCompilationException(conn, e, cs_info, invalid_cs_guids);
      return rules;
    }
    catch (CmdbTargetUtilException   e)
    {
      StringBuilder err = new StringBuilder();
      err.append("Validate could not initialize the query set for ")
         .append(cs_info.getQualifiedStandardName())
         .append(" due to the following CmdbTargetUtilException")
         .append(e.getMessage());
      Object[] args = new Object[] {cs_info.getCSIName(), cs_info.getCSVersion()};
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  CSApiMsg.class.getName(), args, invalid_cs_guids);
      s_log.severe(err.toString(), e);
      return rules;
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return rules;
  }


  /**
   * Compile the query set using the query manager
   *
   * @param qs queryset to be compiled
   * @param qm query manager
   * @param invalid_cs_guids list of invalid guids
   *
   * @return the compiled query set
   */
  private CompiledQuerySet compileQuerySet(Connection     conn, 
                                           CSInfo         cs_info,
                                           String         cqs_pkg, 
                                           QuerySet       qs, 
                                           QueryManager   qm,
                                           HashSet<RAW>   invalid_cs_guids)
  {
    // array to hold the compiled query set
    CompiledQuerySet cqs = null;
 
    try
    {
      // Returns null after recording the error on MetadataChangeException or CompilationException.
      // Callers therefore test for null as well as for growth of the invalid set.
      cqs = qm.compile(qs, STORE_PROCEDURE, cqs_pkg);
    } 
    catch (MetadataChangeException e)
    {           
      StringBuilder err = new StringBuilder("Validate could not compile the query set for ");
      err.append(cs_info.getQualifiedStandardName())
         .append(" due to the following MetadataChangeException: ")
         .append(e.getMessage());

      Object[] args = new Object[] {cs_info.getCSIName(),cs_info.getCSVersion()};
      
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  CSApiMsg.class.getName(), args, invalid_cs_guids);

    }
    catch (CompilationException e)
    {     
      // Parse failures become one error per diagnostic, and cqs stays null.
      handleCompilationException(conn, e, cs_info, invalid_cs_guids);   
    }

    return cqs;
  }


  /**
   * Implements the rule validation logic.
   * Updates the rule status for a given standard.
   *
   * @param conn repository connection
   * @param cs_info standard information
   * @param cqs compiled query set
   */
  private void validateStandard(Connection          conn,
                                CSInfo              cs_info,
                                CompiledQuerySet    cqs,
                                ArrayList<RuleID>   rules,
                                HashSet<RAW>        invalid_cs_guids)
  {
    // array for inputs\outputs
    OracleCallableStatement     call = null;
    OracleResultSet             result = null;
    ResultSetDescriptor         rsdesc = null;
    ArrayList<RuleCol>          cols = new ArrayList<RuleCol>(rules.size());
    String                      api_rb = CSApiMsg.class.getName();
    RuleID                      rule = null;
    RuleCol                     column = null;
    int    col_type = 2;
    int    targetGuidCt = 0;

    // validate the standard's parameters
    validateStandardParameters(cs_info, api_rb, invalid_cs_guids);

    // Builds one RuleCol per result column of every rule, all of which are sent to the database
    // below, and counts target guid columns per rule.
    for (int i = 0; i < rules.size(); i++)
    {
      rule = rules.get(i);

      // init array with validaity_ctx cols/pos/keys
      targetGuidCt = 0;
      // Looked up by the same iname the rule query was added under in initQuerySet.
      rsdesc = cqs.getResultSetDescriptor(rule.getIName());
      for (int pos = 0; pos < rsdesc.getColumnCount(); pos++)
      {
        // NUMBER columns get type 1 and all others get 2, the same rule compileSingleRule applies.
        if (CmdbRepositoryModelManager.PreDefinedTypes.NUMBER.getName().equals(rsdesc.getColumnCmdbType(pos).getName()))
        {
          col_type = 1;
        }
        else
        {
          col_type = 2;
        }
        column = new RuleCol(rule.getGuid(), rsdesc.getColumnName(pos), col_type, pos+1);
        if ((TARGET_GUID.equalsIgnoreCase(column.getColIName())) || (TARGETGUID.equalsIgnoreCase(column.getColIName())))
        {
          column.setKey(true);
          column.setTargetGuidCol(true);
          targetGuidCt++;
        }
        cols.add(column);
      }


      // Each rule needs exactly one target guid column; zero or several are errors on the rule,
      // with its guid as object. Example: columns targetGuid and TARGET_GUID both match ignoring
      // case, giving a count of 2.
      if (targetGuidCt == 0)   // flag error for missing target guid
      {
        Object[]  args = new Object[] {rule.getIName()};
        handleValidationError("ERR_CS_RULE_NO_TARGET_GUID", api_rb, args, cs_info, rule.getGuid(),
                              rule.getIName(), rule.getDName(), rule.getDNameNlsid(), 3, invalid_cs_guids);      
      }
      else if (targetGuidCt > 1)
      {
        Object[]  args = new Object[] {rule.getIName()};
        // Adding here and again inside handleValidationError changes nothing, since the set
        // ignores duplicates.
        invalid_cs_guids.add(cs_info.getCSGuid());
        handleValidationError("ERR_CS_RULE_AMBIGUOUS_TARGET_GUIDS", api_rb, args, cs_info, rule.getGuid(),
                              rule.getIName(), rule.getDName(), rule.getDNameNlsid(), 3, invalid_cs_guids);
      }
    }
    
    try
    {
      // call the stored procedure
      // and process the results
      call = (OracleCallableStatement)conn.prepareCall(  
        "DECLARE "
         + "p_cs_guid    RAW(16) := ?; "
         + "p_found_cols MGMT_CS_RULE_VIOL_CTX_TBL := ?; "
         + " "
         + "TYPE OUTPUT_REF_CURSOR IS REF CURSOR; "
         + " "
         + "TYPE string_array_type IS TABLE OF VARCHAR2(1024); "
         + " "
         + "TYPE str128_array_type IS TABLE OF VARCHAR2(128); "
         + " "
         + "TYPE str64_array_type IS TABLE OF VARCHAR2(64); "
         + " "
         + "rule_arr MGMT_CS_RULE_ARRAY := MGMT_CS_RULE_ARRAY(); "
         + "l_rule_guids    GUID_ARRAY := GUID_ARRAY(); "
         + "err_rule_guids    GUID_ARRAY := GUID_ARRAY(); "
         + "l_rule_inames str128_array_type; "
         + "l_rule_dnames str128_array_type; "
         + "        l_rule_dname_nlsids str64_array_type; "
         + " "
     
         + "l_adv_types string_array_type; "
         + "l_adv_subtypes string_array_type; "
         + " "
         + "l_adv_reasons string_array_type; "
         + " "        
         + "l_adv_type varchar2(1024); "
         + "l_adv_subtype varchar2(1024); "
         + "l_adv_reason varchar2(1024); "
         + "l_col_names mgmt_str_array ; "
         + "adv_cursor MGMT_CHANGE_ADVISOR.OUTPUT_REF_CURSOR ; "        
         + "match number(1) := 0; "
         + "l_rule_type VARCHAR2(1024); "
         + "l_rule_subtype VARCHAR2(1024); "
         + "l_rule_reason VARCHAR2(1024); "
         + " "
         + "CURSOR l_col_iname_cur(c_rule_guid RAW) IS "
         + " select fcol.column_iname "
         + " from TABLE(CAST(p_found_cols AS MGMT_CS_RULE_VIOL_CTX_TBL)) fcol "
         + " where fcol.rule_guid = c_rule_guid "
         + " order by fcol.column_position; "
      
         + " "
         + "CURSOR l_rule_iname_cur(c_cs_guid RAW) IS "
         + " select rule_guid, rule_iname, rule_dname, rule_dname_nlsid, "
         + " CHANGE_ADVISOR_TYPE, CHANGE_ADVISOR_SUBTYPE, CHANGE_ADVISOR_REASON "
         + " from mgmt_cs_rule "
         + " where cs_guid = c_cs_guid and (CHANGE_ADVISOR_TYPE is not null and CHANGE_ADVISOR_SUBTYPE is not null); "
         + " "
         + "BEGIN "
         + " "
         + "OPEN ? FOR "
         + "SELECT r.rule_guid as RULEGUID, r.rule_iname AS RULEINAME, r.rule_dname AS RULEDNAME, "
         + "r.rule_dname_nlsid AS RULEDNAME_NLSID, rctx.column_iname AS COL_INAME "
         + "FROM TABLE(CAST(p_found_cols AS MGMT_CS_RULE_VIOL_CTX_TBL)) fcol, "
         + "mgmt_cs_rule_viol_ctx rctx, "
         + "mgmt_cs_rule r "
         + "WHERE r.cs_guid = p_cs_guid "
         + "AND   rctx.rule_guid = r.rule_guid "
         + "AND   rctx.rule_guid = fcol.rule_guid(+) "
         + "AND   rctx.column_iname = fcol.column_iname(+) "
         + "AND   decode(nvl(fcol.column_iname, '00'), '00', 0, 1) = 0 "
         + "ORDER BY r.rule_iname; "
         + " "
         + "OPEN ? FOR "
         + "SELECT ics.included_cs_iname AS INAME, "
         + "ics.included_cs_author AS AUTHOR, "
         + "ics.included_cs_version AS VERSION "
         + "FROM mgmt_cs_inclusion ics, "
         + "mgmt_cs_config_standard cs "
         + "WHERE ics.parent_cs_guid = p_cs_guid "
         + " AND ics.included_cs_iname = cs.cs_iname(+) "
         + " AND ics.included_cs_author = cs.author(+) "
         + " AND ics.included_cs_version = cs.version(+) "
         + " AND decode(nvl(cs.cs_guid, '00'), '00', 0, 1) = 0 "
         + "ORDER BY ics.included_cs_author, ics.included_cs_iname, ics.included_cs_version; "
         + " "
         + "OPEN ? FOR "
         + " SELECT  c.cs_iname as INAME, "
         + " c.author AUTHOR, "
         + " c.version VERSION, "
         + " p.param_iname PARAM_NAME "
         + " FROM  mgmt_cs_inclusion ic, mgmt_cs_config_standard c, mgmt_cs_inclusion_parameter p "
         + " WHERE ic.parent_cs_guid = p_cs_guid "
         + "   AND c.cs_iname = ic.included_cs_iname "
         + "   AND c.author= ic.included_cs_author "
         + "   AND c.version = ic.included_cs_version "
         + "   AND ic.cs_inclusion_guid = p.cs_inclusion_guid "
         + " AND p.param_iname  not in "  
         + "  (select param_iname from mgmt_cs_parameter where cs_guid = c.cs_guid); "
         + " "
         + "OPEN l_rule_iname_cur(p_cs_guid); "
         + " "
         + "FETCH l_rule_iname_cur  "
         + "BULK COLLECT INTO l_rule_guids, l_rule_inames, l_rule_dnames, l_rule_dname_nlsids, l_adv_types , "
         + "l_adv_subtypes, l_adv_reasons; "
      
         + "CLOSE l_rule_iname_cur; "
         + " "

         + "if(l_rule_guids is not null and l_rule_guids.count > 0) then "
         + " for i in l_rule_guids.first..l_rule_guids.last loop  "
      
         + " l_adv_type := l_adv_types(i); "       
         + " l_adv_subtype := l_adv_subtypes(i); "
         + " l_adv_reason := l_adv_reasons(i); "
      
         + " OPEN l_col_iname_cur(l_rule_guids(i));  "
         + " FETCH l_col_iname_cur BULK COLLECT INTO l_col_names; "
         + " CLOSE l_col_iname_cur; "
         + "match :=0; "
         + " adv_cursor :=  MGMT_CHANGE_ADVISOR.retrieve_ca_types(l_col_names); "
         + " loop "
         + " fetch adv_cursor into l_rule_type, l_rule_subtype, l_rule_reason; "
         + " exit when adv_cursor%notfound; "
         + "if( (l_adv_type = l_rule_type) AND (l_adv_subtype = l_rule_subtype) AND (l_adv_reason = l_rule_reason))  then "
         + " match := 1;"
         + " end if; "
         + " end loop; "

         + " close adv_cursor ; "
         + "if(match = 0) then "        
           + "rule_arr.extend;  "
           + " rule_arr(rule_arr.count) := MGMT_CS_RULE_DEF.new(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null); "
           + " rule_arr(rule_arr.count).rule_iname  :=  l_rule_inames(i); "
           + " rule_arr(rule_arr.count).rule_dname  :=  l_rule_dnames(i); "
           + " rule_arr(rule_arr.count).rule_dname_nlsid  :=  l_rule_dname_nlsids(i); "
           + " rule_arr(rule_arr.count).rule_guid:=  l_rule_guids(i); "
           + "end if; "
           + " match := 0; "
         + " end loop;"
         + " end if; "
         
         + "OPEN ? FOR "
         + " select frule.rule_iname, frule.rule_dname, frule.rule_guid, frule.rule_dname_nlsid from TABLE(CAST(rule_arr AS MGMT_CS_RULE_ARRAY)) frule;"

         + "MERGE INTO mgmt_cs_rule_viol_ctx ctx "
         + "USING TABLE(CAST(p_found_cols AS MGMT_CS_RULE_VIOL_CTX_TBL)) found "
         + "ON (ctx.rule_guid = found.rule_guid AND ctx.column_iname = found.column_iname) "
         + "WHEN NOT MATCHED THEN INSERT ( "
         + "rule_guid, "
         + "column_iname, "
         + "column_dname, "
         + "column_type, "
         + "column_position, "
         + "is_key, "
         + "is_target_guid "
         + ") VALUES ( "
         + "found.rule_guid, "
         + "found.column_iname, "
         + "found.column_iname, "
         + "found.column_type, "
         + "found.column_position, "
         + "found.is_key, "
         + "found.is_target_guid "
         + ") WHEN MATCHED THEN UPDATE SET  "
         + "column_type = found.column_type, "
         + "column_position = found.column_position, "
         + "is_target_guid = found.is_target_guid; "
         + " "
         + "UPDATE mgmt_cs_rule_viol_ctx "
         + "SET is_key = MGMT_GLOBAL.G_TRUE "
         + "WHERE is_target_guid = MGMT_GLOBAL.G_TRUE AND is_key = MGMT_GLOBAL.G_FALSE; "
            + " "         
         + "END;"); 
               
      // bind the parameters
      call.clearParameters();
      call.setRAW(1, cs_info.getCSGuid());

      // Each RuleCol becomes a MGMT_CS_RULE_VIOL_CTX_TBL element through getRuleColStruct. An
      // empty rule list binds an empty array.
      STRUCT[] colArray = new STRUCT[cols.size()];
      for (int i = 0; i < cols.size(); i++)
      {
        column = cols.get(i);
        colArray[i] = column.getRuleColStruct(conn);
      }

      ArrayDescriptor  ruleColDesc = ArrayDescriptor.createDescriptor("MGMT_CS_RULE_VIOL_CTX_TBL", conn);
      ARRAY            inRuleColTbl = new ARRAY(ruleColDesc, conn, colArray);
     
      call.setARRAY(2, inRuleColTbl);

      // Parameters 3 to 6 are the four OPEN ? FOR cursors, in the order they appear in the block.
      call.registerOutParameter(3, OracleTypes.CURSOR);
      call.registerOutParameter(4, OracleTypes.CURSOR);
      call.registerOutParameter(5, OracleTypes.CURSOR);
      call.registerOutParameter(6, OracleTypes.CURSOR);
      
     
      // Executing also runs the MERGE. Found columns missing from mgmt_cs_rule_viol_ctx are
      // inserted with the iname as display name. Existing ones get type, position and target-guid
      // flag refreshed while keeping display name and key flag. The final UPDATE then makes every
      // target-guid row of the table a key. Stale columns are not removed; cursor 3 reports them.
      call.execute();

      //  Process Results:
      //  1.  Errors in the RuleCol structures
      //  2.  Errors in the Inclusion structures
      //  3.  Errors in inclusion parameters and Rule-Adv structures
      
      // Extract errors 
      // 1.  Rule errors
       result = (OracleResultSet)call.getCursor(3);
      // Cursor 3 outer-joins to the found columns and uses nvl(column, '00') as a marker, so
      // decode gives 0 only when no found column matched. Each row is a stored column that the new
      // compile no longer produces, and its fifth field, the column name, is the message argument.
      while (result.next())
      {
        RAW rule_guid = result.getRAW(1);            
        String rule_iname = result.getString(2);
        String rule_dname = result.getString(3);
        String rule_dname_nlsid = result.getString(4);
        Object[] args = new Object[] {result.getString(5)};
        
        handleValidationError("ERR_CS_INVALID_RULECOL", api_rb, args, cs_info, rule_guid,
                              rule_iname, rule_dname, rule_dname_nlsid, 3,invalid_cs_guids);
      }
      JDBCUtil.close(result);
      
      // 2. Inclusion errors    
      result = (OracleResultSet)call.getCursor(4);
      // These rows are inclusions whose target does not exist, so no CSInfo is available. The
      // error is filed on this standard with the included name as object and the included version.
      while (result.next())
      {
        String ics_iname = result.getString(1);
        int    ics_version = result.getInt(3);
        handleValidationError("ERR_CS_INVALID_ICS", api_rb, null, cs_info, null, ics_iname,
                              ics_iname, null, ics_version, 5, invalid_cs_guids);
      }
      JDBCUtil.close(result);
      
      // 3. Following error vectors are flagged:
      // 3.1 Inclusion parameters
      result = (OracleResultSet)call.getCursor(5);
      // Each override name the included standard does not define is an error on this including
      // standard. It names the included standard, its version and the parameter.
      while (result.next())
      {
        String ics_iname = result.getString(1);
        int    ics_version = result.getInt(3);
        String param_iname = result.getString(4);

        Object[] args = new Object[] {
                        ics_iname, 
                        ics_version, 
                        param_iname};
                        
        handleValidationError("ERR_CS_INVALID_ICS_OVERIDE_PARAM", api_rb, args, cs_info, null, 
                              param_iname, param_iname, null, 7, invalid_cs_guids);
      }
      JDBCUtil.close(result);
      
      // 3.2 Rule Advisor Type tuple
      result = (OracleResultSet)call.getCursor(6);
      // These rows come from rule_arr, so the column order is iname, dname, guid, nlsid, unlike
      // cursor 3.
      while (result.next())
      {
        String rule_iname = result.getString(1);
        String rule_dname = result.getString(2);
        RAW rule_guid = result.getRAW(3);
        String rule_dname_nlsid = result.getString(4);
        Object[] args = null;
        
        handleValidationError("ERR_CS_INVALID_RULEADV", api_rb, args, 
                              cs_info, rule_guid,
                              rule_iname, rule_dname, rule_dname_nlsid, 3, invalid_cs_guids);
      }        
      JDBCUtil.close(result);
                  
      // 4.  Standard validation of lifecycle
      validateStandardLifeCycle(cs_info, api_rb, invalid_cs_guids);

      // 5. Standard validation of target type
      validateStandardTargetType(conn, cs_info, api_rb, invalid_cs_guids);
    }

    catch (SQLException e)
    {
      // Records the failure on this standard, which marks it invalid so compileStandard does not
      // install it.
      StringBuilder err = new StringBuilder();
      err.append("The query set for ").append(cs_info.getQualifiedStandardName())
         .append(" could not be validated, due to SQLException: ")
         .append(e.getMessage());

      Object[] args = new Object[] {cs_info.getCSIName(), cs_info.getCSVersion()};
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  api_rb, args, invalid_cs_guids);
      s_log.severe(err.toString(), e);
      return;
    }
    finally
    {
      JDBCUtil.close(call, result);
    }
  }

  /**
   * Runs the checks that need no compiled result descriptors: parameters, missing included
   * standards, unknown override parameters, lifecycle and target type. The inclusion and override
   * queries are the same as cursors 4 and 5 of validateStandard, and the rule column checks are
   * left out.
   */
  private void validateStandardNoCQS(Connection          conn, 
                                     CSInfo              cs_info,
                                     ArrayList<RuleID>   rules,                                    
                                     HashSet<RAW>        invalid_cs_guids)
  {
    // array for inputs\outputs
    OracleCallableStatement     call = null;
    OracleResultSet             result = null;
    ResultSetDescriptor         rsdesc = null;
    ArrayList<RuleCol>          cols = new ArrayList<RuleCol>(rules.size());
    String                      api_rb = CSApiMsg.class.getName();
    RuleID                      rule = null;
    RuleCol                     column = null;
    int    col_type = 2;
    int    targetGuidCt = 0;

    // validate the standard's parameters
    validateStandardParameters(cs_info, api_rb, invalid_cs_guids);

    try
    {
      call = (OracleCallableStatement)conn.prepareCall( 
       "DECLARE "
        + "p_cs_guid    RAW(16) := ?; "
        + " "
        + "BEGIN "
        + "OPEN ? FOR "
        + "SELECT ics.included_cs_iname AS INAME, "
        + "ics.included_cs_author AS AUTHOR, "
        + "ics.included_cs_version AS VERSION "
        + "FROM mgmt_cs_inclusion ics, "
        + "mgmt_cs_config_standard cs "
        + "WHERE ics.parent_cs_guid = p_cs_guid "
        + " AND ics.included_cs_iname = cs.cs_iname(+) "
        + " AND ics.included_cs_author = cs.author(+) "
        + " AND ics.included_cs_version = cs.version(+) "
        + " AND decode(nvl(cs.cs_guid, '00'), '00', 0, 1) = 0 "
        + "ORDER BY ics.included_cs_author, ics.included_cs_iname, ics.included_cs_version; "
        + " "
        + "OPEN ? FOR "
        + " SELECT  c.cs_iname as INAME, "
        + " c.author AUTHOR, "
        + " c.version VERSION, "
        + " p.param_iname PARAM_NAME "
        + " FROM  mgmt_cs_inclusion ic, mgmt_cs_config_standard c, mgmt_cs_inclusion_parameter p "
        + " WHERE ic.parent_cs_guid = p_cs_guid "
        + "   AND c.cs_iname = ic.included_cs_iname "
        + "   AND c.author= ic.included_cs_author "
        + "   AND c.version = ic.included_cs_version "
        + "   AND ic.cs_inclusion_guid = p.cs_inclusion_guid "
        + " AND p.param_iname  not in "  
        + "  (select param_iname from mgmt_cs_parameter where cs_guid = c.cs_guid); "
        + " "        
        + "END;"); 

      // bind parameters and execute
      call.clearParameters();
      // Binds the guid and registers the two cursors in the order the block opens them.
      call.setRAW(1, cs_info.getCSGuid());
      call.registerOutParameter(2, OracleTypes.CURSOR);
      call.registerOutParameter(3, OracleTypes.CURSOR);
      call.execute();

      //  Process Results
      // 1.  Inclusion errors    
      result = (OracleResultSet)call.getCursor(2);
      // Same handling as the inclusion cursor in validateStandard: the included name is the
      // object, and the included version is recorded.
      while (result.next())
      {
        String ics_iname = result.getString(1);
        int    ics_version = result.getInt(3);
        handleValidationError("ERR_CS_INVALID_ICS", api_rb, null, cs_info, null, ics_iname,
                              ics_iname, null, ics_version, 5, invalid_cs_guids);
      }
      JDBCUtil.close(result);
      
      // 2. Using Inclusion parameters not in the set of parameters that are expected by the standards being included
      result = (OracleResultSet)call.getCursor(3);
      // Same handling as the override cursor in validateStandard: the error is filed on the
      // including standard.
      while (result.next())
      {
        String ics_iname = result.getString(1);
        int    ics_version = result.getInt(3);
        String param_iname = result.getString(4);

        Object[] args = new Object[] {
                        ics_iname, 
                        ics_version, 
                        param_iname};
                        
        handleValidationError("ERR_CS_INVALID_ICS_OVERIDE_PARAM", api_rb, args, cs_info, null, 
                              param_iname, param_iname, null, 7, invalid_cs_guids);
      }
      JDBCUtil.close(result);
            
      // 3. Standard validation of lifecycle
      validateStandardLifeCycle(cs_info, api_rb, invalid_cs_guids);

      // 4. Standard validation of target type
      validateStandardTargetType(conn, cs_info, api_rb, invalid_cs_guids);
    }
    catch (SQLException ee)
    {
      StringBuilder err = new StringBuilder();
      err.append("The query set for ").append(cs_info.getQualifiedStandardName())
         .append(" could not be validated, due to SQLException: ")
         .append(ee.getMessage());

      Object[] args = new Object[] {cs_info.getCSIName(), cs_info.getCSVersion()};
      handleError(cs_info, err.toString(), "ERR_CS_COMPILE_EXCEPTION", 
                  api_rb, args, invalid_cs_guids);
      s_log.severe(err.toString(), ee);
      return;
    }
    finally
    {
       JDBCUtil.close(call, result);
    }
  }
  
  
  /**
   * Verify the Lifecycle of the inclusions
   * @param cs_info standard
   */
  private void validateStandardLifeCycle (CSInfo cs_info, String error_resource_bundle, HashSet<RAW> invalid_cs_guids)
  {     
    // Lifecycle can be: promoted DEVELOPMENT -> PRODUCTION -> RETIRED 
    // A standard in DEVELOPMENT may only be included in a parent standard that is also in DEVELOPMENT
    
    RAW parent_guid = cs_info.getParentGuid();
    // only included standards have a parent
    if (parent_guid != null)
    {
      // Example: included A in DEVELOPMENT under parent P in PRODUCTION gives
      // ERR_CS_BAD_ICS_LIFECYCLE filed against P, with A as object, so P's guid rather than A's
      // joins the invalid set. Only the parent recorded on A's distinct entry is checked.
      if (cs_info.getLifecycle() == LIFECYCLE_DEVELOPMENT) 
      {
        // Every parent guid from the inclusion walk is either the root or a standard the walk also
        // returned, so the lookup finds an entry.
        CSInfo parent_cs = m_distinct_standards.get(parent_guid.stringValue());
        if (parent_cs.getLifecycle() != LIFECYCLE_DEVELOPMENT)
        {
             handleValidationError("ERR_CS_BAD_ICS_LIFECYCLE", error_resource_bundle, null, 
                                   parent_cs, null, cs_info.getCSIName(),
                                   cs_info.getCSDName(), cs_info.getCSDNameNlsid(), cs_info.getCSVersion(),  
                                   5, invalid_cs_guids);
        }
      }
    }
  }
  
  /**
   * Verify the parameters of the standard.   
   * @param cs_info standard
   */
  private void validateStandardParameters(CSInfo cs_info, String error_resource_bundle, HashSet<RAW> invalid_cs_guids)
  {
    // flag parameters whose value does not match their type
    ArrayList<CSParameter>  params = cs_info.getCSParameters();
    CSParameter             param = null;
    for (int i = 0; (params != null) && (i < params.size()); i++)
    {
      param = params.get(i);
      // Only NUMBER parameters whose value parsed as neither integer nor float are flagged, with
      // the raw value as message argument. Example: value 12abc gives one
      // ERR_CS_PARAM_NON_NUMERIC_VALUE error with the parameter guid as object.
      if (param.hasInvalidValue()) 
      {
        Object[]  args = new Object[] {param.getStringValue()};
        handleValidationError("ERR_CS_PARAM_NON_NUMERIC_VALUE", error_resource_bundle, args, 
                              cs_info, param.getGuid(), param.getName(), 
                              param.getName(), null, 4, invalid_cs_guids);
      }
    }
  }

  /**
   * Verify the target type of the standard
   * The target type must be a target type known to the repository
   * @param conn repository connection
   * @param cs_info standard
   */
  private void validateStandardTargetType(Connection conn, CSInfo cs_info, String error_resource_bundle, HashSet<RAW> invalid_cs_guids)
  {
    OraclePreparedStatement  stmt = null;
    OracleResultSet          result = null;
    
    try
    {
      // Any returned row means the target type exists. Otherwise the error names the standard
      // itself as object.
      stmt = (OraclePreparedStatement)conn.prepareStatement("SELECT 1 from mgmt_target_types where target_type =  ? ");
      stmt.clearParameters();
      stmt.setString(1, cs_info.getCSTargetType());
      result = (OracleResultSet)stmt.executeQuery();
      
      if (result.next()) 
      {
        return;
      }
      
      Object[]  args = new Object[] {cs_info.getCSTargetType()};      
      handleValidationError("ERR_CS_BAD_TARGET_TYPE", error_resource_bundle, args, 
                            cs_info, cs_info.getCSGuid(), cs_info.getCSIName(), 
                            cs_info.getCSDName(), cs_info.getCSDNameNlsid(), cs_info.getCSVersion(), 
                            8, invalid_cs_guids);
    }
    catch (SQLException e)
    {
        // do nothing
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
  }
  
  /**
   * Check for warnings
   * @param conn
   * @param cs_info
   */
  private final void checkForWarnings(Connection conn, CSInfo cs_info)
  {   
    String  api_rb = CSApiMsg.class.getName();
    
    // A system standard still in DEVELOPMENT gets a warning with no object details.
    if ((cs_info.isSystem()) && (cs_info.getLifecycle()==LIFECYCLE_DEVELOPMENT))
    {
    	handleValidationWarning("WARN_SYSTEM_CS_IN_DEVELOPMENT", api_rb, null,  cs_info);
    }    	
    // Null only for the root, whose CSInfo is built without a parent guid.
    RAW parent_guid = cs_info.getParentGuid();
    // generate warning if a RETIRED standard is included in a standard that is not RETIRED
    if (parent_guid != null)
    {
      // Example: a RETIRED included A under parent P in PRODUCTION adds WARN_RETIRED_ICS_LIFECYCLE
      // against P, naming A. Warnings never touch the invalid set.
      if (cs_info.getLifecycle() == LIFECYCLE_RETIRED)
      {
        CSInfo parent_cs = m_distinct_standards.get(parent_guid.stringValue());
        if (parent_cs.getLifecycle() != LIFECYCLE_RETIRED)
        {
          handleValidationWarning("WARN_RETIRED_ICS_LIFECYCLE", api_rb, null, parent_cs, 
        		                  cs_info.getCSGuid(), cs_info.getCSIName(),
                                  cs_info.getCSDName(), cs_info.getCSDNameNlsid(), cs_info.getCSVersion(), 
                                  5);
        }
      }
    }     
  }
  
  /**
   * Add non-warning errors to the running collection
   *
   * @param error Standard Validation Error
   */
  private void addError(CSErrorInfo error, HashSet<RAW> invalid_cs_guids, CSInfo  errorCS)
  {
    // Every error marks its standard invalid. errorCS's guid joins invalid_cs_guids, the set whose
    // growth stops installation and whose contents compile reports.
    if (m_errors == null)
    {
      m_errors = new CSErrorCollection();
    }
    invalid_cs_guids.add(errorCS.getCSGuid());
    m_errors.addErrorInfo(error);
  }


  /**
   * Add warnings to the collection
   *
   * @param warning_msg Standard Validation Warning
   */
  private void addWarning(CSErrorInfo warning_msg)
  {
    // Created on the first warning, so getWarnings returns null when there were none.
    if (m_warnings == null)
    {
      m_warnings = new CSErrorCollection();
    }
    m_warnings.addErrorInfo(warning_msg);
  }

  /**
   * Add errors to the collection for the root standard
   *
   * @param error Standard Root Error
   */
  private void addRootCSError(CSErrorInfo error)
  {
    // Created on the first root error. A non-null value is what makes compile and
    // compileSingleRule throw.
    if (m_root_cs_errors == null)
    {
      m_root_cs_errors = new CSErrorCollection();
    }
    m_root_cs_errors.addErrorInfo(error);
  }

  /**
   * Records a general failure of cs_info, keeping the preformatted English text alongside bundle
   * key, bundle name and args. It also becomes a root error when cs_info carries the root's own
   * guid object.
   */
  private void handleError(CSInfo         cs_info, 
                           String         errText,
                           String         errNlsid,
                           String         errRb,                          
                           Object[]       args,
                           HashSet<RAW>   invalid_cs_guids)
  {
    s_log.severe(errText);  
    CSErrorInfo  err = new CSErrorInfo(cs_info.getCSGuid(), 
                                       cs_info.getCSIName(), 
                                       cs_info.getCSDName(), 
                                       cs_info.getCSDNameNlsid(), 
                                       cs_info.getCSVersion(), 
                                       errText, errNlsid, errRb,
                                       args, StandardProxyMsg.class.getName(),
                                       2,
                                       0);
    addError(err, invalid_cs_guids, cs_info);
    // Reference comparison: true when cs_info is the root's CSInfo, whose guid is the very object
    // getRootCSGuid returns.
    if (cs_info.getCSGuid() == getRootCSGuid())
    {
      addRootCSError(err);
    }
  }

  /**
   * Turns a CompilationException into errors on cs_info. One error comes from the exception's own
   * message when present, then one per query diagnostic. Each marks cs_info invalid and also
   * counts as a root error when cs_info is the root.
   */
  private void handleCompilationException(Connection         conn, 
                                          CompilationException e, 
                                          CSInfo             cs_info,
                                          HashSet<RAW>       invalid_cs_guids)
  {
    CSErrorInfo         err = null;
    LocalizedMessage emsg = e.get_message();
    if (emsg != null)
    {
      err = new CSErrorInfo(cs_info.getCSGuid(), 
                            cs_info.getCSIName(), 
                            cs_info.getCSDName(), 
                            cs_info.getCSDNameNlsid(), 
                            cs_info.getCSVersion(), 
                            emsg.toString(), 
                            emsg.getBundleKey(),
                            emsg.getBundleName(),
                            emsg.getArgs(), 
                            StandardProxyMsg.class.getName(),
                            2,
                            0);
      addError(err, invalid_cs_guids, cs_info);
      if (cs_info.getCSGuid() == getRootCSGuid())
      {
        addRootCSError(err);
      }
    }

    // Preliminary error checking for query text
    for (QueryDiagnostic qd : e.getQueryDiagnostics())
    {
      LocalizedMessage msg = qd.getErrorMessage();
      RAW objectId = null;
      String objectDName = null;
      String objectDNameNlsid = null;
      int objectType = -1;

      // find the pseudo-type and raw-id for the query with the error
      Object[]  queryInfo = CSErrorUtil.getQueryId(conn, qd.getQueryName(), cs_info.getCSGuid());
      if (queryInfo != null)
      {
        objectId = (RAW) queryInfo[0];
        objectDName = (String) queryInfo[1];
        objectDNameNlsid = (String) queryInfo[2];
        objectType = ((Integer)queryInfo[3]).intValue();
      }
      
      // The -1 fills the included-version position, since the object belongs to this standard.
      err = new CSErrorInfo( cs_info.getCSGuid(), 
                             cs_info.getCSIName(), 
                             cs_info.getCSDName(), 
                             cs_info.getCSDNameNlsid(), 
                             cs_info.getCSVersion(), 
                             objectType, objectId, 
                             qd.getQueryName(), objectDName, objectDNameNlsid, -1, 
                             msg.toString(), 
                             msg.getBundleKey(),
                             msg.getBundleName(),
                             msg.getArgs(),
                             StandardProxyMsg.class.getName(), qd,
                             2, 0);
        addError(err, invalid_cs_guids, cs_info);
        if (cs_info.getCSGuid() == getRootCSGuid())
        {
          addRootCSError(err);
        }
    }
  }

  /**
   * Overload for objects that are not included standards; it passes -1 as the included version.
   */
  private void handleValidationError( String       error_nlsid, 
                                      String       error_resource_bundle, 
                                      Object[]     args,
                                      CSInfo       cs_info, 
                                      RAW          obj_guid,
                                      String       obj_iname, 
                                      String       obj_dname, 
                                      String       obj_dname_nlsid,
                                      int          obj_type,
                                      HashSet<RAW> invalid_cs_guids)
  {
    handleValidationError(error_nlsid, error_resource_bundle, args, cs_info, obj_guid, obj_iname,
                          obj_dname, obj_dname_nlsid, -1, obj_type, invalid_cs_guids);
  }

  private void handleValidationError( String       error_nlsid, 
                                      String       error_resource_bundle, 
                                      Object[]     args,
                                      CSInfo       cs_info, 
                                      RAW          obj_guid,
                                      String       obj_iname, 
                                      String       obj_dname, 
                                      String       obj_dname_nlsid, 
                                      int          ics_version, 
                                      int          obj_type,
                                      HashSet<RAW> invalid_cs_guids)
  {
    // The message is built from the US-locale bundle with MessageFormat, so {0} in the pattern
    // becomes args[0]. Bundle key and args are stored as well.
    ResourceBundle	rb 		 =  ResourceBundle.getBundle(error_resource_bundle, Locale.US);
    String			    error_msg =  MessageFormat.format(rb.getString(error_nlsid), args);

    CSErrorInfo err = new CSErrorInfo(cs_info.getCSGuid(), 
                                      cs_info.getCSIName(), 
                                      cs_info.getCSDName(), 
                                      cs_info.getCSDNameNlsid(), 
                                      cs_info.getCSVersion(), 
                                      obj_type, obj_guid, obj_iname, obj_dname, obj_dname_nlsid, ics_version,
                                      error_msg, error_nlsid, error_resource_bundle, 
                                      args, StandardProxyMsg.class.getName(), 
                                      2,
                                      0);
    
    // The root check comes before addError here, unlike in handleError. The order does not change
    // the outcome, since the two collections are separate.
    if (cs_info.getCSGuid() == getRootCSGuid())
    {
      addRootCSError(err);
    }
    addError(err, invalid_cs_guids, cs_info);
  }

  private void handleValidationWarning( String   error_nlsid, 
                                        String   error_resource_bundle, 
                                        Object[] args,
                                        CSInfo   cs_info)
  {                       
    // Standard-level warning: no object guid or names, -1 as included version and 0 as object
    // type.
    handleValidationWarning(error_nlsid, error_resource_bundle, args, cs_info, null, null, null, null, -1, 0);                         
  }
  
  private void handleValidationWarning( String   error_nlsid, 
                                        String   error_resource_bundle, 
                                        Object[] args,
                                        CSInfo   cs_info, 
                                        RAW      obj_guid,
                                        String   obj_iname, 
                                        String   obj_dname, 
                                        String   obj_dname_nlsid, 
                                        int      ics_version, 
                                        int      obj_type)
  {
    // Formatted like an error but sent only to m_warnings, so it never marks a standard invalid.
    ResourceBundle	rb 		 =  ResourceBundle.getBundle(error_resource_bundle, Locale.US);
    String			    error_msg =  MessageFormat.format(rb.getString(error_nlsid), args);
    CSErrorInfo err = new CSErrorInfo(cs_info.getCSGuid(), 
                                      cs_info.getCSIName(), 
                                      cs_info.getCSDName(), 
                                      cs_info.getCSDNameNlsid(), 
                                      cs_info.getCSVersion(), 
                                      obj_type, obj_guid, obj_iname, obj_dname, obj_dname_nlsid, ics_version,
                                      error_msg, error_nlsid, error_resource_bundle, 
                                      args, StandardProxyMsg.class.getName(), 
                                      2,
                                      0);
                       
    addWarning(err);               
  }
  /**
   *  Determine the compiler-centric interpretation of a CS parameter (driven by param value)
   */
  public class CSParameter
  {
    private RAW        m_param_guid    = null;
    String             m_param_iname   = null;
    String             m_param_value    = null;
    Number             m_num_value      = null;                
    CmdbBasicType      m_cmdb_type      = null;
    /**
     * Raw type code from the repository. Only NUMBER_TYPE is treated specially; any other value is
     * handled as a string.
     */
    int                m_type           = 1;
    /**
     * Set when a NUMBER parameter's value parses as neither Integer nor Float.
     */
    boolean            m_valueTypeMismatch = false;

    public static     final int NUMBER_TYPE     = 1;
    public static     final int STRING_TYPE     = 2;

    public CSParameter(RAW param_guid, String param_iname, int param_type, String param_value)
    {
      m_param_guid =  param_guid;
      m_param_iname = param_iname;
      m_type = param_type;
      
      // Ensure this type may be converted to a number
      if (m_type == NUMBER_TYPE)
      {
        m_cmdb_type = CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
        try
        {
          // Integer parsing is tried first: 42 becomes Integer 42. 4.5 fails and falls through to
          // Float 4.5. abc fails both and turns the parameter into a mismatched STRING that keeps
          // its raw text.
          m_num_value   = new Integer(param_value);
        }
        catch (NumberFormatException  e)
        {
          try
          {
            // A null value for a NUMBER parameter passes the Integer attempt, whose
            // NumberFormatException is caught, and Float's NullPointerException on null is
            // caught below and flagged like any other bad value.
            m_num_value = new Float(param_value);
          }
          catch (RuntimeException  e2)  //ERROR--> bad value != type
          {
            m_valueTypeMismatch = true;
            // Raw text is kept only for string or mismatched values, so getStringValue returns
            // null for a valid number.
            m_param_value = param_value;
            // The mismatched parameter is added to query sets as STRING. Compilation thus sees a
            // string-typed parameter while validateStandardParameters reports the mismatch.
            m_cmdb_type = CmdbRepositoryModelManager.PreDefinedTypes.STRING;
          }
        }
      }
      else
      {
        m_param_value = param_value;
        m_cmdb_type = CmdbRepositoryModelManager.PreDefinedTypes.STRING;
      }
    }
    public final RAW getGuid()
    {
      return m_param_guid;
    }
    public final String getName()
    {
      return m_param_iname;
    }
    public final String getStringValue()
    {
      return m_param_value;
    }
    public final Number getNumberValue()
    {
      return m_num_value;
    }
    public final boolean isNumber()
    {
      // Reports the declared type, so it stays true for a NUMBER parameter whose value failed to
      // parse. getType gives the effective type.
      return ((m_type == NUMBER_TYPE) ? true : false);
    }
    public final CmdbBasicType getType()
    {
      return m_cmdb_type;
    }
    public final boolean hasInvalidValue()
    {
      return m_valueTypeMismatch;
    }    
  }

  /**
   *  Class to store compiled standard information
   */
  public class CSInfo
  { 
    private RAW             m_cs_guid = null;                   
    private RAW             m_csi_guid = null;                  // Actually the "inclusion guid",
    private RAW             m_parent_guid = null;               // guid of the including (parent) standard
    private String          m_iname = null;                     
    private String          m_dname = null;
    private String          m_dname_nlsid = null;
    private String          m_author = null;
    private int             m_version = 1;
    /**
     * Built once in setCSInfo from the iname, " V" and the version: iname CS1 with version 3 gives
     * CS1 V3. Used in log and error text.
     */
    private String          m_qualifiedStandardName = null;
    private String          m_cqs_package = null;      
    private String          m_target_type = null;
    /**
     * The cqs_valid flag as loaded. compile skips standards where it is true unless forced, and
     * nothing here updates it after compiling.
     */
    private boolean         m_cs_compiled = false;      
    /**
     * True exactly when an inclusion guid was given, so false for the root.
     */
    private boolean         m_included_cs = false;      
    private int             m_lifecycle   = -1;
    private boolean         m_issystem    = false;    
    private ArrayList<CSParameter>   m_params = null;                  
                    
    public CSInfo( RAW       cs_guid, 
                   String    iname, 
                   String    dname, 
                   String    dname_nlsid, 
                   String    author, 
                   int       version, 
                   String    cqs_package,
                   String    target_type, 
                   boolean   cs_compiled,
                   int       lifecycle,
                   boolean   issystem,
                   ArrayList<CSParameter> params)
    {
      setCSInfo(cs_guid, null, null, iname, dname, dname_nlsid, author, version, cqs_package, 
                target_type, cs_compiled, lifecycle, issystem, params);
    }    
    public CSInfo( RAW       cs_guid, 
                   RAW       csi_guid,           // Only valid for non-root standards
                   RAW       parent_guid,        // Only valid for non-root standards
                   String    iname, 
                   String    dname, 
                   String    dname_nlsid, 
                   String    author, 
                   int       version, 
                   String    cqs_package,
                   String    target_type, 
                   boolean   cs_compiled,
                   int       lifecycle,
                   boolean   issystem,                   
                   ArrayList<CSParameter> params)
    {
      setCSInfo(cs_guid, csi_guid, parent_guid, iname, dname, dname_nlsid, author, version, cqs_package, 
                target_type, cs_compiled, lifecycle, issystem, params);
    }
    private void setCSInfo(RAW       cs_guid,
                           RAW       csi_guid,           // Only valid for non-root standards
                           RAW       parent_guid,        // Only valid for non-root standards
                           String    iname, 
                           String    dname, 
                           String    dname_nlsid, 
                           String    author, 
                           int       version, 
                           String    cqs_package,
                           String    target_type, 
                           boolean   cs_compiled,
                           int       lifecycle,
                           boolean   issystem,
                           ArrayList<CSParameter> params
                          )
    {
      m_cs_guid = cs_guid;
      m_csi_guid = csi_guid;  
      m_parent_guid = parent_guid;
      m_iname = iname;
      m_dname = dname; 
      m_dname_nlsid = dname_nlsid;
      m_author = author;
      m_version = version;
      m_cqs_package = cqs_package;
      m_target_type = target_type;
      m_cs_compiled = cs_compiled;
      m_lifecycle   = lifecycle;
      m_issystem    = issystem;
      m_params = params;
      // A null iname makes the StringBuilder constructor throw NullPointerException, so every
      // CSInfo needs an internal name.
      m_qualifiedStandardName = new StringBuilder(m_iname).append(" V").append(m_version).append("").toString(); 
      if (m_csi_guid == null)
      {
        m_included_cs = false;
      }
      else
      {
        m_included_cs = true;
      }
    }        
    public final RAW getCSGuid()
    {
      return m_cs_guid;
    }
    public final RAW getCSInclusionGuid()
    {
      return m_csi_guid;
    }
    public final RAW getParentGuid()
    {
      return m_parent_guid;
    }
    public final String getCSIName()
    {
      return m_iname;
    }
    public final String getCSDName()
    {
      return m_dname;
    }
    public final String getCSDNameNlsid()
    {
      return m_dname_nlsid;
    }
    public final String getCSAuthor()
    {
      return m_author;
    }
    public final int getCSVersion()
    {
      return m_version;
    }
    public final String getQualifiedStandardName()
    {
      return m_qualifiedStandardName;
    }
    public final String getCQSPackageName()
    {
      return m_cqs_package;
    }
    public final String getCSTargetType()
    {
      return m_target_type;
    }
    public final boolean getCSCompiled()
    {
      return m_cs_compiled;
    }
    public final boolean isIncludedCS()
    {
      return m_included_cs;
    }    
    public final int getLifecycle()
    {
      return m_lifecycle;
    }
    public final boolean isSystem()
    {
      return m_issystem;
    }
    public final ArrayList<CSParameter> getCSParameters()
    {
      return m_params;
    }
    /**
     * Called when compileStandard draws a sequence value. The name then stays for the rest of this
     * instance's life, so later compiles reuse it.
     */
    public final void setCQSPackageName(String cqs_package)
    {
      m_cqs_package = cqs_package;
    }
    /**
     * Ensures a list exists before addCSParameter, which adds to m_params without a null check.
     */
    public final void clearCSParameters()
    {
      if (m_params == null)
      {
        m_params = new ArrayList<CSParameter>();
      }
      else
      {
        m_params.clear();
      }
    }
    public final void addCSParameter(String iname, int type, String value)
    {
      // No guid is attached, but the NUMBER value check of the CSParameter constructor still
      // applies.
      CSParameter p = new CSParameter(null, iname, type, value);
      m_params.add(p);
    }
  }
  

  /**
   *  Rule iname + dname
   */
  private class RuleID
  {
    private RAW m_rule_guid = null;
    private String m_iname = null;
    private String m_dname = null;
    private String m_dname_nlsid = null;

    public RuleID(RAW rule_guid, String iname, String dname, String dname_nlsid)
    {
      m_rule_guid = rule_guid;
      m_iname = iname;
      m_dname = dname;
      m_dname_nlsid = dname_nlsid;
    }
    public RAW getGuid()
    {
      return m_rule_guid;
    }
    public String getIName()
    {
      return m_iname;
    }
    public String getDName()
    {
      return m_dname;
    }
    public String getDNameNlsid()
    {
      return m_dname_nlsid;
    }
  }
}
