/*
 * Stand-in for the repository's PL/SQL package MGMT_CREDENTIAL: stored credentials. A credential
 * (MGMT_CRED_RECORD: user, set name, MGMT_CRED_ROW_ARRAY of (column, value), PDP data) keeps its
 * values encrypted in MGMT_CREDENTIALS2 under a credential GUID, held by one row of the table of
 * its kind: a target's (MGMT_TARGET_CREDENTIALS), a host's for a target type, a target type's
 * (enterprise), a container's, a metric collection's, a job's, or a named bundle's. The owner
 * <SYSTEM> holds the default (and global) credentials; a null record user means <SYSTEM>.
 */
package repository;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import oracle.sql.STRUCT;

public final class MgmtCredential
{
  private static final String SYSTEM = "<SYSTEM>";

  /** The repository's key for credential values. */
  private static final SecretKeySpec KEY = new SecretKeySpec("em-repository-k1".getBytes(StandardCharsets.US_ASCII), "AES");

  private static final String[] TARGET = { "TARGET_GUID", "CREDENTIAL_SET_NAME", "USER_NAME" };
  private static final String[] HOST = { "HOST_GUID", "TARGET_TYPE", "CREDENTIAL_SET_NAME", "USER_NAME" };
  private static final String[] ENTERPRISE = { "TARGET_TYPE", "CREDENTIAL_SET_NAME", "USER_NAME" };
  private static final String[] CONTAINER = { "TARGET_NAME", "TARGET_TYPE", "CONTAINER_LOCATION", "CREDENTIAL_SET_NAME", "USER_NAME" };
  private static final String[] COLLECTION = { "TARGET_GUID", "METRIC_NAME", "METRIC_COLUMN", "COLLECTION_NAME", "CREDENTIAL_SET_NAME" };
  private static final String[] BUNDLE = { "BUNDLE_NAME", "OWNER", "TARGET_TYPE", "TARGET_NAME", "CREDENTIAL_SET_NAME" };

  private MgmtCredential() {}

  /**
   * GET_PDP_TYPES: the privilege delegation providers known (MGMT_PDP_METADATA), each a
   * MGMT_PDP_META_RECORD of name, credential type, columns (name, required), settings (name,
   * required, label id, label, hint id, hint) and parameters (name, description id, description).
   */
  public static Object[] getPdpTypes(Connection c) throws SQLException
  {
    List<Object> types = new ArrayList<Object>();
    for (Object[] t : Repository.rows(c, "SELECT PDP_NAME, CREDENTIAL_TYPE FROM MGMT_PDP_METADATA ORDER BY PDP_NAME"))
    {
      List<Object> columns = new ArrayList<Object>();
      for (Object[] r : Repository.rows(c, "SELECT COLUMN_NAME, IS_REQUIRED FROM MGMT_PDP_META_COLUMNS WHERE PDP_NAME = ?", t[0]))
        columns.add(Repository.struct("MGMT_PDP_META_COLUMN", r[0], r[1]));
      List<Object> settings = new ArrayList<Object>();
      for (Object[] r : Repository.rows(c, "SELECT SETTING_NAME, IS_REQUIRED, NULL, DISPLAY_NAME, NULL, HINT"
        + " FROM MGMT_PDP_META_SETTINGS WHERE PDP_NAME = ?", t[0]))
        settings.add(Repository.struct("MGMT_PDP_META_SETTING", r));
      List<Object> params = new ArrayList<Object>();
      for (Object[] r : Repository.rows(c, "SELECT PARAM_NAME, NULL, DESCRIPTION FROM MGMT_PDP_META_PARAMS WHERE PDP_NAME = ?", t[0]))
        params.add(Repository.struct("MGMT_PDP_META_PARAM", r));
      types.add(Repository.struct("MGMT_PDP_META_RECORD", t[0], t[1], Repository.array("MGMT_PDP_META_COLUMN_ARRAY",
        columns.toArray()), Repository.array("MGMT_PDP_META_SETTING_ARRAY", settings.toArray()),
        Repository.array("MGMT_PDP_META_PARAM_ARRAY", params.toArray())));
    }
    return types.toArray();
  }

