/*
 * Maps one configuration property value element in the deployment library namespace onto typed
 * Java accessors, backed by the parent JaxbNode. Each of the twelve possible child elements owns a
 * fixed slot index from 0 to 11, equal to that element's position in _ConfigPropertyValueType,
 * which getSchemaObject hands to the parent. Scalar accessors convert between Java values and
 * lexical text with JaxbDatatypeConverter and move that text through setJaxbElement and
 * getJaxbElement. Structured children go through setElement and getElement with a typed Impl
 * object. populateNodeArray binds the children of a parsed element to those same slots.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ConfigPropertyValueTypeImpl extends JaxbNode implements
    ConfigPropertyValueType
{


  public ConfigPropertyValueTypeImpl()
  {
    super();
  }

  /**
   * Builds a new element named configPropertyValueType in the deployment library namespace, owned
   * by ownerDoc. Getters such as getList below use this owner-document form of constructor to
   * create an empty typed instance.
   */
  public ConfigPropertyValueTypeImpl(XMLDocument ownerDoc)
  {
    super("configPropertyValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Lets the same content model sit under a different element name or namespace; the slot layout
   * from getSchemaObject stays the same.
   */
  public ConfigPropertyValueTypeImpl(String name, String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an element that already exists, for example one built by a parser, instead of creating a
   * new one.
   */
  public ConfigPropertyValueTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * The boolean child is handled as text: the value goes through printString, the same converter
   * setString uses, and is written to slot 0.
   */
  public void setBoolean(String childValue)
  {

    String lexval = JaxbDatatypeConverter.printString(childValue);

    super.setJaxbElement("boolean", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval,
                         0);
  }

  /**
   * Reads slot 0 as lexical text and returns it through parseString, so the caller gets the stored
   * string rather than a parsed boolean.
   */
  public String getBoolean()
  {

    String lexval = (String) super.getJaxbElement("boolean",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);

    return JaxbDatatypeConverter.parseString(lexval);
  }
  public void setString(String childValue)
  {

    String lexval = JaxbDatatypeConverter.printString(childValue);

    super.setJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval,
                         1);
  }

  public String getString()
  {

    String lexval = (String) super.getJaxbElement("string",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);

    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * Converts the Calendar to XML Schema dateTime text with printDateTime before writing slot 2;
   * getDate reverses this with parseDateTime.
   */
  public void setDate(java.util.Calendar childValue)
  {

    String lexval = JaxbDatatypeConverter.printDateTime(childValue);

    super.setJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 2);
  }

  public java.util.Calendar getDate()
  {

    String lexval = (String) super.getJaxbElement("date",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 2);

    return JaxbDatatypeConverter.parseDateTime(lexval);
  }
  /**
   * Stores the double as lexical text from printDouble in slot 3; getNumber turns that text back
   * into a double with parseDouble.
   */
  public void setNumber(double childValue)
  {

    String lexval = JaxbDatatypeConverter.printDouble(childValue);

    super.setJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 3);
  }

  public double getNumber()
  {

    String lexval = (String) super.getJaxbElement("number",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 3);

    return JaxbDatatypeConverter.parseDouble(lexval);
  }
  public void setRaw(String childValue)
  {

    String lexval = JaxbDatatypeConverter.printString(childValue);

    super.setJaxbElement("raw", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 4);
  }

  public String getRaw()
  {

    String lexval = (String) super.getJaxbElement("raw",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 4);

    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * The argument is cast to JaxbNode, so it must be an implementation that extends JaxbNode, such
   * as ConfigPropertyListValueTypeImpl. Any other implementation of the interface fails with
   * ClassCastException before slot 5 is touched.
   */
  public void setList(ConfigPropertyListValueType val)
  {

    // Call parent set method.
    super.setElement("list", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) val, 5);

  }

  public ConfigPropertyListValueType getList()
  {

    // Every call builds a fresh instance bound to this element's owner document and passes it to
    // getElement as the typed object for slot 5. The result is then cast back to the interface.
    ConfigPropertyListValueTypeImpl obj = new
        ConfigPropertyListValueTypeImpl(this.
                                        getOwnerDocument());

    return
        (ConfigPropertyListValueType) super.getElement("list",
        "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
  }

  /**
   * Follows the same casting rule as setList, for slot 6.
   */
  public void setMap(ConfigPropertyMapValueType val)
  {

    // Call parent set method.
    super.setElement("map", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) val,
                     6);

  }

  public ConfigPropertyMapValueType getMap()
  {

    ConfigPropertyMapValueTypeImpl obj = new
        ConfigPropertyMapValueTypeImpl(this.
                                       getOwnerDocument());

    return (ConfigPropertyMapValueType) super.getElement("map",
        "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
  }

  public void setClassValue(ConfigPropertyClassValueType val)
  {

    // Call parent set method.
    super.setElement("classValue", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) val, 7);

  }

  public ConfigPropertyClassValueType getClassValue()
  {

    ConfigPropertyClassValueTypeImpl obj = new
        ConfigPropertyClassValueTypeImpl(this.
                                         getOwnerDocument());

    return
        (ConfigPropertyClassValueType) super.getElement("classValue",
        "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 7);
  }

  /**
   * The cmdbInstance child uses slot 8, and the value must extend JaxbNode because of the cast.
   */
  public void setCmdbInstance(CmdbInstanceType val)
  {

    // Call parent set method.
    super.setElement("cmdbInstance", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) val, 8);

  }

  public CmdbInstanceType getCmdbInstance()
  {

    CmdbInstanceTypeImpl obj = new CmdbInstanceTypeImpl(this.getOwnerDocument());

    return (CmdbInstanceType) super.getElement("cmdbInstance",
                                               "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 8);
  }
  public void setExpression(String childValue)
  {

    String lexval = JaxbDatatypeConverter.printString(childValue);

    super.setJaxbElement("expression", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         lexval, 9);
  }

  public String getExpression()
  {

    String lexval = (String) super.getJaxbElement("expression",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 9);

    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * Writes the Empty marker element into slot 10. Like the other structured setters, it needs an
   * argument that extends JaxbNode.
   */
  public void setUnassigned(Empty val)
  {

    // Call parent set method.
    super.setElement("unassigned", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) val, 10);

  }

  public Empty getUnassigned()
  {

    // Builds an EmptyImpl on this owner document as the typed object for slot 10.
    EmptyImpl obj = new EmptyImpl(this.getOwnerDocument());

    return (Empty) super.getElement("unassigned",
                                    "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 10);
  }
  /**
   * The GUID is kept as plain text in slot 11; this method does no format check on it.
   */
  public void setSecureValueGUID(String childValue)
  {

    String lexval = JaxbDatatypeConverter.printString(childValue);

    super.setJaxbElement("secureValueGUID", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         lexval, 11);
  }

  public String getSecureValueGUID()
  {

    String lexval = (String) super.getJaxbElement("secureValueGUID",
                                                  "http://www.oracle.com/Provisioning/DeploymentLibrary", 11);

    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * Walks the direct children of node once and records each child whose local name and namespace
   * match an element of this type into that element's slot. It then hands the same node to the
   * parent's populateNodeArray.
   */
  public void populateNodeArray(XMLNode node)
  {

    XMLNode n = (XMLNode) node.getFirstChild();
    String name, namespace;
    int i = 0;

    while (null != n)
    {
      // Nodes without a local name, such as text or comment nodes, are skipped, because DOM
      // returns null for them.
      if (null == (name = n.getLocalName()))
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }

      // If the node defines no namespace,
      // then use ""
      if (null == (namespace = n.getNamespaceURI()))
      {
        namespace = "";
      }
      // Each test needs both an exact local name and the library namespace. An unqualified child
      // named boolean has had its namespace set to empty above, so it matches nothing. A repeated
      // child name is passed to the same slot again.
      if (name != null &&
          name.equals("boolean") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(0, n);
      }
      if (name != null &&
          name.equals("string") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(1, n);
      }
      if (name != null &&
          name.equals("date") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(2, n);
      }
      if (name != null &&
          name.equals("number") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(3, n);
      }
      if (name != null &&
          name.equals("raw") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(4, n);
      }
      if (name != null &&
          name.equals("list") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(5, n);
      }
      if (name != null &&
          name.equals("map") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(6, n);
      }
      if (name != null &&
          name.equals("classValue") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(7, n);
      }
      if (name != null &&
          name.equals("cmdbInstance") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(8, n);
      }
      if (name != null &&
          name.equals("expression") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(9, n);
      }
      if (name != null &&
          name.equals("unassigned") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(10, n);
      }
      if (name != null &&
          name.equals("secureValueGUID") &&
          namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {

        // Store node into node array.
        super.setNodeArrayValue(11, n);
      }
      // The advance comes after all twelve tests. They are separate ifs, not else-ifs, but
      // distinct names mean a child matches at most one of them.
      n = (XMLNode) n.getNextSibling();
      i++;
    }

    // The parent's populateNodeArray runs only after this class's own slot assignments.
    super.populateNodeArray(node);
  }


  /**
   * Position in this array is the slot index used by every accessor and by populateNodeArray:
   * boolean is 0 and secureValueGUID is 11. Inserting or reordering an entry shifts the positions
   * while the hard-coded indices stay put, so both must change together.
   */
  protected static final Object[] _ConfigPropertyValueType = new Object[]
                                                            {
                                                                "boolean",
                                                                "string",
                                                                "date",
                                                                "number",
                                                                "raw",
                                                                "list",
                                                                "map",
                                                                "classValue",
                                                                "cmdbInstance",
                                                                "expression",
                                                                "unassigned",
                                                                "secureValueGUID"};

  /**
   * Gives the parent this class's element list; it returns the shared static array itself.
   */
  protected Object[] getSchemaObject()
  {
    return this._ConfigPropertyValueType;
  }
}
