/*
 * Writes log messages, with a header and a footer, to a PrintWriter in one of two layouts: XML
 * elements under a LOG root, or one bracketed text line per message. A caller writes the header
 * (addXmlHeader or addTextHeader), then one or more batches (exportAsXml or exportAsText, which
 * call toXml or toText per message), then the matching footer with a count the caller supplies.
 * addHeader lists the search criteria and the selected targets, and can embed an anchor message by
 * calling toXml or toText in comment mode. Every timestamp is set into the caller's Calendar
 * before writeTimestamp reads its fields, so that Calendar's zone decides the printed offset and
 * the Calendar is changed by each call.
 */
package oracle.sysman.core.model.logmgmt.msgs;

import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.sysman.core.model.logmgmt.common.SelectedTargetInstance;
import oracle.sysman.emSDK.logmgmt.LogMessage;
import oracle.sysman.emSDK.logmgmt.MessageArgument;
import oracle.sysman.emSDK.logmgmt.MessageType;
import oracle.sysman.emSDK.logmgmt.SearchCriteria;
import oracle.sysman.emSDK.logmgmt.SearchElement;
import oracle.sysman.emSDK.logmgmt.SearchTag;
import oracle.sysman.emSDK.logmgmt.SupplementalSearchElement;

/**
 * Holds only static members. The constants are the XML element and attribute names that toXml
 * writes, and toXMLAttribute reuses them as labels in the XML header.
 */
public class ExportUtils
{

	//****************************************
	// message tags constants
	//****************************************
	public static final String MSG = "msg";
	public static final String TIMESTAMP = "time";
	public static final String TIMESTAMP_NORM = "time_norm";
	public static final String ORGANIZATION_ID = "org_id";
	public static final String INSTANCE_ID = "inst_id";
	public static final String COMPONENT_ID = "comp_id";
	public static final String MSG_ID = "msg_id";
	public static final String CLIENT_ID = "client_id";
	public static final String MSG_TYPE = "type";
	public static final String MSG_GROUP = "group";
	public static final String MSG_LEVEL = "level";
	public static final String HOST_ID = "host_id";
	public static final String HOST_ADDR = "host_addr";
	public static final String MODULE_ID = "module";
	public static final String PROCESS_ID = "pid";
	public static final String THREAD_ID = "tid";
	public static final String USER_ID = "user";
	public static final String SUPPL_ATTR = "attr";
	public static final String SUPPL_ATTR_NAME = "name";
	public static final String SUPPL_ATTR_VALUE = "value";
	public static final String UPSTREAM_COMP_ID = "upstream_comp";
	public static final String DOWNSTREAM_COMP_ID = "downstream_comp";
	public static final String ECID = "ecid";
	public static final String RID = "rid";
	public static final String ERROR_ID = "errid";
	public static final String ERROR_SEQ = "err_seq";
	public static final String MSG_TEXT = "txt";
	public static final String MSG_ARG = "arg";
	public static final String MSG_ARG_NAME = "name";
	public static final String MSG_ARG_VALUE = "value";
	public static final String DETAIL_PATH = "detail_path";
	public static final String SUPPL_DETAIL = "suppl_detail";
	public static final String PROBLEM_KEY = "prob_key";

	/**
	 * Maps SearchTag to the label that the XML header prints. It is filled on the first call of
	 * toXMLAttribute and left unchanged after that.
	 */
	private static Map<SearchTag, String> m_searchTagXmlAttrMap = new HashMap<SearchTag, String>();
	/**
	 * Maps SearchTag to the label that the text header prints. It is filled on the first call of
	 * toTextAttribute.
	 */
	private static Map<SearchTag, String> m_searchTagTextAttrMap = new HashMap<SearchTag, String>();

	private final static String CRLF = "\r\n";
	private final static String LF = "\n";

	/**
	 * Add text header
	 */
	public static void addTextHeader(PrintWriter out, SearchCriteria searchCriteria, List<SelectedTargetInstance> selectedTargets, Calendar calendar, Locale locale,
			TargetLogMessage selectedTargetLogMessage, boolean addTargetInfo)
	{
		// Every line that addHeader writes in text mode starts with "#", and these lines frame the
		// block, so the whole header reads as comment lines.
		out.println("#");
		addHeader(out, searchCriteria, selectedTargets, calendar, locale, false, selectedTargetLogMessage, addTargetInfo);
		out.println("#");
		out.println();
	}

	/**
	 * Add xml header
	 */
	public static void addXmlHeader(PrintWriter out, SearchCriteria searchCriteria, List<SelectedTargetInstance> selectedTargets, Calendar calendar, Locale locale,
			TargetLogMessage selectedTargetLogMessage, boolean addTargetInfo)
	{
		// Order matters: the XML declaration, then the header inside an XML comment, then the
		// opening LOG root tag. Messages must come after this call, and addXmlFooter closes the
		// root.
		out.println("<?xml version='1.0'?>");
		out.println();
		out.println("<!--");
		out.println();
		addHeader(out, searchCriteria, selectedTargets, calendar, locale, true, selectedTargetLogMessage, addTargetInfo);
		out.println("-->");
		out.println();
		out.println("<LOG>");
	}

