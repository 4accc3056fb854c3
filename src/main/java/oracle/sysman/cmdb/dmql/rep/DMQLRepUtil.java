/*
 * Static helpers for the DMQL repository layer. getSQLMetadata describes the columns of a native
 * SQL query as CmdbClass metadata by running a wrapper that returns no rows. Other helpers map
 * between JDBC type codes, PL/SQL type names, CMDB types and small integer codes, convert CMDB
 * property values into JDBC-bindable objects, and bind them to a prepared statement by code. The
 * rest build temporary object names from a compilation ID and query number, query the data
 * dictionary for package status and errors, and read repository timestamps. The evaluation user
 * and repository user names are cached in static fields that are filled lazily under a class lock.
 */
package oracle.sysman.cmdb.dmql.rep;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Locale;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.NUMBER;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMPTZ;
import oracle.sysman.cmdb.api.CmdbBasicType;
import oracle.sysman.cmdb.api.CmdbBooleanType;
import oracle.sysman.cmdb.api.CmdbBooleanValue;
import oracle.sysman.cmdb.api.CmdbClass;
import oracle.sysman.cmdb.api.CmdbClassProperty;
import oracle.sysman.cmdb.api.CmdbClobType;
import oracle.sysman.cmdb.api.CmdbDateType;
import oracle.sysman.cmdb.api.CmdbDateValue;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.cmdb.api.CmdbNumberType;
import oracle.sysman.cmdb.api.CmdbNumberValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbRawType;
import oracle.sysman.cmdb.api.CmdbRawValue;
import oracle.sysman.cmdb.api.CmdbStringType;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.cmdb.api.CmdbTypeName;
import oracle.sysman.cmdb.api.CmdbTypeWithLengths;
import oracle.sysman.cmdb.dmql.api.QueryDiagnostic;
import oracle.sysman.cmdb.dmql.api.QueryManager;
import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;
import oracle.sysman.cmdb.dmql.compiler.CompiledQuery;
import oracle.sysman.cmdb.dmql.compiler.CompilerUtils;
import oracle.sysman.cmdb.dmql.compiler.DMQLPass1Visitor;
import oracle.sysman.cmdb.rep.CmdbRepositoryModelManager;
import oracle.sysman.cmdb.rep.RepModeledType;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class DMQLRepUtil
{

    /**
     * Logger used by the package, timestamp and user-name helpers below to record a failure before
     * it is rethrown as an EMSystemException.
     */
    @Deprecated
    private static final Log4jLogger s_log = Log4jLogger.getInstance(DMQLRepUtil.class.getName());

    /**
     * Prepended to every message this class writes to s_log, so DMQL API errors can be told apart
     * in the shared log.
     */
    public static final String DMQL_API_LOG_PREFIX = "DMQL API: ";

    /**
     * Null until getSysmanUserName first reads the configured repository user; after that every
     * call returns the cached value.
     */
    private static String s_sysmanUserName = null;
    /**
     * Null until getDmqlEvalUserName first succeeds; the cached value then serves every later
     * call, whatever connection is passed.
     */
    private static String s_evalUserName = null;
    
    
    public static QueryManager createQueryManager(OracleConnection connection)
    {
        // Pure delegation; the returned manager is built around the given connection.
        return DMQLRepUtilAPIs.createQueryManager(connection);
    }

    
    /**
     * Escapes single quotes by doubling them in the incoming string
     *
     * @param in - the incoming string
     * @return - the incoming string with escaped quotes
     */
    public static String escapeQuotes(String in)
    {
        // The pattern "'" has no regex metacharacters, so it matches literally; for example "it's"
        // becomes "it''s". A null input throws NullPointerException.
        return in.replaceAll("'", "''");
    }


    /**
     * Adds specified prefix after each line break in the incoming string,
     * so every line except the first one gets indented
     *
     * @param in - the incoming string
     * @param prefix - the string to insert after each line break
     * @return  new string with proper indentation
     */
    public static String indentAfterFirstLine(String in, String prefix)
    {
        // Only "\n" is matched, so with "\r\n" line ends the prefix lands after the "\n" and the
        // "\r" stays before it. For example, "a\nb" with prefix "  " gives "a\n  b".
        return in.replaceAll("\n", "\n" + prefix);
    }

    /**
     * Fills in CmdbClass object for a given SQL query string
     *
     * @param connection - JDBC connection to the repository
     * @param sql - the SQL query string to describe
     * @return class metadata with one property per result column
     * @throws CompilationRTException
     * @throws QueryDiagnostic
     */
    public static CmdbClass getSQLMetadata(OracleConnection connection, String sql) throws CompilationRTException, QueryDiagnostic
    {
        // The class gets a generated name and fixed placeholder description, NLS and author
        // strings; the loop below adds one property per result column.
        CmdbClass result =
            new CmdbClass(
                     DMQLPass1Visitor.generateTypeName("Query"),
                     "descr",
                     "class nlsId",
                     null,
                     "author",
                     1);

        OraclePreparedStatement stmt = null;
        OracleResultSet rs = null;
        try
        {
            // use FROM clause to make it possible to include subqueries in the SQL query string
            String fromClausedSQL = "select * from (" + sql + ") where 0 = 1";
            stmt = (OraclePreparedStatement)connection.prepareStatement(fromClausedSQL);

            rs = (OracleResultSet)stmt.executeQuery();
            OracleResultSetMetaData md = (OracleResultSetMetaData)rs.getMetaData();

            int numColumns = md.getColumnCount();

            // JDBC column indexes start at 1. The same index i is reported to the user in the
            // diagnostics below.
            for (int i = 1; i <= numColumns; i++)
            {
                CmdbBasicType type = null;
                try
                {
                    type = convertSQLTypeToCmdbType(md.getColumnType(i));
                }
                catch (CompilationRTException e)
                {
                    // convertSQLTypeToCmdbType signals a DATE column by throwing with the exact
                    // message "date". Here that becomes a diagnostic with the column index, type
                    // name, type code and SQL. A CompilationRTException with any other message
                    // propagates unchanged.
                    if ("date".equals(e.getMessage()))
                    {
                        // special case for DATE columns - raise user-friendly error message
                        throw new QueryDiagnostic(
                                "UNSUPPORTED_DATE_COLUMN_TYPE_IN_SQL",
                                new String[] { "" + i, md.getColumnTypeName(i), "" + md.getColumnType(i), sql},
                                null);
                    }
                    // else - re-throw the original exception
                    throw e;
                }
                // A null type means the column's JDBC code fell to the default branch of
                // convertSQLTypeToCmdbType and has no CMDB mapping.
                if (type == null)
                {
                    throw new QueryDiagnostic(
                            "UNSUPPORTED_COLUMN_TYPE_IN_SQL",
                            new String[] { "" + i, md.getColumnTypeName(i), "" + md.getColumnType(i), sql},
                            null);
                }

                String colName = md.getColumnName(i);
                CmdbTypeName colTypeName = type.getTypeName();
                // Each column becomes a property named after the column and typed with the mapped
                // CMDB type name. It has no default value, a display length of "-1" and the flag
                // set to true.
                CmdbClassProperty prop = new CmdbClassProperty(
                                            colName,
                                            "descr",
                                            "nlsId",
                                            null,   // default value
                                            true,
                                            colTypeName,
                                            "-1",   // display length
                                            null);  // odering type - null for default ordering

                try
                {
                    // A CmdbException from addProperty is rewrapped so that callers see a
                    // CompilationRTException naming the column, its type and the SQL.
                    result.addProperty(prop);
                }
                catch (CmdbException e)
                {
                    throw new CompilationRTException(
                            "Failed to add property " + colName + " of type " + colTypeName.toString() + " to resulting class metadata for the following " +
                            "generated SQL statement:[" + sql + "]",
                            e);
                }
            }
        }
        catch (SQLException e)
        {
            // Any SQLException from prepare, execute or a metadata read becomes a BAD_NATIVE_SQL
            // diagnostic that carries the SQL text and the driver message. The original exception
            // is kept as the cause.
            QueryDiagnostic qd = new QueryDiagnostic(
                                "BAD_NATIVE_SQL",
                                new String[] { sql, e.getMessage() },
                                null);
            qd.setCause(e);
            throw qd;
        }
        finally
        {
            // Runs on every exit path, including the diagnostics thrown above, so the statement
            // and result set opened in the try are released.
            JDBCUtil.close(stmt, rs);
        }

        return result;
    }


    /**
     * Returns the predefined CMDB type for a JDBC type code, or null for codes that are not
     * listed, such as BLOB. Only TIMESTAMP WITH TIME ZONE maps to the CMDB date type. Plain DATE
     * throws a CompilationRTException with the marker message "date" that getSQLMetadata checks
     * for.
     */
    private static CmdbBasicType convertSQLTypeToCmdbType(int sqlType) throws CompilationRTException
    {
        CmdbBasicType result = null;

        switch (sqlType)
        {

            // Timestamp with time zone
            case OracleTypes.TIMESTAMPTZ:
                result = CmdbRepositoryModelManager.PreDefinedTypes.DATE;
                break;

            // String
            case Types.CHAR:
            case Types.VARCHAR:
                result = CmdbRepositoryModelManager.PreDefinedTypes.STRING;
                break;

            // Number
            case Types.TINYINT:
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.REAL:
                result = CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
                break;

            // Raw
            case Types.VARBINARY:
            case Types.BINARY:
                result = CmdbRepositoryModelManager.PreDefinedTypes.RAW;
                break;

            // Date
            case Types.DATE:
                // Date is not supported: throw special exception
                // to indicate that this type is not supported.
                throw new CompilationRTException("date");

            // CLOB
            case Types.CLOB:
                result = CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
                break;

            // TBD: BLOB

            default:
                break;
        }

        return result;
    }


    /**
     * Matches an exact, case-sensitive PL/SQL type name, so "varchar2" or "DATE" give null. As on
     * the SQL side, only TIMESTAMP WITH TIME ZONE maps to the CMDB date type.
     */
    static CmdbBasicType supportedPLSQLFuncDataType(String type)
    {
        if ("VARCHAR2".equals(type))
        {
            return CmdbRepositoryModelManager.PreDefinedTypes.STRING;
        }
        if ("NUMBER".equals(type))
        {
            return CmdbRepositoryModelManager.PreDefinedTypes.NUMBER;
        }
        if ("RAW".equals(type))
        {
            return CmdbRepositoryModelManager.PreDefinedTypes.RAW;
        }
        if ("TIMESTAMP WITH TIME ZONE".equals(type))
        {
            return CmdbRepositoryModelManager.PreDefinedTypes.DATE;
        }
        if ("CLOB".equals(type))
        {
            return CmdbRepositoryModelManager.PreDefinedTypes.CLOB;
        }
        return null;
    }


    /**
     * Returns an internal DMQL numeric type representation for a given CMDB basic type
     *
     * @param type
     * @return  DMQL internal type representation as an int value
     * @throws IllegalArgumentException if the given type is not supported
     */
    static int convertCmdbBasicTypeToInternal(CmdbBasicType type)
    {
        // TBD: narrow down number type to byte, short, int, long, etc. to save space in RAW payload?
        if (type instanceof CmdbStringType)
        {
            // These codes follow the numbering that setStatementInputParameters switches on, for
            // example 1 to setString and 8 to setNUMBER.
            return 1;   // string
        }
        if (type instanceof CmdbNumberType)
        {
            return 8;   // number
        }
        if (type instanceof CmdbBooleanType)
        {
            // Booleans share the number code because convertCmdbPropertyValueToInternal turns them
            // into 1 or 0.
            return 8;   // number
        }
        if (type instanceof CmdbRawType)
        {
            return 5;   // raw
        }
        if (type instanceof CmdbDateType)
        {
            return 10;  // date
        }
        if (type instanceof CmdbClobType)
        {
            return 9;   // clob
        }
        // Reached for any CMDB type not tested above. The message includes the type's string form.
        throw new IllegalArgumentException("CMDB: convertCmdbBasicTypeToInternal: invalid type: " + type.toString());
    }


    /**
     * Returns max size for the input type, assuming that for types without fixes max size a default maximum is used
     *
     * @param type
     * @return max size, or 0 if there is none
     */
    static int getMaxSize(CmdbBasicType type)
    {
        // Only string and CLOB types carry a size, and both are cast to CmdbTypeWithLengths. A
        // negative max length means no limit was set and becomes 256. A length at or above
        // Integer.MAX_VALUE, like any other type, returns 0. For example, -1 gives 256 and 4000
        // gives 4000.
        if (type instanceof CmdbStringType || type instanceof CmdbClobType)
        {
            long size = ((CmdbTypeWithLengths)type).getMaxLength();
            if (size < 0)
            {
                size = 256;
            }

            // cast to int is safe because of checked test below
            if (size < Integer.MAX_VALUE)
            {
                return (int)size;
            }
        }
        return 0;
    }

    /**
     * Copies CmdbPropertyValue instance into an object that can be passed to OraclePreparedStatement.setObject()
     *
     * @param value - CmdbPropertyValue to convert
     * @param type - expected data type for the property value
     * @param connection - JDBC connection to the repository
     */
    static Object convertCmdbPropertyValueToInternal(
            CmdbPropertyValue    value,
            CompilerUtils.TopBasicType     type,
            OracleConnection     connection)
        throws CompilationRTException
    {
        // A null value maps to null, which setStatementInputParameters binds as SQL NULL for most
        // codes.
        if (value == null)
        {
            return null;
        }

        // The value is cast according to the declared basic type, so a value of another class
        // throws ClassCastException. Any TopBasicType constant without a case below throws
        // IllegalArgumentException.
        switch (type)
        {
            case STRING:
                return ((CmdbStringValue)value).getValue();
            case NUMBER:
                return ((CmdbNumberValue)value).getValue();
            case BOOLEAN:
                // db has no boolean type -> use a number instead
                return (((CmdbBooleanValue)value).getValue() ? 1 : 0);
            case RAW:
                byte[] bytes = ((CmdbRawValue)value).getValue();
                // A null byte array stays null rather than becoming an empty RAW.
                return (bytes == null ? null : new RAW(bytes));
            case DATE:
                try
                {
                    // The conversion needs the connection. Its SQLException is rewrapped with the
                    // value's string form in the message.
                    return RepModeledType.calendarToTimestamp(((CmdbDateValue)value).getValue(), connection);
                }
                catch (SQLException e)
                {
                    String valueStr = (value == null ? "empty" : ((CmdbDateValue)value).toString());
                    throw new CompilationRTException("Failed to convert calendar value [" + valueStr + "] to repository timestamp: ", e);
                }
            default:
                throw new IllegalArgumentException("CMDB: convertCmdbPropertyValueToInternal: invalid basic type: " + type);
        }
    }


    /**
     * Set all the input patameters in the given JDBC statement
     *
     * @param stmt
     * @param paramTypes - internal DMQL type codes of the arguments
     * @param paramPositions
     * @param params
     * @throws SQLException
     */
    static void setStatementInputParameters(OraclePreparedStatement stmt, int[] paramTypes, int[] paramPositions, Object[] params, String[] arrayTypeNames)
        throws SQLException
    {
        // If any of the statement or the three arrays is null, nothing is bound and no error is
        // raised. paramTypes, paramPositions and arrayTypeNames are indexed by the same i as
        // params, so they must be at least params.length long.
        if (paramTypes != null && paramPositions != null && params != null && stmt != null)
        {
            int numberOfParams = params.length;
            for (int i=0; i<numberOfParams; i++)
            {
                // Each code expects a matching Java class in params[i]: Integer for 2, Long for 3,
                // RAW for 5, TIMESTAMPTZ for 10, ARRAY for 7 and any Number for 8. Otherwise the
                // cast throws ClassCastException.
                switch (paramTypes[i])
                {
                case 1 : // string
                    // Strings are passed straight to setString, including null, with no separate
                    // setNull call.
                    stmt.setString(paramPositions[i], (String)params[i]);
                    break;
                case 2 : // integer
                    if (params[i] != null)
                    {
                        stmt.setInt(paramPositions[i], (Integer)params[i]);
                    }
                    else
                    {
                        // Null for each code is bound with setNull and a SQL type, so that the
                        // driver still knows the parameter's type.
                        stmt.setNull(paramPositions[i], Types.INTEGER);
                    }
                    break;
                case 3 : // long
                    if (params[i] != null)
                    {
                        stmt.setLong(paramPositions[i], (Long)params[i]);
                    }
                    else
                    {
                        stmt.setNull(paramPositions[i], Types.NUMERIC);
                    }
                    break;
                case 5 : // raw
                    if (params[i] != null)
                    {
                        stmt.setRAW(paramPositions[i], (RAW)params[i]);
                    }
                    else
                    {
                        stmt.setNull(paramPositions[i], Types.BINARY);
                    }
                    break;
                case 10: // date
                    if (params[i] != null)
                    {
                        stmt.setTIMESTAMPTZ(paramPositions[i], (TIMESTAMPTZ)params[i]);
                    }
                    else
                    {
                        stmt.setNull(paramPositions[i], OracleTypes.TIMESTAMPTZ);
                    }
                    break;
                case 7: // array
                    if (params[i] != null)
                    {
                        stmt.setArray(paramPositions[i], (ARRAY)params[i]);
                    }
                    else
                    {
                        // A null collection needs its SQL type name, taken from arrayTypeNames at
                        // the same index. This is the only place that array is read.
                        stmt.setNull(paramPositions[i], Types.ARRAY, arrayTypeNames[i]);
                    }
                    break;
                case 8: // number
                    if (params[i] != null)
                    {
                        // Any Number is wrapped in an oracle NUMBER, including the Integer 1 or 0
                        // that booleans are converted to.
                        stmt.setNUMBER(paramPositions[i], new NUMBER((Number)params[i]));
                    }
                    else
                    {
                        stmt.setNull(paramPositions[i], Types.NUMERIC);
                    }
                    break;
                // Codes without a case bind nothing, so that placeholder is left unset.
                default :
                    break;
                }
            }
        }
    }


    /**
     * The CompiledQuery overloads take the query number from q, and a null q turns into -2, which
     * getObjectName rejects.
     */
    public static String getObjectTypeName(CompiledQuery q, String compilationId)
    {
        return getObjectName(q, compilationId, 1);
    }


    public static String getTableTypeName(CompiledQuery q, String compilationId)
    {
        return getObjectName(q, compilationId, 2);
    }


    public static String getTempResultsVariableName(CompiledQuery q, String compilationId)
    {
        return getObjectName(q, compilationId, 3);
    }


    public static String getObjectTypeName(int queryNumber, String compilationId)
    {
        return getObjectName(queryNumber, compilationId, 1);
    }


    public static String getTableTypeName(int queryNumber, String compilationId)
    {
        return getObjectName(queryNumber, compilationId, 2);
    }


    public static String getTempResultsVariableName(int queryNumber, String compilationId)
    {
        return getObjectName(queryNumber, compilationId, 3);
    }


    private static String getObjectName(CompiledQuery q, String compilationId, int kind)
    {
        // -2 is negative, so a null query always reaches the IllegalArgumentException branch.
        return getObjectName((q == null ? -2 : q.getQueryNumber()), compilationId, kind);
    }


    // kind: 1 - object type, 2 - table type, 3 - temporary results variable
    private static String getObjectName(int qNum, String compilationId, int kind)
    {
        // With compilation ID "ABC" and query 3, the names are DMQL_TMP_O_ABC_3, DMQL_TMP_T_ABC_3
        // and l_tempResults_3. The variable name ignores the compilation ID. A kind outside 1 to 3
        // throws in either branch, and the second branch's message then shows the kind as null.
        if (compilationId != null &&
                qNum >= 0)
        {
            switch (kind)
            {
            case 1:
                return "DMQL_TMP_O_" + compilationId + "_" + qNum;
            case 2:
                return "DMQL_TMP_T_" + compilationId + "_" + qNum;
            case 3:
                return "l_tempResults_" + qNum;
            default:
                throw new IllegalArgumentException("DMQLRepUtil: getObjectName: unknown parameter kind: " + kind);
            }
        }
        else
        {
            String kindStr = null;
            switch (kind)
            {
            case 1:
                kindStr = "object type";
                break;
            case 2:
                kindStr = "table type";
                break;
            case 3:
                kindStr = "local variable";
                break;
            }
            throw new IllegalArgumentException(
                    "Tried to generate " + kindStr + " name for a query with either null compilation ID (" + compilationId + ") or negative query number (" + qNum + ")");
        }
    }

    static boolean plsqlPackageExists(String pkgName, OracleConnection connection)
    {
        // A null name returns false without querying the database.
        if (pkgName == null)
        {
            return false;
        }
              
        try
        {
            // Should be uppercase to ensure case-insensitiveness
            // Input name SHOULD BE in ENGLISH
            String paramPackageName = pkgName.toUpperCase(Locale.US);

            ArrayList<Object[]> params = new ArrayList<Object[]>(1);
            // One row of bind values holds the same name twice, one for each placeholder in the
            // query.
            params.add(new Object[] {
                paramPackageName, paramPackageName
            });

            // SELECT 1 FROM DUAL yields exactly one row when both the package spec and the body
            // exist in the current schema's USER_OBJECTS, and no rows otherwise.
            ArrayList<Object[]> queryResult = TrackUtilities.executePreparedStatement(
                connection,
                "SELECT 1 FROM DUAL \n WHERE EXISTS (SELECT * FROM USER_OBJECTS \n" +
                "                WHERE object_name = ? AND object_type = 'PACKAGE') \n" +
                "   AND EXISTS (SELECT * FROM USER_OBJECTS \n" +
                "                WHERE object_name = ? AND object_type = 'PACKAGE BODY') ",
                new int[]
                {
                    1, 1
                },
                params,
                new int[]
                {
                    2
                },
                new int[]
                {
                    0
                },
                false);

                if (queryResult != null &&
                    queryResult.size() == 1)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch(Exception e)
            {
                // Any failure, including one raised while running the query, is logged and
                // rethrown as an unchecked EMSystemException instead of returning false.
                String errorMessage = "Failed to check package existence";
                s_log.error(DMQL_API_LOG_PREFIX + errorMessage, e);
                throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
            }
    }

    public static String getPackageErrors(String pkgName, OracleConnection connection)
    {
        // Runs two queries, for the declaration and then the body, and puts the declaration errors
        // first. Each part ends with a blank line, so the two parts stay separated when joined.
        // The result is null when neither part has errors.
        String declarationErrors = getPackageErrors(pkgName, connection, false);
        String bodyErrors = getPackageErrors(pkgName, connection, true);

        if (bodyErrors != null)
        {
            if (declarationErrors != null)
            {
                return declarationErrors + bodyErrors;
            }
            else
            {
                return bodyErrors;
            }
        }

        return declarationErrors;
    }

    public static String getPackageErrors(String pkgName, OracleConnection connection, boolean isPkgBody)
    {
        // Stays empty when user_errors has no rows, which makes the method return null rather than
        // an empty string.
        StringBuilder str = new StringBuilder();
        String sql = null;
        String pkgPart = null;

        if (isPkgBody)
        {
            sql = "SELECT line, position, text   FROM user_errors  WHERE name = ? and type = 'PACKAGE BODY'  ORDER BY line, position ";
            pkgPart = "body";
        }
        else
        {
            sql = "SELECT line, position, text   FROM user_errors  WHERE name = ? and type = 'PACKAGE'  ORDER BY line, position ";
            pkgPart = "declaration";
        }

        try
        {
            ArrayList<Object[]> queryResult = null;
            ArrayList<Object[]> params = new ArrayList<Object[]>(1);
            // A null pkgName throws NullPointerException here, inside the try, so it is reported
            // as an EMSystemException.
            params.add(new Object[] {pkgName.toUpperCase(Locale.US)});

            queryResult = TrackUtilities.executePreparedStatement(
                    connection,
                    sql,
                    new int[] {1},
                    params,
                    new int[] {2, 2, 1},
                    new int[] {0, 0, 4000},
                    false);

            if (queryResult != null && !queryResult.isEmpty())
            {
                // A section starts with a header such as "Package body errors:", and a row (12, 5,
                // "msg") becomes "12/5: msg".
                str.append("Package " + pkgPart + " errors:\n");
                for (Object[] row : queryResult)
                {
                    // Rows are read as Integer, Integer, String, matching the line, position and
                    // text columns of the query. The order comes from ORDER BY line, position.
                    str.append(((Integer)row[0]).intValue() + "/" + ((Integer)row[1]).intValue() + ": " + (String)row[2] + "\n");
                }
                str.append("\n");
            }
        }
        catch (Exception e)
        {
            String errorMessage = "Failed to query package " + pkgPart + " errors";
            s_log.error(DMQL_API_LOG_PREFIX + errorMessage, e);
            throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
        }

        return (str.length() == 0 ? null : str.toString());
    }

    public static StringBuilder generateAfterSelectBeforeFromClause(int numOfColumns)
    {
        // For 3 columns the result is "BULK COLLECT INTO r(1), r(2), r(3)". A count of 1 or less
        // yields only r(1). The builder is returned so the caller can keep appending.
        StringBuilder str = new StringBuilder("BULK COLLECT INTO r(1)");
        for (int i = 2; i <= numOfColumns; i++)
        {
            str.append(", r(" + i +")");
        }
        return str;
    }

    public static String internalizeParamName(String paramName)
    {
        // For example, "id" becomes "in_id".
        return "in_" + paramName;
    }

    public static String getExtFuncsRegTS(OracleConnection connection) throws EMSystemException
    {
        // false selects the external functions registration timestamp instead of the metadata
        // change timestamp.
        return getTS(connection, false /* external functions registration */);
    }


    /**
     * Returns latest timestamp for either CMDB metadata change or DMQL external functions registration change
     *
     * @param connection - to the repository
     * @param forMetadataChange - if true, returns CMDB metadata change timestamp;  otherwise - DMQL functions registration timestamp
     * @return the timestamp formatted as a string
     * @throws EMSystemException
     */
    static String getTS(OracleConnection connection, boolean forMetadataChange) throws EMSystemException
    {
        // A null connection fails at once with EMSystemException instead of failing inside the
        // query helper.
        if (connection == null)
        {
            throw new EMSystemException(MessageType.ERROR, new LocalizedMessage("Repository connection is unavailable"), null);
        }

        ArrayList<Object[]> tsList = null;
        try
        {
            // Each query returns a single formatted string: either the newest LASTUPDATED in
            // mgmt_model_type or the ts value in mgmt_dmql_allowed_pkgs_ts. The format has
            // microseconds and a time zone offset.
            tsList = TrackUtilities.executePreparedStatement(
                    connection,
                    (forMetadataChange
                            ? "SELECT TO_CHAR(MAX(LASTUPDATED), 'DD-MON-YYYY HH24:MI:SS.FF6 TZH:TZM') FROM mgmt_model_type"
                            : "SELECT TO_CHAR(ts, 'DD-MON-YYYY HH24:MI:SS.FF6 TZH:TZM') FROM mgmt_dmql_allowed_pkgs_ts"),
                    null,
                    null,
                    new int[] { 1 },
                    new int[] { 500 },
                    false);
        }
        catch(Exception e)
        {
            // Query failures are rewrapped with a message naming which timestamp was wanted, plus
            // the underlying message.
            throw new EMSystemException(MessageType.ERROR,
                                        new LocalizedMessage("Cannot get "
                                                + (forMetadataChange ? "latest CMDB metadata change timestamp" : "latest timestamp for when DMQL external functions registration changed")
                                                + (": ["  + e.getMessage() + "]")),
                                        null,
                                        e);
            }

        // A missing or empty result is an error, so the value returned below always comes from an
        // existing first row.
        if (tsList == null || tsList.isEmpty())
        {
            throw new EMSystemException(MessageType.ERROR,
                    new LocalizedMessage("Failed to obtain " + (forMetadataChange ? "latest CMDB metadata change timestamp" : "latest timestamp for when DMQL external functions registration changed") + ": 0 rows returned"),
                    null);
        }

        // Only the first column of the first row is used, and any other rows are ignored.
        return (String)tsList.get(0)[0];
    }


    /**
     * Obtains name of the user that will be used for evaluation of DMQL queries; the method caches obtained user name
     */
    static String getDmqlEvalUserName(OracleConnection connection) throws EMSystemException
    {
        // The unsynchronized null check skips the lock once the cache is filled.
        // getDmqlEvalUserNameInit checks again under the class lock, and this method stores what
        // it returns.
        if (s_evalUserName == null)
        {
            s_evalUserName = getDmqlEvalUserNameInit(connection);
        }
        return s_evalUserName;
    }


    /**
     * Synchronized on the class, together with getSysmanUserNameInit. It returns the cached name
     * if another thread filled it first, and otherwise asks the database.
     */
    private static synchronized String getDmqlEvalUserNameInit(OracleConnection connection) throws EMSystemException
    {
        // check again under lock
        if (s_evalUserName != null)
        {
            return s_evalUserName;
        }

        if (connection == null)
        {
            throw new EMSystemException(MessageType.ERROR, new LocalizedMessage("Repository connection is unavailable"), null);
        }

        String evalUserName = null;
        try
        {
            // The PL/SQL call has one placeholder and no input values, and the single result is
            // cast to String.
            evalUserName = (String)TrackUtilities.executeCallableStatement(
                        connection,
                        "BEGIN MGMT_DMQL_EVAL_PRIV.GET_DMQL_EVAL_USER(?); END;",
                        new int[] { },
                        new Object[] { },
                        1);
        }
        catch(Exception e)
        {
            // Any failure is logged with the underlying message and rethrown as EMSystemException.
            // The cache stays null, so the next call tries again.
            String errorMessage = "Failed to get MGMT_DMQL_EVAL user name: [" + e.getMessage() + "]";
            s_log.error(DMQL_API_LOG_PREFIX + errorMessage, e);
            throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
        }
        return evalUserName;
    }

    static String getSysmanUserName()
    {
        // Same check-then-lock pattern as getDmqlEvalUserName. A missing property leaves the cache
        // null, so later calls read the configuration again.
        if (s_sysmanUserName == null)
        {
            s_sysmanUserName = getSysmanUserNameInit();
        }
        return s_sysmanUserName;
    }

    private static synchronized String getSysmanUserNameInit()
    {
        // check again under lock
        if (s_sysmanUserName != null)
        {
            return s_sysmanUserName;
        }

        ConfigManager mgr = ConfigManager.getInstance();
        // The name comes from configuration, not from the database, so this needs no connection.
        return mgr.getProperty("oracle.sysman.eml.mntr.emdRepUser");
    }

    /**
     * Sets default schema name in MGMT_DMQL_UTIL_SEC package
     *
     * @param connection - db connection to MGMT_DMQL_UTIL_SEC package
     * @param newDefaultSchemaName - the default schema name to set
     * @return previous default schema name, which may be used for resetting default schema name back
     */
    static String setDefaultSchemaName(OracleConnection connection, String newDefaultSchemaName) throws EMSystemException
    {
        Object[] result = null;
        try
        {
            // The new schema name is bound as the function's input, and the function's return
            // value, the previous default, comes back in result.
            result = TrackUtilities.executeCallableStatement(
                        connection,
                        "BEGIN ? := MGMT_DMQL_UTIL_SEC.SET_DEFAULT_SCHEMA_NAME(?); END;",
                        new int[] { 1 },
                        new Object[] { newDefaultSchemaName },
                        new int[] { 2 },
                        new int[] { 1 },
                        new int[] { 1 });
        }
        catch(Exception e)
        {
            String errorMessage = "Failed to set default schema name to \"" + newDefaultSchemaName + "\": " + e.getMessage();
            s_log.error(DMQL_API_LOG_PREFIX + errorMessage, e);
            throw new EMSystemException(MessageType.ERROR, new LocalizedMessage(errorMessage), null, e);
        }
        // The first element of the result holds the previous default schema name. A caller can
        // pass it back to this method to restore the earlier setting.
        return (String)result[0];
    }

}
