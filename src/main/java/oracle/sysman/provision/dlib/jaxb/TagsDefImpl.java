/*
 * Maps a "tagsDef" element in the deployment-library namespace to Java, with a "urn" attribute
 * that has no namespace and a list of repeated "tag" children holding strings. When an element is
 * loaded, populateNodeArray walks its children and stores each matching tag child in list slot 0.
 * createJaxbNode turns such a child into a String from its text.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class TagsDefImpl extends JaxbNode implements TagsDef
{

    public TagsDefImpl()
    {
        super();
    }

    /**
     * Creates the element with the fixed name and namespace also used for its tag children.
     */
    public TagsDefImpl(XMLDocument ownerDoc)
    {
        super("tagsDef", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public TagsDefImpl(String name, String namespace, XMLDocument ownerdoc)
    {
        super(name, namespace, ownerdoc);
    }

    public TagsDefImpl(XMLElement xmlelement)
    {
        super(xmlelement);
    }

    public void setUrn(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        // The empty namespace argument makes "urn" an unqualified attribute.
        super.setJaxbAttr("urn", "", lexval);
    }

    public String getUrn()
    {
        String lexval = super.getJaxbAttr("urn", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public java.util.List getTag()
    {
        // Slot 0 must match the index used in populateNodeArray, or loaded tags would not appear
        // here.
        return super.getList("tag", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    public Object createJaxbNode(XMLNode xmlnode)
    {
        String name = xmlnode.getLocalName();
        String namespace = xmlnode.getNamespaceURI();
        // A missing namespace becomes "" so the equals test below cannot throw and an unqualified
        // "tag" is not matched.
        if(namespace == null)
            namespace = "";
        if(name.equals("tag") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
            {
                XMLNode node = xmlnode;
            Object obj = super.createSimpleType("java.lang.String", node.getText());
            return obj;
        }
        return super.createJaxbNode(xmlnode);
    }

    public void populateNodeArray(XMLNode xmlnode)
    {
        XMLNode child = (XMLNode) xmlnode.getFirstChild();
        int i = 0;
        while(child != null)
        {
            String name = child.getLocalName();
            String namespace = child.getNamespaceURI();
            // Children with no local name are skipped before any name comparison.
            if(name == null)
            {
                child = (XMLNode) child.getNextSibling();
                i++;
                continue;
            }
            if(namespace == null)
                namespace = "";
            if(name != null && name.equals("tag") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeVectorValue("tag", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
            child = (XMLNode) child.getNextSibling();
            i++;
        }

        super.populateNodeArray(xmlnode);
    }

    static final protected Object _Tag[] = new Object[0];
    /**
     * _TagsDef has one entry, at index 0, the same index used for the tag list.
     */
    static final protected Object _TagsDef[] = {
        _Tag
    };

    protected Object[] getSchemaObject()
    {
        return _TagsDef;
    }
}
