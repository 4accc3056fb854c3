package oracle.sysman.core.model.tgtctls.common.process;

/**
 * One key of a sort: the data property, the direction, and where null values go.
 */
public class WrappedSortCriterion
{
  /** Where a null value sorts relative to non-null ones. */
  public enum NullCondition
  {
    NULL_ALWAYS_TOP,
    NULL_ALWAYS_BOTTOM,
    NULL_LESSER,
    NULL_GREATER
  }

  /** Nulls count as greater than any value. */
  public WrappedSortCriterion(String property, boolean ascending)
  {
    this(property, ascending, NullCondition.NULL_GREATER);
  }

  public WrappedSortCriterion(String property, boolean ascending, NullCondition nullCondition)
  {
    m_property = property;
    m_ascending = ascending;
    m_nullCondition = nullCondition;
  }

  public String getProperty()
  {
    return m_property;
  }

  public boolean isAscending()
  {
    return m_ascending;
  }

  public NullCondition getNullCondition()
  {
    return m_nullCondition;
  }

  private final String m_property;
  private final boolean m_ascending;
  private final NullCondition m_nullCondition;
}
