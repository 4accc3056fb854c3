/*
 * A mutable column descriptor whose id is fixed at construction while every other attribute has a
 * setter. The label starts equal to the id, and the header shown prefers the abbreviation over the
 * label. By default a column is 100 wide, visible, sortable and ascending, not sorted, with
 * display index and sort tier zero and no expected class. Subclasses derive the id from their own
 * key, such as property-TARGET_TYPE or NAMED_PROPERTY_ plus a name.
 */
package oracle.sysman.core.model.tgtctls.common.repos;

/**
 * Describes how a column of the target controls is drawn: its id (the key of its value in a
 * target's data), label, abbreviation, width, visibility, display order and sorting.
 * Subclasses say where the value comes from.
 */
public class ColumnMetadata
{
  public ColumnMetadata(String columnId)
  {
    m_columnId = columnId;
    // Until setColumnLabel is called, the column's label and header are its id.
    m_columnLabel = columnId;
  }

  public String getColumnId()
  {
    return m_columnId;
  }

  /**
   * The header shown for the column: the abbreviation when set, else the label.
   */
  public String getColumnDisplayHeader()
  {
    // With label "Target Type" and abbreviation "Type" the header is "Type"; setting the
    // abbreviation back to null shows the label again. Only null is tested, so an empty
    // abbreviation still wins.
    return (m_columnAbbreviation != null) ? m_columnAbbreviation : m_columnLabel;
  }

  public void setColumnLabel(String columnLabel)
  {
    m_columnLabel = columnLabel;
  }

  public String getColumnLabel()
  {
    return m_columnLabel;
  }

  public void setColumnAbbreviation(String columnAbbreviation)
  {
    m_columnAbbreviation = columnAbbreviation;
  }

  public String getColumnAbbreviation()
  {
    return m_columnAbbreviation;
  }

  public void setColumnWidth(int columnWidth)
  {
    m_columnWidth = columnWidth;
  }

  public int getColumnWidth()
  {
    return m_columnWidth;
  }

  public void setColumnVisible(boolean columnVisible)
  {
    m_columnVisible = columnVisible;
  }

  public boolean isColumnVisible()
  {
    return m_columnVisible;
  }

  public void setColumnDisplayIndex(int columnDisplayIndex)
  {
    m_columnDisplayIndex = columnDisplayIndex;
  }

  public int getColumnDisplayIndex()
  {
    return m_columnDisplayIndex;
  }

  public void setColumnSorted(boolean columnSorted)
  {
    m_columnSorted = columnSorted;
  }

  public boolean isColumnSorted()
  {
    return m_columnSorted;
  }

  public void setColumnSortTier(int columnSortTier)
  {
    m_columnSortTier = columnSortTier;
  }

  public int getColumnSortTier()
  {
    return m_columnSortTier;
  }

  public void setColumnSortAscending(boolean columnSortAscending)
  {
    m_columnSortAscending = columnSortAscending;
  }

  public boolean isColumnSortAscending()
  {
    return m_columnSortAscending;
  }

  public void setColumnSortable(boolean columnSortable)
  {
    m_columnSortable = columnSortable;
  }

  public boolean isColumnSortable()
  {
    return m_columnSortable;
  }

  public void setColumnExpectedClass(Class columnExpectedClass)
  {
    m_columnExpectedClass = columnExpectedClass;
  }

  public Class getColumnExpectedClass()
  {
    return m_columnExpectedClass;
  }

  private final String m_columnId;
  private String m_columnLabel;
  private String m_columnAbbreviation;
  private int m_columnWidth = 100;
  private boolean m_columnVisible = true;
  private int m_columnDisplayIndex;
  /**
   * Being sorted, the sort tier and the direction are set independently; nothing here checks that
   * they agree.
   */
  private boolean m_columnSorted;
  private int m_columnSortTier;
  private boolean m_columnSortAscending = true;
  private boolean m_columnSortable = true;
  private Class m_columnExpectedClass;
}
