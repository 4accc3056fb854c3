/*
 * Serves a target's service level agreement page. handleEvent acts only on enable and disable
 * events. It changes one version's lifecycle through SlaFactory on the request's connection, then
 * either commits or rolls back and puts the localized reason in attribute errors. prepareData
 * reads the target's agreements, their status list and one version history per agreement into
 * request attributes. Both methods turn any SQLException into a ServletException.
 */
package oracle.sysman.eml.slm;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.slm.data.SLA;
import oracle.sysman.eml.slm.data.SlaFactory;
import oracle.sysman.eml.slm.util.SlmSqlErrorMsg;

/**
 * The service level agreements of a target (slm/slas, target, type): each one's latest version
 * with its objectives (slas), their status in the current period (status) and the versions of
 * each (history). The events enable and disable (slaName, version) change a version's lifecycle;
 * a refused change shows why (errors).
 */
public class SlaPageHandler extends PageHandler
{
  public static final String PAGE = "slm/slas";

  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    // Any other event, including none, changes nothing.
    if (!"enable".equals(event) && !"disable".equals(event))
      return null;
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      String target = request.getParameter("target"), type = request.getParameter("type");
      String sla = request.getParameter("slaName");
      // A missing or non-numeric version parameter makes parseInt throw NumberFormatException,
      // which passes out unwrapped since only SQLException is caught.
      int version = Integer.parseInt(request.getParameter("version"));
      int error = "enable".equals(event) ? SlaFactory.enableSla(target, type, sla, version, conn)
        : SlaFactory.disableSla(target, type, sla, version, conn);
      // Zero means the change went through; any other code is looked up in SlmSqlErrorMsg under
      // its decimal text, so code 3 reads key "3".
      if (error == 0)
        conn.commit();
      else
      {
        // Undoes whatever the factory call left uncommitted on this connection.
        conn.rollback();
        ResourceBundle rb = NLSUtil.getBundle(SlmSqlErrorMsg.class.getName(), request);
        request.setAttribute("errors", rb.getString(String.valueOf(error)));
      }
    }
    catch (SQLException e)
    {
      throw new ServletException(e);
    }
    return null;
  }

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String target = request.getParameter("target"), type = request.getParameter("type");
    try
    {
      Connection conn = ConnectionService.getInstance().getConnection(request);
      ArrayList<SLA> slas = SlaFactory.retrieveSlaList(target, type, null, null, conn);
      request.setAttribute("slas", slas);
      request.setAttribute("status", SlaFactory.retrieveSlaStatusData(target, type, conn).getSlaStatusList());
      // Index-aligned with slas: entry i holds the versions of slas.get(i), fetched by its target
      // GUID and root agreement GUID.
      ArrayList history = new ArrayList();
      for (SLA sla : slas)
        history.add(SlaFactory.retrieveSlaHistory(sla.getTargetGuid(), sla.getRootSLAGuid(), conn));
      request.setAttribute("history", history);
    }
    catch (SQLException e)
    {
      throw new ServletException(e);
    }
    return null;
  }
}
