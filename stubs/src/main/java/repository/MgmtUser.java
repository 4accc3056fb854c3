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
   * the user exists. Granting roles or privileges on the way is not offered.
   */
  public static void bootStrapUser(Connection c, String user, String password, String unused, Object[] roles,
                                   Object[] privileges) throws SQLException
  {
    if ((roles != null && roles.length > 0) || (privileges != null && privileges.length > 0))
      throw new SQLException("BOOT_STRAP_USER: granting roles or privileges is not offered by the stand-in");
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
