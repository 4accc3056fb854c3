package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.Beacon;
import oracle.sysman.eml.gensvc.admin.data.BeaconFactory;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.ui.BeaconsPageViewBean;

/**
 * Controls the beacons page segment of a service: its createBeacon event creates a beacon
 * (beaconName) on the agent the user chose (agent, the agent's target name), in the repository
 * and on the agent, and adds it to the beacons that run the service's tests.
 */
public class GenSvcBeaconsPageSegController extends GenSvcPageSegController
{
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    Object bean = psc.getPageSegmentBean();
    GenServiceTargetConfigData service = GenSvcUtil.getServiceData(request, false);
    if ("createBeacon".equals(request.getParameter("event")) && bean instanceof BeaconsPageViewBean
        && service != null)
    {
      String name = request.getParameter("beaconName") == null ? "" : request.getParameter("beaconName").trim();
      try
      {
        BeaconFactory.createBeacon(name, null, request.getParameter("agent"), null, new TargetProperties(), null,
                                   GenSvcUtil.getConnection(request));
        service.getBeacons().add(new Beacon(name));
        ((BeaconsPageViewBean) bean).setDoPopulateData(true);
      }
      catch (GenSvcException e)
      {
        GenSvcUtil.handleException(request, e);
      }
      return null;
    }
    return super.handleEvent(psc);
  }
}
