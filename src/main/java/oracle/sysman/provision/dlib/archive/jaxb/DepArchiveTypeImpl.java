/*
 * Wraps the depArchiveType element as a JaxbNode whose content is two unqualified string
 * attributes, urn and src, each converted by JaxbDatatypeConverter and stored through the base
 * attribute calls. It declares no child lists, so getSchemaObject returns an empty descriptor and
 * populateNodeArray records nothing before delegating to the base class. DependentArchivesTypeImpl
 * creates one of these for each matching "archive" child.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DepArchiveTypeImpl
	extends JaxbNode
	implements DepArchiveType
{
    public DepArchiveTypeImpl()
    {
	super();
    }
    public DepArchiveTypeImpl(XMLDocument ownerDoc)
    {
	// Default element name "depArchiveType" in the DeploymentLibrary namespace.
	super("depArchiveType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public DepArchiveTypeImpl(String name, 
			      String namespace, 
			      XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public DepArchiveTypeImpl(XMLElement node)
    {
	super(node);
    }
    public void setUrn(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("urn", "", lexval);
    }
    public String getUrn()
    {
	String lexval = super.getJaxbAttr("urn", "");
	return JaxbDatatypeConverter.parseString(lexval);
    }
    public void setSrc(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("src", "", lexval);
    }
    public String getSrc()
    {
	// Looks src up under the empty namespace, matching how setSrc stores it.
	String lexval = super.getJaxbAttr("src", "");
	return JaxbDatatypeConverter.parseString(lexval);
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
	// No children are recorded in this walk; all child handling is left to the base class.
	super.populateNodeArray(node);
    }
    protected static final Object[] _DepArchiveType = new Object[] {
    };
    protected Object[] getSchemaObject()
    {
	return _DepArchiveType;
    }
}
