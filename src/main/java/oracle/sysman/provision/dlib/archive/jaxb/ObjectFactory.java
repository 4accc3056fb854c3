/*
 * Creates this package's node objects, each bound to the owner XMLDocument held by the factory,
 * which setOwnerDocument can replace. The String overloads also set the new node's value.
 * newInstance and unmarshal handle only the LibraryArchive root and return null for anything else.
 * Any exception they hit is rethrown as a JAXB exception carrying its toString text.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;

/* ------------------------------------------------------------------
 JAXB root object factory for this package
------------------------------------------------------------------- */

public class ObjectFactory
{
  /**
   * Builds a comment on the current owner document, then passes value to setValue. The String
   * forms of createDirSpecType and createLocalizedStringType take the same two steps.
   */
  public CommentType createCommentType(String value)
  {
    CommentType elem = new CommentTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public CommentType createCommentType()
  {
    CommentType elem = new CommentTypeImpl(ownerDocument);
    return elem;
  }

  public AnyCmdbValueType createAnyCmdbValueType()
  {
    AnyCmdbValueType elem = new AnyCmdbValueTypeImpl(ownerDocument);
    return elem;
  }

  public CmdbClassValueType createCmdbClassValueType()
  {
    CmdbClassValueType elem = new CmdbClassValueTypeImpl(ownerDocument);
    return elem;
  }

  public CmdbListValueType createCmdbListValueType()
  {
    CmdbListValueType elem = new CmdbListValueTypeImpl(ownerDocument);
    return elem;
  }

  public LibraryArchiveType createLibraryArchiveType()
  {
    LibraryArchiveType elem = new LibraryArchiveTypeImpl(ownerDocument);
    return elem;
  }

  public EnumCmdbListValueType createEnumCmdbListValueType()
  {
    EnumCmdbListValueType elem = new EnumCmdbListValueTypeImpl(ownerDocument);
    return elem;
  }

  /**
   * Root element object. newInstance and unmarshal construct this same LibraryArchiveImpl class.
   */
  public LibraryArchive createLibraryArchive()
  {
    LibraryArchive elem = new LibraryArchiveImpl(ownerDocument);
    return elem;
  }

  public DocumentType createDocumentType()
  {
    DocumentType elem = new DocumentTypeImpl(ownerDocument);
    return elem;
  }

  public DirSpecType createDirSpecType(String value)
  {
    DirSpecType elem = new DirSpecTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public DirSpecType createDirSpecType()
  {
    DirSpecType elem = new DirSpecTypeImpl(ownerDocument);
    return elem;
  }

  public Empty createEmpty()
  {
    Empty elem = new EmptyImpl(ownerDocument);
    return elem;
  }

  public CommentsType createCommentsType()
  {
    CommentsType elem = new CommentsTypeImpl(ownerDocument);
    return elem;
  }

  public TagsDef createTagsDef()
  {
    TagsDef elem = new TagsDefImpl(ownerDocument);
    return elem;
  }

  public LocalizedStringType createLocalizedStringType(String value)
  {
    LocalizedStringType elem = new LocalizedStringTypeImpl(ownerDocument);
    elem.setValue(value);
    return elem;
  }

  public LocalizedStringType createLocalizedStringType()
  {
    LocalizedStringType elem = new LocalizedStringTypeImpl(ownerDocument);
    return elem;
  }

  public DepArchiveType createDepArchiveType()
  {
    DepArchiveType elem = new DepArchiveTypeImpl(ownerDocument);
    return elem;
  }

  public DependentArchivesType createDependentArchivesType()
  {
    DependentArchivesType elem = new DependentArchivesTypeImpl(ownerDocument);
    return elem;
  }

  public OnUploadRunType createOnUploadRunType()
  {
    OnUploadRunType elem = new OnUploadRunTypeImpl(ownerDocument);
    return elem;
  }

  public CmdbClassPropertyType createCmdbClassPropertyType()
  {
    CmdbClassPropertyType elem = new CmdbClassPropertyTypeImpl(ownerDocument);
    return elem;
  }

  public CmdbInstanceType createCmdbInstanceType()
  {
    CmdbInstanceType elem = new CmdbInstanceTypeImpl(ownerDocument);
    return elem;
  }

  /**
   * Matches the class by its fully qualified name, so only the LibraryArchive interface qualifies.
   * Any other class, including LibraryArchiveImpl, yields null.
   */
  public Object newInstance(Class javaContentInterface)
      throws JAXBException
  {
    Object newInstance= null;
    String elemName = javaContentInterface.getName();
    try 
    {
      if ( !elemName.equals("oracle.sysman.provision.dlib.archive.jaxb.LibraryArchive")) { return null; }
      newInstance = new LibraryArchiveImpl(ownerDocument);
      return newInstance;
    } catch (Exception e) {
      throw new JAXBException(e.toString());
    }
  }

  /**
   * No properties are kept: getProperty always returns null, and setProperty discards its
   * arguments.
   */
  public Object getProperty(String name)
  {
    return null;
  }

  public void setProperty(
      String name,
      Object value)
  {
  }

  /**
   * Only the local name is checked, not the namespace, so any element named LibraryArchive is
   * accepted and cast to XMLElement.
   */
  public Object unmarshal(Node node)
      throws UnmarshalException
  {
    String elemName = node.getLocalName();
    try 
    {
      if ( !elemName.equals("LibraryArchive")) { return null; }
      LibraryArchive unode = new LibraryArchiveImpl(
                     (XMLElement) node);
      return unode;
    } catch (Exception e) {
      throw new UnmarshalException(e.toString());
    }
  }

  /**
   * Affects only create calls made afterwards, since each create method reads this field at call
   * time.
   */
  public void setOwnerDocument(XMLDocument doc)
  {
    ownerDocument = doc;
  }

  public XMLDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * Resolves archive.xsd from the classpath root. Class.getResource returns null if the resource
   * is absent.
   */
  public Object getSchemaLocation() throws Exception
  {
    return getClass().getResource("/oracle/sysman/provision/dlib/xml/archive.xsd");
  }

  /**
   * Each factory starts with its own empty document, so two factories share an owner only through
   * setOwnerDocument.
   */
  private XMLDocument ownerDocument = new XMLDocument();
}
