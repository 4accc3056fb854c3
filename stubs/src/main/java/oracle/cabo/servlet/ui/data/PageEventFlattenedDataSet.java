/* Stand-in for the UI framework's PageEventFlattenedDataSet: a submitted table read from a page event. */
package oracle.cabo.servlet.ui.data;

import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.FlattenedDataSet;

public class PageEventFlattenedDataSet extends FlattenedDataSet
{
  private final PageEvent m_event;

  public PageEventFlattenedDataSet(PageEvent event, String name)
  {
    super(name);
    m_event = event;
  }

  protected String getParameter(String name)
  {
    return m_event.getParameter(name);
  }
}
