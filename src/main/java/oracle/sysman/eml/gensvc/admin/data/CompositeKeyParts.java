package oracle.sysman.eml.gensvc.admin.data;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Class used to hold a componsite key.  A composite key may be effectively
 * converted via two methods: 
 * 1)  getKeyPartsAsString - given a delimiter the key parts are effectively
 *     stringified.
 * 2)  getCompositeKey - given a connection the unique database key is returned.
 */

public class CompositeKeyParts
{
  /**
   * Each stored part is trimmed and a null becomes ' ', so an absent part is bound as a single
   * space. All five parts are always bound.
   */
  private static final String GET_COMPOSITE_KEY =
    " SELECT c.composite_key" +
    " FROM mgmt_metrics_composite_keys c, mgmt_targets t" +
    " WHERE (t.target_guid = c.target_guid)" +
    "   AND (t.target_name = ?)" +
    "   AND (t.target_type = ?)" +
    "   AND (NVL(TRIM(c.key_part1_value), ' ') = ?)" +
    "   AND (NVL(TRIM(c.key_part2_value), ' ') = ?)" +
    "   AND (NVL(TRIM(c.key_part3_value), ' ') = ?)" +
    "   AND (NVL(TRIM(c.key_part4_value), ' ') = ?)" +
    "   AND (NVL(TRIM(c.key_part5_value), ' ') = ?)";

  /**
   * The count of five matches columns key_part1_value to key_part5_value.
   */
  private static final int MAX_PARTS = 5;

  private TargetData m_target;
  private String m_keyParts[] = new String[MAX_PARTS];

  /**
   * Constructor
   * @param target The target for which a composite key is being created.
   * @param keyParts the composite key as a string.  If this key is null then an empty key is created.
   * @param delim The delimiter used to separate key parts.
   * @throws NullPointerException if target is null.
   * @see TargetData
   */
  public CompositeKeyParts(TargetData target, String keyParts, String delim)
  {
    if (target == null)
      throw new NullPointerException("target is null");

    m_target = target;
    setKeyParts(keyParts, delim);
  }

  /**
   * Stores the trimmed value. Null or blank values are not stored and return false.
   */
  private boolean setKeyPart(int i, String value)
  {
    if (value != null)
    {
      value = value.trim();
      if (value.length() > 0)
      {
        m_keyParts[i] = value;
        return true;
      }
    }
    return false;
  }

  public CompositeKeyParts(String targetName, String targetType, 
      String keyPart1, String keyPart2, String keyPart3, String keyPart4, String keyPart5)
  {
    m_target = new TargetData(targetName, targetType);

    // Parts are set in order and stop at the first null or blank one. For example ("a", null, "c")
    // stores only "a", and later slots stay null.
    boolean valid = true;

    if (valid) valid = setKeyPart(0, keyPart1);
    if (valid) valid = setKeyPart(1, keyPart2);
    if (valid) valid = setKeyPart(2, keyPart3);
    if (valid) valid = setKeyPart(3, keyPart4);
    if (valid) valid = setKeyPart(4, keyPart5);
  }

  /**
   * Sets the key parts from the input string.
   * @param keyParts the key part values.
   * @param delim the delimiter used ot separate key parts.
   */
  public void setKeyParts(String keyParts, String delim)
  {
    // A null string or delimiter leaves every part null, which gives an empty key.
    if (keyParts == null || delim == null)
      return;

    // StringTokenizer skips empty tokens, so "a||c" with "|" gives the parts "a" and "c". Tokens
    // are not trimmed here, and any beyond the fifth are ignored.
    StringTokenizer st = new StringTokenizer(keyParts, delim);
    for (int i=0; st.hasMoreTokens() && i<MAX_PARTS; ++i)
    {
    	String key = st.nextToken();
    	if ( key.length() <= 0 )
    	{
    		break;
    	}
      m_keyParts[i] = key;
    }
  }

  /**
   * Returns the keyparts as a string.
   * @param delim the delimiter used ot seperate the parts.
   */
  public String getKeyPartsAsString(String delim)
  {
    return join(m_keyParts, delim);
  }

  /**
   * Joining stops at the first null or blank entry. For example {"a", "b", null, ...} with ","
   * gives "a,b".
   */
  private static String join(String[] array, String delim)
  {
    StringBuffer buf = new StringBuffer();
    boolean      appendDelim = false;
    for (int i=0; i<array.length && array[i] != null; ++i)
    {
      String value = array[i].trim();
      if (value.length() == 0)
        break;

      if (appendDelim)
        buf.append(delim);
      buf.append(value);
      appendDelim = true;
    }

    return buf.toString();
 }

  /**
   * Returns the composite key associated with this composite/key value pair relative to the input target instance.
   * @param conn database connection
   * @return the composite key; null if a key is not found.
   */
  public String getCompositeKey(Connection conn)
    throws SQLException
  {
    String result = null;
    ResultSet cursor = null;
    CallableStatement stmt = null;
    try
    {
      stmt = conn.prepareCall(
        GET_COMPOSITE_KEY);

      stmt.clearParameters();
      int iBind = 1;
      stmt.setString(iBind++, m_target.getTargetName());
      stmt.setString(iBind++, m_target.getTargetType());

      // Null parts are bound as " " to match the NVL default in the query.
      for (int i=0; i<m_keyParts.length; ++i)
      {
        if (m_keyParts[i] != null)
          stmt.setString(iBind++, m_keyParts[i]);
        else
          stmt.setString(iBind++, " ");
      }

      long before = System.currentTimeMillis();
      cursor = stmt.executeQuery();
      Utils.logQueryInfo(m_log, "getCompositeKey", before);

      // Only the first matching row's key is returned.
      if (cursor != null && cursor.next())
      {
        int iCol = 1;
        result = cursor.getString(iCol++);
      }
    }
    finally
    {
      JDBCUtil.close(cursor);
      JDBCUtil.close(stmt);
    }

    return result;
  }


  private static final Category m_log = Category.getInstance(CompositeKeyParts.class);
}
