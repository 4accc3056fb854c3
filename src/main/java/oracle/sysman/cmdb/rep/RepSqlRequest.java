/*
 * Runs one SQL or PL/SQL call string on a caller-supplied JDBC connection in one of four modes:
 * run only, hand the result set to a RepSqlResultSetConsumer, return the open result set together
 * with its statement, or read a single typed function return value. Each execute method prepares a
 * fresh CallableStatement, binds the array values by position, logs the SQL and binds at debug
 * level, and wraps any failure in a CmdbException that carries the SQL text and binds. When
 * m_callPlSqlFunction is set, placeholder 1 is kept for the function result and all binds shift up
 * by one. The connection itself is never closed here.
 */
package oracle.sysman.cmdb.rep;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sysman.cmdb.api.CmdbException;
import oracle.sysman.util.logging.log4j.Log4jLogger;

class RepSqlRequest
{

    /**
     * Call text passed unchanged to prepareCall; it also appears in the debug log and in every
     * wrapped error message.
     */
    private String m_sql = null;

    /**
     * When true, placeholder 1 is reserved for the function's return value, so bind values start
     * at index 2 instead of 1.
     */
    private boolean m_callPlSqlFunction = false;

    /**
     * Borrowed connection: each method prepares statements on it and closes only those statements,
     * never the connection.
     */
    private Connection m_connection = null;

    private static final Log4jLogger s_log = Log4jLogger
            .getLogger(RepSqlRequest.class);


    /**
     * @param sqlStatement
     * @param connection
     */
    public RepSqlRequest(String sqlStatement, Connection connection)
    {
        super();
        // Function mode stays false here, so every placeholder is a plain bind starting at index
        // 1.
        this.m_sql = sqlStatement;

        this.m_connection = connection;
    }


    /**
     * @param sqlStatement
     * @param connection
     * @param callPlSqlFunction
     */
    public RepSqlRequest(String sqlStatement, Connection connection,
            boolean callPlSqlFunction) throws Throwable
    {
        super();
        this.m_sql = sqlStatement;
        m_callPlSqlFunction = callPlSqlFunction;
        this.m_connection = connection;
    }


    /**
     * Runs the call without reading any result. The statement is closed in finally whether
     * execution succeeds or not, and close failures are swallowed so they cannot hide the original
     * error.
     */
    void execute(Object[] bindValues) throws Throwable
    {
        CallableStatement cstmt = null;

        try
        {
            // Guarded so that the string building and Arrays.toString run only when debug is on; a
            // null array drops the bind section.
            if ( s_log.isDebugEnabled() )
            {
                s_log.debug("\n  SQL: " + m_sql
                        + "\n"
                        + ((null != bindValues) ? ("  BIND VALUES: " + Arrays
                                .toString(bindValues)) : ""));
            }

            cstmt = m_connection.prepareCall(m_sql);

            if ( null != bindValues )
            {
                // Binds are 1-based. In function mode slot 1 is skipped, so {a, b} binds a to 2
                // and b to 3; otherwise a goes to 1 and b to 2.
                int j = 1 + (m_callPlSqlFunction ? 1 : 0);
                for ( Object bindVal : bindValues )
                {
                    cstmt.setObject(j++, bindVal);
                }
            }

            cstmt.execute();
        }
        catch (Throwable t)
        {
            // Catches every Throwable, unchecked ones included, and rethrows it as a CmdbException
            // whose argument lists the SQL and any bind values; the original is kept as the cause.
            throw new CmdbException("CMDB_ERR_FAILED", new Object[] { "SQL: "
                    + m_sql
                    + ((null != bindValues) ? ("\nBIND VALUES: " + Arrays
                            .toString(bindValues)) : "") }, t);
        }
        finally
        {
            if ( null != cstmt )
            {
                try
                {
                    cstmt.close();
                }
                catch (SQLException ignore)
                {
                }
            }
        }
    }


