package oracle.sysman.resources.eml.ip;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Messages of the report pages. The message texts are not part of this tree, so every key answers
 * with the key itself.
 */
public class IPMsg extends ResourceBundle
{
  @Override
  protected Object handleGetObject(String key)
  {
    return key;
  }

  @Override
  public Enumeration<String> getKeys()
  {
    return Collections.<String>emptyEnumeration();
  }
}
