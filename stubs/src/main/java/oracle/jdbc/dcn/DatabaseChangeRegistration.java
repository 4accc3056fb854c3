/* Stand-in for the vendor JDBC extension type DatabaseChangeRegistration: named by connection wrappers; change notification is not offered here. */
package oracle.jdbc.dcn;

public interface DatabaseChangeRegistration
{
}
