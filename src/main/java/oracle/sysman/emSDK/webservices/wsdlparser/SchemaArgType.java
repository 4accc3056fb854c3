package oracle.sysman.emSDK.webservices.wsdlparser;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import oracle.sysman.emSDK.webservices.wsdlapi.ArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ArrayArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.ComplexArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.SimpleArgType;
import oracle.sysman.emSDK.webservices.wsdlapi.SoapTestException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The type of an argument of an operation, from the WSDL's XML schema: a simple value (its type
 * named as the SOAP test page knows them: int, string, double, date, datetime, bigint...), a complex
 * element of child elements, or an array of a repeated element. The console reads its name, type,
 * children and element type, sets values and writes the element into a SOAP request; the other
 * members of the argument type interfaces are not used by the console and are not supported.
 */
abstract class SchemaArgType implements ArgType
{
  private final String m_name;
  private final QName m_qname;
  private final String m_type;
  private final boolean m_required;

  SchemaArgType(String name, QName qname, String type, boolean required)
  {
    m_name = name;
    m_qname = qname;
    m_type = type;
    m_required = required;
  }

  /** The type of a schema element (a part's global element, or a child of a complex type). */
  static SchemaArgType of(ParsedWSDLImpl wsdl, Element element, boolean global, String childNamespace)
    throws SoapTestException
  {
    boolean ref = element.hasAttribute("ref");
    Element decl = ref ? wsdl.global("element", qname(element, element.getAttribute("ref"))) : element;
    String ns = schemaNamespace(decl);
    boolean qualified = global || ref || "qualified".equals(schema(decl).getAttribute("elementFormDefault"));
    String name = decl.getAttribute("name");
    QName qn = new QName(qualified ? ns : "", name);
    String max = element.getAttribute("maxOccurs");
    boolean required = !"0".equals(element.getAttribute("minOccurs"));
    if ("unbounded".equals(max) || (max.length() > 0 && Integer.parseInt(max) > 1))
      return new Array(name, qn, required, ofType(wsdl, name, qn, decl, required));
    return ofType(wsdl, name, qn, decl, required);
  }

  /** The type that the element declares (its type attribute or an inline complex type). */
  private static SchemaArgType ofType(ParsedWSDLImpl wsdl, String name, QName qn, Element element, boolean required)
    throws SoapTestException
  {
    Element complex = child(element, "complexType");
    if (complex != null)
      return new Complex(wsdl, name, qn, "complexType", required, complex);
    String type = element.getAttribute("type");
    return ofType(wsdl, name, qn, type.length() == 0 ? new QName(ParsedWSDLImpl.XSD, "string") : qname(element, type),
                  required);
  }

  /** The type of that name: a simple type of XML schema, or a named type of the WSDL's schemas. */
  static SchemaArgType ofType(ParsedWSDLImpl wsdl, String name, QName qn, QName type, boolean required)
    throws SoapTestException
  {
    if (ParsedWSDLImpl.XSD.equals(type.getNamespaceURI()))
      return new Simple(name, qn, simpleName(type.getLocalPart()), required);
    try
    {
      return new Complex(wsdl, name, qn, type.getLocalPart(), required, wsdl.global("complexType", type));
    }
    catch (SoapTestException e)
    {
      Element simple = wsdl.global("simpleType", type);
      Element restriction = child(simple, "restriction");
      return new Simple(name, qn, restriction == null ? "string"
        : simpleName(qname(restriction, restriction.getAttribute("base")).getLocalPart()), required);
    }
  }

  /** The SOAP test page's name of an XML schema type. */
  private static String simpleName(String xsd)
  {
    if ("integer".equals(xsd))
      return "bigint";
    if ("dateTime".equals(xsd))
      return "datetime";
    return xsd;
  }

  private static QName qname(Element context, String prefixed)
  {
    int colon = prefixed.indexOf(':');
    String prefix = colon < 0 ? null : prefixed.substring(0, colon);
    String ns = context.lookupNamespaceURI(prefix);
    return new QName(ns == null ? "" : ns, prefixed.substring(colon + 1));
  }

  private static Element schema(Element element)
  {
    Node n = element;
    while (n != null && !(n instanceof Element && "schema".equals(n.getLocalName())))
      n = n.getParentNode();
    return (Element)n;
  }

  private static String schemaNamespace(Element element)
  {
    Element schema = schema(element);
    return schema == null ? "" : schema.getAttribute("targetNamespace");
  }

