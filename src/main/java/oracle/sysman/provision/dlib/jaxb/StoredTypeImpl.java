/*
 * Binds a storedType XML element to Java, holding only a guid attribute. The setter turns the Java
 * string into lexical text with the library converter and stores it as an attribute with an empty
 * namespace. The getter reads that text back and parses it.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class StoredTypeImpl extends JaxbNode implements StoredType
{

    public StoredTypeImpl()
    {
        super();
    }

    /**
     * Uses the element name storedType in the deployment library namespace and attaches the new
     * node to the given owner document.
     */
    public StoredTypeImpl(XMLDocument ownerDoc)
    {
        super("storedType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public StoredTypeImpl(String name, String namespace, XMLDocument ownerdoc)
    {
        super(name, namespace, ownerdoc);
    }

    public StoredTypeImpl(XMLElement xmlelement)
    {
        super(xmlelement);
    }

    public void setGuid(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("guid", "", lexval);
    }

    public String getGuid()
    {
        String lexval = super.getJaxbAttr("guid", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void populateNodeArray(XMLNode xmlnode)
    {
        XMLNode child = (XMLNode) xmlnode.getFirstChild();
        int i = 0;
        while(child != null)
        {
            String name = child.getLocalName();
            String namespace = child.getNamespaceURI();
            if(name == null)
            {
                child = (XMLNode) child.getNextSibling();
                i++;
                continue;
            }
            if(namespace == null)
                namespace = "";
            child = (XMLNode) child.getNextSibling();
            i++;
        }

        // Hands the element to the parent class once the walk over the children is done.
        super.populateNodeArray(xmlnode);
    }

    /**
     * Empty because this type declares no child elements, only its attribute.
     */
    static final protected Object _StoredType[] = new Object[0];

    protected Object[] getSchemaObject()
    {
        return _StoredType;
    }
}
