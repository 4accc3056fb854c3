package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Represents a range constraint. Defines a range that all valid values of object must
 * fall within.
 */
public  class RangeConstraintTypeImpl
    extends AbstractConstraintTypeImpl
    implements RangeConstraintType
{


    /**
     * Default constructor implementation which initializes all fields to default values
     */
    public RangeConstraintTypeImpl()
    {
    }

    /**
     * Constructor implementation which is required in order to initialized
     * the element information for the rangeConstraintType class
     * @param  ownerDoc the document to which the rangeConstraintType belongs
     */
    public RangeConstraintTypeImpl(XMLDocument ownerDoc)
    {   
        // Binds this instance to the rangeConstraintType element in the deployment library
        // namespace; the setters and getters below read and write that element.
        super("rangeConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
    }

    /**
     * Constructor implementation which is required in order to initialized
     * the element information for the rangeConstraintType class
     * @param  name rangeConstraintType name
     * @param  namespace rangeConstraintType Namespace
     * @param  ownerDoc Owner Document to create element.
     */
    public RangeConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    /**
     * JaxbNode constructor implementation which is required in order to initialized
     * the element information from a DOM element.
     * @param  node XMLElement to initialized the rangeConstraintType object
     */
    public RangeConstraintTypeImpl(XMLElement node)
    {
        super(node);
    }


    /**
     * Sets the <code>lowerInclusive</code> property.
     * @param value String of the lowerInclusive attribute.
     */
    public void setLowerInclusive(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        // The empty namespace makes this an unqualified attribute, and getLowerInclusive must read
        // it under the same empty namespace.
        super.setJaxbAttr("lowerInclusive", "", lexval);
    }


    /**
     * Gets the <code>lowerInclusive</code> attribute.
     * @return The string value of the lowerInclusive attribute or null if not defined.
     */
    public String getLowerInclusive()
    {
        String lexval = super.getJaxbAttr("lowerInclusive", ""); 
        return JaxbDatatypeConverter.parseString(lexval);
    }


    /**
     * Sets the <code>upperInclusive</code> property.
     * @param value String of the upperInclusive attribute.
     */
    public void setUpperInclusive(String value)
    {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbAttr("upperInclusive", "", lexval);
    }


    /**
     * Gets the <code>upperInclusive</code> attribute.
     * @return The string value of the upperInclusive attribute or null if not defined.
     */
    public String getUpperInclusive()
    {
        String lexval = super.getJaxbAttr("upperInclusive", ""); 
        return JaxbDatatypeConverter.parseString(lexval);
    }


    /**
     * Sets the <code>upperBound</code> property.
     * @param value AnyRangeValueType of the upperBound element.
     */
    public void setUpperBound(AnyRangeValueType value)
    {
        // Slot 1 must match the index of "upperBound" in _RangeConstraintType, and
        // populateNodeArray and getUpperBound use the same slot.
        super.setElement("upperBound", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value,  1);
    }


    /**
     * Passes super.getElement a new value object tied to this document, together with the
     * upperBound name, namespace and slot 1.
     */
    public AnyRangeValueType getUpperBound()
    {
        AnyRangeValueTypeImpl obj = new AnyRangeValueTypeImpl(this.getOwnerDocument());
        return (AnyRangeValueType) super.getElement("upperBound", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
    }


    /**
     * Sets the <code>lowerBound</code> property.
     * @param value AnyRangeValueType of the lowerBound element.
     */
    public void setLowerBound(AnyRangeValueType value)
    {
        // Slot 2 must match the index of "lowerBound" in _RangeConstraintType.
        super.setElement("lowerBound", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode) value,  2);
    }


    public AnyRangeValueType getLowerBound()
    {
        AnyRangeValueTypeImpl obj = new AnyRangeValueTypeImpl(this.getOwnerDocument());
        return (AnyRangeValueType) super.getElement("lowerBound", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
    }



    /**
     * Records the upperBound and lowerBound child elements in their node array slots.
     */
    public void populateNodeArray(XMLNode node) 
    {

        XMLNode n = (XMLNode) node.getFirstChild();
        int i =0;
        while(n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();
            // Children without a local name, such as text nodes, are skipped before any name
            // comparison.
            if(name == null)
            {
                n = (XMLNode) n.getNextSibling();
                i++;
                continue;
            }
            // A missing namespace is treated as "", so a bound without a namespace never matches
            // the deployment library namespace.
            if(namespace == null)
                namespace = "";

            // Each matching child calls setNodeArrayValue again, so if a bound appears twice the
            // later sibling is passed last.
            if(name != null && name.equals("upperBound") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(1,n);

            if(name != null && name.equals("lowerBound") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(2,n);

            n = (XMLNode) n.getNextSibling();
            i++;
        }  
        super.populateNodeArray(node);  
    }


    /**
     * The array order fixes the slot numbers: description 0, upperBound 1, lowerBound 2.
     * Reordering it breaks the slot numbers hard-coded above.
     */
    protected static final Object[] _RangeConstraintType = {"description","upperBound","lowerBound",};


    protected Object[] getSchemaObject()
    {
        return _RangeConstraintType;
    }

}
