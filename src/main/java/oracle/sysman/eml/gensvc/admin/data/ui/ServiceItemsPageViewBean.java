package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * Page view bean for a table of a generic service's items (its beacons, its tests). The table is
 * refilled from the service kept in the session when populating was asked for (or on first use);
 * the flags say which key columns and buttons the table shows.
 */
public abstract class ServiceItemsPageViewBean extends PageViewBean
{
  /** The key of an item in a row; the table goes under this key plus "s". */
  private final String m_item;

  protected ServiceItemsPageViewBean(String item)
  {
    m_item = item;
  }

  /** The service's items that the table shows. */
  protected abstract ArrayList getItems(GenServiceTargetConfigData service);

  private boolean m_showKeyColumn;
  private boolean m_doPopulateData = true;
  private boolean m_renderChangeKeyButton;
  private boolean m_showReadOnlyKeyColumn;
  private GenDataObjectList m_tableData = new GenDataObjectList();

  public void setShowKeyColumn(boolean show)
  {
    m_showKeyColumn = show;
  }

  public void setDoPopulateData(boolean doPopulate)
  {
    m_doPopulateData = doPopulate;
  }

  public void setRenderChangeKeyButton(boolean render)
  {
    m_renderChangeKeyButton = render;
  }

  public void setShowReadOnlyKeyColumn(boolean show)
  {
    m_showReadOnlyKeyColumn = show;
  }

  public GenDataObjectList getTableData()
  {
    return m_tableData;
  }

  public void validate(HttpServletRequest request)
  {
  }

  public void prepareData(HttpServletRequest request)
  {
    GenServiceTargetConfigData service = GenSvcUtil.getServiceData(request, false);
    if (m_doPopulateData && service != null)
    {
      m_tableData.clear();
      ArrayList items = getItems(service);
      for (int i = 0; items != null && i < items.size(); i++)
      {
        DictionaryData row = new DictionaryData();
        row.put(m_item, items.get(i));
        m_tableData.addItem(row);
      }
      m_doPopulateData = false;
    }
    prepareTableData(m_tableData, GenDataObjectList.DEFAULT_BLOCK_SIZE);
    put(m_item + "s", m_tableData);
    put("showKeyColumn", Boolean.valueOf(m_showKeyColumn));
    put("renderChangeKeyButton", Boolean.valueOf(m_renderChangeKeyButton));
    put("showReadOnlyKeyColumn", Boolean.valueOf(m_showReadOnlyKeyColumn));
  }
}
