/*
 * Runs a plain SQL query against the JDBC connection held by the current virtualization context
 * and returns the rows as a list of maps from column name to string value. executeQuery first
 * fetches the connection through getSQLConnectionFromContext and fails with
 * VirtualizationException when there is none. It then reads every row and closes its ResultSet and
 * Statement through the two private close helpers. The connection itself is left open, since it
 * belongs to the context.
 */
package oracle.sysman.provision.virtualization.impl.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.virtualization.api.DatabaseVirtualizationContext;
import oracle.sysman.provision.virtualization.api.VirtualizationContext;
import oracle.sysman.provision.virtualization.api.VirtualizationManagerFactory;
import oracle.sysman.provision.virtualization.api.exception.VirtualizationException;
import oracle.sysman.provision.virtualization.util.VirtualizationLogger;

/**
 * Helper class for sql based utilities
 *
 */
public class SQLHelper {
    public static final String CLASS_NAME = "SQLHelper";

    /**
     * Get sql Connection object from Virtualization Context
     *
     * @return Connection
     */
    private static Connection getSQLConnectionFromContext()
    {
        Connection conn = null;
        final VirtualizationContext virtualizationContext = VirtualizationManagerFactory
                .getVirtualizationContext();

        // The connection stays null unless the factory's context is a
        // DatabaseVirtualizationContext; any other context type, or no context, yields null, and
        // executeQuery then throws.
        if (virtualizationContext != null
                && virtualizationContext instanceof  DatabaseVirtualizationContext) {
            conn = ((DatabaseVirtualizationContext)virtualizationContext).getConnection();
        }
        return conn;
    }

    /**
     * Execute the given SQL query
     *
     * @param query
     *          Query to be executed
     * @return list of rows, each a map of upper-case column name to value
     * @throws VirtualizationException
     *           VirtualizationException
     */
    public static List<Map<String, String>> executeQuery(final String query) throws VirtualizationException
    {
        final Connection conn = getSQLConnectionFromContext();
        List<Map<String, String>> queryResult = null;
        Map<String, String> rowMap = null;

        if (conn != null) {
            Statement stmt = null;
            ResultSet rs = null;
            // The list is created before the query runs, so a query that returns no rows yields an
            // empty list rather than null.
            queryResult = new ArrayList<>();
            ResultSetMetaData metaData;
            try {
                stmt = conn.createStatement();
                rs = stmt.executeQuery(query);

                metaData = rs.getMetaData();
                while(rs.next()) {
                    // A new map for each row keeps the rows independent in the returned list.
                    rowMap = new HashMap<String, String>();

                    int colCount = metaData.getColumnCount();
                    for(int j=1;j<=colCount;j++){
                        String colName = metaData.getColumnName(j);
                        // getString converts each column to text, and an SQL NULL becomes a null
                        // map value.
                        String colValue = rs.getString(j);
                        if(colName != null) {
                            // Column names are upper-cased, so a column reported as "vm_name" is
                            // looked up as "VM_NAME". Two columns that differ only in case, or
                            // share a name, collapse to one key, and the later column's value
                            // wins.
                            colName = colName.toUpperCase();
                        }

                        rowMap.put(colName, colValue);
                    }
                    queryResult.add(rowMap);
                }
            } catch(SQLException se) {
                VirtualizationLogger
                        .logFinest(CLASS_NAME, "executeQuery",
                                "Exception while executing query :- ", se);
                // The SQLException is wrapped and kept as the cause; the finally block still
                // closes the result set and statement before this exception leaves the method.
                throw new VirtualizationException(
                        "Exception while executing query :- " + se.toString(), se);
            } finally {
                // The result set is closed before its statement. Both helpers accept null, which
                // covers a failure in createStatement or executeQuery.
                closeResultSet(rs);
                rs = null;
                closeStatement(stmt);
                stmt = null;
            }
        }
        else
        {
            final String msg = "SQL Connection object not available, Virtualization Context is not set properly";
            VirtualizationLogger.logFiner(CLASS_NAME, "executeQuery", msg);
            throw new VirtualizationException(msg);
        }

        return queryResult;
    }

    /**
     * Close the ResultSet
     * @param result ResultSet
     */
    private static void closeResultSet(ResultSet result)
    {
        // Close failures are only logged, so they never replace an exception already propagating
        // from executeQuery.
        try {
            if(result != null) {
                result.close();
            }
        } catch (SQLException se) {
            VirtualizationLogger.logFinest(CLASS_NAME,
                    "closeResultSet", "Exception while closing ResultSet :- ", se);
        }
    }

    /**
     * Close the Statement
     * @param stmt Statement
     */
    private static void closeStatement(Statement stmt)
    {
        try {
            if(stmt != null) {
                stmt.close();
            }
        } catch (SQLException se) {
            VirtualizationLogger.logFinest(CLASS_NAME,
                    "closeStatement", "Exception while closing Statement :- ", se);
        }
    }
}
