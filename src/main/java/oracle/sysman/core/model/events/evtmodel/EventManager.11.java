package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.core.model.events.evtmodel.metadata.EventMetadataManager;
import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.events.evtmodel.ExceptionMessage;
import oracle.sysman.emSDK.events.evtmodel.LocalizedIllegalArgumentException;
import oracle.sysman.emSDK.events.evtmodel.MissingArgumentException;
import oracle.sysman.emSDK.events.metadata.AnnotateType;
import oracle.sysman.emSDK.events.metadata.EventImpact;
import oracle.sysman.emSDK.events.metadata.EventMetadataUnavailableException;
import oracle.sysman.emSDK.events.metadata.EventPriority;
import oracle.sysman.emSDK.events.metadata.EventUrgency;
import oracle.sysman.emSDK.events.metadata.ImpactCode;
import oracle.sysman.emSDK.events.metadata.PriorityCode;
import oracle.sysman.emSDK.events.metadata.UrgencyCode;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Runs event operations through EM_EVENT_MANAGER PL/SQL calls and builds system annotations for
 * changed event attributes. Every database call uses the connection held by the CallerContext.
 * Only the statements it prepares are closed here.
 */
public class EventManager
{
  /**
   * Logger for this class
   */
  private static final Log4jLogger s_log = Log4jLogger.getLogger("core.events.evtmodel.EventManager");

