package oracle.sysman.eml.gensvc.admin.data.ui;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * The data of a page (or page segment) of the service pages: the values the page shows, by key,
 * and the mode it is shown in ("createMode", "editMode", "viewMode"...). Subclasses check the
 * user's input (validate) and fill the values (prepareData).
 */
public abstract class PageViewBean implements Serializable
{
  private final Map m_properties = new HashMap();
  private String m_mode;

  public abstract void validate(HttpServletRequest request) throws GenSvcException;

  public abstract void prepareData(HttpServletRequest request) throws GenSvcException;

  /** Sets the value the page shows under key. */
  public void put(String key, Object value)
  {
    m_properties.put(key, value);
  }

  /** The values the page shows, by key. */
  public Map getProperties()
  {
    return m_properties;
  }

  public String getMode()
  {
    return m_mode;
  }

  public void setMode(String mode)
  {
    m_mode = mode;
  }

  /** Makes the table show blockSize rows a page, sorted as last chosen. */
  protected void prepareTableData(GenDataObjectList tableData, int blockSize)
  {
    tableData.setBlockSize(blockSize);
    if (tableData.isSorted())
      tableData.resort();
  }
}
