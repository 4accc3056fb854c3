/*
 * Implements ParentReferenceType directly on JaxbNode, as a parentReferenceType element that
 * carries a single unqualified referencedEntity attribute. The value goes through printString when
 * written and parseString when read, with no default. It declares no child elements: its schema
 * array is empty, and populateNodeArray records nothing before passing the node on to JaxbNode.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class ParentReferenceTypeImpl extends JaxbNode
implements ParentReferenceType {
    public ParentReferenceTypeImpl()
    {
        super();
    }

    public ParentReferenceTypeImpl(XMLDocument ownerDoc)
    {
        super("parentReferenceType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public ParentReferenceTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public ParentReferenceTypeImpl(XMLElement node)
    {
        super(node);
    }

    public void setReferencedEntity(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("referencedEntity", "", lexval);
    }

    /**
     * Returns whatever parseString produces; there is no fallback, unlike most PackageTypeImpl
     * getters.
     */
    public String getReferencedEntity()
    {
        String lexval = super.getJaxbAttr("referencedEntity", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    /**
     * Visits each child but matches no names, because this type declares no child elements; the
     * only effect is the superclass call after the loop.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        for(int i = 0; n != null; i++)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name == null)
            {
                n = (XMLNode)n.getNextSibling();
                continue;
            }
            if(namespace == null)
                namespace = "";
            n = (XMLNode)n.getNextSibling();
        }

        super.populateNodeArray(node);
    }

    /**
     * An empty layout, consistent with having no child-element slots.
     */
    protected static final Object _ParentReferenceType[] = new Object[0];

    protected Object[] getSchemaObject()
    {
        return _ParentReferenceType;
    }
}
