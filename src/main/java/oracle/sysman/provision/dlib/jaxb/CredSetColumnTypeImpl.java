/*
 * Binds a credSetColumnType element whose data lives entirely in two unqualified string
 * attributes, credentialTypeColumn and credentialSetColumn. Each setter converts its value with
 * printString and stores it through setJaxbAttr. Each getter fetches the same attribute and
 * returns it through parseString. No child elements are mapped, so the schema array is empty and
 * population is left to the superclass after a walk over the children.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CredSetColumnTypeImpl extends JaxbNode implements CredSetColumnType {
    public CredSetColumnTypeImpl() {
    }
    
    public CredSetColumnTypeImpl(XMLDocument ownerDoc) {
        // Uses credSetColumnType in the deployment library namespace as the element name when a
        // node is created for a document.
        super("credSetColumnType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public CredSetColumnTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public CredSetColumnTypeImpl(XMLElement node) {
        super(node);
    }

    public void setCredentialTypeColumn(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        // An empty namespace keeps the attribute unqualified, matching the lookup in
        // getCredentialTypeColumn.
        super.setJaxbAttr("credentialTypeColumn", "", lexval);
    }

    public String getCredentialTypeColumn() {
        String lexval= super.getJaxbAttr("credentialTypeColumn", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setCredentialSetColumn(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("credentialSetColumn", "", lexval);
    }

    public String getCredentialSetColumn() {
        String lexval= super.getJaxbAttr("credentialSetColumn", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }


    /**
     * Skips children without a local name and matches no names, so every child is left for
     * super.populateNodeArray to handle.
     */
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
            
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

        /**
         * Empty because no child element has a slot in this type.
         */
        protected static final Object[] _CredSetColumnType= new Object[]{
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _CredSetColumnType;
    }
}