  /** SET_TARGET_CREDENTIALS(MGMT_TARGET_CRED_ARRAY of (target name, type, MGMT_CRED_RECORD)). */
  public static void setTargetCredentials(Connection c, Object[] creds) throws SQLException
  {
    for (Object o : creds)
    {
      Object[] t = attrs(o), rec = attrs(t[2]);
      replace(c, "MGMT_TARGET_CREDENTIALS", TARGET, new Object[] { targetGuid(c, t[0], t[1]), rec[1], owner(rec[0]) }, rec);
    }
  }

  /** GET_TARGET_CREDS_DEFAULT(set, target name, type, user): the user's credentials, else the target's default ones; null if none. */
  public static STRUCT getTargetCredsDefault(Connection c, String set, String name, String type, String user) throws SQLException
  {
    byte[] target = targetGuid(c, name, type);
    STRUCT r = find(c, "MGMT_TARGET_CREDENTIALS", TARGET, target, set, owner(user));
    return r != null ? r : find(c, "MGMT_TARGET_CREDENTIALS", TARGET, target, set, SYSTEM);
  }

  /** DELETE_TARGET_CREDENTIALS(set, target name, type): the session user's. */
  public static void deleteTargetCredentials(Connection c, String set, String name, String type) throws SQLException
  {
    delete(c, "MGMT_TARGET_CREDENTIALS", TARGET, targetGuid(c, name, type), set, MgmtUser.getCurrentEmUser(c));
  }

  /** SET_HOST_CREDENTIALS(MGMT_HOST_CRED_ARRAY of (host name, target type, MGMT_CRED_RECORD)). */
  public static void setHostCredentials(Connection c, Object[] creds) throws SQLException
  {
    for (Object o : creds)
    {
      Object[] h = attrs(o), rec = attrs(h[2]);
      replace(c, "MGMT_HOST_CREDENTIALS", HOST, new Object[] { targetGuid(c, h[0], "host"), h[1], rec[1], owner(rec[0]) }, rec);
    }
  }

  /** DELETE_HOST_CREDENTIALS(set, host name, target type): the session user's. */
  public static void deleteHostCredentials(Connection c, String set, String host, String type) throws SQLException
  {
    delete(c, "MGMT_HOST_CREDENTIALS", HOST, targetGuid(c, host, "host"), type, set, MgmtUser.getCurrentEmUser(c));
  }

  /** SET_ENTERPRISE_CREDENTIALS(MGMT_ENTERPRISE_CRED_ARRAY of (target type, MGMT_CRED_RECORD)). */
  public static void setEnterpriseCredentials(Connection c, Object[] creds) throws SQLException
  {
    for (Object o : creds)
    {
      Object[] e = attrs(o), rec = attrs(e[1]);
      replace(c, "MGMT_ENTERPRISE_CREDENTIALS", ENTERPRISE, new Object[] { e[0], rec[1], owner(rec[0]) }, rec);
    }
  }

  /** DELETE_ENTERPRISE_CREDENTIALS(set, target type): the session user's. */
  public static void deleteEnterpriseCredentials(Connection c, String set, String type) throws SQLException
  {
    delete(c, "MGMT_ENTERPRISE_CREDENTIALS", ENTERPRISE, type, set, MgmtUser.getCurrentEmUser(c));
  }

  /** SET_CONTAINER_CREDENTIALS(MGMT_CONTAINER_CRED_ARRAY of (target name, type, container location, MGMT_CRED_RECORD)). */
  public static void setContainerCredentials(Connection c, Object[] creds) throws SQLException
  {
    for (Object o : creds)
    {
      Object[] k = attrs(o), rec = attrs(k[3]);
      replace(c, "MGMT_CONTAINER_CREDENTIALS", CONTAINER, new Object[] { k[0], k[1], k[2], rec[1], owner(rec[0]) }, rec);
    }
  }

  /** GET_CONTAINER_CREDS(set, type, name, location, user): the user's credentials, or null. */
  public static STRUCT getContainerCreds(Connection c, String set, String type, String name, String location, String user)
    throws SQLException
  {
    return find(c, "MGMT_CONTAINER_CREDENTIALS", CONTAINER, name, type, location, set, owner(user));
  }

  /** GET_CONTAINER_CREDS_DEF(set, type, name, location, user): the user's credentials, else the default ones; null if none. */
  public static STRUCT getContainerCredsDef(Connection c, String set, String type, String name, String location, String user)
    throws SQLException
  {
    STRUCT r = getContainerCreds(c, set, type, name, location, user);
    return r != null ? r : getContainerCreds(c, set, type, name, location, null);
  }

