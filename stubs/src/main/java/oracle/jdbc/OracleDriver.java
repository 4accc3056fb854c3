/* Stand-in for the vendor JDBC driver class under its short name: the same driver as oracle.jdbc.driver.OracleDriver. */
package oracle.jdbc;

public class OracleDriver extends oracle.jdbc.driver.OracleDriver
{
}
