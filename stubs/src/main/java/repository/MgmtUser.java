/*
 * Stand-in for the repository's PL/SQL package MGMT_USER: the console user of a session and his
 * privileges. A session's user is set by SET_EM_USER_CONTEXT (kept in the H2 session variable
 * @EM_USER), else it is the client id of the connection's end-to-end metrics (@CLIENT_ID), else
 * the session user (@DB_USER, the account it was opened for), else the H2 user. A user holds
 * a privilege on an object when it is granted to him (MGMT_PRIV_GRANTS) on that object or on any
 * object (null guard), or when he holds a privilege that includes it; SUPER_USER includes every
 * privilege. BOOT_STRAP_USER makes a user known to the console and a repository account.
 */
package repository;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.RAW;
import oracle.sql.STRUCT;

public final class MgmtUser
{
  private static final String SUPER_USER = "SUPER_USER";

  /** The privileges that include others. */
  private static final Map<String, List<String>> INCLUDES = new HashMap<String, List<String>>();
  static
  {
    INCLUDES.put("FULL_TARGET", Arrays.asList("OPERATOR_TARGET", "VIEW_TARGET", "BLACKOUT_TARGET", "CONFIGURE_TARGET",
      "MANAGE_TARGET_METRICS", "CLEAR_ALERT_TARGET", "MANAGE_TARGET_EVENT", "MANAGE_COMPLIANCE_TARGET"));
    INCLUDES.put("OPERATOR_TARGET", Arrays.asList("VIEW_TARGET", "BLACKOUT_TARGET", "CLEAR_ALERT_TARGET"));
    INCLUDES.put("VIEW_ANY_TARGET", Arrays.asList("VIEW_TARGET"));
  }

  private MgmtUser() {}

  /** SET_EM_USER_CONTEXT(user): makes the user the console user of the session. */
  public static void setEmUserContext(Connection c, String user) throws SQLException
  {
    set(c, "@EM_USER", user);
  }

