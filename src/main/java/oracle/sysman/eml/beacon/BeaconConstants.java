package oracle.sysman.eml.beacon;

/**
 * Constants shared by the beacon pages.
 */
public class BeaconConstants
{
  /** The resource bundle holding the beacon pages' common error titles (INTERNAL_ERR). */
  public static final String BEACON_RESOURCE_BUNDLE =
    "oracle.sysman.core.view.events.rules.rsc.EventRulesMessage";
}
