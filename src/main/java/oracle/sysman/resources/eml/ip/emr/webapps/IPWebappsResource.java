package oracle.sysman.resources.eml.ip.emr.webapps;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Messages of the web application report elements. The message texts are not part of this tree,
 * so every key answers with the key itself.
 */
public class IPWebappsResource extends ResourceBundle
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
