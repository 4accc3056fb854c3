/* Stand-in for the vendor JDBC extension interface OracleStatement: a java.sql.Statement. */
package oracle.jdbc;

import java.sql.Statement;

public interface OracleStatement extends Statement
{
}
