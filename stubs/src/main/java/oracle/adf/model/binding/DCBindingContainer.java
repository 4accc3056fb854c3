/* Stand-in for the data binding layer's DCBindingContainer: the bindings of one page
   definition; only its iterator bindings are called. */
package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.List;

public class DCBindingContainer
{
  private final List<DCIteratorBinding> m_iterBindings = new ArrayList<DCIteratorBinding>();

  public List getAllIterBindingList()
  {
    return m_iterBindings;
  }
}
