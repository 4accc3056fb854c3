package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;

import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;

/**
 * Page view bean for the beacons table of a generic service.
 */
public class BeaconsPageViewBean extends ServiceItemsPageViewBean
{
  public BeaconsPageViewBean()
  {
    super("beacon");
  }

  protected ArrayList getItems(GenServiceTargetConfigData service)
  {
    return service.getBeacons();
  }
}
