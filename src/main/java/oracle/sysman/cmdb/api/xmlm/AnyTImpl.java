/*
 * Binds an element in the CMDB namespace to the AnyT interface and exposes five optional child
 * elements through typed getters and setters. Each child has a fixed slot index from 1 to 5, which
 * matches its position in the schema array returned by getSchemaObject. Slot 0 in that array is
 * Qualifiers, which this class neither reads nor writes itself. populateNodeArray fills the five
 * slots from an existing element's children and then hands the node to the superclass.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AnyTImpl extends ModelTypeTImpl
    implements AnyT
{

    /**
     * Creates a new element named AnyT in the CMDB namespace, owned by the given document.
     */
    public AnyTImpl(XMLDocument ownerDoc)
    {
        super("AnyT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public AnyTImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public AnyTImpl(XMLElement node)
    {
        super(node);
    }

    public void setClassType(ClassTypeT value)
    {
        // The last argument is the slot index. It must agree with the index that getClassType uses
        // and with the position of ClassType in _AnyT, or reads and writes would address different
        // children.
        super.setElement("ClassType", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode)value, 1);
    }

    public ClassTypeT getClassType()
    {
        // On each call a fresh, empty ClassTypeTImpl in the same document is passed to getElement
        // together with slot 1, the same slot that setClassType writes.
        ClassTypeTImpl obj = new ClassTypeTImpl(getOwnerDocument());
        return (ClassTypeT)super.getElement("ClassType", "http://www.oracle.com/DataCenter/CMDB", obj, 1);
    }

    public void setBasic(BasicT value)
    {
        super.setElement("Basic", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode)value, 2);
    }

    public BasicT getBasic()
    {
        BasicTImpl obj = new BasicTImpl(getOwnerDocument());
        return (BasicT)super.getElement("Basic", "http://www.oracle.com/DataCenter/CMDB", obj, 2);
    }

    public void setExplicitAssociation(ExplicitAssociationT value)
    {
        super.setElement("ExplicitAssociation", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode)value, 3);
    }

    public ExplicitAssociationT getExplicitAssociation()
    {
        ExplicitAssociationTImpl obj = new ExplicitAssociationTImpl(getOwnerDocument());
        return (ExplicitAssociationT)super.getElement("ExplicitAssociation", "http://www.oracle.com/DataCenter/CMDB", obj, 3);
    }

    public void setImplicitAssociation(ImplicitAssociationT value)
    {
        super.setElement("ImplicitAssociation", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode)value, 4);
    }

    public ImplicitAssociationT getImplicitAssociation()
    {
        ImplicitAssociationTImpl obj = new ImplicitAssociationTImpl(getOwnerDocument());
        return (ImplicitAssociationT)super.getElement("ImplicitAssociation", "http://www.oracle.com/DataCenter/CMDB", obj, 4);
    }

    public void setList(ListT value)
    {
        super.setElement("List", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode)value, 5);
    }

    public ListT getList()
    {
        ListTImpl obj = new ListTImpl(getOwnerDocument());
        return (ListT)super.getElement("List", "http://www.oracle.com/DataCenter/CMDB", obj, 5);
    }

    public void populateNodeArray(XMLNode node)
    {
        XMLNode n;
        int i = 0;
        // Walks the direct children once, in document order. A child whose local name is null,
        // such as a text node, is skipped.
        for(n = (XMLNode)node.getFirstChild(); n != null;)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name != null)
            {
                // A missing namespace becomes the empty string so the equals checks below cannot
                // throw on null. Such children never match, because every check requires the CMDB
                // namespace.
                if(namespace == null)
                    namespace = "";
                // For example, a ClassType child in the CMDB namespace is stored in slot 1 and a
                // List child in slot 5, while a List child with no namespace is not stored.
                if(name != null && name.equals("ClassType") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(1, n);
                if(name != null && name.equals("Basic") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(2, n);
                if(name != null && name.equals("ExplicitAssociation") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(3, n);
                if(name != null && name.equals("ImplicitAssociation") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(4, n);
                if(name != null && name.equals("List") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(5, n);
            }
            n = (XMLNode)n.getNextSibling();
            i++;
        }

        super.populateNodeArray(node);
    }

    /**
     * A name's position in this array is its slot index: Qualifiers is 0, ClassType is 1, and so
     * on through List at 5.
     */
    static final Object _AnyT[] = {
        "Qualifiers", "ClassType", "Basic", "ExplicitAssociation", "ImplicitAssociation", "List"
    };

    protected Object[] getSchemaObject()
    {
        return _AnyT;
    }

}
