/*
 * Reads compliance standard errors from the mgmt_cs_error table and turns them into localized
 * error collections, console warning text and table rows. The two loaders, getEvaluationErrors and
 * getValidationErrors, run a query and localize each row's message through getLocalizedMessage.
 * Each row's stored parameters are split on PARAM_DELIMITER first, and the raw stored message is
 * the fallback. Display names are then formatted per object type with keys from the CSApiMsg
 * bundle. getErrorList and displayCompileWarnings work on a CSErrorCollection already in memory.
 * The remaining lookups return single rows of rule, query and target data, keeping the last row
 * read.
 */
package oracle.sysman.eml.ecm.compliance.util;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.RAW;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.ecm.compliance.api.CSApiMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Compliance Standard Error manipulation and display class.
 */
public class CSErrorUtil

{
  /**
   * Receives every SQLException caught by the query methods, which log it here instead of passing
   * it to the caller.
   */
  private static final Logger s_log = Logger.getLogger(CSErrorUtil.class);

  public static final int FALSE = 0;

  public static final int TRUE = 1;

  /**
   * Joins and splits error parameters in the two getErrorParams overloads; StringTokenizer treats
   * it as a set of single '&' characters when splitting.
   */
  public static final String PARAM_DELIMITER = "&&&";

  public static final int STORE_ERRORS_NONE = 0;

  public static final int STORE_ERRORS_HIDDEN = 1;

  public static final int STORE_ERRORS_FOR_ERROR_PG = 2;

  /**
   * Error type codes compared with the error_type column; COMPILATION_ERROR is concatenated into
   * the validation query as a literal.
   */
  public static final int UNKNOWN_ERROR = 0;

  public static final int IMPORT_ERROR = 1;

  public static final int COMPILATION_ERROR = 2;

  public static final int EVALUATION_ERROR = 3;

  public static final int EVALUATION_JOB_ERROR = 4;

  /**
   * Object type codes that each switch compares with the object_type column; the literals 3 and 1
   * in the getQueryId query equal RULE_OBJECT and REUSABLE_QRY_OBJECT.
   */
  public static final int UNKNOWN_OBJECT = 0;

  public static final int REUSABLE_QRY_OBJECT = 1;

  public static final int RULE_FOLDER_OBJECT = 2;

  public static final int RULE_OBJECT = 3;

  public static final int PARAMETER_OBJECT = 4;

  public static final int ICS_STANDARD_OBJECT = 5;

  public static final int EVAL_JOB_OBJECT = 6;

  public static final int ICS_OVERIDE_PARAM_OBJECT = 7;

  public static final int STANDARD_OBJECT = 8;

  /**
   * Binds the root standard GUID as a hex string converted by HEXTORAW, and keeps only compilation
   * errors for that standard.
   */
  private final static String m_getValidationErrors = "SELECT e.error_type, " + "e.error_message, "
      + "e.error_message_nlsid, " + "e.error_message_resource, " + "e.error_params, "
      + "e.object_type, " + "e.object_dname, " + "e.object_dname_nlsid, " + "e.ics_version "
      + "FROM mgmt_cs_error e " + "WHERE e.root_cs_guid = HEXTORAW(?) " + "AND e.error_type = "
      + COMPILATION_ERROR;

  /**
   * The (+) outer join keeps errors that have no target, leaving target_name, target_type and
   * timezone_region null; only rows flagged for the error page are read, either without a root
   * standard or with one whose config standard has usage_type 1.
   */
  private final static String m_getEvaluationErrors = "SELECT e.root_cs_dname as rcs_dname, "
      + "e.root_cs_dname_nlsid as rcs_dname_nlsid, " + "e.root_cs_version as rcs_version, "
      + "e.object_type, " + "e.object_dname, " + "e.object_dname_nlsid, " + "e.ics_version, "
      + "e.error_type, " + "e.error_message, " + "e.error_message_nlsid, "
      + "e.error_message_resource, " + "e.error_params, " + "e.error_date, "
      + "t.target_name, " + "t.target_type, " + "t.timezone_region "
			+ "FROM mgmt_cs_error e, mgmt_targets t WHERE e.root_target_guid = t.target_guid(+) "
      + "AND e.show_on_error_page = 1 "
      + "and (e.ROOT_CS_GUID is null or e.ROOT_CS_GUID in (select cs_guid from mgmt_cs_config_standard where usage_type = 1))";

