/*
 * Binds an element of the deployment library namespace to typed accessors for eight child slots:
 * six repeating lists and two single elements, directories and instanceReference. Every accessor
 * names its child by local name, namespace and a slot index, and that index must equal the child's
 * position in the array getSchemaObject returns. On load, populateNodeArray files each recognised
 * child into its slot before the superclass pass runs. createJaxbNode picks the object type for
 * each list entry. Instances keep no fields of their own, and all instances share the static
 * schema arrays.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DocumentTypeImpl extends JaxbNode implements oracle.sysman.provision.dlib.jaxb.DocumentType {
  /**
   * Construct the instance.
   */
  public DocumentTypeImpl()
  {
    super();
  }

  /**
   * Construct the instance.
   */
  public DocumentTypeImpl(XMLDocument ownerDoc)
  {
    // This form fixes the tag to documentType in the library namespace; use the three-argument
    // constructor for any other tag.
    super("documentType", "http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public DocumentTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Construct the instance.
   */
  public DocumentTypeImpl(XMLElement node)
  {
    super(node);
  }

  public List getTypeDefinitions() {
    // createJaxbNode builds slot 0 entries as java.lang.String simple values from the element
    // text, not as element wrappers.
    return super.getList("typeDefinitions", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public List getApplications() {
    return super.getList("applications", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
  }

  public void setDirectories(oracle.sysman.provision.dlib.jaxb.DirectoriesType value) {
    // The value must also be a JaxbNode, such as DirectoriesTypeImpl, or the cast throws
    // ClassCastException; slot 2 is where directories sits in _DocumentType.
    super.setElement("directories", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
  }

  public oracle.sysman.provision.dlib.jaxb.DirectoriesType getDirectories() {
    // Each call builds a fresh DirectoriesTypeImpl tied to the owner document and passes it to
    // getElement for slot 2.
    oracle.sysman.provision.dlib.jaxb.DirectoriesTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.DirectoriesTypeImpl(getOwnerDocument());
    return (oracle.sysman.provision.dlib.jaxb.DirectoriesType)super.getElement("directories", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
  }

  public List getEntities() {
    return super.getList("entities", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }

  public List getReference() {
    return super.getList("reference", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
  }

  public void setInstanceReference(oracle.sysman.provision.dlib.jaxb.InstanceReferenceType value) {
    // Same cast rule as setDirectories, here with slot 5.
    super.setElement("instanceReference", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
  }

  public oracle.sysman.provision.dlib.jaxb.InstanceReferenceType getInstanceReference() {
    oracle.sysman.provision.dlib.jaxb.InstanceReferenceTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.InstanceReferenceTypeImpl(getOwnerDocument());
    return (oracle.sysman.provision.dlib.jaxb.InstanceReferenceType)super.getElement("instanceReference", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
  }

  public List getComments() {
    return super.getList("comments", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 6);
  }

  public List getTags() {
    return super.getList("tags", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 7);
  }

  /**
   * Picks the object for one list entry by its local name plus namespace; any other name or
   * namespace falls through to the superclass.
   */
  public Object createJaxbNode(XMLNode node) {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Unqualified nodes report a null namespace; using the empty string keeps the equals calls
    // from throwing, and such nodes never match the library namespace.
    if (namespace == null) {
      namespace = "";
    }
    if (name.equals("typeDefinitions") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      return super.createSimpleType("java.lang.String", node.getText());
    }
    if (name.equals("applications") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.ApplicationsTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.ApplicationsTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("entities") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.EntitiesTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.EntitiesTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("reference") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.NamedReferenceTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.NamedReferenceTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("comments") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.CommentsTypeImpl obj = new oracle.sysman.provision.dlib.jaxb.CommentsTypeImpl((XMLElement)node);
      return obj;
    }
    if (name.equals("tags") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
      oracle.sysman.provision.dlib.jaxb.TagsDefImpl obj = new oracle.sysman.provision.dlib.jaxb.TagsDefImpl((XMLElement)node);
      return obj;
    }

    // directories and instanceReference have no branch here; their getters supply their own
    // instance to getElement.
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node) {

    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();

      // Text, comments and other non-element nodes have a null local name, so they are skipped
      // without touching any slot.
      if (name == null)
      {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }


      if (namespace == null) {
        namespace = "";
      }
      // Repeating children go through setNodeVectorValue, one call per child; two tags children,
      // for example, both go to slot 7.
      if (name != null && name.equals("typeDefinitions") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("typeDefinitions", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }

      if (name != null && name.equals("applications") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("applications", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
      }

      // Single children use setNodeArrayValue with their fixed slot instead.
      if (name != null && name.equals("directories") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(2, n);
      }

      if (name != null && name.equals("entities") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("entities", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);
      }

      if (name != null && name.equals("reference") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("reference", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);
      }

      if (name != null && name.equals("instanceReference") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeArrayValue(5, n);
      }

      if (name != null && name.equals("comments") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("comments", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 6, n);
      }

      if (name != null && name.equals("tags") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
        super.setNodeVectorValue("tags", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 7, n);
      }

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The superclass pass runs only after every child has been offered to the slots above.
    super.populateNodeArray(node);
  }


  /**
   * Each empty array is a placeholder that marks a repeating list slot in _DocumentType.
   */
  protected static final Object[] _TypeDefinitions = new Object[] {};
  protected static final Object[] _Applications = new Object[] {};
  protected static final Object[] _Entities = new Object[] {};
  protected static final Object[] _Reference = new Object[] {};
  protected static final Object[] _Comments = new Object[] {};
  protected static final Object[] _Tags = new Object[] {};
  /**
   * Position gives the slot index used above, e.g. directories at 2 and instanceReference at 5;
   * both are held as plain name strings, as are all single-element slots here.
   */
  protected static final Object[] _DocumentType = new Object[] {_TypeDefinitions, _Applications, "directories", _Entities, _Reference, "instanceReference", _Comments, _Tags};
  protected Object[] getSchemaObject() {
    return _DocumentType;
  }
}
