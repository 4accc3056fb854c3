/* Stand-in for the vendor JDBC extension interface OracleOCIFailover: a fail-over callback (never called here). */
package oracle.jdbc;

public interface OracleOCIFailover
{
}
