/*
 * Implements BasicT over a CMDB-namespace element holding up to six typed children, Clob,
 * Timestamp, Boolean, String, Number and Raw, in slots 0 to 5. Setters pass the child node and its
 * slot to setElement. Getters build a fresh implementation object on the same document, hand it to
 * getElement with the same slot and cast the result. populateNodeArray maps parsed children to
 * these slots by name and namespace, and _BasicT lists the names in the same order, so all three
 * must change together. Timestamp is the only child type defined here, as the attribute-only
 * TimestampTypeImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

public class BasicTImpl extends oracle.xml.jaxb.JaxbNode implements BasicT
{
  public BasicTImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("BasicT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  public BasicTImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public BasicTImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  public void                      setClob(BasicClobT value)
  {
    // Slot 0; the value must be a JaxbNode implementation, or the cast throws ClassCastException.
    super.setElement("Clob", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 0);
  }


  public BasicClobT  getClob()
  {
    BasicClobTImpl obj = new BasicClobTImpl(getOwnerDocument());
    return (BasicClobT)super.getElement("Clob", "http://www.oracle.com/DataCenter/CMDB", obj, 0);
  }

  /**
   * Takes the nested interface type; a TimestampTypeImpl satisfies both that type and the JaxbNode
   * cast.
   */
  public void setTimestamp(BasicT.TimestampType value)
  {
    super.setElement("Timestamp", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 1);
  }


  public BasicT.TimestampType getTimestamp()
  {
    // The template is the nested TimestampTypeImpl, built with its default Timestamp element name.
    TimestampTypeImpl obj = new TimestampTypeImpl(getOwnerDocument());
    return (BasicT.TimestampType)super.getElement("Timestamp", "http://www.oracle.com/DataCenter/CMDB", obj, 1);
  }


  public void                      setBoolean(BasicBooleanT value)
  {
    super.setElement("Boolean", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 2);
  }


  public BasicBooleanT  getBoolean()
  {
    // Slot 2, with a BasicBooleanTImpl template on the same owner document.
    BasicBooleanTImpl obj = new BasicBooleanTImpl(getOwnerDocument());
    return (BasicBooleanT)super.getElement("Boolean", "http://www.oracle.com/DataCenter/CMDB", obj, 2);
  }

  public void                      setString(BasicStringT value)
  {
    super.setElement("String", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 3);
  }


  public BasicStringT  getString()
  {
    // Slot 3; the template is a BasicStringTImpl, whose own RegExp and EnumeratedStrings slots
    // belong to that node.
    BasicStringTImpl obj = new BasicStringTImpl(getOwnerDocument());
    return (BasicStringT)super.getElement("String", "http://www.oracle.com/DataCenter/CMDB", obj, 3);
  }

  public void                      setNumber(BasicNumberT value)
  {
    // Slot 4, read back by getNumber with a BasicNumberTImpl template.
    super.setElement("Number", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 4);
  }


  public BasicNumberT  getNumber()
  {
    BasicNumberTImpl obj = new BasicNumberTImpl(getOwnerDocument());
    return (BasicNumberT)super.getElement("Number", "http://www.oracle.com/DataCenter/CMDB", obj, 4);
  }

  public void                      setRaw(BasicRawT value)
  {
    super.setElement("Raw", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 5);
  }


  public BasicRawT  getRaw()
  {
    // Slot 5, the last index in _BasicT, using a BasicRawTImpl template.
    BasicRawTImpl obj = new BasicRawTImpl(getOwnerDocument());
    return (BasicRawT)super.getElement("Raw", "http://www.oracle.com/DataCenter/CMDB", obj, 5);
  }

  /**
   * Returns null for every node; the name and namespace lookups do not change that.
   */
  public Object createJaxbNode(oracle.xml.parser.v2.XMLNode node)
  {
    node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null) namespace = "";

    return null;
  }

  public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
  {
    oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Children without a local name, such as text between elements, are passed over.
      if (name == null) {
        n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
        continue;
      }
      if (namespace == null) namespace = "";

      // Each test is independent, so a name that matches none of the six, or one in another
      // namespace, is simply left out of the slots. Example: a <Number> child in the CMDB
      // namespace is recorded in slot 4, which getNumber reads.
      if (name != null && name.equals("Clob") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(0, n);
      if (name != null && name.equals("Timestamp") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(1, n);
      if (name != null && name.equals("Boolean") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(2, n);
      if (name != null && name.equals("String") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(3, n);
      if (name != null && name.equals("Number") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(4, n);
      if (name != null && name.equals("Raw") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(5, n);
      n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
    }
    // Runs only after every child has been matched.
    super.populateNodeArray(node);
  }

  /**
   * Attribute-only element with a single unqualified format attribute and no child slots.
   */
  public static class TimestampTypeImpl extends oracle.xml.jaxb.JaxbNode implements TimestampType
  {
    public TimestampTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super("Timestamp", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public TimestampTypeImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public TimestampTypeImpl(oracle.xml.parser.v2.XMLElement node)
    {
      super(node);
    }

    public void setFormat(String value)
    {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("format", "", lexval);
    }


    public String getFormat()
    {
      String lexval = super.getJaxbAttr("format", "");
      // Reads the unqualified format attribute and converts it with parseString, the counterpart
      // of printString in setFormat.
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Scans the children without recording any, because _TimestampType is empty, then defers to
     * the base class.
     */
    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    {
      oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
      int i = 0;
      while (n != null) {
        String name = n.getLocalName();
        String namespace = n.getNamespaceURI();
        if (name == null) {
          n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
          continue;
        }
        if (namespace == null) namespace = "";

        n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
      }
      super.populateNodeArray(node);
    }

    static final Object[] _TimestampType = new Object[0];

    protected Object[] getSchemaObject()
    {
      return _TimestampType;
    }

  }

  /**
   * Child names in slot order 0 to 5; the indices in the accessors and in populateNodeArray must
   * match these positions.
   */
  static final Object[] _BasicT = {"Clob", "Timestamp", "Boolean", "String", "Number", "Raw"};

  /**
   * Returns the shared static array itself rather than a copy.
   */
  protected Object[] getSchemaObject()
  {
    return _BasicT;
  }

}
