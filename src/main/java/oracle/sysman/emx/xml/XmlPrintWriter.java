package oracle.sysman.emx.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * An implementation of <code>PrintWriter</code>, dedicated to printing Xml code.  
 */
public class XmlPrintWriter extends PrintWriter {
	/**
	 * Constructor for <code>XmlPrintWriter</code>. The code will be printed to a new output stream <code>out</code>
	 * encoded with UTF-8.
	 * @param out the <code>OutputStream</code> to which the code to print will be written
	 */
	public XmlPrintWriter(OutputStream out) {
		// A constructor must call super first, so the stream is wrapped in a static helper rather
		// than in a try block here.
		super(getOST(out));
	}

	/**
	 * Wraps the stream as UTF-8. If that charset is reported unsupported, it falls back to the
	 * platform default charset, so the exception never reaches the caller.
	 */
	private static OutputStreamWriter getOST(OutputStream os) {
		OutputStreamWriter ost = null;
		try {
			ost = new OutputStreamWriter(os, "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			ost = new OutputStreamWriter(os);
		}
		return ost;
	}

	/**
	 * Constructor for <code>XmlPrintWriter</code>. The code will be printed to the writer <code>out</code>.
	 * @param out the <code>Writer</code> to which the code to print will be written
	 */
	public XmlPrintWriter(Writer out) {
		super(out);
	}
	
	/**
	 * For internal use. Prints an attribute.
	 * @param name the name of the attribute to print
	 * @param value the value of the attribute to print
	 */
    private void printAttribute(String name, String value) {
        print(' ');
        print(name);
        print("=\"");
        print(value);
        print('"');
    }
	
    /**
     * Prints an attribute and properly escapes special characters in its value. If <code>value</code> is 
     * null or has a length of 0, this method does nothing.
     * @param name the name of the attribute to print.
     * @param value the value of the attribute to print.
     */
    public void printAttr(String name, String value) {
        // An empty or null value omits the whole attribute, name included, rather than printing
        // name="".
        if (value == null || value.length() == 0) {
            return;
        }
        value = encodeChars(value);
        printAttribute(name, value);
    }

    /**
     * Prints an attribute.
     * @param name the name of the attribute to print.
     * @param value the value of the attribute to print.
     */
    public void printAttr(String name, int value) {
        // Integers need no escaping and are always printed, including 0 and negative values.
        printAttribute(name, String.valueOf(value));
    }

    /**
     * Properly escapes special characters in the provided String. This method should be called on all
     * Strings that are being printed.
     * @param str a <code>String</code>.
     * @return a String with all special characters escaped.
     */
    public static String encodeChars(String str) {
        // Null and empty input are returned as given, not replaced by an empty string.
        if (str == null || str.length() == 0) {
            return str;
        }
        // The buffer is created only when the first special character is found, so a string with
        // nothing to escape comes back as the same instance.
        StringBuffer sbuf = null;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String escape = null;
            // Only these four characters are replaced; every other character passes through
            // unchanged.
            switch (c) {
            case '&' :
         		escape = "&amp;";
         		break;
         	case '"' :
         		escape = "&quot;";
         		break;
            case '\'' :
         		escape = "&#39;";
         		break;
         	case '<' :
         		escape = "&lt;";
         		break;
             }
            // Copies the untouched prefix once. For "a<b", the buffer starts as "a" at i=1, then
            // gets "&lt;" and "b", giving "a&lt;b".
            if (escape != null && sbuf == null) {
                sbuf = new StringBuffer(str.substring(0, i));
            }
            if (sbuf != null) {
                if (escape != null) {
                    sbuf.append(escape);
                }
                else {
                    sbuf.append(c);
                }
            }
        }
        if (sbuf != null) {
            return sbuf.toString();
        }
        return str;
    }

    /**
     * Prints an open Xml tag.
     * @param tag the name of the tag to print.
     */
    public void beginTag(String tag) {
        // The tag name is printed as given, not passed through encodeChars, and the tag is
        // followed by a line break.
        print('<');
        print(tag);
        println('>');
    }

    /**
     * Prints a closing Xml tag.
     * @param tag the name of the tag to print.
     */
    public void endTag(String tag) {
        print("</");
        print(tag);
        println('>');
    }
	
}
