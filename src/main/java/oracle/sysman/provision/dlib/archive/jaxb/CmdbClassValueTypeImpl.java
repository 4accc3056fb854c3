/*
 * Binds a class-value element whose only content is a repeated property child. getProperty asks
 * the base class for a list at slot 0 and passes this object as the factory, so createJaxbNode
 * decides how each child is wrapped. populateNodeArray adds each existing property child to that
 * same vector slot.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbClassValueTypeImpl extends JaxbNode implements CmdbClassValueType
{
    public CmdbClassValueTypeImpl() {super () ;}

    public CmdbClassValueTypeImpl(XMLDocument ownerDoc){
        super("cmdbClassValueType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    public CmdbClassValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public CmdbClassValueTypeImpl(XMLElement  node) {
        super(node);
    }


    /**
     * The List is raw, so entries come back as Object. Entries built by createJaxbNode for
     * property children are CmdbClassPropertyTypeImpl and can be cast to CmdbClassPropertyType.
     */
    public List getProperty() {
        return super.getList("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    /**
     * Expects an element node: the local name is compared without a null check, and the node is
     * cast to XMLElement. A matching property child becomes a CmdbClassPropertyTypeImpl over that
     * node; anything else falls back to the base class.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();

        if (namespace == null)
            namespace = "";
        if (name.equals("property")&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
           CmdbClassPropertyTypeImpl obj = new CmdbClassPropertyTypeImpl ((XMLElement)node);
           return obj;
        }
        else
            return super.createJaxbNode(node);
    }

    /**
     * Each matching property child is passed to vector slot 0 in turn, in document order. Other
     * children are skipped before the base class pass.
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

            if (name != null && name.equals("property") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                 super.setNodeVectorValue("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * The table has a single slot, at index 0, holding an empty nested array rather than a name.
     * This is the slot used by getProperty and setNodeVectorValue.
     */
    protected final static Object[] _Property = {};
    protected final static Object[] _CmdbClassValueType = {_Property};
    protected Object[] getSchemaObject()
    {
        return _CmdbClassValueType;
    }
}
