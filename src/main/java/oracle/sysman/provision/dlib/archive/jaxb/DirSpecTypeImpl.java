/*
 * Backs dirSpecType, whose element text is its value and whose includes, excludes and recursive
 * settings are unqualified string attributes converted through JaxbDatatypeConverter. The value
 * bypasses the converter and uses the base text accessors. getRecursive substitutes "false" when
 * parsing yields null, so callers get a string even when nothing was stored. No child elements are
 * recorded, and getSchemaObject returns an empty descriptor.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class DirSpecTypeImpl
	extends JaxbNode
	implements DirSpecType
{
    public DirSpecTypeImpl()
    {
	super();
    }
    public DirSpecTypeImpl(XMLDocument ownerDoc)
    {
	super("dirSpecType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    public DirSpecTypeImpl(String name, 
			   String namespace, 
			   XMLDocument ownerDoc)
    {
	super(name, namespace, ownerDoc);
    }
    public DirSpecTypeImpl(XMLElement node)
    {
	super(node);
    }
    public void setValue(String value)
    {
	// The text content is stored as given, without the converter the attribute setters use.
	super.setJaxbStringValue(value);
    }
    public String getValue()
    {
	return super.getJaxbStringValue();
    }
    public void setExcludes(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("excludes", "", lexval);
    }
    public String getExcludes()
    {
	String lexval = super.getJaxbAttr("excludes", "");
	return JaxbDatatypeConverter.parseString(lexval);
    }
    public void setRecursive(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("recursive", "", lexval);
    }
    public String getRecursive()
    {
	String lexval = super.getJaxbAttr("recursive", "");
	String value = JaxbDatatypeConverter.parseString(lexval);
	// When parsing yields null the caller gets "false"; a stored "true" is returned unchanged. No
	// other attribute here has a default.
	return value == null ? "false" : value;
    }
    public void setIncludes(String value)
    {
	String lexval = JaxbDatatypeConverter.printString(value);
	super.setJaxbAttr("includes", "", lexval);
    }
    public String getIncludes()
    {
	String lexval = super.getJaxbAttr("includes", "");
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
	// The child walk records nothing, so all children are left to the base class.
	super.populateNodeArray(node);
    }
    protected static final Object[] _DirSpecType = new Object[] {
    };
    protected Object[] getSchemaObject()
    {
	return _DirSpecType;
    }
}
