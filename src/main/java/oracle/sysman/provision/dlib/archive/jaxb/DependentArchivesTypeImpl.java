/*
 * Maps the dependentArchivesType element to a JaxbNode holding one repeated child, "archive", in
 * the DeploymentLibrary namespace. populateNodeArray scans the wrapped element's direct children
 * and registers each matching archive element in list slot 0. getArchive returns that slot, and
 * createJaxbNode builds a DepArchiveTypeImpl for each such child, so list entries expose urn and
 * src. Children of any other name or namespace go to the base class.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DependentArchivesTypeImpl
	extends JaxbNode
	implements DependentArchivesType
{
    public DependentArchivesTypeImpl()
    {
	super();
    }
    public DependentArchivesTypeImpl(XMLDocument ownerDoc)
    {
	super("dependentArchivesType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public DependentArchivesTypeImpl(String name, 
				     String namespace, 
				     XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public DependentArchivesTypeImpl(XMLElement node)
    {
	super(node);
    }
    public List getArchive()
    {
	// Uses slot 0, the same index populateNodeArray fills with archive children.
	return super.getList("archive", 
			     "http://www.oracle.com/Provisioning/DeploymentLibrary", 
			     this, 0);
    }
    public Object createJaxbNode(XMLNode node)
    {
	String name = node.getLocalName();
	String namespace = node.getNamespaceURI();
	if (namespace == null)
	    namespace = "";
	// Both name and namespace must match; an "archive" element without a namespace is compared as
	// "" and handed to the base factory.
	if (name.equals("archive")
	    && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")
	    ) {
	    DepArchiveTypeImpl obj = new DepArchiveTypeImpl((XMLElement)node);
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
	    // Nodes without a local name, such as text, are skipped before the name test.
	    if (name == null) {
		n = (XMLNode)n.getNextSibling();
		i++;
		continue;
	    }
	    if (namespace == null)
		namespace = "";
	    if (name != null
		&& name.equals("archive")
		&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
		super.setNodeVectorValue("archive", 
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
     * _Archive is at position 0 of _DependentArchivesType, matching list slot 0.
     */
    protected static final Object[] _Archive = new Object[] {
    };
    protected static final Object[] _DependentArchivesType = new Object[] {
        _Archive,
    };
    protected Object[] getSchemaObject()
    {
	return _DependentArchivesType;
    }
}
