/*
 * Gives resolution-state enum entries a localized label, cached per locale in a map keyed by the
 * locale's string form. The constructor fills the entry for the JVM default locale, and
 * getResolutionStateLabel fills other locales on first use from the execution context. Both
 * resolve the label from the same fixed resource bundle and fall back to the enum value.
 */
package oracle.sysman.core.model.events.evtmodel.metadata;

import java.util.HashMap;
import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * Values and translations for event LifeCycleState Valid for all events irrespective 
 * of event type, hence not defined as part of EventType.
 *  
 */
public class EventResolutionState
  extends AttributeEnum
{
  /**
   * Keys are Locale.toString() values, so "en_US" and "en" are cached separately.
   */
  private HashMap<String, String> mLocalizedLabel = new HashMap<String, String>();

  /**
   * Static, so one lock serves every instance.
   */
  private static Object syncObj = new Object();

  /**
   * Constructor.
   * 
   * @param aEnumValue 
   * @param aEnumLabel 
   * @param aNLSID 
   * @param aDescription 
   */
  public EventResolutionState(String aEnumValue, 
                              String aEnumLabel, 
                              String aNLSID, 
                              String aDescription)
  {
    super(aEnumValue, aEnumLabel, aNLSID, aDescription);
    Locale locale = Locale.getDefault();
    String key = locale.toString();
    String label = EventMessageUtil.getLabel(mLabel, mNLSID, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
    // A null lookup result falls back to the raw enum value.
    if (label == null)
    {
      label = mValue;
    }
    mLocalizedLabel.put(key, label);
  }

  /**
   * Get label.
   * 
   * @return 
   */
  public String getResolutionStateLabel()
  {
    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    String key = locale.toString();
    String label = null;
    synchronized (syncObj)
    {
      // Each locale key is resolved once; later calls read the cached label.
      if (!mLocalizedLabel.containsKey(key))
      {
        label = EventMessageUtil.getLabel(mLabel, mNLSID, "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg");
        if (label == null)
        {
          label = mValue;
        }
        mLocalizedLabel.put(key, label);
      }
    }
    return mLocalizedLabel.get(key);
  }
}
