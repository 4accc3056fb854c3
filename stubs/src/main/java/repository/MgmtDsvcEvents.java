/*
 * Stand-in for the repository's PL/SQL package MGMT_DSVC_EVENTS: the status changes of deployment
 * instances and of their steps, published as the deployment service reports them; each is kept as
 * a row of MGMT_DSVC_STATUS_EVENTS (targets as "name:type" joined by commas).
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.STRUCT;

public final class MgmtDsvcEvents
{
  private MgmtDsvcEvents() {}

  /** PUBLISH_DEPL_INST_STATUS: a deployment instance's status. */
  public static void publishDeplInstStatus(Connection c, String message, String pkgUrn, String pkgName, String opnName,
    String instGuid, String instName, String instStatus, String details, int severity, String owner, long elapsedTime,
    String actionReqTxt, String deplInstUrl, String customStatusUrl, String enableEmail) throws SQLException
  {
    Repository.update(c, "INSERT INTO MGMT_DSVC_STATUS_EVENTS (EVENT_ID, PUBLISHED, MESSAGE, PKG_URN, INST_GUID, INST_NAME,"
      + " STATUS, SEVERITY, OWNER, DETAILS) VALUES (NEXT VALUE FOR MGMT_DSVC_STATUS_EVENT_SEQ, CURRENT_TIMESTAMP, ?, ?,"
      + " HEXTORAW(?), ?, ?, ?, ?, ?)", message, pkgUrn, instGuid, instName, instStatus, severity, owner, details);
  }

  /** PUBLISH_DEPL_INST_STEPSTATUS: the status of a step of a deployment instance, on its targets. */
  public static void publishDeplInstStepstatus(Connection c, String message, Object[] targets, String pkgUrn,
    String pkgName, String opnName, String instName, String stepName, String stepType, String stepInstGuid,
    String stepStatus, String details, int severity, String instOwner, String stepOwner, String childInstName,
    long elapsedTime, String actionReqTxt, String jobName, String jobExecId, String deplInstUrl, String childDeplInstUrl,
    String customStatusUrl, String enableEmail) throws SQLException
  {
    StringBuilder t = new StringBuilder();
    for (Object o : Repository.elements(targets))
    {
      Object[] a = o instanceof STRUCT ? ((STRUCT) o).getAttributes() : (Object[]) o;
      t.append(t.length() == 0 ? "" : ",").append(a[0]).append(':').append(a[1]);
    }
    Repository.update(c, "INSERT INTO MGMT_DSVC_STATUS_EVENTS (EVENT_ID, PUBLISHED, MESSAGE, PKG_URN, INST_NAME, STEP_NAME,"
      + " STEP_INST_GUID, STATUS, SEVERITY, OWNER, TARGETS, JOB_NAME, JOB_EXEC_ID, DETAILS) VALUES (NEXT VALUE FOR"
      + " MGMT_DSVC_STATUS_EVENT_SEQ, CURRENT_TIMESTAMP, ?, ?, ?, ?, HEXTORAW(?), ?, ?, ?, ?, ?, HEXTORAW(?), ?)", message,
      pkgUrn, instName, stepName, stepInstGuid, stepStatus, severity, stepOwner, t.toString(), jobName, jobExecId, details);
  }
}
