/*
 * Binds a BasicClobT element in the CMDB namespace that holds two length limits as attributes with
 * no namespace. Setters convert their values to text with JaxbDatatypeConverter, and getters parse
 * that text back. The type has no child elements, so its schema array is empty and its child scan
 * stores nothing.
 */
package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class BasicClobTImpl extends JaxbNode
    implements BasicClobT
{

    public BasicClobTImpl(XMLDocument ownerDoc)
    {
        super("BasicClobT", "http://www.oracle.com/DataCenter/CMDB", ownerDoc);
    }

    public BasicClobTImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public BasicClobTImpl(XMLElement node)
    {
        super(node);
    }

    public void setMaxLength(String value)
    {
        // maxLength stays a string through the anySimpleType converters, while minLength passes
        // through the integer converters as a BigInteger, so only minLength is parsed as a number.
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("maxLength", "", lexval);
    }

    public String getMaxLength()
    {
        String lexval = super.getJaxbAttr("maxLength", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void setMinLength(BigInteger value)
    {
        String lexval = JaxbDatatypeConverter.printInteger(value);
        super.setJaxbAttr("minLength", "", lexval);
    }

    public BigInteger getMinLength()
    {
        String lexval = super.getJaxbAttr("minLength", "");
        return JaxbDatatypeConverter.parseInteger(lexval);
    }

    public void populateNodeArray(XMLNode node)
    {
        // Visits each child only to normalize its namespace. No child is stored, and the node is
        // then passed to the superclass.
        XMLNode n;
        int i = 0;
        for(n = (XMLNode)node.getFirstChild(); n != null;)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name != null)
            {
                if(namespace == null)
                    namespace = "";
            }
            n = (XMLNode)n.getNextSibling();
            i++;
        }

        super.populateNodeArray(node);
    }

    static final Object _BasicClobT[] = new Object[0];

    protected Object[] getSchemaObject()
    {
        return _BasicClobT;
    }

}
