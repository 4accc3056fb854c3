/*
 * Maps a propertyMappingType element directly onto JaxbNode and stores the two property names as
 * attributes with no namespace. Each setter converts its value with printString, and each getter
 * parses the stored text with parseString. The element has no child slots, so populateNodeArray
 * walks the children without recording any and then defers to JaxbNode.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PropertyMappingTypeImpl extends JaxbNode
  implements PropertyMappingType
{
  public PropertyMappingTypeImpl()
  {
  }

  public PropertyMappingTypeImpl(XMLDocument ownerDoc)
  {
    super("propertyMappingType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public PropertyMappingTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public PropertyMappingTypeImpl(XMLElement node)
  {
    super(node);
  }

  @Override
  public void setCmdbClassPropertyName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    // Attributes are addressed with the empty namespace string, not with the DeploymentLibrary
    // namespace used for elements.
    super.setJaxbAttr("cmdbClassPropertyName", "", lexval);
  }

  @Override
  public String getCmdbClassPropertyName() {
    String lexval = super.getJaxbAttr("cmdbClassPropertyName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setConfigurationPropertyName(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("configurationPropertyName", "", lexval);
  }

  @Override
  public String getConfigurationPropertyName() {
    String lexval = super.getJaxbAttr("configurationPropertyName", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) {
        n = (XMLNode)n.getNextSibling(); i++;
      }
      else {
        if (namespace == null) namespace = "";
        n = (XMLNode)n.getNextSibling(); i++;
      }

    }

    // Delegating is the only effect of this method, since the loop above records nothing.
    super.populateNodeArray(node);
  }

  /**
   * The empty schema array means no child element is indexed, because both fields of this type
   * live in attributes.
   */
  protected static final Object[] _PropertyMappingType = new Object[0];

  protected Object[] getSchemaObject()
  {
    return _PropertyMappingType;
  }
}
