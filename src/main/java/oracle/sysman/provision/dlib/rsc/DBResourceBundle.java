package oracle.sysman.provision.dlib.rsc;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.provision.dlib.dal.LibraryDataSource;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;

/**
 * Resource bundle over the repository's MGMT_MESSAGES, which LocalizableStringResource names for
 * strings whose location ends in "@DB". A key is "messageId@subsystem". Messages are read on each
 * lookup through the thread's library connection, in the default locale's language and country,
 * then its language alone, then English; a key is missing when no connection is set.
 */
public class DBResourceBundle extends ResourceBundle
{
  @Override
  protected Object handleGetObject(String key)
  {
    int at = key.lastIndexOf('@');
    if (at <= 0)
      return null;
    String messageId = key.substring(0, at);
    String subsystem = key.substring(at + 1);
    Locale locale = Locale.getDefault();
    String[][] candidates = { { locale.getLanguage(), locale.getCountry() }, { locale.getLanguage(), null }, { "en", null } };
    try
    {
      LibraryDataSource ds = LibraryDepotImpl.instance().getLibraryDataSource();
      if (ds.getConnection() == null)
        return null;
      for (String[] c : candidates)
      {
        HashMap<String, String> messages = ds.getMessages(c[0], c[1], subsystem);
        String text = messages.get(messageId);
        if (text != null)
          return text;
      }
    }
    catch (Exception e)
    {
      // unreadable messages count as missing
    }
    return null;
  }

  @Override
  public Enumeration<String> getKeys()
  {
    return Collections.emptyEnumeration();
  }
}
