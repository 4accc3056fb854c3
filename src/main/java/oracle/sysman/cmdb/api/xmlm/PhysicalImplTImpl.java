/*
 * Stores a physical implementation entry as an XML element in the CMDB namespace, reading and
 * writing each field directly on the underlying node. isDataManaged is an attribute with no
 * namespace; the four text fields and the CollectionUnit child are elements stored at fixed slots
 * 0 to 4, in the same order as the names in _PhysicalImplT. populateNodeArray fills those slots
 * from an existing node's children so the getters can find them, and CollectionUnitTypeImpl is the
 * nested element, which keeps its data only in attributes.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PhysicalImplTImpl extends JaxbNode implements PhysicalImplT {
    /**
     * Creates a new, empty element named PhysicalImplT in the CMDB namespace inside ownerDoc.
     */
    public PhysicalImplTImpl(XMLDocument ownerDoc) {
        super("PhysicalImplT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    /**
     * Lets a caller pick the element name and namespace, for use when this type appears under
     * another element name.
     */
    public PhysicalImplTImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    /**
     * Wraps an existing parsed element, as the factory's unmarshal does for Metadata.
     */
    public PhysicalImplTImpl(XMLElement node) {
        super(node);
    }

    /**
     * Written as an attribute, not a child element, so it has no slot in _PhysicalImplT.
     */
    public void setIsDataManaged(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("isDataManaged", "", lexval);
    }

    public String getIsDataManaged() {
        String lexval = super.getJaxbAttr("isDataManaged", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setTableOrViewName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        // Slot 0 must stay equal to the position of "TableOrViewName" in _PhysicalImplT and in
        // populateNodeArray; changing one without the others would pair the wrong children with
        // this field.
        super.setJaxbElement("TableOrViewName", "http://www.oracle.com/DataCenter/CMDB", lexval, 0);
    }

    public String getTableOrViewName() {
        String lexval = super.getJaxbElement("TableOrViewName", "http://www.oracle.com/DataCenter/CMDB", 0);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setBaseQuery(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("BaseQuery", "http://www.oracle.com/DataCenter/CMDB", lexval, 1);
    }

    public String getBaseQuery() {
        String lexval = super.getJaxbElement("BaseQuery", "http://www.oracle.com/DataCenter/CMDB", 1);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setHierarchicalQuery(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("HierarchicalQuery", "http://www.oracle.com/DataCenter/CMDB", lexval, 2);
    }

    public String getHierarchicalQuery() {
        String lexval = super.getJaxbElement("HierarchicalQuery", "http://www.oracle.com/DataCenter/CMDB",
                        2);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setAccessProtocolDefinition(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("AccessProtocolDefinition", "http://www.oracle.com/DataCenter/CMDB", lexval,
                             3);
    }

    public String getAccessProtocolDefinition() {
        String lexval = super.getJaxbElement("AccessProtocolDefinition",
                                             "http://www.oracle.com/DataCenter/CMDB", 3);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * The cast requires value to be a JaxbNode implementation such as CollectionUnitTypeImpl; any
     * other implementation of the interface throws ClassCastException.
     */
    public void setCollectionUnit(PhysicalImplT.CollectionUnitType value) {
        super.setElement("CollectionUnit", "http://www.oracle.com/DataCenter/CMDB",
                         (JaxbNode)value, 4);
    }

    public PhysicalImplT.CollectionUnitType getCollectionUnit() {
        // A fresh, empty CollectionUnitTypeImpl in the same owner document is handed to getElement
        // together with slot 4; the returned object is cast back to the interface.
        PhysicalImplT.CollectionUnitType obj = new PhysicalImplTImpl.CollectionUnitTypeImpl(getOwnerDocument());
        return (PhysicalImplT.CollectionUnitType)super.getElement("CollectionUnit",
                                                                  "http://www.oracle.com/DataCenter/CMDB",
                                                                  (JaxbNode)obj, 4);
    }

    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
        {
            namespace = "";
        }
        Object obj = null;
        return obj;
    }

    /**
     * Walks the direct children of node and records each recognised CMDB element under its slot
     * before the superclass does its own pass.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode) node.getFirstChild();
        for(int i= 0;n!=null;i++)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            // DOM gives a null local name for nodes such as text and comments, so these are
            // stepped over without any matching.
            if(name == null)
            {
                n = (XMLNode) n.getNextSibling();
                continue;
            }
            // Treats a missing namespace as empty, so an element with the right name but no
            // namespace fails the CMDB comparison and is not recorded.
            if (namespace == null)
            {
                namespace = "";
            }
            // If the same element name appears twice, each match calls setNodeArrayValue again
            // with the same index, in document order.
            if (name != null && name.equals("TableOrViewName") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                super.setNodeArrayValue(0, n);
            }
            if (name != null && name.equals("BaseQuery") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                super.setNodeArrayValue(1, n);
            }
            if (name != null && name.equals("HierarchicalQuery") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                super.setNodeArrayValue(2, n);
            }
            if (name != null && name.equals("AccessProtocolDefinition") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                super.setNodeArrayValue(3, n);
            }
            if (name != null && name.equals("CollectionUnit") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                super.setNodeArrayValue(4, n);
            }
            n = (XMLNode) n.getNextSibling();
        }
        super.populateNodeArray(node);
    }

    /**
     * Exposes the ordered list of child element names whose positions are the slot indices used
     * above.
     */
    protected Object[] getSchemaObject()
    {
        return _PhysicalImplT;
    }

    static final Object[] _PhysicalImplT = new Object[] {
            "TableOrViewName",
            "BaseQuery",
            "HierarchicalQuery",
            "AccessProtocolDefinition",
            "CollectionUnit"};

    /**
     * Nested CollectionUnit element; name and version are attributes with no namespace, so it has
     * no child element slots.
     */
    public static class CollectionUnitTypeImpl extends JaxbNode implements PhysicalImplT.CollectionUnitType
    {
        public CollectionUnitTypeImpl(XMLDocument ownerDoc)
        {
            // Uses the element name CollectionUnit, matching the name the outer class uses for
            // slot 4.
            super("CollectionUnit", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
        }

        public CollectionUnitTypeImpl(String name, String namespace, XMLDocument ownerDoc)
        {
            super(name, namespace, ownerDoc);
        }

        public CollectionUnitTypeImpl(XMLElement node)
        {
            super(node);
        }

        public void setName(String value)
        {
            String lexval = JaxbDatatypeConverter.printString(value);
            super.setJaxbAttr("name", "", lexval);
        }

        public String getName()
        {
            String lexval = super.getJaxbAttr("name", "");
            return JaxbDatatypeConverter.parseString(lexval);
        }

        public void setVersion(String value)
        {
            String lexval = JaxbDatatypeConverter.printString(value);
            super.setJaxbAttr("version", "", lexval);
        }

        public String getVersion()
        {
            String lexval = super.getJaxbAttr("version", "");
            return JaxbDatatypeConverter.parseString(lexval);
        }

        /**
         * No child elements are expected, so the loop records nothing and only steps past each
         * child before handing node to the superclass.
         */
        public void populateNodeArray(XMLNode node)
        {
            XMLNode n = (XMLNode) node.getFirstChild();
            for(int i= 0;n!=null;i++)
            {
                String name = n.getLocalName();
                String namespace = n.getNamespaceURI();
                if(name == null)
                {
                    n = (XMLNode) n.getNextSibling();
                    continue;
                }
                if (namespace == null)
                {
                    namespace = "";
                }
                n = (XMLNode) n.getNextSibling();
            }
            super.populateNodeArray(node);
        }

        protected Object[] getSchemaObject()
        {
            return _CollectionUnitType;
        }

        /**
         * Empty because this element has no child elements with slots.
         */
        static final Object[] _CollectionUnitType = new Object[] {

        };

    }
}
