package oracle.sysman.core.view.menu;

import oracle.sysman.core.app.menu.XMLMenuManager;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.pagemodel.menu.EMMenu;
import oracle.sysman.emSDK.svc.EMServiceUtil;

/**
 * The menu of the target that a page shows (bean "core_targetMenu"): the target menu of its
 * type that the menu manager builds from the menu files.
 */
public class TargetMenuBean
{
  /** The menu of the page's target, or null when the page shows no target. */
  public EMMenu getMenu()
  {
    ContextObject page = EMContext.getCurrentEMContext().getPageContext();
    XMLMenuManager menus = (XMLMenuManager) EMServiceUtil.getEMService(XMLMenuManager.class.getName());
    return (page == null || menus == null) ? null : menus.getTargetMenu(page.getName(), page.getType());
  }
}
