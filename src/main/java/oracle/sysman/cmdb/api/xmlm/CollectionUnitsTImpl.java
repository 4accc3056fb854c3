/*
 * Wraps an element whose repeated CollectionUnit children form one list in slot 0.
 * populateNodeArray collects the CollectionUnit children in the CMDB namespace into that slot.
 * createJaxbNode decides what object each child becomes: a CollectionUnitImpl, which keeps the
 * full CollectionUnitT accessors, or a simple value for an unqualified child.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CollectionUnitsTImpl extends JaxbNode
             implements CollectionUnitsT
{

  public CollectionUnitsTImpl (XMLDocument ownerDoc)
  {
    super ("CollectionUnitsT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public CollectionUnitsTImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CollectionUnitsTImpl (XMLElement node)
  {
    super (node);
  }

      
      public List getCollectionUnit ()
      {
         // Slot 0 is the single entry of _CollectionUnitsT.
         return super.getList ("", "", this, 0);
      }
    
    public Object createJaxbNode(XMLNode node)  
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";
    
           
        
        
        
        // A CollectionUnit in the CMDB namespace is wrapped as a CollectionUnitImpl over the same
        // element.
        if (name.equals("CollectionUnit") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        {
            CollectionUnitImpl  obj = new CollectionUnitImpl((XMLElement) node);
            return obj;
        }

         // An unqualified CollectionUnit is instead turned into a simple value of type
         // java.lang.Object, built from the element's text; any other node yields null.
         if (name.equals("CollectionUnit") && namespace.equals(""))
            return super.createSimpleType("java.lang.Object", node.getText());
        
        
        return null;
    }  
    
    public void populateNodeArray(XMLNode node)
    {
       XMLNode n = (XMLNode) node.getFirstChild();        
      
       for (int i = 0; n != null; i++)
       {
          String name = n.getLocalName();
          String namespace = n.getNamespaceURI();
          if (name == null)
          {
             n = (XMLNode)n.getNextSibling();
              continue;
          }       
    
                                                    
         if (namespace == null)
            namespace = "";
    
      
         // Only CollectionUnit children in the CMDB namespace are added to vector slot 0; nodes
         // without a local name were already skipped above.
         if ((name != null) &&  
              name.equals("CollectionUnit") && 
              namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
             super.setNodeVectorValue("CollectionUnit", "http://www.oracle.com/DataCenter/CMDB", this, 0,
                                       n);
                                       
         n = (XMLNode) n.getNextSibling();
       }
        super.populateNodeArray(node);
    }
    
   
    /**
     * Reuses all CollectionUnitTImpl accessors while naming the element CollectionUnit and adding
     * the JAXB Element marker.
     */
    public static class CollectionUnitImpl extends CollectionUnitTImpl
               implements CollectionUnitsT.CollectionUnit
    {
    
      public CollectionUnitImpl (XMLDocument ownerDoc)
      {
        super ("CollectionUnit", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
      }
    
      public CollectionUnitImpl(String name, String namespace, XMLDocument ownerDoc)
      {
        super(name, namespace, ownerDoc);
      }
    
      public CollectionUnitImpl (XMLElement node)
      {
        super (node);
      }
    
   }
   
     final static Object[] _CollectionUnit = {};

    /**
     * There is one entry, so the collection has a single list slot, index 0.
     */
    final static Object[] _CollectionUnitsT = {_CollectionUnit};

    protected Object[] getSchemaObject()
    {
        return _CollectionUnitsT;
    }

}
