/*
 * Wraps a CMDB class-reference element as a DOM-backed JAXB node that exposes two attributes, name
 * and package. Both are read and written as lexical strings on the underlying element through the
 * base class attribute helpers. It declares no child elements: its schema array is empty, and its
 * node-array scan only walks the children before handing off to the base class.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ClassRefTImpl extends JaxbNode
             implements ClassRefT
{

  public ClassRefTImpl (XMLDocument ownerDoc)
  {
    super ("ClassRefT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public ClassRefTImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ClassRefTImpl (XMLElement node)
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
    
      /**
       * The package attribute is converted with the anySimpleType helpers rather than the string
       * helpers used for name, so the print and parse calls here must stay paired if either one
       * changes.
       */
      public void setPackage (String value) {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
    super.setJaxbAttr("package", "", lexval);
    
      }
    
      public String getPackage () {
        String lexval = super.getJaxbAttr ("package", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
      }
    

      public void populateNodeArray(XMLNode node)
      {
         XMLNode n = (XMLNode) node.getFirstChild();        
      
         // Nodes without a local name, such as text nodes, are stepped over. No child is recorded
         // in a slot, because this type has no element slots.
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
          

            n = (XMLNode) n.getNextSibling();
         }
          super.populateNodeArray(node);
      }

    final static Object[] _ClassRefT = {};
    protected Object[] getSchemaObject()
    {
        return _ClassRefT;
    }
}
