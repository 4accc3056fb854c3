/*
 * Virtualization context that also supplies a JDBC connection.
 */
package oracle.sysman.provision.virtualization.api;

import java.sql.Connection;

public interface DatabaseVirtualizationContext extends VirtualizationContext {

    public Connection getConnection();

}
