/*
 * Holds one target's web transaction in memory and moves it to and from the repository tables
 * MGMT_BCN_TXN, MGMT_BCN_STEP and MGMT_BCN_TXN_PROP. Properties live in two layers, the
 * transaction's map and each step's map, and a step's lookup falls back to the transaction's.
 * Callers fill or change the object through the setters and set its id. They then reach the
 * private store and retrieve methods only through the adapter from getPersistenceInterface.
 * Retrieve needs the id and the target already set, and on success replaces the type, steps and
 * properties with the stored ones.
 */
package oracle.sysman.eml.chronos.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.chronos.admin.InvalidArgumentException;
import oracle.sysman.eml.chronos.admin.MetaDataException;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A recorded web transaction of a target: its properties (success and failure strings, session
 * parameters...) and its steps in play order, each with its own properties (url, req_mode...).
 */
public class TransactionData implements Serializable
{
  private String m_targetName;
  private String m_targetType;
  private String m_id;
  /**
   * Replaced by the stored TXN_TYPE when retrieve finds the transaction.
   */
  private String m_type = "HTTP";
  private Locale m_locale;
  /**
   * The transaction's own properties; setProperty keeps no null value, so a missing key and a null
   * lookup mean the same thing.
   */
  private Map m_props = new HashMap();
  /**
   * List order is play order; store writes each step's position, from 0, as its STEP_INDEX.
   */
  private List<Step> m_steps = new ArrayList<Step>();

  public TransactionData(String targetName, String targetType) throws InvalidArgumentException
  {
    setTargetName(targetName);
    setTargetType(targetType);
  }

  /** One step of the transaction. */
  public class Step implements Serializable
  {
    private String m_name;
    private Map m_stepProps = new HashMap();

    /**
     * Inner class: each step is bound to the TransactionData it was created through, and inherited
     * lookups go to that object.
     */
    Step(String name)
    {
      m_name = name;
    }

    public String getName()
    {
      return m_name;
    }

    public Object getProperty(String name)
    {
      return getProperty(name, true);
    }

    /**
     * @param inherit whether a property the step lacks is taken from its transaction
     */
    public Object getProperty(String name, boolean inherit)
    {
      // The step's own value wins; e.g. a transaction property timeout=30 is returned for a step
      // without its own timeout when inherit is true.
      Object value = m_stepProps.get(name);
      if (value == null && inherit)
        value = TransactionData.this.getProperty(name);
      return value;
    }

    public void setProperty(String name, Object value)
    {
      // A null value removes the key, so a null from getProperty means the step lacks it and
      // inheritance applies.
      if (value == null)
        m_stepProps.remove(name);
      else
        m_stepProps.put(name, value);
    }

