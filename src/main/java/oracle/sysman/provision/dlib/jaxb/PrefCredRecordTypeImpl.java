/*
 * Implements PrefCredRecordType on JaxbNode as a prefCredRecordType element in the
 * deployment-library namespace. setName, user and containerLocation are unqualified string
 * attributes with no defaults. The only child collection is columns, a list at slot 0.
 * populateNodeArray adds each columns child to that list. createJaxbNode wraps those children as
 * CredSetColumnTypeImpl.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class PrefCredRecordTypeImpl extends JaxbNode
implements PrefCredRecordType
{
    public PrefCredRecordTypeImpl()
    {
        super();
    }
    
    public PrefCredRecordTypeImpl(XMLDocument ownerDoc)
    {
        super("prefCredRecordType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }
    
    public PrefCredRecordTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }
    
    public PrefCredRecordTypeImpl(XMLElement node)
    {
        super(node);
    }
    
    /**
     * The method is named setSetName because the attribute itself is called setName.
     */
    public void setSetName(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("setName", "", lexval);
    }
    
    public String getSetName()
    {
        String lexval = super.getJaxbAttr("setName", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }
    
    public void setUser(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("user", "", lexval);
    }
    
    public String getUser()
    {
        String lexval = super.getJaxbAttr("user", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }
    
    public void setContainerLocation(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("containerLocation", "", lexval);
    }
    
    public String getContainerLocation()
    {
        String lexval = super.getJaxbAttr("containerLocation", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }
    
    /**
     * Slot 0 is the columns list; this instance is passed so its createJaxbNode can supply the
     * CredSetColumnTypeImpl wrapper.
     */
    public List getColumns()
    {
        return super.getList("columns", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }
    
    /**
     * Only columns elements in the deployment-library namespace get a CredSetColumnTypeImpl; any
     * other node goes to JaxbNode's createJaxbNode.
     */
    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        // A missing namespace URI is replaced by "" so the namespace.equals test does not receive
        // null.
        if(namespace == null)
            namespace = "";
        if(name.equals("columns") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            CredSetColumnTypeImpl obj = new CredSetColumnTypeImpl((XMLElement)node);
            return ((Object) (obj));
        } else
        {
            return super.createJaxbNode(node);
        }
    }
    
    /**
     * Each columns child in the namespace is appended to the slot-0 list through
     * setNodeVectorValue, so repeated columns elements are all kept; other children are ignored
     * here.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode)node.getFirstChild();
        for (int i = 0; n != null; i++) {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            if(name == null) {
                n = (XMLNode)n.getNextSibling();
            } else {
                if(namespace == null)
                    namespace = "";
                if(name != null && name.equals("columns") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeVectorValue("columns", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, n);
                n = (XMLNode)n.getNextSibling();
            }
        }

        super.populateNodeArray(node);
    }

    /**
     * The empty array is the schema marker for the columns list slot.
     */
    protected static final Object _Columns[] = new Object[0];
    /**
     * Holds one entry, so columns is slot 0.
     */
    protected static final Object _PrefCredRecordType[] = {
        _Columns
    };

    protected Object[] getSchemaObject()
    {
        return _PrefCredRecordType;
    }
}
