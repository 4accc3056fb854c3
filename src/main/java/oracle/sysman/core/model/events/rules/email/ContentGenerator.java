package oracle.sysman.core.model.events.rules.email;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventAnnotation;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.evtmodel.IEvent;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emdrep.notification.NotificationContentDetails;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class will be used to format the content of the mail,
 * like subject and body, based on the formatted template for that event
 */
public class ContentGenerator
{
    /**
     * Shared by all calls; the class has only static members.
     */
    private static final Log4jLogger s_log = Log4jLogger.getLogger("core.model.events.rules.email.ContentGenerator");

    /**
     * LONG_DELIM is appended after each annotation item; SHORT_DELIM ends every line of a SHORT
     * body.
     */
    private static final String LONG_DELIM = "<BR>";
    private static final String SHORT_DELIM = ":";
    private static final String EOL = "\r\n";
    /**
     * Maximum length of a SHORT body, counting the trailing TRUNC_IND.
     */
    private static final int SHORT_BODY_LENGTH = 155;
    private static final String TRUNC_IND = "...";

    /**
     * Builds the subject from the format's subject elements. Labels are left out: values within an
     * entry are joined with "," and entries with BaseFormat.subjectSeparator. Values are map keys,
     * so equal values in one entry appear once, in the map's key order.
     */
    public static StringBuffer getSubject(String format, IEvent evt, String ruleName, String ruleOwner, int repeatCount)
    {
        // Resolve the base class which represents the format
        BaseFormat fmt = FormatDefinition.getFormat(format);
        ArrayList<EmailElement> list = fmt.getSubjectElements();
        ArrayList<NameValueDisplay> subject = new ArrayList<NameValueDisplay>();

        // Create an execution context object which will contain parameter values
        // which will be needed by the elements of formatter to format the message
        EventNotificationContext ctx = new EventNotificationContext();
        ctx.setEvent(evt);
        ctx.setRuleName(ruleName);
        ctx.setRuleOwner(ruleOwner);
        ctx.setRepeatCount(repeatCount);

        // Iterate over each element in the subject list.  Each element has a list
        // of entries.  Add this list of entries to the main list
        for (EmailElement elem : list) {
            // The cast requires getList to return an ArrayList or null. Any other List type throws
            // ClassCastException here.
            ArrayList<NameValueDisplay> entryList = (ArrayList<NameValueDisplay>) elem.getList(ctx);
            // Elements that return null or an empty list add nothing to the subject.
            if ((entryList != null) && (entryList.size() > 0)) {
                for (NameValueDisplay entry : entryList) {
                    subject.add(entry);
                }
            }
        }

        // Finally we have a list of entries arranged in the order in which
        // they will be displayed.  Format the appropriate message string from this data

        StringBuffer str = new StringBuffer();

        // Iterate over each element in the subject list
        for (NameValueDisplay en : subject) {

            // Append the subject_separator to contents if needed
            if (str.length() > 0) {
                // The separator goes only between entries, never before the first one.
                str.append(BaseFormat.subjectSeparator);
            }

            // Labels are not used in the subject; only the values are appended

            Iterator it = en.getValues().keySet().iterator();
            while (it.hasNext()) {
                String valueDisplay = (String) it.next();
                str.append(valueDisplay);
                if (it.hasNext()) {
                    str.append(",");
                }
            }
        }

        return str;
    }

    /**
     * This method generates the content of the mail body
     * @param format The format which is being used / should be used to format the mail
     * @param evt The event
     * @param ruleName The rule name
     * @param ruleOwner THe rule owner
     * @param repeatCount The value of the repeat string to be shown in subject line
     * @param conn Database connection
     * @return The formmatted value of the body, wrapped inside a stringbuffer
     */

