/*
 * Stand-in for the repository's PL/SQL package EM_USER_MODEL_UI, the part that the privilege
 * pages call: whether groups propagate the privileges granted on them to their members
 * (MGMT_TARGETS.IS_PROPAGATING).
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmUserModelUi
{
  private EmUserModelUi() {}

  /**
   * CHECK_PROPAGATING_TARGETS_LIST(MGMT_TARGET_ARRAY of (name, type), OUT PROPAGATING_GRP_ARRAY):
   * each target with 1 when it is a privilege propagating group, else 0, in the order given.
   */
  public static void checkPropagatingTargetsList(Connection c, Object targets, Out result) throws SQLException
  {
    Object[] in = Repository.elements(targets);
    Object[] out = new Object[in.length];
    for (int i = 0; i < in.length; i++)
    {
      Object[] t = in[i] instanceof STRUCT ? ((STRUCT) in[i]).getAttributes() : (Object[]) in[i];
      List<Object[]> p = Repository.rows(c, "SELECT IS_PROPAGATING FROM MGMT_TARGETS WHERE TARGET_NAME = ?"
        + " AND TARGET_TYPE = ?", t[0], t[1]);
      boolean propagating = !p.isEmpty() && p.get(0)[0] != null && ((Number) p.get(0)[0]).intValue() == 1;
      out[i] = Repository.struct("PROPAGATING_GRP_OBJ", t[0], t[1], propagating ? BigDecimal.ONE : BigDecimal.ZERO);
    }
    result.value = Repository.array("PROPAGATING_GRP_ARRAY", out);
  }
}
