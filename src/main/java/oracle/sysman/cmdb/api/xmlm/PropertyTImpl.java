/*
 * Stores a property description as an XML element in the CMDB namespace, extending the metadata
 * object node with nine text attributes. Each setter turns its value into lexical form with
 * JaxbDatatypeConverter and writes it as an attribute with no namespace; each getter reads that
 * attribute back and parses it. None of the nine adds a child element, so the only child name
 * listed in _PropertyT is Qualifiers, and populateNodeArray records nothing itself before handing
 * the node to MetadataObjectTImpl.
 */
package oracle.sysman.cmdb.api.xmlm;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PropertyTImpl extends MetadataObjectTImpl implements PropertyT {
    public PropertyTImpl(XMLDocument ownerDoc) {
        // Creates a new element named PropertyT in the CMDB namespace inside ownerDoc.
        super("PropertyT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public PropertyTImpl(String name, String namespace, XMLDocument ownerDoc) {
        super(name, namespace, ownerDoc);
    }

    /**
     * Wraps an already parsed element so that reads and writes go to that node.
     */
    public PropertyTImpl(XMLElement node) {
        super(node);
    }

    public void setTypeKind(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("typeKind", "", lexval);
    }

    public String getTypeKind() {
        String lexval = super.getJaxbAttr("typeKind", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setUnknownValue(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("unknownValue", "", lexval);
    }

    public String getUnknownValue() {
        String lexval = super.getJaxbAttr("unknownValue", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setTypeName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("typeName", "", lexval);
    }

    public String getTypeName() {
        String lexval = super.getJaxbAttr("typeName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setInternalName(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("internalName", "", lexval);
    }

    public String getInternalName() {
        String lexval = super.getJaxbAttr("internalName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setDefaultValue(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("defaultValue", "", lexval);
    }

    public String getDefaultValue() {
        String lexval = super.getJaxbAttr("defaultValue", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setTypePackage(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("typePackage", "", lexval);
    }

    public String getTypePackage() {
        String lexval = super.getJaxbAttr("typePackage", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Held as text: whatever string is set is written unchanged in lexical form, with no check
     * that it is a boolean.
     */
    public void setIsReadOnly(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("isReadOnly", "", lexval);
    }

    public String getIsReadOnly() {
        String lexval = super.getJaxbAttr("isReadOnly", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setIsRequired(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("isRequired", "", lexval);
    }

    public String getIsRequired() {
        String lexval = super.getJaxbAttr("isRequired", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setIsUserProvided(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("isUserProvided", "", lexval);
    }

    public String getIsUserProvided() {
        String lexval = super.getJaxbAttr("isUserProvided", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Only steps past each child, skipping those with a null local name, because this class adds
     * no element slots; the superclass pass does the real work.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode) node.getFirstChild();
        for(int i= 0;n!=null;i++)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name == null)
            {
                n = (XMLNode) n.getNextSibling();
                continue;
            }
            if (namespace == null)
            {
                namespace = "";
            }
            n = (XMLNode) n.getNextSibling();
        }
        super.populateNodeArray(node);
    }

    protected Object[] getSchemaObject()
    {
        return _PropertyT;
    }

    /**
     * Qualifiers is the only child element name at this level; every field this class adds is an
     * attribute, so none appears here.
     */
    static final Object[] _PropertyT = new Object[] {
            "Qualifiers"};
}
