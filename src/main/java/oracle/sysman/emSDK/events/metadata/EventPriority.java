/*
 * Priority attribute value extending AttributeEnum with a per-locale cache of localized labels.
 * The constructor stores the label for the JVM default locale. getLabel reads the locale from the
 * current execution context, resolves a missing entry through EventMessageUtil and falls back to
 * the raw value when no message exists.
 */
package oracle.sysman.emSDK.events.metadata;

import java.util.HashMap;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.metadata.AttributeEnum;
import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class EventPriority extends AttributeEnum
{
    private HashMap<String, String> mLocalizedLabel = new HashMap<String, String>();
    private static Object syncObj = new Object();

    public EventPriority(String value, String label, String nlsID, String desc)
    {
        super(value, label, nlsID, desc);
        Locale locale = Locale.getDefault();
        String key = locale.toString();
        String lbl = EventMessageUtil.getLabel(mLabel, mNLSID, 
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
        if(lbl == null)
        {
            lbl = mValue;
        }
        mLocalizedLabel.put(key,lbl);
    }

    public PriorityCode getPriorityCode()
    {
       
        // Parses the stored value as an int and looks up the matching PriorityCode, e.g. "3" gives
        // HIGH and "0" gives PRIORITY_NONE; non-numeric text throws NumberFormatException, an
        // unknown number yields null.
        return PriorityCode.getPriorityCode(Integer.parseInt(getValue()));
    }

    @Override
    public String getLabel()
    {
        // First we will try the key 
        Locale locale = EMExecutionContext.getExecutionContext().getLocale();
        String key = locale.toString();
        String label = null;
        // The static lock is shared by every EventPriority, so cache checks and inserts on all
        // instances are serialized.
        synchronized (syncObj)
        {
            if (!mLocalizedLabel.containsKey(key))
            {
                label = EventMessageUtil.getLabel(mLabel, mNLSID, 
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
                if(label == null)
                {
                    label = mValue;
                }
                mLocalizedLabel.put(key,label);
            }
            label = mLocalizedLabel.get(key);
        }
        return label;
    }
}
