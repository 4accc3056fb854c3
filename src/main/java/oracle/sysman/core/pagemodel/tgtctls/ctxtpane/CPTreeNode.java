package oracle.sysman.core.pagemodel.tgtctls.ctxtpane;

import java.io.Serializable;

/**
 * The remembered state of one context pane tree row: the data key of its node and whether it
 * is selected.
 */
public class CPTreeNode implements Serializable
{
  private final String m_dataKey;
  private Boolean m_selected = Boolean.FALSE;

  public CPTreeNode(String dataKey)
  {
    m_dataKey = dataKey;
  }

  public String getDataKey()
  {
    return m_dataKey;
  }

  public Boolean isSelected()
  {
    return m_selected;
  }

  public void setSelected(Boolean selected)
  {
    m_selected = (selected == null) ? Boolean.FALSE : selected;
  }
}
