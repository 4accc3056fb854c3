/*
 * Binds the applicationsType element of the deployment-library schema to a Java object whose only
 * content is a repeating list of application children. When existing XML is loaded,
 * populateNodeArray places each direct application child in list slot 0, and createJaxbNode turns
 * each one into an ApplicationTypeImpl. getApplication reads that same slot back as a List. Slot 0
 * has to stay in step across getList, setNodeVectorValue and the single entry of
 * _ApplicationsType.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ApplicationsTypeImpl
  extends JaxbNode
  implements ApplicationsType
{

  public ApplicationsTypeImpl()
  {
  }

  public ApplicationsTypeImpl(XMLDocument xmldocument)
  {
    // Names the node after the schema type, in the same namespace that createJaxbNode and
    // populateNodeArray match children against.
    super("applicationsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", xmldocument);
  }

  public ApplicationsTypeImpl(String uri, String namespace, XMLDocument xmldocument)
  {
    super(uri, namespace, xmldocument);
  }

  public ApplicationsTypeImpl(XMLElement xmlelement)
  {
    super(xmlelement);
  }

  public List getApplication()
  {
    return (List)super.getList("application","http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // Elements without a namespace report null; turning that into "" lets the equals checks below
    // run without a null check.
    if(namespace == null)
        namespace = "";
    
    {Object obj;
    if(name.equals("application") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
    {
        // Only an application element in the library namespace gets the typed wrapper; one in any
        // other namespace, or in none, falls through to the base class.
        obj = (ApplicationType)new ApplicationTypeImpl((XMLElement)node);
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
      
      //
      // must check for a text node first
      //
      if (name == null) {
        i++;
        continue;
      } // end of if (name == null)
      
      if (namespace == null)
        namespace = "";


      // Each matching child is added to vector slot 0 in document order; other elements are not
      // recorded here.
      if (name != null && name.equals("application") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
      {
        super.setNodeVectorValue("application", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, (XMLNode) (obj));
      }
    }

    // Base processing runs only after this class has registered its own children.
    super.populateNodeArray(xmlnode);
  }

  protected Object[] getSchemaObject()
  {
    return _ApplicationsType;
  }

  protected static final Object _Application[] = new Object[0];
  protected static final Object _ApplicationsType[] = {
    _Application
  };

}
