package oracle.sysman.emdrep.rca;

import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emdrep.notification.Notification;

/**
 * The root cause analysis of a severity of a service (a notification of type 6, or 7 for a
 * retry): the severity's event is the root, and the service's dependents are searched for its
 * causes.
 */
public class SeverityRca extends RootCauseAnalysis
{
  protected SeverityRca(RcaMgr mgr, ServletContext ctxt, Notification notif, String serviceGuid, int type,
                        OracleConnection conn)
  {
    super(mgr, ctxt, notif, serviceGuid, type, conn);
  }

  /**
   * Loads the service and its severity and makes the severity's event the service's RCA event.
   * Returns null, leaving the context incomplete, when either is missing or the service is no
   * longer down.
   */
  @Override
  protected Target initializeContext(String serviceGuid, String severityGuid, String eventGuid)
    throws SQLException, RcaException
  {
    contextInitComplete = false;
    try
    {
      startStep(RcaStep.INIT_CONTEXT);
      Target service = Target.load(this, serviceGuid);
      if (service == null)
      {
        logException("No service with guid " + serviceGuid, true);
        return null;
      }
      setService(service);

      Severity severity = new Severity(severityGuid);
      severity.setTarget(service);
      if (severityGuid == null || !severity.init(this))
      {
        logException("No severity " + severityGuid + " for service " + service.getName(), true);
        return null;
      }
      // reads the last analysis of the severity, which the stored results are compared with
      lookupRCABySeverity(severity, true);

      if (severity.getMetric().isStatus() && (service.isUpOrDown(this) || service.getCurrentStatus() != 0))
        return null;

      Event event = new Event(this, severity);
      severity.setEvent(event);
      event.setSeverity(severity);
      service.setRcaEvent(event);
      contextInitComplete = true;
      return service;
    }
    catch (SQLException e)
    {
      logException(e);
      throw e;
    }
    finally
    {
      endStep();
    }
  }
}
