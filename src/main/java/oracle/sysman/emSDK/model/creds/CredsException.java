/*
 * Carries an error whose text can be looked up per locale in a named resource bundle by key, or
 * else a plain message. Arguments are either plain strings or NlsMessage objects, which are
 * localized in the same locale before being merged into the pattern. getNlsMessage is where the
 * lookup and formatting happen.
 */
package oracle.sysman.emSDK.model.creds;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class CredsException extends Exception {
  public CredsException(String msg) {
    super(msg);
  }

  /**
   * These stay null after the plain-message constructor, so getNlsMessage then falls back to
   * getMessage; the key constructors leave that message null instead.
   */
  private String m_nlsID = null;
  private String []m_arguments = null;
  private NlsMessage[]m_nlsArguments =null;
  private String m_resourceBundleName = null;
  
  
  public CredsException(String ResourceName, String nlsID, String[] args) {
    m_nlsID = nlsID;
    m_arguments = args;
    m_resourceBundleName = ResourceName;
  }
  
  public CredsException(String ResourceName,String nlsID) {
    this(ResourceName,nlsID,(String[])null);
  }

  public CredsException(String ResourceName,String nlsID, NlsMessage[] args) {
    m_nlsID = nlsID;
    m_nlsArguments = args;
    m_resourceBundleName = ResourceName;
  }

  
  public String getNlsMessage(Locale locale) {
    // A key or bundle name of only spaces counts as missing, the same as null.
    if( m_nlsID == null || "".equals(m_nlsID.trim()) || m_resourceBundleName == null || "".equals(m_resourceBundleName.trim())) {
      return getMessage();
    }
    // ResourceBundle throws MissingResourceException here if the bundle cannot be found, and in
    // getString below if the key is absent.
    ResourceBundle rs = ResourceBundle.getBundle(m_resourceBundleName,locale);
    if( m_arguments == null && m_nlsArguments == null) {
      return rs.getString(m_nlsID);
    }
    else if (m_arguments != null) {
      String tmpMsg=rs.getString(m_nlsID);
      if(m_arguments!=null)
        tmpMsg=MessageFormat.format(tmpMsg,m_arguments);
      return tmpMsg;
    }
    else {
      String tmpMsg=rs.getString(m_nlsID);
      List<String> elems =new ArrayList<String>();
      // Each argument is resolved in the caller's locale, so a pattern "Cannot reach {0}" gets its
      // {0} in the same language as the pattern.
      for (int i=0; i < m_nlsArguments.length; i++){
        elems.add(m_nlsArguments[i].getNlsMessage(locale));
      }
      // MessageFormat.format takes an Object array, so the resolved texts are copied out of the
      // list.
      String []formatArgs = new String[elems.size()];
      for (int i=0; i<elems.size();i++) {
        formatArgs[i]=elems.get(i);
      };
      
      if(m_nlsArguments!=null)
        tmpMsg=MessageFormat.format(tmpMsg,formatArgs);
      return tmpMsg;
    }
  };
  
}
