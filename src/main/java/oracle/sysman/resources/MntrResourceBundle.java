package oracle.sysman.resources;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * ResourceBundle for the monitoring pages. Its message texts are not part of this tree, so the
 * bundle answers each key with the key itself.
 */
public class MntrResourceBundle extends ResourceBundle
{
  protected Object handleGetObject(String key)
  {
    return key;
  }

  public Enumeration<String> getKeys()
  {
    return Collections.<String>emptyEnumeration();
  }
}
