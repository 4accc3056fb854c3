/* Stand-in for the data binding layer's BindingContext: the binding containers of a session,
   one per page definition, found by the page's path. */
package oracle.adf.model;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;

public class BindingContext
{
  private final Map<String, DCBindingContainer> m_byPath = new HashMap<String, DCBindingContainer>();

  public DCBindingContainer findBindingContainerByPath(String path)
  {
    return m_byPath.get(path);
  }
}
