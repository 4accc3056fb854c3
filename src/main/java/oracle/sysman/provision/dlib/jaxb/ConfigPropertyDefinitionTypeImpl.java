package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implements ConfigPropertyDefinitionType on top of the
 * AbstractPropertyDefinitionTypeImpl class.
 */
public class ConfigPropertyDefinitionTypeImpl
   extends    AbstractPropertyDefinitionTypeImpl
   implements ConfigPropertyDefinitionType
{
/**
 * Default constructor.
 */
public ConfigPropertyDefinitionTypeImpl()
{
   super();
}

/**
 * DOM constructor.
 */
public ConfigPropertyDefinitionTypeImpl(XMLDocument ownerDoc)
{
   // Binds the element to the deployment library namespace. Every child lookup below repeats this
   // same URI, so changing it here means changing it everywhere.
   super("configPropertyDefinitionType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
}

/**
 * Constructor taking an explicit element name and namespace.
 */
public ConfigPropertyDefinitionTypeImpl(String name, String namespace, XMLDocument ownerDoc)
{
   super(name, namespace, ownerDoc);
}

/**
 * DOM constructor.
 */
public ConfigPropertyDefinitionTypeImpl(XMLElement node)
{
   super(node);
}

/**
 * Implements setFinal, part of the ConfigPropertyDefinitionType interface.
 */
public void setFinal(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   // Attributes are written with an empty namespace, so they are unqualified, unlike the child
   // elements, which use the library namespace.
   super.setJaxbAttr("final", "", lexval);
}

/**
 * Implements getFinal, part of the ConfigPropertyDefinitionType interface.
 */
public String getFinal()
{
   String lexval = super.getJaxbAttr("final", "");
   return JaxbDatatypeConverter.parseString(lexval);
}

/**
 * Implements setCustomUI, part of the ConfigPropertyDefinitionType interface.
 */
public void setCustomUI(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("customUI", "", lexval);
}

/**
 * Implements getCustomUI, part of the ConfigPropertyDefinitionType interface.
 */
public String getCustomUI()
{
   String lexval = super.getJaxbAttr("customUI", "");
   return JaxbDatatypeConverter.parseString(lexval);
}

/**
 * Implements setCustomPropertyPriority, part of the ConfigPropertyDefinitionType interface.
 */
public void setCustomPropertyPriority(BigInteger value)
{
   String lexval = JaxbDatatypeConverter.printInteger(value);
   super.setJaxbAttr("customPropertyPriority", "", lexval);
}

/**
 * Implements getCustomPropertyPriority, part of the ConfigPropertyDefinitionType interface.
 */
public BigInteger getCustomPropertyPriority()
{
   String lexval = super.getJaxbAttr("customPropertyPriority", "");
   // There is no fallback here, so the result is whatever parseInteger makes of the stored lexical
   // form.
   return JaxbDatatypeConverter.parseInteger(lexval);
}

/**
 * Implements setVisibility, part of the ConfigPropertyDefinitionType interface.
 */
public void setVisibility(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("visibility", "", lexval);
}

/**
 * Implements getVisibility, part of the ConfigPropertyDefinitionType interface.
 */
public String getVisibility()
{
   String lexval = super.getJaxbAttr("visibility", "");
   String value = JaxbDatatypeConverter.parseString(lexval);

   // An absent visibility reads as "PUBLIC". Getters without such a fallback, like getFinal,
   // return whatever parseString yields.
   return (value != null)? value : "PUBLIC";
}

/**
 * Implements setSecret, part of the ConfigPropertyDefinitionType interface.
 */
public void setSecret(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("secret", "", lexval);
}

/**
 * Implements getSecret, part of the ConfigPropertyDefinitionType interface.
 */
public String getSecret()
{
   String lexval = super.getJaxbAttr("secret", "");
   String value = JaxbDatatypeConverter.parseString(lexval);

   // The fallback is the text "false", not a Boolean, so callers get a string to compare.
   // getIsReference and getRequired use the same fallback.
   return (value != null)? value : "false";
}

/**
 * Implements setIsConfigurationItem, part of the ConfigPropertyDefinitionType interface.
 */
public void setIsConfigurationItem(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("isConfigurationItem", "", lexval);
}

/**
 * Implements getIsConfigurationItem, part of the ConfigPropertyDefinitionType interface.
 */
public String getIsConfigurationItem()
{
   String lexval = super.getJaxbAttr("isConfigurationItem", "");
   return JaxbDatatypeConverter.parseString(lexval);
}

/**
 * Implements setIsReference, part of the ConfigPropertyDefinitionType interface.
 */
public void setIsReference(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("isReference", "", lexval);
}

/**
 * Implements getIsReference, part of the ConfigPropertyDefinitionType interface.
 */
public String getIsReference()
{
   String lexval = super.getJaxbAttr("isReference", "");
   String value = JaxbDatatypeConverter.parseString(lexval);

   return (value != null)? value : "false";
}

/**
 * Implements setRequired, part of the ConfigPropertyDefinitionType interface.
 */
public void setRequired(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("required", "", lexval);
}

/**
 * Implements getRequired, part of the ConfigPropertyDefinitionType interface.
 */
public String getRequired()
{
   String lexval = super.getJaxbAttr("required", "");
   String value = JaxbDatatypeConverter.parseString(lexval);

   return (value != null)? value : "false";
}

/**
 * Implements setIsTargetList, part of the ConfigPropertyDefinitionType interface.
 */
public void setIsTargetList(String value)
{
   String lexval = JaxbDatatypeConverter.printString(value);
   super.setJaxbAttr("isTargetList", "", lexval);
}

/**
 * Implements getIsTargetList, part of the ConfigPropertyDefinitionType interface.
 */
public String getIsTargetList()
{
   String lexval = super.getJaxbAttr("isTargetList", "");
   return JaxbDatatypeConverter.parseString(lexval);
}

/**
 * Implements setPresentationOrder, part of the ConfigPropertyDefinitionType interface.
 */
public void setPresentationOrder(BigInteger value)
{
   String lexval = JaxbDatatypeConverter.printInteger(value);
   super.setJaxbAttr("presentationOrder", "", lexval);
}

/**
 * Implements getPresentationOrder, part of the ConfigPropertyDefinitionType interface.
 */
public BigInteger getPresentationOrder()
{
   String lexval = super.getJaxbAttr("presentationOrder", "");
   return JaxbDatatypeConverter.parseInteger(lexval);
}

/**
 * Implements setTextHint, part of the ConfigPropertyDefinitionType interface.
 */
public void setTextHint(LocalizedStringType value)
{
   // Slot 3 is the position of "textHint" in _ConfigPropertyDefinitionType, and populateNodeArray
   // uses the same index. The schema array, setter, getter and loop must stay in step.
   super.setElement("textHint", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
}

/**
 * Implements getTextHint, part of the ConfigPropertyDefinitionType interface.
 */
public LocalizedStringType getTextHint()
{
   // A new wrapper bound to this owner document is built on every call and passed to getElement
   // together with slot 3.
   LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(this.getOwnerDocument());
   return (LocalizedStringType)super.getElement("textHint", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
}

/**
 * Implements setConstraint, part of the ConfigPropertyDefinitionType interface.
 */
public void setConstraint(AnyConstraintType value)
{
   // Slot 4 pairs with "constraint" in the schema array and in populateNodeArray.
   super.setElement("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
}

/**
 * Implements getConstraint, part of the ConfigPropertyDefinitionType interface.
 */
public AnyConstraintType getConstraint()
{
   AnyConstraintTypeImpl obj = new AnyConstraintTypeImpl(this.getOwnerDocument());
   return (AnyConstraintType)super.getElement("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
}

/**
 * Implements setAssignment, part of the ConfigPropertyDefinitionType interface.
 */
public void setAssignment(ConfigPropertyValueType value)
{
   // Slot 5 pairs with "assignment" in the schema array and in populateNodeArray.
   super.setElement("assignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
}

/**
 * Implements getAssignment, part of the ConfigPropertyDefinitionType interface.
 */
public ConfigPropertyValueType getAssignment()
{
   ConfigPropertyValueTypeImpl obj = new ConfigPropertyValueTypeImpl(this.getOwnerDocument());
   return (ConfigPropertyValueType)super.getElement("assignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
}

/**
 * Override the superclass's method.
 */
public void populateNodeArray(XMLNode node)
{
   // Only direct children are visited; deeper descendants are not examined here.
   XMLNode n = (XMLNode)node.getFirstChild();
   int i = 0;

   while (n != null)
   {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name, such as text or comment nodes, are stepped over.
      if (name == null)
      {
         n = (XMLNode)n.getNextSibling();
         i++;
         continue;
      }
      // Unqualified children get "" so the namespace equals tests below cannot throw on null.
      if (namespace == null)
         namespace = "";

      // A child matching in both name and namespace goes to its fixed slot. Children with other
      // names are left for the superclass call, and a repeated name is passed to the same slot
      // again in document order.
      if ((name != null) &&
          (name.equals("textHint")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeArrayValue(3, n);
      if ((name != null) &&
          (name.equals("constraint")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeArrayValue(4, n);
      if ((name != null) &&
          (name.equals("assignment")) &&
          (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
         super.setNodeArrayValue(5, n);
      n = (XMLNode)n.getNextSibling();
      i++;
   }
   // The superclass runs after slots 3 to 5 have been set.
   super.populateNodeArray(node);
}

/**
 * Schema object.
 */
protected static final Object _ConfigPropertyDefinitionType [] =
{
   "displayName",
   "description",
   "customMetadata",
   "textHint",
   "constraint",
   "assignment",
};

/**
 * Implements getSchemaObject, which is required to be implemented by all DOM-model JAXB beans.
 */
protected Object[] getSchemaObject()
{
   // The array order defines slot numbers, from displayName at 0 to assignment at 5. The shared
   // static array itself is returned.
   return _ConfigPropertyDefinitionType;
}
}
