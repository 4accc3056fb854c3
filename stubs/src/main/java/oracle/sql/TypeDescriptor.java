/* Stand-in for the vendor JDBC extension TypeDescriptor: named by connection wrappers only. */
package oracle.sql;

public class TypeDescriptor
{
}
