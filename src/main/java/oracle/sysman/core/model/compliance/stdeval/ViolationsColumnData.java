/*
 * Turns rule column details into display settings for a violations table: setColList builds one
 * ColumnData per header and resets the column count, which getColList and getColumnCount then
 * expose.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.eml.ecm.compliance.api.RqsRuleDetails;

public class ViolationsColumnData
{
  /**
   * Stays null until setColList runs, so getColList returns null before then.
   */
  private ArrayList<ColumnData> _colList = null;
  private int _columnCount = 0;
  
  public ViolationsColumnData()
  {
    super();
  }
  
  public void setColumnCount(int columnCount)
  {
    _columnCount = columnCount;
  }
  
  public int getColumnCount()
  {
    return _columnCount;
  }

  public void setColList(String[] columnHeaders, RqsRuleDetails.RuleCol[] ruleColData)
  {
    // The header array fixes the count but its strings are never read; ruleColData needs at least
    // this many entries or indexing throws ArrayIndexOutOfBoundsException.
    _columnCount = columnHeaders.length;
    _colList = new ArrayList<ColumnData>(_columnCount);

    for (int k=0; k<_columnCount; k++)
    {
      ColumnData colData = new ColumnData(ruleColData[k]);
      _colList.add(colData);
    }
  }
  
  public List<ColumnData> getColList()
  {
    return _colList;
  }

  /**
   * Non-static inner class, so each instance belongs to an enclosing ViolationsColumnData.
   */
  public class ColumnData
  {
    private boolean m_rendered = true;
    private String m_headerText = null;
    private boolean m_sortable = true;
    private String m_sortProperty = null;
    /**
     * Defaults give left-aligned text styling; only type 1 switches style and alignment.
     */
    private int m_colType = 2;
    private String m_styleClass = "AFFieldText";
    private String m_align = "left";

    public ColumnData(RqsRuleDetails.RuleCol ruleCol)
    {
      this.m_rendered = !ruleCol.isHidden();
      this.m_headerText = ruleCol.getDName();
      this.m_colType = ruleCol.getType();
      // numeric columns are right aligned
      if (this.m_colType == 1)
      {
        this.m_styleClass = "AFFieldNumber";
        this.m_align = "end";
      }
      // A header "Port" gives "dynColumnComparator_Port"; a null display name gives
      // "dynColumnComparator_null".
      this.m_sortProperty = "dynColumnComparator_" + m_headerText;
    }

    public final boolean isRendered()
    {
      return m_rendered;
    }

    public final String getHeaderText()
    {
      return m_headerText;
    }

    public final boolean isSortable()
    {
      return m_sortable;
    }

    public final String getSortProperty()
    {
      return m_sortProperty;
    }

    public final int getColType()
    {
      return m_colType;
    }

    public final String getStyleClass()
    {
      return m_styleClass;
    }

    public final String getAlign()
    {
      return m_align;
    }
  }
}
