package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 *  A override for a targets list properties.
 */
public class  OverriddenTargetListPropertyTypeImpl extends JaxbNode implements OverriddenTargetListPropertyType 
{
	/**
	 * Create a field with an empty element.
	 */
	public OverriddenTargetListPropertyTypeImpl(){}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param ownerDoc is the owner document of this element
	 */
	public OverriddenTargetListPropertyTypeImpl(XMLDocument ownerDoc)
	{
		// Default element name and namespace. The same namespace string is matched in the
		// accessors and in populateNodeArray, so a change must be made in every place.
		super("overriddenTargetListPropertyType","http://www.oracle.com/Provisioning/DeploymentLibrary",ownerDoc);
	}

	/**
	 * Create a field with an unparsed XMLDocument 
	 * @param name is the element name of this element
	 * @param uri is the uri specifying the namespace of the element.
	 * @param ownerDoc is the owner document of this element
	 */
	public OverriddenTargetListPropertyTypeImpl(String name, String uri, XMLDocument ownerDoc)
	{
		super(name,uri,ownerDoc);
	}

	/**
	 * Create a field with the given value 
	 * @param n is the element node
	 */
	public OverriddenTargetListPropertyTypeImpl(XMLElement n) 
	{
		super(n);
	}

	public void setName(String v)
	{
		String lexval=JaxbDatatypeConverter.printString(v);
		// Written as the "name" attribute with no namespace (the empty URI), and read back the
		// same way by getName.
		super.setJaxbAttr("name","",lexval);
	}

	public String getName()
	{
		String lexval=super.getJaxbAttr("name","");
		return (String)JaxbDatatypeConverter.parseString(lexval);
	}

	public void setOverrideFinal(String v)
	{
		String lexval=JaxbDatatypeConverter.printString(v);
		// Kept as the string form of the "overrideFinal" attribute; it is not parsed into a
		// boolean here.
		super.setJaxbAttr("overrideFinal","",lexval);
	}

	public String getOverrideFinal()
	{
		String lexval=super.getJaxbAttr("overrideFinal","");
		return (String)JaxbDatatypeConverter.parseString(lexval);
	}

	/**
	 * set method for the targetPropertiesOverride property
	 */
	public void setTargetPropertiesOverride(OverriddenTargetPropertiesType v)
	{
		// Slot 0 must agree with the getter, with populateNodeArray and with the first entry of
		// _OverriddenTargetListPropertyType.
		super.setElement("targetPropertiesOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),0);
	}
	/**
	 * get method for the targetPropertiesOverride property
	 */
	public OverriddenTargetPropertiesType getTargetPropertiesOverride()
	{
		// A new wrapper in this node's owner document is built on every call.
		OverriddenTargetPropertiesTypeImpl obj=new OverriddenTargetPropertiesTypeImpl(getOwnerDocument());
		return (OverriddenTargetPropertiesType)super.getElement("targetPropertiesOverride","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,0);
	}

	/**
	 * set method for the overriddenAssignment property
	 */
	public void setOverriddenAssignment(TargetListValueType v)
	{
		// Slot 1 is tied to the same three places as slot 0.
		super.setElement("overriddenAssignment","http://www.oracle.com/Provisioning/DeploymentLibrary",(JaxbNode)(v),1);
	}
	/**
	 * get method for the overriddenAssignment property
	 */
	public TargetListValueType getOverriddenAssignment()
	{
		TargetListValueTypeImpl obj=new TargetListValueTypeImpl(getOwnerDocument());
		return (TargetListValueType)super.getElement("overriddenAssignment","http://www.oracle.com/Provisioning/DeploymentLibrary",obj,1);
	}

	public void populateNodeArray(XMLNode node)
	{
		int i=0;
		// Only direct children are checked; nested elements are not matched here.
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
			// A null namespace becomes "" so the equals checks cannot throw, and such a child
			// matches none of the names below.
			if(namespace==null)
			{
				namespace="";
			}

			if(name!=null && name.equals("targetPropertiesOverride") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				// A repeated child of the same name sets the same slot again, so the later one is
				// passed last.
				super.setNodeArrayValue(0,n);
			}
			if(name!=null && name.equals("overriddenAssignment") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
			{
				super.setNodeArrayValue(1,n);
			}
			n=(XMLNode)n.getNextSibling();
			i++;
		}
		// Runs only after the local slots are filled.
		super.populateNodeArray(node);
	}

	/**
	 * Position in this array is the slot index of each child element.
	 */
	protected static final Object[] _OverriddenTargetListPropertyType=new Object[]
	{
		"targetPropertiesOverride",
		"overriddenAssignment"
	};

	protected Object[] getSchemaObject()
	{
		return _OverriddenTargetListPropertyType;
	}

}
