/*
 * Prepares the beacons summary segment by reading the beacon names of the target named by the
 * request's "target" and "type" parameters into the "beacons" attribute. A GenSvcException goes to
 * GenSvcUtil.handleException. The JSP is set either way, so the segment still renders without the
 * list.
 */
package oracle.sysman.eml.gensvc.test.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageSegmentHandler;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.ctrl.GenSvcUtil;
import oracle.sysman.eml.gensvc.admin.data.InteractiveTestData;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Controller of the beacons summary segment: hands the JSP the names of the target's beacons.
 */
public class BeaconsSummaryPageSegController
  extends PageSegmentHandler
{
  protected PageForward prepareData(PageSegmentContext psc)
  {
    HttpServletRequest request = psc.getHttpServletRequest();
    OracleConnection conn = null;
    try
    {
      conn = GenSvcUtil.getConnection(request);
      InteractiveTestData data = new InteractiveTestData(conn, request.getParameter("target"), request.getParameter("type"));
      psc.setAttribute("beacons", data.getBeaconNames());
    }
    catch (GenSvcException ge)
    {
      GenSvcUtil.handleException(request, ge);
    }
    finally
    {
      // Runs whether or not the read failed; conn is still null here if getConnection threw.
      JDBCUtil.close(conn);
    }
    psc.setFileName("/gensvc/test/segments/beaconsSummary.jsp");
    return super.prepareData(psc);
  }
}
