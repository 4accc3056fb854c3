/*
 * Abstracts obtaining a JDBC Connection, which may fail with SQLException.
 */
package oracle.sysman.core.model.events.evtmodel.util;

import java.sql.Connection;
import java.sql.SQLException;

public interface IConnectionServiceWrapper {
  Connection getConnection() throws SQLException;
}