    public static StringBuffer getBody(String format, DetailedEvent evt, String ruleName, String ruleOwner,
                                       int repeatCount, NotificationContentDetails ncd, ServletContext sc,
                                       Connection conn)
    {
        // Base for the "/redirect" links built below for values that name a page rather than an
        // external URL.
        String siteUrl = Console.getSiteUrl(sc);

        // Resolve the base class which represents the format
        BaseFormat fmt = FormatDefinition.getFormat(format);
        ArrayList<EmailElement> list = fmt.getBodyElements();
        ArrayList<NameValueDisplay> body = new ArrayList<NameValueDisplay>();

        // Create an execution context object which will contain parameter values
        // which will be needed by the elements of formatter to format the message
        EventNotificationContext ctx = new EventNotificationContext();
        ctx.setEvent(evt);
        ctx.setRuleName(ruleName);
        ctx.setRuleOwner(ruleOwner);
        ctx.setRepeatCount(repeatCount);
        ctx.setDbConnection(conn);
        ctx.setNotifConDet(ncd);

        // Iterate over each element in the body list.  Each element has a list
        // of entries.  Add this list of entries to the main list
        for (EmailElement elem : list) {
            // As in getSubject, getList must return an ArrayList or null.
            ArrayList<NameValueDisplay> entryList = (ArrayList<NameValueDisplay>) elem.getList(ctx);
            if ((entryList != null) && (entryList.size() > 0)) {
                for (NameValueDisplay entry : entryList) {
                    body.add(entry);
                }
            }
        }

        // Finally we have a list of entries arranged in the order in which
        // they will be displayed.  Format the appropriate message string from this data

        StringBuffer str = new StringBuffer();

        // Get the delimiter used for this format
        String delim = ((format.equals(BaseFormat.LONG)) ? LONG_DELIM : SHORT_DELIM);

        // Length of the first value written in SHORT format. Truncation shortens only the head of
        // the message up to this point.
        int firstPartLen = 0;

        if (BaseFormat.LONG.equals(format)) {
            str.append("<table>");
        }

        // Iterate over each element in the body list
        for (NameValueDisplay en : body) {

            // An entry with no values is dropped completely, label included.
            if ((en.getValues() == null) || (en.getValues().isEmpty())) {
                continue;
            } else {
                String line = BaseFormat.LONG.equals(format) ? "<tr>" : "";

                // If this is a header, just print the label
                if (BaseFormat.LONG.equals(format) && (null != en.getValues().get("EM_EMAIL_SECTION_HEADER"))) {

                    // A header gets an empty three-cell spacer row, then its escaped label on a
                    // grey band.
                    line += "<td/><td/><td/></tr>";
                    line += "<tr><td bgcolor=\"#e5e5e5\"><b>" + escapeHtml(en.getLabel()) + "</b></td><td bgcolor=\"#e5e5e5\"/>" +
                            "<td bgcolor=\"#e5e5e5\"/></tr>";

                    str.append(line);
                } else {

                    if (format.equals(BaseFormat.LONG)) {
                        // Each LONG row has three cells: the label, the body separator and the
                        // values.
                        line += ("<td align=\"right\"><b>" + escapeHtml(en.getLabel()) + "</b></td>" + "<td>" +
                                 BaseFormat.bodySeparator + "</td>");
                    }

                    String link = null;
                    Iterator it = en.getValues().keySet().iterator();

                    if (BaseFormat.LONG.equals(format)) {
                        line += "<td>";
                    }

                    // Iterate over the values of the label

                    while (it.hasNext()) {
                        String valueDisplay = (String) it.next();
                        URLLink valueLink = en.getValues().get(valueDisplay);
                        link = null;

                        // Links are only made in LONG format. An external URL takes precedence
                        // over a page name.
                        if (format.equals(BaseFormat.LONG) && (valueLink != null) &&
                            (valueLink.getExternalURL() != null || valueLink.getPageName() != null)) {
                            if (valueLink.getExternalURL() != null) {
                                link = valueLink.getExternalURL();
                            } else {
                                // we have PageName, so let us use NavigateToLogicalActivity here
                                HashMap map = new HashMap();
                                // The params are copied into a new map before the navigation keys
                                // are added.
                                map.putAll(valueLink.getParams());
                                String url;

                                map.put("sdk_navi_param_page_encoding", valueLink.getEncodeType());
                                map.put("sdk_navi_param_activity_type", "OLD_PAGE");
                                map.put("sdk_navi_param_oldpage_path", valueLink.getPageName());

                                // If the URL cannot be built, a warning is logged and the value is
                                // shown as plain text.
                                try {
                                    String path = siteUrl + "/redirect";
                                    url = URLUtil.getURL(path, map);
                                    link = url;
                                } catch (Exception e) {
                                    s_log.warn("Failed to obtain URL from NavigateToLogicalActivity", e);
                                    link = null;
                                }
                            }
                        }
                        // Only LONG (HTML) output is escaped. SHORT values are written as they
                        // are.
                        String shownValue = BaseFormat.LONG.equals(format) ? escapeHtml(valueDisplay) : valueDisplay;
                        if (link != null) {
                            // The href is escaped as well, so quotes in the URL become &quot; and
                            // cannot close the attribute.
                            line += "<A HREF=\"" + escapeHtml(link) + "\">" + shownValue + "</A>";
                        } else {
                            line += shownValue;
                        }
                        if (it.hasNext()) {
                            line += ",";
                        }

                        // Only the first non-empty value sets firstPartLen. An empty first value
                        // leaves it at 0, so the next value sets it.
                        if (format.equals(BaseFormat.SHORT)) {
                            // only the value goes into the message
                            if (firstPartLen == 0) {
                                // record length is used for truncation
                                firstPartLen = valueDisplay.length();
                            }
                        }
                    }

                    // In SHORT format every line, the last one included, ends with ":".
                    if (BaseFormat.LONG.equals(format)) {
                        line += ("</td></tr>");
                    } else {
                        line += delim;
                    }
                    str.append(line);

                    if (format.equals(BaseFormat.LONG)) {
                        str.append(EOL);
                    }
                }
            }
        }

        if (BaseFormat.LONG.equals(format)) {
            str.append("</table>");
        }

        if (format.equals(BaseFormat.LONG)) {
            // Append the annotations
            List<EventAnnotation> annotations = evt.getCurrentAnnotations();
            // Annotation heading text comes from the execution context's locale.
            ResourceBundle ruleRB =
                    ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                                             EMExecutionContext.getExecutionContext().getLocale());

            if ((annotations != null) && !annotations.isEmpty()) {


                StringBuffer upd = new StringBuffer();

                upd.append("<table><tr><td bgcolor=\"#e5e5e5\"><b>" +
                           ruleRB.getString("EMAIL_ANNOTATIONS") + "</b></td></tr>");
                upd.append(EOL);
                upd.append("<tr><td><UL>" + EOL);

                boolean found = false;

                for (EventAnnotation annotation : annotations) {
                    // Only EVENT_RULES annotations are listed, matched by internal value.
                    if (annotation.getType().getInternalValue() == AnnotateType.EVENT_RULES.getInternalValue()) {
                        found = true;
                        String msg = annotation.getMsgLabel();
                        upd.append("<LI>" + escapeHtml(msg) + "</LI>" + delim + EOL);
                    }
                }

                upd.append("</UL></td></tr></table>" + EOL);

                // The section, heading included, is added only if at least one annotation matched.
                if (found) {
                    str.append(upd.toString());
                }
            }

            str.substring(0, str.length() - delim.length() - EOL.length());
        }

