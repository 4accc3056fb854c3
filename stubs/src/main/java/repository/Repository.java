/*
 * Stand-in for the console's repository database: an H2 database in its mode for the vendor's
 * SQL, in this process, with the tables and PL/SQL packages that the jobs use.
 *
 * How to add a part of the repository:
 *  - Tables, views, sequences, rows: a resource stubs/src/main/resources/repository/NNN_name.sql.
 *    Every such file runs once a database, in name order (table REPOSITORY_SCRIPTS records it), so
 *    add a new file rather than changing one that databases already ran. Tables that several parts
 *    use (targets, users, grants) are in 010_base.sql.
 *  - A PL/SQL package: a class here named after it in camel case (MGMT_USER -> MgmtUser), with one
 *    public static method a procedure or function (GET_USER_NAME -> getUserName) and one line in
 *    PACKAGES below. A method may take the session's java.sql.Connection first. Parameters and
 *    results are plain Java values: String, BigDecimal (or int, long...), byte[] for RAW, Timestamp,
 *    Object[] or STRUCT for an object, Object[] or ARRAY for a collection (elements as those same
 *    values; an element object is a STRUCT made by struct()), a ResultSet for a cursor. An OUT or
 *    IN OUT parameter is an Out. Overloads are told apart by the number and types of arguments.
 *    Each method is also made an H2 function PKG.NAME, so SQL text can call it. Arguments written
 *    name => value are matched by parameter name when the classes are compiled with -parameters,
 *    else by position. A top-level procedure (of no package) is a method of Standalone.
 */
