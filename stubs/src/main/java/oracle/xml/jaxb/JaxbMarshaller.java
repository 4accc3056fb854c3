/* Stand-in for the vendor JAXB 1.0-style runtime's marshaller: writes a bound object graph
 * (JaxbNode and the child nodes it still holds unread) as XML text, indented when
 * jaxb.formatted.output is set. */
package oracle.xml.jaxb;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class JaxbMarshaller extends AbstractMarshallerImpl
{
    public void marshal(Object obj, Result result) throws JAXBException
    {
        if (!(obj instanceof JaxbNode))
            throw new MarshalException("not a bound object: " + obj);
        // This stub accepts only a StreamResult, while JAXB marshallers also accept DOMResult and
        // SAXResult.
        if (!(result instanceof StreamResult))
            throw new MarshalException("unsupported result " + result);
        StreamResult sr = (StreamResult) result;
        try
        {
            Writer w = sr.getWriter();
            if (w == null)
                w = new OutputStreamWriter(sr.getOutputStream(), getEncoding());
            Out out = new Out(w, isFormattedOutput());
            w.write("<?xml version=\"1.0\" encoding=\"" + getEncoding() + "\"?>");
            if (out.indent)
                w.write("\n");
            ((JaxbNode) obj).write(out, null, null);
            if (out.indent)
                w.write("\n");
            w.flush();
        }
        catch (IOException e)
        {
            throw new MarshalException(e);
        }
    }

    /** Streaming XML writer that keeps the default namespace in scope per element. */
    static class Out
    {
        private final Writer w;
        final boolean indent;
        private final Deque<String[]> open = new ArrayDeque<String[]>(); // {name, default ns, state}
        private boolean tagOpen;

        Out(Writer w, boolean indent)
        {
            this.w = w;
            this.indent = indent;
        }

        void start(String name, String ns, NamedNodeMap attrs) throws IOException
        {
            ns = ns == null ? "" : ns;
            String[] parent = open.peek();
            if (parent != null)
            {
                closeTag();
                if (parent[2] == null)
                    parent[2] = "elements";
                if ("elements".equals(parent[2]))
                    newline(open.size());
            }
            put("<" + name);
            if (!ns.equals(parent == null ? "" : parent[1]))
                put(" xmlns=\"" + escape(ns) + "\"");
            for (int i = 0; attrs != null && i < attrs.getLength(); i++)
            {
                Attr a = (Attr) attrs.item(i);
                String ans = a.getNamespaceURI();
                String local = a.getLocalName() != null ? a.getLocalName() : a.getName();
                if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(ans) || local.startsWith("xmlns"))
                    continue;
                if (ans == null || ans.length() == 0)
                    put(" " + local);
                else if (XMLConstants.XML_NS_URI.equals(ans))
                    put(" xml:" + local);
                else
                    put(" xmlns:ns" + i + "=\"" + escape(ans) + "\" ns" + i + ":" + local);
                put("=\"" + escape(a.getValue()) + "\"");
            }
            open.push(new String[] {name, ns, null});
            tagOpen = true;
        }

        void text(String s) throws IOException
        {
            closeTag();
            open.peek()[2] = "text";
            put(escape(s));
        }

        void end() throws IOException
        {
            String[] e = open.pop();
            if (tagOpen)
                put("/>");
            else
            {
                if ("elements".equals(e[2]))
                    newline(open.size());
                put("</" + e[0] + ">");
            }
            tagOpen = false;
        }

        /** Writes a DOM subtree read from the input and not bound since. */
        void node(Node n) throws IOException
        {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                return;
            start(n.getLocalName() != null ? n.getLocalName() : n.getNodeName(), n.getNamespaceURI(),
                  n.getAttributes());
            boolean elements = false;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
                elements |= c.getNodeType() == Node.ELEMENT_NODE;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            {
                short t = c.getNodeType();
                if (t == Node.ELEMENT_NODE)
                    node(c);
                else if ((t == Node.TEXT_NODE || t == Node.CDATA_SECTION_NODE)
                         && !(elements && c.getNodeValue().trim().length() == 0))
                    text(c.getNodeValue());
            }
            end();
        }

        private void closeTag() throws IOException
        {
            if (tagOpen)
                put(">");
            tagOpen = false;
        }

        private void newline(int depth) throws IOException
        {
            if (!indent)
                return;
            StringBuilder sb = new StringBuilder("\n");
            for (int i = 0; i < depth; i++)
                sb.append("  ");
            put(sb.toString());
        }

        private void put(String s) throws IOException
        {
            w.write(s);
        }

        private static String escape(String s)
        {
            StringBuilder sb = new StringBuilder(s.length());
            for (char c : s.toCharArray())
            {
                switch (c)
                {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
                }
            }
            return sb.toString();
        }
    }
}