	/**
	 * Add xml footer
	 */
	public static void addXmlFooter(PrintWriter out, int count, Locale locale)
	{
		// The root is closed before the count is written, so the count sits in a comment after the
		// document element. The count is taken as given; it is not checked against the number of
		// messages written.
		out.println("</LOG>");
		out.println();
		out.println("<!--");
		out.println("	" + "MESSAGE_COUNT: " + count);
		out.println("-->");
		// Flushes so the whole export reaches the underlying stream once the footer is done.
		out.flush();
	}

	/**
	 * Add text footer
	 */
	public static void addTextFooter(PrintWriter out, int count, Locale locale)
	{
		out.println();
		out.println("#");
		out.println("#" + "MESSAGE_COUNT: " + count);
		out.println("#");
		out.flush();
	}

	/**
	 * Export messages to buffer
	 */
	public static void exportAsXml(List<TargetLogMessage> targetLogMessages, PrintWriter out, Calendar calendar, boolean addTargetInfo, Locale locale)
	{
		// A null or empty list writes nothing and does not flush. A header and footer around it
		// still form a complete document.
		if (targetLogMessages == null || targetLogMessages.size() == 0)
		{
			return;
		}

		for (TargetLogMessage targetLogMessage : targetLogMessages)
		{
			toXml(targetLogMessage, out, calendar, addTargetInfo, false, locale);
		}

		// Flushes once per batch, not once per message.
		out.flush();
	}

	/**
	 * Export messages
	 */
	public static void exportAsText(List<TargetLogMessage> targetLogMessages, PrintWriter out, Calendar calendar, boolean addTargetInfo, Locale locale)
	{
		if (targetLogMessages == null || targetLogMessages.size() == 0)
		{
			return;
		}

		for (TargetLogMessage targetLogMessage : targetLogMessages)
		{
			toText(targetLogMessage, out, calendar, addTargetInfo, false, locale);
		}

		out.flush();
	}

