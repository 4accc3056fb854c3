/*
 * Wraps an element that holds repeated jobCredRecord children, presented as one list in slot 0.
 * populateNodeArray collects the matching children into that slot, createJaxbNode turns each one
 * into a JobCredRecordTypeImpl, and getJobCredRecord returns the list. Unlike the other
 * implementations here, it extends JaxbNode directly.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class JobCredRecordsTypeImpl extends JaxbNode
        implements JobCredRecordsType
{

    public JobCredRecordsTypeImpl()
    {
    }

    public JobCredRecordsTypeImpl(XMLDocument ownerDoc)
    {
        super("jobCredRecordsType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public JobCredRecordsTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public JobCredRecordsTypeImpl(XMLElement node)
    {
        super(node);
    }

    public List getJobCredRecord()
    {
        // Slot 0 is the only entry of the schema array: the empty _JobCredRecord marker for a
        // repeated element.
        return super.getList("jobCredRecord", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0);
    }

    public Object createJaxbNode(XMLNode node)
    {
        String name = node.getLocalName();
        String namespace = node.getNamespaceURI();
        if(namespace == null)
            namespace = "";
        // Only jobCredRecord in the deployment library namespace maps to JobCredRecordTypeImpl;
        // because a null namespace has already become empty, an unqualified jobCredRecord does not
        // match.
        if(name.equals("jobCredRecord") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
        {
            JobCredRecordTypeImpl obj = new JobCredRecordTypeImpl((XMLElement)node);
            return obj;
        } else
        {
            return super.createJaxbNode(node);
        }
    }

    public void populateNodeArray(XMLNode node)
    {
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
                // Each matching child is appended to vector slot 0, and nodes without a local name
                // were already skipped above.
                if(name != null && name.equals("jobCredRecord") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeVectorValue("jobCredRecord", "http://www.oracle.com/Provisioning/DeploymentLibrary", this, 0, child);
                child = (XMLNode)child.getNextSibling();
            }
        }

        // Runs the JaxbNode handling on the same node once the list has been filled.
        super.populateNodeArray(node);
    }

    protected static final Object _JobCredRecord[] = new Object[0];
    protected static final Object _JobCredRecordsType[];

     protected Object[] getSchemaObject() {
         return _JobCredRecordsType;
     }

    static
    {
        _JobCredRecordsType = (new Object[] {
                                _JobCredRecord
        });
    }
}