  /** DELETE_CONTAINER_CREDENTIALS(set, target name, location): the session user's, of any target type. */
  public static void deleteContainerCredentials(Connection c, String set, String name, String location) throws SQLException
  {
    String user = MgmtUser.getCurrentEmUser(c);
    for (Object[] t : Repository.rows(c, "SELECT DISTINCT TARGET_TYPE FROM MGMT_CONTAINER_CREDENTIALS WHERE TARGET_NAME = ?", name))
      delete(c, "MGMT_CONTAINER_CREDENTIALS", CONTAINER, name, t[0], location, set, user);
  }

  /** SET_COLLECTION_CREDENTIALS(MGMT_COLLECTION_CRED_ARRAY of (target name, type, metric, column, collection, MGMT_CRED_RECORD)). */
  public static void setCollectionCredentials(Connection c, Object[] creds) throws SQLException
  {
    for (Object o : creds)
    {
      Object[] k = attrs(o), rec = attrs(k[5]);
      replace(c, "MGMT_COLLECTION_CREDS", COLLECTION, new Object[] { targetGuid(c, k[0], k[1]), k[2], k[3], k[4], rec[1] }, rec);
    }
  }

  /** SET_JOB_CREDENTIALS(job name, owner, is library, MGMT_JOB_CRED_ARRAY): replaces the job's credentials. */
  public static void setJobCredentials(Connection c, String job, String jobOwner, boolean library, Object[] creds) throws SQLException
  {
    List<Object[]> id = Repository.rows(c, "SELECT JOB_ID FROM MGMT_JOB WHERE JOB_NAME = UPPER(?) AND JOB_OWNER = UPPER(?) AND IS_LIBRARY = ?",
      job, jobOwner, library ? 1 : 0);
    if (id.isEmpty()) throw new SQLException("job " + job + " of " + jobOwner + " does not exist");
    for (Object[] k : Repository.rows(c, "SELECT CREDENTIAL_GUID FROM MGMT_JOB_CREDENTIALS WHERE JOB_ID = ?", id.get(0)[0]))
      Repository.update(c, "DELETE FROM MGMT_CREDENTIALS2 WHERE CREDENTIAL_GUID = ?", k[0]);
    Repository.update(c, "DELETE FROM MGMT_JOB_CREDENTIALS WHERE JOB_ID = ?", id.get(0)[0]);
    for (Object o : creds == null ? new Object[0] : creds)
    {
      Object[] k = attrs(o), rec = attrs(k[3]);
      List<Object[]> t = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", k[0], k[1]);
      Repository.update(c, "INSERT INTO MGMT_JOB_CREDENTIALS (JOB_ID, CREDENTIAL_GUID, TARGET_GUID, TARGET_TYPE, CONTAINER_LOCATION,"
        + " CREDENTIAL_SET_NAME, USER_NAME, PDP_DATA) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id.get(0)[0], saveValues(c, rec[2]),
        t.isEmpty() ? null : t.get(0)[0], k[1], k[2], rec[1], rec[0], rec[3]);
    }
  }

  /** SET_ARU_CREDENTIALS(user name, password): the one support (ARU) account. */
  public static void setAruCredentials(Connection c, String user, String password) throws SQLException
  {
    deleteAruCredentials(c);
    Repository.update(c, "INSERT INTO MGMT_ARU_CREDENTIALS (ARU_USERNAME, ARU_PASSWORD) VALUES (?, ?)", encrypt(user), encrypt(password));
  }

  /** DELETE_ARU_CREDENTIALS. */
  public static void deleteAruCredentials(Connection c) throws SQLException
  {
    Repository.update(c, "DELETE FROM MGMT_ARU_CREDENTIALS");
  }

