/*
 * Binds a DefaultCaseType element whose only content is a single steps child of StepChoiceType,
 * kept in node array slot 0. populateNodeArray records a matching steps child in that slot.
 * setSteps and getSteps read and write the same slot through the inherited setElement and
 * getElement. Slot 0 is the position of "steps" in _DefaultCaseType.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DefaultCaseTypeImpl extends JaxbNode implements DefaultCaseType {
    public DefaultCaseTypeImpl() {
    }
    
    public DefaultCaseTypeImpl(XMLDocument ownerDoc) {
        super("DefaultCaseType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public DefaultCaseTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public DefaultCaseTypeImpl(XMLElement node) {
        super(node);
    }

    public void setSteps(StepChoiceType value) {
        // Casts the value to JaxbNode, so the argument has to be a JaxbNode implementation such as
        // StepChoiceTypeImpl.
        super.setElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
                         (JaxbNode) value, 0);
    }

    public StepChoiceType getSteps() {
        // A fresh StepChoiceTypeImpl tied to this node's owner document is passed to getElement
        // with slot 0, and the result is cast back to StepChoiceType.
        StepChoiceTypeImpl obj= new StepChoiceTypeImpl(this.getOwnerDocument());
        return (StepChoiceType) super.getElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
                                                 obj, 0);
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
            // Stores a steps child from the deployment library namespace in single-valued slot 0.
            // If more than one appears, each later one is written to the same slot.
            if (name!=null && name.equals("steps") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
                super.setNodeArrayValue(0, n);
            }
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }
        /**
         * The one entry "steps" sits at index 0, the slot used by setElement, getElement and
         * setNodeArrayValue.
         */
        protected static final Object[] _DefaultCaseType= new Object[]{
        "steps",
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _DefaultCaseType;
    }
}
