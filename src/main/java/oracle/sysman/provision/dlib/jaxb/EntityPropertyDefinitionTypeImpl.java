/*
 * Extends the metadata property definition wrapper with three unqualified string attributes stored
 * on the element. Only propertyScope has a fallback value. The class files no child elements
 * itself and defers loading to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EntityPropertyDefinitionTypeImpl extends oracle.sysman.provision.dlib.jaxb.MetadataPropertyDefinitionTypeImpl implements oracle.sysman.provision.dlib.jaxb.EntityPropertyDefinitionType {
  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionTypeImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionTypeImpl(XMLDocument ownerDoc)
  {
    // Fixes the tag to entityPropertyDefinitionType in the library namespace.
    super("entityPropertyDefinitionType", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityPropertyDefinitionTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setPropertyScope(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("propertyScope", "", lexval);
  }

  public String getPropertyScope() {
    String lexval = super.getJaxbAttr("propertyScope", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // When the parsed value is null, the fixed fallback NORMAL is returned; a stored value such as
    // GLOBAL comes back as is.
    if (v == null) {
      return "NORMAL";
    }
    return v;
  }

  public void setRevisionIndependent(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("revisionIndependent", "", lexval);
  }

  /**
   * Unlike propertyScope, revisionIndependent and searchable pass the parsed value through
   * unchanged.
   */
  public String getRevisionIndependent() {
    String lexval = super.getJaxbAttr("revisionIndependent", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public void setSearchable(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    super.setJaxbAttr("searchable", "", lexval);
  }

  public String getSearchable() {
    String lexval = super.getJaxbAttr("searchable", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public void populateNodeArray(XMLNode node) {

    // The loop recognises no child names, so nothing is stored here; it only skips non-element
    // nodes before the superclass call.
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      if (name == null)
      {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }


      if (namespace == null) {
        namespace = "";
      }
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }


  /**
   * Four names, each marking a single-element slot at positions 0 to 3, and no list placeholders.
   */
  protected static final Object[] _EntityPropertyDefinitionType = new Object[] {"displayName", "description", "customMetadata", "assignment"};
  protected Object[] getSchemaObject() {
    return _EntityPropertyDefinitionType;
  }
}