	/**
	 * write out single message in XML format
	 */
	public static void toXml(TargetLogMessage targetLogMessage, PrintWriter out, Calendar calendar, boolean addTargetInfo, boolean isComment, Locale locale)
	{
		// Two tabs start each line of a message that is embedded in the XML header comment, so it
		// lines up under the header labels.
		final String commentSpacer = "		"; // 2 tabs
		// targetLogMessage, its LogMessage and the calendar must be non-null; none of them is
		// checked.
		LogMessage msg = targetLogMessage.getLogMessage();

		if (isComment)
		{
			out.write(commentSpacer);
		}

		out.write("<");
		out.write(MSG);

		// The epoch millis are moved into the shared calendar, so the attribute shows local time
		// in the calendar's zone together with that zone's offset.
		calendar.setTimeInMillis(msg.getTimestamp());
		attr(out, TIMESTAMP, calendar);

		// Each optional string field becomes an attribute only when it is non-null. attrEsc
		// escapes quotes, '&', '<' and control characters, so free text cannot break the
		// single-quoted attribute.
		if (msg.getOrganizationId() != null)
		{
			attrEsc(out, ORGANIZATION_ID, msg.getOrganizationId());
		}

		if (msg.getComponentId() != null)
		{
			attrEsc(out, COMPONENT_ID, msg.getComponentId());
		}

		if (msg.getInstanceId() != null)
		{
			attrEsc(out, INSTANCE_ID, msg.getInstanceId());
		}

		if (msg.getMessageId() != null)
		{
			attrEsc(out, MSG_ID, msg.getMessageId());
		}

		if (msg.getHostingClientId() != null)
		{
			attrEsc(out, CLIENT_ID, msg.getHostingClientId());
		}

		// A null type is written as UNKNOWN, so the type attribute is always present.
		if (msg.getMessageType() != null)
		{
			attr(out, MSG_TYPE, msg.getMessageType().toString());
		}
		else
		{
			attr(out, MSG_TYPE, MessageType.UNKNOWN.toString());
		}

		if (Integer.valueOf(msg.getMessageLevel()) != null)
		{
			attr(out, MSG_LEVEL, msg.getMessageLevel());
		}

		if (msg.getMessageGroup() != null)
		{
			attrEsc(out, MSG_GROUP, msg.getMessageGroup());
		}

		if (msg.getHostId() != null)
		{
			attrEsc(out, HOST_ID, msg.getHostId());
		}

		if (msg.getHostNwAddr() != null)
		{
			attrEsc(out, HOST_ADDR, msg.getHostNwAddr());
		}

		if (msg.getModuleId() != null)
		{
			attrEsc(out, MODULE_ID, msg.getModuleId());
		}

		if (msg.getProcessId() != null)
		{
			attrEsc(out, PROCESS_ID, msg.getProcessId());
		}

		if (msg.getThreadId() != null)
		{
			attrEsc(out, THREAD_ID, msg.getThreadId());
		}

		if (msg.getUserId() != null)
		{
			attrEsc(out, USER_ID, msg.getUserId());
		}

		if (msg.getUpstreamCompId() != null)
		{
			attrEsc(out, UPSTREAM_COMP_ID, msg.getUpstreamCompId());
		}

		if (msg.getDownstreamCompId() != null)
		{
			attrEsc(out, DOWNSTREAM_COMP_ID, msg.getDownstreamCompId());
		}

		if (msg.getExecContextUniqueId() != null)
		{
			attr(out, ECID, msg.getExecContextUniqueId());
		}

		if (msg.getExecContextRID() != null)
		{
			attr(out, RID, msg.getExecContextRID());
		}

		if (msg.getDetailLocation() != null)
		{
			attrEsc(out, DETAIL_PATH, msg.getDetailLocation());
		}

		if (msg.getIncidentId() != null)
		{
			attrEsc(out, PROBLEM_KEY, msg.getIncidentId());
		}

		// println ends the start tag. Each child element then goes on its own line, starting with
		// one space.
		out.println(">");

		Map<String, String> supplAttrs = msg.getSupplAttrs();
		if (supplAttrs != null && supplAttrs.size() > 0)
		{
			// Supplemental attributes come out in the map's own key order.
			for (String saName : supplAttrs.keySet())
			{
				// Entries named TN_ID and TN_PATH are left out here and in toText.
				if ("TN_ID".equals(saName) || "TN_PATH".equals(saName))
				{
					continue;
				}

				if (isComment)
				{
					out.write(commentSpacer);
				}
				out.write(" <");
				out.write(SUPPL_ATTR);
				attrEsc(out, SUPPL_ATTR_NAME, saName);
				attrEsc(out, SUPPL_ATTR_VALUE, supplAttrs.get(saName));
				out.println("/>");
			}
		}

		// Adds the target's name and type as two more attr children, named TARGET and TARGET_TYPE,
		// after the message's own supplemental attributes. This needs getLogTargetInstance to be
		// non-null.
		if (addTargetInfo)
		{
			String targetName = targetLogMessage.getLogTargetInstance().getName();
			String targetType = targetLogMessage.getLogTargetInstance().getType();

			if (isComment)
			{
				out.write(commentSpacer);
			}
			out.write(" <");
			out.write(SUPPL_ATTR);
			attrEsc(out, SUPPL_ATTR_NAME, "TARGET");
			attrEsc(out, SUPPL_ATTR_VALUE, targetName);
			out.println("/>");

			if (isComment)
			{
				out.write(commentSpacer);
			}
			out.write(" <");
			out.write(SUPPL_ATTR);
			attrEsc(out, SUPPL_ATTR_NAME, "TARGET_TYPE");
			attrEsc(out, SUPPL_ATTR_VALUE, targetType);
			out.println("/>");

		}

		if (msg.getMessageText() != null)
		{
			if (isComment)
			{
				out.write(commentSpacer);
			}
			out.write(" <");
			out.write(MSG_TEXT);
			out.write(">");
			// The body text is escaped rather than wrapped in CDATA: '&' and '<' become references
			// and disallowed control characters are dropped.
			escapeXMLchars(out, msg.getMessageText());
			out.write("</");
			out.write(MSG_TEXT);
			out.println(">");
		}

		// Each argument becomes an arg element. name is added only when present. A null value
		// still writes value='' because escapeAttrChars writes nothing for null.
		if (msg.getMessageArgs() != null)
		{
			for (MessageArgument arg : msg.getMessageArgs())
			{
				if (isComment)
				{
					out.write(commentSpacer);
				}
				out.write(" <");
				out.write(MSG_ARG);
				if (arg.getName() != null)
				{
					attrEsc(out, MSG_ARG_NAME, arg.getName());
				}
				attrEsc(out, MSG_ARG_VALUE, arg.getValue());
				out.println("/>");
			}
		}

		String supplDet = msg.getSupplDetail();

		if (supplDet != null)
		{
			if (isComment)
			{
				out.write(commentSpacer);
			}
			out.write(" <");
			out.write(SUPPL_DETAIL);
			out.write(">");

			// Text that checkChars accepts is wrapped in CDATA. Text it rejects (control characters
			// or "]]>") goes through escapeXMLchars.
			if (checkChars(supplDet))
			{
				// CDATA section
				out.write("<![CDATA[");
				// Written as it is. checkChars has already rejected "]]>" and illegal control
				// characters, so the CDATA section cannot end early.
				out.write(supplDet);
				out.write("]]>");
			}
			else
			{
				escapeXMLchars(out, supplDet);
			}

			out.write("</");
			out.write(SUPPL_DETAIL);
			out.println(">");
		}

		if (isComment)
		{
			out.write(commentSpacer);
		}
		// The closing tag gets the comment indent too, so an embedded message stays aligned.
		out.println("</" + MSG + ">");
	}

