/*
 * Binds the AbstractConstraintType contract onto an XML element in the DeploymentLibrary namespace
 * by extending JaxbNode. The name is stored as an attribute with an empty namespace. The
 * description is a child element held in node array slot 0, the slot that matches its position in
 * _AbstractConstraintType. Each accessor converts its value through JaxbDatatypeConverter's
 * printString and parseString. populateNodeArray fills the slot from the children of an existing
 * element.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AbstractConstraintTypeImpl
    extends JaxbNode
    implements AbstractConstraintType {


    public AbstractConstraintTypeImpl() {

    }

    /**
     * Uses the default element name abstractConstraintType in the DeploymentLibrary namespace; the
     * three-argument constructor lets a caller choose another name and namespace.
     */
    public AbstractConstraintTypeImpl(XMLDocument ownerDoc) {
        super("abstractConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public AbstractConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public AbstractConstraintTypeImpl(XMLElement node) {
        super(node);
    }

    public void setName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("name", "", lexval);
    }

    public String getName() {
        String lexval = super.getJaxbAttr("name", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setDescription(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
    }

    public String getDescription() {
        String lexval = super.getJaxbElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    /**
     * Scans only direct children. A child with a null local name, which DOM gives for text and
     * comment nodes, is skipped. A null namespace becomes empty text so the equals check cannot
     * throw.
     */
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
            if (name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                super.setNodeArrayValue(0, n);
            }
        }
        super.populateNodeArray(node);
    }

    protected final static Object[] _AbstractConstraintType =
    {"description"};

    protected Object[] getSchemaObject() {
        return _AbstractConstraintType;
    }

}
