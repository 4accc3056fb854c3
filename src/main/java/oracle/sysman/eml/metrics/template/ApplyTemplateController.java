package oracle.sysman.eml.metrics.template;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.metrics.target.MonitoringSettings;
import oracle.sysman.eml.metrics.target.TargetSettings;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The page that compares a monitoring template (request parameters templateName and
 * templateTargetType) with a target's monitoring settings and applies it to the target. The page
 * shows the differences that applying would make ("differences", one AuditMetricRecord each: the
 * target's value and the template's). Its apply event has the repository make the template's
 * settings the target's (emd_mntr.apply_template, applyOption 1 also removing the target's other
 * thresholds of the template's metrics), then saves the target's settings to its agent, which ends
 * the application's wait; if the agent refuses them, the application stays pending and the error
 * is shown.
 */
public class ApplyTemplateController extends PageHandler
{
  private static final Log4jLogger m_log = Log4jLogger.getInstance(ApplyTemplateController.class);

  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    if (!"apply".equals(request.getParameter("event")))
      return super.handleEvent(pageInfo);
    ServletContext context = pageInfo.getServletContext();
    Map props = pageInfo.getProperties();
    String target = (String)props.get("target");
    String type = (String)props.get("type");
    String applyOption = request.getParameter("applyOption");
    Connection conn = null;
    OracleCallableStatement stmt = null;
    Exception ex = null;
    try
    {
      conn = ConnectionService.getInstance().getConnection(request);
      stmt = (OracleCallableStatement)conn.prepareCall("begin emd_mntr.apply_template(?,?,?,?); end;");
      stmt.setString(1, request.getParameter("templateName"));
      stmt.setString(2, type);
      stmt.setString(3, target);
      stmt.setInt(4, "1".equals(applyOption) ? 1 : 0);
      stmt.execute();
      conn.commit();
    }
    catch (SQLException e)
    {
      ex = e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    if (ex == null)
    {
      TargetSettings settings = new TargetSettings(target, type);
      ex = settings.init(context, request);
      if (ex == null)
        ex = settings.save(context, request);
    }
    if (ex != null)
    {
      m_log.error(ex.getMessage(), ex);
      request.setAttribute("applyError", ex.getMessage());
      return null;
    }
    PageForward forward = new PageForward("metrics/target/metricThresholds", true);
    forward.setForwardProperty("target", target);
    forward.setForwardProperty("type", type);
    forward.setForwardProperty("event", "doLoad");
    return forward;
  }

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    ServletContext context = pageInfo.getServletContext();
    HttpServletRequest request = pageInfo.getServletRequest();
    Map props = pageInfo.getProperties();
    String templateName = request.getParameter("templateName");
    String templateType = request.getParameter("templateTargetType");
    MonitoringSettings template = MonitoringSettingsFactory.getInstance(context, request, templateName, templateType,
                                                                        "ApplyMode", 1);
    MonitoringSettings target = MonitoringSettingsFactory.getInstance(context, request, (String)props.get("target"),
                                                                      (String)props.get("type"), null, 0);
    if (template == null || target == null)
    {
      request.setAttribute("compareError", template == null ? "No monitoring template " + templateName
                           : "No monitoring settings of " + props.get("target"));
      return super.prepareData(pageInfo);
    }
    CompareSettingsBean compare = new CompareSettingsBean(context, request, templateName, templateType);
    compare.setAuditChanges(1);
    compare.setApplyOption("1".equals(request.getParameter("applyOption")) ? 1 : 0);
    compare.init(null, request, target, template, true);
    request.setAttribute("differences", compare.getAuditRecords());
    ApplyNavigationData navigation = new ApplyNavigationData(request);
    navigation.setNumberOfSteps(1);
    navigation.setIsFinalStep(Boolean.TRUE);
    request.setAttribute("applyNavigationData", navigation);
    return super.prepareData(pageInfo);
  }
}