package repository;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public final class Repository
{
  /** The PL/SQL packages, one class each. */
  static final Class<?>[] PACKAGES = { EmEventManager.class, EmGroupsUi.class, MgmtUser.class, MgmtCredential.class,
    MgmtFailover.class, EmdNotification.class, EmPing.class, EmEventBus.class, EmAdminmsgBus.class, EmEvcacheBus.class, EmAudit.class, MgmtAudit.class, EmMtmPkg.class, EmTarget.class, EmdMntrUser.class, GensvcView.class, EmEventRule.class, MgmtRca.class, MgmtLog.class, EmdLoader.class, MgmtAdminData.class, MgmtBlackoutEngine.class, EmEventRuleEngine.class, EmdwLog.class, EmGroup.class,
    MgmtEventMetadata.class, MgmtEventAdapter.class, MgmtEventManager.class,
    EmEventsSetup.class,
    MgmtDlibXml.class, MgmtDlibUtl.class,
    MgmtDsvcUtl.class, MgmtDsvcAq.class, MgmtDsvcEvents.class, EmdMaintenance.class, MgmtJobs.class,
    MgmtModelCmdb.class, MgmtDmqlUtil.class,
    MgmtTgtnav.class, MgmtTgtnavCtx.class, LogmgmtLogMessages.class,
    MgmtE2e.class,
    MgmtGlobal.class, MgmtTarget.class, MgmtCredentialsUi.class,
    EmSec.class, MgmtAssoc.class,
    EmdRtRollup.class, EmdMntrWebsite.class, EmdMntr.class, MgmtAvail.class,
    MgmtService.class,
    EmAggsvcUi.class, MgmtBlackoutUi.class, MgmtJobUi.class, EmUserModelUi.class, EcmCt.class, CpfPolicy.class, EmCollUtil.class, SlmConfig.class, SlmData.class,
    EmdChronosPrmapping.class,
    EmdE2eRollup.class, EmCsCompileUtil.class, EmCsEvalUtil.class, MgmtConfigStd.class };

  /** The schema that holds the tables (the repository owner). */
  static final String OWNER = "SYSMAN";

  /** Words H2 reserves that the repository's schema may use as names. */
  static final String NON_KEYWORDS = "INTERVAL, VALUE, KEY, YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, TOP, LIMIT, SYSTEM_USER";

  private static final Set<String> READY = new HashSet<String>();

  /** Whether a console's web application runs in this JVM (RepositoryListener). */
  static volatile boolean s_console;

  private Repository() {}

  /**
   * Opens the repository named by a URL jdbc:oracle:thin:@descriptor. A descriptor that is itself
   * an H2 URL is opened as given; any other (host:port:sid, //host:port/service, a connect
   * descriptor) opens a file database named after its SID or service under the folder of system
   * property emrep.dir (default java.io.tmpdir/emrep), for an account of REPOSITORY_ACCOUNTS with
   * its password only (info user, password), as the repository does: else ORA-01017.
   */
  public static OracleConnection connect(String url, Properties info) throws SQLException
  {
    String desc = url.substring(url.indexOf('@') + 1).trim();
    Scheduler.start(url, info);
    if (desc.startsWith("jdbc:h2:"))
    {
      if (!desc.toUpperCase().contains(";MODE=")) desc += ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH";
      return wrap(DriverManager.getConnection(desc, info == null ? new Properties() : info));
    }
    String dir = System.getProperty("emrep.dir", new File(System.getProperty("java.io.tmpdir"), "emrep").getPath());
    Connection c = DriverManager.getConnection("jdbc:h2:" + new File(dir, databaseName(desc)).getAbsolutePath()
      + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;AUTO_SERVER=TRUE;LOCK_TIMEOUT=10000", OWNER, "");
    if (s_console)
      try
      {
        Runtime.getRuntime().removeShutdownHook(exitHook());
      }
      catch (IllegalStateException exiting)
      {
        // the JVM exits: its hooks run already
      }
    RepositoryConnection rc = (RepositoryConnection) wrap(c);
    try
    {
      rc.logOn(info == null ? null : info.getProperty("user"), info == null ? null : info.getProperty("password"));
    }
    catch (SQLException e)
    {
      c.close();
      throw e;
    }
    return rc;
  }

  /**
   * H2's exit hook, which closes the databases of this JVM when it exits (AUTO_SERVER, which other
   * processes reach the database through, rules out DB_CLOSE_ON_EXIT=FALSE).
   */
  private static Thread exitHook() throws SQLException
  {
    try
    {
      Field f = Class.forName("org.h2.engine.OnExitDatabaseCloser").getDeclaredField("INSTANCE");
      f.setAccessible(true);
      return (Thread) f.get(null);
    }
    catch (ReflectiveOperationException e)
    {
      throw new SQLException(e);
    }
  }

  /** At the end of the console's shutdown, when the JVM exits: H2's exit hook, held back till now, runs. */
  static void consoleEnded()
  {
    Thread probe = new Thread();
    try
    {
      Runtime.getRuntime().addShutdownHook(probe);
      Runtime.getRuntime().removeShutdownHook(probe);
    }
    catch (IllegalStateException exiting)
    {
      try
      {
        exitHook().run();
      }
      catch (SQLException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The SID or service name of a descriptor: its SERVICE_NAME or SID entry, else its last part. */
  static String databaseName(String desc)
  {
    Matcher m = Pattern.compile("(?i)\\((?:SERVICE_NAME|SID)\\s*=\\s*([^)\\s]+)\\)").matcher(desc);
    if (m.find()) return m.group(1);
    String[] parts = desc.split("[:/]");
    for (int i = parts.length - 1; i >= 0; i--)
      if (parts[i].trim().length() > 0) return parts[i].trim();
    return "emrep";
  }

  /**
   * Turns a plain connection to an H2 database into the repository connection: the schema is
   * made on first use of the database, and PL/SQL calls reach the package classes.
   */
  public static OracleConnection wrap(Connection h2) throws SQLException
  {
    setUp(h2);
    return new RepositoryConnection(h2);
  }

  private static void setUp(Connection c) throws SQLException
  {
    Statement s = c.createStatement();
    try
    {
      String db = c.getMetaData().getURL();
      synchronized (READY)
      {
        if (!READY.contains(db) || !ready(c))
        {
          s.execute("CREATE SCHEMA IF NOT EXISTS " + OWNER);
          s.execute("SET SCHEMA " + OWNER);
          s.execute("SET NON_KEYWORDS " + NON_KEYWORDS);
          runScripts(c, s);
          for (Class<?> p : PACKAGES)
            register(s, p);
          register(s, Standalone.class);
          READY.add(db);
        }
      }
      s.execute("SET SCHEMA " + OWNER);
      s.execute("SET NON_KEYWORDS " + NON_KEYWORDS);
    }
    finally
    {
      s.close();
    }
  }

  /** Whether the database holds the schema (an in-memory one is gone once its last connection closed). */
  private static boolean ready(Connection c) throws SQLException
  {
    PreparedStatement q = c.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?");
    try
    {
      q.setString(1, OWNER);
      q.setString(2, "REPOSITORY_SCRIPTS");
      ResultSet r = q.executeQuery();
      return r.next() && r.getInt(1) > 0;
    }
    finally
    {
      q.close();
    }
  }

  private static void runScripts(Connection c, Statement s) throws SQLException
  {
    s.execute("CREATE TABLE IF NOT EXISTS REPOSITORY_SCRIPTS(NAME VARCHAR2(256) PRIMARY KEY)");
    for (String name : scripts())
    {
      PreparedStatement q = c.prepareStatement("SELECT 1 FROM REPOSITORY_SCRIPTS WHERE NAME = ?");
      q.setString(1, name);
      ResultSet r = q.executeQuery();
      boolean done = r.next();
      q.close();
      if (done) continue;
      s.execute("RUNSCRIPT FROM 'classpath:/repository/" + name + "'");
      PreparedStatement i = c.prepareStatement("INSERT INTO REPOSITORY_SCRIPTS(NAME) VALUES (?)");
      i.setString(1, name);
      i.executeUpdate();
      i.close();
    }
    if (!c.getAutoCommit()) c.commit();
  }

  /** The names of the resources repository/*.sql, in name order. */
  private static Set<String> scripts() throws SQLException
  {
    Set<String> names = new TreeSet<String>();
    try
    {
      Enumeration<URL> dirs = Repository.class.getClassLoader().getResources("repository");
      while (dirs.hasMoreElements())
      {
        URL u = dirs.nextElement();
        if ("file".equals(u.getProtocol()))
        {
          for (String n : new File(u.toURI()).list())
            if (n.endsWith(".sql")) names.add(n);
        }
        else if ("jar".equals(u.getProtocol()))
        {
          Enumeration<JarEntry> e = ((JarURLConnection) u.openConnection()).getJarFile().entries();
          while (e.hasMoreElements())
          {
            String n = e.nextElement().getName();
            if (n.matches("repository/[^/]+\\.sql")) names.add(n.substring("repository/".length()));
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new SQLException("cannot list the repository scripts", e);
    }
    return names;
  }

  /** Makes each public static method of a package class the H2 function PKG.NAME. */
  private static void register(Statement s, Class<?> p) throws SQLException
  {
    String pkg = sqlName(p.getSimpleName());
    s.execute("CREATE SCHEMA IF NOT EXISTS " + pkg);
    Set<String> done = new HashSet<String>();
    for (Method m : p.getMethods())
    {
      if (!Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() != p || !done.add(m.getName())) continue;
      String fn = pkg + "." + sqlName(m.getName());
      s.execute("DROP ALIAS IF EXISTS " + fn);
      try
      {
        s.execute("CREATE ALIAS " + fn + " FOR '" + p.getName() + "." + m.getName() + "'");
      }
      catch (SQLException e)
      {
        // a name H2 cannot take (a keyword, overloads of one arity) stays reachable by PL/SQL calls only
      }
    }
  }

  /** getUserName -> GET_USER_NAME, MgmtUser -> MGMT_USER. */
  static String sqlName(String javaName)
  {
    return javaName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
  }

  /** The package class for a PL/SQL package name, or null. */
  static Class<?> packageClass(String pkg)
  {
    for (Class<?> p : PACKAGES)
      if (p.getSimpleName().equalsIgnoreCase(pkg.replace("_", ""))) return p;
    return null;
  }

  /** A value of an object type, for a procedure to return. */
  public static STRUCT struct(String type, Object... attributes) throws SQLException
  {
    return new STRUCT(StructDescriptor.createDescriptor(type, null), null, attributes);
  }

  /** A value of a collection type, for a procedure to return. */
  public static ARRAY array(String type, Object[] elements) throws SQLException
  {
    return new ARRAY(ArrayDescriptor.createDescriptor(type, null), null, elements);
  }

  /** A new 16-byte GUID, as the repository's SYS_GUID() gives one. */
  static byte[] guid()
  {
    UUID u = UUID.randomUUID();
    return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
  }

  /** The elements of a collection argument (an ARRAY or its Object[]); none for null. */
  static Object[] elements(Object v) throws SQLException
  {
    return v == null ? new Object[0] : v instanceof ARRAY ? (Object[]) ((ARRAY) v).getArray() : (Object[]) v;
  }

  /** The statement of the SQL with the values bound in order. */
  private static PreparedStatement bound(Connection c, String sql, Object... binds) throws SQLException
  {
    PreparedStatement p = c.prepareStatement(sql);
    for (int i = 0; i < binds.length; i++)
      p.setObject(i + 1, binds[i]);
    return p;
  }

  /** Runs an update with the values bound in order; the number of rows changed. */
  static int update(Connection c, String sql, Object... binds) throws SQLException
  {
    PreparedStatement p = bound(c, sql, binds);
    try
    {
      return p.executeUpdate();
    }
    finally
    {
      p.close();
    }
  }

  /** A query with the values bound in order, as an open cursor for a procedure to hand back. */
  static ResultSet cursor(Connection c, String sql, Object... binds) throws SQLException
  {
    return bound(c, sql, binds).executeQuery();
  }

  /** The rows of a query, each as its column values (dates as Timestamp, CLOBs as text). */
  static List<Object[]> rows(Connection c, String sql, Object... binds) throws SQLException
  {
    PreparedStatement p = bound(c, sql, binds);
    try
    {
      ResultSet rs = p.executeQuery();
      int n = rs.getMetaData().getColumnCount();
      List<Object[]> out = new ArrayList<Object[]>();
      while (rs.next())
      {
        Object[] r = new Object[n];
        for (int i = 0; i < n; i++)
        {
          r[i] = rs.getObject(i + 1);
          if (r[i] instanceof java.util.Date || r[i] instanceof java.time.temporal.Temporal)
            r[i] = rs.getTimestamp(i + 1);
          else if (r[i] instanceof java.sql.Clob)
            r[i] = rs.getString(i + 1);
        }
        out.add(r);
      }
      return out;
    }
    finally
    {
      p.close();
    }
  }
}
