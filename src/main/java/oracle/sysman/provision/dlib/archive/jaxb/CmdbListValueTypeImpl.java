/*
 * Binds a list element whose content is a repeated element child. Each child is itself an
 * any-value node, so lists can nest through the list slot of AnyCmdbValueTypeImpl. getElement asks
 * the base class for the list at slot 0, with this object as the factory. createJaxbNode wraps
 * matching children, and populateNodeArray records existing ones in the same slot.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbListValueTypeImpl extends JaxbNode implements CmdbListValueType
{
    public CmdbListValueTypeImpl() {super () ;}

    public CmdbListValueTypeImpl(XMLDocument ownerDoc){
        super("cmdbListValueType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    public CmdbListValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public CmdbListValueTypeImpl(XMLElement  node) {
        super(node);
    }


    /**
     * Returns a raw List: its entries are created by createJaxbNode and arrive as Object.
     */
    public List getElement() {
        return super.getList("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    /**
     * Each child named element in the library namespace becomes an AnyCmdbValueTypeImpl over that
     * existing node. The node must be an element with a non-null local name.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();

        if (namespace == null)
            namespace = "";
        if (name.equals("element")&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
           AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl ((XMLElement)node);
           return obj;
        }
        else
            return super.createJaxbNode(node);
    }

    /**
     * Unlike the fixed-slot types, every matching child goes to the one vector slot 0, one after
     * another in document order.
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

            if (name != null && name.equals("element") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                 super.setNodeVectorValue("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * A single nested, empty array at index 0 marks the only slot, the one used by getElement.
     */
    protected final static Object[] _Element = {};
    protected final static Object[] _CmdbListValueType = {_Element};
    protected Object[] getSchemaObject()
    {
        return _CmdbListValueType;
    }
}
