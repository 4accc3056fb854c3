/*
 * Supplies the acting user and a JDBC connection whose retrieval may throw SQLException.
 */
package oracle.sysman.provision.dsvc.api;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Deployment Service Context
 *  */
public interface DeploymentServiceContext
{

    public String getUser();

    public Connection getConnection() throws SQLException;
}
