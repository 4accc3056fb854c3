package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 *  A override for a targets properties.
 */
public class  OverriddenTargetPropertiesTypeImpl extends JaxbNode implements OverriddenTargetPropertiesType 
{
	/**
	 * Create a field with an empty element.
	 */
	public OverriddenTargetPropertiesTypeImpl(){}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param ownerDoc is the owner document of this element
	 */
	public OverriddenTargetPropertiesTypeImpl(XMLDocument ownerDoc)
	{
		super("overriddenTargetPropertiesType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
	}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param name is the element name of this element
	 * @param uri is the uri specifying the namespace of the element.
	 * @param ownerDoc is the owner document of this element
	 */
	public OverriddenTargetPropertiesTypeImpl(String name, String uri, XMLDocument ownerDoc)
	{
		super(name,uri,ownerDoc);
	}

	/**
	 * Create a field with the given value 
	 * @param n is the element node
	 */
	public OverriddenTargetPropertiesTypeImpl(XMLElement n) 
	{
		super(n);
	}

	/**
	 * get method for the targetListPropertyOverride repeating element
	 */
	public List getTargetListPropertyOverride()
	{
		// Index 0 must match setNodeVectorValue in populateNodeArray and the first entry of
		// _OverriddenTargetPropertiesType.
		return (List)super.getList("targetListPropertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",this,0);
	}

	/**
	 * get method for the propertyOverride repeating element
	 */
	public List getPropertyOverride()
	{
		// Index 1 is tied to the same places as index 0.
		return (List)super.getList("propertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",this,1);
	}

	/**
	 * Picks the wrapper class by local name and namespace. targetListPropertyOverride gives
	 * OverriddenTargetListPropertyTypeImpl and propertyOverride gives
	 * OverriddenConfigPropertyTypeImpl; anything else goes to the base class.
	 */
	public Object createJaxbNode(XMLNode node)
	{
		String name=node.getLocalName();
		String namespace=node.getNamespaceURI();

		// A null namespace becomes "" so the equals checks below cannot throw.
		if(namespace==null)
		{
			namespace="";
		}

		if(name.equals("targetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
		{
			// The cast holds only when the node is an element.
			OverriddenTargetListPropertyTypeImpl obj=new OverriddenTargetListPropertyTypeImpl((XMLElement)node);
			return obj;
		}
		if(name.equals("propertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
		{
			OverriddenConfigPropertyTypeImpl obj=new OverriddenConfigPropertyTypeImpl((XMLElement)node);
			return obj;
		}
		return super.createJaxbNode(node);
	}

	public void populateNodeArray(XMLNode node)
	{
		int i=0;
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
			if(namespace==null)
			{
				namespace="";
			}

			if(name!=null && name.equals("targetListPropertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				// Every matching child is passed with its list index, not only the first, so
				// repeated elements each reach the list.
				super.setNodeVectorValue("targetListPropertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",this,0,n);
			}
			if(name!=null && name.equals("propertyOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				super.setNodeVectorValue("propertyOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",this,1,n);
			}
			n=(XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

	protected static final Object[] _TargetListPropertyOverride=new Object[]{};
	protected static final Object[] _PropertyOverride=new Object[]{};
	/**
	 * Each entry's position is the list index used above. The entries are empty arrays, not names.
	 */
	protected static final Object[] _OverriddenTargetPropertiesType=new Object[]
	{
		_TargetListPropertyOverride,
		_PropertyOverride
	};

	protected Object[] getSchemaObject()
	{
		return _OverriddenTargetPropertiesType;
	}

}
