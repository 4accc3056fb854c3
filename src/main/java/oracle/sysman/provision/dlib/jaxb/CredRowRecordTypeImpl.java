/*
 * Wraps one XML element of the deployment library schema that records a credential row in three
 * unqualified attributes: an encrypted flag, a credential value and a credential set column. Each
 * setter turns its argument into lexical text with JaxbDatatypeConverter and stores it through the
 * inherited setJaxbAttr. Each getter reads that attribute back and parses it with the matching
 * converter method. The element has no child elements of its own, so its schema array is empty and
 * populateNodeArray records nothing before deferring to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CredRowRecordTypeImpl extends JaxbNode implements CredRowRecordType {
    public CredRowRecordTypeImpl() {
    }
    
    public CredRowRecordTypeImpl(XMLDocument ownerDoc) {
        // Gives the new element the local name credRowRecordType in the deployment library
        // namespace, inside the given owner document.
        super("credRowRecordType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public CredRowRecordTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public CredRowRecordTypeImpl(XMLElement node) {
        super(node);
    }

    public void setEncrypted(boolean value) {
        String lexval= JaxbDatatypeConverter.printBoolean(value);
        // The empty namespace argument writes the attribute unqualified. The getters must pass the
        // same empty namespace to find it again.
        super.setJaxbAttr("encrypted", "", lexval);
    }

    public boolean isEncrypted() {
        String lexval= super.getJaxbAttr("encrypted", "");
        // The boolean comes from parsing the stored lexical text, so what is returned depends only
        // on that text and on parseBoolean.
        boolean value= JaxbDatatypeConverter.parseBoolean(lexval);
        return ((!value)) ? false : value;
    }

    public void setCredentialValue(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("credentialValue", "", lexval);
    }

    public String getCredentialValue() {
        String lexval= super.getJaxbAttr("credentialValue", "");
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
     * Walks the direct children and steps past any node whose local name is null. No child matches
     * anything here, so the walk stores nothing. The superclass call at the end does the rest of
     * the population.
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
         * Stays empty because this type maps no child elements, and getSchemaObject hands it to
         * the superclass.
         */
        protected static final Object[] _CredRowRecordType= new Object[]{
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _CredRowRecordType;
    }
}
