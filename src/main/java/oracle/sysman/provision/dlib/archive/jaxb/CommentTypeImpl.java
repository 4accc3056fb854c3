/*
 * Binds a comment element. Its text content is the comment value, and its timestamp, category,
 * subject and user are unqualified attributes. Because no data is held in child elements, the
 * schema array is empty and populateNodeArray records nothing; it only walks the children before
 * the base class pass.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class CommentTypeImpl extends JaxbNode implements CommentType
{
    public CommentTypeImpl() {super () ;}

    public CommentTypeImpl(XMLDocument ownerDoc){
        super("commentType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    public CommentTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public CommentTypeImpl(XMLElement  node) {
        super(node);
    }


    /**
     * Sets the element's text content directly through the base class, with no lexical converter
     * in between.
     */
    public void setValue(String value) {
        super.setJaxbStringValue(value);
    }

    public String getValue() {
        return super.getJaxbStringValue();
    }

    /**
     * The calendar is printed with the dateTime converter and stored as the timestamp attribute;
     * getTimestamp parses it back with parseDateTime.
     */
    public void setTimestamp(Calendar value) {
        String lexval = JaxbDatatypeConverter.printDateTime(value);
        super.setJaxbAttr("timestamp", "", lexval);
    }

    public Calendar getTimestamp() {
        String lexval = super.getJaxbAttr("timestamp", "");
        return JaxbDatatypeConverter.parseDateTime(lexval);
    }

    /**
     * Category, subject and user all use an empty namespace, so they are plain attributes on the
     * comment element and never enter the slot table.
     */
    public void setCategory(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("category", "", lexval);
    }

    public String getCategory() {
        String lexval = super.getJaxbAttr("category", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setSubject(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("subject", "", lexval);
    }

    public String getSubject() {
        String lexval = super.getJaxbAttr("subject", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setUser(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("user", "", lexval);
    }

    public String getUser() {
        String lexval = super.getJaxbAttr("user", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * No child name is matched here, so the loop only steps over children. The walk and the final
     * call to the base class keep the same shape as in the other node types.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode )node.getFirstChild();
        int i = 0;
        while (n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();

            if (name == null ) {
                n = (XMLNode )n.getNextSibling();
                i++;
                continue;
            }

            if (namespace == null)
                namespace = "";

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        super.populateNodeArray(node);
    }

    /**
     * Empty because the comment keeps its data in text and attributes, so there are no child
     * slots.
     */
    protected final static Object[] _CommentType = {};
    protected Object[] getSchemaObject()
    {
        return _CommentType;
    }
}
