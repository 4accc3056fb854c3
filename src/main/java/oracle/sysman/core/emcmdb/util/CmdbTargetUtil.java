/*
 * Finds the model type name, a package and a class, that matches a target type, using one query on
 * the repository tables. Inputs are checked before the statement is prepared. Zero rows or blank
 * columns either throw or fall back to oracle.sysman.configuration.Target, depending on
 * useDefault. Every failure comes out as a CmdbTargetUtilException carrying one of its error
 * codes.
 */
package oracle.sysman.core.emcmdb.util;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class CmdbTargetUtil
{
  protected static Log4jLogger s_log = Log4jLogger.getLogger("CmdbTargetUtil");

  protected static final String DEFAULT_TARGET_PACKAGE = "oracle.sysman.configuration";

  protected static final String DEFAULT_TARGET_CLASS = "Target";

  /**
   * This selects the type whose qualifier emTargetType equals the bound target type.
   */
  protected static final String SQL_FETCH_MAPPING = "SELECT packagename, typename FROM mgmt_model_type WHERE internalname IN  "
    + " (SELECT parentinternalname   "
    + " FROM mgmt_model_qualifier   "
    + " WHERE qualifiername = 'emTargetType'   "
    + " AND qualifiervalue = ? " + ") ";

  private CmdbTargetUtil()
  {
  }

  /**
   * This is strict mode: a missing mapping throws code 4 rather than returning the default.
   */
  public static CmdbTypeName getCmdbClassInfo(Connection argConn, String argTargetType)
    throws CmdbTargetUtilException
  {
    return getCmdbClassInfo(argConn, argTargetType, false);
  }

  public static CmdbTypeName getCmdbClassInfo(Connection argConn, String argTargetType, boolean useDefault)
    throws CmdbTargetUtilException
  {
    CmdbTypeName cmdbInfo = null;

    String cmdbClass = null;
    String cmdbPackage = null;
    OracleResultSet result = null;
    OraclePreparedStatement stmt = null;

    if (null == argConn) {
      throw new CmdbTargetUtilException("Invalid connection", 3);
    }
    // A null or empty target type is rejected with code 2 before any database work happens.
    if ((null == argTargetType) || (0 == argTargetType.length())) {
      throw new CmdbTargetUtilException("Invalid Target Type", 2);
    }
    try {
      stmt = (OraclePreparedStatement)argConn.prepareStatement(SQL_FETCH_MAPPING);

      stmt.clearParameters();
      stmt.setString(1, argTargetType);
      result = (OracleResultSet)stmt.executeQuery();

      if (null != result)
      {
        if (result.next())
        {
          cmdbPackage = result.getString(1);
          cmdbClass = result.getString(2);
        }

        // A second call to next detects more than one match; for example, two rows for one target
        // type give code 6.
        if (result.next()) {
          throw new CmdbTargetUtilException("Found multiple cmdb classes for: " + argTargetType, 6);
        }

      }

      // The fallback applies when the query returned no rows or when either column is null or
      // empty.
      if ((null == result) || (null == cmdbPackage) || (0 == cmdbPackage.length()) || (null == cmdbClass) || (0 == cmdbClass.length()))
      {
        if (!useDefault) {
          throw new CmdbTargetUtilException("Could not find cmdb class or package for: " + argTargetType, 4);
        }

        cmdbPackage = "oracle.sysman.configuration";
        cmdbClass = "Target";
      }

      cmdbInfo = new CmdbTypeName(cmdbPackage, cmdbClass, "CLASS");
    }
    catch (CmdbTargetUtilException cte)
    {
      throw cte;
    }
    catch (SQLException sqe)
    {
      throw new CmdbTargetUtilException("Caught an SQL Exception: error code: " + sqe.getErrorCode() + ", " + sqe.getMessage(), 5);
    }
    catch (Exception e)
    {
      throw new CmdbTargetUtilException("Caught an exception: " + e.getMessage(), 1);
    }
    finally
    {
      // This runs on success and on every exception path, so the statement and result set are
      // closed once in either case.
      JDBCUtil.close(stmt, result);
    }

    return cmdbInfo;
  }
}
