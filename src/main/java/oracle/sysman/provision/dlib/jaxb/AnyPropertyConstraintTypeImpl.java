/*
 * Maps a property-constraint element of the DeploymentLibrary namespace onto an XML DOM node
 * through JaxbNode: two unqualified string attributes and ten optional child elements, each of a
 * different constraint type. A child's setter and getter share one slot number. That number is
 * also the child's position in the array returned by getSchemaObject, and the slot
 * populateNodeArray fills when existing children are read. Getters pass getElement a new empty
 * implementation bound to the same owner document. The "not" child is of this same type, so
 * constraints can nest inside one another.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public  class  AnyPropertyConstraintTypeImpl extends JaxbNode implements AnyPropertyConstraintType
{

        public  AnyPropertyConstraintTypeImpl()
        {
        }

        /**
         * Creates a new element named anyPropertyConstraintType in the DeploymentLibrary
         * namespace, owned by ownerDoc; getNot builds its empty result object with this form.
         */
        public  AnyPropertyConstraintTypeImpl(XMLDocument ownerDoc)
        {
                super("anyPropertyConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        /**
         * Builds the same content model under a caller-chosen element name and namespace instead
         * of the defaults used by the ownerDoc constructor.
         */
        public  AnyPropertyConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc)
        {
                super(name, namespace, ownerDoc);
        }

        public  AnyPropertyConstraintTypeImpl(XMLElement node)
        {
                super(node);
        }

        /**
         * The attribute is written with an empty namespace, so it is unqualified. The value first
         * passes through printString to get its lexical form.
         */
        public  void  setPropertyName(String value)
        {
                String lexval = JaxbDatatypeConverter.printString(value);
                super.setJaxbAttr("propertyName", "", lexval);
        }

        public  String getPropertyName()
        {
                String lexval = super.getJaxbAttr("propertyName", "");
                return (String)JaxbDatatypeConverter.parseString(lexval);
        }

        /**
         * Same pattern as setPropertyName, for the rolePath attribute. Attributes take no slot
         * number because they are not part of the child-element schema array.
         */
        public  void  setRolePath(String value)
        {
                String lexval = JaxbDatatypeConverter.printString(value);
                super.setJaxbAttr("rolePath", "", lexval);
        }

        public  String getRolePath()
        {
                String lexval = super.getJaxbAttr("rolePath", "");
                return (String)JaxbDatatypeConverter.parseString(lexval);
        }

        /**
         * Stores the child in slot 0, matching "classProperty" at index 0 of the schema array. The
         * cast to JaxbNode means the value must be a JaxbNode-based implementation such as
         * AnyConstraintTypeImpl, or a ClassCastException is thrown.
         */
        public  void  setClassProperty(AnyConstraintType value)
        {
                super.setElement("classProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
        }

        /**
         * The new AnyConstraintTypeImpl is an empty object owned by this node's document. It goes
         * to getElement with the same name, namespace and slot 0 that setClassProperty uses, and
         * keeping those three in step is what lets a value set here be read back.
         */
        public  AnyConstraintType getClassProperty()
        {
                AnyConstraintTypeImpl obj = new AnyConstraintTypeImpl(getOwnerDocument());
                return (AnyConstraintType)super.getElement("classProperty", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
        }

        public  void  setEnum(EnumConstraintType value)
        {
                super.setElement("enum", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
        }

        public  EnumConstraintType getEnum()
        {
                EnumConstraintTypeImpl obj = new EnumConstraintTypeImpl(getOwnerDocument());
                return (EnumConstraintType)super.getElement("enum", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
        }

        /**
         * Uses slot 2. Changing a slot number here needs the same change in the getter, in
         * populateNodeArray and in the schema array.
         */
        public  void  setEquals(EqualsConstraintType value)
        {
                super.setElement("equals", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
        }

        public  EqualsConstraintType getEquals()
        {
                EqualsConstraintTypeImpl obj = new EqualsConstraintTypeImpl(getOwnerDocument());
                return (EqualsConstraintType)super.getElement("equals", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
        }

        public  void  setListSize(ListSizeConstraintType value)
        {
                super.setElement("listSize", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
        }

        public  ListSizeConstraintType getListSize()
        {
                ListSizeConstraintTypeImpl obj = new ListSizeConstraintTypeImpl(getOwnerDocument());
                return (ListSizeConstraintType)super.getElement("listSize", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
        }

        public  void  setListMember(ListMemberConstraintType value)
        {
                super.setElement("listMember", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 4);
        }

        public  ListMemberConstraintType getListMember()
        {
                ListMemberConstraintTypeImpl obj = new ListMemberConstraintTypeImpl(getOwnerDocument());
                return (ListMemberConstraintType)super.getElement("listMember", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 4);
        }

        /**
         * The "not" child takes this same type in slot 5, so a negated constraint can again hold
         * any of the ten children, including another "not".
         */
        public  void  setNot(AnyPropertyConstraintType value)
        {
                super.setElement("not", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 5);
        }

        /**
         * Builds an empty AnyPropertyConstraintTypeImpl with the ownerDoc constructor, so its
         * element name defaults to anyPropertyConstraintType, before asking getElement for slot 5.
         */
        public  AnyPropertyConstraintType getNot()
        {
                AnyPropertyConstraintTypeImpl obj = new AnyPropertyConstraintTypeImpl(getOwnerDocument());
                return (AnyPropertyConstraintType)super.getElement("not", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 5);
        }

        public  void  setProfile(ProfileConstraintType value)
        {
                super.setElement("profile", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 6);
        }

        public  ProfileConstraintType getProfile()
        {
                ProfileConstraintTypeImpl obj = new ProfileConstraintTypeImpl(getOwnerDocument());
                return (ProfileConstraintType)super.getElement("profile", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 6);
        }

        public  void  setRange(RangeConstraintType value)
        {
                super.setElement("range", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 7);
        }

        public  RangeConstraintType getRange()
        {
                RangeConstraintTypeImpl obj = new RangeConstraintTypeImpl(getOwnerDocument());
                return (RangeConstraintType)super.getElement("range", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 7);
        }

        public  void  setLogical(LogicalConstraintType value)
        {
                super.setElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 8);
        }

        public  LogicalConstraintType getLogical()
        {
                LogicalConstraintTypeImpl obj = new LogicalConstraintTypeImpl(getOwnerDocument());
                return (LogicalConstraintType)super.getElement("logical", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 8);
        }

        public  void  setCustom(CustomConstraintType value)
        {
                super.setElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 9);
        }

        public  CustomConstraintType getCustom()
        {
                CustomConstraintTypeImpl obj = new CustomConstraintTypeImpl(getOwnerDocument());
                return (CustomConstraintType)super.getElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 9);
        }

        /**
         * Walks the direct children of node once, from first to last sibling. Each child whose
         * local name and namespace match a known child element is recorded in that name's slot.
         * The tests have no else, but at most one can match a given child because the names
         * differ. Children with unknown names or other namespaces get no slot.
         */
        public  void  populateNodeArray(XMLNode node)
        {
                int i;
                String name;
                String namespace;
                XMLNode n = (XMLNode)node.getFirstChild();
                for (i=0; n!=null;n= (XMLNode)n.getNextSibling(), ++i)
                {
                        name = n.getLocalName();
                        namespace = n.getNamespaceURI();
                        // Nodes without a local name, such as DOM text or comment nodes, are
                        // skipped before any comparison.
                        if (name == null)
                                continue;
                        // A child with no namespace gets "" so the equals calls below cannot throw
                        // a NullPointerException. Such a child then never matches, because every
                        // test requires the DeploymentLibrary namespace.
                        if (namespace == null)
                                namespace = "";

                        // Example: a child <dl:classProperty> whose prefix maps to the
                        // DeploymentLibrary namespace lands in slot 0, while an unprefixed
                        // <classProperty> with no default namespace is left out.
                        if (name != null && name.equals("classProperty") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(0, n);
                        }

                        if (name != null && name.equals("enum") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(1, n);
                        }

                        if (name != null && name.equals("equals") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(2, n);
                        }

                        if (name != null && name.equals("listSize") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(3, n);
                        }

                        if (name != null && name.equals("listMember") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(4, n);
                        }

                        if (name != null && name.equals("not") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(5, n);
                        }

                        if (name != null && name.equals("profile") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(6, n);
                        }

                        if (name != null && name.equals("range") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(7, n);
                        }

                        if (name != null && name.equals("logical") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(8, n);
                        }

                        if (name != null && name.equals("custom") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(9, n);
                        }

                }

                // Runs after the loop, so the base class sees node once the slots for the known
                // children have been set.
                super.populateNodeArray(node);
        }

        /**
         * Index i holds the name that every accessor and populateNodeArray use slot i for, from 0
         * "classProperty" through 9 "custom".
         */
        protected static final Object _AnyPropertyConstraintType[] = new Object[] {"classProperty", "enum", "equals", "listSize", "listMember", "not", "profile", "range", "logical", "custom"};

        protected Object[] getSchemaObject()
        {
                return _AnyPropertyConstraintType;
        }

}
