/*
 * Binds a Directive102StepType element, extending the library step binding with unqualified
 * doCleanup, directive and executeDirective string attributes and any number of binding children.
 * populateNodeArray puts each binding child into vector slot 4. createJaxbNode wraps such a child
 * in a BindingTypeImpl. getBinding returns the list from that slot. Slots 0 to 3 belong to the
 * displayName, description, publishEvent and exportEnv entries in _Directive102StepType, which
 * places binding at 4. When doCleanup or executeDirective is absent, the getter reports "true".
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class Directive102StepTypeImpl extends LibraryStepTypeImpl implements Directive102StepType {
    public Directive102StepTypeImpl() {
    }
    
    public Directive102StepTypeImpl(XMLDocument ownerDoc) {
        // Passes Directive102StepType in the deployment library namespace up to the library step
        // constructor.
        super("Directive102StepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public Directive102StepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public Directive102StepTypeImpl(XMLElement node) {
        super(node);
    }

    public void setDoCleanup(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("doCleanup", "", lexval);
    }

    public String getDoCleanup() {
        String lexval= super.getJaxbAttr("doCleanup", "");
        String value= JaxbDatatypeConverter.parseString(lexval);
        // When no doCleanup attribute is present, parseString gives null and the caller receives
        // "true", so cleanup reads as on unless set otherwise.
        return ((value == null)) ? "true" : value;
    }

    public void setDirective(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("directive", "", lexval);
    }

    public String getDirective() {
        String lexval= super.getJaxbAttr("directive", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setExecuteDirective(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("executeDirective", "", lexval);
    }

    public String getExecuteDirective() {
        String lexval= super.getJaxbAttr("executeDirective", "");
        String value= JaxbDatatypeConverter.parseString(lexval);
        // Same default as doCleanup: a missing executeDirective attribute reads as "true".
        return ((value == null)) ? "true" : value;
    }

    public java.util.List/*<BindingType>*/ getBinding() {
        // Index 4 matches _Binding's place after the four named entries in _Directive102StepType.
        // Adding or removing an entry before it would move this slot.
        return super.getList("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4);
    }

    public Object createJaxbNode(XMLNode node) {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";
        {
            if (name.equals("binding") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                // Wraps the existing XML element directly, so the BindingTypeImpl shares the node
                // rather than a copy of it.
                BindingTypeImpl obj= new BindingTypeImpl((XMLElement) node);
                return obj;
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
            // Appends each binding child from the deployment library namespace to slot 4 in
            // document order. Other children are not stored by this method.
            if (name!=null && name.equals("binding") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
                super.setNodeVectorValue("binding", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 4, n);
            }
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

        protected static final Object[] _Binding = new Object[]{
    };
    
        /**
         * The order is significant: positions 0 to 3 hold the inherited named entries and position
         * 4 holds the nested _Binding array.
         */
        protected static final Object[] _Directive102StepType = new Object[]{
        "displayName",
        "description",
        "publishEvent",
        "exportEnv",
        Directive102StepTypeImpl._Binding,
    };
    

    
    
    
    protected Object[] getSchemaObject() {
        return _Directive102StepType;
    }
}
