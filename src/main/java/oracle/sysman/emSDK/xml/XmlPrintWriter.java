package oracle.sysman.emSDK.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

/**
 * A PrintWriter for XML: attributes with their values escaped, and end tags. Streams are
 * written in UTF-8.
 */
public class XmlPrintWriter extends PrintWriter {

	public XmlPrintWriter(OutputStream out) {
		this(out, false);
	}

	public XmlPrintWriter(OutputStream out, boolean autoFlush) {
		super(new OutputStreamWriter(out, StandardCharsets.UTF_8), autoFlush);
	}

	public XmlPrintWriter(Writer out, boolean autoFlush) {
		super(out, autoFlush);
	}

	/** Prints ` name="value"` with the value escaped; nothing for a null or empty value. */
	public void printAttr(String name, String value) {
		if (value == null || value.length() == 0)
			return;
		printAttribute(name, encodeChars(value));
	}

	public void printAttr(String name, int value) {
		printAttribute(name, String.valueOf(value));
	}

	private void printAttribute(String name, String value) {
		print(' ');
		print(name);
		print("=\"");
		print(value);
		print('"');
	}

	/** Prints a closing tag and a line break. */
	public void endTag(String tag) {
		print("</");
		print(tag);
		println('>');
	}

	/** Escapes &amp;, the quotes and &lt; for use in attribute values and text. */
	public static String encodeChars(String str) {
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The XML that the object prints with its printXml(XmlPrintWriter), else its toString(). */
	public static String getXmlStr(Object obj) {
		StringWriter sw = new StringWriter();
		XmlPrintWriter pw = new XmlPrintWriter(sw, false);
		print(pw, obj);
		pw.flush();
		return sw.toString();
	}

	/** The XML of each element in turn. */
	public static String getXmlStr(Enumeration e) {
		StringWriter sw = new StringWriter();
		XmlPrintWriter pw = new XmlPrintWriter(sw, false);
		while (e.hasMoreElements())
			print(pw, e.nextElement());
		pw.flush();
		return sw.toString();
	}

	private static void print(XmlPrintWriter pw, Object obj) {
		if (obj == null) {
			pw.print("null");
			return;
		}
		Method m;
		try {
			m = obj.getClass().getMethod("printXml", XmlPrintWriter.class);
		} catch (NoSuchMethodException ex) {
			pw.print(obj);
			return;
		}
		try {
			m.invoke(obj, pw);
		} catch (IllegalAccessException ex) {
			pw.print(obj);
		} catch (InvocationTargetException ex) {
			throw new IllegalStateException("printXml failed", ex.getCause());
		}
	}
}