	/**
	 * write out single message in Text format.
	 */
	public static void toText(TargetLogMessage targetLogMessage, PrintWriter out, Calendar calendar, boolean addTargetInfo, boolean isComment, Locale locale)
	{
		// Builds one line per message: the fixed slots [time] [component] [type] [msgid] [module],
		// then optional "[name: value] " fields, then the first line of the text, then an optional
		// [[ ... ]] block holding the rest of the text and the supplemental detail.
		LogMessage msg = targetLogMessage.getLogMessage();
		// In comment mode, "#" and a tab start every line, so an anchor message embedded in the
		// text header stays commented.
		final String commentSpacer = "#	";

		if (isComment)
		{
			out.write(commentSpacer);
		}

		// Timestamp
		out.write("[");
		calendar.setTimeInMillis(msg.getTimestamp());
		writeTimestamp(out, calendar);

		// Component
		out.write("] [");
		// The component, msgid and module slots are always written, even when empty. A null
		// component gives "] [] [", so every slot keeps its position.
		if (msg.getComponentId() != null)
		{
			out.write(msg.getComponentId());
		}

		// Type
		out.write("] [");
		MessageType msgtype = msg.getMessageType();

		if (msgtype != null)
		{
			out.write(msgtype.toString());

			// The level is added only when it is above 1 and the type is not UNKNOWN. A type T
			// with level 16 prints "T:16"; with level 1 it prints just "T".
			if (msg.getMessageLevel() > 1 && msgtype != MessageType.UNKNOWN)
			{
				out.write(":");
				out.write(msg.getMessageLevel() + "");
			}
		}
		else
		{
			out.write(MessageType.UNKNOWN.toString());
		}

		// msgid
		out.write("] [");
		if (msg.getMessageId() != null)
		{
			out.write(msg.getMessageId());
		}

		// module
		out.write("] [");
		if (msg.getModuleId() != null)
		{
			out.write(msg.getModuleId());
		}
		// From here on, each optional field is written only when it is non-null, as "[name: value]
		// " via writeAttr, which does no escaping.
		out.write("] ");

		// instance
		if (msg.getInstanceId() != null)
		{
			writeAttr(out, "instanceId", msg.getInstanceId());
		}

		// organization
		if (msg.getOrganizationId() != null)
		{
			writeAttr(out, "org", msg.getOrganizationId());
		}

		// hostingClient
		if (msg.getHostingClientId() != null)
		{
			writeAttr(out, "hostingClientId", msg.getHostingClientId());
		}

		// group
		if (msg.getMessageGroup() != null)
		{
			writeAttr(out, "group", msg.getMessageGroup());
		}

		// host
		if (msg.getHostId() != null)
		{
			writeAttr(out, "host", msg.getHostId());
		}

		// nwaddr
		if (msg.getHostNwAddr() != null)
		{
			writeAttr(out, "nwaddr", msg.getHostNwAddr());
		}

		// pid
		if (msg.getProcessId() != null)
		{
			writeAttr(out, "pid", msg.getProcessId());
		}

		// tid
		if (msg.getThreadId() != null)
		{
			writeAttr(out, "tid", msg.getThreadId());
		}

		// userId
		if (msg.getUserId() != null)
		{
			writeAttr(out, "userId", msg.getUserId());
		}

		// upstream
		if (msg.getUpstreamCompId() != null)
		{
			writeAttr(out, "upstreamComp", msg.getUpstreamCompId());
		}

		// downstream
		if (msg.getDownstreamCompId() != null)
		{
			writeAttr(out, "downstreamComp", msg.getDownstreamCompId());
		}

		// ecid rid
		if (msg.getExecContextUniqueId() != null)
		{
			// ecid and rid share one bracket: "[ecid: E,R] ", or "[ecid: E,] " when rid is null. A
			// rid without an ecid is not printed.
			out.write("[");
			out.write("ecid: ");
			out.write(msg.getExecContextUniqueId());
			out.write(",");
			if (msg.getExecContextRID() != null)
			{
				out.write(msg.getExecContextRID());
			}
			out.write("] ");
		}

		// DetailLoc
		if (msg.getDetailLocation() != null)
		{
			writeAttr(out, "detailLoc", msg.getDetailLocation());
		}

		// problemKey
		if (msg.getIncidentId() != null)
		{
			writeAttr(out, "probKey", msg.getIncidentId());
		}

		// SuppAttr
		Map<String, String> supplAttrs = msg.getSupplAttrs();
		if (supplAttrs != null && supplAttrs.size() > 0)
		{
			for (String saName : supplAttrs.keySet())
			{
				String saValue = supplAttrs.get(saName);

				if (saName.equals("TN_ID") || saName.equals("TN_PATH"))
				{
					continue;
				}

				// A null value becomes empty, because writeAttr would otherwise pass null to
				// PrintWriter.write, which throws NullPointerException.
				if (saValue == null)
				{
					saValue = "";
				}

				writeAttr(out, saName, saValue);
			}
		}
		if (msg.getMessageArgs() != null)
		{
			for (MessageArgument arg : msg.getMessageArgs())
			{
				// Written as "[arg: name=value] ", or "[arg: value] " without a name. writeValue
				// rewrites newlines and "] " inside the value, so the value cannot end the bracket
				// early.
				out.write("[arg: ");
				if (arg.getName() != null)
				{
					out.write(arg.getName());
					out.write("=");
				}
				writeValue(out, arg.getValue());
				out.write("] ");
			}
		}

		// ---- target
		if (addTargetInfo)
		{
			// Target name and type come after the arguments. This needs a non-null target
			// instance.
			writeAttr(out, "TARGET", targetLogMessage.getLogTargetInstance().getName());
			writeAttr(out, "TARGET_TYPE", targetLogMessage.getLogTargetInstance().getType());
		}

		String txt = msg.getMessageText();
		String spl = msg.getSupplDetail();

		// A null text is treated as empty, so the split below and the write never see null.
		if (txt == null)
		{
			txt = "";
		}

		// Only the first line of the text stays on the message line. The rest moves to the front
		// of the detail, joined by a space. For example, txt "a\nb" with detail "c" becomes txt
		// "a" and detail "b c"; with no detail it becomes just "b".
		int nl = txt.indexOf('\n');
		if (nl >= 0)
		{
			String s = txt.substring(0, nl);
			if (spl == null)
			{
				spl = txt.substring(nl + 1);
			}
			else
			{
				spl = txt.substring(nl + 1) + ' ' + spl;
			}
			txt = s;
		}

		if (isComment && spl != null)
		{
			// In comment mode, every line break inside the detail is followed by "#" and a tab, so
			// each continuation line is also a comment line.
			spl = spl.replaceAll("\n", "\n" + commentSpacer);
		}

		// Text that starts with "[" gets one extra space. For example, "[x]" is written as " [x]"
		// after the last field's "] ".
		if (txt.startsWith("["))
		{
			out.write(" ");
		}
		out.write(txt);

		if (spl != null)
		{
			// The detail block opens with "[[" at the end of the message line and closes with "]]"
			// alone on its own line. escapeBracket makes sure no inner line ends the same way.
			out.println("[[");

			if (isComment)
			{
				out.write(commentSpacer);
			}
			escapeBracket(out, spl);

			out.println();

			if (isComment)
			{
				out.write(commentSpacer);
			}
			out.write("]]");
		}
		// Ends the message line, or the "]]" line when there was detail.
		out.println();
	}

