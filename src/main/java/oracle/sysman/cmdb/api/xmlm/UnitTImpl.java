/*
 * Binds a unit element to Java: multiplier and name are attributes on the element, and Synonym
 * children fill list slot 0. Setters store attribute values as lexical text through JaxbNode, and
 * getters parse that text back, with printFloat and parseFloat used for the multiplier. When the
 * element is parsed, populateNodeArray registers each Synonym child. createJaxbNode wraps it in
 * SynonymImpl and copies the element's text onto that node's value.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class UnitTImpl 
  extends oracle.xml.jaxb.JaxbNode
  implements oracle.sysman.cmdb.api.xmlm.UnitT
{
   public UnitTImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("UnitT","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public UnitTImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public UnitTImpl (XMLElement node) { // normal parsing
      super (node);
   }

   // ATTRIBUTE: multiplier
   public void setMultiplier(float value)
   {
      // The float is stored as text made by printFloat, so getMultiplier must parse it back with
      // parseFloat instead of reading a number.
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printFloat(value);
      super.setJaxbAttr("multiplier","",lexval);
   }
   public float getMultiplier()
   {
      String lexval = super.getJaxbAttr("multiplier","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseFloat(lexval);
   }
      
   // ATTRIBUTE: name
   public void setName(String value)
   {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("name","",lexval);
   }
   public String getName()
   {
      String lexval = super.getJaxbAttr("name","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
   public List getSynonym()
   {
      // Slot 0 holds only Synonym children, as registered by populateNodeArray.
      return super.getList("","",this,0);
   }

   public Object createJaxbNode (XMLNode node) { // for parsing
      String localName = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if (namespace == null) namespace = "";
      // A Synonym in the CMDB namespace becomes a SynonymImpl. Its text is copied onto the new
      // node's value before it is returned, because a Synonym's content is its text rather than
      // attributes.
      if(localName.equals("Synonym") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
      {
         SynonymImpl obj = new SynonymImpl((XMLElement)node);
         obj.setJaxbValue( node.getText());
         return obj;
      }
      // A Synonym with no namespace is not wrapped; its text becomes a simple value.
      if (localName.equals("Synonym") && 
          namespace.equals("")) 
      {
         return super.createSimpleType("java.lang.Object",node.getText());
      }
      return null;
}
    /**
     * Puts each Synonym element in the CMDB namespace into slot 0 and skips nodes without a local
     * name, then the superclass finishes the node.
     */
    public void populateNodeArray(XMLNode node) {
      XMLNode child = (XMLNode) node.getFirstChild();
      int count = 0;
      while (child != null) {
         {
           String localName = child.getLocalName();
            String namespace = child.getNamespaceURI();
            if (localName == null)
            {
               child = (XMLNode) child.getNextSibling();
               count++;
               continue;
            }
            if (namespace == null)
               namespace = "";
            if (localName != null)
            {
               if(localName.equals("Synonym") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
               {
                  super.setNodeVectorValue("Synonym","http://www.oracle.com/DataCenter/CMDB",this,0,child);
               }
            }
            child = (XMLNode) child.getNextSibling();
            count++;
         }
      }
      super.populateNodeArray(node);
    }


/**
 * Binds one Synonym element whose only content is its string value, read and written through the
 * base class's string value methods.
 */
static public class SynonymImpl 
  extends oracle.xml.jaxb.JaxbNode
  implements oracle.sysman.cmdb.api.xmlm.UnitT.Synonym
{
   public SynonymImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("Synonym","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public SynonymImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public SynonymImpl (XMLElement node) { // normal parsing
      super (node);
   }

      
   public void setValue(String value)
   {
      super.setJaxbStringValue(value);
   }
   public String getValue()
   {
      return super.getJaxbStringValue();
   }
      
    /**
     * Inside SynonymImpl this name refers to this empty array, which hides the outer _Synonym of
     * the same name.
     */
    final static Object [] _Synonym = new Object [] {
   } ;

   protected Object [] getSchemaObject() {
      return _Synonym;
   }

   
} // Synonym
   
    final static Object [] _Synonym = new Object [] {
   } ;
    /**
     * Has one entry, for the Synonym slot, and getSchemaObject gives it to the base class.
     */
    final static Object [] _UnitT = new Object[] {
   _Synonym,
   } ;

   protected Object [] getSchemaObject() {
      return _UnitT;
   }

   
}
