/*
 * Binds a container element that collects its operation children from the deployment library
 * namespace into list slot 0. createJaxbNode wraps each such child as an OperationTypeImpl,
 * populateNodeArray records each one into slot 0, and getOperation reads that slot back as a list.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OperationsTypeImpl
  extends JaxbNode
  implements OperationsType
{
  public OperationsTypeImpl()
  {
  }
  
  public OperationsTypeImpl(XMLDocument ownerDoc)
  {
    super("operationsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public OperationsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public OperationsTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  public List getOperation()
  {
    return super.getList("operation", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }
  
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) {
      namespace = "";
    }
    // Children are wrapped as OperationTypeImpl rather than OperationImpl, so each wrapped child
    // is an OperationType but not an Operation.
    if ((name.equals("operation")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
      return new OperationTypeImpl((XMLElement)node);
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
      // Nodes with a null local name, such as text between elements, are skipped without any name
      // check.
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
        // Only operation children are recorded into slot 0; everything else is left to the
        // JaxbNode pass that follows the loop.
        if ((name != null) && (name.equals("operation")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeVectorValue("operation", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
        }
        child = (XMLNode)child.getNextSibling();
        i++;
      }
    }
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _Operation = new Object[0];
  /**
   * Its single entry is at index 0, matching the slot used by getOperation and populateNodeArray.
   */
  protected static final Object[] _OperationsType = { _Operation };
  
  protected Object[] getSchemaObject()
  {
    return _OperationsType;
  }
}
