/*
 * Wraps an instance element that carries cmdbTypeName as an unqualified string attribute and
 * repeated keyProperty children in list slot 0. The attribute goes through printString and
 * parseString. populateNodeArray appends keyProperty children to the list, and createJaxbNode
 * wraps them as CmdbClassPropertyTypeImpl, the same class CmdbClassValueTypeImpl uses for its
 * property children.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CmdbInstanceTypeImpl extends JaxbNode implements CmdbInstanceType {

  public CmdbInstanceTypeImpl() {
    super();
  }

  public CmdbInstanceTypeImpl(XMLDocument ownerDoc) {
    super("cmdbInstanceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
  }

  public CmdbInstanceTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
    super(name, namespace, ownerDoc);
  }

  public CmdbInstanceTypeImpl(XMLElement node) {
    super(node);
  }

  public void setCmdbTypeName(String cmdb_type_name)
  {
    String lexval = JaxbDatatypeConverter.printString(cmdb_type_name);
    // The empty namespace makes the attribute unqualified, matching the read in getCmdbTypeName.
    super.setJaxbAttr("cmdbTypeName", "", lexval);
  }

  public String getCmdbTypeName()
  {
    String lexval = super.getJaxbAttr("cmdbTypeName", "");
    Object retobj = JaxbDatatypeConverter.parseString(lexval);
    // Null from the parser is returned unchanged instead of cast.
    if(retobj == null)
      return null;
    String retval = (String)retobj;
    return retval;
  }

  public List getKeyProperty() {
    // Slot 0 lines up with _KeyProperty, the first and only entry of _CmdbInstanceType; the
    // attribute takes no slot.
    return (List)super.getList("keyProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
  }

	public Object createJaxbNode(XMLNode node) {
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if(namespace == null)
			namespace = "";
		// Only keyProperty in the shared namespace is handled here; any other node goes to
		// JaxbNode.
		if(name.equals("keyProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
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
			// Text and other nodes without a local name are skipped.
			if(name == null) {
				n = (XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			if(namespace == null)
				namespace = "";
			if(name != null && name.equals("keyProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
				super.setNodeVectorValue("keyProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

  protected final static Object[] _KeyProperty =
  {
  };

  protected final static Object[] _CmdbInstanceType =
  {
    _KeyProperty
  };

  protected Object[] getSchemaObject() {
    return _CmdbInstanceType;
  }
}
