/*
 * Binds the commentsType element of the DeploymentLibrary namespace to a JaxbNode with an
 * unqualified "urn" string attribute and a repeated "comment" child list. When a DOM element is
 * wrapped, populateNodeArray walks its direct children and registers each "comment" element of
 * that namespace in list slot 0. getComment then returns that slot, and createJaxbNode turns each
 * such child into a CommentTypeImpl. getSchemaObject gives the base class a descriptor array whose
 * position 0 is _Comment.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CommentsTypeImpl
	extends JaxbNode
	implements CommentsType
{
    public CommentsTypeImpl()
    {
	super();
    }
    /**
     * Creates a detached node with the default element name "commentsType" in the
     * DeploymentLibrary namespace, owned by the given document.
     */
    public CommentsTypeImpl(XMLDocument ownerDoc)
    {
	super("commentsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public CommentsTypeImpl(String name, 
			    String namespace, 
			    XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public CommentsTypeImpl(XMLElement node)
    {
	super(node);
    }
    public void setUrn(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	// The value passes through the string converter and is stored under an empty namespace, so urn
	// is an unqualified attribute; getUrn reads it back the same way.
	super.setJaxbAttr("urn", "", lexval);
    }
    public String getUrn()
    {
	String lexval = super.getJaxbAttr("urn", "");
	return JaxbDatatypeConverter.parseString(lexval);
    }
    /**
     * Reads the same slot 0 that populateNodeArray fills, so the list reflects the comment
     * children registered there.
     */
    public List getComment()
    {
	return super.getList("comment", 
			     "http://www.oracle.com/Provisioning/DeploymentLibrary", 
			     this, 0);
    }
    public Object createJaxbNode(XMLNode node)
    {
	String name = node.getLocalName();
	String namespace = node.getNamespaceURI();
	// A child with no namespace is compared as "" and so never matches the DeploymentLibrary URI;
	// it goes to the base factory instead of becoming a CommentTypeImpl.
	if (namespace == null)
	    namespace = "";
	if (name.equals("comment")
	    && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")
	    ) {
	    CommentTypeImpl obj = new CommentTypeImpl((XMLElement)node);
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
	    // Text and other nodes without a local name are skipped before any name or namespace test,
	    // which keeps name.equals from being reached with null.
	    if (name == null) {
		n = (XMLNode)n.getNextSibling();
		i++;
		continue;
	    }
	    if (namespace == null)
		namespace = "";
	    if (name != null
		&& name.equals("comment")
		&& namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
		super.setNodeVectorValue("comment", 
					 "http://www.oracle.com/Provisioning/DeploymentLibrary", 
					 this, 0, 
					 n);
	    }
	    n = (XMLNode)n.getNextSibling();
	    i++;
	}
	// Base processing runs after this class has registered its own comment children.
	super.populateNodeArray(node);
    }
    /**
     * _Comment sits at position 0 of _CommentsType, matching slot 0 used by getComment and
     * populateNodeArray.
     */
    protected static final Object[] _Comment = new Object[] {
    };
    protected static final Object[] _CommentsType = new Object[] {
        _Comment,
    };
    protected Object[] getSchemaObject()
    {
	return _CommentsType;
    }
}
