package oracle.sysman.eml.ecm.resources;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * Messages of configuration tracking (snapshots, their capture and loading). The message texts
 * are not part of this tree, so every key answers with the key itself.
 */
public class TrackResourceBundle extends ResourceBundle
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
