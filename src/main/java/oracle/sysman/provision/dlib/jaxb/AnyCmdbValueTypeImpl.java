/*
 * Wraps a DOM element as a value holder whose child elements can be of eight kinds: boolean,
 * string and raw text, a date, a number, or nested list, class-value and instance nodes. Each kind
 * has a fixed slot number from 0 to 7. Its setter, its getter, its matching test in
 * populateNodeArray and its position in the schema name array all use that same number, so the
 * four must be kept in step. Text, date and number values pass through JaxbDatatypeConverter print
 * and parse calls. Nested kinds are passed in and out as JaxbNode objects.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AnyCmdbValueTypeImpl extends oracle.xml.jaxb.JaxbNode implements AnyCmdbValueType
{
  public AnyCmdbValueTypeImpl() {
  }
  /**
   * Uses the type's own name, anyCmdbValueType, in the schema namespace as the element name. The
   * three-argument form lets a caller choose another name.
   */
  public AnyCmdbValueTypeImpl(XMLDocument ownerDoc) {
    super("anyCmdbValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  public AnyCmdbValueTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }
  public AnyCmdbValueTypeImpl(XMLElement node) {
    super(node);
  }
  /**
   * The boolean child is kept as a String and passed through printString and parseString rather
   * than a boolean converter, so its text is stored and returned as given.
   */
  public void setBoolean(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("boolean", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
  }
  public String getBoolean() {
    String lexval = super.getJaxbElement("boolean", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  public void setString(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
  }
  public String getString() {
    String lexval = super.getJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  /**
   * A Calendar is written with printDateTime and read back with parseDateTime, both in slot 2.
   */
  public void setDate(Calendar value) {
    String lexval = JaxbDatatypeConverter.printDateTime(value);
    super.setJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 2);
  }
  public Calendar getDate() {
    String lexval = super.getJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", 2);
    return JaxbDatatypeConverter.parseDateTime(lexval);
  }
  /**
   * The double is stored through printDouble and read through parseDouble, both in slot 3.
   */
  public void setNumber(double value) {
    String lexval = JaxbDatatypeConverter.printDouble(value);
    super.setJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 3);
  }
  public double getNumber() {
    String lexval = super.getJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", 3);
    return JaxbDatatypeConverter.parseDouble(lexval);
  }
  public void setRaw(String value) {
    String lexval = JaxbDatatypeConverter.printString(value);
    super.setJaxbElement("raw", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 4);
  }
  public String getRaw() {
    String lexval = super.getJaxbElement("raw", "http://www.oracle.com/Provisioning/DeploymentLibrary", 4);
    return JaxbDatatypeConverter.parseString(lexval);
  }
  public void setList(CmdbListValueType value) {
    super.setElement("list", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
  }
  /**
   * A fresh, empty CmdbListValueTypeImpl in the same owner document is handed to getElement with
   * the name and slot 5, and the result is cast back to the interface. getClassValue and
   * getCmdbInstance follow the same pattern with their own class and slot.
   */
  public CmdbListValueType getList() {
    CmdbListValueTypeImpl obj = new CmdbListValueTypeImpl(getOwnerDocument());
    return (CmdbListValueType)super.getElement("list", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
  }
  public void setClassValue(CmdbClassValueType value) {
    super.setElement("classValue", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 6);
  }
  public CmdbClassValueType getClassValue() {
    CmdbClassValueTypeImpl obj = new CmdbClassValueTypeImpl(getOwnerDocument());
    return (CmdbClassValueType)super.getElement("classValue", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
  }
  public void setCmdbInstance(CmdbInstanceType value) {
    super.setElement("cmdbInstance", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 7);
  }
  public CmdbInstanceType getCmdbInstance() {
    CmdbInstanceTypeImpl obj = new CmdbInstanceTypeImpl(getOwnerDocument());
    return (CmdbInstanceType)super.getElement("cmdbInstance", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 7);
  }
  // Stores each recognized child element in its slot of the node array.
  public void populateNodeArray(XMLNode node) {
    XMLNode           n      = (XMLNode)node.getFirstChild();
    int               i      = 0;
    while(n!=null) {
      String name      = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Nodes with no local name are skipped before any name test; under DOM rules this includes
      // text and comment nodes.
      if (name == null) {
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      // A child with no namespace is compared as the empty string, so equals cannot throw and
      // unqualified children fill no slot.
      if (namespace == null) namespace = "";
      // Each test is separate rather than else-if. If an element name repeats, setNodeArrayValue
      // is called again for the same slot with the later sibling.
      if ((name != null) && (name.equals("boolean")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(0, n);
      if ((name != null) && (name.equals("string")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(1, n);
      if ((name != null) && (name.equals("date")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(2, n);
      if ((name != null) && (name.equals("number")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(3, n);
      if ((name != null) && (name.equals("raw")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(4, n);
      if ((name != null) && (name.equals("list")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(5, n);
      if ((name != null) && (name.equals("classValue")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(6, n);
      if ((name != null) && (name.equals("cmdbInstance")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) super.setNodeArrayValue(7, n);
      n = (XMLNode)n.getNextSibling();
      i++;
    }
    // The parent's populateNodeArray runs only after every child has been scanned.
    super.populateNodeArray(node);
  }
  /**
   * Element names are listed in slot order. For example, index 3 is "number", the same slot used
   * by setNumber, getNumber and the matching test in populateNodeArray.
   */
  protected final static Object[] _AnyCmdbValueType = new Object[]{"boolean", "string", "date", "number", "raw", "list", "classValue", "cmdbInstance"};
  protected Object[] getSchemaObject() {
    return _AnyCmdbValueType;
  }
}
