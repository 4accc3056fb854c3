package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 *  A place of where a package's program files can be found.
 */
public class  PackageFileSetTypeImpl extends JaxbNode implements PackageFileSetType 
{
	/**
	 * Create a field with an empty element.
	 */
	public PackageFileSetTypeImpl(){}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param ownerDoc is the owner document of this element
	 */
	public PackageFileSetTypeImpl(XMLDocument ownerDoc)
	{
		// Default element name and namespace. The namespace must equal the one matched in the
		// accessors and in populateNodeArray.
		super("packageFileSetType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
	}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param name is the element name of this element
	 * @param uri is the uri specifying the namespace of the element.
	 * @param ownerDoc is the owner document of this element
	 */
	public PackageFileSetTypeImpl(String name, String uri, XMLDocument ownerDoc)
	{
		super(name,uri,ownerDoc);
	}

	/**
	 * Create a field with the given value 
	 * @param n is the element node
	 */
	public PackageFileSetTypeImpl(XMLElement n) 
	{
		super(n);
	}

	/**
	 * set method for the nfs property
	 */
	public void setNfs(NfsType v)
	{
		// Slots 0 to 3 (nfs, urls, archive, stored) must agree across the setters, the getters,
		// populateNodeArray and the order of _PackageFileSetType. Shifting one index breaks the
		// mapping.
		super.setElement("nfs","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),0);
	}
	/**
	 * get method for the nfs property
	 */
	public NfsType getNfs()
	{
		// A new NfsTypeImpl in this node's owner document is built on every call.
		NfsTypeImpl obj=new NfsTypeImpl(getOwnerDocument());
		return (NfsType)super.getElement("nfs","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,0);
	}

	/**
	 * set method for the urls property
	 */
	public void setUrls(UrlType v)
	{
		super.setElement("urls","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),1);
	}
	/**
	 * get method for the urls property
	 */
	public UrlType getUrls()
	{
		UrlTypeImpl obj=new UrlTypeImpl(getOwnerDocument());
		return (UrlType)super.getElement("urls","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,1);
	}

	/**
	 * set method for the archive property
	 */
	public void setArchive(ArchiveType v)
	{
		super.setElement("archive","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),2);
	}
	/**
	 * get method for the archive property
	 */
	public ArchiveType getArchive()
	{
		ArchiveTypeImpl obj=new ArchiveTypeImpl(getOwnerDocument());
		return (ArchiveType)super.getElement("archive","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,2);
	}

	/**
	 * set method for the stored property
	 */
	public void setStored(StoredType v)
	{
		super.setElement("stored","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),3);
	}
	/**
	 * get method for the stored property
	 */
	public StoredType getStored()
	{
		StoredTypeImpl obj=new StoredTypeImpl(getOwnerDocument());
		return (StoredType)super.getElement("stored","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,3);
	}

	public void populateNodeArray(XMLNode node)
	{
		int i=0;
		// Only direct children are checked, with one element name per slot.
		XMLNode n=(XMLNode)node.getFirstChild();
		while(n!=null)
		{
			String name=n.getLocalName();
			String namespace=n.getNamespaceURI();
			// Text, comment and other nodes without a local name are skipped.
			if(name==null)
			{
				n=(XMLNode)n.getNextSibling();
				i++;
				continue;
			}
			// A null namespace becomes "" so unqualified children match none of the names below.
			if(namespace==null)
			{
				namespace="";
			}

			if(name!=null && name.equals("nfs") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				// A repeated nfs child sets slot 0 again, so the later one is passed last. The
				// same holds for the other three slots.
				super.setNodeArrayValue(0,n);
			}
			if(name!=null && name.equals("urls") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				super.setNodeArrayValue(1,n);
			}
			if(name!=null && name.equals("archive") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				super.setNodeArrayValue(2,n);
			}
			if(name!=null && name.equals("stored") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				super.setNodeArrayValue(3,n);
			}
			n=(XMLNode)n.getNextSibling();
			i++;
		}
		// Runs after all four slots are filled from the children.
		super.populateNodeArray(node);
	}

	/**
	 * Order gives the slot index: nfs 0, urls 1, archive 2, stored 3.
	 */
	protected static final Object[] _PackageFileSetType=new Object[]
	{
		"nfs",
		"urls",
		"archive",
		"stored"
	};

	protected Object[] getSchemaObject()
	{
		return _PackageFileSetType;
	}

}
