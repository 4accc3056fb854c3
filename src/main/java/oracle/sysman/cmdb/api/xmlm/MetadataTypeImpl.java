/*
 * Typed node for the Metadata element's content: one mixed list that holds both Types and
 * CollectionUnits children. populateNodeArray walks the children of a parsed element and passes
 * each matching child into slot 0, and getTypesAndCollectionUnits returns that same slot.
 * createJaxbNode picks the wrapper class for an entry by element name and namespace. The nested
 * TypesImpl and CollectionUnitsImpl bind fixed element names to behaviour inherited from
 * TypesTImpl and CollectionUnitsTImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MetadataTypeImpl extends JaxbNode implements MetadataType {
    /**
     * The default element name here is Metadata, the same name MetadataImpl uses for the root.
     */
    public MetadataTypeImpl(XMLDocument ownerDoc) {
        super("Metadata","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
    }

    public MetadataTypeImpl(String sName, String sNS, XMLDocument ownerDoc)
    {
        super(sName,sNS,ownerDoc);
    }
    
    public MetadataTypeImpl(XMLElement elem)
    {
        super(elem);
    }
    
    /**
     * Both kinds of child share slot 0, so callers must check each entry's type.
     */
    public List getTypesAndCollectionUnits() {
        return super.getList("","",this,0);
    }

    /**
     * Wrapper whose no-name constructor names the element Types in the CMDB namespace.
     */
    public static class TypesImpl extends TypesTImpl implements Types{
        public TypesImpl(XMLDocument ownerDoc)
        { super("Types","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
        }

        public TypesImpl(String sName, String sNS, XMLDocument ownerDoc)
        {
            super(sName,sNS,ownerDoc);
        }
        
        public TypesImpl(XMLElement elem)
        {
            super(elem);
        }
        
    }
    /**
     * Wrapper whose no-name constructor names the element CollectionUnits in the CMDB namespace.
     */
    public static class CollectionUnitsImpl extends CollectionUnitsTImpl implements CollectionUnits
    {
        public CollectionUnitsImpl(XMLDocument ownerDoc)
        { super("CollectionUnits","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
        }

        public CollectionUnitsImpl(String sName, String sNS, XMLDocument ownerDoc)
        {
            super(sName,sNS,ownerDoc);
        }
        
        public CollectionUnitsImpl(XMLElement elem)
        {
            super(elem);
        }
        
    }
    public Object createJaxbNode(XMLNode node) 
    {
        String name = node.getLocalName();
        String ns = node.getNamespaceURI();
        if (ns == null)
                ns = "";
        // A namespaced Types or CollectionUnits child gets its own wrapper; an unqualified
        // TypesAndCollectionUnits node becomes a simple value built from its text, and anything
        // else yields null.
        if(name.equals("Types") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
        {
            TypesImpl obj= new TypesImpl((XMLElement)node);
            return obj;
        }
        else if(name.equals("CollectionUnits") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
        {
            CollectionUnitsImpl obj= new CollectionUnitsImpl((XMLElement)node);
            return obj;
        }
       else if(name.equals("TypesAndCollectionUnits") && ns.equals(""))
      {
            return super.createSimpleType("java.lang.Object",node.getText());
      }

        else
           return null;
    }

    public void populateNodeArray(XMLNode node) 
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        int i=0;
        while(n!=null)
        {
            String name = n.getLocalName();
            String ns = n.getNamespaceURI();
            if(name == null){
                n= (XMLNode)n.getNextSibling();
            i++;
            continue;
            }
            if (ns == null)
                ns = "";
            if(name != null) 
            {
                // Both checks feed slot 0, so for children Types, CollectionUnits, Types each one
                // is passed in that walk order.
                if(name.equals("Types") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("Types","http://www.oracle.com/DataCenter/CMDB",this,0,n);
                if(name.equals("CollectionUnits") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("CollectionUnits","http://www.oracle.com/DataCenter/CMDB",this,0,n);
            }

            n= (XMLNode)n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    static final Object _TypesAndCollectionUnits[] = {};
    /**
     * A single entry, for the one mixed list slot.
     */
    static final Object _MetadataType[] = {_TypesAndCollectionUnits};
    
    protected Object[] getSchemaObject() {
        return _MetadataType;
    }
	
}
