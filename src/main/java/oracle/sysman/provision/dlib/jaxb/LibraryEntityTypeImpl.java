/*
 * Maps a library entity element onto typed properties. revision, application, visibility,
 * maturityStatus, archiveUrn and namespace are unqualified attributes. links and directory are
 * text-valued child elements, and attachments and additionalEntityProperties are child objects,
 * all in the deployment library namespace. Child elements are addressed by their position in the
 * schema array, from 2 for links to 5 for additionalEntityProperties; positions 0 and 1 hold
 * displayName and description, the names LibraryObjectType also exposes. populateNodeArray records
 * existing children in those slots and then hands the node to the parent class.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.math.BigInteger;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class LibraryEntityTypeImpl extends LibraryObjectTypeImpl
        implements LibraryEntityType
{

    public LibraryEntityTypeImpl()
    {
    }

    public LibraryEntityTypeImpl(XMLDocument ownerDoc)
    {
        // Creates a new element named libraryEntityType in the deployment library namespace, owned
        // by ownerDoc.
        super("libraryEntityType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    public LibraryEntityTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    public LibraryEntityTypeImpl(XMLElement node)
    {
        super(node);
    }

    public void setRevision(BigInteger value)
    {
        // printInteger writes the BigInteger in its integer lexical form, so 42 is stored as the
        // text 42, and getRevision turns it back with parseInteger.
        String lexval = JaxbDatatypeConverter.printInteger(value);
        super.setJaxbAttr("revision", "", lexval);
    }

    public BigInteger getRevision()
    {
        String lexval = super.getJaxbAttr("revision", "");
        return JaxbDatatypeConverter.parseInteger(lexval);
    }

    public void setApplication(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("application", "", lexval);
    }

    public String getApplication()
    {
        String lexval = super.getJaxbAttr("application", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setVisibility(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("visibility", "", lexval);
    }

    public String getVisibility()
    {
        String lexval = super.getJaxbAttr("visibility", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        // The default is only returned, never written: if parseString yields null, callers see
        // PUBLIC while the element still has no visibility attribute.
        return value != null ? value : "PUBLIC";
    }

    public void setMaturityStatus(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("maturityStatus", "", lexval);
    }

    public String getMaturityStatus()
    {
        String lexval = super.getJaxbAttr("maturityStatus", "");
        String value = JaxbDatatypeConverter.parseString(lexval);
        // Follows the same pattern as visibility, with UNTESTED as the read-time default.
        return value != null ? value : "UNTESTED";
    }

    public void setArchiveUrn(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("archiveUrn", "", lexval);
    }

    public String getArchiveUrn()
    {
        String lexval = super.getJaxbAttr("archiveUrn", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setNamespace(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("namespace", "", lexval);
    }

    public String getNamespace()
    {
        String lexval = super.getJaxbAttr("namespace", "");
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setLinks(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        // Unlike the attributes above, links is written as the text of a child element held in
        // slot 2, matching "links" at index 2 of the schema array.
        super.setJaxbElement("links", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 2);
    }

    public String getLinks()
    {
        String lexval = super.getJaxbElement("links", "http://www.oracle.com/Provisioning/DeploymentLibrary", 2);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setDirectory(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        // directory works the same way through slot 3.
        super.setJaxbElement("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 3);
    }

    public String getDirectory()
    {
        String lexval = super.getJaxbElement("directory", "http://www.oracle.com/Provisioning/DeploymentLibrary", 3);
        return JaxbDatatypeConverter.parseString(lexval);
    }

    public void setAttachments(AttachmentsType value)
    {
        super.setElement("attachments", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
    }

    public AttachmentsType getAttachments()
    {
        // A new AttachmentsTypeImpl bound to this node's owner document is passed to getElement
        // with slot 4, and the result is cast to AttachmentsType; getAdditionalEntityProperties
        // does the same with slot 5.
        AttachmentsTypeImpl obj = new AttachmentsTypeImpl(getOwnerDocument());
        return (AttachmentsType)super.getElement("attachments", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
    }

    public void setAdditionalEntityProperties(EntityPropertyDefinitionsType value)
    {
        super.setElement("additionalEntityProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
    }

    public EntityPropertyDefinitionsType getAdditionalEntityProperties()
    {
        EntityPropertyDefinitionsTypeImpl obj = new EntityPropertyDefinitionsTypeImpl(getOwnerDocument());
        return (EntityPropertyDefinitionsType)super.getElement("additionalEntityProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
    }

    public void populateNodeArray(XMLNode node)
    {
        // Makes a single pass over the direct children. Nodes lacking a local name are skipped and
        // a null namespace counts as empty, so only qualified links, directory, attachments and
        // additionalEntityProperties children fill slots 2 to 5. All four are single-valued slots,
        // so no vector is used.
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
                if(name != null && name.equals("links") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(2, child);
                if(name != null && name.equals("directory") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(3, child);
                if(name != null && name.equals("attachments") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(4, child);
                if(name != null && name.equals("additionalEntityProperties") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                    super.setNodeArrayValue(5, child);
                child = (XMLNode)child.getNextSibling();
            }
        }

        // The parent class then processes the same node.
        super.populateNodeArray(node);
    }

    protected static final Object _LibraryEntityType[];

     protected Object[] getSchemaObject() {
         return _LibraryEntityType;
     }

    static
    {
        // Only name strings appear, so this type has no repeated child elements, and the slot
        // numbers used in the accessors are indexes into this array.
        _LibraryEntityType = (new Object[] {
                                "displayName", "description", "links", "directory", "attachments", "additionalEntityProperties"
        });
    }
}
