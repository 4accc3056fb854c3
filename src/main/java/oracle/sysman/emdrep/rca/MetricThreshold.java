package oracle.sysman.emdrep.rca;

import java.util.HashMap;

/**
 * The threshold of a fault test: an operator and, per key value (null for every key), the
 * value that fails the test.
 */
public class MetricThreshold
{
  public static final int GT = 0;
  public static final int LT = 1;
  public static final int EQ = 2;
  public static final int NE = 3;
  public static final int GE = 4;
  public static final int LE = 5;
  public static final int CONTAINS = 6;

  private static final String[] OPERATORS = { ">", "<", "=", "!=", ">=", "<=", "CONTAINS" };

  private final String testGuid;
  private final int operator;
  private final HashMap thresholds = new HashMap();

  public MetricThreshold(String testGuid, int operator)
  {
    this.testGuid = testGuid;
    this.operator = operator;
  }

  /** The operator code of a text form ("&gt;", "=", "CONTAINS"...); EQ when unknown. */
  static int operatorOf(String text)
  {
    for (int i = 0; i < OPERATORS.length; i++)
      if (OPERATORS[i].equalsIgnoreCase(text == null ? "" : text.trim()))
        return i;
    return EQ;
  }

  /** Sets the failing value for a key (null for every key); critical thresholds replace others. */
  public void addByKey(String key, String value, boolean critical)
  {
    if (critical || !thresholds.containsKey(key))
      thresholds.put(key, value);
  }

  /** True when the value fails the threshold of the key (or of every key). */
  boolean isViolated(String key, String value)
  {
    String limit = (String) (thresholds.containsKey(key) ? thresholds.get(key) : thresholds.get(null));
    if (limit == null || value == null)
      return false;
    if (operator == CONTAINS)
      return value.indexOf(limit) >= 0;
    int cmp;
    try
    {
      cmp = Double.compare(Double.parseDouble(value.trim()), Double.parseDouble(limit.trim()));
    }
    catch (NumberFormatException e)
    {
      cmp = value.compareTo(limit);
    }
    switch (operator)
    {
      case GT: return cmp > 0;
      case LT: return cmp < 0;
      case NE: return cmp != 0;
      case GE: return cmp >= 0;
      case LE: return cmp <= 0;
      default: return cmp == 0;
    }
  }

  String getDescription(String key)
  {
    Object limit = thresholds.containsKey(key) ? thresholds.get(key) : thresholds.get(null);
    return OPERATORS[operator] + " " + limit;
  }
}
