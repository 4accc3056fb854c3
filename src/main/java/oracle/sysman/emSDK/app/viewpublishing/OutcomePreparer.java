package oracle.sysman.emSDK.app.viewpublishing;

import java.util.Map;

/**
 * Resolves the navigation outcome (or URL) of an activity from its parameters.
 */
public interface OutcomePreparer
{
  public String getOutcome(Map params);
}
