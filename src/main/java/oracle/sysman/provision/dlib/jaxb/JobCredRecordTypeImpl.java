/*
 * Backs JobCredRecordType with an XML element. The three target strings are unqualified attributes
 * converted with the string printer and parser, and the values and pdpvalues children are two
 * repeated lists in the deployment library namespace. The lists sit in slots 0 and 1, which are
 * the positions of _Values and _Pdpvalues in the schema array. populateNodeArray sorts existing
 * children into those lists, and createJaxbNode wraps each of them as a CredRowRecordTypeImpl.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JobCredRecordTypeImpl extends AbstractCredRecordTypeImpl
        implements JobCredRecordType
{

    public JobCredRecordTypeImpl()
    {
    }

    public JobCredRecordTypeImpl(XMLDocument ownerDoc)
    {
        // Without an explicit name, the element is called jobCredRecordType in the deployment
        // library namespace.
        super("jobCredRecordType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public JobCredRecordTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public JobCredRecordTypeImpl(XMLElement node)
    {
        super(node);
    }

    public void setTargetName(String value)
    {
        // Stored as the targetName attribute with an empty namespace; getTargetName reads it back
        // through parseString.
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("targetName", "", lexval);
    }

    public String getTargetName()
    {
        String lexval = super.getJaxbAttr("targetName", "");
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

    public void setTargetType(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("targetType", "", lexval);
    }

    public String getTargetType()
    {
        String lexval = super.getJaxbAttr("targetType", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public List getValues()
    {
        return super.getList("values", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    public List getPdpvalues()
    {
        return super.getList("pdpvalues", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1);
    }

    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if(namespace == null)
            namespace = "";
        // Both list kinds produce the same row type, and any other child falls back to the
        // parent's factory. The node's local name must not be null, since equals is called on it
        // directly.
        if(name.equals("values") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            CredRowRecordTypeImpl obj = new CredRowRecordTypeImpl((XMLElement)node);
            return obj;
        }
        if(name.equals("pdpvalues") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            CredRowRecordTypeImpl pdpObj = new CredRowRecordTypeImpl((XMLElement)node);
            return pdpObj;
        } else
        {
            return super.createJaxbNode(node);
        }
    }

    public void populateNodeArray(XMLNode node)
    {
        // Children with no local name are stepped over. A values child is added to vector slot 0
        // and a pdpvalues child to vector slot 1, and anything else is left untouched here.
        XMLNode child = (XMLNode)node.getFirstChild();
        for(int i = 0; child != null; i++)
        {
            String name = child.getLocalName();
            String namespace = child.getNamespaceURI();
            if(name == null)
            {
                child = (XMLNode)child.getNextSibling();
            } else
            {
                if(namespace == null)
                    namespace = "";
                if(name != null && name.equals("values") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeVectorValue("values", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                if(name != null && name.equals("pdpvalues") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeVectorValue("pdpvalues", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 1, child);
                child = (XMLNode)child.getNextSibling();
            }
        }

        // The parent class then processes the same node.
        super.populateNodeArray(node);
    }

    protected static final Object _Values[] = new Object[0];
    protected static final Object _Pdpvalues[] = new Object[0];
    protected static final Object _JobCredRecordType[];

     protected Object[] getSchemaObject() {
         return _JobCredRecordType;
     }

    static
    {
        // Both entries are empty arrays, which is how repeated elements are represented in these
        // schema arrays, and their order fixes slots 0 and 1.
        _JobCredRecordType = (new Object[] {
                                _Values, _Pdpvalues
        });
    }
}
