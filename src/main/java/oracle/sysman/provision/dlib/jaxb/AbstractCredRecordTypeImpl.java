/*
 * Binds the AbstractCredRecordType contract onto an XML element by extending JaxbNode. Both
 * userName and setName are attributes with an empty namespace. Each is written through printString
 * and read back through parseString, so this type needs no child element slots.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AbstractCredRecordTypeImpl
    extends JaxbNode
    implements AbstractCredRecordType {


    public AbstractCredRecordTypeImpl() {

    }

    /**
     * Default element name is abstractCredRecordType in the DeploymentLibrary namespace.
     */
    public AbstractCredRecordTypeImpl(XMLDocument ownerDoc) {
        super("abstractCredRecordType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public AbstractCredRecordTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public AbstractCredRecordTypeImpl(XMLElement node) {
        super(node);
    }

    public void setUserName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("userName", "", lexval);
    }

    public String getUserName() {
        String lexval = super.getJaxbAttr("userName", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setSetName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("setName", "", lexval);
    }

    public String getSetName() {
        String lexval = super.getJaxbAttr("setName", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void populateNodeArray(XMLNode node) {
        int i = 0;
        for (XMLNode n = (XMLNode)node.getFirstChild(); n != null;
             n = (XMLNode)n.getNextSibling(), i++) {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if (name == null) {
                continue;
            }
            if (namespace == null) {
                namespace = "";
            }
        }
        // Delegates to the JaxbNode version on the same node; this class maps no child element to
        // a slot of its own.
        super.populateNodeArray(node);
    }

    /**
     * Empty because this type has no child elements; in the other types, positions in this array
     * are the slot indexes used by the element accessors.
     */
    protected final static Object[] _AbstractCredRecordType =
    {};

    protected Object[] getSchemaObject() {
        return _AbstractCredRecordType;
    }

}
