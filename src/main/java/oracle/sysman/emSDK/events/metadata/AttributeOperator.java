/*
 * Describes a named operator with a raw label, NLS ID and description, and serves a localized
 * label cached per locale. The constructor seeds the cache for the JVM default locale.
 * getOperatorLabel then uses the locale of the current execution context, resolving and storing
 * any missing entry through EventMessageUtil against the event system message bundle.
 */
package oracle.sysman.emSDK.events.metadata;

import java.util.HashMap;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;

public class AttributeOperator
{
    private String mName = null;
    private String mLabel = null;
    private String mNLSID = null;
    private String mDescription = null;
    private HashMap<String, String> mLocalizedLabel = new HashMap<String, String>();
    /**
     * Static, so it is shared by every instance and all cache reads and writes across operators go
     * through this one lock.
     */
    private static Object syncObj = new Object();
    public AttributeOperator(String name, String label, String desc, String nlsID)
    {
        mName = name;
        mLabel = label;
        mDescription = desc;
        mNLSID = nlsID;
        // get the default Label 
        Locale locale = Locale.getDefault();
        String key = locale.toString();
        String lbl = EventMessageUtil.getLabel(mLabel, mNLSID, 
                                               "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
        // When no message resolves, the operator name is used as the label, so a missing bundle
        // entry still yields a displayable name.
        if(lbl == null)
        {
            lbl = mName;
        }
        mLocalizedLabel.put(key,lbl);  
    }

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * Returns the raw label given to the constructor, not localized text; use getOperatorLabel for
     * display.
     */
    public String getLabel()
    {
        return mLabel;
    }

    public String getNLSID()
    {
        return mNLSID;
    }

    public String getName()
    {
        return mName;
    }

    public String getOperatorLabel()
    {
        // First we will try the key 
        Locale locale = EMExecutionContext.getExecutionContext().getLocale();
        String key = locale.toString();
        String label = null;
        synchronized (syncObj)
        {
            // Keys are Locale.toString() values such as en_US; a miss is resolved once, and later
            // calls for that locale return the stored label.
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
}
