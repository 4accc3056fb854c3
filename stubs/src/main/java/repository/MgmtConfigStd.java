/*
 * Stand-in for the repository's PL/SQL package MGMT_CONFIG_STD, the part that the compliance
 * results (RootCSResults) read: the standards that a standard includes, at any depth, of a
 * lifecycle status (tables of 480_compliance_compile.sql).
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import org.h2.tools.SimpleResultSet;

public final class MgmtConfigStd
{
  private MgmtConfigStd() {}

  private static final String STANDARD = "SELECT cs_guid, cs_dname, cs_dname_nlsid, cs_iname, author, version, lifecycle_status"
    + " FROM mgmt_cs_config_standard";

  /**
   * GET_INCLUDED_STANDARDS(name, author, version, lifecycle): a row an inclusion, at any depth, of a
   * standard of that lifecycle status: its guid, display name and its id, name, author, version,
   * lifecycle status, and those of the standard that includes it.
   */
  public static ResultSet getIncludedStandards(Connection c, String iname, String author, int version, int lifecycle)
    throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    for (String p : new String[] { "", "PARENT_" })
      for (String col : new String[] { "CS_GUID", "CS_DNAME", "CS_DNAME_NLSID", "CS_INAME", "AUTHOR", "VERSION", "LIFECYCLE" })
        rs.addColumn(p + col, col.equals("CS_GUID") ? Types.VARBINARY : col.equals("VERSION") || col.equals("LIFECYCLE")
          ? Types.NUMERIC : Types.VARCHAR, 0, 0);
    for (Object[] root : Repository.rows(c, STANDARD + " WHERE cs_iname = ? AND author = ? AND version = ?", iname, author, version))
      included(c, root, lifecycle, rs, new HashSet<String>());
    return rs;
  }

  private static void included(Connection c, Object[] parent, int lifecycle, SimpleResultSet rs, Set<String> seen) throws SQLException
  {
    if (!seen.add(new oracle.sql.RAW((byte[]) parent[0]).stringValue()))
      return;
    for (Object[] cs : Repository.rows(c, "SELECT s.cs_guid, s.cs_dname, s.cs_dname_nlsid, s.cs_iname, s.author, s.version,"
      + " s.lifecycle_status FROM mgmt_cs_inclusion i, mgmt_cs_config_standard s WHERE i.parent_cs_guid = ?"
      + " AND s.cs_iname = i.included_cs_iname AND s.author = i.included_cs_author AND s.version = i.included_cs_version", parent[0]))
    {
      if (cs[6] != null && ((Number) cs[6]).intValue() == lifecycle)
      {
        Object[] row = new Object[14];
        System.arraycopy(cs, 0, row, 0, 7);
        System.arraycopy(parent, 0, row, 7, 7);
        rs.addRow(row);
      }
      included(c, cs, lifecycle, rs, seen);
    }
  }
}