  /**
   * BOOT_STRAP_USER(user, password, -, roles, privileges): makes a user who logged on elsewhere a
   * console user (MGMT_CREATED_USERS) and a repository account with that password; nothing when
   * the user exists. The stand-in keeps no role membership, so the roles grant nothing here;
   * granting privileges on the way is not offered.
   */
  public static void bootStrapUser(Connection c, String user, String password, String unused, Object[] roles,
                                   Object[] privileges) throws SQLException
  {
    if (privileges != null && privileges.length > 0)
      throw new SQLException("BOOT_STRAP_USER: granting privileges is not offered by the stand-in");
    String name = user.toUpperCase();
    PreparedStatement p = c.prepareStatement("MERGE INTO MGMT_CREATED_USERS u USING (SELECT CAST(? AS VARCHAR2(256)) N FROM DUAL) s"
      + " ON (u.USER_NAME = s.N) WHEN NOT MATCHED THEN INSERT (USER_NAME, SYSTEM_USER) VALUES (s.N, 0)");
    try
    {
      p.setString(1, name);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
    p = c.prepareStatement("MERGE INTO REPOSITORY_ACCOUNTS a USING (SELECT CAST(? AS VARCHAR2(256)) N,"
      + " CAST(? AS VARCHAR2(256)) P FROM DUAL) s ON (a.USER_NAME = s.N)"
      + " WHEN NOT MATCHED THEN INSERT (USER_NAME, PASSWORD_HASH) VALUES (s.N, HASH('SHA-256', s.N || s.P))");
    try
    {
      p.setString(1, name);
      p.setString(2, password);
      p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }

  /** The session's client id (end-to-end metric), which names its console user unless one is set above. */
  static void setClientId(Connection c, String id) throws SQLException
  {
    set(c, "@CLIENT_ID", id);
  }

  private static void set(Connection c, String variable, String user) throws SQLException
  {
    PreparedStatement p = c.prepareStatement("SET " + variable + " = ?");
    try
    {
      p.setString(1, user == null || user.isEmpty() ? null : user.toUpperCase());
      p.execute();
    }
    finally
    {
      p.close();
    }
  }

  /** GET_CURRENT_EM_USER: the console user of the session. */
  public static String getCurrentEmUser(Connection c) throws SQLException
  {
    ResultSet r = c.createStatement().executeQuery("SELECT COALESCE(@EM_USER, @CLIENT_ID, @DB_USER, USER())");
    try
    {
      r.next();
      return r.getString(1).toUpperCase();
    }
    finally
    {
      r.getStatement().close();
    }
  }

  /** GET_REPOSITORY_OWNER: the schema that holds the repository. */
  public static String getRepositoryOwner()
  {
    return Repository.OWNER;
  }

  /** CHECK_PRIV(priv, guid): 1 when the session's user holds the privilege on the object, else 0. */
  public static int checkPriv(Connection c, String priv, byte[] guid) throws SQLException
  {
    return holds(c, getCurrentEmUser(c), priv, guid) ? 1 : 0;
  }

  /** HAS_PRIV(user, priv): 1 when the user holds the system privilege, else 0. */
  public static int hasPriv(Connection c, String user, String priv) throws SQLException
  {
    return holds(c, user, priv, null) ? 1 : 0;
  }

  /** HAS_PRIV(user, priv, target name, target type): 1 when the user holds the privilege on the target, else 0. */
  public static int hasPriv(Connection c, String user, String priv, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?",
      name, type);
    return !t.isEmpty() && holds(c, user, priv, (byte[]) t.get(0)[0]) ? 1 : 0;
  }

  /** BULK_CHECK_PRIV(MGMT_PRIV_ARRAY): CHECK_PRIV of each MGMT_PRIV(priv, guid as hex), as a MGMT_INTEGER_ARRAY. */
  public static Object[] bulkCheckPriv(Connection c, Object[] privs) throws SQLException
  {
    String user = getCurrentEmUser(c);
    Object[] r = new Object[privs.length];
    for (int i = 0; i < privs.length; i++)
    {
      Object[] p = ((STRUCT) privs[i]).getAttributes();
      byte[] guid = p[1] == null ? null : RAW.hexString2Bytes((String) p[1]);
      r[i] = holds(c, user, (String) p[0], guid) ? BigDecimal.ONE : BigDecimal.ZERO;
    }
    return r;
  }

  /**
   * GET_MGMT_PRIVS(super user, repository user, agent user, valid user, user type) of the session's
   * user: a super user has all four; a user created in the repository is a repository and valid user.
   */
  public static void getMgmtPrivs(Connection c, Out superUser, Out repUser, Out emdUser, Out validUser, Out userType)
    throws SQLException
  {
    String user = getCurrentEmUser(c);
    boolean sup = holds(c, user, SUPER_USER, null);
    PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM MGMT_CREATED_USERS WHERE USER_NAME = ?");
    boolean created;
    try
    {
      p.setString(1, user);
      ResultSet r = p.executeQuery();
      r.next();
      created = r.getInt(1) > 0;
    }
    finally
    {
      p.close();
    }
    superUser.value = sup ? 1 : 0;
    repUser.value = sup || created ? 1 : 0;
    emdUser.value = sup ? 1 : 0;
    validUser.value = sup || created ? 1 : 0;
    userType.value = sup ? SUPER_USER : created ? "EM_USER" : null;
  }

  /**
   * GET_PRIVS_NOT_GRANT_TO_SU(user, OUT MGMT_PRIVILEGE_ARRAY): the active system privileges that
   * super administrators do not hold by default, which the pages let the user grant to one
   * (name, display name, description, their message ids, type, scope, -, view, granted to super
   * users, active, security class, sort order, -, -).
   */
  public static void getPrivsNotGrantToSu(Connection c, String user, Out privs) throws SQLException
  {
    List<Object[]> rows = Repository.rows(c, "SELECT PRIV_NAME, PRIV_DISPLAY_NAME, PRIV_DESC, PRIV_DISPLAY_NLSID,"
      + " PRIV_DESC_NLSID, PRIV_SCOPE_TYPE, PRIV_SCOPE_TYPE, NULL, IS_VIEW_PRIV, IS_GRANT_TO_SU, IS_ACTIVE, SECURITY_CLASS,"
      + " UI_SORT_ORDER, NULL, NULL FROM MGMT_PRIVS WHERE IS_GRANT_TO_SU = 0 AND IS_ACTIVE = 1 AND PRIV_SCOPE_TYPE IN (2, 3)"
      + " ORDER BY UI_SORT_ORDER, PRIV_NAME");
    Object[] out = new Object[rows.size()];
    for (int i = 0; i < out.length; i++)
      out[i] = Repository.struct("MGMT_PRIVILEGE_OBJ", rows.get(i));
    privs.value = Repository.array("MGMT_PRIVILEGE_ARRAY", out);
  }

  /**
   * GET_ACCESS_INFO_TEMPLATE(template, target type, OUT owner, OUT "true" when the session's user
   * owns it or is a super user, else "false", OUT names, OUT kinds, OUT privileges): who holds
   * which privilege on the template; kind 1 a super administrator, 0 an administrator, else the
   * role's description.
   */
  public static void getAccessInfoTemplate(Connection c, String name, String type, Out owner, Out isOwner, Out names,
    Out kinds, Out privs) throws SQLException
  {
    Object[] t = template(c, name, type);
    String user = getCurrentEmUser(c);
    owner.value = t[1];
    isOwner.value = String.valueOf(user.equals(t[1]) || holds(c, user, SUPER_USER, null));
    List<Object[]> rows = Repository.rows(c, "SELECT g.GRANTEE, CASE WHEN EXISTS (SELECT 1 FROM MGMT_PRIV_GRANTS s"
      + " WHERE s.GRANTEE = g.GRANTEE AND s.PRIV_NAME = 'SUPER_USER') THEN '1' WHEN r.ROLE_NAME IS NULL THEN '0'"
      + " ELSE NVL(r.DESCRIPTION, ' ') END, g.PRIV_NAME FROM MGMT_PRIV_GRANTS g LEFT JOIN MGMT_ROLES r"
      + " ON r.ROLE_NAME = g.GRANTEE WHERE g.GUARD_VALUE = ? ORDER BY g.GRANTEE", t[0]);
    Object[][] cols = new Object[3][rows.size()];
    for (int i = 0; i < rows.size(); i++)
      for (int j = 0; j < 3; j++)
        cols[j][i] = rows.get(i)[j];
    names.value = Repository.array("VARCHAR2_TABLE", cols[0]);
    kinds.value = Repository.array("VARCHAR2_TABLE", cols[1]);
    privs.value = Repository.array("VARCHAR2_TABLE", cols[2]);
  }

  /**
   * UPDATE_PRIVILEGE(template, target type, 'template', new grantees, their privileges, changed
   * grantees, their new privileges, the same grantees, their old privileges, revoked grantees,
   * their privileges): the grants on the template, by the owner or a super user (else ORA-20400).
   */
  public static void updatePrivilege(Connection c, String name, String type, String objectKind, Object newUsers,
    Object newPrivs, Object changedUsers, Object changedPrivs, Object oldUsers, Object oldPrivs, Object revokedUsers,
    Object revokedPrivs) throws SQLException
  {
    Object[] t = template(c, name, type);
    String user = getCurrentEmUser(c);
    if (!user.equals(t[1]) && !holds(c, user, SUPER_USER, null))
      throw new SQLException("ORA-20400: " + user + " may not grant privileges on template " + name, "72000", 20400);
    revoke(c, t[0], Repository.elements(oldUsers), Repository.elements(oldPrivs));
    revoke(c, t[0], Repository.elements(revokedUsers), Repository.elements(revokedPrivs));
    grant(c, t[0], Repository.elements(changedUsers), Repository.elements(changedPrivs));
    grant(c, t[0], Repository.elements(newUsers), Repository.elements(newPrivs));
  }

  /** The template's GUID and owner; ORA-20401 when there is none. */
  private static Object[] template(Connection c, String name, String type) throws SQLException
  {
    List<Object[]> t = Repository.rows(c, "SELECT TEMPLATE_GUID, OWNER FROM MGMT_TEMPLATES WHERE TEMPLATE_NAME = ?"
      + " AND TARGET_TYPE = ?", name, type);
    if (t.isEmpty())
      throw new SQLException("ORA-20401: No template " + name + " (" + type + ")", "72000", 20401);
    return t.get(0);
  }

  private static void grant(Connection c, Object guard, Object[] users, Object[] privs) throws SQLException
  {
    for (int i = 0; i < users.length; i++)
      Repository.update(c, "INSERT INTO MGMT_PRIV_GRANTS (GRANTEE, PRIV_NAME, GUARD_VALUE) VALUES (UPPER(?), ?, ?)",
        users[i], privs[i], guard);
  }

  private static void revoke(Connection c, Object guard, Object[] users, Object[] privs) throws SQLException
  {
    for (int i = 0; i < users.length; i++)
      Repository.update(c, "DELETE FROM MGMT_PRIV_GRANTS WHERE GRANTEE = UPPER(?) AND PRIV_NAME = ? AND GUARD_VALUE = ?",
        users[i], privs[i], guard);
  }

  /** Whether the user holds the privilege on the object (null: the privilege on any object). */
  static boolean holds(Connection c, String user, String priv, byte[] guid) throws SQLException
  {
    List<String> privs = new ArrayList<String>();
    privs.add(SUPER_USER);
    privs.add(priv);
    for (Map.Entry<String, List<String>> e : INCLUDES.entrySet())
      if (e.getValue().contains(priv)) privs.add(e.getKey());
    StringBuilder in = new StringBuilder();
    for (int i = 0; i < privs.size(); i++) in.append(i == 0 ? "?" : ", ?");
    PreparedStatement p = c.prepareStatement("SELECT PRIV_NAME, GUARD_VALUE FROM MGMT_PRIV_GRANTS"
      + " WHERE GRANTEE = ? AND PRIV_NAME IN (" + in + ")");
    try
    {
      p.setString(1, user == null ? null : user.toUpperCase());
      for (int i = 0; i < privs.size(); i++) p.setString(i + 2, privs.get(i));
      ResultSet r = p.executeQuery();
      while (r.next())
      {
        byte[] guard = r.getBytes(2);
        if (SUPER_USER.equals(r.getString(1)) || guard == null || (guid != null && Arrays.equals(guard, guid)))
          return true;
      }
      return false;
    }
    finally
    {
      p.close();
    }
  }
}