        // If the format is short, and the resulting string is longer than 155 chars
        // we need to truncate it and add ... to the end of it.  Preserve the later part
        // of the message as it is, as that contain things like severity, host name etc.
        // from which administrator can get an idea about what this alert is about

        if (format.equals(BaseFormat.SHORT) && (str.length() > SHORT_BODY_LENGTH)) {

            // Worked example: length 200 with firstPartLen 60 gives extraLen 45. The first part
            // keeps 60 - 3 - 45 = 12 chars, then "...", then the 140-char rest, for 155 in total.
            String firstPart = str.toString().substring(0, firstPartLen);
            String restPart = str.toString().substring(firstPartLen);


            // Find out how many characters we have to remove from the main message to make sure
            // that it fits into 155 chars with the trunc indicator at the end

            int extraLen = str.length() - SHORT_BODY_LENGTH;

            // Now obtain the first part string again, but remove that excess length from it,
            // taking into account the length of trunc indicator also
            firstPart = firstPart.substring(0, Math.max(0, firstPart.length() - TRUNC_IND.length() - extraLen));

            // Add the trunc indicator to this string
            firstPart = firstPart + TRUNC_IND;

            // Construct the overall string again & return
            str = new StringBuffer(firstPart + restPart);
        }

        return str;
    }

    /**
     * Escapes the five HTML-special characters; null is returned as null. Because '&' is escaped,
     * text that is already escaped is escaped again: "&lt;" becomes "&amp;lt;".
     */
    private static String escapeHtml(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