    /**
     * Runs a query and passes its result set to the consumer, then closes the set and the
     * statement. The consumer must finish reading inside processResultSet, because the set is
     * closed as soon as it returns. Errors thrown by the consumer are wrapped the same way as
     * database errors.
     */
    void execute(final RepSqlResultSetConsumer consumer, Object[] bindValues)
            throws Throwable
    {
        CallableStatement cstmt = null;
        ResultSet resultSet = null;

        try
        {
            if ( s_log.isDebugEnabled() )
            {
                s_log.debug("\n  SQL: " + m_sql
                        + "\n"
                        + ((null != bindValues) ? ("  BIND VALUES: " + Arrays
                                .toString(bindValues)) : ""));
            }

            cstmt = m_connection.prepareCall(m_sql);
            if ( m_callPlSqlFunction )
            {
                // register the first parameter as return cursor value parameter
                cstmt.registerOutParameter(1, OracleTypes.CURSOR);

            }

            if ( null != bindValues )
            {
                int j = 1 + (m_callPlSqlFunction ? 1 : 0);
                for ( Object bindVal : bindValues )
                {
                    cstmt.setObject(j++, bindVal);
                }

            }
            // A function delivers its cursor through out parameter 1, so execute is followed by
            // getObject(1); a plain query uses executeQuery instead.
            if ( m_callPlSqlFunction )
            {
                cstmt.execute();
                resultSet = (ResultSet) cstmt.getObject(1);
            }
            else
            {
                resultSet = cstmt.executeQuery();
            }
            consumer.processResultSet(resultSet);
        }
        catch (Throwable t)
        {
            throw new CmdbException("CMDB_ERR_FAILED", new Object[] { "SQL: "
                    + m_sql
                    + ((null != bindValues) ? ("\nBIND VALUES: " + Arrays
                            .toString(bindValues)) : "") }, t);
        }
        finally
        {
            // The result set is closed before its statement, each in its own try, so one failing
            // close does not skip the other.
            if ( null != resultSet )
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException ignore)
                {
                }
            }
            if ( null != cstmt )
            {
                try
                {
                    cstmt.close();
                }
                catch (SQLException ignore)
                {
                }
            }
        }
    }


    /**
     * Returns the still-open result set and hands its statement back through retStmt[0]; the
     * caller then owns both and must close them. retStmt needs at least one element.
     */
    OracleResultSet executeAndReturnResultSet(Object[] bindValues,
            CallableStatement[] retStmt) throws Throwable
    {
        CallableStatement cstmt = null;
        ResultSet resultSet = null;

        try
        {
            if ( s_log.isDebugEnabled() )
            {
                s_log.debug("\n  SQL: " + m_sql
                        + "\n"
                        + ((null != bindValues) ? ("  BIND VALUES: " + Arrays
                                .toString(bindValues)) : ""));

            }
            cstmt = m_connection.prepareCall(m_sql);
            if ( m_callPlSqlFunction )
            {
                // register the first parameter as return cursor value parameter
                cstmt.registerOutParameter(1, OracleTypes.CURSOR);

            }
            if ( null != bindValues )
            {
                int j = 1 + (m_callPlSqlFunction ? 1 : 0);
                for ( Object bindVal : bindValues )
                {
                    cstmt.setObject(j++, bindVal);
                }
            }
            if ( m_callPlSqlFunction )
            {
                cstmt.execute();
                resultSet = (ResultSet) cstmt.getObject(1);
            }
            else
            {
                resultSet = cstmt.executeQuery();
            }
            // The statement is published only after the query has succeeded, so on failure the
            // caller's array is left untouched.
            retStmt[0] = cstmt;
            return (OracleResultSet) resultSet;
        }
        catch (Throwable t)
        {

            // There is no finally here: resources are closed only on failure, because on success
            // they must outlive this method.
            if ( null != resultSet )
            {
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch (SQLException ignore)
                {
                }
            }
            if ( null != cstmt )
            {
                try
                {
                    cstmt.close();
                    cstmt = null;
                }
                catch (SQLException ignore)
                {
                }
            }

            // Now throw the exceptions
            throw new CmdbException("CMDB_ERR_FAILED", new Object[] { "SQL: "
                    + m_sql
                    + ((null != bindValues) ? ("\nBIND VALUES: " + Arrays
                            .toString(bindValues)) : "") }, t);
        }
    }


    /**
     * Calls a PL/SQL function and returns its single out value, read from parameter 1 as the type
     * named by sqlType; only RAW, VARCHAR, INTEGER, CLOB and ARRAY are accepted.
     */
    Object execute(Object[] bindValues, int sqlType) throws Throwable
    {

        // Checked before the try block, so this error is not rewrapped with the SQL text.
        if ( !m_callPlSqlFunction )
            throw new CmdbException("CMDB_ERR_FAILED", new Throwable(
                    "Incorrect attempt to call the plsql procedure"));

        CallableStatement cstmt = null;
        Integer integer = null;

        try
        {
            if ( s_log.isDebugEnabled() )
            {
                s_log.debug("\n  SQL: " + m_sql
                        + "\n"
                        + ((null != bindValues) ? ("  BIND VALUES: " + Arrays
                                .toString(bindValues)) : ""));
            }

            cstmt = m_connection.prepareCall(m_sql);

            cstmt.registerOutParameter(1, sqlType);

            if ( null != bindValues )
            {
                // Fixed at 2, since the check above guarantees function mode.
                int j = 2;
                for ( Object bindVal : bindValues )
                {
                    cstmt.setObject(j++, bindVal);
                }
            }

            cstmt.execute();

            // An unsupported sqlType is detected only after the call has already run; its
            // exception is caught below and rewrapped with the SQL.
            switch (sqlType)
            {
                case OracleTypes.RAW:
                    return ((OracleCallableStatement) cstmt).getRAW(1);
                case OracleTypes.VARCHAR:
                    return ((OracleCallableStatement) cstmt).getString(1);
                case OracleTypes.INTEGER:
                    // Unlike the other cases, this stores the value and falls through to the
                    // return after the finally block; getInt gives 0 for SQL NULL, never null.
                    integer = ((OracleCallableStatement) cstmt).getInt(1);
                    break;
                case OracleTypes.CLOB:
                    return ((OracleCallableStatement) cstmt).getCLOB(1);
                case OracleTypes.ARRAY:
                    return ((OracleCallableStatement) cstmt).getARRAY(1);
                default:
                    throw new CmdbException("CMDB_ERR_FAILED", new Throwable(
                            "The given sqltype is not supported"));
            }
        }
        catch (Throwable t)
        {

            throw new CmdbException("CMDB_ERR_FAILED", new Object[] { "SQL: "
                    + m_sql
                    + ((null != bindValues) ? ("\nBIND VALUES: " + Arrays
                            .toString(bindValues)) : "") }, t);
        }

        finally
        {
            if ( null != cstmt )
            {
                try
                {
                    cstmt.close();
                }
                catch (SQLException ignore)
                {
                }
            }

        }
        // Reached only for INTEGER; every other case returns or throws inside the switch.
        return integer;

    }
}
