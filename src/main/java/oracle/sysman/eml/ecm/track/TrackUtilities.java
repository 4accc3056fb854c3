package oracle.sysman.eml.ecm.track;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.TIMESTAMPTZ;
import oracle.sysman.comm.ecm.trk.ObjectDescriptionBuilderInterface;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Repository statement helpers of configuration tracking. Values are bound and read by type code:
 * 1 string, 2 integer, 3 long, 4 timestamp, 5 raw, 7 array, 10 timestamp with time zone.
 */
public class TrackUtilities
{
   private static final Log4jLogger s_log = Log4jLogger.getInstance(TrackUtilities.class.getName());

   /** Format of snapshot timestamps in snapshot documents and messages. */
   private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

   private static final int STRING = 1;
   private static final int INTEGER = 2;
   private static final int LONG = 3;
   private static final int TIMESTAMP = 4;
   private static final int RAW_TYPE = 5;
   private static final int ARRAY_TYPE = 7;
   private static final int TIMESTAMP_TZ = 10;

   /**
    * Runs sql once per row of params (once without binds when params is null). For an update the
    * result holds one Integer, the number of rows changed by all runs; for a query it holds one Object[] per fetched row,
    * its columns read with returnTypes, and is null when no row was fetched. returnSizes only bound
    * string columns and are not needed here. The connection is committed after an update when
    * commit is true.
    */
   public static ArrayList executePreparedStatement(Connection connection, String sql, int[] paramTypes,
                                                    ArrayList<Object[]> params, int[] returnTypes,
                                                    int[] returnSizes, boolean commit)
      throws SQLException, RepositoryOperationException
   {
      checkConnection(connection);
      ArrayList result = new ArrayList();
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
         stmt = connection.prepareStatement(sql);
         int updated = 0;
         int runs = (params == null || params.isEmpty()) ? 1 : params.size();
         for (int r = 0; r < runs; r++)
         {
            Object[] row = (params == null || params.isEmpty()) ? new Object[0] : params.get(r);
            for (int i = 0; i < row.length; i++)
               bind(stmt, i + 1, paramTypes == null ? 0 : paramTypes[i], row[i]);
            if (returnTypes == null)
            {
               updated += stmt.executeUpdate();
            }
            else
            {
               rs = stmt.executeQuery();
               while (rs.next())
               {
                  Object[] values = new Object[returnTypes.length];
                  for (int i = 0; i < returnTypes.length; i++)
                     values[i] = read(rs, i + 1, returnTypes[i], connection);
                  result.add(values);
               }
               JDBCUtil.close(rs);
               rs = null;
            }
         }
         if (returnTypes == null)
            result.add(new Integer(updated));
         if (commit)
            connection.commit();
      }
      finally
      {
         JDBCUtil.close(rs);
         JDBCUtil.close(stmt);
      }
      return (returnTypes != null && result.isEmpty()) ? null : result;
   }

   /**
    * As executePreparedStatement, then fails with SnapshotStaleException when the snapshot with
    * this guid was deleted meanwhile, so rows read from it cannot be trusted.
    */
   public static ArrayList executePreparedStatementWithStaleSnapshotCheck(Connection connection, String sql,
                                                                         int[] paramTypes, ArrayList<Object[]> params,
                                                                         int[] returnTypes, int[] returnSizes,
                                                                         boolean commit, String snapshotGuid)
      throws SQLException, RepositoryOperationException, SnapshotStaleException
   {
      ArrayList result = executePreparedStatement(connection, sql, paramTypes, params, returnTypes, returnSizes, commit);
      if (isSnapshotStale(connection, snapshotGuid))
         throw new SnapshotStaleException("Snapshot " + snapshotGuid + " was deleted.");
      return result;
   }

   /**
    * True when the snapshot with this guid (hex) no longer exists or is marked deleted.
    */
   public static boolean isSnapshotStale(Connection connection, String snapshotGuid)
      throws RepositoryOperationException
   {
      ArrayList<Object[]> params = new ArrayList<Object[]>(1);
      params.add(new Object[]{snapshotGuid});
      try
      {
         ArrayList rows = executePreparedStatement(connection,
                                                   "SELECT is_current FROM MGMT_ECM_SNAPSHOT WHERE snapshot_guid = HEXTORAW(?)",
                                                   new int[]{STRING}, params, new int[]{STRING}, new int[]{1}, false);
         return rows == null || "D".equals(((Object[]) rows.get(0))[0]);
      }
      catch (SQLException e)
      {
         throw new RepositoryOperationException("Cannot check snapshot " + snapshotGuid + ".",
                                                TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO",
                                                new Object[]{e.getMessage()}, e);
      }
   }

   /**
    * Asks the target's agent for a metric with the given properties and returns the first two
    * columns of its first row (for the snapshot metric: the document and the error stream). The
    * agent client's own connection timeout applies in place of timeout.
    */
   public static String[] getMetric(EMDClient client, String targetName, String targetType, String metric,
                                    Vector<NVProperty> properties, int timeout)
      throws RemoteAccessException
   {
      MetricQuery query = new MetricQuery(targetType, targetName, metric);
      if (properties != null)
         for (NVProperty p : properties)
            query.addNVProperty(p);
      try
      {
         MetricResult result = client.getMetric(query, false);
         Vector rows = (result == null) ? null : result.getValueRows();
         if (rows == null || rows.isEmpty())
            return new String[2];
         ValueRow row = (ValueRow) rows.get(0);
         int n = row.getValues().size();
         return new String[]{n > 0 ? row.getValue(0) : null, n > 1 ? row.getValue(1) : null};
      }
      catch (Exception e)
      {
         throw new RemoteAccessException("Cannot get " + metric + " of " + targetType + " " + targetName + ".",
                                         TrackResourceBundle.class.getName(), "COMMUNICATION_PROBLEM",
                                         new Object[]{targetName}, e);
      }
   }

   /** Has the target's agent collect the metric now. */
   public static void doCollection(EMDClient client, String targetName, String targetType, String metric)
      throws RemoteAccessException
   {
      Vector<MetricQuery> queries = new Vector<MetricQuery>(1);
      queries.add(new MetricQuery(targetType, targetName, metric));
      try
      {
         client.collectDefinedColls(queries);
      }
      catch (Exception e)
      {
         throw new RemoteAccessException("Cannot collect " + metric + " of " + targetType + " " + targetName + ".",
                                         TrackResourceBundle.class.getName(), "COMMUNICATION_PROBLEM",
                                         new Object[]{targetName}, e);
      }
   }

   /**
    * Runs a PL/SQL block whose placeholders are the inputs, in order, followed by at most one
    * output of type outType (0 for none). Returns the output value, or null.
    */
   public static Object executeCallableStatement(Connection connection, String sql, int[] paramTypes,
                                                 Object[] params, int outType)
      throws SQLException, RepositoryOperationException
   {
      int n = params.length;
      int[] positions = new int[n];
      for (int i = 0; i < n; i++)
         positions[i] = i + 1;
      Object[] out = executeCallableStatement(connection, sql, paramTypes, params, positions,
                                              outType == 0 ? new int[0] : new int[]{outType},
                                              outType == 0 ? new int[0] : new int[]{n + 1});
      return (out.length == 0) ? null : out[0];
   }

   /**
    * Runs a PL/SQL block binding each input at its given position and reading each output of the
    * given type at its position; returns the outputs in order.
    */
   public static Object[] executeCallableStatement(Connection connection, String sql, int[] paramTypes,
                                                   Object[] params, int[] paramPositions, int[] outTypes,
                                                   int[] outPositions)
      throws SQLException, RepositoryOperationException
   {
      checkConnection(connection);
      CallableStatement stmt = null;
      try
      {
         stmt = connection.prepareCall(sql);
         for (int i = 0; i < params.length; i++)
            bind(stmt, paramPositions[i], paramTypes[i], params[i]);
         for (int i = 0; i < outTypes.length; i++)
            stmt.registerOutParameter(outPositions[i], sqlType(outTypes[i]));
         stmt.execute();
         Object[] out = new Object[outTypes.length];
         for (int i = 0; i < outTypes.length; i++)
            out[i] = readOut(stmt, outPositions[i], outTypes[i], connection);
         return out;
      }
      finally
      {
         JDBCUtil.close(stmt);
      }
   }

   /**
    * Cuts value to at most maxLength characters so it fits its column. A cut of a value that may
    * not be shortened, or a missing value that is required, is logged against the owner.
    */
   public static String fitIntoRepository(String value, int maxLength, boolean mayTruncate, String what,
                                          ObjectDescriptionBuilderInterface owner, boolean mayBeNull)
   {
      if (value == null)
      {
         if (!mayBeNull)
            s_log.error("ECM: missing " + what + " for [" + owner.shortObjectDescription() + "].");
         return null;
      }
      if (value.length() <= maxLength)
         return value;
      if (!mayTruncate)
         s_log.error("ECM: " + what + " of [" + owner.shortObjectDescription() + "] is longer than " + maxLength +
                     " characters and was cut.");
      return value.substring(0, maxLength);
   }

   public static String convertTSToString(Timestamp ts)
   {
      return (ts == null) ? null : new SimpleDateFormat(TIMESTAMP_FORMAT).format(ts);
   }

   public static Timestamp convertStringToTS(String text) throws ParseException
   {
      return new Timestamp(new SimpleDateFormat(TIMESTAMP_FORMAT).parse(text).getTime());
   }

   /**
    * A snapshot timestamp in the default locale's medium date and time form.
    */
   public static String getTimeToLog(String timestamp) throws ParseException
   {
      return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(convertStringToTS(timestamp));
   }

   public static String getLineSeparator()
   {
      return System.getProperty("line.separator");
   }

   /**
    * The throwable's message followed by its stack trace, for the log; "" for null.
    */
   public static String getMessageAndStackTrace(Throwable t)
   {
      if (t == null)
         return "";
      StringWriter out = new StringWriter();
      t.printStackTrace(new PrintWriter(out));
      return t.getMessage() + getLineSeparator() + out.toString();
   }

   private static void checkConnection(Connection connection) throws RepositoryOperationException
   {
      if (connection == null)
         throw new RepositoryOperationException("Repository Connection missing.", TrackResourceBundle.class.getName(),
                                                "NO_REPOS_CONN", null, null);
   }

   private static int sqlType(int type)
   {
      switch (type)
      {
         case INTEGER: return Types.INTEGER;
         case LONG: return Types.BIGINT;
         case TIMESTAMP: return Types.TIMESTAMP;
         case RAW_TYPE: return OracleTypes.RAW;
         case ARRAY_TYPE: return OracleTypes.ARRAY;
         case TIMESTAMP_TZ: return OracleTypes.TIMESTAMPTZ;
         default: return Types.VARCHAR;
      }
   }

   private static void bind(PreparedStatement stmt, int index, int type, Object value) throws SQLException
   {
      if (value == null)
      {
         stmt.setNull(index, sqlType(type));
         return;
      }
      switch (type)
      {
         case INTEGER: stmt.setInt(index, ((Number) value).intValue()); break;
         case LONG: stmt.setLong(index, ((Number) value).longValue()); break;
         case TIMESTAMP: stmt.setTimestamp(index, (Timestamp) value); break;
         case TIMESTAMP_TZ: stmt.setTimestamp(index, ((Datum) value).timestampValue()); break;
         case RAW_TYPE:
            if (value instanceof RAW && stmt instanceof OraclePreparedStatement)
               ((OraclePreparedStatement) stmt).setRAW(index, (RAW) value);
            else if (value instanceof RAW)
               stmt.setBytes(index, ((RAW) value).getBytes());
            else
               stmt.setString(index, value.toString());
            break;
         case ARRAY_TYPE: stmt.setArray(index, (java.sql.Array) value); break;
         default: stmt.setString(index, value.toString());
      }
   }

   private static Object read(ResultSet rs, int index, int type, Connection connection) throws SQLException
   {
      Object value;
      switch (type)
      {
         case INTEGER: value = new Integer(rs.getInt(index)); break;
         case LONG: value = new Long(rs.getLong(index)); break;
         case TIMESTAMP: return rs.getTimestamp(index);
         case TIMESTAMP_TZ:
            Timestamp ts = rs.getTimestamp(index);
            return (ts == null) ? null : new TIMESTAMPTZ(connection, ts);
         case RAW_TYPE:
            byte[] bytes = rs.getBytes(index);
            return (bytes == null) ? null : new RAW(bytes);
         case ARRAY_TYPE: return rs.getArray(index);
         default: return rs.getString(index);
      }
      return rs.wasNull() ? null : value;
   }

   private static Object readOut(CallableStatement stmt, int index, int type, Connection connection) throws SQLException
   {
      Object value;
      switch (type)
      {
         case INTEGER: value = new Integer(stmt.getInt(index)); break;
         case LONG: value = new Long(stmt.getLong(index)); break;
         case TIMESTAMP: return stmt.getTimestamp(index);
         case TIMESTAMP_TZ:
            Timestamp ts = stmt.getTimestamp(index);
            return (ts == null) ? null : new TIMESTAMPTZ(connection, ts);
         case RAW_TYPE:
            byte[] bytes = stmt.getBytes(index);
            return (bytes == null) ? null : new RAW(bytes);
         case ARRAY_TYPE: return stmt.getArray(index);
         default: return stmt.getString(index);
      }
      return stmt.wasNull() ? null : value;
   }
}
