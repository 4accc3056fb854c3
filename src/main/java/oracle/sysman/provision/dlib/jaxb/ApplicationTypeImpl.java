/*
 * Binds an application element of the DeploymentLibrary namespace to a DOM node through JaxbNode.
 * The name and resourceBundle are unqualified string attributes converted with printString and
 * parseString. displayName, description, functions and applicationProperties are child elements
 * kept in slots 0 to 3. Getters hand getElement a new empty implementation owned by the same
 * document, and populateNodeArray assigns parsed children to those same slots in the order given
 * by the schema array.
 */
package oracle.sysman.provision.dlib.jaxb;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public  class  ApplicationTypeImpl extends JaxbNode implements ApplicationType
{

        public  ApplicationTypeImpl()
        {
        }

        public  ApplicationTypeImpl(XMLDocument ownerDoc)
        {
                // Creates an element named applicationType in the DeploymentLibrary namespace,
                // owned by ownerDoc.
                super("applicationType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public  ApplicationTypeImpl(String name, String namespace, XMLDocument ownerDoc)
        {
                super(name, namespace, ownerDoc);
        }

        public  ApplicationTypeImpl(XMLElement node)
        {
                super(node);
        }

        /**
         * Written with an empty attribute namespace, so name is an unqualified attribute. It takes
         * no slot because only child elements appear in the schema array.
         */
        public  void  setName(String value)
        {
                String lexval = JaxbDatatypeConverter.printString(value);
                super.setJaxbAttr("name", "", lexval);
        }

        public  String getName()
        {
                String lexval = super.getJaxbAttr("name", "");
                return (String)JaxbDatatypeConverter.parseString(lexval);
        }

        public  void  setResourceBundle(String value)
        {
                String lexval = JaxbDatatypeConverter.printString(value);
                super.setJaxbAttr("resourceBundle", "", lexval);
        }

        public  String getResourceBundle()
        {
                String lexval = super.getJaxbAttr("resourceBundle", "");
                return (String)JaxbDatatypeConverter.parseString(lexval);
        }

        /**
         * displayName and description share the LocalizedStringType type but are told apart by
         * element name and slot, 0 and 1.
         */
        public  void  setDisplayName(LocalizedStringType value)
        {
                super.setElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 0);
        }

        public  LocalizedStringType getDisplayName()
        {
                LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
                return (LocalizedStringType)super.getElement("displayName", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 0);
        }

        public  void  setDescription(LocalizedStringType value)
        {
                super.setElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 1);
        }

        /**
         * Uses the same LocalizedStringTypeImpl template as getDisplayName; only the element name
         * and slot 1 differ.
         */
        public  LocalizedStringType getDescription()
        {
                LocalizedStringTypeImpl obj = new LocalizedStringTypeImpl(getOwnerDocument());
                return (LocalizedStringType)super.getElement("description", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 1);
        }

        public  void  setFunctions(FunctionsType value)
        {
                super.setElement("functions", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 2);
        }

        public  FunctionsType getFunctions()
        {
                FunctionsTypeImpl obj = new FunctionsTypeImpl(getOwnerDocument());
                return (FunctionsType)super.getElement("functions", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 2);
        }

        /**
         * Uses slot 3. As with every setter here, the value is cast to JaxbNode, so it must come
         * from a JaxbNode-based implementation such as MetadataPropertyDefinitionsTypeImpl.
         */
        public  void  setApplicationProperties(MetadataPropertyDefinitionsType value)
        {
                super.setElement("applicationProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", (JaxbNode)value, 3);
        }

        public  MetadataPropertyDefinitionsType getApplicationProperties()
        {
                MetadataPropertyDefinitionsTypeImpl obj = new MetadataPropertyDefinitionsTypeImpl(getOwnerDocument());
                return (MetadataPropertyDefinitionsType)super.getElement("applicationProperties", "http://www.oracle.com/Provisioning/DeploymentLibrary", obj, 3);
        }

        /**
         * Reads the direct children of node in document order, skips those without a local name
         * and treats a missing namespace as "". displayName, description, functions and
         * applicationProperties in the DeploymentLibrary namespace go to slots 0 to 3, and
         * unmatched children are not placed. The base populateNodeArray runs after the loop.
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

                        // Example: a displayName child in the DeploymentLibrary namespace goes to
                        // slot 0, while the same name in no namespace has namespace "" and fails
                        // this test.
                        if (name != null && name.equals("displayName") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(0, n);
                        }

                        if (name != null && name.equals("description") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(1, n);
                        }

                        if (name != null && name.equals("functions") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(2, n);
                        }

                        if (name != null && name.equals("applicationProperties") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(3, n);
                        }

                }

                super.populateNodeArray(node);
        }

        /**
         * Index i names the child for slot i. Reordering this array without changing the slot
         * numbers would break the getters, setters and populateNodeArray.
         */
        protected static final Object _ApplicationType[] = new Object[] {"displayName", "description", "functions", "applicationProperties"};

        protected Object[] getSchemaObject()
        {
                return _ApplicationType;
        }

}
