/*
 * Binds a credentialType element with an unqualified name attribute and any number of
 * credentialSet child elements, each read as a plain string. When a node is loaded,
 * populateNodeArray files every matching credentialSet child under list slot 0. createJaxbNode
 * turns each such child into a String built from its text. getCredentialSet returns the list kept
 * in that same slot. Slot 0 is the position of _CredentialSet inside _CredentialType, so the index
 * used by these three methods has to stay in step with that array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CredentialTypeImpl extends JaxbNode implements CredentialType {
    public CredentialTypeImpl() {
    }
    
    public CredentialTypeImpl(XMLDocument ownerDoc) {
        super("credentialType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public CredentialTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public CredentialTypeImpl(XMLElement node) {
        super(node);
    }

    public void setName(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("name", "", lexval);
    }

    public String getName() {
        String lexval= super.getJaxbAttr("name", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public java.util.List/*<String>*/ getCredentialSet() {
        // Slot 0 matches the place of _CredentialSet in _CredentialType. Reordering the schema
        // array without changing this index would read the wrong list.
        return super.getList("credentialSet", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    public Object createJaxbNode(XMLNode node) {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        // Children with no namespace get "" here, so they can never equal the deployment library
        // namespace and go to the superclass instead.
        if (namespace == null)
            namespace = "";        
          {
          if (name.equals("credentialSet") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
              // Returns the element's text as a java.lang.String rather than a wrapper node, which
              // is why the list holds strings.
              return super.createSimpleType("java.lang.String", node.getText());
          }
        }
        return super.createJaxbNode(node);
    }
    
    public void populateNodeArray(XMLNode node) {
        XMLNode n = (XMLNode) node.getFirstChild();
        int i = 0;
        while (n != null) {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if (name == null) {
                n = (XMLNode) n.getNextSibling();
                i++;
                continue;
            }
            if (namespace == null)
                namespace = "";
            // Only a credentialSet child in the deployment library namespace is appended to vector
            // slot 0. All other children are passed over here.
            if (name!=null && name.equals("credentialSet") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
                super.setNodeVectorValue("credentialSet", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
            }
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

        protected static final Object[] _CredentialSet= new Object[]{
    };
    
        /**
         * Has a single entry, the nested _CredentialSet array at index 0, which is the slot used
         * by getList and setNodeVectorValue.
         */
        protected static final Object[] _CredentialType= new Object[]{
        CredentialTypeImpl._CredentialSet,
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _CredentialType;
    }
}
