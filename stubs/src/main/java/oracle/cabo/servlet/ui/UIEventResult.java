/* Stand-in for the UI framework's UIEventResult: an event result that also carries data for the page. */
package oracle.cabo.servlet.ui;

import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.ui.data.DataObject;

public class UIEventResult extends EventResult
{
  private DataObject m_data;

  public UIEventResult(Page page)
  {
    super(page);
  }

  public void setDataProvider(DataObject data)
  {
    m_data = data;
  }

  public DataObject getDataProvider()
  {
    return m_data;
  }
}
