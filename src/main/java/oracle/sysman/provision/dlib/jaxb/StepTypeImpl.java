/*
 * Adds four string attributes, restartAgent, targets, suspendTimeout and creds, to the base step
 * type and stores each one as an unqualified XML attribute. Each setter turns its value into a
 * lexical form with JaxbDatatypeConverter before writing, and each getter parses the stored form
 * back. targets and creds use the printString/parseString pair, and restartAgent and
 * suspendTimeout use the anySimpleType pair.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;

/**
 * <p>Java content class for StepType complex type.
 * <p>The following schema fragment specifies the expected content contained within this java content object.
 * <p>
 * <pre>
 * &lt;complexType name="StepType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.oracle.com/Provisioning/DeploymentLibrary}BaseStepType">
 *       &lt;attribute name="restartAgent" type="{}anySimpleType" />
 *       &lt;attribute name="targets" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suspendTimeout" type="{}anySimpleType" />
 *       &lt;attribute name="creds" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
public class StepTypeImpl
    extends BaseStepTypeImpl
    implements StepType
{

    public StepTypeImpl()
    {
        super();
    }

    /**
     * Creates a new element named StepType in the DeploymentLibrary namespace; other element names
     * go through the three-argument form.
     */
    public StepTypeImpl(oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
        super("StepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public StepTypeImpl(String name, String namespace, oracle.xml.parser.v2.XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public StepTypeImpl(oracle.xml.parser.v2.XMLElement node)
    {
        super(node);
    }


    /**
     * The empty namespace argument makes restartAgent an unqualified attribute, and
     * getRestartAgent must pass the same empty namespace to find it again.
     */
    public void setRestartAgent(final String value)
    {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("restartAgent", "", lexval);
    }

    public String getRestartAgent()
    {
        String lexval = super.getJaxbAttr("restartAgent", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void setTargets(final String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("targets", "", lexval);
    }

    public String getTargets()
    {
        String lexval = super.getJaxbAttr("targets", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * suspendTimeout is kept as a string through the anySimpleType converter; nothing here parses
     * it as a number or a duration.
     */
    public void setSuspendTimeout(final String value)
    {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("suspendTimeout", "", lexval);
    }

    public String getSuspendTimeout()
    {
        String lexval = super.getJaxbAttr("suspendTimeout", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void setCreds(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("creds", "", lexval);
    }

    /**
     * Reads creds through the same string parse as getTargets; the cast and the local variable do
     * not change the result.
     */
    public String getCreds()
    {
        String lexval = super.getJaxbAttr("creds", "");
        String value = (String)JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    /**
     * Steps through the direct children and skips nodes without a local name, but binds none of
     * them at this level; the superclass call then gets the same node.
     */
    public void populateNodeArray(oracle.xml.parser.v2.XMLNode node)
    {
        int index = 0;
        String name;
        String namespace;
        oracle.xml.parser.v2.XMLNode child = (oracle.xml.parser.v2.XMLNode)node.getFirstChild();

        while (null != child)
        {
            name = child.getLocalName();
            namespace = child.getNamespaceURI();

            if (name == null)
            {
                child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
                index++;
                continue;
            }

            if (namespace == null) namespace = "";

            child = (oracle.xml.parser.v2.XMLNode)child.getNextSibling();
            index++;
        }
        super.populateNodeArray(node);
    }

    protected Object[] getSchemaObject()
    {
        return _StepType;
    }

    /**
     * Table returned by getSchemaObject; none of its three names is among the four attributes this
     * class sets and reads.
     */
    protected static final Object[] _StepType =
    {
        "displayName", "description", "publishEvent"
    };
}
