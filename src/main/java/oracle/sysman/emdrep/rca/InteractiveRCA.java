package oracle.sysman.emdrep.rca;

import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleConnection;

/**
 * A root cause analysis that a user asks for on a service: it analyzes the service's current
 * availability severity (or, without one, the result of a status test) and keeps its results in
 * memory only.
 */
public class InteractiveRCA extends RootCauseAnalysis
{
  protected InteractiveRCA(RcaMgr mgr, ServletContext ctxt, String serviceGuid, OracleConnection conn)
  {
    super(mgr, ctxt, null, serviceGuid, INTERACTIVE, conn);
  }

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
        return null;
      setService(service);

      Metric status = Metric.lookupMetric(this, "Response", "Status", service, true);
      Severity severity = new Severity(severityGuid);
      severity.setTarget(service);
      severity.setMetric(status);
      Event event = null;
      if (severity.init(this))
      {
        event = new Event(this, severity);
        severity.setEvent(event);
        event.setSeverity(severity);
      }
      else
        event = service.doServiceStatusTest(this, status);
      service.setRcaEvent(event);
      if (event == null)
        return null;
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
