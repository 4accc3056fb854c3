package oracle.sysman.emd.ecm.clone;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * What the console learns about a source home before cloning it: its clone variables.
 */
public class SourceHomeInfo
{
  private CloneVariableList m_variables = null;

  public void setVariableList(CloneVariableList variables)
  {
    m_variables = variables;
  }

  public void printXml(XmlPrintWriter out)
  {
    out.println("<SourceHomeInfo>");
    if (m_variables != null)
      m_variables.printXml(out);
    out.endTag("SourceHomeInfo");
  }
}
