/*
 * Stand-in for the repository's PL/SQL package EM_GROUP, the part that the loader of added targets
 * calls for a target whose type's factory is the group one: the group is a target (MGMT_TARGETS)
 * and its members are its memberships (MGMT_TARGET_MEMBERSHIPS), where the console reads them.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmGroup
{
  private EmGroup() {}

  /**
   * UPSERT_GROUP(update if there, name, type, SMP_EMD_NVPAIR_ARRAY of members (name, type), time
   * zone region): registers the group with its members; a group already there is ORA-20500 unless
   * it is to be updated, when its time zone and members are replaced.
   */
  public static void upsertGroup(Connection c, int upsert, String name, String type, Object[] members, String tzRegion)
    throws SQLException
  {
    List<Object[]> there = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type);
    if (!there.isEmpty() && upsert == 0)
      throw new SQLException("ORA-20500: Group already exists: " + name + ":" + type, "72000", 20500);
    if (there.isEmpty())
      Repository.update(c, "INSERT INTO MGMT_TARGETS (TARGET_GUID, TARGET_NAME, TARGET_TYPE, TIMEZONE_REGION)"
        + " VALUES (SYS_GUID(), ?, ?, ?)", name, type, tzRegion);
    else
      Repository.update(c, "UPDATE MGMT_TARGETS SET TIMEZONE_REGION = ? WHERE TARGET_GUID = ?", tzRegion, there.get(0)[0]);
    Object guid = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type).get(0)[0];
    Repository.update(c, "DELETE FROM MGMT_TARGET_MEMBERSHIPS WHERE COMPOSITE_TARGET_NAME = ? AND COMPOSITE_TARGET_TYPE = ?",
      name, type);
    for (Object m : members == null ? new Object[0] : members)
    {
      Object[] a = m instanceof STRUCT ? ((STRUCT) m).getAttributes() : (Object[]) m;
      Repository.update(c, "INSERT INTO MGMT_TARGET_MEMBERSHIPS (COMPOSITE_TARGET_NAME, COMPOSITE_TARGET_TYPE, MEMBER_TARGET_NAME,"
        + " MEMBER_TARGET_TYPE, COMPOSITE_TARGET_GUID, MEMBER_TARGET_GUID) VALUES (?, ?, ?, ?, ?, (SELECT TARGET_GUID FROM MGMT_TARGETS"
        + " WHERE TARGET_NAME = ? AND TARGET_TYPE = ?))", name, type, a[0], a[1], guid, a[0], a[1]);
    }
  }
}
