package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;

import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;

/**
 * Page view bean for the tests table of a generic service.
 */
public class TestsPageViewBean extends ServiceItemsPageViewBean
{
  public TestsPageViewBean()
  {
    super("test");
  }

  protected ArrayList getItems(GenServiceTargetConfigData service)
  {
    return service.getTests();
  }
}
