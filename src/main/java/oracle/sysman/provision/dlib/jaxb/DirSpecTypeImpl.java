/*
 * Binds a dirSpecType element whose text content is the directory value and whose unqualified
 * string attributes hold excludes, recursive and includes settings. The value goes through
 * setJaxbStringValue and getJaxbStringValue, which act on element content rather than an
 * attribute. Each attribute is converted with printString when set and parseString when read.
 * getRecursive supplies the string "false" when parsing gives null. No child elements are mapped,
 * so the schema array is empty.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirSpecTypeImpl extends JaxbNode implements DirSpecType {
    public DirSpecTypeImpl() {
    }
    
    public DirSpecTypeImpl(XMLDocument ownerDoc) {
        super("dirSpecType", "http://www.oracle.com/Provisioning/DeploymentLibrary", 
              ownerDoc);
    }
    
    public DirSpecTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public DirSpecTypeImpl(XMLElement node) {
        super(node);
    }

    public void setValue(String value) {
        // Writes the element's text content, not an attribute, so this value does not pass through
        // JaxbDatatypeConverter.
        super.setJaxbStringValue(value);
    }

    public String getValue() {
        return super.getJaxbStringValue();
    }

    public void setExcludes(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("excludes", "", lexval);
    }

    public String getExcludes() {
        String lexval= super.getJaxbAttr("excludes", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setRecursive(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("recursive", "", lexval);
    }

    public String getRecursive() {
        String lexval= super.getJaxbAttr("recursive", "");
        String value= JaxbDatatypeConverter.parseString(lexval);
        // Example: with no recursive attribute, parseString gives null and the caller gets
        // "false". An attribute holding "true" is returned as-is. The result is always a string,
        // never a boolean.
        return ((value == null)) ? "false" : value;
    }

    public void setIncludes(String value) {
        String lexval= JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("includes", "", lexval);
    }

    public String getIncludes() {
        String lexval= super.getJaxbAttr("includes", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }


    /**
     * Walks the children, stepping past unnamed ones, and records none of them, since this type
     * maps no child elements. The superclass call does the actual population.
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
         * Empty because all of this type's data is text content and attributes.
         */
        protected static final Object[] _DirSpecType= new Object[]{
    };
    

    
    
    protected Object[] getSchemaObject() {
        return _DirSpecType;
    }
}
