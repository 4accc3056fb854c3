/*
 * Callback that reads a query's result set before RepSqlRequest closes it.
 */
package oracle.sysman.cmdb.rep;

import java.sql.ResultSet;

interface RepSqlResultSetConsumer
{
    void processResultSet(ResultSet resultSet) throws Throwable;
}
