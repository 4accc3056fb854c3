/*
 * Keeps a qualifier's four string values (entity type kind, entity name, qualifier name and
 * qualifier value) as no-namespace attributes on the wrapped XML element, not in Java fields. Each
 * setter turns its value into lexical text and stores it as an attribute through JaxbNode, and
 * each getter reads that attribute back and converts it. The type has no child elements, so its
 * schema object is empty.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class QualifierTImpl 
  extends oracle.xml.jaxb.JaxbNode
  implements oracle.sysman.cmdb.api.xmlm.QualifierT
{
   /**
    * Builds a new QualifierT element in the CMDB namespace inside ownerDoc, for creating a
    * document from Java rather than reading one.
    */
   public QualifierTImpl (XMLDocument ownerDoc) { // for Construction purposes
      // hardcode what needs to be hardcoded (e.g. schema, d default namespaces, etc)
      super("QualifierT","http://www.oracle.com/DataCenter/CMDB", ownerDoc);
   }
   
   public QualifierTImpl (String name,String namespace, XMLDocument ownerDoc) { // for Logical Extension 
      super(name,namespace, ownerDoc);
   }

   /**
    * Wraps an element that has already been parsed, so the getters return whatever attributes it
    * already carries.
    */
   public QualifierTImpl (XMLElement node) { // normal parsing
      super (node);
   }

   // ATTRIBUTE: entityTypeKind
   public void setEntityTypeKind(String value)
   {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      // The empty namespace argument makes this a no-namespace attribute, the same lookup the
      // getter uses; changing the name or namespace on only one side would leave the stored value
      // unreadable.
      super.setJaxbAttr("entityTypeKind","",lexval);
   }
   public String getEntityTypeKind()
   {
      String lexval = super.getJaxbAttr("entityTypeKind","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
   // ATTRIBUTE: qualifierName
   public void setQualifierName(String value)
   {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("qualifierName","",lexval);
   }
   public String getQualifierName()
   {
      String lexval = super.getJaxbAttr("qualifierName","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
   // ATTRIBUTE: entityName
   public void setEntityName(String value)
   {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("entityName","",lexval);
   }
   public String getEntityName()
   {
      String lexval = super.getJaxbAttr("entityName","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
   // ATTRIBUTE: qualifierValue
   public void setQualifierValue(String value)
   {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("qualifierValue","",lexval);
   }
   public String getQualifierValue()
   {
      String lexval = super.getJaxbAttr("qualifierValue","");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
   }
      
    /**
     * Steps through the child nodes and passes over those with no local name, such as text, but
     * matches no child element for this type; super.populateNodeArray then finishes filling the
     * node.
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
            child = (XMLNode) child.getNextSibling();
            count++;
         }
      }
      super.populateNodeArray(node);
    }


    /**
     * Empty because QualifierT has no child element slots; getSchemaObject passes it to the base
     * class.
     */
    final static Object [] _QualifierT = new Object [] {
   } ;

   protected Object [] getSchemaObject() {
      return _QualifierT;
   }

   
}
