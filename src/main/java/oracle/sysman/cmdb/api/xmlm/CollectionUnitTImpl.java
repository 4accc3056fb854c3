/*
 * Maps a CMDB collection-unit element onto a DOM-backed JAXB node. name and version are
 * unqualified attributes, while TargetType, TargetTypeMetaver and CollectionItem are text child
 * elements in the CMDB namespace held in slots 0 to 2. Each value passes through printString on
 * write and parseString on read. populateNodeArray sorts the existing children into those slots
 * before the base class scan, and _CollectionUnitT lists the same names in the same order.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CollectionUnitTImpl extends JaxbNode
             implements CollectionUnitT
{

  public CollectionUnitTImpl (XMLDocument ownerDoc)
  {
    super ("CollectionUnitT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public CollectionUnitTImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public CollectionUnitTImpl (XMLElement node)
  {
    super (node);
  }

      public void setName (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("name", "", lexval);
    
      }
    
      public String getName () {
        String lexval = super.getJaxbAttr ("name", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    
      public void setVersion (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("version", "", lexval);
    
      }
    
      public String getVersion () {
        String lexval = super.getJaxbAttr ("version", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    

      
      /**
       * Writes the text into element slot 0 through setJaxbElement, unlike setName and setVersion,
       * which store attributes. The slot must match position 0 in _CollectionUnitT.
       */
      public void setTargetType (String value)
      {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement ("TargetType", "http://www.oracle.com/DataCenter/CMDB", lexval, 0);
        
      }
    
      public String getTargetType ()
      {
        String lexval = super.getJaxbElement ("TargetType", "http://www.oracle.com/DataCenter/CMDB", 0);
        return JaxbDatatypeConverter.parseString(lexval);
      }
      

    

      
      /**
       * TargetTypeMetaver uses slot 1 in the setter, the getter, the scan and the schema array.
       */
      public void setTargetTypeMetaver (String value)
      {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement ("TargetTypeMetaver", "http://www.oracle.com/DataCenter/CMDB", lexval, 1);
        
      }
    
      public String getTargetTypeMetaver ()
      {
        String lexval = super.getJaxbElement ("TargetTypeMetaver", "http://www.oracle.com/DataCenter/CMDB", 1);
        return JaxbDatatypeConverter.parseString(lexval);
      }
      

    

      
      /**
       * CollectionItem uses slot 2 in both accessors.
       */
      public void setCollectionItem (String value)
      {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement ("CollectionItem", "http://www.oracle.com/DataCenter/CMDB", lexval, 2);
        
      }
    
      public String getCollectionItem ()
      {
        String lexval = super.getJaxbElement ("CollectionItem", "http://www.oracle.com/DataCenter/CMDB", 2);
        return JaxbDatatypeConverter.parseString(lexval);
      }
      

    
    



      public void populateNodeArray(XMLNode node)
      {
         XMLNode n = (XMLNode) node.getFirstChild();        
         int index  = 0;
      
         for (int i = 0; n != null; i++)
         {
            // Resetting index for each child makes it count checks rather than matches.
            index  = 0;
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if (name == null)
            {
               n = (XMLNode)n.getNextSibling();
                continue;
            }       


            if (namespace == null)
               namespace = "";
              
              
              
              
              
              
              
              // index++ sits outside the if, so a child's slot equals the number of checks made
              // before its match. A CollectionItem child fails the TargetType and
              // TargetTypeMetaver checks, index reaches 2, and the node is stored in slot 2.
              if ((name != null) &&  
                   name.equals("TargetType") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              
              if ((name != null) &&  
                   name.equals("TargetTypeMetaver") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              
              if ((name != null) &&  
                   name.equals("CollectionItem") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              // The sibling step comes after all three checks, and super.populateNodeArray runs
              // only once every child has been examined.
              n = (XMLNode) n.getNextSibling();
         }
          super.populateNodeArray(node);
      }

    /**
     * The order here defines slots 0 to 2 and must match the accessor slot numbers and the order
     * of the checks in populateNodeArray.
     */
    final static Object[] _CollectionUnitT = {"TargetType",
                                              "TargetTypeMetaver",
                                              "CollectionItem"};
    protected Object[] getSchemaObject()
    {
        return _CollectionUnitT;
    }
}
