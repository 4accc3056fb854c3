/*
 * Lazily creates one CPPageModel under the "contextpane" key of the page flow scope and returns
 * that same instance on later calls; the instance getter just delegates.
 */
package oracle.sysman.core.view.tgtctls.ctxtpane;

import java.util.Map;

import oracle.sysman.core.pagemodel.tgtctls.ctxtpane.CPPageModel;
import oracle.sysman.emSDK.view.util.AdfUtil;

public class CPViewSessionBean
{

  public CPPageModel getPageBean()
  {
    return getStaticPageBean();
  }

  public static CPPageModel getStaticPageBean()
  {
    Map<String, Object> scope = AdfUtil.pageFlowScope();
    CPPageModel bean = (CPPageModel) scope.get("contextpane");
    if (bean == null) {
      bean = new CPPageModel();
      scope.put("contextpane", bean);
    }
    return bean;
  }
}
