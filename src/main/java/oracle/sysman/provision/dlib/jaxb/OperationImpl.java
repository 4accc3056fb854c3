/*
 * Binds the operation element by reusing every OperationTypeImpl accessor. When built from an
 * owner document alone, it only supplies the element name operation in the deployment library
 * namespace.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class OperationImpl
  extends OperationTypeImpl
  implements Operation
{
  public OperationImpl()
  {
  }
  
  public OperationImpl(XMLDocument ownerDoc)
  {
    super("operation", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public OperationImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public OperationImpl(XMLElement node)
  {
    super(node);
  }
}
