/*
 * Extends the abstract step binding with one string attribute, editable, stored as an unqualified
 * attribute on the step element. This class declares no child lists of its own, so
 * populateNodeArray only walks the children and then defers to AbstractStepTypeImpl. The schema
 * array names the child elements this step type reports.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BaseStepTypeImpl
  extends AbstractStepTypeImpl
  implements BaseStepType
{

  public BaseStepTypeImpl()
  {
  }

  public BaseStepTypeImpl(XMLDocument xmldocument)
  {
    super("BaseStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public BaseStepTypeImpl(String uri, String namespace, XMLDocument xmldocument)
  {
    super(uri, namespace, xmldocument);
  }

  public BaseStepTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public void setEditable(String value)
  {
    // printString turns the Java value into attribute text; the empty namespace makes editable a
    // plain, unqualified attribute.
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("editable", "", lexval);
  }

  public String getEditable()
  {
    String lexval = super.getJaxbAttr("editable", "");
    // Reads the same unqualified attribute and converts its text back with parseString.
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void populateNodeArray(XMLNode xmlnode)
  {
    int i = 0;
    for(Object obj = (XMLNode)xmlnode.getFirstChild(); obj != null; obj = (XMLNode)((XMLNode) (obj)).getNextSibling())
    {
      String name = ((XMLNode) (obj)).getLocalName();
      String namespace = ((XMLNode) (obj)).getNamespaceURI();

      //
      // must check for a text node first
      //
      if (name == null) {
        i++;
        continue;
      } // end of if (name == null)

      if (namespace == null)
        namespace = "";

    }

    // The parent's population step does the child registration for this type.
    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _BaseStepType;
  }

  /**
   * Child element names this step type reports through getSchemaObject.
   */
  protected static final Object _BaseStepType[] = {
    "displayName", "description", "publishEvent"
  };

}
