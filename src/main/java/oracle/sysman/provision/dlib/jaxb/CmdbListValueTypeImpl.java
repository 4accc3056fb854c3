/*
 * Wraps a list-value element whose repeated element children are held in list slot 0.
 * populateNodeArray appends each matching child to that list, createJaxbNode wraps each as an
 * AnyCmdbValueTypeImpl, and getElement returns the list. The entries therefore share the value
 * type that CmdbClassPropertyTypeImpl uses.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbListValueTypeImpl extends JaxbNode implements CmdbListValueType {

  public CmdbListValueTypeImpl() {
    super();
  }

  public CmdbListValueTypeImpl(XMLDocument ownerDoc) {
    super("cmdbListValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public CmdbListValueTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public CmdbListValueTypeImpl(XMLElement node) {
    super(node);
  }

  public List getElement()
  {
    // Index 0 matches _Element, the only entry in _CmdbListValueType.
    return (List)super.getList("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

	public Object createJaxbNode(XMLNode node) {
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if(namespace == null)
			namespace = "";
		// A match needs both the local name element and the shared namespace; a null namespace was
		// turned into an empty string above, so it cannot match.
		if(name.equals("element") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
		{
			AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl((XMLElement)node);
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
			// Nodes with no local name are skipped without being recorded.
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			if(name != null && name.equals("element") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeVectorValue("element", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

  /**
   * An empty nested array at position 0 of the schema list.
   */
  protected final static Object[] _Element =
  {
  };

  protected final static Object[] _CmdbListValueType =
  {
    _Element
  };

  protected Object[] getSchemaObject() {
    return _CmdbListValueType;
  }
}
