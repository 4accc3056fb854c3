/*
 * Wraps a CMDB-namespace XML element with up to three child elements: a unit-of-measure holder, a
 * min/max range and a set of enumerated numerics. Get/set pairs reach these children through the
 * JaxbNode element helpers. Each child is bound to a fixed slot index, 0 to 2, that matches its
 * position in _BasicNumberT and the index used in populateNodeArray, so all three places must
 * change together. Two nested classes carry attributes only: UnitMeasureTypeImpl stores strings
 * and RangeTypeImpl stores doubles, each converted through JaxbDatatypeConverter.
 */
package oracle.sysman.cmdb.api.xmlm;

public class BasicNumberTImpl extends oracle.xml.jaxb.JaxbNode implements BasicNumberT
{
  /**
   * Creates a new element named BasicNumberT in the CMDB namespace, owned by the given document.
   */
  public BasicNumberTImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super("BasicNumberT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
  }

  /**
   * Lets the caller choose the element's name and namespace instead of the defaults, while keeping
   * the same accessors.
   */
  public BasicNumberTImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Wraps an element that already exists rather than building a new one.
   */
  public BasicNumberTImpl(oracle.xml.parser.v2.XMLElement node)
  {
    super(node);
  }

  /**
   * Stores the unit-measure child in slot 0; the value must be a JaxbNode, such as a
   * UnitMeasureTypeImpl, or the cast throws ClassCastException.
   */
  public void setUnitMeasure(oracle.sysman.cmdb.api.xmlm.BasicNumberT.UnitMeasureType value)
  {
    super.setElement("UnitMeasure", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 0);
  }


  public oracle.sysman.cmdb.api.xmlm.BasicNumberT.UnitMeasureType getUnitMeasure()
  {
    // A fresh UnitMeasureTypeImpl on the same document is handed to getElement together with slot
    // 0, and the result is cast back to the interface, so the slot here and in the setter must
    // agree.
    UnitMeasureTypeImpl obj = new UnitMeasureTypeImpl(getOwnerDocument());
    return (oracle.sysman.cmdb.api.xmlm.BasicNumberT.UnitMeasureType)super.getElement("UnitMeasure", "http://www.oracle.com/DataCenter/CMDB", obj, 0);
  }

  /**
   * Slot 1 holds the range child; the index must stay equal to the position of "Range" in
   * _BasicNumberT.
   */
  public void setRange(oracle.sysman.cmdb.api.xmlm.BasicNumberT.RangeType value)
  {
    super.setElement("Range", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 1);
  }


  public oracle.sysman.cmdb.api.xmlm.BasicNumberT.RangeType getRange()
  {
    // Same pattern as getUnitMeasure, with a RangeTypeImpl template and slot 1.
    RangeTypeImpl obj = new RangeTypeImpl(getOwnerDocument());
    return (oracle.sysman.cmdb.api.xmlm.BasicNumberT.RangeType)super.getElement("Range", "http://www.oracle.com/DataCenter/CMDB", obj, 1);
  }

  /**
   * Slot 2; EnumNumericsT is a top-level type, not one of the nested classes here.
   */
  public void setEnumeratedNumerics(oracle.sysman.cmdb.api.xmlm.EnumNumericsT value)
  {
    super.setElement("EnumeratedNumerics", "http://www.oracle.com/DataCenter/CMDB", (oracle.xml.jaxb.JaxbNode) value, 2);
  }


  public oracle.sysman.cmdb.api.xmlm.EnumNumericsT getEnumeratedNumerics()
  {
    // The template is an EnumNumericsTImpl built on this node's owner document.
    EnumNumericsTImpl obj = new EnumNumericsTImpl(getOwnerDocument());
    return (oracle.sysman.cmdb.api.xmlm.EnumNumericsT)super.getElement("EnumeratedNumerics", "http://www.oracle.com/DataCenter/CMDB", obj, 2);
  }

