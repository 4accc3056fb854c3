/*
 * Binds a JMX step element of an XML document to typed accessors. objectName and jmxServiceURL are
 * stored as unqualified attributes, while environment, setAttribute and invoke are child elements
 * in the deployment library namespace. Each child element is addressed by a slot index equal to
 * its position in the schema array that getSchemaObject returns, so 3 is environment, 4 is
 * setAttribute and 5 is invoke. When an existing element is loaded, populateNodeArray fills those
 * slots from its children, and createJaxbNode turns environment children into
 * JMXEnvironmentTypeImpl list items.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JMXStepTypeImpl extends AbstractStepTypeImpl
        implements JMXStepType
{

    public JMXStepTypeImpl()
    {
    }

    public JMXStepTypeImpl(XMLDocument ownerDoc)
    {
        // Creates a new element named JMXStepType in the deployment library namespace, owned by
        // ownerDoc.
        super("JMXStepType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public JMXStepTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public JMXStepTypeImpl(XMLElement node)
    {
        super(node);
    }

    public void setObjectName(String value)
    {
        // The value goes through the anySimpleType printer and is then stored as an attribute with
        // an empty namespace; getObjectName reverses this with the matching parser.
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("objectName", "", lexval);
    }

    public String getObjectName()
    {
        String lexval = super.getJaxbAttr("objectName", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public void setJmxServiceURL(String value)
    {
        String lexval = JaxbDatatypeConverter.printAnySimpleType(value);
        super.setJaxbAttr("jmxServiceURL", "", lexval);
    }

    public String getJmxServiceURL()
    {
        String lexval = super.getJaxbAttr("jmxServiceURL", "");
        return JaxbDatatypeConverter.parseAnySimpleType(lexval);
    }

    public List getEnvironment()
    {
        // Slot 3 is the environment entry of the schema array, the only repeated child of this
        // step.
        return super.getList("environment", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3);
    }

    public void setSetAttribute(JMXSetAttributeType value)
    {
        super.setElement("setAttribute", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
    }

    public JMXSetAttributeType getSetAttribute()
    {
        // A fresh JMXSetAttributeTypeImpl tied to the same owner document is handed to getElement
        // together with slot 4, and the result is cast to the interface.
        JMXSetAttributeTypeImpl obj = new JMXSetAttributeTypeImpl(getOwnerDocument());
        return (JMXSetAttributeType)super.getElement("setAttribute", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
    }

    public void setInvoke(JMXInvokeType value)
    {
        super.setElement("invoke", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
    }

    public JMXInvokeType getInvoke()
    {
        JMXInvokeTypeImpl obj = new JMXInvokeTypeImpl(getOwnerDocument());
        return (JMXInvokeType)super.getElement("invoke", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
    }

    public Object createJaxbNode(XMLNode node)
    {
        // The node must carry a local name, because name.equals is called on it directly; a null
        // namespace is turned into the empty string so the comparison below can run.
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if(namespace == null)
            namespace = "";
        if(name.equals("environment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            JMXEnvironmentTypeImpl obj = new JMXEnvironmentTypeImpl((XMLElement)node);
            return obj;
        } else
        {
            return super.createJaxbNode(node);
        }
    }

    public void populateNodeArray(XMLNode node)
    {
        // Walks the direct children once, and nodes without a local name, such as text nodes, are
        // stepped over. An environment child is added to the vector in slot 3, while setAttribute
        // and invoke go to the single slots 4 and 5; children with any other name or namespace are
        // ignored here.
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
                if(name != null && name.equals("environment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeVectorValue("environment", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 3, child);
                if(name != null && name.equals("setAttribute") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(4, child);
                if(name != null && name.equals("invoke") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(5, child);
                child = (XMLNode)child.getNextSibling();
            }
        }

        // Once this class's own children are recorded, the parent class processes the same node.
        super.populateNodeArray(node);
    }

    protected static final Object _Environment[] = new Object[0];
    protected static final Object _JMXStepType[];

     protected Object[] getSchemaObject() {
         return _JMXStepType;
     }

    static
    {
        // The names at 0 to 2 come before this class's own fields, and the repeated environment
        // element is marked by the empty _Environment array rather than by a name string.
        _JMXStepType = (new Object[] {
                                "displayName", "description", "publishEvent", _Environment, "setAttribute", "invoke"
        });
    }
}
