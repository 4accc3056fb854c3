/*
 * Binds the comments container element, which holds a urn attribute and any number of comment
 * children in the deployment library namespace. When a parsed element is loaded, populateNodeArray
 * registers each matching child in list slot 0. createJaxbNode turns those children into
 * CommentTypeImpl wrappers, so getComment returns comment objects.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CommentsTypeImpl
  extends JaxbNode
  implements CommentsType
{

  public CommentsTypeImpl()
  {
  }

  public CommentsTypeImpl(XMLDocument ownerDoc)
  {
    super ("commentsType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public CommentsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  public CommentsTypeImpl(XMLElement node)
  {
    super (node);

  }

  public void setUrn(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("urn", "", lexval);
  }

  public String getUrn()
  {
    String lexval;
    lexval = super.getJaxbAttr("urn", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  /**
   * Slot 0 is the position of _Comment in the schema array, and populateNodeArray uses the same
   * index, so the two must stay in step.
   */
  public List getComment()
  {
    return super.
      getList("comment",
              "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  /**
   * Create Node for "comment", if ElementTag
   * and namespace match
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Unqualified nodes report a null namespace, and mapping it to the empty string lets the
    // equals check below run without a null dereference.
    if (namespace == null)
      namespace = "";
    if (name.equals("comment") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      CommentTypeImpl obj = new CommentTypeImpl( (XMLElement)node);
      return obj;
    }
    // Anything other than a namespaced comment element falls back to the generic JaxbNode
    // handling.
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {
    XMLNode n;
    int idx;
    for (n = (XMLNode)node.getFirstChild(), idx = 0;
         n != null; n = (XMLNode)n.getNextSibling(), ++idx)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // Only comment elements in the library namespace go into slot 0. Elements with that name in
      // another namespace are passed over, and nodes without a local name, such as text, were
      // already skipped above.
      if (name != null && name.equals("comment") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.
          setNodeVectorValue("comment",
                             "http://www.oracle.com/Provisioning/DeploymentLibrary",
                             this, 0, n);
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Comment = new Object[] { };
  /**
   * Nested array entries mark repeated child elements, and this type has one, at index 0.
   */
  protected static final Object[] _CommentsType = new Object[]
      {_Comment};

  protected Object[] getSchemaObject()
  {
    return _CommentsType;
  }

}
