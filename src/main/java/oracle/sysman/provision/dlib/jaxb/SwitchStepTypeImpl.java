/*
 * Binds a switch step element: an expression attribute, a repeated case child and a single default
 * child, on top of the base step members. Parsing flows through populateNodeArray, which routes
 * each case child into list slot 3 and the default child into slot 4. createJaxbNode turns case
 * elements into CaseTypeImpl wrappers. Slot numbers 3 and 4 used by the accessors match the
 * positions of _Case and "default" in the schema array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SwitchStepTypeImpl extends BaseStepTypeImpl implements SwitchStepType
{

    public SwitchStepTypeImpl()
    {
        super();
    }

    public SwitchStepTypeImpl(XMLDocument ownerDoc)
    {
        super("SwitchStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public SwitchStepTypeImpl(String name, String namespace, XMLDocument ownerdoc)
    {
        super(name, namespace, ownerdoc);
    }

    public SwitchStepTypeImpl(XMLElement xmlelement)
    {
        super(xmlelement);
    }

    public void setExpression(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("expression", "", lexval);
    }

    public String getExpression()
    {
        String lexval = super.getJaxbAttr("expression", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    /**
     * Returns the list kept in slot 3, the position of _Case in _SwitchStepType, so case children
     * placed while parsing show up here.
     */
    public java.util.List getCase()
    {
        return super.getList("case", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
    }

    public void setDefault(DefaultCaseType value)
    {
        super.setElement("default", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value, 4);
    }

    /**
     * Builds a new DefaultCaseTypeImpl in this node's owner document on each call and passes it
     * with slot 4 to getElement; the result is cast back to the interface.
     */
    public DefaultCaseType getDefault()
    {
        DefaultCaseTypeImpl obj = new DefaultCaseTypeImpl(getOwnerDocument());
        return (DefaultCaseType) super.getElement("default", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
    }

    public Object createJaxbNode(XMLNode xmlnode)
    {
        String name = xmlnode.getLocalName();
        String namespace = xmlnode.getNamespaceURI();
        // Unqualified elements get an empty namespace, so the comparison below never calls equals
        // on null and cannot match the library namespace.
        if(namespace == null)
            namespace = "";
        if(name.equals("case") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
            {
                CaseTypeImpl obj = new CaseTypeImpl((XMLElement)xmlnode);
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
            // Skips children whose local name is null, which under DOM includes text and comment
            // nodes such as whitespace between elements.
            if(name == null)
            {
                child = (XMLNode) child.getNextSibling();
                i++;
                continue;
            }
            if(namespace == null)
                namespace = "";
            // A case child is appended to the list in slot 3, while a default child is placed in
            // the single slot 4, the same slots getCase and getDefault read.
            if(name != null && name.equals("case") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeVectorValue("case", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, child);
            if(name != null && name.equals("default") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(4, child);
            child = (XMLNode) child.getNextSibling();
            i++;
        }

        super.populateNodeArray(xmlnode);
    }

    /**
     * Case is held as a nested array in the schema, while the single default element is a plain
     * name; getCase reads a list and getDefault a single element at those positions.
     */
    static final protected Object _Case[] = new Object[0];
    static final protected Object _SwitchStepType[] = {
        "displayName", "description", "publishEvent", _Case, "default"
    };

    protected Object[] getSchemaObject()
    {
        return _SwitchStepType;
    }
}
