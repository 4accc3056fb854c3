/*
 * Binds a type constraint to an XML element through JaxbNode as three optional child elements of
 * the DeploymentLibrary namespace: extends, instanceof and custom. Each setter stores a
 * JaxbNode-based value in a fixed slot. Each getter hands getElement a new empty implementation
 * for that slot, owned by the same document. populateNodeArray fills the same slots from parsed
 * children.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public  class  AnyTypeConstraintTypeImpl extends JaxbNode implements AnyTypeConstraintType
{

        public  AnyTypeConstraintTypeImpl()
        {
        }

        public  AnyTypeConstraintTypeImpl(XMLDocument ownerDoc)
        {
                super("anyTypeConstraintType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public  AnyTypeConstraintTypeImpl(String name, String namespace, XMLDocument ownerDoc)
        {
                super(name, namespace, ownerDoc);
        }

        public  AnyTypeConstraintTypeImpl(XMLElement node)
        {
                super(node);
        }

        /**
         * Uses slot 0. The value is cast to JaxbNode, so an implementation of the interface that
         * does not derive from JaxbNode causes a ClassCastException.
         */
        public  void  setExtends(ExtendsConstraintType value)
        {
                super.setElement("extends", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
        }

        public  ExtendsConstraintType getExtends()
        {
                ExtendsConstraintTypeImpl obj = new ExtendsConstraintTypeImpl(getOwnerDocument());
                return (ExtendsConstraintType)super.getElement("extends", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
        }

        /**
         * The element name is all lower case, "instanceof", and must match the string
         * populateNodeArray compares against, even though the Java type is spelled InstanceOf.
         */
        public  void  setInstanceof(InstanceOfConstraintType value)
        {
                super.setElement("instanceof", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
        }

        public  InstanceOfConstraintType getInstanceof()
        {
                InstanceOfConstraintTypeImpl obj = new InstanceOfConstraintTypeImpl(getOwnerDocument());
                return (InstanceOfConstraintType)super.getElement("instanceof", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
        }

        /**
         * custom is slot 2 here but slot 9 in AnyPropertyConstraintTypeImpl, because slots belong
         * to each class and follow that class's own schema array.
         */
        public  void  setCustom(CustomConstraintType value)
        {
                super.setElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
        }

        public  CustomConstraintType getCustom()
        {
                CustomConstraintTypeImpl obj = new CustomConstraintTypeImpl(getOwnerDocument());
                return (CustomConstraintType)super.getElement("custom", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
        }

        /**
         * For each direct child that has a local name, a null namespace is read as "". The child
         * goes to slot 0, 1 or 2 when its name is extends, instanceof or custom in the
         * DeploymentLibrary namespace, and any other child is passed over. The base method runs
         * after the loop.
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
                        if (name == null)
                                continue;
                        if (namespace == null)
                                namespace = "";

                        if (name != null && name.equals("extends") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(0, n);
                        }

                        if (name != null && name.equals("instanceof") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(1, n);
                        }

                        if (name != null && name.equals("custom") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(2, n);
                        }

                }

                super.populateNodeArray(node);
        }

        /**
         * Index order 0 extends, 1 instanceof, 2 custom matches the slot numbers used above.
         */
        protected static final Object _AnyTypeConstraintType[] = new Object[] {"extends", "instanceof", "custom"};

        protected Object[] getSchemaObject()
        {
                return _AnyTypeConstraintType;
        }

}
