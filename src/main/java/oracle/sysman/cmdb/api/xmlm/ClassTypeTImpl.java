/*
 * Maps a CMDB class-type element onto DOM-backed JAXB nodes. Six string attributes are stored
 * directly on the element, and four child elements (ExtendsClasses, Properties, Keys and
 * Implementation) occupy slots 0 to 3. Three places must agree: the slot number each setter and
 * getter passes, the order of the checks in populateNodeArray, and the order of names in
 * _ClassTypeT. Adding or moving a child means changing all three together. Three nested classes
 * wrap the list-valued children, each keeping one repeated element in list slot 0 and wrapping its
 * items as ClassRefTImpl, PropertyTImpl or KeyTImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ClassTypeTImpl extends JaxbNode
             implements ClassTypeT
{

  public ClassTypeTImpl (XMLDocument ownerDoc)
  {
    super ("ClassTypeT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public ClassTypeTImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public ClassTypeTImpl (XMLElement node)
  {
    super (node);
  }

      /**
       * Each attribute setter renders the value with printString and stores it unqualified, with
       * an empty namespace. The matching getter reads the same attribute name back through
       * parseString.
       */
      public void setInternalName (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("internalName", "", lexval);
    
      }
    
      public String getInternalName () {
        String lexval = super.getJaxbAttr ("internalName", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    
      /**
       * isAbstract, and likewise isFinal and isManagedEntity, are kept as plain strings, so no
       * boolean check is made on write or read.
       */
      public void setIsAbstract (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("isAbstract", "", lexval);
    
      }
    
      public String getIsAbstract () {
        String lexval = super.getJaxbAttr ("isAbstract", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    
      public void setUidPropertyName (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("uidPropertyName", "", lexval);
    
      }
    
      public String getUidPropertyName () {
        String lexval = super.getJaxbAttr ("uidPropertyName", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    
      public void setIsManagedEntity (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("isManagedEntity", "", lexval);
    
      }
    
      public String getIsManagedEntity () {
        String lexval = super.getJaxbAttr ("isManagedEntity", "");
        // Unlike the other attribute getters, a null parsed value is replaced with "true", so this
        // getter never returns null. A caller cannot tell an explicit "true" from a null parse.
        String value = JaxbDatatypeConverter.parseString(lexval);
        if (value == null) value = "true";
        return value;
      }
    
      public void setIsFinal (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("isFinal", "", lexval);
    
      }
    
      public String getIsFinal () {
        String lexval = super.getJaxbAttr ("isFinal", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    
      public void setPrimaryKeyName (String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("primaryKeyName", "", lexval);
    
      }
    
      public String getPrimaryKeyName () {
        String lexval = super.getJaxbAttr ("primaryKeyName", "");
        return JaxbDatatypeConverter.parseString(lexval);
      }
    

    public void setExtendsClasses (ExtendsClassesType value)
    {
                
        // Stores the node in child slot 0, the position of ExtendsClasses in _ClassTypeT. The cast
        // means the value must be a JaxbNode implementation, such as ExtendsClassesTypeImpl, or a
        // ClassCastException is thrown.
        super.setElement ("ExtendsClasses", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode) value, 0);
          
    }

    public ExtendsClassesType getExtendsClasses ()
    {
        // A fresh wrapper tied to this node's owner document is passed to getElement together with
        // slot 0, and the result is cast back to the interface type.
        ExtendsClassesTypeImpl  obj = new ExtendsClassesTypeImpl(getOwnerDocument());
                
        return (ExtendsClassesType)
          super.getElement ("ExtendsClasses", "http://www.oracle.com/DataCenter/CMDB", obj, 0);
          
    }
    

    public void setProperties (PropertiesType value)
    {
                
        super.setElement ("Properties", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode) value, 1);
          
    }

    public PropertiesType getProperties ()
    {
        // Follows the same pattern as getExtendsClasses but uses slot 1. The Properties slot index
        // must match its place in _ClassTypeT and in populateNodeArray.
        PropertiesTypeImpl  obj = new PropertiesTypeImpl(getOwnerDocument());
                
        return (PropertiesType)
          super.getElement ("Properties", "http://www.oracle.com/DataCenter/CMDB", obj, 1);
          
    }
    

    public void setKeys (KeysType value)
    {
                
        super.setElement ("Keys", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode) value, 2);
          
    }

    public KeysType getKeys ()
    {
        // Keys sits in slot 2 in the setter, this getter, the scan and the schema array.
        KeysTypeImpl  obj = new KeysTypeImpl(getOwnerDocument());
                
        return (KeysType)
          super.getElement ("Keys", "http://www.oracle.com/DataCenter/CMDB", obj, 2);
          
    }
    

    public void setImplementation (PhysicalImplT value)
    {
                
        super.setElement ("Implementation", "http://www.oracle.com/DataCenter/CMDB", (JaxbNode) value, 3);
          
    }

    public PhysicalImplT getImplementation ()
    {
        // Implementation takes the last slot, 3, and its wrapper is PhysicalImplTImpl, built on
        // the same owner document.
        PhysicalImplTImpl  obj = new PhysicalImplTImpl(getOwnerDocument());
                
        return (PhysicalImplT)
          super.getElement ("Implementation", "http://www.oracle.com/DataCenter/CMDB", obj, 3);
          
    }

   


    /**
     * Whatever the node, the result is null. The name and namespace read here do not change it, so
     * no direct child of a class type is wrapped through this method.
     */
    public Object createJaxbNode(XMLNode node)  
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if (namespace == null)
            namespace = "";
    
        
        return null;
    }  

      public void populateNodeArray(XMLNode node)
      {
         XMLNode n = (XMLNode) node.getFirstChild();        
         int index  = 0;
      
         for (int i = 0; n != null; i++)
         {
            // index restarts at 0 for every child because it counts the checks below, not the
            // children that matched.
            index  = 0;
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            // Nodes without a local name, such as text nodes, are skipped before any check, so
            // they never reach a slot.
            if (name == null)
            {
               n = (XMLNode)n.getNextSibling();
                continue;
            }       


            // Normalizing a null namespace to "" lets the equals calls below run without a null
            // check. A node normalized this way matches none of the checks.
            if (namespace == null)
               namespace = "";
              
            
              
              
              // The if guards only the setNodeArrayValue call, while index++ runs after every
              // check, so a match at the k-th check lands in slot k. For a Properties child, the
              // ExtendsClasses check fails and index becomes 1. The Properties check then matches
              // and the node goes to slot 1, after which index climbs to 4. Reordering these
              // blocks changes which slot each element lands in.
              if ((name != null) &&  
                   name.equals("ExtendsClasses") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              
              if ((name != null) &&  
                   name.equals("Properties") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              
              if ((name != null) &&  
                   name.equals("Keys") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              
              if ((name != null) &&  
                   name.equals("Implementation") && 
                   namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
          	  super.setNodeArrayValue(index, n);
               index++;
              
              
              
              
              
              // The next sibling is taken only after all four checks. The base class scan runs
              // once every child has been examined.
              n = (XMLNode) n.getNextSibling();
         }
          super.populateNodeArray(node);
      }

   
    /**
     * Holds the ExtendsClasses wrapper, whose only content is a repeated ExtendsClass element kept
     * in list slot 0 and exposed as ClassRefTImpl items.
     */
    public static class ExtendsClassesTypeImpl extends JaxbNode
                 implements ClassTypeT.ExtendsClassesType
    {
    
      public ExtendsClassesTypeImpl (XMLDocument ownerDoc)
      {
        super ("ExtendsClasses", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
      }
    
      public ExtendsClassesTypeImpl(String name, String namespace, XMLDocument ownerDoc)
      {
        super(name, namespace, ownerDoc);
      }
    
      public ExtendsClassesTypeImpl (XMLElement node)
      {
        super (node);
      }
    
      
          
      
        /**
         * Returns the list for list slot 0, passing this node. This is the same node and slot that
         * populateNodeArray fills through setNodeVectorValue.
         */
        public List getExtendsClass ()
        {
          return super.getList ("ExtendsClass", "http://www.oracle.com/DataCenter/CMDB", this, 0);
        }
          
      
        public Object createJaxbNode(XMLNode node)  
        {
            String name = node.getLocalName();
            String namespace = node.getNamespaceURI();
            if (namespace == null)
                namespace = "";
        
            
            
            
            
            // Only an ExtendsClass child in the CMDB namespace is wrapped, as a ClassRefTImpl over
            // the existing element. Any other node yields null.
            if (name.equals("ExtendsClass") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                ClassRefTImpl  obj = new ClassRefTImpl((XMLElement) node);
                return obj;
            }
            
            
            
            return null;
        }  
    
          public void populateNodeArray(XMLNode node)
          {
             XMLNode n = (XMLNode) node.getFirstChild();        
             int index  = 0;
          
             for (int i = 0; n != null; i++)
             {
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
                    
                
                
                                                
                                
                // Each matching child goes to setNodeVectorValue with list slot 0 instead of to a
                // fixed array slot, since this wrapper holds a list of ExtendsClass elements
                // rather than single children.
                if ((name != null) &&  
                     name.equals("ExtendsClass") && 
                     namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("ExtendsClass", "http://www.oracle.com/DataCenter/CMDB", this, 0,
                                              n);
                                              
            
                
                                  
                n = (XMLNode) n.getNextSibling();
             }
              super.populateNodeArray(node);
          }
    
        final static Object[] _ExtendsClass = {};
        /**
         * The single entry of _ExtendsClassesType corresponds to list slot 0 and holds the empty
         * _ExtendsClass array rather than a name.
         */
        final static Object[] _ExtendsClassesType = { _ExtendsClass};
        protected Object[] getSchemaObject()
        {
            return _ExtendsClassesType;
        }
        
   
   }
   
    /**
     * Built the same way as ExtendsClassesTypeImpl, but for the Properties wrapper: Property
     * children are held in list slot 0 and wrapped as PropertyTImpl.
     */
    public static class PropertiesTypeImpl extends JaxbNode
                 implements ClassTypeT.PropertiesType
    {
    
      public PropertiesTypeImpl (XMLDocument ownerDoc)
      {
        super ("Properties", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
      }
    
      public PropertiesTypeImpl(String name, String namespace, XMLDocument ownerDoc)
      {
        super(name, namespace, ownerDoc);
      }
    
      public PropertiesTypeImpl (XMLElement node)
      {
        super (node);
      }
    
      
          
      
        public List getProperty ()
        {
          return super.getList ("Property", "http://www.oracle.com/DataCenter/CMDB", this, 0);
        }
          
      
        public Object createJaxbNode(XMLNode node)  
        {
            String name = node.getLocalName();
            String namespace = node.getNamespaceURI();
            if (namespace == null)
                namespace = "";
        
            
            
            
            
            if (name.equals("Property") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                PropertyTImpl  obj = new PropertyTImpl((XMLElement) node);
                return obj;
            }
            
            
            
            return null;
        }  
    
          public void populateNodeArray(XMLNode node)
          {
             XMLNode n = (XMLNode) node.getFirstChild();        
             int index  = 0;
          
             for (int i = 0; n != null; i++)
             {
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
                    
                
                
                                                
                                
                // Property children in the CMDB namespace go to list slot 0, the same slot
                // getProperty reads.
                if ((name != null) &&  
                     name.equals("Property") && 
                     namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("Property", "http://www.oracle.com/DataCenter/CMDB", this, 0,
                                              n);
                                              
            
                
                                  
                n = (XMLNode) n.getNextSibling();
             }
              super.populateNodeArray(node);
          }
    
        final static Object[] _Property = {};
        final static Object[] _PropertiesType = { _Property};
        protected Object[] getSchemaObject()
        {
            return _PropertiesType;
        }
        
   
   }
   
    /**
     * Keys wrapper built the same way, with Key children in list slot 0 that createJaxbNode wraps
     * as KeyTImpl.
     */
    public static class KeysTypeImpl extends JaxbNode
                 implements ClassTypeT.KeysType
    {
    
      public KeysTypeImpl (XMLDocument ownerDoc)
      {
        super ("Keys", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
      }
    
      public KeysTypeImpl(String name, String namespace, XMLDocument ownerDoc)
      {
        super(name, namespace, ownerDoc);
      }
    
      public KeysTypeImpl (XMLElement node)
      {
        super (node);
      }
    
      
          
      
        public List getKey ()
        {
          return super.getList ("Key", "http://www.oracle.com/DataCenter/CMDB", this, 0);
        }
          
      
        public Object createJaxbNode(XMLNode node)  
        {
            String name = node.getLocalName();
            String namespace = node.getNamespaceURI();
            if (namespace == null)
                namespace = "";
        
            
            
            
            
            // A Key element outside the CMDB namespace, or one whose namespace was null and became
            // "", falls through to null.
            if (name.equals("Key") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
            {
                KeyTImpl  obj = new KeyTImpl((XMLElement) node);
                return obj;
            }
            
            
            
            return null;
        }  
    
          public void populateNodeArray(XMLNode node)
          {
             XMLNode n = (XMLNode) node.getFirstChild();        
             int index  = 0;
          
             for (int i = 0; n != null; i++)
             {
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
                    
                
                
                                                
                                
                if ((name != null) &&  
                     name.equals("Key") && 
                     namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
                    super.setNodeVectorValue("Key", "http://www.oracle.com/DataCenter/CMDB", this, 0,
                                              n);
                                              
            
                
                                  
                n = (XMLNode) n.getNextSibling();
             }
              super.populateNodeArray(node);
          }
    
        final static Object[] _Key = {};
        final static Object[] _KeysType = { _Key};
        protected Object[] getSchemaObject()
        {
            return _KeysType;
        }
        
   
   }
   
  

    /**
     * Element names in slot order. Positions 0 to 3 here must match the slot numbers passed to
     * setElement and getElement and the order of the checks in populateNodeArray.
     */
    final static Object[] _ClassTypeT = {"ExtendsClasses",
                                         "Properties",
                                         "Keys",
                                         "Implementation"
                                        };
    protected Object[] getSchemaObject()
    {
        return _ClassTypeT;
    }
        
}
