/*
 * Stand-in for the repository's PL/SQL package MGMT_TGTNAV_CTX, the part the context pane calls: the
 * default context of a target, the targets around it that the pane shows with it.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtTgtnavCtx
{
  private MgmtTgtnavCtx() {}

  /** GET_DEFAULT_CONTEXT_ROOT(name, type, OUT root name, OUT root type): a target is its own context's root. */
  public static void getDefaultContextRoot(Connection c, String name, String type, Out rootName, Out rootType)
  {
    rootName.value = name;
    rootType.value = type;
  }

  /**
   * GET_DEFAULT_CONTEXT(name, type, relation, OUT arcs (parent guid, child guid), OUT targets (guid,
   * name, type)): the target and, by relation, its members ("contains") or the targets on the host
   * ("hosted_by").
   */
  public static void getDefaultContext(Connection c, String name, String type, String relation, Out arcs, Out targets)
    throws SQLException
  {
    String children = "hosted_by".equals(relation)
      ? "SELECT t.TARGET_GUID FROM MGMT_TARGETS t, MGMT_TARGETS r WHERE r.TARGET_NAME = ? AND r.TARGET_TYPE = ?"
        + " AND t.HOST_NAME = r.TARGET_NAME AND t.TARGET_GUID <> r.TARGET_GUID"
      : "SELECT m.MEMBER_TARGET_GUID FROM MGMT_TARGET_MEMBERSHIPS m WHERE m.COMPOSITE_TARGET_NAME = ?"
        + " AND m.COMPOSITE_TARGET_TYPE = ?";
    arcs.value = Repository.cursor(c, "SELECT r.TARGET_GUID, t.TARGET_GUID FROM MGMT_TARGETS r, MGMT_TARGETS t"
      + " WHERE r.TARGET_NAME = ? AND r.TARGET_TYPE = ? AND t.TARGET_GUID IN (" + children + ")", name, type, name, type);
    targets.value = Repository.cursor(c, "SELECT TARGET_GUID, TARGET_NAME, TARGET_TYPE FROM MGMT_TARGETS"
      + " WHERE (TARGET_NAME = ? AND TARGET_TYPE = ?) OR TARGET_GUID IN (" + children + ")", name, type, name, type);
  }
}
