/*
 * Binds an operation step element on top of StepTypeImpl. clone and operation_name are unqualified
 * string attributes. Binding children in the deployment library namespace become BindingTypeImpl
 * objects held in slot 3: createJaxbNode builds the objects, populateNodeArray files each binding
 * child into slot 3, and getBinding reads that slot as a list. All other children are left to
 * StepTypeImpl.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OperationStepTypeImpl
  extends StepTypeImpl
  implements OperationStepType
{
  public OperationStepTypeImpl()
  {
  }
  
  public OperationStepTypeImpl(XMLDocument ownerDoc)
  {
    super("OperationStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public OperationStepTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public OperationStepTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  public void setClone(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("clone", "", lexval);
  }
  
  /**
   * When parsing the clone attribute yields null, "true" is returned instead, so this getter never
   * returns null.
   */
  public String getClone()
  {
    String lexval = super.getJaxbAttr("clone", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    if (value == null) {
      value = "true";
    }
    return value;
  }
  
  public void setOperationName(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("operation_name", "", lexval);
  }
  
  /**
   * No default is applied, so a null parse result is returned as is.
   */
  public String getOperationName()
  {
    String lexval = super.getJaxbAttr("operation_name", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public List getBinding()
  {
    // Slot 3 matches the slot populateNodeArray uses and the index of _Binding in
    // _OperationStepType.
    return super.getList("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
  }
  
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) {
      namespace = "";
    }
    if ((name.equals("binding")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
      return new BindingTypeImpl((XMLElement)node);
    }
    return super.createJaxbNode(node);
  }
  
  public void populateNodeArray(XMLNode node)
  {
    XMLNode child = (XMLNode)node.getFirstChild();
    int i = 0;
    while (child != null)
    {
      String name = child.getLocalName();
      String namespace = child.getNamespaceURI();
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
      }
      else
      {
        if (namespace == null) {
          namespace = "";
        }
        // Only binding children are recorded here; every other child is left to the superclass
        // pass below.
        if ((name != null) && (name.equals("binding")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeVectorValue("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, child);
        }
        child = (XMLNode)child.getNextSibling();
        i++;
      }
    }
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _Binding = new Object[0];
  /**
   * Strings at indexes 0 to 2 name displayName, description and publishEvent; _Binding sits at
   * index 3, the slot used for bindings.
   */
  protected static final Object[] _OperationStepType = { "displayName", "description", "publishEvent", _Binding };
  
  protected Object[] getSchemaObject()
  {
    return _OperationStepType;
  }
}
