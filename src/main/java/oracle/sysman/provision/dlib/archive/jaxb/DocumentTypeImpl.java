/*
 * Wraps the documentType element as a JaxbNode with two unqualified string attributes, useXinclude
 * and src, each converted through JaxbDatatypeConverter. It declares no child lists:
 * populateNodeArray records nothing before delegating, and getSchemaObject returns an empty
 * descriptor.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DocumentTypeImpl
	extends JaxbNode
	implements DocumentType
{
    public DocumentTypeImpl()
    {
	super();
    }
    public DocumentTypeImpl(XMLDocument ownerDoc)
    {
	super("documentType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public DocumentTypeImpl(String name, 
			    String namespace, 
			    XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public DocumentTypeImpl(XMLElement node)
    {
	super(node);
    }
    public void setUseXinclude(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	// useXinclude is kept as a plain string; no boolean conversion is done here.
	super.setJaxbAttr("useXinclude", "", lexval);
    }
    public String getUseXinclude()
    {
	String lexval = super.getJaxbAttr("useXinclude", "");
	// Returns the parsed value with no default, unlike getRecursive in DirSpecTypeImpl.
	return JaxbDatatypeConverter.parseString(lexval);
    }
    public void setSrc(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("src", "", lexval);
    }
    public String getSrc()
    {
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
	// Children are handled only by the base class.
	super.populateNodeArray(node);
    }
    protected static final Object[] _DocumentType = new Object[] {
    };
    protected Object[] getSchemaObject()
    {
	return _DocumentType;
    }
}
