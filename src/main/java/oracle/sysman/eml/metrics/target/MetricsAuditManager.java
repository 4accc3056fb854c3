/*
 * Collects metric setting changes as AuditMetricRecord entries and turns them into audit records
 * for the metric policy system. Callers fill a List through either auditDifference overload: the
 * instance form takes the metric name, GUID, column and key value from fields set by the setters,
 * and the static form takes them as arguments. The list then goes to one of the bulk methods,
 * which ask AuditManager whether the event is audited, build one AuditRecord per entry and write
 * them all in one bulk call. Two further methods write a single failure record, and exceptions
 * from every final audit write are caught and only logged at debug level.
 */
package oracle.sysman.eml.metrics.target;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.audit.AuditRecord;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class MetricsAuditManager {
    private static final Log4jLogger m_log =
            Log4jLogger.getInstance(MetricsAuditManager.class);
    /**
     * Each audit method passes the same category and action pair to isAuditEnabled and to the
     * AuditRecord it builds, so the check and the written record always describe the same event.
     */
    private static final String METRIC_POLICY_SYSTEM = "Metric Policy System";
    private static final String MODIFY_METRIC_SETTINGS = "Modify Metric Settings";
    private static final String MODIFY_UDM = "Modify UDM";
    private static final String TARGET = "TARGET";
    private static final String METRIC = "METRIC";

    /**
     * The destination fields start as empty strings, so an instance auditDifference call made
     * before the setters stores empty strings rather than nulls.
     */
    private String m_destMetricName = "";
    private String m_destMetricGuid = "";
    private String m_destKeyValue = "";
    private String m_destMetricColumn = "";
    private static List m_auditRecords = null;


  public MetricsAuditManager() {
    super();
  }
    /**
     * Record one metric setting different in List
     */
    public void auditDifference(String metricSetting, String oldValue, String newValue,
                                    List records) {
          // Reads the four destination fields at call time, so the setters must run first for each
          // metric. Entries are only appended: changing one setting twice gives two entries and
          // two audit records. The list must be non-null.
          AuditMetricRecord record = new AuditMetricRecord(
                                             m_destMetricName, m_destMetricGuid,
                                             m_destMetricColumn,
                                             metricSetting, oldValue, newValue,
                                             m_destKeyValue);

          records.add(record);

    }
    /**
     * Same record as the instance form, built from arguments instead of fields, so it needs no
     * MetricsAuditManager instance.
     */
    public static void auditDifference(String metricName, String metricGuid,
                                       String metricColumn,String keyValue,String metricSetting,
                                       String oldValue, String newValue,
                                       List records) {
        AuditMetricRecord record = new AuditMetricRecord(
                                           metricName, metricGuid, metricColumn,
                                           metricSetting, oldValue, newValue,
                                           keyValue);
        records.add(record);
     }
    public static void bulkAuditRecords(Connection conn, List records, String targetType, String targetName, String currentUser) {
        // One time is taken before the loop, so every record in the batch gets the same timestamp.
        Date currentTime = new Date();
        AuditManager manager = AuditManager.getInstance();
        // A null list or a disabled audit means nothing is built or written. An empty list passes
        // this check and leads to a bulk call with a zero-length array.
        if(records != null && manager.isAuditEnabled(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"SUCCESS",currentUser,TARGET,targetType,targetName)) {
            List<AuditRecord> auditRecords = new ArrayList<AuditRecord>();
            for(Object o: records){
                  // Every element is cast to AuditMetricRecord; an element of another type throws
                  // ClassCastException here, outside the try, and it reaches the caller.
                  AuditMetricRecord record = (AuditMetricRecord)o;
                String eventMessage = record.getMetricSetting() + " - " + record.getMetricColumn();
                // A null, empty or whitespace-only key value adds no parentheses. With setting
                // "Warning Threshold", column "CPU", key "cpu0", old "80" and new "90", the
                // message becomes "Warning Threshold - CPU(cpu0) is changed from '80' to '90' .".
                // A null old or new value prints as "null".
                if(record.getKeyValue() != null && !"".equals(record.getKeyValue().trim())){
                  eventMessage += "(" + record.getKeyValue() + ")";
                }
                eventMessage += " is changed from '" + record.getOldValue() + "' to '" + record.getNewValue() + "' .";
                // Positional constructor: after the metric name come the column, key value,
                // setting, old value and new value, which the bulk methods use in the same slots,
                // and the trailing arguments are null.
                AuditRecord audRecord = new AuditRecord(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"SUCCESS",eventMessage, new Timestamp(currentTime.getTime()),TARGET,targetType,targetName,currentUser,METRIC,null,record.getMetricName(),null,
                                                        record.getMetricColumn(), record.getKeyValue(), record.getMetricSetting(), record.getOldValue(), record.getNewValue(),null,null,null,null,null,null);
                  auditRecords.add(audRecord);
            }
            try {
                // The caller's connection is passed straight through; this method neither commits
                // nor closes it.
                manager.auditBulkLog(conn, null, auditRecords.toArray(new AuditRecord[0]),0);
            }  catch (SQLException ex) {
                // Both catch blocks only log at debug level, so with debug off a failed write
                // leaves no trace and the method returns normally.
                if(m_log.isDebugEnabled())
                    m_log.debug("MetricsAuditManager:exception " + ex);
            }
           catch (Exception e) {
           if(m_log.isDebugEnabled())
                 m_log.debug("MetricsAuditManager:exception " + e);
          }
        }
    }
    public static void bulkAuditRecords(HttpServletRequest request, List records, String targetType, String targetName, String currentUser) {
        // The bundle is chosen from the request, so the message text follows the request's locale.
        // It is loaded before the enabled check, even when nothing is audited.
        ResourceBundle rb = NLSUtil.getBundle (MntrResourceBundle.class.getName(), request);
        Date currentTime = new Date();
        AuditManager manager = AuditManager.getInstance();
        if(records != null && manager.isAuditEnabled(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"SUCCESS",currentUser,TARGET,targetType,targetName)) {
            List<AuditRecord> auditRecords = new ArrayList<AuditRecord>();
            for(Object o: records){
                  AuditMetricRecord record = (AuditMetricRecord)o;
                String eventMessage = record.getMetricSetting() + " - " + record.getMetricColumn();
                if(record.getKeyValue() != null && !"".equals(record.getKeyValue().trim())){
                  eventMessage += "(" + record.getKeyValue() + ")";
                }
                // Unlike the connection form, the "changed from" text comes from the
                // IS_CHANGED_FROM pattern, with the old value as argument 0 and the new value as
                // argument 1. A missing key throws from getString outside the try.
                eventMessage += MessageFormat.format(rb.getString("IS_CHANGED_FROM"), record.getOldValue(), record.getNewValue());
                AuditRecord audRecord = new AuditRecord(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"SUCCESS",eventMessage, new Timestamp(currentTime.getTime()),TARGET,targetType,targetName,currentUser,METRIC,null,record.getMetricName(),null,
                                                        record.getMetricColumn(), record.getKeyValue(), record.getMetricSetting(), record.getOldValue(), record.getNewValue(),null,null,null,null,null,null);
                  auditRecords.add(audRecord);
            }
            try {
                // Writes through the request instead of a connection; the rest of the record is
                // built the same way as in the connection form.
                manager.auditBulkLog(request, auditRecords.toArray(new AuditRecord[0]),0);
            }  catch (SQLException ex) {
                if(m_log.isDebugEnabled())
                    m_log.debug("MetricsAuditManager:exception " + ex);
            }
           catch (Exception e) {
           if(m_log.isDebugEnabled())
                 m_log.debug("MetricsAuditManager:exception " + e);
          }
        }
    }

    /**
     * Note the parameter order: the list comes last here but second in bulkAuditRecords. The
     * enabled check uses MODIFY_UDM, so UDM changes can be audited separately from other metric
     * setting changes.
     */
    public static void bulkUDMAuditRecords(HttpServletRequest request, String targetType, String targetName, String currentUser, List records) {
        ResourceBundle rb = NLSUtil.getBundle (MntrResourceBundle.class.getName(), request);
        Date currentTime = new Date();
        AuditManager manager = AuditManager.getInstance();
        if(records != null && manager.isAuditEnabled(METRIC_POLICY_SYSTEM,MODIFY_UDM,"SUCCESS",currentUser,TARGET,targetType,targetName)) {
            List<AuditRecord> auditRecords = new ArrayList<AuditRecord>();
            for(Object o: records){
                  AuditMetricRecord record = (AuditMetricRecord)o;

                  // The localized pattern receives setting, metric name, old value and new value
                  // as arguments 0 to 3. The column and key value appear in neither the message
                  // nor the record.
                  String eventMessage = MessageFormat.format(rb.getString("AUDIT_UDM_EVENT_MSG"), record.getMetricSetting(), record.getMetricName()
                                                            ,record.getOldValue(), record.getNewValue());

                  // Setting, old and new values go in the slots that the other audits give them,
                  // after the column and key value, which are not passed.
                  AuditRecord audRecord = new AuditRecord(METRIC_POLICY_SYSTEM,MODIFY_UDM,"SUCCESS",eventMessage,
                                                          new Timestamp(currentTime.getTime()),TARGET,targetType,targetName,
                                                          currentUser,METRIC,null,record.getMetricName(),null,null,null,record.getMetricSetting(), record.getOldValue(), 
                                                          record.getNewValue(), null, null, null, null, null,null);
                  auditRecords.add(audRecord);
            }
            try {
                manager.auditBulkLog(request, auditRecords.toArray(new AuditRecord[0]),0);
            }  catch (SQLException ex) {
                if(m_log.isDebugEnabled())
                    m_log.debug("MetricsAuditManager:exception " + ex);
            }
           catch (Exception e) {
           if(m_log.isDebugEnabled())
                 m_log.debug("MetricsAuditManager:exception " + e);
          }
        }
    }

   public static void auditException(HttpServletRequest request, String targetType, String targetName, String currentUser) {
    // English fallback text, used only when no request is available to pick a localized bundle.
    String msg = "Failed to save metric settings ";
    if(request != null) {
       ResourceBundle rb = NLSUtil.getBundle (MntrResourceBundle.class.getName(), request);
       msg = rb.getString("APPLY_TEMPLATE_FAILED");
    }

     Date currentTime = new Date();
    AuditManager manager = AuditManager.getInstance();
    // Checked against the FAILURE status, so audits of failures can be enabled apart from the
    // SUCCESS audits written by the bulk methods.
    if(manager.isAuditEnabled(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"FAILURE",currentUser,TARGET,targetType,targetName)) {
         AuditRecord audRecord = new AuditRecord(METRIC_POLICY_SYSTEM,MODIFY_METRIC_SETTINGS,"FAILURE");
         audRecord.setPrimaryObject(TARGET,targetType,targetName,currentUser);
         // The secondary object is METRIC with empty strings, because the failure is not tied to
         // one metric.
         audRecord.setSecondaryObject(METRIC,"", "", "");
         audRecord.setEventTimeStamp(new Timestamp(currentTime.getTime()));
         audRecord.setEventMessage(msg);
         try {
             // The request overload is used only when a request exists; a null request goes to the
             // overload that takes only the record.
             if(request != null)
                 manager.auditLog(request, audRecord, 1);
             else
                 manager.auditLog(audRecord, 1);
         }  catch (SQLException ex) {
             if(m_log.isDebugEnabled())
                 m_log.debug("MetricsAuditManager:exception " + ex);
         }
        catch (Exception e) {
        if(m_log.isDebugEnabled())
              m_log.debug("MetricsAuditManager:exception " + e);
       }
    }
  }

  /**
   * Same shape as auditException but with MODIFY_UDM and a fixed English message. There is no
   * branch on the request: it is always passed to auditLog(request, ...).
   */
  public static void auditUDMException(HttpServletRequest request, String targetType, String targetName, String currentUser) {
      Date currentTime = new Date();
      AuditManager manager = AuditManager.getInstance();
      if(manager.isAuditEnabled(METRIC_POLICY_SYSTEM,MODIFY_UDM,"FAILURE",currentUser,TARGET,targetType,targetName)) {
           AuditRecord audRecord = new AuditRecord(METRIC_POLICY_SYSTEM,MODIFY_UDM,"FAILURE");
           audRecord.setPrimaryObject(TARGET,targetType,targetName,currentUser);
           audRecord.setEventTimeStamp(new Timestamp(currentTime.getTime()));
           audRecord.setSecondaryObject(METRIC,"", "", "");
           audRecord.setEventMessage("The UDM settings failed to modify");
           try {
               manager.auditLog(request, audRecord, 1);
           }  catch (SQLException ex) {
               if(m_log.isDebugEnabled())
                   m_log.debug("MetricsAuditManager:exception " + ex);
           }
          catch (Exception e) {
          if(m_log.isDebugEnabled())
                m_log.debug("MetricsAuditManager:exception " + e);
         }
      }
    }

    /**
     * The value stays set across later auditDifference calls on this instance until it is
     * replaced.
     */
    public void setDestMetricName(String m_destMetricName) {
       this.m_destMetricName = m_destMetricName;
    }

    public String getDestMetricName() {
        return m_destMetricName;
    }
    /**
     * Metric GUID copied into each record made by the instance auditDifference.
     */
    public void setM_destMetricGuid(String m_destMetricGuid) {
          this.m_destMetricGuid = m_destMetricGuid;
      }

      public String getM_destMetricGuid() {
          return m_destMetricGuid;
      }
      
       /**
        * Key value for the instance auditDifference; leaving it empty keeps parentheses out of the
        * bulk messages.
        */
       public void setM_destKeyValue(String m_destKeyValue) {
           this.m_destKeyValue = m_destKeyValue;
       }
      public String getM_destKeyValue() {
           return m_destKeyValue;
       }
    /**
     * Metric column shown after the setting name in the bulk messages, for example "Warning
     * Threshold - CPU".
     */
    public void setM_destMetricColumn(String m_destMetricColumn) {
          this.m_destMetricColumn = m_destMetricColumn;
      }
     public String getM_destMetricColumn() {
          return m_destMetricColumn;
      }
}
