/*
 * Maps enumCmdbListValueType to a JaxbNode holding a repeated "element" child in the
 * DeploymentLibrary namespace. populateNodeArray scans the direct children and registers each
 * matching one in list slot 0. getElement returns that slot, and createJaxbNode wraps each such
 * child as an AnyCmdbValueTypeImpl. Children of any other name or namespace are left to the base
 * class.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EnumCmdbListValueTypeImpl
	extends JaxbNode
	implements EnumCmdbListValueType
{
    public EnumCmdbListValueTypeImpl()
    {
	super();
    }
    public EnumCmdbListValueTypeImpl(XMLDocument ownerDoc)
    {
	super("enumCmdbListValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public EnumCmdbListValueTypeImpl(String name, 
				     String namespace, 
				     XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public EnumCmdbListValueTypeImpl(XMLElement node)
    {
	super(node);
    }
    public List getElement()
    {
	// Slot 0 is the index populateNodeArray fills and the position of _Element in the descriptor.
	return super.getList("element", 
			     "http://www.oracle.com/Provisioning/DeploymentLibrary", 
			     this, 0);
    }
    public Object createJaxbNode(XMLNode node)
    {
	String name = node.getLocalName();
	String namespace = node.getNamespaceURI();
	if (namespace == null)
	    namespace = "";
	// Only an "element" child in the DeploymentLibrary namespace becomes an AnyCmdbValueTypeImpl;
	// one without a namespace is compared as "" and goes to the base factory.
	if (name.equals("element")
	    && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")
	    ) {
	    AnyCmdbValueTypeImpl obj = new AnyCmdbValueTypeImpl((XMLElement)node);
	    return obj;
	}
	return super.createJaxbNode(node);
    }
    public void populateNodeArray(XMLNode node)
    {
	int i = 0;
	XMLNode n = (XMLNode)node.getFirstChild();
	while (n != null) {
	    String name = n.getLocalName();
	    String namespace = n.getNamespaceURI();
	    // Nodes without a local name are skipped before the name test.
	    if (name == null) {
		n = (XMLNode)n.getNextSibling();
		i++;
		continue;
	    }
	    if (namespace == null)
		namespace = "";
	    if (name != null
		&& name.equals("element")
		&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
		super.setNodeVectorValue("element", 
					 "http://www.oracle.com/Provisioning/DeploymentLibrary", 
					 this, 0, 
					 n);
	    }
	    n = (XMLNode)n.getNextSibling();
	    i++;
	}
	super.populateNodeArray(node);
    }
    /**
     * _Element at position 0 of _EnumCmdbListValueType matches list slot 0.
     */
    protected static final Object[] _Element = new Object[] {
    };
    protected static final Object[] _EnumCmdbListValueType = new Object[] {
        _Element,
    };
    protected Object[] getSchemaObject()
    {
	return _EnumCmdbListValueType;
    }
}