  /**
   * Flattens a collection into one 20-column row per error in the order stored; a null collection
   * gives an empty array, not null.
   */
  public static Object[][] getErrorList(CSErrorCollection errColl)
  {
    if (errColl == null)
    {
      return new Object[0][0];
    }

    ArrayList errors = errColl.getErrorCollection();
    int size = errors.size();
    Object errorList[][] = new Object[size][20];

    for (int i = 0; i < size; i++)
    {
      // Get the next error
      CSErrorInfo err = (CSErrorInfo)errors.get(i);

      // Populate the row with all of the info about the next error
      errorList[i][0] = err.getRootCSGuid();
      errorList[i][1] = err.getRootCSIName();
      errorList[i][2] = err.getRootCSDName();
      errorList[i][3] = err.getRootCSVersion();
      // Primitive int fields are boxed so they fit the Object row.
      errorList[i][4] = new Integer(err.getObjectType());
      errorList[i][5] = err.getObjectGuid();
      errorList[i][6] = err.getObjectIName();
      errorList[i][7] = err.getObjectDName();
      errorList[i][8] = new Integer(err.getIcsVersion());
      errorList[i][9] = err.getRootTargetGuid();
      errorList[i][10] = err.getTargetGuid();
      errorList[i][11] = new Integer(err.getErrorType());
      // Messages over 4000 characters are cut so the cell holds at most 4000; a shorter message
      // passes through unchanged.
      errorList[i][12] = getTruncErrorMessage(err.getErrorMessage());
      errorList[i][13] = err.getErrorMessageNlsid();
      errorList[i][14] = err.getErrorMessageResource();
      // Resolves to the Object[] overload, so the parameters are stored joined as one string, e.g.
      // {"R1", 5} becomes "R1&&&5".
      errorList[i][15] = getErrorParams(err.getErrorParams());
      errorList[i][16] = err.getErrorParamsResource();
      errorList[i][17] = new Integer(err.getShowOnErrorPage());
      errorList[i][18] = err.getRootCSDNameNlsid();
      errorList[i][19] = err.getObjectDNameNlsid();
    }

    return errorList;
  } /* getErrorList */

  /**
   * Builds one line per error, then prints everything with a single call; with a null stream it
   * returns before touching errColl, which must otherwise be non-null.
   */
  public static void displayCompileWarnings(CSErrorCollection errColl, PrintStream out,
      Locale locale)

