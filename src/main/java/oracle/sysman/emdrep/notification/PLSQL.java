/*
 * Delivers a notification by calling a database procedure and turns its returned error code and
 * message into a DeliveryStatus. executeProcedure picks one of three calls. For SMP devices,
 * metric_alert and target_avail events go to a metric or corrective-action severity procedure, and
 * job_state_change events go to a job procedure. Every other case calls the caller-named format
 * procedure with the event packed into a MGMT_NOTIFY_EVENT object, whose descriptor is shared by
 * all calls and created once under a lock.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Locale;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventHeader;
import oracle.sysman.util.jdbc.JDBCUtil;

public class PLSQL
{
  /**
   * Eleven placeholders: execution id, status, six inputs and three outputs, of which the tenth
   * carries the error code.
   */
  private static final String METRIC_CA_SQL   = "BEGIN "+
     "EMD_NOTIFICATION.METRIC_CA_SEVERITY_FOR_PLSQL(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); END;";

  /**
   * Ten placeholders: source GUID, six inputs and three outputs, with the error code in the ninth.
   */
  private static final String METRIC_SQL   = "BEGIN "+
     "EMD_NOTIFICATION.METRIC_SEVERITY_FOR_PLSQL(?, ?, ?, ?, ?, ?, ?, ?, ?, ?); END;";

  /**
   * Sixteen placeholders: thirteen inputs, then outputs 14 to 16, of which 15 and 16 are read.
   */
  private static final String JOB_SQL   = "BEGIN "+
     "EMD_NOTIFICATION.JOB_STATE_CHANGE_FOR_PLSQL(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); END;";

  /**
   * Compared against the event's type to choose the SMP call.
   */
  private static final String METRIC_ALERT_EVENT = "metric_alert";
  private static final String TARGET_AVAIL_EVENT = "target_avail";
  private static final String JOB_STATE_CHANGE_EVENT = "job_state_change";

  /**
   * Pl/sql object template
   */
  private static final String MGMT_NOTIFY_EVENT = "MGMT_NOTIFY_EVENT";

  /**
   * Static descriptor to convert java object to pl/sql object
   */
  private static StructDescriptor MGMT_NOTIFY_EVENT_OBJ_DESC = null;

  /**
   * Private lock object
   */
  private static Object m_lckObj = new Object();

   /**
   * This method is used to execute during delivery
   */
  public static DeliveryStatus executeProcedure(String formatProcName, Notification n,
    String deviceProcName, boolean isSMPDevice, Connection conn)
    throws Exception
  {
    OracleCallableStatement stmt = null;
    DetailedEvent e          = n.getEvent();
    String eventType = e.getEventType();
    int errorCode = 0;
    String errMsg = null;

    try
    {
        /* Replace below with get loc in from resource adapter */
        Locale locale = Locale.getDefault();

        // A target_avail event reaches the corrective-action or severity_guid branch, never the
        // sys_event_change_id branch.
        if (isSMPDevice && ( METRIC_ALERT_EVENT.equals(eventType) || TARGET_AVAIL_EVENT.equals(eventType) ) )
        {
          String sourceGuid = null;
          /* for metric events, call into SMP format procedure */
          int index = 1;
          int errorCodeIndex = 0;
          int errorMsgIndex = 0;
          /* corrective action execution */
          /*-------------------*/
          String caExecId = e.getAllAttributesStrValues().get("sys_ca_execution_id");
          // The corrective-action call is used only when sys_ca_execution_id is in the change list
          // and non-empty; its hex string becomes the RAW for the first argument.
          if (e.isAttributeInChangeList("sys_ca_execution_id") && caExecId!=null && caExecId.length()>0)
          {

            stmt = (OracleCallableStatement) conn.prepareCall(METRIC_CA_SQL);

            stmt.setRAW(index++, new RAW(RAW.hexString2Bytes(
              e.getAllAttributesStrValues().get("sys_ca_execution_id") )));

            // A missing or non-numeric sys_ca_status throws NumberFormatException, which leaves
            // the method through the finally block.
            stmt.setInt(index++, Integer.parseInt(e.getAllAttributesStrValues().get("sys_ca_status")));
          }
          /*--------------------*/

          /* when "sys_ca_execution_id" doesn't exist it is not a corrective action event
             but a metric alert event */
          else if (METRIC_ALERT_EVENT.equals(eventType))
          {
            sourceGuid = e.getAllAttributesStrValues().get("sys_event_change_id");
            stmt = (OracleCallableStatement) conn.prepareCall(METRIC_SQL);
            stmt.setRAW(index++, new RAW(RAW.hexString2Bytes(sourceGuid )));
          }
          else
          {
            sourceGuid = e.getAllAttributesStrValues().get("severity_guid");
            // Without severity_guid the method returns status -2 and an empty message without
            // calling the database.
            if (sourceGuid == null) //no metric, no metric_alert.  So what is this?!
              return new DeliveryStatus(-2, "");
            stmt = (OracleCallableStatement) conn.prepareCall(METRIC_SQL);
            stmt.setRAW(index++, new RAW(RAW.hexString2Bytes(sourceGuid )));
          }

          // specifics
          stmt.setString(index++, locale.getLanguage());
          stmt.setString(index++, locale.getCountry());
          stmt.setString(index++, n.getDeviceOwner());
          stmt.setString(index++, n.getDeviceName());
          stmt.setString(index++, n.getRuleOwner());
          stmt.setString(index++, n.getRuleName());

          // results
          stmt.registerOutParameter(index++, Types.VARCHAR);
          // Positions are captured before the increment, so in the corrective-action call the code
          // and message sit at 10 and 11, and in the metric call at 9 and 10.
          errorCodeIndex = index;
          stmt.registerOutParameter(index++, Types.NUMERIC);
          errorMsgIndex = index;
          stmt.registerOutParameter(index++, Types.VARCHAR);

          stmt.execute();

          // retrieve results
          errorCode = stmt.getInt(errorCodeIndex);
          errMsg = stmt.getString(errorMsgIndex);
        }
        else if (isSMPDevice && JOB_STATE_CHANGE_EVENT.equals(eventType))
        {
          String jobName = e.getAllAttributesStrValues().get("job_name");
          String jobOwner = e.getAllAttributesStrValues().get("job_owner");
          String jobType = e.getAllAttributesStrValues().get("job_type");
          double status = e.getAttribDoubleValueOf("newstate");
          // The event's occurred string is parsed through EventHeader.getDate and converted to a
          // SQL Timestamp.
          Timestamp occurred = new
            Timestamp(EventHeader.getDate(e.getAttribStrValueOf("occurred")).getTime());

          String stateChangeGuid = e.getAllAttributesStrValues().get("state_change_guid");
          String jobId = e.getAllAttributesStrValues().get("job_id");
          String executionId = e.getAllAttributesStrValues().get("execution_id");

          // The target travels as a one-element name/type pair array built against
          // SMP_EMD_NVPAIR_ARRAY on this connection.
          ArrayDescriptor nvPairDesc = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);

          Object[][] targetArr = new  Object[1][2];
          targetArr[0] = new Object[2];

          targetArr[0][0] = e.getTargetInfo().getTargetName();
          targetArr[0][1] = e.getTargetInfo().getTargetType();

          ARRAY targetArray = new ARRAY(nvPairDesc, conn, targetArr);

          stmt = (OracleCallableStatement) conn.prepareCall(JOB_SQL);

          stmt.setString(1, n.getDeviceOwner());
          stmt.setString(2, n.getDeviceName());
          stmt.setString(3, n.getRuleOwner());
          stmt.setString(4, n.getRuleName());
          stmt.setString(5, jobName);
          stmt.setString(6, jobOwner);
          stmt.setString(7, jobType);
          stmt.setDouble(8, status);
          stmt.setTimestamp(9, occurred);
          stmt.setString(10, stateChangeGuid);
          stmt.setString(11, jobId);
          stmt.setString(12, executionId);
          stmt.setARRAY(13, targetArray);

          // results
          stmt.registerOutParameter(14, Types.VARCHAR);
          stmt.registerOutParameter(15, Types.NUMERIC);
          stmt.registerOutParameter(16, Types.VARCHAR);

          stmt.execute();

          // retrieve results
          errorCode = stmt.getInt(15);
          errMsg = stmt.getString(16);
        }
        else
        {

          // formatProcName is spliced into the block as given, so it must name a procedure taking
          // the six arguments bound below.
          String sql = "BEGIN " + formatProcName + "(?, ?, ?, ?, ?, ?);  END;";

          // Java object to pl/sql object conversion
          if ( MGMT_NOTIFY_EVENT_OBJ_DESC == null )
          {
            synchronized( m_lckObj )
            {
              if ( MGMT_NOTIFY_EVENT_OBJ_DESC == null )
              {
                MGMT_NOTIFY_EVENT_OBJ_DESC = (StructDescriptor)StructDescriptor.createDescriptor(
                  MGMT_NOTIFY_EVENT, conn );
              }
            }
          }

          // create the notifiy object
          final Object[]  notifObj = new Object[]{
            e.toPLSQLObject(conn), //event
            n.getNotificationType(),
            n.getDeviceGUID(), //subscriber_guid
            n.getDeviceName(), //subscriber_name
            n.getDeviceOwner(), //subscriber_owner
            null, //subscriber_key
            n.getRuleName(), //rule_name
            n.getRuleOwner() //rule_owner
            };

          // convert to a pl/sql notifiy object
          final STRUCT notifStruct = new STRUCT(MGMT_NOTIFY_EVENT_OBJ_DESC, conn, notifObj);

          // prepare call
          stmt = (OracleCallableStatement) conn.prepareCall(sql);

          // variables
          stmt.setSTRUCT(1, notifStruct);
          // The device's own procedure name is handed to the format procedure as an argument
          // rather than called here.
          stmt.setString(2, deviceProcName);
          stmt.setString(3, locale.getLanguage());
          stmt.setString(4, locale.getCountry());

          // register output
          stmt.registerOutParameter(5, Types.NUMERIC);
          stmt.registerOutParameter(6, Types.VARCHAR);

          // execute
          stmt.execute();

          // retrieve results
          errorCode = stmt.getInt(5);
          errMsg = stmt.getString(6);
        }
    }
    finally
    {
       // The statement is closed on every exit from the try, including exceptions, which propagate
       // to the caller.
       JDBCUtil.close(stmt);
    }

    // Reached only after one of the three calls returns; its code and message become the delivery
    // status.
    DeliveryStatus ds = new DeliveryStatus(errorCode, errMsg);
    return  ds;
  }

}
