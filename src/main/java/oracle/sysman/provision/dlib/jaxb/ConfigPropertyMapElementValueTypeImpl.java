package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implements ConfigPropertyMapElementValueType as a DOM-backed JAXB node.
 */
public class ConfigPropertyMapElementValueTypeImpl
   extends    JaxbNode
   implements ConfigPropertyMapElementValueType
{
/**
 * Default constructor.
 */
public ConfigPropertyMapElementValueTypeImpl()
{
   super();
}

/**
 * DOM constructor.
 */
public ConfigPropertyMapElementValueTypeImpl(XMLDocument ownerDoc)
{
   super("configPropertyMapElementValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
}

/**
 * Constructor taking an explicit element name and namespace.
 */
public ConfigPropertyMapElementValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
{
   super(name, namespace, ownerDoc);
}

/**
 * DOM constructor.
 */
public ConfigPropertyMapElementValueTypeImpl(XMLElement node)
{
   super(node);
}

/**
 * Implements setKey, part of the ConfigPropertyMapElementValueType interface.
 */
public void setKey(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   // The key is stored as the text of a "key" child element in slot 0, not as an attribute.
   super.setJaxbElement("key", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
}

/**
 * Implements getKey, part of the ConfigPropertyMapElementValueType interface.
 */
public String getKey()
{
   String lexval = super.getJaxbElement("key", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
   return JaxbDatatypeConverter.parseString(lexval);
}

/**
 * Implements setValue, part of the ConfigPropertyMapElementValueType interface.
 */
public void setValue(ConfigPropertyValueType value)
{
   // Slot 1 is the position of "value" in _ConfigPropertyMapElementValueType. The getter and
   // populateNodeArray use the same index.
   super.setElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
}

/**
 * Implements getValue, part of the ConfigPropertyMapElementValueType interface.
 */
public ConfigPropertyValueType getValue()
{
   // A new wrapper bound to this owner document is built on each call and passed to getElement
   // with slot 1.
   ConfigPropertyValueTypeImpl obj = new ConfigPropertyValueTypeImpl(this.getOwnerDocument());
   return (ConfigPropertyValueType)super.getElement("value", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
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
      // Nodes with no local name are stepped over.
      if (name == null)
      {
         n = (XMLNode)n.getNextSibling();
         i++;
         continue;
      }
      // A null namespace becomes "" so the equals tests cannot throw.
      if (namespace == null)
         namespace = "";

      // "key" goes to slot 0 and "value" to slot 1, matching their order in the schema array.
      // Other children are left for the superclass.
      if ((name != null) &&
          (name.equals("key")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeArrayValue(0, n);
      if ((name != null) &&
          (name.equals("value")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeArrayValue(1, n);
      n = (XMLNode)n.getNextSibling();
      i++;
   }
   super.populateNodeArray(node);
}

/**
 * Schema object.
 */
protected static final Object _ConfigPropertyMapElementValueType [] =
{
   "key",
   "value",
};

/**
 * Implements getSchemaObject, which is required to be implemented by all DOM-model JAXB beans.
 */
protected Object[] getSchemaObject()
{
   // The array order fixes the slots: key is 0, value is 1.
   return _ConfigPropertyMapElementValueType;
}
}
