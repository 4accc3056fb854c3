package oracle.sysman.emSDK.emd.dtd;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading and writing of the agent's XML documents, shared by the beans of this package and
 * by the agent client: the beans are built from elements of these documents and written back
 * in the same form.
 */
public final class DtdXml
{
	private DtdXml()
	{
	}

	/** Parses a document and returns its root element. */
	public static Element parse(InputStream in) throws org.xml.sax.SAXException, java.io.IOException
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setXIncludeAware(false);
			return f.newDocumentBuilder().parse(in).getDocumentElement();
		}
		catch (javax.xml.parsers.ParserConfigurationException e)
		{
			throw new org.xml.sax.SAXException(e);
		}
	}

	/**
	 * Fills a bean of this package (Schedule, TargetMetadata) from its document's root element.
	 */
	public static void fill(Object bean, Element root) throws org.xml.sax.SAXException
	{
		if (bean instanceof Schedule)
			((Schedule) bean).fill(root);
		else if (bean instanceof TargetMetadata)
			((TargetMetadata) bean).fill(root);
		else
			throw new org.xml.sax.SAXException("No document type for " + bean.getClass().getName());
	}

	/** The attribute's value, or null when it is absent. */
	public static String attr(Element e, String name)
	{
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	public static int intAttr(Element e, String name, int def)
	{
		String v = attr(e, name);
		return (v == null || v.length() == 0) ? def : Integer.parseInt(v.trim());
	}

	/** The direct child elements with the given tag. */
	public static List<Element> children(Element e, String tag)
	{
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
				l.add((Element) n);
		}
		return l;
	}

	public static Element child(Element e, String tag)
	{
		List<Element> l = children(e, tag);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Writes attribute name="value" (skipped when the value is null). */
	public static void attr(StringBuilder sb, String name, Object value)
	{
		if (value != null)
			sb.append(' ').append(name).append("=\"").append(esc(value.toString())).append('"');
	}

	public static String esc(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
