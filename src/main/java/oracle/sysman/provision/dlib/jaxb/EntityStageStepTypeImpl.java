/*
 * Adds a single unqualified entity attribute to the library step wrapper and converts it as a
 * string in both directions. It files no children itself and leaves loading to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EntityStageStepTypeImpl extends oracle.sysman.provision.dlib.jaxb.LibraryStepTypeImpl implements oracle.sysman.provision.dlib.jaxb.EntityStageStepType {
  /**
   * Construct the instance.
   */
  public EntityStageStepTypeImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public EntityStageStepTypeImpl(XMLDocument ownerDoc)
  {
    // The default tag is EntityStageStepType, capitalised as written, in the library namespace.
    super("EntityStageStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityStageStepTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public EntityStageStepTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setEntity(String value) {
    String lexval = (String)(JaxbDatatypeConverter.printString(value));
    // After printString turns the value into its lexical form, it is stored as a plain entity
    // attribute with no namespace.
    super.setJaxbAttr("entity", "", lexval);
  }

  public String getEntity() {
    String lexval = super.getJaxbAttr("entity", "");
    String v = (String)(JaxbDatatypeConverter.parseString(lexval));
    // attribute has no default value
    return v;
  }

  public void populateNodeArray(XMLNode node) {

    // The walk only steps over the children; no name matches, so no slot is set before the
    // superclass call.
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
   * Four single-element slot names at positions 0 to 3, with no list placeholders.
   */
  protected static final Object[] _EntityStageStepType = new Object[] {"displayName", "description", "publishEvent", "exportEnv"};
  protected Object[] getSchemaObject() {
    return _EntityStageStepType;
  }
}
