/*
 * Stand-in for the repository's PL/SQL package EMD_MNTR_WEBSITE, the part that the web application
 * pages call. GETWEBAPPWATCHLISTDATA gives the pages on a web application's watch list with their
 * figures, and its home page (the target's property homepageUrl); the watch list is kept by pages
 * that the console does not hold, so it is empty here.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class EmdMntrWebsite
{
  private EmdMntrWebsite() {}

  /**
   * GETWEBAPPWATCHLISTDATA(name, type, period, metric, OUT MGMT_MNTR_USER_STATS_ARRAY, OUT home page,
   * OUT error code, OUT error message).
   */
  public static void getWebappWatchListData(Connection c, String name, String type, String period, String metric,
                                            Out stats, Out homepage, Out errCode, Out errMsg) throws SQLException
  {
    List<Object[]> home = Repository.rows(c, "SELECT p.PROPERTY_VALUE FROM MGMT_TARGETS t, MGMT_TARGET_PROPERTIES p"
      + " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ? AND p.TARGET_GUID = t.TARGET_GUID AND p.PROPERTY_NAME = 'homepageUrl'",
      name, type);
    stats.value = Repository.array("MGMT_MNTR_USER_STATS_ARRAY", new Object[0]);
    homepage.value = home.isEmpty() ? null : home.get(0)[0];
    errCode.value = 0;
    errMsg.value = null;
  }
}
