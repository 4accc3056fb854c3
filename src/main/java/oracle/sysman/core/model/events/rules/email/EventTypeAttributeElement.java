/*
 * Builds the label and value rows that describe an event's type-specific attributes in a
 * notification email. getList looks up the event's type metadata and its email format. It then
 * either hands the event to a formatter class named by the format, keeping only rows for
 * attributes the format lists, or builds each row itself from the attribute's data type, value and
 * optional link. Lookup and formatting failures are logged, and the rows gathered so far are
 * returned. getRuleRB loads a message bundle for the execution context's locale on first use and
 * caches it in a field.
 */
package oracle.sysman.core.model.events.rules.email;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventManager;
import oracle.sysman.core.model.events.evtmodel.UndefinedAttributeException;
import oracle.sysman.core.model.events.evtmodel.metadata.EmailFormat;
import oracle.sysman.core.model.events.evtmodel.metadata.EventAttribute;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.metadata.EventType;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.events.metadata.AttributeDataType;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.URLLink;
import oracle.sysman.emSDK.events.rules.email.EmailFormatter;
import oracle.sysman.emSDK.events.rules.email.EventNotificationContext;
import oracle.sysman.emSDK.events.rules.email.NameValueDisplay;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * This class handles formatting of Event Type related information of a given event,
 * within the body of a mail being sent out
 */
public class EventTypeAttributeElement implements EmailElement
{
    // Logger
    private static final Log4jLogger s_log =
            Log4jLogger.getLogger("core.model.events.rules.EventTypeAttributeElement");

    /**
     * Cached message bundle; it stays null until getRuleRB first runs.
     */
    private ResourceBundle ruleRB;

