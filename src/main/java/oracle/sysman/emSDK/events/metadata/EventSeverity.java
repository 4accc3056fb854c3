/*
 * Holds a severity's name, raw label and NLS ID, and serves a localized label cached per locale.
 * The constructor seeds the cache for the JVM default locale. getEventSeverityLabel uses the
 * execution context's locale, resolving any missing entry through EventMessageUtil and falling
 * back to the name. getSeverityCode ties the object back to the SeverityCode enum by name.
 */
package oracle.sysman.emSDK.events.metadata;

import java.util.HashMap;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class EventSeverity
{
    private String mName = null;
    private String mLabel = null;
    private String mNLSID = null;
    private HashMap<String, String> mLocalizedLabel = new HashMap<String, String>();
    private static Object syncObj = new Object();

    public EventSeverity(String name, String label, String nlsID)
    {
        mName = name;
        mLabel = label;
        mNLSID = nlsID;
        // get the default Label 
        Locale locale = Locale.getDefault();
        String key = locale.toString();
        String lbl = EventMessageUtil.getLabel(mLabel, mNLSID, 
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
        if(lbl == null)
        {
            lbl = mName;
        }
        mLocalizedLabel.put(key,lbl);  
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Returns the raw label as given to the constructor; getEventSeverityLabel gives the localized
     * text.
     */
    public String getLabel()
    {
        return mLabel;
    }

    public String getEventSeverityLabel()
    {
        // First we will try the key 
        Locale locale = EMExecutionContext.getExecutionContext().getLocale();
        String key = locale.toString();
        String label = null;
        // One static lock guards the caches of all EventSeverity instances, so the containsKey
        // check and put cannot interleave between threads.
        synchronized (syncObj)
        {
            if (!mLocalizedLabel.containsKey(key))
            {
                label = EventMessageUtil.getLabel(mLabel, mNLSID, 
                                                  "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
                if(label == null)
                {
                    label = mName;
                }
                mLocalizedLabel.put(key,label);
            }
            label = mLocalizedLabel.get(key);
        }
        return label;
    }

    public String getNLSID()
    {
        return mNLSID;
    }

    /**
     * Maps the name to the constant with exactly that name, e.g. CRITICAL; a name with no matching
     * constant makes valueOf throw IllegalArgumentException, and a null name throws
     * NullPointerException.
     */
    public SeverityCode getSeverityCode()
    {
        return SeverityCode.valueOf(mName);
    }
}