  /**
   * Returns null for every node; the local-name call and the namespace defaulting do not affect
   * the result.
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
    // Walks only the direct children of node, from the first one onward, matching each by local
    // name and namespace to a slot.
    oracle.xml.parser.v2.XMLNode n = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null) {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes without a local name, as DOM reports for text and comment nodes, are skipped before
      // any comparison.
      if (name == null) {
        n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
        continue;
      }
      // A missing namespace becomes the empty string so equals() below cannot throw; such a child
      // never matches, because every test requires the CMDB namespace, so an unqualified <Range>
      // is not stored in slot 1.
      if (namespace == null) namespace = "";

      // Example: a <Range> child in the CMDB namespace fails this test and passes the next one, so
      // it is recorded in slot 1, the slot getRange reads.
      if (name != null && name.equals("UnitMeasure") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(0, n);
      if (name != null && name.equals("Range") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(1, n);
      if (name != null && name.equals("EnumeratedNumerics") && namespace.equals("http://www.oracle.com/DataCenter/CMDB"))
        super.setNodeArrayValue(2, n);
      n = (oracle.xml.parser.v2.XMLNode)n.getNextSibling(); i++;
    }
    // The base-class handling runs only after every child has been examined.
    super.populateNodeArray(node);
  }

  /**
   * Attribute-only element for UnitMeasure: its three values are unqualified attributes, so it has
   * no child slots.
   */
  public static class UnitMeasureTypeImpl extends oracle.xml.jaxb.JaxbNode implements UnitMeasureType
  {
    public UnitMeasureTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super("UnitMeasure", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public UnitMeasureTypeImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public UnitMeasureTypeImpl(oracle.xml.parser.v2.XMLElement node)
    {
      super(node);
    }

    public void setMeasureName(String value)
    {
      // The empty namespace argument makes the attribute unqualified; the same empty namespace is
      // used when reading it back.
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printString(value);
      super.setJaxbAttr("measureName", "", lexval);
    }


    public String getMeasureName()
    {
      String lexval = super.getJaxbAttr("measureName", "");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseString(lexval);
    }

    public void setUnit(String value)
    {
      // unit and measurePackage use the anySimpleType converters rather than the string ones, so
      // any change of conversion must be made on both the setter and the getter.
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printAnySimpleType(value);
      super.setJaxbAttr("unit", "", lexval);
    }


    public String getUnit()
    {
      String lexval = super.getJaxbAttr("unit", "");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void setMeasurePackage(String value)
    {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printAnySimpleType(value);
      super.setJaxbAttr("measurePackage", "", lexval);
    }


    public String getMeasurePackage()
    {
      String lexval = super.getJaxbAttr("measurePackage", "");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    {
      // Scans the children but records none, because this type declares no child elements, then
      // defers to the base class.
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

    /**
     * Empty because the element carries attributes only, in line with the loop above, which
     * matches no names.
     */
    static final Object[] _UnitMeasureType = new Object[0];

    protected Object[] getSchemaObject()
    {
      return _UnitMeasureType;
    }

  }

  /**
   * Attribute-only element holding a lower and an upper bound as doubles.
   */
  public static class RangeTypeImpl extends oracle.xml.jaxb.JaxbNode implements RangeType
  {
    public RangeTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super("Range", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public RangeTypeImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }

    public RangeTypeImpl(oracle.xml.parser.v2.XMLElement node)
    {
      super(node);
    }

    public void setRangeMin(double value)
    {
      // Each bound is stored as lexical text and parsed back on every read; the two bounds are set
      // independently, with no ordering enforced between them.
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printDouble(value);
      super.setJaxbAttr("rangeMin", "", lexval);
    }


    public double getRangeMin()
    {
      String lexval = super.getJaxbAttr("rangeMin", "");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseDouble(lexval);
    }

    public void setRangeMax(double value)
    {
      String lexval = oracle.xml.jaxb.JaxbDatatypeConverter.printDouble(value);
      super.setJaxbAttr("rangeMax", "", lexval);
    }


    public double getRangeMax()
    {
      String lexval = super.getJaxbAttr("rangeMax", "");
      return oracle.xml.jaxb.JaxbDatatypeConverter.parseDouble(lexval);
    }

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

    /**
     * No child element slots for this attribute-only type.
     */
    static final Object[] _RangeType = new Object[0];

    protected Object[] getSchemaObject()
    {
      return _RangeType;
    }

  }

  /**
   * Child element names in slot order: index 0 UnitMeasure, 1 Range, 2 EnumeratedNumerics,
   * matching the indices used by the accessors and populateNodeArray.
   */
  static final Object[] _BasicNumberT = {"UnitMeasure", "Range", "EnumeratedNumerics"};

  /**
   * Returns the shared static array itself, not a copy, so callers must not modify it.
   */
  protected Object[] getSchemaObject()
  {
    return _BasicNumberT;
  }

}
