/* Stand-in for the UI framework's DataObject: data a page binds to, read by key. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface DataObject
{
  public Object selectValue(RenderingContext context, Object select);
}
