/*
 * Implements PhaseType on top of BaseStepTypeImpl as a PhaseType element in the deployment-library
 * namespace. list and isTargetList are unqualified attributes, and steps is a StepChoiceType child
 * held at slot 3. Slot 3 follows "displayName", "description" and "publishEvent" in _PhaseType.
 * populateNodeArray binds an existing steps child to that slot before delegating the remaining
 * work to the superclass.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PhaseTypeImpl extends BaseStepTypeImpl
    implements PhaseType
{
    public PhaseTypeImpl()
    {
        super();
    }
    
    public PhaseTypeImpl(XMLDocument ownerDoc)
    {
        super("PhaseType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    
    public PhaseTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }
    
    public PhaseTypeImpl(XMLElement node)
    {
        super(node);
    }
    
    public void setList(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("list", "", lexval);
    }
    
    public String getList()
    {
        String lexval = super.getJaxbAttr("list", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }
    
    /**
     * Uses printAnySimpleType rather than printString, and getIsTargetList reads the value back
     * with parseAnySimpleType, so the two must stay paired.
     */
    public void setIsTargetList(String value)
    {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("isTargetList", "", lexval);
    }
    
    public String getIsTargetList()
    {
        String lexval = super.getJaxbAttr("isTargetList", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }
    
    public void setSteps(StepChoiceType value)
    {
        super.setElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
    }
    
    /**
     * A new StepChoiceTypeImpl on the owner document is passed to getElement with slot 3, and the
     * result is cast to StepChoiceType.
     */
    public StepChoiceType getSteps()
    {
        StepChoiceTypeImpl obj = new StepChoiceTypeImpl(getOwnerDocument());
        return (StepChoiceType)super.getElement("steps", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
    }
    
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        for (int i = 0; n != null; i++) {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            // Nodes without a local name are skipped by an if/else here, not by continue, so the
            // sibling step is written in both branches.
            if(name == null) {
                n = (XMLNode)n.getNextSibling();
            } else {
                if(namespace == null)
                    namespace = "";
                if(name != null && name.equals("steps") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(3, n);
                n = (XMLNode)n.getNextSibling();
            }
        }

        super.populateNodeArray(node);
    }

    /**
     * "steps" sits at index 3, which is the slot number used by setSteps, getSteps and
     * populateNodeArray.
     */
    protected static final Object _PhaseType[] = {
        "displayName", "description", "publishEvent", "steps"
    };

    protected Object[] getSchemaObject()
    {
        return _PhaseType;
    }
}
