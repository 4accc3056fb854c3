/*
 * Builds the predefined email layouts for event notifications: getFormat creates a BaseFormat for
 * the requested format name and, for the long or short name, fills its subject and body with
 * ordered lists of EmailElement objects. Each element is configured through setMetaData with a
 * small key map, such as TEXT for fixed text, ATTRIBUTE_NAME for a system attribute or
 * SECTION_NAME for a header, and elements with nothing to configure get an empty map. Section
 * header text is read from resource bundles in the execution context locale while the format is
 * built, so the headers are fixed in the locale of the caller that built it.
 */
package oracle.sysman.core.model.events.rules.email;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import oracle.sysman.core.view.events.console.rsc.ConsoleViewMsg;
import oracle.sysman.core.view.events.rules.rsc.EventRulesMessage;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class FormatDefinition
{
    public FormatDefinition()
    {
    }

    /**
     * Returns a BaseFormat for any name, but only the long and short names get subject and body
     * lists here. Any other value comes back without either setter having been called.
     */
    public static BaseFormat getFormat(String format)
    {
        BaseFormat fmt = new BaseFormat(format);
        if (BaseFormat.LONG.equals(format))
        {
            populateLong(fmt);
        }
        if (BaseFormat.SHORT.equals(format))
        {
            populateShort(fmt);
        }
        return fmt;
    }

    /**
     * Subject order is the fixed text EM, then sys_target_name, then sys_msg. The body has three
     * header-led sections. The event details section holds the message, target name and type,
     * event-type attributes, severity, modified date, ticket id, creation date, CADetailsElement
     * and RCADetailsElement. The attributes section holds escalation, acknowledgement, owner,
     * resolution state, priority, impact, urgency, sys_itil_type and custom attributes. The rule
     * name section holds rule details and then repeat details.
     */
    private static void populateLong(BaseFormat fmt)
    {
        ArrayList<EmailElement> subjectList = new ArrayList<EmailElement>();
        ArrayList<EmailElement> bodyList = new ArrayList<EmailElement>();
        // One map is shared by every element built below. Each block clears it before putting its
        // own key, so no element sees a key left from the previous block, and blocks with no key
        // pass it empty.
        HashMap<String, Object> metaMap = new HashMap<String, Object>();
        //Subject
        ConstantElement emName = new ConstantElement();
        metaMap.clear();
        metaMap.put("TEXT", "EM");
        emName.setMetaData(metaMap);
        subjectList.add(emName);
        SystemAttributeElement sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_target_name");
        sysAttr.setMetaData(metaMap);
        subjectList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_msg");
        sysAttr.setMetaData(metaMap);
        subjectList.add(sysAttr);
        fmt.setSubjectElements(subjectList);
        //end subject
        SectionHeaderElement se = new SectionHeaderElement();
        metaMap.clear();
        // getString throws MissingResourceException if the console bundle lacks EVENT_DETAILS,
        // which aborts the whole format build.
        metaMap.put("SECTION_NAME", FormatDefinition.getCRuleRB().getString("EVENT_DETAILS"));
        se.setMetaData(metaMap);
        bodyList.add(se);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_msg");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_target_name");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_target_type");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        EventTypeAttributeElement evtAttr = new EventTypeAttributeElement();
        // Cleared and passed with no entries, because this element gets no attribute name here.
        metaMap.clear();
        evtAttr.setMetaData(metaMap);
        bodyList.add(evtAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_severity");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_modified_date");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_ticket_id");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_creation_date");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        CADetailsElement ca = new CADetailsElement();
        metaMap.clear();
        ca.setMetaData(metaMap);
        bodyList.add(ca);

        //Cause/RCA
        RCADetailsElement rca = new RCADetailsElement();
        metaMap.clear();
        rca.setMetaData(metaMap);
        bodyList.add(rca);
        se = new SectionHeaderElement();
        metaMap.clear();
        metaMap.put("SECTION_NAME",  FormatDefinition.getCRuleRB().getString("ATTRIBUTES"));
        se.setMetaData(metaMap);
        bodyList.add(se);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_escalated");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_acknowledge");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_owner");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_resolution_state");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_priority");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_impact");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_urgency");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_itil_type");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        CustomAttributesElement custAttr = new CustomAttributesElement();
        metaMap.clear();
        custAttr.setMetaData(metaMap);
        bodyList.add(custAttr);
        se = new SectionHeaderElement();
        metaMap.clear();
        // Unlike the two section headers above, which read the console bundle, this label comes
        // from the event rules bundle.
        metaMap.put("SECTION_NAME", FormatDefinition.getRuleRB().getString(
                "EMAIL_RULE_NAME_LABEL"));
        se.setMetaData(metaMap);
        bodyList.add(se);
        EventRuleDetailsElement rule = new EventRuleDetailsElement();
        metaMap.clear();
        rule.setMetaData(metaMap);
        bodyList.add(rule);
        // Repeat details end the body in both the long and the short layout.
        RepeatDetailsElement rpt = new RepeatDetailsElement();
        metaMap.clear();
        rpt.setMetaData(metaMap);
        bodyList.add(rpt);
        // The body is set only once every element has been added. The subject list was already set
        // right after its three elements.
        fmt.setBodyElements(bodyList);
    }

    /**
     * The short layout uses EM, severity and target name for the subject, and message, creation
     * date, owner and repeat details for the body. It has no section headers, so unlike the long
     * layout it reads no resource bundle.
     */
    private static void populateShort(BaseFormat fmt)
    {
        ArrayList<EmailElement> subjectList = new ArrayList<EmailElement>();
        ArrayList<EmailElement> bodyList = new ArrayList<EmailElement>();
        HashMap<String, Object> metaMap = new HashMap<String, Object>();
        //Subject
        ConstantElement emName = new ConstantElement();
        metaMap.clear();
        metaMap.put("TEXT", "EM");
        emName.setMetaData(metaMap);
        subjectList.add(emName);
        SystemAttributeElement sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_severity");
        sysAttr.setMetaData(metaMap);
        subjectList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_target_name");
        sysAttr.setMetaData(metaMap);
        subjectList.add(sysAttr);
        fmt.setSubjectElements(subjectList);
        //end subject
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_msg");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_creation_date");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        sysAttr = new SystemAttributeElement();
        metaMap.clear();
        metaMap.put("ATTRIBUTE_NAME", "sys_owner");
        sysAttr.setMetaData(metaMap);
        bodyList.add(sysAttr);
        RepeatDetailsElement rpt = new RepeatDetailsElement();
        metaMap.clear();
        rpt.setMetaData(metaMap);
        bodyList.add(rpt);
        fmt.setBodyElements(bodyList);
    }

    /**
     * Looked up on each call with the locale of the caller's execution context; ResourceBundle
     * caches loaded bundles itself.
     */
    private static ResourceBundle getRuleRB()
    {
        return ResourceBundle.getBundle(EventRulesMessage.class.getName(),
                EMExecutionContext.getExecutionContext().getLocale());
    }

    /**
     * Same lookup as getRuleRB, but for the console message bundle.
     */
    private static ResourceBundle getCRuleRB()
    {
        return ResourceBundle.getBundle(ConsoleViewMsg.class.getName(),
                EMExecutionContext.getExecutionContext().getLocale());
    }
}
