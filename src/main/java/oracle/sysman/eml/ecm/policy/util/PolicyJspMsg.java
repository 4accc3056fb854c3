package oracle.sysman.eml.ecm.policy.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Messages of the policy and monitoring settings pages. The message texts are not part of this
 * tree, so every key answers with the key itself.
 */
public class PolicyJspMsg extends ResourceBundle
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
