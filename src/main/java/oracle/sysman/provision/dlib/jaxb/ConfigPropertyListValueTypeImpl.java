package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implements ConfigPropertyListValueType as a DOM-backed JAXB node.
 */
public class ConfigPropertyListValueTypeImpl
   extends    JaxbNode
   implements ConfigPropertyListValueType
{
/**
 * Default constructor.
 */
public ConfigPropertyListValueTypeImpl()
{
   super();
}

/**
 * DOM constructor.
 */
public ConfigPropertyListValueTypeImpl(XMLDocument ownerDoc)
{
   super("configPropertyListValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
}

/**
 * Constructor taking an explicit element name and namespace.
 */
public ConfigPropertyListValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
{
   super(name, namespace, ownerDoc);
}

/**
 * DOM constructor.
 */
public ConfigPropertyListValueTypeImpl(XMLElement node)
{
   super(node);
}

/**
 * Implements getElement, part of the ConfigPropertyListValueType interface.
 */
public List getElement()
{
   // Passes this object, whose createJaxbNode wraps each child, and slot 0, which is the _Element
   // entry of the schema array.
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

   // Only "element" children in the library namespace become ConfigPropertyValueTypeImpl; anything
   // else is left to the superclass.
   if((name.equals("element")) &&
      (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
   {
      // Wrap the child element in its bean class
      ConfigPropertyValueTypeImpl obj = new ConfigPropertyValueTypeImpl((XMLElement)node);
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

      // Each matching child is handed to setNodeVectorValue under slot 0, in document order.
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
protected static final Object _ConfigPropertyListValueType [] =
{
   _Element,
};

/**
 * Implements getSchemaObject, which is required to be implemented by all DOM-model JAXB beans.
 */
protected Object[] getSchemaObject()
{
   return _ConfigPropertyListValueType;
}
}
