/*
 * Resolves composite keys to their key parts, using a per-instance cache before asking the
 * database. getCompositeKey looks up a CompositeKeyParts' database key and remembers the pair.
 * getCompositeParts answers known keys from that cache and fetches the rest in one call to
 * GENSVC.GET_PARTS_FROM_COMPOSITE_KEYS. Parts fetched from the database are returned but not added
 * to the cache.
 */
package oracle.sysman.eml.gensvc.admin.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Class used to convert composite keys to their key parts.
 */

public class CompositeKeyConverter
{
  /**
   * Maps a composite key string to the CompositeKeyParts it came from; only getCompositeKey fills
   * it, and it is an unsynchronized HashMap.
   */
  Map m_compositeKey2KeyParts = null;
    
  /**
   * Constructor
   */
  public CompositeKeyConverter()
  {
     m_compositeKey2KeyParts = new HashMap();
  }
  
  /**
   * A null kp returns null. A key not found in the database also returns null and is not cached.
   */
  public String getCompositeKey(CompositeKeyParts kp, Connection conn)
    throws SQLException
  {
    if (kp == null)
    {
      return null;
    }

      String key = kp.getCompositeKey(conn);
      if (key != null)
        m_compositeKey2KeyParts.put(key, kp);

    return key;
  }

  /**
   * Returns a mapping of composite key guids to their key parts.
   * @throws SQLException
   */
  public Map getCompositeParts(Set compositeKeys, Connection conn)
      throws SQLException
  {
    // A null or empty set returns an empty map without touching the cache or database.
    if (compositeKeys == null || compositeKeys.size() == 0)
      return new HashMap(0);

    Map result = new HashMap(compositeKeys.size());
    Set retrieveGuids = new HashSet();

    Iterator itr = compositeKeys.iterator();
    while (itr.hasNext())
    {
      String guid = (String)itr.next();
      // Each key is split into cache hits, copied straight into the result, and misses, gathered
      // for a single database round trip.
      if (!m_compositeKey2KeyParts.containsKey(guid))
        retrieveGuids.add(guid);
      else
        result.put(guid, m_compositeKey2KeyParts.get(guid));
    }

    // With a null connection, the misses are simply absent from the returned map.
    if (retrieveGuids.size() > 0 && conn != null)
    {
      ResultSet cursor = null;
      OracleCallableStatement stmt = null;
      try
      {
        stmt = (OracleCallableStatement)conn
            .prepareCall("BEGIN GENSVC.GET_PARTS_FROM_COMPOSITE_KEYS(?, ?); END;");

        stmt.clearParameters();
        int iBind = 1;
        // The misses are passed as a SMP_EMD_STRING_ARRAY; the second parameter returns a ref
        // cursor.
        ARRAY compArr = JDBCUtil.getArray(conn, "SMP_EMD_STRING_ARRAY", retrieveGuids.toArray());
        stmt.setArray(iBind++, compArr);
        int    iFirstOut = iBind;
        stmt.registerOutParameter(iBind++, OracleTypes.CURSOR);
        long   before = System.currentTimeMillis();
        stmt.execute();
        Utils.logQueryInfo(m_log, "getCompositeParts", before);
        cursor = (ResultSet)stmt.getCursor(iFirstOut);

        if (cursor != null)
        {
          while (cursor.next())
          {
            // Columns come in a fixed order: composite key, target name, target type, then five
            // key parts. Keys the procedure returns no row for stay absent from the result.
            int i = 1;
            String compositeKey = cursor.getString(i++);
            String targetName = cursor.getString(i++);
            String targetType = cursor.getString(i++);
            String keyPart1 = cursor.getString(i++);
            String keyPart2 = cursor.getString(i++);
            String keyPart3 = cursor.getString(i++);
            String keyPart4 = cursor.getString(i++);
            String keyPart5 = cursor.getString(i++);

            // The seven-argument constructor trims the parts and keeps them only up to the first
            // null or blank one.
            CompositeKeyParts kps = new CompositeKeyParts(
                targetName, targetType, keyPart1, keyPart2, keyPart3, keyPart4, keyPart5);

            result.put(compositeKey, kps);
          }
        }
      }
      finally
      {
        JDBCUtil.close(cursor);
        JDBCUtil.close(stmt);
      }
    }

    return result;
  }

  /**
   * Logs the timing of the procedure call through Utils.logQueryInfo.
   */
  private static final Category m_log = Category.getInstance(CompositeKeyConverter.class);
}
