/*
 * Binds the value element to an XML DOM node through the JaxbNode base class. Each accessor
 * converts between a Java value and its lexical text, then gives the base class a child name, the
 * library namespace and a fixed slot index. The slot numbers 0 to 7 follow the order of names in
 * the array returned by getSchemaObject. populateNodeArray fills those same slots from existing
 * children, so the accessors, the array and the loop must change together. Nested list,
 * class-value and instance children are wrapped in their own Impl types from this package.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class AnyCmdbValueTypeImpl extends JaxbNode implements AnyCmdbValueType
{
    public AnyCmdbValueTypeImpl() {super () ;}

    /**
     * Creates a new element named anyCmdbValueType in the library namespace, owned by the given
     * document, for building a value from scratch.
     */
    public AnyCmdbValueTypeImpl(XMLDocument ownerDoc){
        super("anyCmdbValueType","http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);

     }

    /**
     * Creates a new element with a caller-chosen name and namespace instead of the default tag.
     */
    public AnyCmdbValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
    {
        super(name, namespace, ownerDoc);
    }

    /**
     * Wraps an element that already exists in a parsed document;
     * CmdbListValueTypeImpl.createJaxbNode builds its entries this way.
     */
    public AnyCmdbValueTypeImpl(XMLElement  node) {
        super(node);
    }


    /**
     * Because the boolean is a String, it goes through the string converter, not a boolean one,
     * and is stored under slot 0.
     */
    public void setBoolean(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("boolean", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
    }

    public String getBoolean() {

        String lexval = super.getJaxbElement("boolean", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
        return JaxbDatatypeConverter.parseString(lexval);

    }

    public void setString(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
    }

    public String getString() {

        String lexval = super.getJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
        return JaxbDatatypeConverter.parseString(lexval);

    }

    /**
     * The calendar is printed with the dateTime converter and read back with parseDateTime. Both
     * directions use the date child at slot 2.
     */
    public void setDate(Calendar value) {
        String lexval = JaxbDatatypeConverter.printDateTime(value);
        super.setJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 2);
    }

    public Calendar getDate() {

        String lexval = super.getJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", 2);
        return JaxbDatatypeConverter.parseDateTime(lexval);

    }

    /**
     * A primitive double is turned into text for slot 3. getNumber also returns a primitive, so it
     * cannot report an absent child as null.
     */
    public void setNumber(double value) {
        String lexval = JaxbDatatypeConverter.printDouble(value);
        super.setJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 3);
    }

    public double getNumber() {

        String lexval = super.getJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", 3);
        return JaxbDatatypeConverter.parseDouble(lexval);

    }

    public void setRaw(String value) {
        String lexval = JaxbDatatypeConverter.printString(value);
        super.setJaxbElement("raw", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 4);
    }

    public String getRaw() {

        String lexval = super.getJaxbElement("raw", "http://www.oracle.com/Provisioning/DeploymentLibrary", 4);
        return JaxbDatatypeConverter.parseString(lexval);

    }

    /**
     * The argument is cast to JaxbNode, so it must be an instance of a JaxbNode subclass such as
     * CmdbListValueTypeImpl. Any other implementation of the interface throws ClassCastException.
     */
    public void setList(CmdbListValueType value) {
        super.setElement("list", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
    }

    /**
     * Builds a fresh, empty list wrapper in this node's owner document and passes it to the base
     * class with slot 5. The returned object is then cast back to the interface.
     */
    public CmdbListValueType getList() {
        CmdbListValueTypeImpl obj = new CmdbListValueTypeImpl(getOwnerDocument());
        return (CmdbListValueType)super.getElement("list", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
    }

    /**
     * The same JaxbNode cast rule applies: a non-JaxbNode implementation throws
     * ClassCastException.
     */
    public void setClassValue(CmdbClassValueType value) {
        super.setElement("classValue", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 6);
    }

    /**
     * Works like getList, but with a class-value wrapper and slot 6.
     */
    public CmdbClassValueType getClassValue() {
        CmdbClassValueTypeImpl obj = new CmdbClassValueTypeImpl(getOwnerDocument());
        return (CmdbClassValueType)super.getElement("classValue", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
    }

    public void setCmdbInstance(CmdbInstanceType value) {
        super.setElement("cmdbInstance", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 7);
    }

    /**
     * Works like getList, but with an instance wrapper and slot 7.
     */
    public CmdbInstanceType getCmdbInstance() {
        CmdbInstanceTypeImpl obj = new CmdbInstanceTypeImpl(getOwnerDocument());
        return (CmdbInstanceType)super.getElement("cmdbInstance", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 7);
    }

    /**
     * Walks the direct children of node once, in document order. Each child whose local name and
     * namespace match one of the eight names is recorded in that name's slot, and the base class
     * then runs its own pass. A missing namespace becomes the empty string, so an unqualified
     * child such as a bare string element never matches.
     */
    public void populateNodeArray(XMLNode node)
    {
        XMLNode n = (XMLNode )node.getFirstChild();
        int i = 0;
        while (n != null)
        {
            String name = n.getLocalName();
            String namespace = n.getNamespaceURI();

            // Text, comment and other nodes with no local name, as DOM reports for non-element
            // nodes, are stepped over here. The sibling step must come before continue, or the
            // loop would never end.
            if (name == null ) {
                n = (XMLNode )n.getNextSibling();
                i++;
                continue;
            }

            // Turning null into the empty string lets the equals calls below run on children that
            // have no namespace without a NullPointerException.
            if (namespace == null)
                namespace = "";

            // The checks are independent ifs rather than else-if, but the names all differ, so at
            // most one matches a given child. A name that appears twice is passed to its slot once
            // per occurrence, in document order.
            if (name != null && name.equals("boolean") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(0, n);

            if (name != null && name.equals("string") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(1, n);

            if (name != null && name.equals("date") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(2, n);

            if (name != null && name.equals("number") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(3, n);

            if (name != null && name.equals("raw") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(4, n);

            if (name != null && name.equals("list") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(5, n);

            if (name != null && name.equals("classValue") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(6, n);

            if (name != null && name.equals("cmdbInstance") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                super.setNodeArrayValue(7, n);

            n = (XMLNode )n.getNextSibling();
            i++;
        }
        // The base class pass runs only after the loop has placed every matching child.
        super.populateNodeArray(node);
    }

    /**
     * The index of each name in this array is the slot number used by the accessors above. For
     * example, number sits at index 3, matching the slot 3 in setNumber and getNumber. Keep it in
     * step with those literal indices.
     */
    protected final static Object[] _AnyCmdbValueType = {"boolean", "string", "date", "number", "raw", "list", "classValue", "cmdbInstance"};
    /**
     * Returns the shared static table. Only the reference is final, so the array entries
     * themselves must not be changed.
     */
    protected Object[] getSchemaObject()
    {
        return _AnyCmdbValueType;
    }
}
