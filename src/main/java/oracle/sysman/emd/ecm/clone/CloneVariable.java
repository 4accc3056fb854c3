package oracle.sysman.emd.ecm.clone;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * One clone variable of a source home: the component it belongs to (empty for session
 * variables), its name, type, description, whether it is secure ("T"/"F") and its value (null
 * for secure variables, which are never printed).
 */
public class CloneVariable
{
  private final String m_compName;
  private final String m_compVersion;
  private final String m_name;
  private final String m_type;
  private final String m_description;
  private final String m_secure;
  private final String m_value;

  public CloneVariable(String compName, String compVersion, String name,
                       String type, String description, String secure,
                       String value)
  {
    m_compName = compName;
    m_compVersion = compVersion;
    m_name = name;
    m_type = type;
    m_description = description;
    m_secure = secure;
    m_value = value;
  }

  public void printXml(XmlPrintWriter out)
  {
    out.print("<CloneVariable");
    out.printAttr("COMP_NAME", m_compName);
    out.printAttr("COMP_VERSION", m_compVersion);
    out.printAttr("NAME", m_name);
    out.printAttr("TYPE", m_type);
    out.printAttr("DESCRIPTION", m_description);
    out.printAttr("SECURE", m_secure);
    out.printAttr("VALUE", m_value);
    out.println("/>");
  }
}
