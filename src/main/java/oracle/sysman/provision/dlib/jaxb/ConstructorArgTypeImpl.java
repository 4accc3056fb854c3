/*
 * Binds a constructor argument element whose only content is a repeatable argument child list,
 * held in vector 0. getArgument returns that list. createJaxbNode wraps each argument element in
 * an ExecJavaArgTypeImpl, and populateNodeArray passes parsed argument children into vector 0
 * before calling the parent.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConstructorArgTypeImpl extends JaxbNode implements
    ConstructorArgType
{


  public ConstructorArgTypeImpl()
  {
    super();
  }

  public ConstructorArgTypeImpl(XMLDocument ownerDoc)
  {
    // The default element name is ConstructorArgType with a capital C; code that matches on this
    // name must use the same case.
    super("ConstructorArgType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public ConstructorArgTypeImpl(String name, String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ConstructorArgTypeImpl(XMLElement node)
  {
    super(node);
  }

  public java.util.List getArgument()
  {
    return (java.util.List) super.getList("argument",
                                          "http://www.oracle.com/Provisioning/DeploymentLibrary", this,
                                          0);
  }

  /**
   * Argument elements are wrapped as ExecJavaArgTypeImpl; nodes with any other name or namespace
   * go to the parent. The node must have a local name, because name is dereferenced without a null
   * check.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name, namespace;
    name = node.getLocalName();
    if (null == (namespace = node.getNamespaceURI()))
    {
      namespace = "";
    }

    if (name.equals("argument") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      ExecJavaArgTypeImpl obj = new ExecJavaArgTypeImpl((XMLElement) node);
      return obj;
    }
    return (Object) super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode node)
  {

    XMLNode n = (XMLNode) node.getFirstChild();
    String name, namespace;
    int i = 0;

    while (null != n)
    {
      if (null == (name = n.getLocalName()))
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }

      // If the node defines no namespace,
      // then use ""
      if (null == (namespace = n.getNamespaceURI()))
      {
        namespace = "";
      }
      // Every argument child in the library namespace goes to vector 0. An element with no
      // argument children makes no setNodeVectorValue calls at all.
      if (name != null &&
          name.equals("argument") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeVectorValue("argument", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                 this, 0, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }

    super.populateNodeArray(node);
  }


  protected static final Object[] _Argument = new Object[]
                                              {};

  /**
   * Has a single entry: the empty array at position 0 marks argument as a list-valued element.
   */
  protected static final Object[] _ConstructorArgType = new Object[]
                                                        {
                                                            _Argument};

  protected Object[] getSchemaObject()
  {
    return this._ConstructorArgType;
  }
}
