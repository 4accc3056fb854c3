/*
 * Binds a property element with two children in the library namespace: a name string in slot 0 and
 * a nested value element in slot 1. Reads and writes go through the JaxbNode base class with those
 * slot numbers, which match the order of the schema array. populateNodeArray maps existing
 * children onto the same slots. The same class backs both the property children of a class value
 * and the keyProperty children of an instance.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbClassPropertyTypeImpl extends JaxbNode implements CmdbClassPropertyType
{
    public CmdbClassPropertyTypeImpl() {super () ;}

    public CmdbClassPropertyTypeImpl(XMLDocument ownerDoc){
        super("cmdbClassPropertyType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    public CmdbClassPropertyTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    /**
     * Wraps an existing element; the createJaxbNode methods of the class-value and instance types
     * use this constructor for each property child.
     */
    public CmdbClassPropertyTypeImpl(XMLElement  node) {
        super(node);
    }


    public void setName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("name", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
    }

    public String getName() {

        String lexval = super.getJaxbElement("name", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
        return JaxbDatatypeConverter.parseString(lexval);

    }

    /**
     * The value must be a JaxbNode subclass such as AnyCmdbValueTypeImpl, or the cast throws
     * ClassCastException.
     */
    public void setValue(AnyCmdbValueType value) {
        super.setElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
    }

    /**
     * A new, empty any-value wrapper in this node's owner document is given to the base class for
     * slot 1, and the result is cast back to the interface.
     */
    public AnyCmdbValueType getValue() {
        AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl(getOwnerDocument());
        return (AnyCmdbValueType)super.getElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
    }

    /**
     * Places only children named name or value in the library namespace, in slots 0 and 1
     * respectively. Text nodes and all other children are passed over, and then the base class
     * pass runs.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode )node.getFirstChild();
        int i = 0;
        while (n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();

            if (name == null ) {
                n = (XMLNode )n.getNextSibling();
                i++;
                continue;
            }

            if (namespace == null)
                namespace = "";

            if (name != null && name.equals("name") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(0, n);

            if (name != null && name.equals("value") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(1, n);

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * Index 0 is name and index 1 is value, matching the slots used by the accessors.
     */
    protected final static Object[] _CmdbClassPropertyType = {"name", "value"};
    protected Object[] getSchemaObject()
    {
        return _CmdbClassPropertyType;
    }
}
