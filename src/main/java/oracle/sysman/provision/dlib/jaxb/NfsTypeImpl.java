/*
 * Maps an nfs-type XML element to Java objects. createJaxbNode turns file and directory children
 * in the deployment library namespace into FileImpl and DirectoryImpl wrappers. populateNodeArray
 * records each such child into slot 0, and getFileOrDirectory reads that same slot back. FileImpl
 * keeps its content as one string value, while DirectoryImpl adds nothing to the directory spec
 * type it extends. getSchemaObject returns a one-entry array whose entry is the empty
 * _FileOrDirectory array.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class NfsTypeImpl
  extends JaxbNode
  implements NfsType
{
  /**
   * Directory child with no members of its own; all content handling comes from DirSpecTypeImpl.
   * The document-only constructor fixes the element name to directory in the deployment library
   * namespace.
   */
  public static class DirectoryImpl
    extends DirSpecTypeImpl
    implements NfsType.Directory
  {
    public DirectoryImpl()
    {
    }
    
    public DirectoryImpl(XMLDocument ownerDoc)
    {
      super("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    
    public DirectoryImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }
    
    public DirectoryImpl(XMLElement node)
    {
      super(node);
    }
  }
  
  /**
   * File child whose whole content is a string. setValue and getValue go through the JaxbNode
   * string value, and createJaxbNode seeds that value with the element's text.
   */
  public static class FileImpl
    extends JaxbNode
    implements NfsType.File
  {
    public FileImpl()
    {
    }
    
    public FileImpl(XMLDocument ownerDoc)
    {
      super("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    
    public FileImpl(String name, String namespace, XMLDocument ownerDoc)
    {
      super(name, namespace, ownerDoc);
    }
    
    public FileImpl(XMLElement node)
    {
      super(node);
    }
    
    public void setValue(String value)
    {
      super.setJaxbStringValue(value);
    }
    
    public String getValue()
    {
      return super.getJaxbStringValue();
    }
    
    /**
     * Returned by getSchemaObject; being empty, it lists no child entries for a file.
     */
    protected static final Object[] _File = new Object[0];
    
    protected Object[] getSchemaObject()
    {
      return _File;
    }
  }
  
  public NfsTypeImpl()
  {
  }
  
  public NfsTypeImpl(XMLDocument ownerDoc)
  {
    super("nfsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }
  
  public NfsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }
  
  public NfsTypeImpl(XMLElement node)
  {
    super(node);
  }
  
  /**
   * Passes an empty name and namespace with slot 0. That is the slot populateNodeArray fills for
   * both file and directory children, so one list covers both kinds.
   */
  public List getFileOrDirectory()
  {
    return super.getList("", "", this, 0);
  }
  
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child with no namespace gets "" so the equals checks below compare strings rather than
    // null.
    if (namespace == null) {
      namespace = "";
    }
    if ((name.equals("file")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")))
    {
      // The wrapper is built around the same XML element and given its text, so a parsed file
      // starts with that text as its value.
      NfsType.File file = new NfsTypeImpl.FileImpl((XMLElement)node);
      ((JaxbNode)file).setJaxbValue(node.getText());
      return file;
    }
    if ((name.equals("directory")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
      return new NfsTypeImpl.DirectoryImpl((XMLElement)node);
    }
    // An unqualified FileOrDirectory element becomes a simple java.lang.Object value built from
    // its text.
    if ((name.equals("FileOrDirectory")) && (namespace.equals(""))) {
      return super.createSimpleType("java.lang.Object", node.getText());
    }
    // Any other element is left to the default handling in JaxbNode.
    return super.createJaxbNode(node);
  }
  
  public void populateNodeArray(XMLNode node)
  {
    XMLNode child = (XMLNode)node.getFirstChild();
    int i = 0;
    while (child != null)
    {
      String name = child.getLocalName();
      String namespace = child.getNamespaceURI();
      // Under DOM rules, text, comment and similar nodes report a null local name, so they are
      // stepped over before any name comparison.
      if (name == null)
      {
        child = (XMLNode)child.getNextSibling();
        i++;
      }
      else
      {
        if (namespace == null) {
          namespace = "";
        }
        // File and directory children both go into slot 0; a child matching neither test is not
        // recorded by this loop.
        if ((name.equals("file")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeVectorValue("file", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
        }
        if ((name.equals("directory")) && (namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))) {
          super.setNodeVectorValue("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
        }
        child = (XMLNode)child.getNextSibling();
        i++;
      }
    }
    // The superclass pass runs only after this class has filled its own slot.
    super.populateNodeArray(node);
  }
  
  protected static final Object[] _FileOrDirectory = new Object[0];
  /**
   * Its single entry sits at index 0, matching the slot used by getFileOrDirectory and
   * populateNodeArray.
   */
  protected static final Object[] _NfsType = { _FileOrDirectory };
  
  protected Object[] getSchemaObject()
  {
    return _NfsType;
  }
}
