/*
 * Binds an instance element that holds its type name as an unqualified cmdbTypeName attribute,
 * plus a repeated keyProperty child list. The list lives at slot 0. getKeyProperty requests it
 * with this object as the factory, createJaxbNode wraps each keyProperty child as a
 * CmdbClassPropertyTypeImpl, and populateNodeArray adds existing keyProperty children to the same
 * slot. The attribute does not appear in the slot table.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbInstanceTypeImpl extends JaxbNode implements CmdbInstanceType
{
    public CmdbInstanceTypeImpl() {super () ;}

    public CmdbInstanceTypeImpl(XMLDocument ownerDoc){
        super("cmdbInstanceType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    public CmdbInstanceTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public CmdbInstanceTypeImpl(XMLElement  node) {
        super(node);
    }


    /**
     * The attribute is written with an empty namespace, so it is unqualified even though the
     * element's children use the library namespace. getCmdbTypeName reads it back the same way.
     */
    public void setCmdbTypeName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("cmdbTypeName", "", lexval);
    }

    public String getCmdbTypeName() {
        String lexval = super.getJaxbAttr("cmdbTypeName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Returns a raw List whose entries are the wrappers produced by createJaxbNode.
     */
    public List getKeyProperty() {
        return super.getList("keyProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    /**
     * keyProperty children have the same shape as a class value's property and reuse
     * CmdbClassPropertyTypeImpl. The node must be an element with a non-null local name, or the
     * equals call or the XMLElement cast fails.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();

        if (namespace == null)
            namespace = "";
        if (name.equals("keyProperty")&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
           CmdbClassPropertyTypeImpl obj = new CmdbClassPropertyTypeImpl ((XMLElement)node);
           return obj;
        }
        else
            return super.createJaxbNode(node);
    }

    /**
     * Each keyProperty child in the library namespace goes to vector slot 0 in document order; all
     * other children are ignored here.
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

            if (name != null && name.equals("keyProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                 super.setNodeVectorValue("keyProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * Only the keyProperty list has a slot; the cmdbTypeName attribute is handled outside this
     * table.
     */
    protected final static Object[] _KeyProperty = {};
    protected final static Object[] _CmdbInstanceType = {_KeyProperty};
    protected Object[] getSchemaObject()
    {
        return _CmdbInstanceType;
    }
}
