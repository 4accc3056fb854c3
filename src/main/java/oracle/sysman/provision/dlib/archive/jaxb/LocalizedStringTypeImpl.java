package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/* ------------------------------------------------------------------
 JAXB node impl class for LocalizedStringType
------------------------------------------------------------------- */

public class LocalizedStringTypeImpl 
  extends JaxbNode 
  implements LocalizedStringType
{
  /**
   * Default constructor. Intended to be used by JAXB runtime.
   */
  public LocalizedStringTypeImpl()
  {
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public LocalizedStringTypeImpl(
      XMLDocument ownerDoc)
  {
    // Nodes built through this constructor are named "localizedStringType". To get a "displayName"
    // or "description" element instead, use the three-argument constructor.
    super("localizedStringType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public LocalizedStringTypeImpl(
      String name,
      String namespace,
      XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  /**
   * Constructor with specific element node. This constructor
   * will be called by the JAXB runtime during unmarshalling.
   */
  public LocalizedStringTypeImpl(
      XMLElement node)
  {
    super(node);
  }

  /**
   * Writes the element's own text content. Unlike the attribute setters, it skips the datatype
   * converter.
   */
  @Override
  public void setValue(
      String value)
  {
    super.setJaxbStringValue(value); 
  }

  @Override
  public String getValue()
  {
    return super.getJaxbStringValue(); 
  }

  /**
   * Stored as an attribute with an empty namespace.
   */
  @Override
  public void setNLSID(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "NLSID",
                     "",
                     lexval);
  }

  @Override
  public String getNLSID()
  {
    String lexval = 
        super.getJaxbAttr(
                     "NLSID",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setResource(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "resource",
                     "",
                     lexval);
  }

  @Override
  public String getResource()
  {
    String lexval = 
        super.getJaxbAttr(
                     "resource",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * This type has no child element slots, so the loop matches nothing. It only walks the children
   * before deferring to the base class.
   */
  @Override
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode) node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null) 
      {
        n = (XMLNode) n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
      {
        namespace = "";
      }

      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * The empty schema table means this type declares no child elements.
   */
  protected final static Object [] _LocalizedStringType = new Object[0];

  protected Object[] getSchemaObject()
  {
    return _LocalizedStringType;
  }
}
