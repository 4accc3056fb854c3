/*
 * Adds no accessors to InstanceNamedReferenceTypeImpl. It sets the default element name to
 * instanceReferenceType and supplies its own schema array with the same seven entries as its
 * parent.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class InstanceReferenceTypeImpl extends InstanceNamedReferenceTypeImpl implements InstanceReferenceType {

  public InstanceReferenceTypeImpl() {
  }
  public InstanceReferenceTypeImpl(XMLDocument ownerDoc) { super("instanceReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc); }
  public InstanceReferenceTypeImpl(String name, String namespace, XMLDocument ownerDoc) { super(name, namespace, ownerDoc); }
  public InstanceReferenceTypeImpl(XMLElement node) { super(node); }


  public void populateNodeArray(XMLNode node) {
    // The loop below matches no element names, so it files nothing, and every child is left for
    // super.populateNodeArray at the end.
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;

    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Ignore all text node in the schema
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue; //text node.
      }
     
      if (namespace == null)
        namespace = "";
     
      n = (XMLNode)n.getNextSibling();
      i++;
    }
   
    super.populateNodeArray(node);
  }
   
  // </populateNodeArray> 


  protected static final Object[] _InstanceReferenceType = new Object[] { 
                           _ConfigProperty, 
                           _TargetListConfigProperty, 
                           _InstancePropertyOverride, 
                           _InstanceTargetListPropertyOverride, 
                           _InstanceImportedPropertyOverride, 
 "displayName",  "description",  };


  /**
   * Returns this class's own array, whose seven entries mirror the parent's slots 0 to 6.
   */
  protected Object[] getSchemaObject() {
     return _InstanceReferenceType;
  }
}
