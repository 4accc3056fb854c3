package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/* ------------------------------------------------------------------
 JAXB node impl class for OnUploadRunType
------------------------------------------------------------------- */

public class OnUploadRunTypeImpl 
  extends JaxbNode 
  implements OnUploadRunType
{
  /**
   * Default constructor. Intended to be used by JAXB runtime.
   */
  public OnUploadRunTypeImpl()
  {
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public OnUploadRunTypeImpl(
      XMLDocument ownerDoc)
  {
    // This constructor names the element "onUploadRunType", while LibraryArchiveTypeImpl lists
    // "onUploadRun" children. Pass the name explicitly when a list entry is needed.
    super("onUploadRunType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public OnUploadRunTypeImpl(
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
  public OnUploadRunTypeImpl(
      XMLElement node)
  {
    super(node);
  }

  /**
   * Stored as an attribute with an empty namespace and no default.
   */
  @Override
  public void setOperationName(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "operationName",
                     "",
                     lexval);
  }

  @Override
  public String getOperationName()
  {
    String lexval = 
        super.getJaxbAttr(
                     "operationName",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setPackageURN(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "packageURN",
                     "",
                     lexval);
  }

  @Override
  public String getPackageURN()
  {
    String lexval = 
        super.getJaxbAttr(
                     "packageURN",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * This type has no child element slots, so the loop only walks the children before deferring to
   * the base class.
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
  protected final static Object [] _OnUploadRunType = new Object[0];

  protected Object[] getSchemaObject()
  {
    return _OnUploadRunType;
  }
}
