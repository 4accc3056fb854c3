/*
 * Maps a packageType XML element in the deployment-library namespace onto typed getters and
 * setters, building on ConfigurableEntityTypeImpl. Scalar properties are stored as unqualified
 * attributes, converted with JaxbDatatypeConverter, and several getters substitute a fixed default
 * when parsing yields null. Child elements are addressed by slot numbers 7 to 16, which match
 * positions in the _PackageType array returned by getSchemaObject; slots 0 to 6 hold the inherited
 * names. populateNodeArray binds existing child nodes to those slots, and createJaxbNode turns
 * configurationItemMapping children into ConfigurationItemMappingTypeImpl objects for the list at
 * slot 7.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PackageTypeImpl extends ConfigurableEntityTypeImpl
implements PackageType {
    public PackageTypeImpl()
    {
        super();
    }

    /**
     * Creates a new element named packageType in the deployment-library namespace, owned by the
     * given document.
     */
    public PackageTypeImpl(XMLDocument ownerDoc)
    {
        super("packageType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    /**
     * Lets a subclass or caller pick another element name and namespace while keeping this type's
     * accessors and slot layout.
     */
    public PackageTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    /**
     * Wraps an element that already exists, for example one read from a parsed document.
     */
    public PackageTypeImpl(XMLElement node)
    {
        super(node);
    }

    /**
     * Each attribute setter turns the value into its lexical form with printString and writes it
     * under the empty namespace, so the attribute is unqualified in the XML.
     */
    public void setTemplate(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("template", "", lexval);
    }

    /**
     * The "false" default applies only when parsing yields null; an attribute that is present is
     * returned as stored, so "true" and "false" are the document's own strings, not booleans.
     */
    public String getTemplate()
    {
        String lexval = super.getJaxbAttr("template", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"false":value;
    }

    public void setSudoCommand(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("sudoCommand", "", lexval);
    }

    /**
     * Falls back to "sudo" when no sudoCommand value parses.
     */
    public String getSudoCommand()
    {
        String lexval = super.getJaxbAttr("sudoCommand", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"sudo":value;
    }

    public void setDefaultOperationName(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("defaultOperationName", "", lexval);
    }

    /**
     * Has no default, so callers get null when the attribute yields nothing.
     */
    public String getDefaultOperationName()
    {
        String lexval = super.getJaxbAttr("defaultOperationName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setCustomUI(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("customUI", "", lexval);
    }

    public String getCustomUI()
    {
        String lexval = super.getJaxbAttr("customUI", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setPreferredInterpreterCommand(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("preferredInterpreterCommand", "", lexval);
    }

    /**
     * The fallback keeps the %perlbin% placeholder as written; this code does not expand it.
     */
    public String getPreferredInterpreterCommand()
    {
        String lexval = super.getJaxbAttr("preferredInterpreterCommand", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"%perlbin%/perl":value;
    }

    public void setPamCommand(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("pamCommand", "", lexval);
    }

    /**
     * Falls back to "pbrun" when no pamCommand value parses.
     */
    public String getPamCommand()
    {
        String lexval = super.getJaxbAttr("pamCommand", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"pbrun":value;
    }

    public void setMigratedFrom102(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("migratedFrom102", "", lexval);
    }

    public String getMigratedFrom102()
    {
        String lexval = super.getJaxbAttr("migratedFrom102", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"false":value;
    }

    public void setInterviewPriority(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("interviewPriority", "", lexval);
    }

    /**
     * Falls back to the string "none", not null.
     */
    public String getInterviewPriority()
    {
        String lexval = super.getJaxbAttr("interviewPriority", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"none":value;
    }

    public void setPreferredInterpreterType(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("preferredInterpreterType", "", lexval);
    }

    /**
     * The "perl" default pairs with the %perlbin%/perl default of getPreferredInterpreterCommand.
     */
    public String getPreferredInterpreterType()
    {
        String lexval = super.getJaxbAttr("preferredInterpreterType", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"perl":value;
    }

    public void setValidator(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("validator", "", lexval);
    }

    public String getValidator()
    {
        String lexval = super.getJaxbAttr("validator", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setDeployable(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("deployable", "", lexval);
    }

    /**
     * Like getTemplate, returns the string "false" when nothing parses.
     */
    public String getDeployable()
    {
        String lexval = super.getJaxbAttr("deployable", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"false":value;
    }

    public void setStagingLocation(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("stagingLocation", "", lexval);
    }

    /**
     * The fallback keeps the %emd_state% placeholder unresolved.
     */
    public String getStagingLocation()
    {
        String lexval = super.getJaxbAttr("stagingLocation", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        return value == null?"%emd_state%/EMStage":value;
    }

    /**
     * Slot 7 is the only repeating child here; this instance is passed along, and its
     * createJaxbNode wraps configurationItemMapping elements as ConfigurationItemMappingTypeImpl.
     */
    public List getConfigurationItemMapping()
    {
        return super.getList("configurationItemMapping", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 7);
    }

    /**
     * The cast to JaxbNode means the value must be a JaxbNode implementation such as
     * PackageFileSetTypeImpl, or a ClassCastException is thrown; slot 8 must match the index of
     * "payload" in _PackageType.
     */
    public void setPayload(PackageFileSetType value)
    {
        super.setElement("payload", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 8);
    }

    /**
     * A fresh PackageFileSetTypeImpl bound to the same owner document is handed to getElement
     * together with slot 8, and the result is cast back to the interface.
     */
    public PackageFileSetType getPayload()
    {
        PackageFileSetTypeImpl obj = new PackageFileSetTypeImpl(getOwnerDocument());
        return (PackageFileSetType)super.getElement("payload", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 8);
    }

    public void setParent(ParentReferenceType value)
    {
        super.setElement("parent", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 9);
    }

    public ParentReferenceType getParent()
    {
        ParentReferenceTypeImpl obj = new ParentReferenceTypeImpl(getOwnerDocument());
        return (ParentReferenceType)super.getElement("parent", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 9);
    }

    /**
     * directives, procedures and packages all use NamedReferencesType and differ only by element
     * name and slot (10, 11, 13).
     */
    public void setDirectives(NamedReferencesType value)
    {
        super.setElement("directives", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 10);
    }

    public NamedReferencesType getDirectives()
    {
        NamedReferencesTypeImpl obj = new NamedReferencesTypeImpl(getOwnerDocument());
        return (NamedReferencesType)super.getElement("directives", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 10);
    }

    public void setProcedures(NamedReferencesType value)
    {
        super.setElement("procedures", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 11);
    }

    public NamedReferencesType getProcedures()
    {
        NamedReferencesTypeImpl obj = new NamedReferencesTypeImpl(getOwnerDocument());
        return (NamedReferencesType)super.getElement("procedures", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 11);
    }

    public void setOperations(OperationsType value)
    {
        super.setElement("operations", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 12);
    }

    public OperationsType getOperations()
    {
        OperationsTypeImpl obj = new OperationsTypeImpl(getOwnerDocument());
        return (OperationsType)super.getElement("operations", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 12);
    }

    public void setPackages(NamedReferencesType value)
    {
        super.setElement("packages", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 13);
    }

    public NamedReferencesType getPackages()
    {
        NamedReferencesTypeImpl obj = new NamedReferencesTypeImpl(getOwnerDocument());
        return (NamedReferencesType)super.getElement("packages", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 13);
    }

    public void setUploadProcedure(UploadReferenceType value)
    {
        super.setElement("uploadProcedure", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 14);
    }

    public UploadReferenceType getUploadProcedure()
    {
        UploadReferenceTypeImpl obj = new UploadReferenceTypeImpl(getOwnerDocument());
        return (UploadReferenceType)super.getElement("uploadProcedure", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 14);
    }

    public void setInterviewHint(InterviewHintType value)
    {
        super.setElement("interviewHint", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 15);
    }

    public InterviewHintType getInterviewHint()
    {
        InterviewHintTypeImpl obj = new InterviewHintTypeImpl(getOwnerDocument());
        return (InterviewHintType)super.getElement("interviewHint", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 15);
    }

    /**
     * Unlike the properties above, exportEnv is a child element carrying text at slot 16, not an
     * attribute, so it needs the namespace and the slot number.
     */
    public void setExportEnv(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("exportEnv", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 16);
    }

    public String getExportEnv()
    {
        String lexval = super.getJaxbElement("exportEnv", "http://www.oracle.com/Provisioning/DeploymentLibrary", 16);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Chooses the Java wrapper for a child node: only configurationItemMapping in the
     * deployment-library namespace is handled here, and every other node is passed to the
     * superclass.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        // A node without a namespace gets "" so the equals test below compares strings instead of
        // failing on null.
        if(namespace == null)
            namespace = "";
        if(name.equals("configurationItemMapping") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            ConfigurationItemMappingTypeImpl obj = new ConfigurationItemMappingTypeImpl((XMLElement)node);
            return ((Object) (obj));
        } else
        {
            return super.createJaxbNode(node);
        }
    }

    /**
     * Walks the direct children once and records each recognised deployment-library element in its
     * slot, then hands the same node to the superclass.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        for(int i = 0; n != null; i++)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            // Children without a local name, such as DOM text nodes, are stepped over before any
            // name test.
            if(name == null)
            {
                n = (XMLNode)n.getNextSibling();
                continue;
            }
            if(namespace == null)
                namespace = "";
            // The repeating child is added through setNodeVectorValue to the list at slot 7, while
            // each single child below goes through setNodeArrayValue.
            if(name != null && name.equals("configurationItemMapping") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeVectorValue("configurationItemMapping", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 7, n);
            // The tests are independent ifs, not else-if, so every named child is checked against
            // all names; a second payload child leads to another setNodeArrayValue call for slot
            // 8.
            if(name != null && name.equals("payload") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(8, n);
            if(name != null && name.equals("parent") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(9, n);
            if(name != null && name.equals("directives") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(10, n);
            if(name != null && name.equals("procedures") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(11, n);
            if(name != null && name.equals("operations") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(12, n);
            if(name != null && name.equals("packages") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(13, n);
            if(name != null && name.equals("uploadProcedure") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(14, n);
            if(name != null && name.equals("interviewHint") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(15, n);
            if(name != null && name.equals("exportEnv") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(16, n);
            // Advancing here, after all tests, is what ends the loop once getNextSibling returns
            // null.
            n = (XMLNode)n.getNextSibling();
        }

        // Runs after this class's slots are recorded; the child names at slots 0 to 6 are not
        // tested in this method.
        super.populateNodeArray(node);
    }

    /**
     * An empty array, not a name string, stands at index 7 of _PackageType, marking the
     * configurationItemMapping slot as the list slot.
     */
    protected static final Object _ConfigurationItemMapping[] = new Object[0];
    /**
     * The position of each entry is the slot number used above, for example "payload" at 8 and
     * "exportEnv" at 16; reordering it without changing those numbers would point accessors at the
     * wrong slot.
     */
    protected static final Object _PackageType[] = {
        "displayName", "description", "links", "directory", "attachments", "additionalEntityProperties", "configurationProperties", _ConfigurationItemMapping, "payload", "parent",
        "directives", "procedures", "operations", "packages", "uploadProcedure", "interviewHint", "exportEnv"
    };

    /**
     * Returns the shared static array itself, so every instance sees the same layout.
     */
    protected Object[] getSchemaObject()
    {
        return _PackageType;
    }

}
