/*
 * Binds an operation element. Eight unqualified attributes are read and written as strings, except
 * lastUpdated, which is converted to and from a long. Header children in the deployment library
 * namespace become HeaderTypeImpl objects in list slot 2, and a single steps child sits in slot 3.
 * populateNodeArray files parsed header and steps children into those slots before the
 * BaseTypeImpl pass runs, and the getters read them back. Every setter passes its value through
 * JaxbDatatypeConverter, so the attribute is stored in its lexical form.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OperationTypeImpl
  extends BaseTypeImpl
  implements OperationType
{
  public OperationTypeImpl()
  {
  }
  
  public OperationTypeImpl(XMLDocument ownerDoc)
  {
    super("OperationType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public OperationTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public OperationTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  public void setStatusURL(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("statusURL", "", lexval);
  }
  
  public String getStatusURL()
  {
    String lexval = super.getJaxbAttr("statusURL", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setGuid(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("guid", "", lexval);
  }
  
  public String getGuid()
  {
    String lexval = super.getJaxbAttr("guid", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setCreatedBy(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("createdBy", "", lexval);
  }
  
  public String getCreatedBy()
  {
    String lexval = super.getJaxbAttr("createdBy", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setHidden(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("hidden", "", lexval);
  }
  
  /**
   * Falls back to "false" when parsing yields null, so this getter never returns null.
   */
  public String getHidden()
  {
    String lexval = super.getJaxbAttr("hidden", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    if (value == null) {
      value = "false";
    }
    return value;
  }
  
  public void setLastUpdated(long value)
  {
    String lexval = JaxbDatatypeConverter.printLong(value);
    super.setJaxbAttr("lastUpdated", "", lexval);
  }
  
  /**
   * Parses the stored lexical value as a long; no default is applied here, unlike hidden and
   * errorMode.
   */
  public long getLastUpdated()
  {
    String lexval = super.getJaxbAttr("lastUpdated", "");
    long value = JaxbDatatypeConverter.parseLong(lexval);
    return value;
  }
  
  public void setType(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("type", "", lexval);
  }
  
  public String getType()
  {
    String lexval = super.getJaxbAttr("type", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public void setErrorMode(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("errorMode", "", lexval);
  }
  
  /**
   * Falls back to "stop" when parsing yields null.
   */
  public String getErrorMode()
  {
    String lexval = super.getJaxbAttr("errorMode", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    if (value == null) {
      value = "stop";
    }
    return value;
  }
  
  public void setVersion(String value)
  {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr("version", "", lexval);
  }
  
  public String getVersion()
  {
    String lexval = super.getJaxbAttr("version", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return value;
  }
  
  public List getHeader()
  {
    // Slot 2 is the index of _Header in _OperationType and the slot populateNodeArray uses for
    // header children.
    return super.getList("header", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2);
  }
  
  public void setSteps(StepChoiceType value)
  {
    // The cast requires the value to be a JaxbNode, such as StepChoiceTypeImpl; any other
    // StepChoiceType implementation throws ClassCastException. Slot 3 matches the steps entry in
    // _OperationType.
    super.setElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
  }
  
  public StepChoiceType getSteps()
  {
    // A new empty StepChoiceTypeImpl bound to this node's owner document is made on every call and
    // handed to getElement with slot 3; the result is cast back to StepChoiceType.
    StepChoiceTypeImpl steps = new StepChoiceTypeImpl(getOwnerDocument());
    return (StepChoiceType)super.getElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", steps, 3);
  }
  
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) {
      namespace = "";
    }
    // Only header gets a dedicated wrapper here; steps children are not created in this method,
    // and any other name goes to BaseTypeImpl.
    if ((name.equals("header")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
      return new HeaderTypeImpl((XMLElement)node);
    }
    return super.createJaxbNode(node);
  }
  
  public void populateNodeArray(XMLNode node)
  {
    XMLNode child = (XMLNode)node.getFirstChild();
    int i = 0;
    while (child != null)
    {
      String name = child.getLocalName();
      String namespace = child.getNamespaceURI();
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
      }
      else
      {
        if (namespace == null) {
          namespace = "";
        }
        // Headers go to list slot 2 through setNodeVectorValue, while steps, a single element,
        // goes to slot 3 through setNodeArrayValue.
        if ((name != null) && (name.equals("header")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeVectorValue("header", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 2, child);
        }
        if ((name != null) && (name.equals("steps")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeArrayValue(3, child);
        }
        child = (XMLNode)child.getNextSibling();
        i++;
      }
    }
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _Header = new Object[0];
  /**
   * The index map is 0 displayName, 1 description, 2 the _Header list and 3 steps; the getters and
   * populateNodeArray use indexes 2 and 3 to match.
   */
  protected static final Object[] _OperationType = { "displayName", "description", _Header, "steps" };
  
  protected Object[] getSchemaObject()
  {
    return _OperationType;
  }
}
