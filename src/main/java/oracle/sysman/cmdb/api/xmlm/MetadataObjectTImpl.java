/*
 * Typed node for the base metadata object: three string attributes and one optional Qualifiers
 * child element. Each attribute setter turns its value into lexical text with
 * JaxbDatatypeConverter and stores it as an unqualified attribute, and each getter reads it back
 * the same way. The Qualifiers child sits in slot 0, filled by populateNodeArray from a parsed
 * element and reached through getQualifiers and setQualifiers. The nested QualifiersTypeImpl keeps
 * its own slot 0 as a repeating list of Qualifier entries and builds QualifierImpl wrappers for
 * them. Subclasses such as ModelTypeTImpl call this populateNodeArray last, so Qualifiers is
 * registered for every class derived from this one.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MetadataObjectTImpl extends JaxbNode implements MetadataObjectT
{
    public MetadataObjectTImpl(XMLDocument ownerDoc)
    { super("MetadataObjectT","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
    }

    public MetadataObjectTImpl(String sName, String sNS, XMLDocument ownerDoc)
    {
        super(sName,sNS,ownerDoc);
    }
    
    public MetadataObjectTImpl(XMLElement elem)
    {
        super(elem);
    }
    
    /**
     * The nlsid, description and name attributes carry no namespace, so each setter and getter
     * passes the empty string as the attribute namespace.
     */
    public void setNlsid(java.lang.String value) 
    {
		String lexval = JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("nlsid","",lexval);
	}

    public java.lang.String getNlsid() 
    {
		String lexval = super.getJaxbAttr("nlsid","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
    public void setDescription(java.lang.String value) 
    {
		String lexval = JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("description","",lexval);
	}

    public java.lang.String getDescription() 
    {
		String lexval = super.getJaxbAttr("description","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
    public void setName(java.lang.String value) 
    {
		String lexval = JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("name","",lexval);
	}

    public java.lang.String getName() 
    {
		String lexval = super.getJaxbAttr("name","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
    /**
     * The value is cast to JaxbNode, so it has to be a node implementation such as
     * QualifiersTypeImpl; any other implementation of the interface fails with a
     * ClassCastException.
     */
    public void setQualifiers( MetadataObjectT.QualifiersType value ) 
    {
		super.setElement("Qualifiers","http://www.oracle.com/DataCenter/CMDB",(JaxbNode)value,0);
	}

    /**
     * Each call builds a new empty QualifiersTypeImpl owned by this node's document and passes it
     * to getElement for slot 0, then casts the result back to the interface.
     */
    public  MetadataObjectT.QualifiersType getQualifiers() 
    {
            QualifiersTypeImpl obj = new QualifiersTypeImpl(this.getOwnerDocument());
            return (MetadataObjectT.QualifiersType)super.getElement("Qualifiers","http://www.oracle.com/DataCenter/CMDB",obj,0);
	}
	
	
    /**
     * No child type is built here for any node; the Qualifiers wrapper is supplied by
     * getQualifiers instead.
     */
    public Object createJaxbNode(XMLNode node) 
    {
        String name = node.getLocalName();
        String ns = node.getNamespaceURI();
        if (ns == null)
                ns = "";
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
            // Children with no local name, such as text nodes, are skipped before their name is
            // compared.
            if(name == null){
                n= (XMLNode)n.getNextSibling();
                i++;
                continue;
            }
            if (ns == null)
                ns = "";
            if(name != null) 
            {
                // Qualifiers takes a single array slot rather than a vector, because the element
                // holds at most one Qualifiers child.
                if(name.equals("Qualifiers") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeArrayValue(0,n);
            }

            n= (XMLNode)n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * Container for the repeating Qualifier children, with its own slot 0 independent of the
     * enclosing object's slots.
     */
    public static class QualifiersTypeImpl extends JaxbNode implements MetadataObjectT.QualifiersType{
        public QualifiersTypeImpl(XMLDocument ownerDoc)
        { super("Qualifiers","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
        }

        public QualifiersTypeImpl(String sName, String sNS, XMLDocument ownerDoc)
        {
            super(sName,sNS,ownerDoc);
        }
        
        public QualifiersTypeImpl(XMLElement elem)
        {
            super(elem);
        }
        
        /**
         * The list lives in slot 0 and is fetched with empty name and namespace.
         */
        public List getQualifier() 
        {
                return super.getList("","",this,0);
        }

        /**
         * Binds a Qualifier element name to the QualifierT behaviour it inherits.
         */
        public static class QualifierImpl extends QualifierTImpl implements Qualifier
        {
            public QualifierImpl(XMLDocument ownerDoc)
            { super("Qualifier","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
            }

            public QualifierImpl(String sName, String sNS, XMLDocument ownerDoc)
            {
                super(sName,sNS,ownerDoc);
            }
            
            public QualifierImpl(XMLElement elem)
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
            // A Qualifier in the CMDB namespace becomes a QualifierImpl; an unqualified Qualifier
            // becomes a simple value built from its text, and anything else yields null.
            if(name.equals("Qualifier") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                QualifierImpl obj= new QualifierImpl((XMLElement)node);
                return obj;
            }
           else if(name.equals("Qualifier") && ns.equals(""))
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
                    // Only namespaced Qualifier children are put into the slot-0 vector;
                    // unqualified ones are not registered here.
                    if(name.equals("Qualifier") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
                        super.setNodeVectorValue("Qualifier","http://www.oracle.com/DataCenter/CMDB",this,0,n);
                }

                n= (XMLNode)n.getNextSibling();
                i++;
            }
            super.populateNodeArray(node);
        }

    static final Object _Qualifier[] = {};
    /**
     * One entry for the single Qualifier list slot.
     */
    static final Object _QualifiersType[] = {_Qualifier};
    
    protected Object[] getSchemaObject() {
        return _QualifiersType;
    }
	
    }
    
    /**
     * Slot 0 is Qualifiers, matching the index used by setQualifiers, getQualifiers and
     * populateNodeArray.
     */
    static final Object _MetadataObjectT[] = {"Qualifiers"};
    
    protected Object[] getSchemaObject() {
        return _MetadataObjectT;
    }
	
}
