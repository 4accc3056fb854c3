package oracle.sysman.emSDK.app.viewpublishing;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, for one activity type, the outcome preparers by key; subclasses decide how a
 * key is taken from the activity's parameters.
 */
public abstract class ActivityTypeOutcomeManager
{
  private Map<String, OutcomePreparer> m_keyToOutcomePreparer =
    new HashMap<String, OutcomePreparer>();

  protected Map<String, OutcomePreparer> getKeyToOutcomePreparer()
  {
    return m_keyToOutcomePreparer;
  }

  public abstract void registerOutcomePreparer(String key, OutcomePreparer outcomePreparer);

  public abstract OutcomePreparer getOutcomePreparer(Map params);
}
