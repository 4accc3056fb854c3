package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implements ConfigPropertyMapValueType as a DOM-backed JAXB node.
 */
public class ConfigPropertyMapValueTypeImpl
   extends    JaxbNode
   implements ConfigPropertyMapValueType
{
/**
 * Default constructor.
 */
public ConfigPropertyMapValueTypeImpl()
{
   super();
}

/**
 * DOM constructor.
 */
public ConfigPropertyMapValueTypeImpl(XMLDocument ownerDoc)
{
   super("configPropertyMapValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
}

/**
 * Constructor taking an explicit element name and namespace.
 */
public ConfigPropertyMapValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
{
   super(name, namespace, ownerDoc);
}

/**
 * DOM constructor.
 */
public ConfigPropertyMapValueTypeImpl(XMLElement node)
{
   super(node);
}

/**
 * Implements getElement, part of the ConfigPropertyMapValueType interface.
 */
public List getElement()
{
   // Passes this object, whose createJaxbNode wraps each child as a map entry, and slot 0, the
   // _Element entry of the schema array.
   return super.getList("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
}

/**
 * Override the superclass method.
 */
public Object createJaxbNode(XMLNode node)
{
   String name = node.getLocalName();
   String namespace = node.getNamespaceURI();
   // A null namespace becomes "" so the equals test below cannot throw.
   if (namespace == null)
      namespace = "";

   // Only "element" children in the library namespace become
   // ConfigPropertyMapElementValueTypeImpl; other nodes go to the superclass.
   if((name.equals("element")) &&
      (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
   {
      // Wrap the child element in its bean class
      ConfigPropertyMapElementValueTypeImpl obj = new ConfigPropertyMapElementValueTypeImpl((XMLElement)node);
      return obj;
   }
   return super.createJaxbNode(node);
}

/**
 * Override the superclass's method.
 */
public void populateNodeArray(XMLNode node)
{
   XMLNode n = (XMLNode)node.getFirstChild();
   int i = 0;

   while (n != null)
   {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
      {
         n = (XMLNode)n.getNextSibling();
         i++;
         continue;
      }
      if (namespace == null)
         namespace = "";

      // Each matching entry is handed to setNodeVectorValue under slot 0, in document order.
      if ((name != null) &&
          (name.equals("element")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeVectorValue("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
      n = (XMLNode)n.getNextSibling();
      i++;
   }
   super.populateNodeArray(node);
}

/**
 * Schema object.
 */
protected static final Object [] _Element =
{
};

/**
 * Schema object.
 */
protected static final Object _ConfigPropertyMapValueType [] =
{
   _Element,
};

/**
 * Implements getSchemaObject, which is required to be implemented by all DOM-model JAXB beans.
 */
protected Object[] getSchemaObject()
{
   return _ConfigPropertyMapValueType;
}
}
