/*
 * Holds one piece of text, either fixed or named by a key in a resource bundle that is resolved
 * for a locale on request; CredsException uses these as localized format arguments.
 */
package oracle.sysman.emSDK.model.creds;

import java.util.Locale;
import java.util.ResourceBundle;

public class NlsMessage {
  private String m_nlsID=null;
  private String m_resourceBundleName;
  private String m_message=null;
  
  public NlsMessage(String msg) {
    m_message = msg;
  }
  
  public NlsMessage(String ResourceName,String nlsID) {
      m_nlsID = nlsID;
      m_resourceBundleName = ResourceName;
    }

  public String getNlsMessage(Locale locale){
    // A fixed message wins; only the key constructor leaves it null, so only then is the bundle
    // read.
    if( m_message != null){
      return m_message;
    }
    ResourceBundle rs = ResourceBundle.getBundle(m_resourceBundleName,locale);
    String msg= rs.getString(m_nlsID);
    return msg;
  }
}
