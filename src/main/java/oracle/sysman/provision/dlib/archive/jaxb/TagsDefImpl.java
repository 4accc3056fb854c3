package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/* ------------------------------------------------------------------
 JAXB node impl class for TagsDef
------------------------------------------------------------------- */

public class TagsDefImpl 
  extends JaxbNode 
  implements TagsDef
{
  /**
   * Default constructor. Intended to be used by JAXB runtime.
   */
  public TagsDefImpl()
  {
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public TagsDefImpl(
      XMLDocument ownerDoc)
  {
    // Nodes built through this constructor are named "tagsDef" in the deployment-library
    // namespace.
    super("tagsDef", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public TagsDefImpl(
      String name,
      String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Constructor with specific element node. This constructor
   * will be called by the JAXB runtime during unmarshalling.
   */
  public TagsDefImpl(
      XMLElement node)
  {
    super(node);
  }

  /**
   * Stored as an attribute with an empty namespace.
   */
  @Override
  public void setUrn(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "urn",
                     "",
                     lexval);
  }

  @Override
  public String getUrn()
  {
    String lexval = 
        super.getJaxbAttr(
                     "urn",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * List-valued slot 0, matching the _Tag entry in _TagsDef and the index used in
   * populateNodeArray.
   */
  @Override
  public List getTag()
  {
    return super.getList(
                     "tag",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     this,
                     0);
  }

  /**
   * Turns tag children into plain java.lang.String values from their text. Any other child falls
   * through to the base class.
   */
  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace URI is treated as "" so the equals check below cannot fail on null.
    if (namespace == null)
    {
      namespace = "";
    }
    if (name.equals("tag") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
    {
      return super.createSimpleType("java.lang.String", node.getText());
    }
    return super.createJaxbNode(node);
  }

  /**
   * Every tag child in the deployment-library namespace is added to list slot 0. Tags in other
   * namespaces are ignored.
   */
  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children without a local name are skipped, such as text between elements.
      if (name == null) 
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
      {
        namespace = "";
      }

      if (name != null && name.equals("tag") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeVectorValue("tag", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * An empty Object array marks a list-valued slot. Its position in _TagsDef, here 0, is the slot
   * number.
   */
  protected final static Object [] _Tag = new Object[0];
  protected final static Object [] _TagsDef =
  {	_Tag};

  protected Object[] getSchemaObject()
  {
    return _TagsDef;
  }
}
