/*
 * Binds a target-list configuration property definition element to Java. Eight attributes are kept
 * as lexical text on the element and converted on each get or set; secret and required read as
 * "false" when parsing yields null, and presentationOrder is parsed as an integer. Child elements
 * flow through populateNodeArray into numbered slots: targetProperties 3, constraint 4, assignment
 * 5 and the credentialType list 6, matching their positions in the schema array. createJaxbNode
 * wraps each credentialType child as a CredentialTypeImpl, and the getters for single children
 * build a fresh typed object in the owner document for getElement.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class TargetListConfigPropertyDefinitionTypeImpl extends AbstractPropertyDefinitionTypeImpl implements TargetListConfigPropertyDefinitionType
{

    public TargetListConfigPropertyDefinitionTypeImpl()
    {
        super();
    }

    public TargetListConfigPropertyDefinitionTypeImpl(XMLDocument ownerDoc)
    {
        super("targetListConfigPropertyDefinitionType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public TargetListConfigPropertyDefinitionTypeImpl(String name, String namespace, XMLDocument ownerdoc)
    {
        super(name, namespace, ownerdoc);
    }

    public TargetListConfigPropertyDefinitionTypeImpl(XMLElement xmlelement)
    {
        super(xmlelement);
    }

    /**
     * credentialType102 is an attribute stored as text, separate from the credentialType child
     * list that getCredentialType returns.
     */
    public void setCredentialType102(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("credentialType102", "", lexval);
    }

    public String getCredentialType102()
    {
        String lexval = super.getJaxbAttr("credentialType102", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setFinal(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("final", "", lexval);
    }

    public String getFinal()
    {
        String lexval = super.getJaxbAttr("final", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setCustomUI(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("customUI", "", lexval);
    }

    public String getCustomUI()
    {
        String lexval = super.getJaxbAttr("customUI", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setTargetListType(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("targetListType", "", lexval);
    }

    public String getTargetListType()
    {
        String lexval = super.getJaxbAttr("targetListType", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    public void setSecret(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("secret", "", lexval);
    }

    /**
     * When parsing yields null, the getter substitutes "false", so callers get a string rather
     * than null; setSecret writes whatever it is given without this default.
     */
    public String getSecret()
    {
        String lexval = super.getJaxbAttr("secret", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        if(value == null)
            value = "false" ;
        return value;
    }

    public void setRequired(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("required", "", lexval);
    }

    /**
     * Same "false" fallback as getSecret: with no parsed value, getRequired returns "false", never
     * null.
     */
    public String getRequired()
    {
        String lexval = super.getJaxbAttr("required", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        if(value == null)
            value = "false" ;
        return value;
    }

    /**
     * printInteger turns the BigInteger into attribute text and parseInteger reverses it in
     * getPresentationOrder, so the two must change together.
     */
    public void setPresentationOrder(java.math.BigInteger value)
    {
        String lexval = JaxbDatatypeConverter.printInteger(value);
        super.setJaxbAttr("presentationOrder", "", lexval);
    }

    public java.math.BigInteger getPresentationOrder()
    {
        String lexval = super.getJaxbAttr("presentationOrder", "");
        java.math.BigInteger value = JaxbDatatypeConverter.parseInteger(lexval);
        return value;
    }

    public void setInterview102(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("interview102", "", lexval);
    }

    public String getInterview102()
    {
        String lexval = super.getJaxbAttr("interview102", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value;
    }

    /**
     * Slot 3 is the index of "targetProperties" in the schema array; populateNodeArray fills the
     * same slot when parsing.
     */
    public void setTargetProperties(TargetPropertiesDefinitionType value)
    {
        super.setElement("targetProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value, 3);
    }

    public TargetPropertiesDefinitionType getTargetProperties()
    {
        // A new empty TargetPropertiesDefinitionTypeImpl bound to this node's owner document is
        // made on each call and passed to getElement with slot 3; the returned object is cast to
        // the interface.
        TargetPropertiesDefinitionTypeImpl obj = new TargetPropertiesDefinitionTypeImpl(getOwnerDocument());
        return (TargetPropertiesDefinitionType) super.getElement("targetProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
    }

    public void setConstraint(AnyConstraintType value)
    {
        super.setElement("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value, 4);
    }

    public AnyConstraintType getConstraint()
    {
        // Same pattern for slot 4, the constraint position, with AnyConstraintTypeImpl as the
        // typed object.
        AnyConstraintTypeImpl obj = new AnyConstraintTypeImpl(getOwnerDocument());
        return (AnyConstraintType) super.getElement("constraint", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
    }

    public void setAssignment(TargetListValueType value)
    {
        super.setElement("assignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value, 5);
    }

    public TargetListValueType getAssignment()
    {
        // Same pattern for slot 5, with TargetListValueTypeImpl as the typed object.
        TargetListValueTypeImpl obj = new TargetListValueTypeImpl(getOwnerDocument());
        return (TargetListValueType) super.getElement("assignment", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
    }

    public java.util.List getCredentialType()
    {
        // Slot 6 holds _CredentialType, the nested array for the only list-valued child of this
        // type.
        return super.getList("credentialType", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 6);
    }

    public Object createJaxbNode(XMLNode xmlnode)
    {
        String name = xmlnode.getLocalName();
        String namespace = xmlnode.getNamespaceURI();
        if(namespace == null)
            namespace = "";
        // Only credentialType children in the library namespace are wrapped here; every other
        // node, including targetProperties, constraint and assignment, goes to the parent's
        // createJaxbNode.
        if(name.equals("credentialType") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
            {
                CredentialTypeImpl obj = new CredentialTypeImpl((XMLElement)xmlnode);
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
            // Children with a null local name, such as text and comment nodes under DOM, are
            // passed over.
            if(name == null)
            {
                child = (XMLNode) child.getNextSibling();
                i++;
                continue;
            }
            if(namespace == null)
                namespace = "";
            // Each recognized child goes to the slot its accessor reads, so a number changed here
            // without the accessor and the schema array breaks the pairing; for example, an
            // assignment child lands in slot 5, which getAssignment reads.
            if(name != null && name.equals("targetProperties") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(3, child);
            if(name != null && name.equals("constraint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(4, child);
            if(name != null && name.equals("assignment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(5, child);
            if(name != null && name.equals("credentialType") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeVectorValue("credentialType", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 6, child);
            child = (XMLNode) child.getNextSibling();
            i++;
        }

        // The parent's population runs after this class has placed its own children.
        super.populateNodeArray(xmlnode);
    }

    static final protected Object _CredentialType[] = new Object[0];
    /**
     * Positions 0 to 2 hold displayName, description and customMetadata, so this type's own
     * children start at index 3.
     */
    static final protected Object _TargetListConfigPropertyDefinitionType[] = {
        "displayName", "description", "customMetadata", "targetProperties", "constraint", "assignment", _CredentialType
    };

    protected Object[] getSchemaObject()
    {
        return _TargetListConfigPropertyDefinitionType;
    }
}
