package oracle.sysman.emd.ecm.clone;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

/**
 * The clone variables of a source home, in the order they were added.
 */
public class CloneVariableList
{
  private final List<CloneVariable> m_variables = new ArrayList<CloneVariable>();

  public void addVariable(CloneVariable variable)
  {
    m_variables.add(variable);
  }

  public void printXml(XmlPrintWriter out)
  {
    out.println("<CloneVariableList>");
    for (CloneVariable v : m_variables)
      v.printXml(out);
    out.endTag("CloneVariableList");
  }
}
