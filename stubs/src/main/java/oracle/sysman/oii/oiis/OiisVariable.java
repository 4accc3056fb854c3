/* Stand-in for the installer inventory library's variable OiisVariable, read from a VAR element:
   NAME, TYPE (String, StringList, Boolean or Number), VAL, SECURE ("T" when secret), DESC and
   DESC_<language> for a localized description. */
package oracle.sysman.oii.oiis;

import java.util.Locale;

import org.w3c.dom.Element;

public class OiisVariable
{
  public static final int STRING = 0;
  public static final int STRINGLIST = 1;
  public static final int BOOLEAN = 2;
  public static final int NUMBER = 3;

  private static final String[] TYPES = { "String", "StringList", "Boolean", "Number" };

  private final Element m_var;

  public OiisVariable(Element var)
  {
    m_var = var;
  }

  public static String getTypeString(int type)
  {
    return TYPES[type];
  }

  public String getName()
  {
    return m_var.getAttribute("NAME");
  }

  public int getType()
  {
    String t = m_var.getAttribute("TYPE");
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i].equalsIgnoreCase(t))
        return i;
    return STRING;
  }

  public boolean isSecure()
  {
    return "T".equalsIgnoreCase(m_var.getAttribute("SECURE"));
  }

  public String getValueAsString()
  {
    return m_var.getAttribute("VAL");
  }

  public String getCloneDescription(Locale locale)
  {
    String desc = m_var.getAttribute("DESC_" + locale.getLanguage());
    return desc.length() > 0 ? desc : m_var.getAttribute("DESC");
  }
}
