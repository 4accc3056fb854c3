/*
 * Binds a customConstraintType element, extending the abstract constraint binding with an
 * unqualified classname attribute and repeated initArg children read as strings. populateNodeArray
 * puts each initArg child into vector slot 1. createJaxbNode makes a String from each such child's
 * text, and getInitArg exposes the list from slot 1. Slot 0 belongs to the inherited description
 * entry in _CustomConstraintType, which is why initArg sits at index 1.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CustomConstraintTypeImpl extends AbstractConstraintTypeImpl implements CustomConstraintType {
    public CustomConstraintTypeImpl() {
    }
    
    public CustomConstraintTypeImpl(XMLDocument ownerDoc) {
        // Passes customConstraintType in the deployment library namespace up through the abstract
        // constraint constructor.
        super("customConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public CustomConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public CustomConstraintTypeImpl(XMLElement node) {
        super(node);
    }

    public void setClassname(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("classname", "", lexval);
    }

    public String getClassname() {
        String lexval= super.getJaxbAttr("classname", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public java.util.List/*<String>*/ getInitArg() {
        // Index 1 points at _InitArg, which comes after "description" at index 0 in
        // _CustomConstraintType. The two must move together.
        return super.getList("initArg", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
    }

    public Object createJaxbNode(XMLNode node) {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";        
          {
          // Builds a String from the child's text for initArg elements. Anything else, including
          // children whose namespace was normalised to "", is left to the superclass.
          if (name.equals("initArg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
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
            // Appends only initArg children from the deployment library namespace to slot 1. The
            // loop keeps going so that every occurrence is collected in document order.
            if (name!=null && name.equals("initArg") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")){
                super.setNodeVectorValue("initArg", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, n);
            }
            n = (XMLNode) n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

        protected static final Object[] _InitArg= new Object[]{
    };
    
        /**
         * Lists "description" first and the nested _InitArg array second. These positions are the
         * slot numbers 0 and 1 used elsewhere in this class.
         */
        protected static final Object[] _CustomConstraintType= new Object[]{
        "description",
        CustomConstraintTypeImpl._InitArg,
    };
    

        protected Object[] getSchemaObject() {
            return _CustomConstraintType;
        }
    }