	/**
	 * Turns every "]]\n" into "]] \n" so that no line inside a detail block matches the closing
	 * "]]" line. For example, "a]]\nb" is written as "a]] \nb". A string with no match is written
	 * unchanged.
	 */
	private static void escapeBracket(PrintWriter out, String s)
	{
		final String key = "]]\n";
		int indx = s.indexOf(key);
		if (indx < 0)
		{
			out.write(s);
			return;
		}

		int start = 0;
		do
		{
			out.write(s.substring(start, indx));
			out.write("]] \n");
			// Moves past the three matched characters, so the next search starts after the
			// newline.
			start = indx + key.length();
			indx = s.indexOf(key, start);
		}
		while (indx >= 0);
		// Writes what is left after the last match, if anything.
		if (start < s.length())
		{
			out.write(s.substring(start));
		}
	}

	/**
	 * Writes "[name: value] " with no escaping. value must be non-null; every caller checks for
	 * null or replaces it first.
	 */
	private static void writeAttr(PrintWriter out, String name, String value)
	{
		out.write("[");
		out.write(name);
		out.write(": ");
		out.write(value);
		out.write("] ");
	}

	/**
	 * Writes an argument value on one line. Each newline becomes the two characters backslash and
	 * n, and a space right after ']' becomes '.'. So "x] y" becomes "x].y", and the argument's "]
	 * " ending cannot appear inside it. A null value writes nothing.
	 */
	private static void writeValue(PrintWriter out, String value)
	{
		if (value == null)
		{
			return;
		}

		// k marks the start of the part not yet written. Each replacement writes the part before
		// the character, then the substitute, and moves k past the character.
		int k = 0;
		int i = 0;
		int len = value.length();
		while (i < len)
		{
			char ch = value.charAt(i++);
			if (ch == '\n')
			{
				out.write(value.substring(k, i - 1));
				k = i;
				out.write("\\n");
			}
			else if (ch == ' ' && i > 1 && value.charAt(i - 2) == ']')
			{
				out.write(value.substring(k, i - 1));
				k = i;
				out.write(".");
			}
		}
		// k is still 0 only when nothing was replaced, so the whole value is written at once.
		// Otherwise only the unwritten tail is written.
		if (k == 0)
		{
			out.write(value);
		}
		else if (k < i)
		{
			out.write(value.substring(k, i));
		}
	}

	// -------------------------------------------------------------------------
	// Writes an attribute in the format: tag='value' with no value esc.
	private static void attr(PrintWriter out, String tag, String value)
	{
		out.write(" ");
		out.write(tag);
		out.write("='");
		out.write(value);
		out.write("'");
	}

	// -------------------------------------------------------------------------
	// Writes an attribute in the format: tag='value' with value esc.
	private static void attrEsc(PrintWriter out, String tag, String value)
	{
		out.write(" ");
		out.write(tag);
		out.write("='");
		escapeAttrChars(out, value);
		out.write("'");
	}

	// -------------------------------------------------------------------------
	// Writes an attribute in the format: tag='value'
	private static void attr(PrintWriter out, String tag, int value)
	{
		// An int attribute needs no escaping because it holds only digits and an optional sign.
		out.write(" ");
		out.write(tag);
		out.write("='");
		out.write(value + "");
		out.write("'");
	}

	// -------------------------------------------------------------------------
	// Writes an attribute in the format: tag='value'
	private static void attr(PrintWriter out, String tag, Calendar calendar)
	{
		// The timestamp has only digits and the characters "-:T.+", so no escaping is needed.
		out.write(" ");
		out.write(tag);
		out.write("='");
		writeTimestamp(out, calendar);
		out.write("'");
	}