    public void removeProperty(String name)
    {
      m_stepProps.remove(name);
    }
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void setTargetName(String targetName) throws InvalidArgumentException
  {
    if (targetName == null || targetName.length() == 0)
      throw new InvalidArgumentException("Target name is required");
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setTargetType(String targetType) throws InvalidArgumentException
  {
    if (targetType == null || targetType.length() == 0)
      throw new InvalidArgumentException("Target type is required");
    m_targetType = targetType;
  }

  /**
   * The id keys the rows that store writes and retrieve reads, and it has no default value.
   */
  public void setId(String id) throws InvalidArgumentException
  {
    if (id == null || id.length() == 0)
      throw new InvalidArgumentException("Transaction id is required");
    m_id = id;
  }

  /** The kind of test the transaction is (HTTP unless read otherwise). */
  public String getType()
  {
    return m_type;
  }

  public void setLocaleFromRequest(HttpServletRequest request)
  {
    m_locale = NLSUtil.getClientLocale(request);
  }

  public Object getProperty(String name)
  {
    return m_props.get(name);
  }

  public void setProperty(String name, Object value)
  {
    if (value == null)
      m_props.remove(name);
    else
      m_props.put(name, value);
  }

  /** The transaction's own properties, by name. */
  public Map getProperties()
  {
    return Collections.unmodifiableMap(m_props);
  }

  /** The steps in play order. */
  public List<Step> getSteps()
  {
    return Collections.unmodifiableList(m_steps);
  }

  /** The steps in play order, in a list of the caller's own. */
  public ArrayList getStepFlatList()
  {
    // A new list holding the same Step objects: adding or removing entries leaves this transaction
    // unchanged, but changes to a step's properties are shared.
    return new ArrayList(m_steps);
  }

  /** A copy whose properties and steps can be changed without changing this one. */
  public TransactionData getCopy()
  {
    try
    {
      // The constructor re-checks names that already passed the same setters; its checked
      // exception only becomes the IllegalStateException below.
      TransactionData copy = new TransactionData(m_targetName, m_targetType);
      copy.m_id = m_id;
      copy.m_type = m_type;
      copy.m_locale = m_locale;
      // Maps are copied entry by entry; the value objects themselves are shared.
      copy.m_props.putAll(m_props);
      for (Iterator it = m_steps.iterator(); it.hasNext(); )
      {
        Step step = (Step)it.next();
        // copy.new binds the new step to the copy, so its inherited lookups read the copy's
        // properties, not this object's.
        Step c = copy.new Step(step.m_name);
        c.m_stepProps.putAll(step.m_stepProps);
        copy.m_steps.add(c);
      }
      return copy;
    }
    catch (InvalidArgumentException e)
    {
      throw new IllegalStateException(e.getMessage());
    }
  }

  public TxnPersistenceInterface getPersistenceInterface()
  {
    // The adapter holds this object, so each call reads or rewrites this transaction's own fields.
    return new TxnPersistenceInterface()
    {
      public Hashtable retrieveTxnDetails(Connection conn) throws MetaDataException
      {
        return retrieve(conn);
      }

      public void storeTxnDetails(Connection conn) throws MetaDataException
      {
        store(conn);
      }
    };
  }

  private void store(Connection conn) throws MetaDataException
  {
    PreparedStatement stmt = null;
    try
    {
      // The id's rows are deleted first, property and step rows before the transaction row, and
      // then all rows are written again. No commit happens here, so the caller's connection
      // decides when the rewrite takes effect.
      String[] tables = { "MGMT_BCN_TXN_PROP", "MGMT_BCN_STEP", "MGMT_BCN_TXN" };
      for (int i = 0; i < tables.length; i++)
      {
        // Deletes match TXN_ID alone, whatever the target name or type.
        stmt = conn.prepareStatement("DELETE FROM " + tables[i] + " WHERE TXN_ID = ?");
        stmt.setString(1, m_id);
        stmt.executeUpdate();
        JDBCUtil.close(stmt);
      }
      stmt = conn.prepareStatement("INSERT INTO MGMT_BCN_TXN (TXN_ID, TARGET_NAME, TARGET_TYPE, TXN_TYPE) VALUES (?, ?, ?, ?)");
      stmt.setString(1, m_id);
      stmt.setString(2, m_targetName);
      stmt.setString(3, m_targetType);
      stmt.setString(4, m_type);
      stmt.executeUpdate();
      JDBCUtil.close(stmt);

      // One statement serves every step row; only the bound values change.
      stmt = conn.prepareStatement("INSERT INTO MGMT_BCN_STEP (TXN_ID, STEP_INDEX, STEP_NAME) VALUES (?, ?, ?)");
      for (int i = 0; i < m_steps.size(); i++)
      {
        stmt.setString(1, m_id);
        stmt.setInt(2, i);
        stmt.setString(3, m_steps.get(i).m_name);
        stmt.executeUpdate();
      }
      JDBCUtil.close(stmt);

      stmt = conn.prepareStatement(
        "INSERT INTO MGMT_BCN_TXN_PROP (TXN_ID, STEP_INDEX, PROP_NAME, STR_VALUE, NUM_VALUE) VALUES (?, ?, ?, ?, ?)");
      // Index -1 stands for the transaction's own properties; 0 to size-1 are the steps, matching
      // their STEP_INDEX rows.
      for (int i = -1; i < m_steps.size(); i++)
      {
        Map props = (i < 0) ? m_props : m_steps.get(i).m_stepProps;
        for (Iterator it = props.entrySet().iterator(); it.hasNext(); )
        {
          Map.Entry e = (Map.Entry)it.next();
          // A Number goes to NUM_VALUE with STR_VALUE null, anything else to STR_VALUE as its
          // string with NUM_VALUE null; e.g. Integer 30 stores NUM_VALUE 30, the string GET stores
          // STR_VALUE GET.
          boolean num = e.getValue() instanceof Number;
          stmt.setString(1, m_id);
          stmt.setInt(2, i);
          stmt.setString(3, String.valueOf(e.getKey()));
          stmt.setString(4, num ? null : String.valueOf(e.getValue()));
          if (num)
            stmt.setBigDecimal(5, new BigDecimal(e.getValue().toString()));
          else
            stmt.setNull(5, java.sql.Types.NUMERIC);
          stmt.executeUpdate();
        }
      }
    }
    catch (SQLException e)
    {
      throw new MetaDataException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /**
   * Matches the target as well as the id, so a transaction stored under another target reads as
   * not found; the step and property queries filter by id alone.
   */
  private static final String TXN_QUERY =
    "SELECT TXN_TYPE FROM MGMT_BCN_TXN WHERE TXN_ID = ? AND TARGET_NAME = ? AND TARGET_TYPE = ?";
  private static final String STEP_QUERY =
    "SELECT STEP_INDEX, STEP_NAME FROM MGMT_BCN_STEP WHERE TXN_ID = ? ORDER BY STEP_INDEX";
  private static final String PROP_QUERY =
    "SELECT STEP_INDEX, PROP_NAME, STR_VALUE, NUM_VALUE FROM MGMT_BCN_TXN_PROP WHERE TXN_ID = ?";

  /** An Integer or Long when the stored number fits one exactly, else the number itself. */
  private static Object toNumber(BigDecimal num)
  {
    try
    {
      // intValueExact throws on a fractional part or an out-of-range value; e.g. 5000000000 falls
      // to the Long attempt, and 1.5 fails both and is returned as the BigDecimal.
      return Integer.valueOf(num.intValueExact());
    }
    catch (ArithmeticException e)
    {
    }
    try
    {
      return Long.valueOf(num.longValueExact());
    }
    catch (ArithmeticException e)
    {
      return num;
    }
  }

  private Hashtable retrieve(Connection conn) throws MetaDataException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = conn.prepareStatement(TXN_QUERY);
      stmt.setString(1, m_id);
      stmt.setString(2, m_targetName);
      stmt.setString(3, m_targetType);
      rs = stmt.executeQuery();
      // Not found is reported through the returned table's mainText, not by an exception, and the
      // fields keep their values.
      if (!rs.next())
      {
        Hashtable result = new Hashtable();
        result.put("mainText", "Transaction " + m_id + " of " + m_targetName + " not found");
        return result;
      }
      m_type = rs.getString(1);
      // Closed here because stmt and rs are reassigned; the finally block only closes the last
      // pair.
      JDBCUtil.close(stmt, rs);

      // Cleared only once the transaction is found, so stored rows replace what was in memory
      // instead of adding to it.
      m_steps.clear();
      m_props.clear();
      // Maps each stored STEP_INDEX to its step, because property rows name steps by that index,
      // not by list position.
      Map byIndex = new HashMap();
      stmt = conn.prepareStatement(STEP_QUERY);
      stmt.setString(1, m_id);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        Step step = new Step(rs.getString(2));
        m_steps.add(step);
        byIndex.put(Integer.valueOf(rs.getInt(1)), step);
      }
      JDBCUtil.close(stmt, rs);

      stmt = conn.prepareStatement(PROP_QUERY);
      stmt.setString(1, m_id);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        int index = rs.getInt(1);
        BigDecimal num = rs.getBigDecimal(4);
        // A non-null NUM_VALUE wins over STR_VALUE; getBigDecimal gives null for SQL NULL.
        Object value = (num != null) ? toNumber(num) : rs.getString(3);
        // Negative indexes, which store writes as -1, are transaction properties; a row whose
        // index has no step is dropped.
        if (index < 0)
          setProperty(rs.getString(2), value);
        else
        {
          Step step = (Step)byIndex.get(Integer.valueOf(index));
          if (step != null)
            step.setProperty(rs.getString(2), value);
        }
      }
      // Null means success; only the not-found case returns a table.
      return null;
    }
    catch (SQLException e)
    {
      throw new MetaDataException(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
