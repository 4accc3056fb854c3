/*
 * Typed node for a model type: adds five unqualified attributes to the inherited metadata object.
 * Each setter turns its value into lexical text with the JaxbDatatypeConverter printer matching
 * the attribute's type and stores it, and each getter parses it back with the matching parser.
 * This class defines no child elements, so populateNodeArray registers nothing itself and relies
 * on MetadataObjectTImpl for the Qualifiers slot. MeasureTImpl builds on it and adds its Unit list
 * at slot 1.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;
import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ModelTypeTImpl extends MetadataObjectTImpl implements ModelTypeT
{
    public ModelTypeTImpl(XMLDocument ownerDoc)
    { super("ModelTypeT","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
    }

    public ModelTypeTImpl(String sName, String sNS, XMLDocument ownerDoc)
    {
        super(sName,sNS,ownerDoc);
    }
    
    public ModelTypeTImpl(XMLElement elem)
    {
        super(elem);
    }
    
    /**
     * packageName goes through the any-simple-type converter rather than the string one used for
     * author.
     */
    public void setPackageName(java.lang.String value) 
    {
		String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
		super.setJaxbAttr("packageName","",lexval);
	}

    public java.lang.String getPackageName() 
    {
		String lexval = super.getJaxbAttr("packageName","");
		return JaxbDatatypeConverter.parseAnySimpleType(lexval);
	}
	
    /**
     * Both date attributes go through the date converter, so a Calendar is stored as lexical date
     * text.
     */
    public void setLastUpdated(Calendar value) 
    {
		String lexval = JaxbDatatypeConverter.printDate(value);
		super.setJaxbAttr("lastUpdated","",lexval);
	}

    public Calendar getLastUpdated() 
    {
		String lexval = super.getJaxbAttr("lastUpdated","");
		return JaxbDatatypeConverter.parseDate(lexval);
	}
	
    public void setCreationDate(Calendar value) 
    {
		String lexval = JaxbDatatypeConverter.printDate(value);
		super.setJaxbAttr("creationDate","",lexval);
	}

    public Calendar getCreationDate() 
    {
		String lexval = super.getJaxbAttr("creationDate","");
		return JaxbDatatypeConverter.parseDate(lexval);
	}
	
    public void setAuthor(java.lang.String value) 
    {
		String lexval = JaxbDatatypeConverter.printString(value);
		super.setJaxbAttr("author","",lexval);
	}

    public java.lang.String getAuthor() 
    {
		String lexval = super.getJaxbAttr("author","");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	
    /**
     * The version is kept as lexical integer text and read back as a BigInteger, so its size has
     * no fixed limit.
     */
    public void setVersion(BigInteger value) 
    {
		String lexval = JaxbDatatypeConverter.printInteger(value);
		super.setJaxbAttr("version","",lexval);
	}

    public BigInteger getVersion() 
    {
		String lexval = super.getJaxbAttr("version","");
		return JaxbDatatypeConverter.parseInteger(lexval);
	}
	
	
    /**
     * The walk matches no child names, so the only registration happens in the call to the parent
     * after the loop.
     */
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

            n= (XMLNode)n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * Same layout as the parent: slot 0 is Qualifiers, and MeasureTImpl appends Unit after it.
     */
    static final Object _ModelTypeT[] = {"Qualifiers"};
    
    protected Object[] getSchemaObject() {
        return _ModelTypeT;
    }
	
}
