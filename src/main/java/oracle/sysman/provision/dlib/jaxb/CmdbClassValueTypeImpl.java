/*
 * Wraps a class-value element whose only content is a repeated property child kept in list slot 0.
 * populateNodeArray appends each matching property child to that list, and createJaxbNode turns
 * each such element into a CmdbClassPropertyTypeImpl. getProperty returns the list through the
 * same slot and name.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbClassValueTypeImpl extends JaxbNode implements CmdbClassValueType {

  public CmdbClassValueTypeImpl() {
    super();
  }

  public CmdbClassValueTypeImpl(XMLDocument ownerDoc) {
    super("cmdbClassValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public CmdbClassValueTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public CmdbClassValueTypeImpl(XMLElement node) {
    super(node);
  }

  public List getProperty() {
    // Index 0 is where _Property sits in _CmdbClassValueType.
    return (List)super.getList("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

	public Object createJaxbNode(XMLNode node) {
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		// An empty string replaces a null namespace so the equals test can run on it.
		if(namespace == null)
			namespace = "";
		if(name.equals("property") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
		{
			CmdbClassPropertyTypeImpl obj = new CmdbClassPropertyTypeImpl((XMLElement)node);
			return obj;
		}
		return super.createJaxbNode(node);
	}

	public void populateNodeArray(XMLNode node)
	{
		XMLNode  n = (XMLNode)node.getFirstChild();
		int i = 0;
		while(n != null) {
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();
			// Nodes lacking a local name are skipped, so text between elements is ignored.
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			if(name != null && name.equals("property") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeVectorValue("property", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

  /**
   * An empty nested array placed at position 0 of _CmdbClassValueType for the property list.
   */
  protected final static Object[] _Property =
  {
  };

  protected final static Object[] _CmdbClassValueType =
  {
    _Property
  };

  protected Object[] getSchemaObject() {
    return _CmdbClassValueType;
  }
}
