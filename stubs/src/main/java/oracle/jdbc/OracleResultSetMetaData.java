/* Stand-in for the vendor JDBC extension interface OracleResultSetMetaData: a java.sql.ResultSetMetaData. */
package oracle.jdbc;

import java.sql.ResultSetMetaData;

public interface OracleResultSetMetaData extends ResultSetMetaData
{
}
