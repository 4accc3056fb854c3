/*
 * Binds an AssociationReferenceT element in the CMDB namespace to its interface. It holds six
 * attributes stored as text with no namespace, plus a repeatable Map child element. Each setter
 * converts its value to lexical form with JaxbDatatypeConverter before storing it, and each getter
 * parses the stored text back with the matching converter. Map children belong to slot 0:
 * populateNodeArray collects them from an existing element, and createJaxbNode turns a child node
 * into a typed object.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;
import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AssociationReferenceTImpl extends JaxbNode
    implements AssociationReferenceT
{

    public AssociationReferenceTImpl(XMLDocument ownerDoc)
    {
        super("AssociationReferenceT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public AssociationReferenceTImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public AssociationReferenceTImpl(XMLElement node)
    {
        super(node);
    }

    public void setReferencedPackage(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        // Attributes are written with an empty namespace, which is the same namespace the getters
        // read from.
        super.setJaxbAttr("referencedPackage", "", lexval);
    }

    public String getReferencedPackage()
    {
        String lexval = super.getJaxbAttr("referencedPackage", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setMinCardinality(BigInteger value)
    {
        String lexval = JaxbDatatypeConverter.printInteger(value);
        super.setJaxbAttr("minCardinality", "", lexval);
    }

    public BigInteger getMinCardinality()
    {
        String lexval = super.getJaxbAttr("minCardinality", "");
        return JaxbDatatypeConverter.parseInteger(lexval);
    }

    public void setReferenceKeyName(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("referenceKeyName", "", lexval);
    }

    public String getReferenceKeyName()
    {
        String lexval = super.getJaxbAttr("referenceKeyName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setReferencedClass(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("referencedClass", "", lexval);
    }

    public String getReferencedClass()
    {
        String lexval = super.getJaxbAttr("referencedClass", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setRole(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("role", "", lexval);
    }

    public String getRole()
    {
        String lexval = super.getJaxbAttr("role", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setMaxCardinality(String value)
    {
        // Unlike minCardinality, which passes through the integer converters as a BigInteger,
        // maxCardinality stays a string through the anySimpleType converters, so its text is not
        // limited to integers.
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("maxCardinality", "", lexval);
    }

    public String getMaxCardinality()
    {
        String lexval = super.getJaxbAttr("maxCardinality", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public List getMap()
    {
        // Slot 0 is the only entry in _AssociationReferenceT and is the same slot that
        // populateNodeArray fills with Map elements.
        return super.getList("", "", this, 0);
    }

    /**
     * Chooses the Java object for a child node. A Map in the CMDB namespace becomes a MapImpl
     * wrapping that element, a Map with no namespace becomes a simple value built from its text,
     * and any other node yields null.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        // A missing namespace is treated as the empty string so that the no-namespace Map case
        // below can match.
        if(namespace == null)
            namespace = "";
        if(name.equals("Map") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        {
            MapImpl obj = new MapImpl((XMLElement)node);
            return obj;
        }
        if(name.equals("Map") && namespace.equals(""))
            return super.createSimpleType("java.lang.Object", node.getText());
        else
            return null;
    }

    public void populateNodeArray(XMLNode node)
    {
        XMLNode n;
        int i = 0;
        // Each Map child in the CMDB namespace is passed to setNodeVectorValue for slot 0, so
        // repeated Map elements are handed over one at a time in document order. Children with
        // other names are ignored here.
        for(n = (XMLNode)node.getFirstChild(); n != null;)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name != null)
            {
                if(namespace == null)
                    namespace = "";
                if(name != null && name.equals("Map") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("Map", "http://www.oracle.com/DataCenter/CMDB", this, 0, n);
            }
            n = (XMLNode)n.getNextSibling();
            i++;
        }

        super.populateNodeArray(node);
    }

    /**
     * _Map is empty and serves only as the slot 0 entry of the schema array below.
     */
    static final Object _Map[] = new Object[0];
    static final Object _AssociationReferenceT[] = {
        _Map
    };

    protected Object[] getSchemaObject()
    {
        return _AssociationReferenceT;
    }

    /**
     * Represents the type of Map
     */
    public static class MapImpl extends MapTImpl
            implements AssociationReferenceT.Map
    {

        /**
         * Creates a new element named Map in the CMDB namespace, the same name and namespace that
         * createJaxbNode checks for.
         */
        public MapImpl(XMLDocument ownerDoc)
        {
            super("Map", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
        }

        public MapImpl(String name, String namespace, XMLDocument ownerDoc)
        {
            super(name, namespace, ownerDoc);
        }

        public MapImpl(XMLElement node)
        {
            super(node);
        }

    }


}