  /** REGISTER_CREDENTIAL_BUNDLE(name, description). */
  public static void registerCredentialBundle(Connection c, String name, String description) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_CREDENTIAL_BUNDLES (BUNDLE_NAME, DESCRIPTION) VALUES (?, ?)", name, description);
  }

  /** DELETE_CREDENTIAL_BUNDLE(name): the bundle and all credentials in it. */
  public static void deleteCredentialBundle(Connection c, String name) throws SQLException
  {
    for (Object[] k : Repository.rows(c, "SELECT CREDENTIAL_GUID FROM MGMT_BUNDLE_CREDENTIALS WHERE BUNDLE_NAME = ?", name))
      Repository.update(c, "DELETE FROM MGMT_CREDENTIALS2 WHERE CREDENTIAL_GUID = ?", k[0]);
    Repository.update(c, "DELETE FROM MGMT_BUNDLE_CREDENTIALS WHERE BUNDLE_NAME = ?", name);
    Repository.update(c, "DELETE FROM MGMT_CREDENTIAL_BUNDLES WHERE BUNDLE_NAME = ?", name);
  }

  /** SET_SYSTEM_CREDENTIAL(bundle, target type, target name, set, MGMT_CRED_RECORD): a global credential. */
  public static void setSystemCredential(Connection c, String bundle, String type, String name, String set, Object[] rec)
    throws SQLException
  {
    setBundled(c, new Object[] { bundle, SYSTEM, type, name, set }, rec);
  }

  /** SET_MY_CREDENTIAL(bundle, target type, target name, set, MGMT_CRED_RECORD): a credential of the session user. */
  public static void setMyCredential(Connection c, String bundle, String type, String name, String set, Object[] rec)
    throws SQLException
  {
    setBundled(c, new Object[] { bundle, MgmtUser.getCurrentEmUser(c), type, name, set }, rec);
  }

  /** GET_SYSTEM_CREDENTIAL(bundle, target type, target name, set): the global credential, or null. */
  public static STRUCT getSystemCredential(Connection c, String bundle, String type, String name, String set) throws SQLException
  {
    return find(c, "MGMT_BUNDLE_CREDENTIALS", BUNDLE, bundle, SYSTEM, type, name, set);
  }

  /** GET_MY_CREDENTIAL(bundle, target type, target name, set): the session user's credential, or null. */
  public static STRUCT getMyCredential(Connection c, String bundle, String type, String name, String set) throws SQLException
  {
    return find(c, "MGMT_BUNDLE_CREDENTIALS", BUNDLE, bundle, MgmtUser.getCurrentEmUser(c), type, name, set);
  }

  /** DELETE_SYSTEM_CREDENTIAL(bundle, target type, target name, set). */
  public static void deleteSystemCredential(Connection c, String bundle, String type, String name, String set) throws SQLException
  {
    delete(c, "MGMT_BUNDLE_CREDENTIALS", BUNDLE, bundle, SYSTEM, type, name, set);
  }

  /** DELETE_MY_CREDENTIAL(bundle, target type, target name, set). */
  public static void deleteMyCredential(Connection c, String bundle, String type, String name, String set) throws SQLException
  {
    delete(c, "MGMT_BUNDLE_CREDENTIALS", BUNDLE, bundle, MgmtUser.getCurrentEmUser(c), type, name, set);
  }

  private static void setBundled(Connection c, Object[] key, Object[] rec) throws SQLException
  {
    if (Repository.rows(c, "SELECT 1 FROM MGMT_CREDENTIAL_BUNDLES WHERE BUNDLE_NAME = ?", key[0]).isEmpty())
      throw new SQLException("credential bundle " + key[0] + " does not exist");
    replace(c, "MGMT_BUNDLE_CREDENTIALS", BUNDLE, key, rec);
    Repository.update(c, "UPDATE MGMT_BUNDLE_CREDENTIALS SET USER_NAME = ? WHERE " + where(BUNDLE), concat(rec[0], key));
  }

  /** Replaces the credential of the row with the key by the values and PDP data of the record. */
  private static void replace(Connection c, String table, String[] cols, Object[] key, Object[] rec) throws SQLException
  {
    delete(c, table, cols, key);
    Repository.update(c, "INSERT INTO " + table + " (" + String.join(", ", cols) + ", CREDENTIAL_GUID, PDP_DATA) VALUES ("
      + "?, ".repeat(cols.length) + "?, ?)", concat(key, saveValues(c, rec[2]), rec[3]));
  }

  private static void delete(Connection c, String table, String[] cols, Object... key) throws SQLException
  {
    for (Object[] k : Repository.rows(c, "SELECT CREDENTIAL_GUID FROM " + table + " WHERE " + where(cols), key))
      Repository.update(c, "DELETE FROM MGMT_CREDENTIALS2 WHERE CREDENTIAL_GUID = ?", k[0]);
    Repository.update(c, "DELETE FROM " + table + " WHERE " + where(cols), key);
  }

  /** The MGMT_CRED_RECORD of the row with the key, or null. */
  private static STRUCT find(Connection c, String table, String[] cols, Object... key) throws SQLException
  {
    String user = cols == COLLECTION ? "NULL" : "USER_NAME";
    List<Object[]> r = Repository.rows(c, "SELECT " + user + ", CREDENTIAL_SET_NAME, CREDENTIAL_GUID, PDP_DATA FROM " + table
      + " WHERE " + where(cols), key);
    if (r.isEmpty()) return null;
    List<Object> values = new ArrayList<Object>();
    for (Object[] v : Repository.rows(c, "SELECT CREDENTIAL_SET_COLUMN, CREDENTIAL_VALUE FROM MGMT_CREDENTIALS2 WHERE CREDENTIAL_GUID = ?"
      + " ORDER BY CREDENTIAL_SET_COLUMN", r.get(0)[2]))
      values.add(Repository.struct("MGMT_CRED_ROW_RECORD", v[0], decryptValue((byte[]) v[1])));
    Object[] k = r.get(0);
    return Repository.struct("MGMT_CRED_RECORD", k[0], k[1], Repository.array("MGMT_CRED_ROW_ARRAY", values.toArray()), k[3]);
  }

  /** Stores the rows of a MGMT_CRED_ROW_ARRAY under a new credential GUID. */
  private static byte[] saveValues(Connection c, Object rows) throws SQLException
  {
    byte[] guid = Repository.guid();
    Object[] list = Repository.elements(rows);
    for (Object row : list)
    {
      Object[] r = attrs(row);
      Repository.update(c, "INSERT INTO MGMT_CREDENTIALS2 (CREDENTIAL_GUID, CREDENTIAL_SET_COLUMN, CREDENTIAL_VALUE) VALUES (?, ?, ?)",
        guid, r[0], encrypt((String) r[1]));
    }
    return guid;
  }

  private static byte[] targetGuid(Connection c, Object name, Object type) throws SQLException
  {
    List<Object[]> r = Repository.rows(c, "SELECT TARGET_GUID FROM MGMT_TARGETS WHERE TARGET_NAME = ? AND TARGET_TYPE = ?", name, type);
    if (r.isEmpty()) throw new SQLException("target " + name + " (" + type + ") does not exist");
    return (byte[]) r.get(0)[0];
  }

  private static String owner(Object user)
  {
    return user == null ? SYSTEM : user.toString().toUpperCase();
  }

  private static Object[] attrs(Object struct) throws SQLException
  {
    return struct instanceof STRUCT ? ((STRUCT) struct).getAttributes() : (Object[]) struct;
  }

  /** "A = ? AND B = ?", where nulls are equal. */
  private static String where(String[] cols)
  {
    StringBuilder b = new StringBuilder();
    for (String col : cols)
      b.append(b.length() == 0 ? "" : " AND ").append(col).append(" IS NOT DISTINCT FROM ?");
    return b.toString();
  }

  private static Object[] concat(Object first, Object... rest)
  {
    Object[] head = first instanceof Object[] ? (Object[]) first : new Object[] { first };
    Object[] r = java.util.Arrays.copyOf(head, head.length + rest.length);
    System.arraycopy(rest, 0, r, head.length, rest.length);
    return r;
  }

  static byte[] encrypt(String value) throws SQLException
  {
    return value == null ? null : crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * DECRYPT_VALUE(value): a stored value in clear, the function that the repository's SQL calls as
   * decrypt(value) (H2 keeps the name DECRYPT for a function of its own).
   */
  public static String decryptValue(byte[] value) throws SQLException
  {
    return value == null ? null : new String(crypt(Cipher.DECRYPT_MODE, value), StandardCharsets.UTF_8);
  }

  private static byte[] crypt(int mode, byte[] data) throws SQLException
  {
    try
    {
      Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
      ci.init(mode, KEY);
      return ci.doFinal(data);
    }
    catch (GeneralSecurityException e)
    {
      throw new SQLException("credential value cannot be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), e);
    }
  }
}
