/* Stand-in for the vendor JDBC extension type AQMessage: named by connection wrappers; queues are not offered here. */
package oracle.jdbc.aq;

public interface AQMessage
{
}