  {
    // Must supply an output stream
    if (out == null)
    {
      return;
    }

    // Get reference to the compliance api message resource bundle
    ResourceBundle rb = ResourceBundle.getBundle(CSApiMsg.class.getName(), locale);

    // Use string builder to print the warnings
    StringBuilder message = new StringBuilder();

    // Get the error collection
    ArrayList errors = errColl.getErrorCollection();
    int size = errors.size();

    // Process each error
    for (int i = 0; i < size; i++)
    {
      // Get the next error
      CSErrorInfo err = (CSErrorInfo)errors.get(i);

      Object args[] = null;

      String object_name = null;

      // A null result, which getLocalizedMessage gives when the resource or nlsid is missing,
      // falls back to the raw stored message.
      String msg = getLocalizedMessage(err.getErrorMessageResource(), locale, err
          .getErrorMessageNlsid(), err.getErrorParams());
      if (msg == null)
      {
        msg = err.getErrorMessage();
      }

      // Check the object type to get the proper message format
      switch (err.getObjectType())
      {
        // Reusable Query object type
        case REUSABLE_QRY_OBJECT:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_REUSABLE_QRY"), args));
          break;
        // Rule folder object type
        case RULE_FOLDER_OBJECT:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_RULE_FOLDER"), args));
          break;
        // Rule object type
        case RULE_OBJECT:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_RULE"), args));
          break;
        // Parameter object type
        case PARAMETER_OBJECT:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_PARAMETER"), args));
          break;
        // Included Standard object type
        case ICS_STANDARD_OBJECT:
          // Included standards show their own name and ICS version, while STANDARD_OBJECT below
          // uses the root standard's name and version with the same bundle key.
          args = new Object[] { err.getObjectIName(), err.getIcsVersion(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_STANDARD"), args));
          break;
        case ICS_OVERIDE_PARAM_OBJECT:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_OVERIDE_PARAMETER"), args));
          break;
        // Standard object type
        case STANDARD_OBJECT:
          args = new Object[] { err.getRootCSIName(), err.getRootCSVersion(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_STANDARD"), args));
          break;
        // Any code not listed, including UNKNOWN_OBJECT and EVAL_JOB_OBJECT, uses the generic key
        // with the object's internal name.
        default:
          args = new Object[] { err.getObjectIName(), msg };
          message.append(MessageFormat.format(rb.getString("ERR_TYPE_UNKNOWN"), args));
      } // end switch
      message.append("\n");
    } // end FOR

    // Print each error on the provided PrintStream
    out.print(message.toString());

  } /* displayCompileWarnings */

  /**
   * Returns msgID unchanged when either the bundle name or msgID is null, so a null msgID yields
   * null and callers fall back to the raw message.
   */
  public static String getLocalizedMessage(String resourceBundle, Locale locale, String msgID,
      Object args[])

  {
    if (resourceBundle == null || msgID == null)
      return msgID;

    String msg = msgID;
    // getBundle throws MissingResourceException rather than returning null when the bundle cannot
    // be found, as does getString below for a missing key.
    ResourceBundle rb = ResourceBundle.getBundle(resourceBundle, locale);

    if (rb != null)
    {
      msg = rb.getString(msgID);

      // Only non-empty args trigger formatting, e.g. pattern "Rule {0} failed" with {"R1"} gives
      // "Rule R1 failed"; with no args the pattern is returned as stored, quotes and braces
      // included.
      if (args != null && args.length > 0 && msg != null)
      {
        // Format message by handling tokens
        MessageFormat lmsg = new MessageFormat(msg);
        // format the message
        msg = lmsg.format(args);
      }
    }
    return msg;
  } /* getLocalizedMessage */

  /**
   * Returns a collection even when the query fails, since SQL errors are logged and the rows read
   * before the failure are kept.
   */
  public static CSErrorCollection getEvaluationErrors(Connection conn, Locale locale)
      throws SQLException
  {
    String ics_dname;
    String error_msg;
    String error_name;
    String error_type_str;
    String error_params;

    String error_message_rb;
    String error_nlsid;
    Object args[];

    String trgTimezone;
    Timestamp errorDate;
    String formattedErrorDate;

    String rcs_dname;
    String rcs_dname_nlsid;
    int rcs_version;
    String object_dname;
    String object_dname_nlsid;
    int object_type;

    // Get reference to the compliance api message resource bundle
    ResourceBundle compliance_rb = ResourceBundle.getBundle(CSApiMsg.class.getName(), locale);

    PreparedStatement stmt = null;
    OracleResultSet result = null;
    CSErrorCollection errcoll = null;

    try
    {
      // get Evaluation errors
      errcoll = new CSErrorCollection();
      stmt = conn.prepareStatement(m_getEvaluationErrors);

      result = (OracleResultSet)stmt.executeQuery();
      while (result.next())
      {
        rcs_dname = result.getString("rcs_dname");
        rcs_dname_nlsid = result.getString("rcs_dname_nlsid");
        rcs_version = result.getInt("rcs_version");
        // The root standard name is formatted once per row because every switch branch except
        // EVAL_JOB_OBJECT puts it into the error name.
        rcs_dname = ComplianceUtil.getFormattedStandardName(rcs_dname, rcs_dname_nlsid, rcs_version, locale);

        object_dname = result.getString("object_dname");
        object_dname_nlsid = result.getString("object_dname_nlsid");
        // The object display name is localized through its nlsid before any branch uses it.
        object_dname = ComplianceUtil.getProxyBundleString(object_dname, object_dname_nlsid, locale);
        
        object_type = result.getInt("object_type");

        error_message_rb = result.getString("error_message_resource");
        error_nlsid = result.getString("error_message_nlsid");
        error_params = result.getString("error_params");

        // Stored parameters are split on '&' before formatting, so "a&&&b" gives {"a","b"}, a
        // string with no tokens gives null and a message without placeholders is returned as
        // stored.
        error_msg = getLocalizedMessage(error_message_rb, locale, error_nlsid,
            getErrorParams(error_params));
        if (error_msg == null)
        {
          error_msg = result.getString("error_message");
        }

        errorDate = result.getTimestamp("error_date");
        trgTimezone = result.getString("timezone_region");
        // Convert the GMT error date to the target's time zone
        formattedErrorDate = NLSUtil.getFormattedDateWithTZ(locale, NLSUtil.getConvertedTimestamp(
            errorDate, "GMT", TimeZone.getDefault().getID()), trgTimezone);

        error_name = null;
        // The type string stays a single space for every evaluation error; only the validation
        // path fills in an object type label.
        error_type_str = " ";
        args = null;

        switch (object_type)
        {
        // Reusable Query object type
          case REUSABLE_QRY_OBJECT:
            args = new Object[] { rcs_dname, object_dname };
            error_name = MessageFormat.format(compliance_rb.getString("EVALERR_TYPE_REUSABLE_QRY"),
                args);
            break;
          // Rule folder object type
          case RULE_FOLDER_OBJECT:
            args = new Object[] { rcs_dname, object_dname };
            error_name = MessageFormat.format(compliance_rb
                .getString("EVALERR_TYPE_RULE_FOLDER"), args);
            break;
          // Rule object type
          case RULE_OBJECT:
            args = new Object[] { rcs_dname, object_dname };
            error_name = MessageFormat.format(compliance_rb.getString("EVALERR_TYPE_RULE"), args);
            break;
          // Parameter object type
          case PARAMETER_OBJECT:
            args = new Object[] { rcs_dname, object_dname };
            error_name = MessageFormat
                .format(compliance_rb.getString("EVALERR_TYPE_PARAMETER"), args);
            break;
          // Included Standard object type
          case ICS_STANDARD_OBJECT:
            // ICS rows rebuild the name from the object's display name and ics_version; this uses
            // the display name already localized above together with the original nlsid.
            ics_dname = ComplianceUtil.getFormattedStandardName(object_dname, object_dname_nlsid,
                result.getInt("ics_version"), locale);
            args = new Object[] { rcs_dname, ics_dname };
            error_name = MessageFormat.format(compliance_rb.getString("EVALERR_TYPE_ICS"), args);
            break;
          // Evaluation (internal) Job object type
          case EVAL_JOB_OBJECT:
            args = new Object[] { object_dname };
            error_name = MessageFormat
                .format(compliance_rb.getString("EVALERR_TYPE_EVAL_JOB"), args);
            break;
          // All other object types: Root Standard, Standard target list, unknown
          default:
            args = new Object[] { rcs_dname };
            error_name = MessageFormat.format(compliance_rb.getString("EVALERR_TYPE_STANDARD"),
                args);
            break;
        }

        // Generate the Evaluation Error object
        CSErrorInfo err = new CSErrorInfo(error_name, error_type_str, error_msg,
            formattedErrorDate, result.getString("target_name"), result.getString("target_type"));

        errcoll.addErrorInfo(err);
      } /* WHILE */

    }
    catch (SQLException e)
    {
      s_log.severe("CSErrorUtil.getEvaluationErrors - " + "SQLException " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return errcoll;
  } /* getEvaluationErrors */

  /**
   * Same loop shape as getEvaluationErrors, but limited to one root standard's compilation errors,
   * and errors map to a name and a localized object type label with no date or target.
   */
  public static CSErrorCollection getValidationErrors(Connection conn, Locale locale,
      String root_cs_guid) throws SQLException
  {
    String error_msg;
    String error_params;
    String error_message_rb;
    String error_nlsid;
    String object_type_str;
    String object_dname;
    String object_dname_nlsid;
    int object_type;
    int ics_version;

    // Get reference to the compliance api message resource bundle
    ResourceBundle compliance_rb = ResourceBundle.getBundle(CSApiMsg.class.getName(), locale);

    PreparedStatement stmt = null;
    OracleResultSet result = null;
    CSErrorCollection errcoll = null;

    try
    {
      // get Validation errors
      errcoll = new CSErrorCollection();
      stmt = conn.prepareStatement(m_getValidationErrors);
      stmt.setString(1, root_cs_guid);

      result = (OracleResultSet)stmt.executeQuery();
      while (result.next())
      {
        error_message_rb = result.getString("error_message_resource");
        error_nlsid = result.getString("error_message_nlsid");
        error_params = result.getString("error_params");

        // Localization and fallback follow the same rules as the evaluation path: parameters split
        // on '&', raw message used when the result is null.
        error_msg = getLocalizedMessage(error_message_rb, locale, error_nlsid,
            getErrorParams(error_params));
        if (error_msg == null)
        {
          error_msg = result.getString("error_message");
        }

        object_dname = result.getString("object_dname");
        object_dname_nlsid = result.getString("object_dname_nlsid");
        object_dname = ComplianceUtil.getProxyBundleString(object_dname, object_dname_nlsid, locale);
        
        object_type = result.getInt("object_type");
        // Unknown codes keep this single-space label and the localized display name.
        object_type_str = " ";

        switch (object_type)
        {
        // Reusable Query object type
          case REUSABLE_QRY_OBJECT:
            object_type_str = compliance_rb.getString("OBJECT_TYPE_REUSABLE_QRY");
            break;
          // Rule or Rule folder object type
          case RULE_FOLDER_OBJECT:
          case RULE_OBJECT:
            object_dname = ComplianceUtil.getProxyBundleString(object_dname, object_dname_nlsid, locale);

            if (object_type == RULE_FOLDER_OBJECT)
              object_type_str = compliance_rb.getString("OBJECT_TYPE_RULE_FOLDER");
            else
              object_type_str = compliance_rb.getString("OBJECT_TYPE_RULE");
            break;
          // Parameter object type
          case PARAMETER_OBJECT:
            object_type_str = compliance_rb.getString("OBJECT_TYPE_PARAMETER");
            break;
          // Included Standard object type
          case ICS_STANDARD_OBJECT:
            // Both ICS and root standard rows append the version from ics_version to the display
            // name through getFormattedStandardName.
            ics_version = result.getInt("ics_version");
            object_dname = ComplianceUtil.getFormattedStandardName(object_dname, object_dname_nlsid, ics_version, locale);
            object_type_str = compliance_rb.getString("OBJECT_TYPE_STANDARD");
            break;
          // Evaluation (internal) Job object type
          case EVAL_JOB_OBJECT:
            object_type_str = compliance_rb.getString("OBJECT_TYPE_EVAL_JOB");
            break;
          case ICS_OVERIDE_PARAM_OBJECT:
            object_type_str = compliance_rb.getString("OBJECT_TYPE_OVERIDE_PARAMETER");
            break;
          // Standard object type
          case STANDARD_OBJECT:
            ics_version = result.getInt("ics_version");
            object_dname = ComplianceUtil.getFormattedStandardName(object_dname, object_dname_nlsid, ics_version, locale);

            object_type_str = compliance_rb.getString("OBJECT_TYPE_STANDARD");
            break;
          default:
            break;
        }

        // Generate the Validation Error object
        CSErrorInfo err = new CSErrorInfo(object_dname, object_type_str, error_msg);

        errcoll.addErrorInfo(err);
      } // end WHILE
    }
    catch (SQLException e)
    {
      s_log.severe("CSErrorUtil.getValidationErrors - " + "SQLException " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return errcoll;
  } /* getValidationErrors */

  
  /**
   * Looks up a name first among rules and then among reusable queries of one standard, returning
   * {guid, display name, name nlsid, type code} or null when nothing matches or the query fails.
   */
  public static Object[] getQueryId(Connection conn, String query_iname, RAW cs_guid)
  {
    OraclePreparedStatement stmt = null;
    OracleResultSet result = null;
    Object objQueryInfo[] = null;
    try
    {
      stmt = (OraclePreparedStatement)conn
          .prepareStatement("SELECT rule_guid as query_id, "
              + "rule_dname as query_dname, rule_dname_nlsid as query_dname_nslid, 3 as query_type "
              + "FROM mgmt_cs_rule " + "WHERE rule_iname = ? and cs_guid = ? "
              + "UNION ALL SELECT reusable_query_guid as query_id, "
              + "reusable_query_iname as query_dname, null as query_dname_nlsid, 1 as query_type "
              + "FROM mgmt_cs_reusable_query "
              + "WHERE reusable_query_iname = ? and cs_guid = ?");

      // Each UNION ALL branch has its own pair of placeholders, so the name and GUID are bound
      // twice in the same order.
      stmt.setString(1, query_iname);
      stmt.setRAW(2, cs_guid);
      stmt.setString(3, query_iname);
      stmt.setRAW(4, cs_guid);

      result = (OracleResultSet)stmt.executeQuery();
      // Each row replaces the array, so if the name exists as both a rule and a reusable query the
      // last row returned wins.
      while (result.next())
      {
        objQueryInfo = new Object[4];

        objQueryInfo[0] = result.getRAW(1);

        objQueryInfo[1] = result.getString(2);

        objQueryInfo[2] = result.getString(3);

        objQueryInfo[3] = new Integer(result.getInt(4));
      }
    }
    catch (SQLException e)
    {
      s_log.severe("CSErrorUtil.getQueryId - " + "SQLException " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return objQueryInfo;
  } /* getQueryId */

  /**
   * Returns {target_name, target_type} for the GUID, or null when no row matches or the query
   * fails.
   */
  public static Object[] getTargetInfo(Connection conn, RAW target_guid)
  {
    OraclePreparedStatement stmt = null;
    OracleResultSet result = null;
    Object targetInfo[] = null;
    try
    {
      stmt = (OraclePreparedStatement)conn
          .prepareStatement("SELECT target_name, target_type FROM mgmt_targets "
              + "WHERE target_guid = ?");
      stmt.setRAW(1, target_guid);
      result = (OracleResultSet)stmt.executeQuery();

      while (result.next())
      {
        targetInfo = new Object[2];
        targetInfo[0] = result.getString("target_name");
        targetInfo[1] = result.getString("target_type");

      }
    }
    catch (SQLException e)
    {
      s_log.severe("CSErrorUtil.getTargetInfo - " + "SQLException " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return targetInfo;
  } /* getTargetInfo */

  /**
   * Finds the root target recorded for a target within one rqs_guid; the last row read wins, and
   * null means no match or a logged failure.
   */
  public static RAW getRootTargetGuid(Connection conn, RAW rqsGuid, RAW target_guid)
  {
    OraclePreparedStatement stmt = null;
    RAW root_target_guid = null;
    OracleResultSet result = null;
    try
    {
      stmt = (OraclePreparedStatement)conn
          .prepareStatement("SELECT root_target_guid from mgmt_cs_eval_target  "
              + "WHERE rqs_guid=?" + " and target_guid= ?");
      stmt.setRAW(1, rqsGuid);
      stmt.setRAW(2, target_guid);
      result = (OracleResultSet)stmt.executeQuery();

      while (result.next())
      {

        root_target_guid = result.getRAW("root_target_guid");

      }
    }
    catch (SQLException e)
    {
      s_log.severe("CSErrorUtil.getRootTargetGuid - SQLException " + e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, result);
    }
    return root_target_guid;
  } /* getRootTargetGuid */

  /**
   * Joins the parameters into a single string separated by PARAM_DELIMITER.
   */
  private static String getErrorParams(Object args[])
  {
    // A null array gives null; an empty array gives an empty string because the first append is
    // skipped.
    if (args != null)
    {
      StringBuffer buff = new StringBuffer();
      int size = args.length;
      if (size > 0)
      {
        buff.append(args[0].toString());
      }

      // Elements after the first go through append(Object), so a null element is written as the
      // text "null".
      for (int i = 1; i < size; i++)
      {
        buff.append(PARAM_DELIMITER);
        buff.append(args[i]);
      }

      return buff.toString();
    }
    return null;
  } /* getErrorParams */

  /**
   * Splits a delimited parameter string back into its parameters.
   */
  private static Object[] getErrorParams(String args)
  {
    String errorparams[] = null;
    if (args != null)
    {
      StringTokenizer st = new StringTokenizer(args, PARAM_DELIMITER);
      int size = st.countTokens();
      // Zero tokens, as for an empty or all-'&' string, return null rather than an empty array,
      // which makes getLocalizedMessage skip formatting.
      if (size > 0)
      {
        errorparams = new String[size];
        int i = 0;
        while (st.hasMoreTokens())
        {
          errorparams[i] = st.nextToken();
          i++;
        }
      }
    }

    return errorparams;
  } /* getErrorParams */

  private static String getTruncErrorMessage(String msg)
  {
    int errorMessageMaxLen = 4000;

    if ((msg == null))
    {
      return null;
    }
    // Keeps 3997 characters and appends "..." so the total is 4000, e.g. a 4100-character message
    // becomes characters 0 to 3996 plus the dots.
    return msg.length() <= errorMessageMaxLen ? msg : msg.substring(0, errorMessageMaxLen - 3)
        + "...";
  } /* getTruncErrorMessage */
} /* CSErrorUtil */
