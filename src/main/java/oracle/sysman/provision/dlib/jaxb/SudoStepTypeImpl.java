/*
 * Binds a sudo step element, adding six string-valued attributes to the step binding it extends.
 * Each setter converts its value to lexical text and stores it as an unqualified attribute, and
 * each getter reads that text back and parses it. Child elements are populated only by the parent
 * step class, because this class places no children of its own.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SudoStepTypeImpl extends StepTypeImpl implements SudoStepType
{

    public SudoStepTypeImpl()
    {
        super();
    }

    /**
     * Names the element SudoStepType, capitalized unlike storedType, in the deployment library
     * namespace.
     */
    public SudoStepTypeImpl(XMLDocument ownerDoc)
    {
        super("SudoStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public SudoStepTypeImpl(String name, String namespace, XMLDocument ownerdoc)
    {
        super(name, namespace, ownerdoc);
    }

    public SudoStepTypeImpl(XMLElement xmlelement)
    {
        super(xmlelement);
    }

    /**
     * Attributes are written with an empty namespace, so they sit unprefixed on the element; the
     * value passes through printString before it is stored.
     */
    public void setShellType(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("shellType", "", lexval);
    }

    public String getShellType()
    {
        String lexval = super.getJaxbAttr("shellType", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setRunAs(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("runAs", "", lexval);
    }

    public String getRunAs()
    {
        String lexval = super.getJaxbAttr("runAs", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setPasswordRequired(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("passwordRequired", "", lexval);
    }

    public String getPasswordRequired()
    {
        String lexval = super.getJaxbAttr("passwordRequired", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    /**
     * Unlike the other attributes, runAsCmd goes through the anySimpleType converter pair rather
     * than the string pair, so setRunAsCmd and getRunAsCmd must stay matched to each other.
     */
    public void setRunAsCmd(String value)
    {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("runAsCmd", "", lexval);
    }

    public String getRunAsCmd()
    {
        String lexval = super.getJaxbAttr("runAsCmd", "");
        String value = JaxbDatatypeConverter.parseAnySimpleType(lexval);
        return value;
    }

    public void setShellCommand(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("shellCommand", "", lexval);
    }

    public String getShellCommand()
    {
        String lexval = super.getJaxbAttr("shellCommand", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setExecuteAsRoot(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("executeAsRoot", "", lexval);
    }

    public String getExecuteAsRoot()
    {
        String lexval = super.getJaxbAttr("executeAsRoot", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void populateNodeArray(XMLNode xmlnode)
    {
        XMLNode child = (XMLNode) xmlnode.getFirstChild();
        int i = 0;
        while(child != null)
        {
            String name = child.getLocalName();
            String namespace = child.getNamespaceURI();
            if(name == null)
            {
                child = (XMLNode) child.getNextSibling();
                i++;
                continue;
            }
            if(namespace == null)
                namespace = "";
            child = (XMLNode) child.getNextSibling();
            i++;
        }

        // Population of child elements is left entirely to the parent step class.
        super.populateNodeArray(xmlnode);
    }

    /**
     * Holds only displayName, description and publishEvent in order, names this class never reads
     * itself; its own members are all attributes.
     */
    static final protected Object _SudoStepType[] = {
        "displayName", "description", "publishEvent"
    };

    protected Object[] getSchemaObject()
    {
        return _SudoStepType;
    }
}
