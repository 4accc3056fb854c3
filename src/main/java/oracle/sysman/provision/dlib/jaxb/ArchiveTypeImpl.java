/*
 * Binds the archiveType element, whose content is an ordered mix of file and directory children
 * held in one shared list. As it walks the element, populateNodeArray puts both kinds of child
 * into list slot 0, createJaxbNode decides which wrapper each child becomes, and
 * getFileOrDirectory exposes slot 0 as a List. A file is wrapped in the nested FileImpl, which
 * carries the element's text as its value. A directory is wrapped in DirectoryImpl, which takes
 * all of its behaviour from DirSpecTypeImpl.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ArchiveTypeImpl
  extends JaxbNode
  implements ArchiveType
{

  public ArchiveTypeImpl()
  {
  }

  public ArchiveTypeImpl(XMLDocument xmldocument)
  {
    super("archiveType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public ArchiveTypeImpl(String uri, String namespace, XMLDocument xmldocument)
  {
    super(uri, namespace, xmldocument);
  }

  public ArchiveTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public List getFileOrDirectory()
  {
    // The list is keyed by slot 0 with an empty element name and namespace, because it holds two
    // different element names rather than one.
    return (List)super.getList("","",this,0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if(namespace == null)
        namespace = "";
    
    {Object obj;
    Object obj2;
    // Both name and namespace have to match, so a file element outside the library namespace is
    // handed to the base class.
    if(name.equals("file") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        // The file element's text is copied into the new wrapper with setJaxbValue as soon as it
        // is created.
        obj2 = (ArchiveType.File)new FileImpl((XMLElement)node);
        ((JaxbNode) (obj2)).setJaxbValue(node.getText());
        obj = obj2;
        return obj;
    }
    if(name.equals("directory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        obj2 = (ArchiveType.Directory)new DirectoryImpl((XMLElement)node);
        obj = obj2;
        return obj;
    }
    // A FileOrDirectory element with no namespace becomes a generic simple value built from its
    // text as java.lang.Object, which is the Object case the list also allows.
    if(name.equals("FileOrDirectory") && namespace.equals(""))
    {
        obj = super.createSimpleType("java.lang.Object",node.getText());
        return obj;
    }
    }
    return super.createJaxbNode(node);
  }

  public void populateNodeArray(XMLNode xmlnode)
  {
    int i = 0;
    for(Object obj = (XMLNode)xmlnode.getFirstChild(); obj != null; obj = (XMLNode)((XMLNode) (obj)).getNextSibling())
    {
      String name = ((XMLNode) (obj)).getLocalName();
      String namespace = ((XMLNode) (obj)).getNamespaceURI();

      if (name == null) {
        i++;
        continue;
      } // end of if (name == null)
      if (namespace == null)
        namespace = "";
      if (name != null)
      {
        // Both checks run for every child, but the two names exclude each other, so each element
        // is added to slot 0 at most once and files and directories keep their document order.
        if (name.equals("file") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          super.setNodeVectorValue("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, (XMLNode) (obj));
        }
        if (name.equals("directory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
          super.setNodeVectorValue("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, (XMLNode) (obj));
        }
      }
    }

    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _ArchiveType;
  }

  
  public static class FileImpl
    extends JaxbNode
    implements ArchiveType.File
  {

    public FileImpl()
    {
    }

    public FileImpl(XMLDocument xmldocument)
    {
      super("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
    }

    public FileImpl(String uri, String namespace, XMLDocument doc)
    {
      super(uri, namespace, doc);
    }

    public FileImpl(XMLElement node)
    {
      super(node);
    }

    public void setValue(String value)
    {
      // Stores the string as the file element's text value, and getValue reads it back through
      // getJaxbStringValue.
      super.setJaxbStringValue(value);
    }

    public String getValue()
    {
      return (String)super.getJaxbStringValue();
    }

    protected Object[] getSchemaObject()
    {
      return _File;
    }

    /**
     * A file has no child slots, so its schema array is empty.
     */
    protected static final Object _File[] = new Object[0];

  }

  
  /**
   * Declares no members of its own, so a directory element reuses DirSpecTypeImpl under the
   * element name directory.
   */
  public static class DirectoryImpl
    extends DirSpecTypeImpl
    implements ArchiveType.Directory
  {

    public DirectoryImpl()
    {
    }

    public DirectoryImpl(XMLDocument xmldocument)
    {
      super("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
    }

    public DirectoryImpl(String uri, String namespace, XMLDocument doc)
    {
      super(uri, namespace, doc);
    }

    public DirectoryImpl(XMLElement node)
    {
      super(node);
    }
  }


  protected static final Object _FileOrDirectory[] = new Object[0];
  /**
   * Holds one entry, matching the single slot 0 shared by files and directories.
   */
  protected static final Object _ArchiveType[] = {
    _FileOrDirectory
  };

}
