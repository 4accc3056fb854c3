/*
 * Binds a DefaultChoiceType element that holds one steps child of StepChoiceType, stored in node
 * array slot 0. When a node is loaded, populateNodeArray places the matching child in that slot.
 * setSteps and getSteps go through the inherited setElement and getElement with the same index.
 * The layout is the same as the default case binding, and only the element name differs.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DefaultChoiceTypeImpl extends JaxbNode implements DefaultChoiceType {
    public DefaultChoiceTypeImpl() {
    }
    
    public DefaultChoiceTypeImpl(XMLDocument ownerDoc) {
        // Creates the node under the name DefaultChoiceType in the deployment library namespace.
        super("DefaultChoiceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public DefaultChoiceTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public DefaultChoiceTypeImpl(XMLElement node) {
        super(node);
    }

    public void setSteps(StepChoiceType value) {
        // The cast requires a JaxbNode-backed StepChoiceType, and slot 0 ties it to the "steps"
        // entry of _DefaultChoiceType.
        super.setElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
                         (JaxbNode) value, 0);
    }

    public StepChoiceType getSteps() {
        // Creates a StepChoiceTypeImpl in the same owner document and gives it to getElement along
        // with slot 0. The returned object is cast to StepChoiceType.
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
            // Matches on both local name and namespace, so an unqualified steps child is not
            // stored.
            if (name!=null && name.equals("steps") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
                super.setNodeArrayValue(0, n);
            }
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }
        /**
         * Index 0 holds "steps", which matches the slot number used by the accessors above.
         */
        protected static final Object[] _DefaultChoiceType= new Object[]{
        "steps",
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _DefaultChoiceType;
    }
}
