/*
 * Binds a BasicBooleanT element in the CMDB namespace, a type with no attributes and no child
 * elements of its own. The child scan in populateNodeArray matches no names, so only the final
 * superclass call acts on the node.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BasicBooleanTImpl extends JaxbNode
    implements BasicBooleanT
{

    public BasicBooleanTImpl(XMLDocument ownerDoc)
    {
        super("BasicBooleanT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public BasicBooleanTImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public BasicBooleanTImpl(XMLElement node)
    {
        super(node);
    }

    public void populateNodeArray(XMLNode node)
    {
        XMLNode n;
        int i = 0;
        for(n = (XMLNode)node.getFirstChild(); n != null;)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name != null)
            {
                if(namespace == null)
                    namespace = "";
            }
            n = (XMLNode)n.getNextSibling();
            i++;
        }

        super.populateNodeArray(node);
    }

    /**
     * Empty because this type defines no child slots, which keeps it consistent with the scan
     * above.
     */
    static final Object _BasicBooleanT[] = new Object[0];

    protected Object[] getSchemaObject()
    {
        return _BasicBooleanT;
    }

}
