/*
 * Stores a range bound on a DOM element through JaxbNode as up to three child elements of the
 * DeploymentLibrary namespace: "string", "date" and "number", each kept as lexical text. Each
 * setter turns its value into text with the JaxbDatatypeConverter print method for its type, and
 * each getter parses that text back. Both use the same slot number as populateNodeArray and the
 * schema array.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public  class  AnyRangeValueTypeImpl extends JaxbNode implements AnyRangeValueType
{

        public  AnyRangeValueTypeImpl()
        {
        }

        public  AnyRangeValueTypeImpl(XMLDocument ownerDoc)
        {
                super("anyRangeValueType", "http://www.oracle.com/Provisioning/DeploymentLibrary", ownerDoc);
        }

        public  AnyRangeValueTypeImpl(String name, String namespace, XMLDocument ownerDoc)
        {
                super(name, namespace, ownerDoc);
        }

        public  AnyRangeValueTypeImpl(XMLElement node)
        {
                super(node);
        }

        /**
         * Values here are written as child element text through setJaxbElement rather than as
         * attributes, and this one goes in slot 0.
         */
        public  void  setString(String value)
        {
                String lexval = JaxbDatatypeConverter.printString(value);
                super.setJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 0);
        }

        public  String getString()
        {
                String lexval = super.getJaxbElement("string", "http://www.oracle.com/Provisioning/DeploymentLibrary", 0);
                return (String)JaxbDatatypeConverter.parseString(lexval);
        }

        /**
         * The Calendar becomes a dateTime lexical string through printDateTime and goes into slot
         * 1.
         */
        public  void  setDate(Calendar value)
        {
                String lexval = JaxbDatatypeConverter.printDateTime(value);
                super.setJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 1);
        }

        public  Calendar getDate()
        {
                String lexval = super.getJaxbElement("date", "http://www.oracle.com/Provisioning/DeploymentLibrary", 1);
                return (Calendar)JaxbDatatypeConverter.parseDateTime(lexval);
        }

        /**
         * The primitive double is written as text through printDouble into slot 2.
         */
        public  void  setNumber(double value)
        {
                String lexval = JaxbDatatypeConverter.printDouble(value);
                super.setJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", lexval, 2);
        }

        /**
         * Parses the stored text with parseDouble and casts the result to the primitive double
         * this method returns.
         */
        public  double getNumber()
        {
                String lexval = super.getJaxbElement("number", "http://www.oracle.com/Provisioning/DeploymentLibrary", 2);
                return (double)JaxbDatatypeConverter.parseDouble(lexval);
        }

        /**
         * Skips nameless nodes and treats a missing namespace as "". Children named "string",
         * "date" and "number" in the DeploymentLibrary namespace get slots 0, 1 and 2, and the
         * base populateNodeArray runs after the loop.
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

                        if (name != null && name.equals("string") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(0, n);
                        }

                        if (name != null && name.equals("date") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(1, n);
                        }

                        if (name != null && name.equals("number") && namespace.equals("http://www.oracle.com/Provisioning/DeploymentLibrary"))
                        {
                                super.setNodeArrayValue(2, n);
                        }

                }

                super.populateNodeArray(node);
        }

        /**
         * Slot order is 0 "string", 1 "date", 2 "number"; the setters, getters and
         * populateNodeArray rely on it.
         */
        protected static final Object _AnyRangeValueType[] = new Object[] {"string", "date", "number"};

        protected Object[] getSchemaObject()
        {
                return _AnyRangeValueType;
        }

}
