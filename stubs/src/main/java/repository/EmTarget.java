/*
 * Stand-in for the repository's PL/SQL package EM_TARGET, the part that target login and the
 * loader use.
 * GET_AS_TARGET_INFO names the target a user logs on to for a target (its secure target): the
 * target itself when its type is one of the given secure types, else the first target of such a
 * type that it is associated with (MGMT_TARGET_ASSOCS), none when there is no such target.
 * GET_FACTORY_TYPE, which the loader of added targets calls, tells how targets of a type are made.
 * GET_DY_TGT_DETAILS and UPD_DY_TARGET read and update dynamic targets (427_dynamic_targets.sql).
 */
package repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public final class EmTarget
{
  private EmTarget() {}

  /**
   * GET_AS_TARGET_INFO(name, type, MGMT_SHORT_STRING_ARRAY of secure types, OUT secure target name,
   * OUT secure target type, OUT cursor of the secure target's properties (name, value)).
   */
  public static void getAsTargetInfo(Connection c, String name, String type, Object[] secureTypes, Out secureName,
                                     Out secureType, Out properties) throws SQLException
  {
    List<Object> types = Arrays.asList(secureTypes == null ? new Object[0] : secureTypes);
    List<Object[]> target = Repository.rows(c, "SELECT TARGET_GUID, TARGET_NAME, TARGET_TYPE FROM MGMT_TARGETS"
      + " WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    if (target.isEmpty())
      throw new SQLException("ORA-20002: Target does not exist: " + name + ":" + type, "72000", 20002);
    Object[] secure = types.contains(type) ? target.get(0) : null;
    if (secure == null)
      for (Object[] t : Repository.rows(c, "SELECT t.TARGET_GUID, t.TARGET_NAME, t.TARGET_TYPE FROM MGMT_TARGET_ASSOCS a,"
        + " MGMT_TARGETS t WHERE a.SOURCE_TARGET_GUID = ? AND t.TARGET_GUID = a.ASSOC_TARGET_GUID ORDER BY t.TARGET_NAME",
        target.get(0)[0]))
        if (secure == null && types.contains(t[2]))
          secure = t;
    SimpleResultSet props = new SimpleResultSet();
    props.addColumn("PROPERTY_NAME", Types.VARCHAR, 64, 0);
    props.addColumn("PROPERTY_VALUE", Types.VARCHAR, 1024, 0);
    if (secure != null)
      for (Object[] p : Repository.rows(c, "SELECT PROPERTY_NAME, PROPERTY_VALUE FROM MGMT_TARGET_PROPERTIES"
        + " WHERE TARGET_GUID = ? ORDER BY PROPERTY_NAME", secure[0]))
        props.addRow(p);
    secureName.value = secure == null ? null : secure[1];
    secureType.value = secure == null ? null : secure[2];
    properties.value = props;
  }

  /** GET_FACTORY_TYPE(target type): 1 for the group type composite, else 0 (a plain target). */
  public static int getFactoryType(String type)
  {
    return "composite".equals(type) ? 1 : 0;
  }

  /**
   * GET_DY_TGT_DETAILS(target name, target type), or (target GUID, null for all; invalid only 1|0):
   * a cursor of the dynamic targets (GUID, name, type, DMQL, DMQL valid, DMQL date, SQL, SQL valid,
   * SQL date, last and next evaluation, failure message and date, cursor of the filter's nodes,
   * propagating), the nodes last first (a node's children before it, its right operand first).
   */
  public static ResultSet getDyTgtDetails(Connection c, String nameOrGuid, Object typeOrInvalidOnly) throws SQLException
  {
    boolean byGuid = typeOrInvalidOnly instanceof Number;
    String where = byGuid ? " WHERE (CAST(? AS VARCHAR2(32)) IS NULL OR d.TARGET_GUID = HEXTORAW(?)) AND (? = 0 OR d.IS_VALID_SQL = 0)"
      : " WHERE t.TARGET_NAME = ? AND t.TARGET_TYPE = ?";
    Object[] binds = byGuid ? new Object[] { nameOrGuid, nameOrGuid, ((Number) typeOrInvalidOnly).intValue() }
      : new Object[] { nameOrGuid, typeOrInvalidOnly };
    SimpleResultSet rs = new SimpleResultSet();
    String[] cols = { "TARGET_GUID", "TARGET_NAME", "TARGET_TYPE", "DMQL_STMT", "IS_VALID_DMQL", "LAST_DMQL_GEN_DATE", "SQL_STMT",
      "IS_VALID_SQL", "LAST_SQL_GEN_DATE", "LAST_EVAL_DATE", "NEXT_EVAL_DATE", "FAILURE_MESSAGE", "FAILURE_DATE", "FILTERS",
      "IS_PROPAGATING" };
    int[] types = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.TIMESTAMP, Types.VARCHAR,
      Types.INTEGER, Types.TIMESTAMP, Types.TIMESTAMP, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP, Types.OTHER, Types.INTEGER };
    for (int i = 0; i < cols.length; i++)
      rs.addColumn(cols[i], types[i], 4000, 0);
    for (Object[] d : Repository.rows(c, "SELECT RAWTOHEX(d.TARGET_GUID), t.TARGET_NAME, t.TARGET_TYPE, d.DMQL_STMT, d.IS_VALID_DMQL,"
      + " d.LAST_DMQL_GEN_DATE, d.SQL_STMT, d.IS_VALID_SQL, d.LAST_SQL_GEN_DATE, d.LAST_EVAL_DATE, d.NEXT_EVAL_DATE, d.FAILURE_MESSAGE,"
      + " d.FAILURE_DATE, NULL, t.IS_PROPAGATING FROM MGMT_DY_TARGETS d, MGMT_TARGETS t WHERE t.TARGET_GUID = d.TARGET_GUID"
      + where.replaceFirst(" WHERE", " AND") + " ORDER BY t.TARGET_NAME", binds))
    {
      List<Object[]> nodes = Repository.rows(c, "SELECT NODE_ID, PARENT_ID, ORDER_ID, ATTR_NAME, EXP_CLASS, ATTR_VALUE, ATTR_DATA_TYPE,"
        + " ATTR_CLASS, ROLE_PATH FROM MGMT_DY_TARGET_FILTERS WHERE TARGET_GUID = HEXTORAW(?) ORDER BY ORDER_ID DESC", d[0]);
      SimpleResultSet filters = new SimpleResultSet();
      for (String col : new String[] { "NODE_ID", "PARENT_ID", "ORDER_ID" })
        filters.addColumn(col, Types.INTEGER, 10, 0);
      for (String col : new String[] { "ATTR_NAME", "EXP_CLASS", "ATTR_VALUE", "ATTR_DATA_TYPE", "ATTR_CLASS", "ROLE_PATH" })
        filters.addColumn(col, Types.VARCHAR, 4000, 0);
      for (Object[] n : nodes)
        filters.addRow(n);
      d[13] = filters;
      rs.addRow(d);
    }
    return rs;
  }

  /**
   * UPD_DY_TARGET(target name, target type, DMQL, SQL, failure message): records what the dynamic
   * target's filter compiled to (each valid when given) and the failure, if any; ORA-20002 when no
   * such target.
   */
  public static void updDyTarget(Connection c, String name, String type, String dmql, String sql, String failure)
    throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      throw new SQLException("ORA-20002: Target does not exist: " + name + ":" + type, "72000", 20002);
    Repository.update(c, "MERGE INTO MGMT_DY_TARGETS (TARGET_GUID, DMQL_STMT, IS_VALID_DMQL, LAST_DMQL_GEN_DATE, SQL_STMT, IS_VALID_SQL,"
      + " LAST_SQL_GEN_DATE, FAILURE_MESSAGE, FAILURE_DATE) KEY (TARGET_GUID) VALUES (?, ?, ?, SYSDATE, ?, ?, SYSDATE, ?, ?)",
      t.get(0)[0], dmql, dmql == null ? 0 : 1, sql, sql == null ? 0 : 1, failure,
      failure == null ? null : new java.sql.Timestamp(System.currentTimeMillis()));
  }
}
