/* Stand-in for the vendor JDBC internal interface OracleConnection: the physical connection type. */
package oracle.jdbc.internal;

public interface OracleConnection extends oracle.jdbc.OracleConnection
{
}