  static Element child(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && ParsedWSDLImpl.XSD.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName()))
        return (Element)n;
    return null;
  }

  /** Writes the argument's element, with its value, under the parent. */
  abstract void write(SOAPElement parent) throws SOAPException;

  /** Whether a value was set: a simple value that is not empty, or one below a complex or repeated element. */
  abstract boolean hasValue();

  QName getElementQName()
  {
    return m_qname;
  }

  public String getName()
  {
    return m_name;
  }

  public QName getQName()
  {
    return m_qname;
  }

  public String getType()
  {
    return m_type;
  }

  public boolean isRequired()
  {
    return m_required;
  }

  public boolean isArray()
  {
    return false;
  }

  public boolean isComplex()
  {
    return false;
  }

  // not used by the console
  public boolean isEnum() { throw ParsedWSDLImpl.unsupported(); }
  public boolean isHasAttribute() { throw ParsedWSDLImpl.unsupported(); }
  public boolean isAttribute() { throw ParsedWSDLImpl.unsupported(); }
  public boolean isInChoice() { throw ParsedWSDLImpl.unsupported(); }
  public boolean isChosen() { throw ParsedWSDLImpl.unsupported(); }
  public void setInChoice(boolean flg) { throw ParsedWSDLImpl.unsupported(); }
  public void setChosen(boolean flg) { throw ParsedWSDLImpl.unsupported(); }
  public String getNodeId() { throw ParsedWSDLImpl.unsupported(); }
  public void setNodeId(String id) { throw ParsedWSDLImpl.unsupported(); }
  public List<SelectItem> getEnumeration() { throw ParsedWSDLImpl.unsupported(); }
  public ArgType getParent() { throw ParsedWSDLImpl.unsupported(); }
  public ArrayList<ArgType> getAllChildElements() throws SoapTestException { throw ParsedWSDLImpl.unsupported(); }
  public ArrayList<ArgType> getAttributes() { throw ParsedWSDLImpl.unsupported(); }
  public int getLength() { throw ParsedWSDLImpl.unsupported(); }

  /** A value of a simple type. */
  static class Simple extends SchemaArgType implements SimpleArgType
  {
    private Object m_value;

    Simple(String name, QName qname, String type, boolean required)
    {
      super(name, qname, type, required);
    }

    public Object getValue()
    {
      return m_value;
    }

    public void setValue(Object val)
    {
      m_value = val;
    }

    void write(SOAPElement parent) throws SOAPException
    {
      SOAPElement e = parent.addChildElement(getElementQName());
      if (m_value != null)
        e.addTextNode(String.valueOf(m_value));
    }

    boolean hasValue()
    {
      return m_value != null && String.valueOf(m_value).length() > 0;
    }

    // not used by the console
    public boolean isUnion() { throw ParsedWSDLImpl.unsupported(); }
    public void setIsAttribute(boolean val) { throw ParsedWSDLImpl.unsupported(); }
    public Object getMinInclusive() { throw ParsedWSDLImpl.unsupported(); }
    public Object getMinExclusive() { throw ParsedWSDLImpl.unsupported(); }
    public Object getMaxInclusive() { throw ParsedWSDLImpl.unsupported(); }
    public Object getMaxExclusive() { throw ParsedWSDLImpl.unsupported(); }
    public int getTotalDigits() { throw ParsedWSDLImpl.unsupported(); }
    public int getFractionDigits() { throw ParsedWSDLImpl.unsupported(); }
    public int getMinLength() { throw ParsedWSDLImpl.unsupported(); }
    public int getMaxLength() { throw ParsedWSDLImpl.unsupported(); }
    public String getPattern() { throw ParsedWSDLImpl.unsupported(); }
  }

  /** An element of child elements (those of its type's sequence, all or choice). */
  static class Complex extends SchemaArgType implements ComplexArgType
  {
    private final ArrayList<ArgType> m_children = new ArrayList<ArgType>();
    private boolean m_choice;

    Complex(ParsedWSDLImpl wsdl, String name, QName qname, String type, boolean required, Element complexType)
      throws SoapTestException
    {
      super(name, qname, type, required);
      for (String group : new String[] { "sequence", "all", "choice" })
      {
        Element g = child(complexType, group);
        m_choice |= g != null && "choice".equals(group);
        for (Node n = g == null ? null : g.getFirstChild(); n != null; n = n.getNextSibling())
          if (n instanceof Element && "element".equals(n.getLocalName()))
            m_children.add(of(wsdl, (Element)n, false, null));
      }
    }

    public boolean isComplex()
    {
      return true;
    }

    public ArrayList<ArgType> getAllChildElements()
    {
      return m_children;
    }

    /** The child of that name becomes val. */
    public void setChildElement(ArgType val, String xpath) throws SoapTestException
    {
      for (int i = 0; i < m_children.size(); i++)
        if (m_children.get(i).getName().equals(xpath))
          m_children.set(i, val);
    }

    /** The children in turn; of a choice, only the first alternative given a value. */
    void write(SOAPElement parent) throws SOAPException
    {
      SOAPElement e = parent.addChildElement(getElementQName());
      for (ArgType child : m_children)
        if (!m_choice || ((SchemaArgType)child).hasValue())
        {
          ((SchemaArgType)child).write(e);
          if (m_choice)
            break;
        }
    }

    boolean hasValue()
    {
      for (ArgType child : m_children)
        if (((SchemaArgType)child).hasValue())
          return true;
      return false;
    }

    // not used by the console
    public int getNumAttributes() { throw ParsedWSDLImpl.unsupported(); }
    public String getAttributeName(int index) { throw ParsedWSDLImpl.unsupported(); }
    public SimpleArgType getAttributeType(int index) { throw ParsedWSDLImpl.unsupported(); }
    public boolean isAttributeRequired(int index) { throw ParsedWSDLImpl.unsupported(); }
    public void setAttributeElement(String attrName, Object val) { throw ParsedWSDLImpl.unsupported(); }
    public boolean hasContent() { throw ParsedWSDLImpl.unsupported(); }
    public void setContent(Object val) { throw ParsedWSDLImpl.unsupported(); }
    public Object getContent() { throw ParsedWSDLImpl.unsupported(); }
    public int getNumChildren() { throw ParsedWSDLImpl.unsupported(); }
    public String getChildName(int index) { throw ParsedWSDLImpl.unsupported(); }
    public ArgType getChildType(int index) { throw ParsedWSDLImpl.unsupported(); }
    public boolean isChildRequired(int index) { throw ParsedWSDLImpl.unsupported(); }
    public boolean isChildNillable(int index) { throw ParsedWSDLImpl.unsupported(); }
    public void removeChildElement(String xpath) { throw ParsedWSDLImpl.unsupported(); }
    public boolean isAny() { throw ParsedWSDLImpl.unsupported(); }
    public void setAnyValue(Object val) { throw ParsedWSDLImpl.unsupported(); }
    public void initChildren() { throw ParsedWSDLImpl.unsupported(); }
    public int getChildCountForTree() { throw ParsedWSDLImpl.unsupported(); }
    public boolean isInitDone() { throw ParsedWSDLImpl.unsupported(); }
    public void reinit() { throw ParsedWSDLImpl.unsupported(); }
    public Object getValue() { throw ParsedWSDLImpl.unsupported(); }
    public void setValue(Object val) { throw ParsedWSDLImpl.unsupported(); }
  }

  /** A repeated element: its element type and the values set, one element each. */
  static class Array extends SchemaArgType implements ArrayArgType
  {
    private final SchemaArgType m_element;
    private Object[] m_values = new Object[0];
    private ArgType[] m_elements = new ArgType[0];

    Array(String name, QName qname, boolean required, SchemaArgType element)
    {
      super(name, qname, element.getType() + "[]", required);
      m_element = element;
    }

    public boolean isArray()
    {
      return true;
    }

    public ArgType getElementType()
    {
      return m_element;
    }

    /** The elements' values, taken as they are now (a simple element's value). */
    public void setArrayElements(ArgType[] val)
    {
      m_values = new Object[val.length];
      for (int i = 0; i < val.length; i++)
        m_values[i] = val[i] instanceof Simple ? ((Simple)val[i]).getValue() : val[i];
    }

    void write(SOAPElement parent) throws SOAPException
    {
      for (Object v : m_values)
      {
        if (v instanceof SchemaArgType)
        {
          ((SchemaArgType)v).write(parent);
          continue;
        }
        SOAPElement e = parent.addChildElement(getElementQName());
        if (v != null)
          e.addTextNode(String.valueOf(v));
      }
    }

    boolean hasValue()
    {
      return m_values.length > 0;
    }

    /** That many elements of a simple element type, each to hold a value of its own. */
    public void setArraySize(int size)
    {
      if (!(m_element instanceof Simple))
        throw ParsedWSDLImpl.unsupported();
      m_elements = new ArgType[size];
      for (int i = 0; i < size; i++)
        m_elements[i] = new Simple(m_element.getName(), m_element.getElementQName(), m_element.getType(), m_element.isRequired());
    }

    /** The elements that setArraySize made. */
    public ArgType[] getArrayElements()
    {
      return m_elements;
    }

    // not used by the console
    public int getNumberOfDimensions() { throw ParsedWSDLImpl.unsupported(); }
    public int getArrayType() { throw ParsedWSDLImpl.unsupported(); }
    public int getMinArraySize() { throw ParsedWSDLImpl.unsupported(); }
    public int getMaxArraySize() { throw ParsedWSDLImpl.unsupported(); }
    public int getArraySize() { throw ParsedWSDLImpl.unsupported(); }
    public Object getValue() { throw ParsedWSDLImpl.unsupported(); }
    public void setValue(Object val) { throw ParsedWSDLImpl.unsupported(); }
  }
}