	/**
	 * Writes YYYY-MM-DDThh:mm:ss.mmm followed by ±hh:mm from the calendar's current fields. Every
	 * part but the year is zero-padded, the milliseconds to three digits: 7 becomes ".007" and 45
	 * becomes ".045".
	 */
	private static void writeTimestamp(PrintWriter out, Calendar calendar)
	{
		out.write(calendar.get(Calendar.YEAR) + "");

		// Calendar.MONTH starts at zero, so 1 is added to print months 1 to 12.
		int val = calendar.get(Calendar.MONTH) + 1;
		out.write(val < 10 ? "-0" : "-");
		out.write(val + "");

		val = calendar.get(Calendar.DAY_OF_MONTH);
		out.write(val < 10 ? "-0" : "-");
		out.write(val + "");

		val = calendar.get(Calendar.HOUR_OF_DAY);
		out.write(val < 10 ? "T0" : "T");
		out.write(val + "");

		val = calendar.get(Calendar.MINUTE);
		out.write(val < 10 ? ":0" : ":");
		out.write(val + "");

		val = calendar.get(Calendar.SECOND);
		out.write(val < 10 ? ":0" : ":");
		out.write(val + "");

		val = calendar.get(Calendar.MILLISECOND);
		out.write(val < 10 ? ".00" : val < 100 ? ".0" : ".");
		out.write(val + "");

		// The zone offset plus the daylight offset, in seconds. For -19800000 ms: -19800 s, sign
		// "-", 5 hours, remainder 1800 s = 30 minutes, printed "-05:30". Leftover seconds are
		// dropped.
		int offset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (1000); // offset in seconds
		if (offset < 0)
		{
			out.write("-");
			offset = -offset;
		}
		else
		{
			out.write("+");
		}
		val = (offset / (3600)); // hours
		if (val < 10)
		{
			out.write("0");
		}
		out.write(val + "");

		offset -= val * 3600;
		val = offset / 60;
		out.write(val < 10 ? ":0" : ":");
		out.write(val + "");
	}

	// -------------------------------------------------------------------------

