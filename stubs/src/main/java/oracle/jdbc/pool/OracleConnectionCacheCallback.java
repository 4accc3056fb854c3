/* Stand-in for the vendor JDBC extension interface OracleConnectionCacheCallback: a connection cache callback (never called here). */
package oracle.jdbc.pool;

public interface OracleConnectionCacheCallback
{
}
