/*
 * Binds the AbstractPropertyDefinitionType contract onto an XML element by extending JaxbNode.
 * name and cmdbTypeName are string attributes with an empty namespace. displayName, description
 * and customMetadata are DeploymentLibrary child elements held in node array slots 0, 1 and 2, the
 * same order as in _AbstractPropertyDefinitionType. Element setters pass the given object to
 * setElement; element getters build a blank typed object and pass it to getElement.
 * populateNodeArray fills the three slots from an existing element's children before the
 * superclass step.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AbstractPropertyDefinitionTypeImpl
    extends JaxbNode
    implements AbstractPropertyDefinitionType {


    public AbstractPropertyDefinitionTypeImpl() {

    }

    public AbstractPropertyDefinitionTypeImpl(XMLDocument ownerDoc) {
        super("abstractPropertyDefinitionType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public AbstractPropertyDefinitionTypeImpl(String name, String namespace,
                                              XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public AbstractPropertyDefinitionTypeImpl(XMLElement node) {
        super(node);
    }

    public void setName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("name", "", lexval);
    }

    public String getName() {
        String lexval = super.getJaxbAttr("name", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setCmdbTypeName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("cmdbTypeName", "", lexval);
    }

    public String getCmdbTypeName() {
        String lexval = super.getJaxbAttr("cmdbTypeName", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    /**
     * The value is cast to JaxbNode, so the implementation passed must be a JaxbNode or the cast
     * throws ClassCastException. Slot 0 must stay in step with displayName's position in the
     * schema array.
     */
    public void setDisplayName(LocalizedStringType value) {

        super.setElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value,
                         0);
    }

    /**
     * A new LocalizedStringTypeImpl tied to this node's owner document is passed to getElement for
     * slot 0, and getElement's return value is cast back and returned. Every call builds a fresh
     * instance.
     */
    public LocalizedStringType getDisplayName() {
        LocalizedStringType obj = new LocalizedStringTypeImpl(getOwnerDocument());

        obj =
                (LocalizedStringType)super.getElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                                      (JaxbNode)obj,
                                                      0);
        return obj;
    }

    public void setDescription(LocalizedStringType value) {

        super.setElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value,
                         1);
    }

    /**
     * Same pattern as getDisplayName but on slot 1. A child is found by its name, not its order in
     * the XML, so the index only has to match description's position in the schema array.
     */
    public LocalizedStringType getDescription() {
        LocalizedStringType obj = new LocalizedStringTypeImpl(getOwnerDocument());

        obj =
                (LocalizedStringType)super.getElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                                      (JaxbNode)obj,
                                                      1);
        return obj;
    }

    public void setCustomMetadata(MetadataPropertyDefinitionsType value) {

        super.setElement("customMetadata", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         (JaxbNode)value, 2);
    }

    /**
     * Uses a new MetadataPropertyDefinitionsTypeImpl as the template for slot 2 and casts
     * getElement's result to MetadataPropertyDefinitionsType.
     */
    public MetadataPropertyDefinitionsType getCustomMetadata() {
        MetadataPropertyDefinitionsType obj =
            new MetadataPropertyDefinitionsTypeImpl(getOwnerDocument());

        obj =
                (MetadataPropertyDefinitionsType)super.getElement("customMetadata", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                                                  (JaxbNode)obj, 2);
        return obj;
    }

    /**
     * Matches each direct child to a slot by local name and namespace. For example, displayName in
     * the DeploymentLibrary namespace goes to slot 0, while a displayName with no namespace
     * matches nothing because its null namespace becomes empty text.
     */
    public void populateNodeArray(XMLNode node) {
        int i = 0;
        for (XMLNode n = (XMLNode)node.getFirstChild(); n != null;
             n = (XMLNode)n.getNextSibling(), i++) {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if (name == null) {
                continue;
            }
            if (namespace == null) {
                namespace = "";
            }
            if (name != null && name.equals("displayName") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                super.setNodeArrayValue(0, n);
            }
            if (name != null && name.equals("description") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                super.setNodeArrayValue(1, n);
            }
            if (name != null && name.equals("customMetadata") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                super.setNodeArrayValue(2, n);
            }
        }
        super.populateNodeArray(node);
    }

    protected final static Object[] _AbstractPropertyDefinitionType =
    {"displayName", "description", "customMetadata"};

    protected Object[] getSchemaObject() {
        return _AbstractPropertyDefinitionType;
    }

}