	/**
	 * return false if contains control chars below 32 (except CR, LF and tab)
	 * or contains "]]>"
	 */
	private static boolean checkChars(String str)
	{
		int len = str.length();

		for (int i = 0; i < len; i++)
		{
			char ch = str.charAt(i);

			// && binds tighter than ||, so these are two separate tests: an illegal control
			// character, or "]]>" starting at i. "a]]>b" fails at i = 1, while a trailing "]]"
			// with no '>' passes.
			if (ch < 32 && ch != '\n' && ch != '\r' && ch != '\t' || ch == ']' && i + 2 < len && str.charAt(i + 1) == ']' && str.charAt(i + 2) == '>')
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Escapes '&' and '<', and leaves out control characters other than CR, LF and tab, which XML
	 * 1.0 cannot hold, even as references. '>' is left as is unless it follows "]]". A null
	 * string writes nothing.
	 */
	private static void escapeXMLchars(PrintWriter out, String str)
	{
		if (str == null)
		{
			return;
		}

		// Uses the same k and i scheme as writeValue: k marks the unwritten start, and when
		// nothing is replaced the whole string is written in one call.
		int k = 0;
		int i = 0;
		int len = str.length();
		while (i < len)
		{
			char ch = str.charAt(i++);
			if (ch == '&')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&amp;");
			}
			else if (ch == '<')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&lt;");
			}
			else if (ch == '>' && i > 2 && str.charAt(i - 2) == ']' && str.charAt(i - 3) == ']')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&gt;");
			}
			else if (ch < 32 && ch != '\n' && ch != '\r' && ch != '\t')
			{
				// The control character is dropped: k moves past it and nothing is written in its
				// place.
				out.write(str.substring(k, i - 1));
				k = i;
			}
		}
		// The tail after the last replacement is written here; when nothing was replaced, the
		// whole string is written.
		if (k == 0)
		{
			out.write(str);
		}
		else if (k < i)
		{
			out.write(str.substring(k, i));
		}
	}

	/**
	 * Escapes '&', '<' and the single quote, because every attribute written here is delimited by
	 * single quotes (for example "it's" becomes "it&apos;s"), and writes control characters other
	 * than CR, LF and tab as numeric references, for example char 7 as "&#7;".
	 */
	private static void escapeAttrChars(PrintWriter out, String str)
	{
		if (str == null)
		{
			return;
		}

		final char QUOTE = '\'';

		int k = 0;
		int i = 0;
		int len = str.length();
		while (i < len)
		{
			char ch = str.charAt(i++);
			if (ch == QUOTE)
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&apos;");
			}
			else if (ch == '&')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&amp;");
			}
			else if (ch == '<')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&lt;");
			}
			else if (ch < 32 && ch != '\n' && ch != '\r' && ch != '\t')
			{
				out.write(str.substring(k, i - 1));
				k = i;
				out.write("&#");
				// The char widens to int, so the reference is decimal: char 7 becomes "&#7;".
				out.write(Integer.toString(ch));
				out.write(';');
			}
		}
		if (k == 0)
		{
			out.write(str);
		}
		else if (k < i)
		{
			out.write(str.substring(k, i));
		}
	}

	/**
	 * Writes the search criteria and target list for either format. isXml picks the line prefixes:
	 * a tab and two tabs for XML, which sits inside the XML comment, or "#" and "#" plus a tab for
	 * text.
	 */
	private static void addHeader(PrintWriter out, SearchCriteria searchCriteria, List<SelectedTargetInstance> selectedTargets, Calendar calendar, Locale locale,
			boolean isXml, TargetLogMessage selectedTargetLogMessage, boolean addTargetInfo)
	{
		String singleSpacer;
		String doubleSpacer;

		if (isXml)
		{
			singleSpacer = "	"; // XML single tab
			doubleSpacer = "		"; // XML double tab
		}
		else
		{
			singleSpacer = "#";
			doubleSpacer = "#	"; // hash and tab
		}

		// ---- SearchCriteria -------- Begin
		out.println(singleSpacer + "SEARCH_CRITERIA");

		// ---- StartTime, EndTime
		out.write(doubleSpacer + "START_TIME" + ": ");
		// The from and to times go through the same calendar as the messages, so they print in the
		// same zone.
		calendar.setTimeInMillis(searchCriteria.getFromTime());
		writeTimestamp(out, calendar);
		out.println();

		out.write(doubleSpacer + "END_TIME" + ": ");
		calendar.setTimeInMillis(searchCriteria.getToTime());
		writeTimestamp(out, calendar);
		out.println();

		// ---- MessageTypes
		int messageTypeCount = searchCriteria.getMessageTypes().size();
		if (messageTypeCount > 0)
		{
			// Prints "MESSAGE_TYPES:" directly followed by the types, joined by ", ".
			out.write(doubleSpacer + "MESSAGE_TYPES" + ":");

			for (int i = 0; i < messageTypeCount; i++)
			{
				if (i == 0)
				{
					out.write(searchCriteria.getMessageTypes().get(i).toString());
				}
				else
				{
					out.write(", " + searchCriteria.getMessageTypes().get(i).toString());
				}
			}
		}
		out.println();

		// ---- SearchElements [pattern search and exact search]
		if (searchCriteria.getSearchElements() != null)
		{
			for (SearchElement se : searchCriteria.getSearchElements())
			{
				// Elements with no values are skipped. Each other element prints as label
				// [operation] v1, v2 on its own line.
				int valueCount = se.getValues().size();
				if (valueCount == 0)
				{
					continue;
				}

				if (isXml)
				{
					// The label depends on the format: XML uses the attribute names of toXml, text
					// uses the field names of toText.
					out.write(doubleSpacer + toXMLAttribute(se.getSearchTag()));
				}
				else
				{
					out.write(doubleSpacer + toTextAttribute(se.getSearchTag()));
				}

				out.write(" [" + se.getSearchOperation().toString() + "] ");

				for (int i = 0; i < valueCount; i++)
				{
					if (i == 0)
					{
						// Values are cast to String, so any element value that is not a String
						// throws ClassCastException here.
						out.write((String) se.getValues().get(i));
					}
					else
					{
						out.write(", " + (String) se.getValues().get(i));
					}
				}

				out.println();
			}
		}

		// ---- Supplemental Search Elements
		if (searchCriteria.getSupplementalSearchElements() != null)
		{
			for (SupplementalSearchElement sse : searchCriteria.getSupplementalSearchElements())
			{
				int valueCount = sse.getValues().size();
				if (valueCount == 0)
				{
					continue;
				}

				// Supplemental elements use their own name as the label, with no mapping.
				out.write(doubleSpacer + sse.getName());
				out.write(" [" + sse.getOperation().toString() + "] ");

				for (int i = 0; i < valueCount; i++)
				{
					if (i == 0)
					{
						out.write((String) sse.getValues().get(i));
					}
					else
					{
						out.write(", " + (String) sse.getValues().get(i));
					}
				}

				out.println();
			}

		}

		out.println();

		// ---- Selected target's names and types
		out.println(singleSpacer + "SELECTED_TARGETS_LIST");

		// selectedTargets must be non-null. Each target prints as name:type.
		for (SelectedTargetInstance selectedTarget : selectedTargets)
		{
			out.println(doubleSpacer + selectedTarget.getName() + ":" + selectedTarget.getType());
		}

		// ---- RelatedMessages Anchor's message
		if (selectedTargetLogMessage != null)
		{
			out.println();
			out.println(singleSpacer + "RELATED_MESSAGES_ANCHOR_MESSAGE");

			// Write anchor message in the export format
			if (isXml)
			{
				toXml(selectedTargetLogMessage, out, calendar, addTargetInfo, true, locale);
			}
			else
			{
				toText(selectedTargetLogMessage, out, calendar, addTargetInfo, true, locale);
			}
		}
	}

	/**
	 * Returns the XML header label for a tag. The map is filled once, under its own lock, the
	 * first time it is found empty, and each lookup also takes the lock. Tags not in the map fall
	 * back to SearchTag.toString().
	 */
	private static String toXMLAttribute(SearchTag searchTag)
	{
		if (m_searchTagXmlAttrMap.size() == 0)
		{
			synchronized (m_searchTagXmlAttrMap)
			{
				if (m_searchTagXmlAttrMap.size() == 0)
				{
					m_searchTagXmlAttrMap.put(SearchTag.ORGANIZATION_ID, ORGANIZATION_ID);
					m_searchTagXmlAttrMap.put(SearchTag.COMPONENT_ID, COMPONENT_ID);
					m_searchTagXmlAttrMap.put(SearchTag.INSTANCE_ID, INSTANCE_ID);
					m_searchTagXmlAttrMap.put(SearchTag.MESSAGE_ID, MSG_ID);
					m_searchTagXmlAttrMap.put(SearchTag.HOSTING_CLIENT_ID, CLIENT_ID);
					m_searchTagXmlAttrMap.put(SearchTag.MESSAGE_TYPE, MSG_TYPE);
					m_searchTagXmlAttrMap.put(SearchTag.MESSAGE_GROUP, MSG_GROUP);
					m_searchTagXmlAttrMap.put(SearchTag.MESSAGE_LEVEL, MSG_LEVEL);
					m_searchTagXmlAttrMap.put(SearchTag.MODULE_ID, MODULE_ID);
					m_searchTagXmlAttrMap.put(SearchTag.PROCESS_ID, PROCESS_ID);
					m_searchTagXmlAttrMap.put(SearchTag.THREAD_ID, THREAD_ID);
					m_searchTagXmlAttrMap.put(SearchTag.USER_ID, USER_ID);
					m_searchTagXmlAttrMap.put(SearchTag.UPSTREAM_COMPONENT_ID, UPSTREAM_COMP_ID);
					m_searchTagXmlAttrMap.put(SearchTag.DOWNSTREAM_COMPONENT_ID, DOWNSTREAM_COMP_ID);
					m_searchTagXmlAttrMap.put(SearchTag.EXEC_CONTEXT_UNIQUE_ID, ECID);
					m_searchTagXmlAttrMap.put(SearchTag.EXEC_CONTEXT_SEQ, RID);
					m_searchTagXmlAttrMap.put(SearchTag.INCIDENT_ID, PROBLEM_KEY);
					m_searchTagXmlAttrMap.put(SearchTag.MESSAGE_TEXT, MSG_TEXT);
					m_searchTagXmlAttrMap.put(SearchTag.DETAIL_LOCATION, DETAIL_PATH);
					m_searchTagXmlAttrMap.put(SearchTag.SUPPL_DETAIL, SUPPL_DETAIL);
					m_searchTagXmlAttrMap.put(SearchTag.HOST_ID, HOST_ID);
					m_searchTagXmlAttrMap.put(SearchTag.HOST_NWADDR, HOST_ADDR);
					m_searchTagXmlAttrMap.put(SearchTag.MSG_ARG_NAME, MSG_ARG_NAME);
					m_searchTagXmlAttrMap.put(SearchTag.MSG_ARG_VALUE, MSG_ARG_VALUE);
				}
			}
		}

		String result;
		synchronized (m_searchTagXmlAttrMap)
		{
			result = m_searchTagXmlAttrMap.get(searchTag);
		}

		if (result == null)
		{
			// An unmapped tag still gets a printable label instead of null.
			result = searchTag.toString();
		}

		return result;
	}

	/**
	 * Text counterpart of toXMLAttribute. It maps tags to the names toText uses, such as "org" or
	 * "probKey", and likewise falls back to SearchTag.toString().
	 */
	private static String toTextAttribute(SearchTag searchTag)
	{

		if (m_searchTagTextAttrMap.size() == 0)
		{
			synchronized (m_searchTagTextAttrMap)
			{
				if (m_searchTagTextAttrMap.size() == 0)
				{
					m_searchTagTextAttrMap.put(SearchTag.ORGANIZATION_ID, "org");
					m_searchTagTextAttrMap.put(SearchTag.COMPONENT_ID, "componentId");
					m_searchTagTextAttrMap.put(SearchTag.INSTANCE_ID, "instanceId");
					m_searchTagTextAttrMap.put(SearchTag.MESSAGE_ID, "msgId");
					m_searchTagTextAttrMap.put(SearchTag.HOSTING_CLIENT_ID, "hostingClientId");
					m_searchTagTextAttrMap.put(SearchTag.MESSAGE_TYPE, "msgType");
					m_searchTagTextAttrMap.put(SearchTag.MESSAGE_GROUP, "group");
					m_searchTagTextAttrMap.put(SearchTag.MESSAGE_LEVEL, "msgLevel");
					m_searchTagTextAttrMap.put(SearchTag.MODULE_ID, "moduleId");
					m_searchTagTextAttrMap.put(SearchTag.PROCESS_ID, "pid");
					m_searchTagTextAttrMap.put(SearchTag.THREAD_ID, "tid");
					m_searchTagTextAttrMap.put(SearchTag.USER_ID, "userId");
					m_searchTagTextAttrMap.put(SearchTag.UPSTREAM_COMPONENT_ID, "upstreamComp");
					m_searchTagTextAttrMap.put(SearchTag.DOWNSTREAM_COMPONENT_ID, "downstreamComp");
					m_searchTagTextAttrMap.put(SearchTag.EXEC_CONTEXT_UNIQUE_ID, "ecid");
					m_searchTagTextAttrMap.put(SearchTag.EXEC_CONTEXT_SEQ, "rid");
					m_searchTagTextAttrMap.put(SearchTag.INCIDENT_ID, "probKey");
					m_searchTagTextAttrMap.put(SearchTag.MESSAGE_TEXT, "msgText");
					m_searchTagTextAttrMap.put(SearchTag.DETAIL_LOCATION, "detailLoc");
					// The supplemental-detail tag uses the XML element name in the text header
					// too, since toText prints no such field label.
					m_searchTagTextAttrMap.put(SearchTag.SUPPL_DETAIL, SUPPL_DETAIL);
					m_searchTagTextAttrMap.put(SearchTag.HOST_ID, "host");
					m_searchTagTextAttrMap.put(SearchTag.HOST_NWADDR, "nwaddr");
					m_searchTagTextAttrMap.put(SearchTag.MSG_ARG_NAME, "argName");
					m_searchTagTextAttrMap.put(SearchTag.MSG_ARG_VALUE, "argValue");
				}
			}
		}

		String result = m_searchTagTextAttrMap.get(searchTag);

		if (result == null)
		{
			result = searchTag.toString();
		}

		return result;
	}

}
