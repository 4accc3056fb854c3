/*
 * Stand-in part of the repository database: package MGMT_DMQL_UTIL, what the DMQL helpers ask
 * about the compiled queries of a query list (tables of 360_cmdb_model.sql).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public final class MgmtDmqlUtil
{
  private MgmtDmqlUtil() {}

  /**
   * MD_CHANGE_CHECK(list): the time the configuration model last changed, when that is after the
   * list was last compiled (or the list never was); null when the list is up to date.
   */
  public static Timestamp mdChangeCheck(Connection c, String queryListId) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT (SELECT MAX(LASTUPDATED) FROM MGMT_MODEL_TYPE),"
      + " (SELECT TS FROM MGMT_DMQL_COMPILED_QUERIES_TS WHERE QUERY_LIST_ID = ?) FROM DUAL", queryListId);
    Timestamp changed = (Timestamp) r.get(0)[0], compiled = (Timestamp) r.get(0)[1];
    return changed != null && (compiled == null || changed.after(compiled)) ? changed : null;
  }
}
