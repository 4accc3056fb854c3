/*
 * Binds a library step element that names a component and carries cleanup and directive settings
 * as unqualified string attributes, plus any number of binding children. During parsing,
 * populateNodeArray files each namespaced binding child under list slot 4, and createJaxbNode
 * wraps those children as BindingTypeImpl, so getBinding returns typed entries. The doCleanup and
 * executeDirective getters substitute "true" for a null value, while component and directive
 * return the parsed attribute as is.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class Component102StepTypeImpl
  extends LibraryStepTypeImpl
  implements Component102StepType
{

  public Component102StepTypeImpl()
  {
  }

  public Component102StepTypeImpl(XMLDocument ownerDoc)
  {
    // Default element name for a fresh step, created in the deployment library namespace.
    super ("Component102StepType",
           "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

  }

  public Component102StepTypeImpl(String name, String namespace,
                                  XMLDocument ownerDoc)
  {
    super (name, namespace, ownerDoc);

  }

  public Component102StepTypeImpl(XMLElement node)
  {
    super (node);

  }

  public void setComponent(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("component", "", lexval);
  }

  public String getComponent()
  {
    String lexval;
    lexval = super.getJaxbAttr("component", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setDoCleanup(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("doCleanup", "", lexval);
  }

  public String getDoCleanup()
  {
    String lexval;
    lexval = super.getJaxbAttr("doCleanup", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    // A null parsed value is reported as "true", so getDoCleanup never returns null, while the
    // setter stores whatever string it is given.
    if (value == null)
      value = "true";
    return value;
  }

  public void setDirective(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("directive", "", lexval);
  }

  public String getDirective()
  {
    String lexval;
    lexval = super.getJaxbAttr("directive", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }

  public void setExecuteDirective(String value)
  {
    String lexval;
    lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("executeDirective", "", lexval);
  }

  public String getExecuteDirective()
  {
    String lexval;
    lexval = super.getJaxbAttr("executeDirective", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    // Same rule as doCleanup: null becomes "true".
    if (value == null)
      value = "true";
    return value;
  }

  /**
   * Index 4 is the position of _Binding in _Component102StepType, after the four named slots, and
   * populateNodeArray uses the same index.
   */
  public List getBinding()
  {
    return super.
      getList("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary",
              this, 4);
  }

  /**
   * Create Node for "binding", if ElementTag
   * and namespace match
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";
    // Only binding elements in the library namespace become BindingTypeImpl, and other names defer
    // to the superclass.
    if (name.equals("binding") &&
        namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
      BindingTypeImpl obj = new BindingTypeImpl( (XMLElement)node);
      return obj;
    }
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
      // Each matching binding child is passed to slot 4 one by one in document order, before the
      // superclass handles the node.
      if (name != null && name.equals("binding") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        super.
          setNodeVectorValue("binding",
                             "http://www.oracle.com/Provisioning/DeploymentLibrary",
                             this, 4, n);
    }
    super.populateNodeArray(node);
  }

  protected static final Object[] _Binding = new Object[] { };
  /**
   * String entries stand for single child elements, and the nested _Binding array for the repeated
   * binding list. Changing this order would shift the index that the binding accessors rely on.
   */
  protected static final Object[] _Component102StepType = new Object[]
      {"displayName", "description", "publishEvent", "exportEnv", _Binding};

  protected Object[] getSchemaObject()
  {
    return _Component102StepType;
  }

}
