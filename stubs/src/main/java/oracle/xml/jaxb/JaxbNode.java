/* Stand-in for the vendor JAXB 1.0-style runtime base class JaxbNode: the base of the generated
 * binding classes. Each object is backed by one DOM element (its name, namespace and attributes)
 * and keeps its child content in slots numbered as in the subclass's getSchemaObject(): a slot
 * holds an unread child node, a bound child object, a text value, or a list of those. */
package oracle.xml.jaxb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JaxbNode
{
    private static final Object[] NO_SLOTS = new Object[0];

    private Element elem;
    private Object[] slots = NO_SLOTS;
    private String[] slotNames = new String[0];
    private String[] slotNamespaces = new String[0];
    /** Text value set through setJaxbStringValue; null means the element's own text. */
    private String value;

    protected JaxbNode()
    {
    }

    protected JaxbNode(String name, String namespace, XMLDocument ownerDoc)
    {
        elem = ownerDoc.createElementNS(nsOrNull(namespace), name);
    }

    /** Binds an element read from a document: its children are sorted into the slots. */
    protected JaxbNode(XMLElement node)
    {
        bind(node);
    }

    private void bind(Element node)
    {
        elem = node;
        value = null;
        slots = NO_SLOTS;
        slotNames = new String[0];
        slotNamespaces = new String[0];
        populateNodeArray((XMLNode) node);
    }

    public XMLDocument getOwnerDocument()
    {
        return elem == null ? null : (XMLDocument) elem.getOwnerDocument();
    }

    /** Slot order of the subclass's content; names for single children, arrays for lists. */
    protected Object[] getSchemaObject()
    {
        return NO_SLOTS;
    }

    /** Overridden per class to sort child elements into slots; nothing is left at this level. */
    public void populateNodeArray(XMLNode node)
    {
    }

    /** Overridden per class to bind a child element of a list; unknown here. */
    public Object createJaxbNode(XMLNode node)
    {
        return null;
    }

    public Object createSimpleType(String className, String text)
    {
        if ("java.lang.String".equals(className) || "java.lang.Object".equals(className))
            return text;
        throw new IllegalArgumentException("unsupported simple type " + className);
    }

    // ---- attributes and text value

    public String getJaxbAttr(String name, String namespace)
    {
        String ns = nsOrNull(namespace);
        return elem != null && elem.hasAttributeNS(ns, name) ? elem.getAttributeNS(ns, name) : null;
    }

    public void setJaxbAttr(String name, String namespace, String lexval)
    {
        String ns = nsOrNull(namespace);
        if (lexval == null)
            elem.removeAttributeNS(ns, name);
        else
            elem.setAttributeNS(ns, name, lexval);
    }

    public String getJaxbStringValue()
    {
        return value != null || elem == null ? value : ownText(elem);
    }

    public void setJaxbStringValue(String value)
    {
        this.value = value;
    }

    /** Sets the simple content read for a child when its binding object is made. */
    public void setJaxbValue(String value)
    {
        setJaxbStringValue(value);
    }

    // ---- child slots

    public void setNodeArrayValue(int index, XMLNode node)
    {
        slot(index, null, null);
        slots[index] = node;
    }

    public void setNodeVectorValue(String name, String namespace, JaxbNode parent, int index, XMLNode node)
    {
        listSlot(name, namespace, index).add(node);
    }

    public List getList(String name, String namespace, JaxbNode parent, int index)
    {
        List list = listSlot(name, namespace, index);
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i) instanceof XMLNode)
            {
                Object bound = parent.createJaxbNode((XMLNode) list.get(i));
                if (bound != null)
                    list.set(i, bound);
            }
        }
        return list;
    }

    public JaxbNode getElement(String name, String namespace, JaxbNode obj, int index)
    {
        slot(index, name, namespace);
        Object v = slots[index];
        if (v instanceof Element)
        {
            obj.bind((Element) v);
            slots[index] = obj;
            return obj;
        }
        return (JaxbNode) v;
    }

    public void setElement(String name, String namespace, JaxbNode value, int index)
    {
        slot(index, name, namespace);
        slots[index] = value;
    }

    public String getJaxbElement(String name, String namespace, int index)
    {
        slot(index, name, namespace);
        Object v = slots[index];
        return v instanceof Node ? ((Node) v).getTextContent() : (String) v;
    }

    public void setJaxbElement(String name, String namespace, String lexval, int index)
    {
        slot(index, name, namespace);
        slots[index] = lexval;
    }

    private List listSlot(String name, String namespace, int index)
    {
        slot(index, name, namespace);
        if (slots[index] == null)
            slots[index] = new ArrayList();
        return (List) slots[index];
    }

    /** Makes sure slot index exists and remembers the element name it is written under. */
    private void slot(int index, String name, String namespace)
    {
        if (slots.length <= index)
        {
            int n = Math.max(index + 1, getSchemaObject().length);
            Object[] s = new Object[n];
            String[] names = new String[n];
            String[] nss = new String[n];
            System.arraycopy(slots, 0, s, 0, slots.length);
            System.arraycopy(slotNames, 0, names, 0, slotNames.length);
            System.arraycopy(slotNamespaces, 0, nss, 0, slotNamespaces.length);
            slots = s;
            slotNames = names;
            slotNamespaces = nss;
        }
        if (name != null && name.length() > 0)
        {
            slotNames[index] = name;
            slotNamespaces[index] = namespace;
        }
    }

    // ---- marshalling

    /** Writes this object as element name/namespace, or under its own name when name is empty. */
    void write(JaxbMarshaller.Out out, String name, String namespace) throws IOException
    {
        if (name == null || name.length() == 0)
        {
            name = elem.getLocalName() != null ? elem.getLocalName() : elem.getNodeName();
            namespace = elem.getNamespaceURI();
        }
        out.start(name, namespace, elem.getAttributes());
        List<Object[]> children = new ArrayList<Object[]>();
        for (int i = 0; i < slots.length; i++)
        {
            if (slots[i] instanceof List)
            {
                for (Object item : (List) slots[i])
                    children.add(new Object[] {item, slotNames[i], slotNamespaces[i]});
            }
            else if (slots[i] != null)
                children.add(new Object[] {slots[i], slotNames[i], slotNamespaces[i]});
        }
        String text = getJaxbStringValue();
        if (text != null && text.length() > 0 && (children.isEmpty() || text.trim().length() > 0))
            out.text(text);
        for (Object[] c : children)
            writeChild(out, c[0], (String) c[1], (String) c[2]);
        out.end();
    }

    private static void writeChild(JaxbMarshaller.Out out, Object v, String name, String namespace)
        throws IOException
    {
        if (v instanceof JaxbNode)
            ((JaxbNode) v).write(out, name, namespace);
        else if (v instanceof Node)
            out.node((Node) v);
        else if (name != null)
        {
            out.start(name, namespace, null);
            out.text(v.toString());
            out.end();
        }
    }

    private static String ownText(Element e)
    {
        StringBuilder sb = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(n.getNodeValue());
        }
        return sb.toString();
    }

    private static String nsOrNull(String namespace)
    {
        return namespace == null || namespace.length() == 0 ? null : namespace;
    }
}
