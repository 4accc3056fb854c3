/*
 * Wraps an element with no attributes or child lists of its own. Its constructors forward to
 * JaxbNode, populateNodeArray walks the children without recording any, and getSchemaObject
 * returns an empty descriptor.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class EmptyImpl
	extends JaxbNode
	implements Empty
{
    public EmptyImpl()
    {
	super();
    }
    public EmptyImpl(XMLDocument ownerDoc)
    {
	// Default element name "empty" in the DeploymentLibrary namespace.
	super("empty", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public EmptyImpl(String name, 
		     String namespace, 
		     XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public EmptyImpl(XMLElement node)
    {
	super(node);
    }
    public void populateNodeArray(XMLNode node)
    {
	int i = 0;
	XMLNode n = (XMLNode)node.getFirstChild();
	while (n != null) {
	    String name = n.getLocalName();
	    String namespace = n.getNamespaceURI();
	    if (name == null) {
		n = (XMLNode)n.getNextSibling();
		i++;
		continue;
	    }
	    if (namespace == null)
		namespace = "";
	    n = (XMLNode)n.getNextSibling();
	    i++;
	}
	super.populateNodeArray(node);
    }
    protected static final Object[] _Empty = new Object[] {
    };
    protected Object[] getSchemaObject()
    {
	return _Empty;
    }
}
