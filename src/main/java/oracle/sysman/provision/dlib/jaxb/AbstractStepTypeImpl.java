/*
 * Binds the AbstractStepType contract onto an XML element by extending BaseTypeImpl. Eleven
 * settings are string attributes with an empty namespace, each written through a
 * JaxbDatatypeConverter print call and read back through the matching parse call. publishEvent is
 * the only child element this class accesses, held in node array slot 2. Four getters turn a null
 * parse result into a default string. populateNodeArray maps a publishEvent child to its slot,
 * then runs the superclass version on the same node.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AbstractStepTypeImpl
    extends BaseTypeImpl
    implements AbstractStepType {


    public AbstractStepTypeImpl() {

    }

    /**
     * Default element name is AbstractStepType, with a capital A, in the DeploymentLibrary
     * namespace.
     */
    public AbstractStepTypeImpl(XMLDocument ownerDoc) {
        super("AbstractStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public AbstractStepTypeImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    public AbstractStepTypeImpl(XMLElement node) {
        super(node);
    }

    public void setStatusURL(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("statusURL", "", lexval);
    }

    public String getStatusURL() {
        String lexval = super.getJaxbAttr("statusURL", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setGuid(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("guid", "", lexval);
    }

    public String getGuid() {
        String lexval = super.getJaxbAttr("guid", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setEnabled(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("enabled", "", lexval);
    }

    /**
     * The default is not written back to the element. Only null becomes "true"; any other text,
     * for example "no", is returned unchanged rather than read as a boolean.
     */
    public String getEnabled() {
        String lexval = super.getJaxbAttr("enabled", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        // Set it to default if null
        return (result == null) ? "true" : result;
    }

    /**
     * Uses the anySimpleType converters instead of the string ones, and getCondition uses the
     * matching parseAnySimpleType; the two must stay a pair.
     */
    public void setCondition(String value) {
            String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
            super.setJaxbAttr("condition", "", lexval);
    }

    public String getCondition() {
        String lexval = super.getJaxbAttr("condition", "");
        String result = JaxbDatatypeConverter.parseAnySimpleType(lexval);
        return result;
    }

    public void setRunAuto(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("runAuto", "", lexval);
    }

    /**
     * No default here: a null parse result reaches the caller as null, unlike enabled or pinned.
     */
    public String getRunAuto() {
        String lexval = super.getJaxbAttr("runAuto", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setPinned(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("pinned", "", lexval);
    }

    /**
     * Unlike enabled, pinned defaults to "false" when the parsed attribute is null; ignoreFailure
     * and enableEmail follow the same rule.
     */
    public String getPinned() {
        String lexval = super.getJaxbAttr("pinned", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return (result == null) ? "false" : result;
    }

    public void setIgnoreFailure(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("ignoreFailure", "", lexval);
    }

    public String getIgnoreFailure() {
        String lexval = super.getJaxbAttr("ignoreFailure", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return (result == null) ? "false" : result;
    }

    public void setEnableEmail(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("enableEmail", "", lexval);
    }

    public String getEnableEmail() {
        String lexval = super.getJaxbAttr("enableEmail", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return (result == null) ? "false" : result;
    }

    public void setPurpose(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("purpose", "", lexval);
    }

    public String getPurpose() {
        String lexval = super.getJaxbAttr("purpose", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setErrorMode(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("errorMode", "", lexval);
    }

    public String getErrorMode() {
        String lexval = super.getJaxbAttr("errorMode", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    public void setUser(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("user", "", lexval);
    }

    public String getUser() {
        String lexval = super.getJaxbAttr("user", "");
        String result = JaxbDatatypeConverter.parseString(lexval);
        return result;
    }

    /**
     * Slot 2 matches publishEvent's position in _AbstractStepType. The value must be a JaxbNode at
     * runtime, or the cast throws.
     */
    public void setPublishEvent(PublishEventType value) {

        super.setElement("publishEvent", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                         (JaxbNode)value, 2);
    }

    /**
     * Passes a fresh PublishEventTypeImpl in the owner document to getElement for slot 2 and casts
     * the result; each call builds a new template.
     */
    public PublishEventType getPublishEvent() {
        PublishEventType obj = new PublishEventTypeImpl(getOwnerDocument());
        obj =
                (PublishEventType)super.getElement("publishEvent", "http://www.oracle.com/Provisioning/DeploymentLibrary",
                                                                  (JaxbNode)obj, 2);
        return obj;
    }

    /**
     * Only a publishEvent child in the DeploymentLibrary namespace is bound here. Children with a
     * null local name are skipped, and a null namespace is compared as empty text.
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
            if (name != null && name.equals("publishEvent") &&
                namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary")) {
                super.setNodeArrayValue(2, n);
            }
        }
        super.populateNodeArray(node);
    }

    /**
     * Each position is the node array slot of a child element; publishEvent sits at 2, matching
     * the index used by its accessors and by populateNodeArray.
     */
    protected final static Object[] _AbstractStepType =
    {"displayName", "description", "publishEvent"};

    protected Object[] getSchemaObject() {
        return _AbstractStepType;
    }

}
