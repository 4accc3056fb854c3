/*
 * Binds a TypesT element to Java: the default package name is kept as an attribute, and Measures
 * and Type children share one list. When the element is parsed, populateNodeArray sorts each
 * matching child into list slot 0, and createJaxbNode wraps a child in the right nested class. So
 * getMeasuresAndType returns one list that holds both kinds of child. The nested MeasuresTypeImpl
 * follows the same pattern for its Measure children. MeasuresImpl and TypeImpl only fix the
 * element name and namespace on top of their base classes.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class TypesTImpl 
  extends oracle.xml.jaxb.JaxbNode
  implements oracle.sysman.cmdb.api.xmlm.TypesT
{
   /**
    * Builds a new TypesT element in the CMDB namespace, so a document can be created from Java
    * rather than parsed.
    */
   public TypesTImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("TypesT","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public TypesTImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public TypesTImpl (XMLElement node) { // normal parsing
      super (node);
   }

   // ATTRIBUTE: defaultPackageName
   public void setDefaultPackageName(String value)
   {
      // printString gives the lexical form, and the empty namespace keeps the attribute
      // unqualified, the same way getDefaultPackageName reads it back.
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("defaultPackageName","",lexval);
   }
   public String getDefaultPackageName()
   {
      String lexval = super.getJaxbAttr("defaultPackageName","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
   public List getMeasuresAndType()
   {
      // Slot 0 is the only list slot this class uses, and populateNodeArray fills it with both
      // Measures and Type, so callers must check each item's type.
      return super.getList("","",this,0);
   }

   /**
    * Picks the wrapper class from the element's local name and namespace; a child named Measures
    * in the CMDB namespace becomes a MeasuresImpl, a child named Type becomes a TypeImpl, and any
    * other child gives null.
    */
   public Object createJaxbNode (XMLNode node) { // for parsing
      String localName = node.getLocalName();
      String namespace = node.getNamespaceURI();
      // A child with no namespace reports null, and mapping it to the empty string lets the equals
      // checks below run without a null test.
      if (namespace == null) namespace = "";
      if(localName.equals("Measures") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
      {
         MeasuresImpl obj = new MeasuresImpl((XMLElement)node);
         return obj;
      }
      if(localName.equals("Type") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
      {
         TypeImpl obj = new TypeImpl((XMLElement)node);
         return obj;
      }
      // A MeasuresAndType element with no namespace is not wrapped in a class; its text is turned
      // into a plain value through createSimpleType.
      if (localName.equals("MeasuresAndType") && 
          namespace.equals("")) 
      {
         return super.createSimpleType("java.lang.Object",node.getText());
      }
      return null;
}
    /**
     * Goes through the direct children in sibling order and puts each Measures or Type element in
     * the CMDB namespace into list slot 0. Both kinds share that slot, so they stay interleaved in
     * the order they were visited.
     */
    public void populateNodeArray(XMLNode node) {
      XMLNode child = (XMLNode) node.getFirstChild();
      int count = 0;
      while (child != null) {
         {
           String localName = child.getLocalName();
            String namespace = child.getNamespaceURI();
            // Text, comment and other nodes without a local name are skipped, but the sibling step
            // still runs first so the loop moves forward.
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
               if(localName.equals("Measures") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
               {
                  // Measures and Type go into the same slot 0; giving them different indexes would
                  // split what getMeasuresAndType returns.
                  super.setNodeVectorValue("Measures","http://www.oracle.com/DataCenter/CMDB",this,0,child);
               }
               if(localName.equals("Type") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
               {
                  super.setNodeVectorValue("Type","http://www.oracle.com/DataCenter/CMDB",this,0,child);
               }
            }
            child = (XMLNode) child.getNextSibling();
            count++;
         }
      }
      // Runs after the loop, so the base class finishes with the slot already filled.
      super.populateNodeArray(node);
    }


/**
 * Backs a Measures group: it holds a list of Measure children in slot 0 and has its own parse and
 * populate logic, like the outer class.
 */
static public class MeasuresTypeImpl 
  extends oracle.xml.jaxb.JaxbNode
  implements oracle.sysman.cmdb.api.xmlm.TypesT.MeasuresType
{
   public MeasuresTypeImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("Measures","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public MeasuresTypeImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public MeasuresTypeImpl (XMLElement node) { // normal parsing
      super (node);
   }

   public List getMeasure()
   {
      return super.getList("","",this,0);
   }

   public Object createJaxbNode (XMLNode node) { // for parsing
      String localName = node.getLocalName();
      String namespace = node.getNamespaceURI();
      if (namespace == null) namespace = "";
      // A Measure child in the CMDB namespace is wrapped as the nested MeasureImpl, which inherits
      // its fields from MeasureTImpl.
      if(localName.equals("Measure") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
      {
         MeasureImpl obj = new MeasureImpl((XMLElement)node);
         return obj;
      }
      // A Measure child with no namespace is not wrapped; its text becomes a simple value.
      if (localName.equals("Measure") && 
          namespace.equals("")) 
      {
         return super.createSimpleType("java.lang.Object",node.getText());
      }
      return null;
}
    /**
     * Same walk as the outer class, but only Measure elements in the CMDB namespace are put in
     * slot 0 and read by getMeasure.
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
               if(localName.equals("Measure") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
               {
                  super.setNodeVectorValue("Measure","http://www.oracle.com/DataCenter/CMDB",this,0,child);
               }
            }
            child = (XMLNode) child.getNextSibling();
            count++;
         }
      }
      super.populateNodeArray(node);
    }


    final static Object [] _Measure = new Object [] {
   } ;
    /**
     * Has one entry, for the single Measure slot, and getSchemaObject gives it to the base class.
     */
    final static Object [] _MeasuresType = new Object[] {
   _Measure,
   } ;

   protected Object [] getSchemaObject() {
      return _MeasuresType;
   }

   
/**
 * Binds a single Measure child; MeasureTImpl provides its content, and these constructors only fix
 * the element name Measure in the CMDB namespace.
 */
static public class MeasureImpl 
  extends oracle.sysman.cmdb.api.xmlm.MeasureTImpl
  implements oracle.sysman.cmdb.api.xmlm.TypesT.MeasuresType.Measure
{
   public MeasureImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("Measure","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public MeasureImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public MeasureImpl (XMLElement node) { // normal parsing
      super (node);
   }

} //Measure
   
} //MeasuresTypeImpl
   
/**
 * Inherits the Measure list handling from MeasuresTypeImpl and adds the TypesT.Measures element
 * type, which is what the outer createJaxbNode returns for Measures children.
 */
static public class MeasuresImpl 
  extends oracle.sysman.cmdb.api.xmlm.TypesTImpl.MeasuresTypeImpl
  implements oracle.sysman.cmdb.api.xmlm.TypesT.Measures
{
   public MeasuresImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("Measures","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public MeasuresImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public MeasuresImpl (XMLElement node) { // normal parsing
      super (node);
   }

} //Measures
   
/**
 * Binds a Type child on top of AnyTImpl; only the element name and namespace are set here.
 */
static public class TypeImpl 
  extends oracle.sysman.cmdb.api.xmlm.AnyTImpl
  implements oracle.sysman.cmdb.api.xmlm.TypesT.Type
{
   public TypeImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("Type","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public TypeImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   public TypeImpl (XMLElement node) { // normal parsing
      super (node);
   }

} //Type
   
    final static Object [] _MeasuresAndType = new Object [] {
   } ;
    /**
     * Has one entry, for the shared Measures-and-Type slot, which every list call in the outer
     * class addresses as 0.
     */
    final static Object [] _TypesT = new Object[] {
   _MeasuresAndType,
   } ;

   protected Object [] getSchemaObject() {
      return _TypesT;
   }

   
}