    /**
     * The result is never null; it is empty when the type or its email format cannot be found.
     */
    @Override
    public List<NameValueDisplay> getList(EventNotificationContext evt)
    {
        EventMetadataManager mgr = EventMetadataManager.getInstance();
        EventManager.getInstance();
        EventType evtType = null;

        List<NameValueDisplay> list = new ArrayList<NameValueDisplay>();

        try
        {
            // If the metadata lookup throws EventMetadataUnavailableException, control jumps to
            // the outer catch and an empty list is returned.
            evtType = mgr.getEventType(evt.getEvent().getEventType());

            // Get the email format describing the attributes to be used
            EmailFormat fmt = null;

            String customClass = null;

            // Obtain the email format object if possible.
            if (null != evtType) {
                fmt = evtType.getEmailFormat();
            }

            // An event type with no email format yields no rows at all.
            if (null != fmt) {

                customClass = fmt.getCustomClass();

                List<String> attrList = fmt.getAttribNameList();

                if (null != customClass) {
                    // Formatting is delegated to a class which implements
                    // the EmailFormatter interface; pass it the event to be
                    // handled so that the formatting can be done correctly

                    EmailFormatter efmt = null;
                    try {

                        // The formatter class needs a public no-argument constructor. A missing
                        // class, a failed cast or an exception from getCustomizations is logged
                        // below, and the custom path then adds no rows.
                        efmt = (EmailFormatter) Class.forName(customClass).newInstance();

                        List<NameValueDisplay> rList = efmt.getCustomizations(evt.getEvent());
                        if (null != rList) {
                            for (NameValueDisplay e : rList) {
                                // Rows for attributes outside the format's list are dropped, and
                                // the kept rows stay in the formatter's order.
                                if (attrList.contains(e.getAttributeName())) {
                                    list.add(e);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        s_log.error("Could not instantiate class: " + customClass, ex);
                    }
                } else {

                    // Iterate over each attribute to be included in the message, obtain its label
                    // and value and add it

                    for (String attrName : attrList) {
                        NameValueDisplay lElem = new NameValueDisplay();
                        lElem.setAttributeName(attrName);

                        // The row label comes from the event type's metadata for this attribute,
                        // not from the event.
                        EventAttribute att = evtType.getAttribute(attrName);
                        lElem.setLabel(att.getEventAttributeLabel());

                        // Stays empty if the value lookup below throws; the row is then still
                        // added, but with no value entry.
                        String valueDisplay = "";
                        try {
                            // Translatable values are shown as their label text; all other values
                            // are rendered by data type below.
                            if (att.isValueTranslatable()) {
                                valueDisplay = ((DetailedEvent) evt.getEvent()).getStrLabelOf(attrName);
                            } else {
                                DetailedEvent ev = (DetailedEvent) evt.getEvent();
                                String attValue = null;

                                // String attributes use the attribute's raw string value.
                                if (att.getDataType().equals(AttributeDataType.STRING)) {
                                    if (att.isValueTranslatable()) {
                                        attValue = ev.getAttribLabelOf(attrName);
                                    }
                                    if (null == attValue) {
                                        attValue = ev.getAttribStrValueOf(attrName);
                                    }
                                }

                                // The stored date is shifted from GMT to the JVM's default zone,
                                // then formatted in the client locale with the event's display
                                // timezone.
                                if (att.getDataType().equals(AttributeDataType.DATE)) {

                                    Date date = ev.getAttribDateValueOf(attrName);
                                    attValue = NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(),
                                                                              NLSUtil.getConvertedTimestamp(date, "GMT",
                                                                                                            TimeZone.getDefault()
                                                                                                                    .getID()),
                                                                              ev.getDisplayTimezone());
                                }

                                // The text is parsed with the default-locale number format and
                                // printed back through toString. In an English locale, "1,234.5"
                                // becomes 1234.5 and "1,000" becomes 1000. A parse failure is
                                // caught and logged.
                                if (att.getDataType().equals(AttributeDataType.NUMBER)) {
                                    attValue = ev.getAttribStrValueOf(attrName);
                                    NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                                    attValue = nf.parse(attValue).toString();
                                }

                                // For data types other than string, date and number, attValue is
                                // still null here, so the row gets no value entry.
                                valueDisplay = attValue;
                            }
                        } catch (Exception e) {
                            s_log.error("Failed to get value of attribute " + attrName, e);
                        }

                        // The format can attach a link to the attribute, and its parameters may
                        // refer to event attributes.
                        URLLink url = fmt.getURLLink(attrName);
                        URLLink link = null;

                        if (null != url) {

                            if (null != url.getParams() && !url.getParams().isEmpty()) {
                                // Process the URL contents and obtain the appropriate
                                // values for the URLLink that was obtained above

                                Map params = url.getParams();

                                Iterator it = params.keySet().iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String val = (String) params.get(key);

                                    // A value written as ^X^ names attribute X; the carets are
                                    // stripped and the event's value for X is used instead.
                                    if (val.startsWith("^") && val.endsWith("^")) {
                                        // Value enclosed in ^ names an attribute to substitute
                                        val = val.substring(1, val.length() - 1);

                                        DetailedEvent event = (DetailedEvent) evt.getEvent();

                                        try {
                                            // Undefined attributes fall back to the system
                                            // attribute lookup and take the first value returned.
                                            // If that lookup returns nothing, the bare name
                                            // without carets is kept.
                                            val = event.getAttribStrValueOf(val);
                                        } catch (UndefinedAttributeException ue) {
                                            // obtain value from SystemAttributeElement
                                            List<String> vl =
                                                SystemAttributeElement.getAttributeValue(val, event, true);
                                            if (null != vl && !vl.isEmpty()) {
                                                val =
                                                        SystemAttributeElement.getAttributeValue(val,
                                                                                                                  event,
                                                                                                                  true).get(0);
                                            }

                                        }
                                        // Only values of keys already in the map are replaced; no
                                        // keys are added while the key set is being iterated.
                                        params.put(key, val);
                                    }
                                }
                            }

                            // An attribute with no configured link gets a new empty URLLink, so
                            // every shown value is paired with a link object.
                            link = url;
                        } else {
                            // Create a dummy urllink object
                            link = new URLLink();
                        }

                        // Maps the displayed value to its link. A null or empty value leaves the
                        // map empty, so the row shows only its label.
                        Map<String, URLLink> map = new HashMap<String, URLLink>();
                        if (null != valueDisplay && valueDisplay.length() > 0) {
                            map.put(valueDisplay, link);
                        }
                        lElem.setValues(map);
                        list.add(lElem);
                    }
                }
            }
        } catch (EventMetadataUnavailableException e) {
            // A metadata failure is logged, and whatever rows were already built are returned.
            s_log.error("Failed to get object for event type: " + evt.getEvent().getEventType(), e);
        }

        return list;
    }

    /**
     * Accepts no settings; the attributes passed in are ignored.
     */
    public void setMetaData(Map<String, Object> attributes)
    {
    }

    /**
     * The locale is read only on the first call. Later calls reuse the cached bundle even if the
     * execution context's locale has changed.
     */
    private ResourceBundle getRuleRB()
    {
        if (null == ruleRB) {
            ruleRB =
                    ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                                             EMExecutionContext.getExecutionContext().getLocale());
        }
        return ruleRB;
    }


}
