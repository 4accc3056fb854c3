/*
 * Wraps a measure element in the CMDB namespace as a typed node that adds a repeating Unit child
 * list to the inherited metadata attributes and Qualifiers child. Loading a parsed element runs
 * populateNodeArray, which registers Unit children in slot 1 and then delegates up the class
 * chain, where Qualifiers lands in slot 0. getUnit reads slot 1, and createJaxbNode turns a Unit
 * element into a UnitTImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class MeasureTImpl extends ModelTypeTImpl implements MeasureT
{
    public MeasureTImpl(XMLDocument ownerDoc)
    { super("MeasureT","http://www.oracle.com/DataCenter/CMDB",ownerDoc);
    }

    public MeasureTImpl(String sName, String sNS, XMLDocument ownerDoc)
    {
        super(sName,sNS,ownerDoc);
    }
    
    public MeasureTImpl(XMLElement elem)
    {
        super(elem);
    }
    
    /**
     * Slot 1 matches the position of _Unit in _MeasureT, after the inherited Qualifiers entry at
     * 0.
     */
    public List getUnit() 
    {
		return super.getList("Unit", "http://www.oracle.com/DataCenter/CMDB",this,1);
	}

    public Object createJaxbNode(XMLNode node) 
    {
        String name = node.getLocalName();
        String ns = node.getNamespaceURI();
        // A node with no namespace gets the empty string, so the equals calls below have a
        // non-null string to compare.
        if (ns == null)
                ns = "";
        // Only Unit in the CMDB namespace becomes a UnitTImpl; an unqualified Unit or any other
        // child yields null.
        if(name.equals("Unit") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
        {
            UnitTImpl obj= new UnitTImpl((XMLElement)node);
            return obj;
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
            // Nodes without a local name, such as text nodes, are stepped over before name.equals
            // is reached.
            if(name == null){
                n= (XMLNode)n.getNextSibling();
        i++;
        continue;
            }
            if (ns == null)
                ns = "";
            if(name != null) 
            {
                if(name.equals("Unit") && ns.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("Unit","http://www.oracle.com/DataCenter/CMDB",this,1,n);
            }

            n= (XMLNode)n.getNextSibling();
            i++;
        }
        // Delegating after the loop lets the parent classes register their own children from the
        // same element, Qualifiers included.
        super.populateNodeArray(node);
    }

    static final Object _Unit[] = {};
    /**
     * Entry 0 stands for the inherited Qualifiers slot and entry 1 for the Unit slot, in the index
     * order used by getUnit and populateNodeArray.
     */
    static final Object _MeasureT[] = {"Qualifiers",_Unit};
    
    protected Object[] getSchemaObject() {
        return _MeasureT;
    }
	
}
