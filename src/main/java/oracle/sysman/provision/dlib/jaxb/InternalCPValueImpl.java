/*
 * Binds the internalCPValue element and takes all content handling from
 * ConfigPropertyValueTypeImpl; the document-only constructor fixes the element name and namespace,
 * while the other constructors pass a caller's name or an existing element through.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

public class InternalCPValueImpl extends ConfigPropertyValueTypeImpl implements InternalCPValue
{
  public InternalCPValueImpl()
  {
    ;
  }

  public InternalCPValueImpl(XMLDocument ownerDoc)
  {
    super("internalCPValue", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public InternalCPValueImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public InternalCPValueImpl(XMLElement node)
  {
    super(node);
  }
}
