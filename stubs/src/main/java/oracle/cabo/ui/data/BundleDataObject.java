/* Stand-in for the UI framework's BundleDataObject: a data object reading a resource bundle's texts. */
package oracle.cabo.ui.data;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.cabo.ui.RenderingContext;

public class BundleDataObject implements DataObject
{
  private final ResourceBundle m_bundle;

  public BundleDataObject(ResourceBundle bundle)
  {
    m_bundle = bundle;
  }

  /** The text for the key, or null when the bundle has none. */
  public Object selectValue(RenderingContext context, Object select)
  {
    try
    {
      return m_bundle.getObject(String.valueOf(select));
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }
}
