/*
 * Stand-in for the repository's PL/SQL package MGMT_ASSOC, the part that the loader of an agent's
 * add-association upload calls: an association of a defined kind from one target to another.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public final class MgmtAssoc
{
  private MgmtAssoc() {}

  /**
   * CREATE_TARGET_ASSOC(definition name, source name, source type, associated name, associated type,
   * scope name, scope type (both null: none), editable 1|0): records the association. ORA-20620 when
   * no association of that name is defined, ORA-20002 when a target is not there, ORA-20621 when the
   * association is there already.
   */
  public static void createTargetAssoc(Connection c, String assocDefName, String sourceName, String sourceType,
                                       String assocName, String assocType, String scopeName, String scopeType,
                                       int isEditable) throws SQLException
  {
    List<Object[]> def = Repository.rows(c, "SELECT ASSOC_GUID FROM MGMT_TARGET_ASSOC_DEFS WHERE ASSOC_DEF_NAME = ?", assocDefName);
    if (def.isEmpty())
      throw new SQLException("ORA-20620: Association definition does not exist: " + assocDefName, "72000", 20620);
    Object source = target(c, sourceName, sourceType);
    Object assoc = target(c, assocName, assocType);
    Object scope = scopeType == null ? null : target(c, scopeName, scopeType);
    if (!Repository.rows(c, "SELECT 1 FROM MGMT_TARGET_ASSOCS WHERE ASSOC_GUID = ? AND SOURCE_TARGET_GUID = ?"
      + " AND ASSOC_TARGET_GUID = ? AND (SCOPE_TARGET_GUID = ? OR SCOPE_TARGET_GUID IS NULL AND ? IS NULL)",
      def.get(0)[0], source, assoc, scope, scope).isEmpty())
      throw new SQLException("ORA-20621: Association already exists: " + assocDefName + " " + sourceName + " " + assocName,
        "72000", 20621);
    Repository.update(c, "INSERT INTO MGMT_TARGET_ASSOCS (SOURCE_TARGET_GUID, ASSOC_TARGET_GUID, ASSOC_GUID, SCOPE_TARGET_GUID,"
      + " IS_EDITABLE) VALUES (?, ?, ?, ?, ?)", source, assoc, def.get(0)[0], scope, isEditable);
  }

  private static Object target(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      throw new SQLException("ORA-20002: Target does not exist: " + name + ":" + type, "72000", 20002);
    return t.get(0)[0];
  }
}
