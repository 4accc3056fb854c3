/*
 * Binds BaseType, the common shape of a named schema entity: a name attribute plus optional
 * displayName and description elements of LocalizedStringType. The two elements live in fixed
 * single-value slots, 0 for displayName and 1 for description. populateNodeArray fills those slots
 * from loaded XML, and the getters and setters read and write the same indices. _BaseType lists
 * the element names in that slot order, so all three have to change together.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BaseTypeImpl
  extends JaxbNode
  implements BaseType
{

  public BaseTypeImpl()
  {
  }

  public BaseTypeImpl(XMLDocument xmldocument)
  {
    super("BaseType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public BaseTypeImpl(String name, String namespace, XMLDocument xmldocument)
  {
    super(name, namespace, xmldocument);
  }

  public BaseTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public void setName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    // name is stored as an attribute with no namespace, after printString turns the value into
    // text.
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setDisplayName(LocalizedStringType localizedstringtype)
  {
    // Slot 0 is the same displayName slot that populateNodeArray fills.
    super.setElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)localizedstringtype, 0);
  }

  public LocalizedStringType getDisplayName()
  {
    LocalizedStringTypeImpl localizedstringtypeimpl = new LocalizedStringTypeImpl(getOwnerDocument());
    // A new LocalizedStringTypeImpl built on this node's owner document is passed to getElement
    // together with slot 0, and the result is cast to the interface.
    return (LocalizedStringType)super.getElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", localizedstringtypeimpl, 0);
  }

  public void setDescription(LocalizedStringType localizedstringtype)
  {
    // Slot 1 is the description slot, kept separate from displayName's slot 0.
    super.setElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)localizedstringtype, 1);
  }

  public LocalizedStringType getDescription()
  {
    LocalizedStringTypeImpl localizedstringtypeimpl = new LocalizedStringTypeImpl(getOwnerDocument());
    // Works like getDisplayName but reads slot 1.
    return (LocalizedStringType)super.getElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", localizedstringtypeimpl, 1);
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
      if (name != null && name.equals("displayName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        // setNodeArrayValue holds one node per slot, unlike the vector slots used for repeating
        // elements; a second displayName child is passed to slot 0 again.
        super.setNodeArrayValue(0, (XMLNode)obj);
      }
      if (name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeArrayValue(1, (XMLNode)obj);
      }

    }

    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _BaseType;
  }

  /**
   * Position gives the slot: displayName is index 0 and description is index 1.
   */
  protected static final Object _BaseType[] = {
    "displayName", "description"
  };

}
