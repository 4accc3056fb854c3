/* Stand-in for the vendor JDBC extension type AQDequeueOptions: named by connection wrappers; queues are not offered here. */
package oracle.jdbc.aq;

public class AQDequeueOptions
{
}