  /**
   * Clears the given stateless event instances and returns the resulting detailed events, each
   * paired with its new row SCN. A null context or list raises MissingArgumentException. An empty
   * list is not rejected here and is sent as a zero-length array.
   */
  private List<DetailedEvent> clearStatelessEvent(CallerContext ctx, List<EventInstanceID> instanceID) throws EventManagerException
  {
    OracleCallableStatement stmt = null;
    String sql = "BEGIN EM_EVENT_MANAGER.clear_stateless_events(?, ?, ?, ?); END;";
    if ((ctx != null) && (instanceID != null))
    {
      Connection conn = null;

      // Get connection from callercontext

      try
      {
        conn = ctx.getConnection();
        if (conn == null)
        {
          throw new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "CONNECTION_ERROR", null, null);
        }
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List): Failed to get connection." + se, se);
        }
        throw new EventManagerException(se);
      }

      ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;
      ArrayDescriptor EV_ROWSCN_ARRAY_DESC = null;

      try
      {
        EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);
        EV_ROWSCN_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_INTEGER_ARRAY", conn);

        Object[] evtIDS = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          String evtId = instanceID.get(i).getEventInstanceGUID();
          // The GUID arrives as a hex string and is bound as raw bytes, as the MGMT_ANY_GUID_ARRAY
          // elements require.
          evtIDS[i] = RAW.hexString2Bytes(evtId);
        }
        ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);

        // This array is built in the same order as evtIDS, so element i of both arrays describes
        // the same instance.
        Object[] currRowSCNs = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          long scn = instanceID.get(i).getRowSCN();
          currRowSCNs[i] = scn;
        }
        ARRAY evtRowSCNs = new ARRAY(EV_ROWSCN_ARRAY_DESC, conn, currRowSCNs);
        // Binds are positional: 1 holds the instance GUIDs and 2 their row SCNs, both in input
        // order. 3 and 4 return the new SCNs and the events.
        stmt = (OracleCallableStatement) conn.prepareCall(sql);
        stmt.setARRAY(1, evtInstances);
        stmt.setARRAY(2, evtRowSCNs);
        stmt.registerOutParameter(3, java.sql.Types.ARRAY, "MGMT_INTEGER_ARRAY");
        stmt.registerOutParameter(4, java.sql.Types.ARRAY, "MGMT_EVENT_ARRAY");

        stmt.execute();

        // get the rowscns
        List<Long> rowSCNs = null;
        ARRAY scnArr = stmt.getARRAY(3);
        if (scnArr != null)
        {
          rowSCNs = new ArrayList<Long>();
          Datum[] rowscn = scnArr.getOracleArray();
          for (int i = 0; i < rowscn.length; i++)
          {
            rowSCNs.add(rowscn[i].longValue());
          }
        }

        // get the detailed event array
        ARRAY dEventArr = stmt.getARRAY(4);
        List<DetailedEvent> detailEvents = null;

        if (dEventArr != null)
        {
          detailEvents = new ArrayList<DetailedEvent>();
          Object[] o = (Object[]) dEventArr.getArray();

          for (int i = 0; i < o.length; i++)
          {
            STRUCT eventObj = (STRUCT) o[i];
            // The i-th returned SCN is paired with the i-th returned event, so the procedure's two
            // out arrays must match in order and length.
            DetailedEvent dEvent = DetailedEvent.createDetailedEvent(eventObj, rowSCNs.get(i));
            detailEvents.add(dEvent);
          }
        }

        // Null when the procedure returns no event array. The caller gets null, not an empty list.
        return detailEvents;
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event. Error: " + se.getMessage(), se);
        }

        // Check if this is one of the ORA exceptions we capture
        int sqlcode = se.getErrorCode();
        String sqlErrMsg = se.getMessage();
        // getErrorCode reports these as positive numbers. They lie in the -20000..-20999
        // user-defined error range. Their text is parsed into a structured ExceptionMessage, while
        // any other SQL error is wrapped as it is.
        if ((sqlcode == 20390) || (sqlcode == 20391)
            || (sqlcode == 20392)
            || (sqlcode == 20393))
        {
          // parse the exception message
          ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, se);
        }
        else
        {
          throw new EventManagerException(se);
        }
      }
      catch (EventMetadataUnavailableException ue)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event, metadata unavailable. Error: "
                      + ue.getMessage(), ue);
        }
        throw new EventManagerException(ue);
      }
      catch (EventInstantiationFailException ie)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method clearStatelessEvent(List<EventInstanceID>): Failed to construct detailed event, instantiation failed. Error: "
                      + ie.getMessage(), ie);
        }
        throw new EventManagerException(ie);
      }
      finally
      {
        // Only the statement is closed. The connection belongs to the caller context and stays
        // open.
        JDBCUtil.close(stmt);
      }
    }
    else
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method clearStatelessEvent(List): connection or event instances is null.");
      }
      throw new MissingArgumentException("One or more parameter to method is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR", null, null);
    }
  }

  /**
   * Fetches detailed events for the given instances and refreshes the custom view cache for each
   * one. forViewPurpose and doPrivCheck are passed to the procedure as 0/1 flags. A null context
   * or list raises MissingArgumentException.
   */
  private List<DetailedEvent> getDetailedEvent(CallerContext ctx, List<EventInstanceID> instanceID, boolean forViewPurpose,
                                               boolean doPrivCheck) throws EventManagerException
  {
    OracleCallableStatement stmt = null;
    String sql = "BEGIN EM_EVENT_MANAGER.get_event_detail(?, ?, ?, ?, ?); END;";

    Connection conn = null;
    if ((ctx != null) && (instanceID != null))
    {

      // Get connection from callercontext
      try
      {
        conn = ctx.getConnection();

        if (conn == null)
        {
          throw new LocalizedIllegalArgumentException("Connection is null.", "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg",
                                                      "CONNECTION_ERROR", null, null);
        }
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List): Failed to get connection." + se, se);
        }
        throw new EventManagerException(se);
      }

      ArrayDescriptor EV_INSTANCE_ARRAY_DESC = null;

      try
      {
        EV_INSTANCE_ARRAY_DESC = ArrayDescriptor.createDescriptor("MGMT_ANY_GUID_ARRAY", conn);

        Object[] evtIDS = new Object[instanceID.size()];
        for (int i = 0; i < instanceID.size(); i++)
        {
          String evtId = instanceID.get(i).getEventInstanceGUID();
          evtIDS[i] = RAW.hexString2Bytes(evtId);
        }
        ARRAY evtInstances = new ARRAY(EV_INSTANCE_ARRAY_DESC, conn, evtIDS);

        stmt = (OracleCallableStatement) conn.prepareCall(sql);
        stmt.setARRAY(1, evtInstances);
        // Here the SCNs come back as MGMT_INTEGER_TABLE, while clear_stateless_events returns them
        // as MGMT_INTEGER_ARRAY. Each out type must match the procedure's declaration.
        stmt.registerOutParameter(2, java.sql.Types.ARRAY, "MGMT_INTEGER_TABLE");
        stmt.registerOutParameter(3, java.sql.Types.ARRAY, "MGMT_EVENT_ARRAY");
        // The view flag is inverted: a view request sends 0 and any other use sends 1.
        if (forViewPurpose)
        {
          stmt.setInt(4, 0);
        }
        else
        {
          stmt.setInt(4, 1);
        }
        // The privilege flag maps directly: 1 asks the procedure to check privileges, 0 skips the
        // check.
        if (doPrivCheck)
        {
          stmt.setInt(5, 1);
        }
        else
        {
          stmt.setInt(5, 0);
        }

        stmt.execute();

        // get the rowscns
        List<Long> rowSCNs = null;
        ARRAY scnArr = stmt.getARRAY(2);
        if (scnArr != null)
        {
          rowSCNs = new ArrayList<Long>();
          Datum[] rowscn = scnArr.getOracleArray();
          for (int i = 0; i < rowscn.length; i++)
          {
            rowSCNs.add(rowscn[i].longValue());
          }
        }

        // get the detailed event array
        ARRAY dEventArr = stmt.getARRAY(3);
        List<DetailedEvent> detailEvents = null;

        if (dEventArr != null)
        {
          detailEvents = new ArrayList<DetailedEvent>();
          Object[] o = (Object[]) dEventArr.getArray();

          for (int i = 0; i < o.length; i++)
          {
            STRUCT eventObj = (STRUCT) o[i];
            // Like the clear call, this pairs the i-th event with the i-th SCN by position.
            DetailedEvent dEvent = DetailedEvent.createDetailedEvent(eventObj, rowSCNs.get(i));
            detailEvents.add(dEvent);

            // Update event custom view cache
            updateEventCustomViewCache(ctx, dEvent, instanceID.get(i));
          }
        }

        return detailEvents;
      }
      catch (SQLException se)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event. Error: " + se.getMessage(), se);
        }

        // Check if this is one of the ORA exceptions we capture
        int sqlcode = se.getErrorCode();
        String sqlErrMsg = se.getMessage();
        if ((sqlcode == 20390) || (sqlcode == 20391)
            || (sqlcode == 20392)
            || (sqlcode == 20393))
        {
          // parse the exception message
          ExceptionMessage exMsg = EventUtility.parseEvtSQLExceptionMsg(sqlErrMsg);
          throw new EventManagerException(exMsg, se);
        }
        else
        {
          throw new EventManagerException(se);
        }
      }
      catch (EventMetadataUnavailableException ue)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event, metadata unavailable. Error: "
                      + ue.getMessage(), ue);
        }
        throw new EventManagerException(ue);
      }
      catch (EventInstantiationFailException ie)
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Method getDetailedEvent(List<EventInstanceID>): Failed to construct detailed event, instantiation failed. Error: "
                      + ie.getMessage(), ie);
        }
        throw new EventManagerException(ie);
      }
      finally
      {
        JDBCUtil.close(stmt);
      }
    }
    else
    {
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Method getDetailedEvent(List): CallerContext or event instances is null.");
      }
      throw new MissingArgumentException(
                                         "One or more parameter to method EventManager.getDetailedEvent(): CallerContext, List<EventInstanceID> - is either null or empty.",
                                         "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg", "PARAMETER_NULL_EMPTY_ERROR",
                                         new String[] { "EventManager.getDetailedEvent(): CallerContext, List<EventInstanceID>" }, null);
    }
  }

  /**
   * Adds one SYSTEM annotation to the event for each recognized name in its attribute change list.
   * A null list adds nothing. Names that are neither built-in sys_ attributes nor valid custom
   * attributes are skipped silently. Annotations are added in the set's iteration order.
   */
  private void generateSystemAnnotations(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    Set<String> changeAttribs = event.getAttributeChangeList();

    if (changeAttribs != null)
    {
      if (s_log.isDebugEnabled())
      {
        EventInstanceID instanceID = event.getInstanceID();
        s_log.debug("Method generateSystemAnnotations(): Event instance = " + instanceID.getEventInstanceGUID() + ". Attribute change list size ="
                    + changeAttribs.size());
      }
      Iterator<String> it = changeAttribs.iterator();
      while (it.hasNext())
      {
        String aName = it.next();
        if ("sys_priority".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for priority change.");
          }
          generateSysAnnotForPriority(ccxt, event);
        }
        else if ("sys_owner".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for owner change.");
          }
          generateSysAnnotForOwner(ccxt, event);
        }
        else if ("sys_impact".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for impact change.");
          }
          generateSysAnnotForImpact(ccxt, event);
        }
        else if ("sys_urgency".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for urgency change.");
          }
          generateSysAnnotForUrgency(ccxt, event);
        }
        else if ("sys_itil_type".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for ITIL type change.");
          }
          generateSysAnnotForITILType(ccxt, event);
        }
        else if ("sys_orcl_sr_id".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for Oracle SR ID change.");
          }
          generateSysAnnotForORCLSRId(ccxt, event);
        }
        else if ("sys_resolution_state".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for resolution state change.");
          }
          generateSysAnnotForRS(ccxt, event);
        }
        else if ("sys_severity".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for severity change.");
          }
          generateSysAnnotForSeverity(ccxt, event);
        }
        else if ("sys_escalated".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for escalation change.");
          }
          generateSysAnnotForEscalate(ccxt, event);
        }
        else if ("sys_suppressed".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for suppression change.");
          }
          generateSysAnnotForSuppress(ccxt, event);
        }
        else if ("sys_acknowledge".equals(aName))
        {
          if (s_log.isDebugEnabled())
          {
            s_log.debug("Method generateSystemAnnotations(): Generating annotation for ack change.");
          }
          generateSysAnnotForACK(ccxt, event);
        }
        else
        {
          // Check if the change is a custom attribute
          EventMetadataManager mgr = EventMetadataManager.getInstance();
          // Custom attributes are recognized through the metadata manager singleton. A name it
          // does not accept produces no annotation.
          if (mgr.isValidCustomAttribute(aName))
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Method generateSystemAnnotations(): Generating annotation for custom attribute change.");
            }
            generateSysAnnotForCustAttrib(ccxt, event, aName);
          }
        }
      }

    }
  }

  /**
   * Adds a PRIORITY_UPDATE annotation naming the new priority and the EM user from the context. If
   * the priority metadata cannot be loaded, it throws and no annotation is added.
   */
  private void generateSysAnnotForPriority(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    PriorityCode pCode = event.getPriorityCode();
    String label = "";
    String labelNLSID = "";

    try
    {
      EventPriority priority = pCode.getPriority();
      label = priority.getLabel();
      labelNLSID = priority.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Priority changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "PRIORITY_UPDATE";
    // The label and its NLS ID are joined by ';', and that group is separated from the user by
    // '&'. For example, label "High", NLS ID "PRIO_HIGH" and user "ADMIN1" give
    // "High;PRIO_HIGH&ADMIN1".
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    // The annotation is stamped with the event's repository date and its current severity, not the
    // time of the change.
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());

    event.addAnnotation(ann);
  }

  /**
   * Adds an IMPACT_UPDATE annotation in the same form as the priority one. The label comes from
   * the impact metadata, and a metadata failure adds nothing.
   */
  private void generateSysAnnotForImpact(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    ImpactCode iCode = event.getImpactCode();

    String label = "";
    String labelNLSID = "";

    try
    {
      EventImpact impact = iCode.getImpact();
      label = impact.getLabel();
      labelNLSID = impact.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Impact changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "IMPACT_UPDATE";
    // The format is label;labelNLSID&user. For example, "Medium;IMP_MED&ADMIN1".
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());

    event.addAnnotation(ann);
  }

  /**
   * Adds an URGENCY_UPDATE annotation in the same form as priority and impact, built from the
   * urgency metadata.
   */
  private void generateSysAnnotForUrgency(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    UrgencyCode uCode = event.getUrgencyCode();
    String label = "";
    String labelNLSID = "";

    try
    {
      EventUrgency urgency = uCode.getUrgency();
      label = urgency.getLabel();
      labelNLSID = urgency.getNLSID();
    }
    catch (EventMetadataUnavailableException ue)
    {
      throw new EventManagerException(ue);
    }

    StringBuilder b = new StringBuilder("Urgency changed to ");
    b.append(label).append(" by ").append(annotatedBy);
    msg = b.toString();
    nlsID = "URGENCY_UPDATE";
    // The format is label;labelNLSID&user. For example, "Low;URG_LOW&ADMIN1".
    msgParams = label + ";" + labelNLSID + "&" + annotatedBy;
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());
    event.addAnnotation(ann);
  }

  /**
   * Records setting or removing the Oracle SR ID. An empty ID means it was removed.
   */
  private void generateSysAnnotForORCLSRId(CallerContext ccxt, DetailedEvent event) throws EventManagerException
  {
    String msg = null;
    String nlsID = null;
    String msgParams = null;
    String resourceBundle = "oracle.sysman.core.model.events.evtmodel.rsc.EventSysMsg";
    String annotatedBy = ccxt.getEmUserName();
    String srId = event.getORCLSRId();
    StringBuilder b = null;

    // A non-empty ID yields ORCL_SR_ID_SET with params "id&user", for example "3-100&ADMIN1".
    if (!srId.equals(""))
    {
      b = new StringBuilder("Oracle SR ID set to ");
      b.append(srId).append(" by ").append(annotatedBy);
      msg = b.toString();
      nlsID = "ORCL_SR_ID_SET";
      msgParams = srId + "&" + annotatedBy;
    }
    else
    {
      b = new StringBuilder("Oracle SR ID removed by ");
      b.append(annotatedBy);
      msg = b.toString();
      nlsID = "ORCL_SR_ID_UNSET";
      // The unset message has a single parameter, the user name, with no '&' separator.
      msgParams = annotatedBy;
    }
    EventAnnotation ann = new EventAnnotation(msg, nlsID, msgParams, resourceBundle, annotatedBy, AnnotateType.SYSTEM, false, event.getRepoDate(),
                                              event.getSeverityCode());
    event.addAnnotation(ann);
  }

}
