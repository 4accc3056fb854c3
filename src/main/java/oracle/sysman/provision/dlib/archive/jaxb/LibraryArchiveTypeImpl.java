/*
 * Binds one libraryArchiveType element in the DeploymentLibrary namespace to typed getters and
 * setters. Scalar fields such as application, category, name, sequence and version are unqualified
 * attributes, converted to and from their lexical text with JaxbDatatypeConverter. displayName,
 * description, dependentArchives and depends are single child elements, and document and
 * onUploadRun are repeated ones. Child slots 0 to 5 are shared by the accessors, populateNodeArray
 * and the _LibraryArchiveType schema array, so all three must stay in step. populateNodeArray
 * sorts an existing element's children into those slots, and createJaxbNode turns list entries
 * into DocumentTypeImpl or OnUploadRunTypeImpl objects.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/* ------------------------------------------------------------------
 JAXB node impl class for LibraryArchiveType
------------------------------------------------------------------- */

public class LibraryArchiveTypeImpl 
  extends JaxbNode 
  implements LibraryArchiveType
{
  /**
   * Default constructor. Intended to be used by JAXB runtime.
   */
  public LibraryArchiveTypeImpl()
  {
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public LibraryArchiveTypeImpl(
      XMLDocument ownerDoc)
  {
    // New elements get the local name libraryArchiveType in the DeploymentLibrary namespace, the
    // same namespace every child element accessor below uses.
    super("libraryArchiveType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  /**
   * Constructor with specific owner document. It is intended
   * that applications call the object factory to create a 
   * JaxbNode instead.
   */
  public LibraryArchiveTypeImpl(
      String name,
      String namespace,
      XMLDocument ownerDoc)
  {
    // The caller picks the element name and namespace, but the child accessors still look for
    // children in the DeploymentLibrary namespace whatever namespace is given here.
    super(name, namespace, ownerDoc);
  }

  /**
   * Constructor with specific element node. This constructor
   * will be called by the JAXB runtime during unmarshalling.
   */
  public LibraryArchiveTypeImpl(
      XMLElement node)
  {
    super(node);
  }

  /**
   * Stored as the unqualified attribute application: the empty namespace argument keeps attributes
   * out of the namespace that child elements use.
   */
  @Override
  public void setApplication(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "application",
                     "",
                     lexval);
  }

  /**
   * Reads the raw attribute text and runs it through parseString, the inverse of the printString
   * call in setApplication.
   */
  @Override
  public String getApplication()
  {
    String lexval = 
        super.getJaxbAttr(
                     "application",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  @Override
  public void setCategory(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "category",
                     "",
                     lexval);
  }

  @Override
  public String getCategory()
  {
    String lexval = 
        super.getJaxbAttr(
                     "category",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * The int is written in lexical form, so 12 becomes the attribute text "12", and getSequence
   * turns that text back into an int with parseInt.
   */
  @Override
  public void setSequence(
      int value)
  {
    String lexval =
        JaxbDatatypeConverter.printInt(value);
    super.setJaxbAttr(
                     "sequence",
                     "",
                     lexval);
  }

  @Override
  public int getSequence()
  {
    String lexval = 
        super.getJaxbAttr(
                     "sequence",
                     "");
    return JaxbDatatypeConverter.parseInt(lexval);
  }

  @Override
  public void setOracleAuthored(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "oracleAuthored",
                     "",
                     lexval);
  }

  /**
   * Unlike the other string getters, a null result from parseString is replaced by the string
   * "false", so callers get "false" rather than null for this field.
   */
  @Override
  public String getOracleAuthored()
  {
    String lexval = 
        super.getJaxbAttr(
                     "oracleAuthored",
                     "");
 
    String value =  JaxbDatatypeConverter.parseString(lexval);
    if (value == null) {
      return "false";
    }
    return value;
  }

  @Override
  public void setName(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "name",
                     "",
                     lexval);
  }

  @Override
  public String getName()
  {
    String lexval = 
        super.getJaxbAttr(
                     "name",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * migrated is kept as a plain string, not a boolean, and gets no default, unlike oracleAuthored.
   */
  @Override
  public void setMigrated(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "migrated",
                     "",
                     lexval);
  }

  @Override
  public String getMigrated()
  {
    String lexval = 
        super.getJaxbAttr(
                     "migrated",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * version takes the same int-to-text path as sequence, so 3 is stored as "3".
   */
  @Override
  public void setVersion(
      int value)
  {
    String lexval =
        JaxbDatatypeConverter.printInt(value);
    super.setJaxbAttr(
                     "version",
                     "",
                     lexval);
  }

  @Override
  public int getVersion()
  {
    String lexval = 
        super.getJaxbAttr(
                     "version",
                     "");
    return JaxbDatatypeConverter.parseInt(lexval);
  }

  @Override
  public void setNamespace(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbAttr(
                     "namespace",
                     "",
                     lexval);
  }

  @Override
  public String getNamespace()
  {
    String lexval = 
        super.getJaxbAttr(
                     "namespace",
                     "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * Slot 0 matches displayName's position in _LibraryArchiveType and the slot populateNodeArray
   * fills. The value is cast to JaxbNode, so it must be a JaxbNode subclass such as
   * LocalizedStringTypeImpl, or the cast throws ClassCastException.
   */
  @Override
  public void setDisplayName(
      LocalizedStringType value)
  {
    super.setElement(
                     "displayName",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) value,
                     0);
  }

  /**
   * Every call builds a new LocalizedStringTypeImpl on this node's owner document and passes it to
   * getElement together with slot 0, then casts the result to LocalizedStringType.
   */
  @Override
  public LocalizedStringType getDisplayName()
  {
    LocalizedStringTypeImpl obj = 
        new LocalizedStringTypeImpl(getOwnerDocument());
    return (LocalizedStringType)
        super.getElement(
                     "displayName",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     obj,
                     0);
  }

  /**
   * Same pattern as displayName, but with slot 1, which is description's place in the schema
   * order.
   */
  @Override
  public void setDescription(
      LocalizedStringType value)
  {
    super.setElement(
                     "description",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) value,
                     1);
  }

  @Override
  public LocalizedStringType getDescription()
  {
    LocalizedStringTypeImpl obj = 
        new LocalizedStringTypeImpl(getOwnerDocument());
    return (LocalizedStringType)
        super.getElement(
                     "description",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     obj,
                     1);
  }

  @Override
  public void setDependentArchives(
      DependentArchivesType value)
  {
    super.setElement(
                     "dependentArchives",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     (JaxbNode) value,
                     2);
  }

  /**
   * Slot 2. Like the other single-child getters, this builds a fresh DependentArchivesTypeImpl on
   * the owner document on each call.
   */
  @Override
  public DependentArchivesType getDependentArchives()
  {
    DependentArchivesTypeImpl obj = 
        new DependentArchivesTypeImpl(getOwnerDocument());
    return (DependentArchivesType)
        super.getElement(
                     "dependentArchives",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     obj,
                     2);
  }

  /**
   * Repeated document children sit in slot 3, whose schema entry is the _Document array rather
   * than a name string. this is passed as the node argument, and this class's createJaxbNode maps
   * document elements to DocumentTypeImpl.
   */
  @Override
  public List getDocument()
  {
    return super.getList(
                     "document",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     this,
                     3);
  }

  /**
   * Unlike the other string fields, depends is a child element with text content in slot 4, not an
   * attribute, so it goes through setJaxbElement.
   */
  @Override
  public void setDepends(
      String value)
  {
    String lexval =
        JaxbDatatypeConverter.printString(value);
    super.setJaxbElement(
                     "depends",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     lexval,
                     4);
  }

  @Override
  public String getDepends()
  {
    String lexval =
        super.getJaxbElement(
                         "depends",
                         "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         4);
    return JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * Slot 5 holds the list of onUploadRun children. createJaxbNode maps those elements to
   * OnUploadRunTypeImpl objects.
   */
  @Override
  public List getOnUploadRun()
  {
    return super.getList(
                     "onUploadRun",
                     "http://www.oracle.com/Provisioning/DeploymentLibrary",
                     this,
                     5);
  }

  /**
   * Maps the two repeated child kinds to typed wrappers by local name and namespace. Any other
   * node falls through to JaxbNode's default handling.
   */
  @Override
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace is compared as the empty string, so an unqualified document or
    // onUploadRun element does not match and goes to the superclass.
    if (namespace == null)
    {
      namespace = "";
    }
    if (name.equals("document") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
    {
      // The node is cast to XMLElement, so a matching node must be an element.
      DocumentTypeImpl obj =
         new DocumentTypeImpl((XMLElement) node);
      return obj;
    }
    if (name.equals("onUploadRun") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
    {
      OnUploadRunTypeImpl obj =
         new OnUploadRunTypeImpl((XMLElement) node);
      return obj;
    }
    return super.createJaxbNode(node);
  }

  /**
   * Walks the direct children once in document order. Single children are stored by slot index,
   * repeated ones are added to their lists, and then the superclass does its own pass.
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
      // In DOM, nodes that are not elements, such as text or comments, have no local name, so they
      // are skipped before any name test.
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

      // The name tests are separate ifs, but since the names differ, at most one matches each
      // child.
      if (name != null && name.equals("displayName") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeArrayValue(0, n);
      }
      if (name != null && name.equals("description") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeArrayValue(1, n);
      }
      if (name != null && name.equals("dependentArchives") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeArrayValue(2, n);
      }
      if (name != null && name.equals("document") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        // document and onUploadRun go through setNodeVectorValue with their list slots, 3 and 5,
        // matching the slots that getDocument and getOnUploadRun read.
        super.setNodeVectorValue("document", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, n);
      }
      if (name != null && name.equals("depends") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeArrayValue(4, n);
      }
      if (name != null && name.equals("onUploadRun") && 
                       namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) 
      {
        super.setNodeVectorValue("onUploadRun", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 5, n);
      }
      n = (XMLNode) n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * These empty arrays serve as list markers in the schema array, standing where a repeated child
   * sits instead of a name string.
   */
  protected final static Object [] _Document = new Object[0];
  protected final static Object [] _OnUploadRun = new Object[0];
  /**
   * The entry order is the slot order used throughout: displayName 0, description 1,
   * dependentArchives 2, document list 3, depends 4, onUploadRun list 5. Reordering it means
   * changing every slot literal above.
   */
  protected final static Object [] _LibraryArchiveType =
  {"displayName",
  "description",
  "dependentArchives",
  	_Document,
  "depends",
  _OnUploadRun};

  /**
   * Returns the shared static layout, so every instance reports the same child order.
   */
  protected Object[] getSchemaObject()
  {
    return _LibraryArchiveType;
  }
}
