package oracle.sysman.eml.mntr.user;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * ResourceBundle for the end-user monitoring pages. Its message texts are not part of this tree,
 * so the bundle answers each key with the key itself.
 */
public class UserMntrMsg extends ResourceBundle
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
