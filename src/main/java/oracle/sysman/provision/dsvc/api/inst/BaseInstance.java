/*
 * Exposes the identity, state, comments and timing of an instance, and defines the nested enums
 * that turn integer codes from ServiceConstants into typed constants. While each enum class
 * initializes, every constant registers itself by code in a lookup held by the DSVCImplManager
 * singleton. The enumValueOf methods read that shared registry back, so converting a code to a
 * constant depends on it. Each constant's display name is a LocalizableString built from the DSVC
 * resource bundle, a resource ID and a default English text, and toString returns that default
 * text instead of the constant name. StatusCode also carries a severity and converts between short
 * status names, full constant names and codes using the "STATUS_" prefix.
 */
package oracle.sysman.provision.dsvc.api.inst;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;

import oracle.sysman.emSDK.events.metadata.SeverityCode;
import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.ServiceConstants;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * Both comment methods declare SQLException, so reading or adding comments can fail on database
 * access, while the other accessors return values with no checked exception.
 */
public interface BaseInstance
{

    /**
     * Returns one of the InstType constants declared below, whose numeric code is available
     * through getCode().
     */
    public InstType getInstanceType();

    public String getGUID();

    public StatusCode getStatusCode();

    public ReasonCode getReasonCode();

    // Returns iterator of Comment instance for each Comment in
    // sorted order on createdOn(Timestamp)
    public Iterator<Comment> getComments()
        throws SQLException;

    /**
     * Declares SQLException just as getComments does, so callers adding a comment must handle
     * database failures too.
     */
    public void addComment(Comment comment)
        throws SQLException;

    public Timestamp getStartedOn();

    public Timestamp getCreatedOn();

    public Timestamp getLastUpdatedOn();

    public Timestamp getCompletedOn();

    public long getElapsedTime();


    /**
     * Each constant ties a numeric type code to a localizable display name, and enumValueOf
     * resolves constants by that code rather than by ordinal or name.
     */
    enum InstType
    {
        OPERATION_INST(ServiceConstants.OPERATION_INST,
                       "DEP_SVC_OPERATION_INST",
                       "Operation Instance"),
        ROLLING_INST(ServiceConstants.ROLLING_INST,
                     "DEP_SVC_ROLLING_INST",
                     "Rolling Instance"),
        PARALLEL_INST(ServiceConstants.PARALLEL_INST,
                      "DEP_SVC_PARALLEL_INST",
                      "Parallel Instance"),
        FLOW_INST(ServiceConstants.FLOW_INST,
                  "DEP_SVC_FLOW_INST",
                  "Flow Instance"), GROUP_INST(ServiceConstants.GROUP_INST,
                                               "DEP_SVC_GROUP_INST",
                                               "Group Instance"),
        CHOICE_INST(ServiceConstants.CHOICE_INST,
                    "DEP_SVC_CHOICE_INST",
                    "Choice Instance"),
        CASE_INST(ServiceConstants.CASE_INST,
                  "DEP_SVC_CASE_INST",
                  "Case Instance"),
        SWITCH_INST(ServiceConstants.SWITCH_INST,
                    "DEP_SVC_SWITCH_INST",
                    "Switch Instance"),
        CHOOSE_INST(ServiceConstants.CHOOSE_INST,
                    "DEP_SVC_CHOOSE_INST",
                    "Choose Instance"),
        TASK_INST(ServiceConstants.TASK_INST,
                  "DEP_SVC_TASK_INST",
                  "Task Instance"),
        TASK_EXEC_INST(ServiceConstants.TASK_EXEC_INST,
                       "DEP_SVC_TASK_EXEC_INST",
                       "Task Execution Instance"),
        REASON_JOB_RUNNING(8,
                           "DEP_SVC_TASK_EXEC_INST",
                           "Task Execution Instance"),
        JOB_PRODUCER_INST(ServiceConstants.JOB_PRODUCER_INST,
                          "DEP_SVC_JOB_PRODUCER_INST",
                          "Job Producer Instance"),
        MANUAL_INST(ServiceConstants.MANUAL_INST,
                    "DEP_SVC_MANUAL_INST",
                    "Manual Instance"),
        PHASE_ELEMENT_INST(ServiceConstants.PHASE_ELEMENT_INST,
                           "DEP_SVC_PHASE_ELEMENT_INST",
                           "Phase Element Instance"),
        OPERATION_STEP_INST(ServiceConstants.OPERATION_STEP_INST,
                            "DEP_SVC_OPERATION_STEP_INST",
                            "Operation Step  Instance"),
        MAIN_TASK_EXEC_INST(ServiceConstants.MAIN_TASK_EXEC_INST,
                            "DEP_SVC_MAIN_TASK_EXEC_INST",
                            "Main Task Execution Instance"),
        REMEDY_TASK_EXEC_INST(ServiceConstants.REMEDY_TASK_EXEC_INST,
                              "DEP_SVC_REMEDY_TASK_EXEC_INST",
                              "Remedy Task Execution Instance");

        /**
         * The code given at construction, usually a ServiceConstants value, which is also the key
         * this constant is registered under.
         */
        private final int m_iCode;
        /**
         * Built once per constant from the bundle name, resource ID and default name, and read by
         * every display-related accessor below.
         */
        private final LocalizableString m_oDisplayName;

        /**
         * Runs once for each constant, in declaration order, while InstType is being initialized.
         */
        InstType(int iCode, String sResourceID, String sDefaultName)
        {
            m_iCode = iCode;
            // The constant is registered before m_oDisplayName is set, and nothing in this
            // constructor reads it back. A code stays with the first constant declared with it.
            DSVCImplManager.instance().getInstTypes().putIfAbsent(iCode, this);
            m_oDisplayName =
                LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME,
                                                      sResourceID,
                                                      sDefaultName);
        }

        public LocalizableString getDisplayName()
        {
            return m_oDisplayName;
        }

        /**
         * The three deprecated accessors only forward to the LocalizableString, so
         * getDisplayName() gives callers the same values directly.
         */
        @Deprecated
        public String getResourceID()
        {
            return getDisplayName().getNLSID();
        }

        @Deprecated
        public String getResourceBundleClass()
        {
            return getDisplayName().getResource();
        }

        @Deprecated
        public String getDefaultName()
        {
            return getDisplayName().getRawString();
        }

        /**
         * Returns the default display text, for example "Flow Instance" for FLOW_INST, not the
         * constant name, so this output cannot be passed back to valueOf(String); use name() for
         * that.
         */
        public String toString()
        {
            return getDisplayName().getRawString();
        }

        public int getCode()
        {
            return m_iCode;
        }

        /**
         * The receiver plays no part in the result: any constant returns the same registry lookup
         * for a given code, so callers can invoke it on an arbitrary constant such as
         * OPERATION_INST.
         */
        public InstType enumValueOf(int iTypeCode)
        {
            return DSVCImplManager.instance().getInstTypes().get(iTypeCode);
        }
    }
    /**
     * Reason constants are keyed by code in their own registry, separate from the InstType and
     * StatusCode registries, so the same number can appear in more than one enum.
     */
    enum ReasonCode
    {
        REASON_STEP_SUCCEEDED(ServiceConstants.REASON_STEP_SUCCEEDED,
                              "DEP_SVC_REASON_STEP_SUCCEEDED",
                              "Succeeded"),
        REASON_STEP_CONTINUE_ON_ERROR(ServiceConstants.REASON_STEP_CONTINUE_ON_ERROR,
                                      "DEP_SVC_REASON_STEP_CONTINUE_ON_ERROR",
                                      "Continue"),
        REASON_STEP_ERROR_IGNORED(ServiceConstants.REASON_STEP_ERROR_IGNORED,
                                  "DEP_SVC_REASON_STEP_ERROR_IGNORED",
                                  "Ingored"),
        REASON_STEP_SKIP_ELEMENT(ServiceConstants.REASON_STEP_SKIP_ELEMENT,
                                 "DEP_SVC_REASON_STEP_SKIP_ELEMENT",
                                 "Skip element"),
        REASON_STEP_FAILED(ServiceConstants.REASON_STEP_FAILED,
                           "DEP_SVC_REASON_STEP_FAILED",
                           "Step failed"),
        REASON_STEP_RECOVERED(ServiceConstants.REASON_STEP_RECOVERED,
                              "DEP_SVC_REASON_STEP_RECOVERED",
                              "Step recovered"),
        REASON_DATABASE_ERROR(ServiceConstants.REASON_DATABASE_ERROR,
                              "DEP_SVC_REASON_DATABASE_ERROR",
                              "Database error"),
        REASON_JOB_SUCCEEDED(ServiceConstants.REASON_JOB_SUCCEEDED,
                             "DEP_SVC_REASON_JOB_SUCCEEDED",
                             "Job succeeded"),
        REASON_JOB_FAILED(ServiceConstants.REASON_JOB_FAILED,
                          "DEP_SVC_REASON_JOB_FAILED",
                          "Job failed"),
        REASON_JOB_RUNNING(ServiceConstants.REASON_JOB_RUNNING,
                           "DEP_SVC_REASON_JOB_RUNNING",
                           "Job running"),
        REASON_JOB_SUSPENDED(ServiceConstants.REASON_JOB_SUSPENDED,
                             "DEP_SVC_REASON_JOB_SUSPENDED",
                             "Job suspended"),
        /**
         * The REASON_USER_* constants use codes and resource IDs whose names lack the USER_ part.
         * For example, REASON_USER_CONFIRM takes ServiceConstants.REASON_CONFIRM and
         * "DEP_SVC_REASON_CONFIRM", and lookups go by that code.
         */
        REASON_USER_CONFIRM(ServiceConstants.REASON_CONFIRM,
                            "DEP_SVC_REASON_CONFIRM",
                            "Confirm"),
        REASON_USER_SUSPENDED(ServiceConstants.REASON_SUSPENDED,
                              "DEP_SVC_REASON_SUSPENDED",
                              "Suspended"),
        REASON_USER_IGNORE(ServiceConstants.REASON_IGNORE,
                           "DEP_SVC_REASON_IGNORE",
                           "Ignore"),
        REASON_IGNORE_FAILURE(ServiceConstants.REASON_IGNORE_FAILURE,
                              "DEP_SVC_REASON_IGNORE_FAILURE",
                              "Ignore failure"),
        REASON_USER_RETRY(ServiceConstants.REASON_RETRY,
                          "DEP_SVC_REASON_RETRY",
                          "Retry"),
        REASON_USER_STOPPED(ServiceConstants.REASON_STOPPED,
                            "DEP_SVC_REASON_STOPPED",
                            "Stopped"),
        REASON_USER_RESUME(ServiceConstants.REASON_RESUME,
                           "DEP_SVC_REASON_RESUME",
                           "Resume"),
        REASON_USER_RECOVER(ServiceConstants.REASON_RECOVER,
                            "DEP_SVC_REASON_RECOVER",
                            "Recover"),
        REASON_USER_CONTINUE(ServiceConstants.REASON_CONTINUE,
                             "DEP_SVC_REASON_CONTINUE",
                             "Continue"),
        REASON_USER_RECOVER_AND_CONTINUE(ServiceConstants.REASON_RECOVER_AND_CONTINUE,
                                         "DEP_SVC_REASON_RECOVER_AND_CONTINUE",
                                         "Recover and continue"),
        /**
         * Keeps the display text "Unknown", but enumValueOf does not fall back to it for
         * unregistered codes; it only returns the constant whose code is REASON_UNKNOWN.
         */
        REASON_UNKNOWN(ServiceConstants.REASON_UNKNOWN,
                       "DEP_SVC_REASON_UNKNOWN",
                       "Unknown");

        private final int m_iCode;
        private final LocalizableString m_oDisplayName;

        private ReasonCode(int iCode, String sResourceID, String sDefaultName)
        {
            m_iCode = iCode;
            // Uses put rather than InstType's putIfAbsent, so if two reason constants shared a
            // code, the one declared later would replace the earlier one in the registry.
            DSVCImplManager.instance().getReasonCodes().put(iCode, this);
            m_oDisplayName =
                LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME,
                                                      sResourceID,
                                                      sDefaultName);
        }

        public LocalizableString getDisplayName()
        {
            return m_oDisplayName;
        }

        @Deprecated
        public String getResourceID()
        {
            return getDisplayName().getNLSID();
        }

        @Deprecated
        public String getResourceBundleClass()
        {
            return getDisplayName().getResource();
        }

        @Deprecated
        public String getDefaultName()
        {
            return getDisplayName().getRawString();
        }

        public String toString()
        {
            return getDisplayName().getRawString();
        }

        public int getCode()
        {
            return m_iCode;
        }

        /**
         * Being static, the first call initializes ReasonCode, which runs every constructor and
         * fills the registry before the lookup runs.
         */
        public static ReasonCode enumValueOf(int iCode)
        {
            return DSVCImplManager.instance().getReasonCodes().get(iCode);
        }
    }
    /**
     * Registers each constant by code like the other enums, but offers no enumValueOf or
     * deprecated accessors of its own.
     */
    enum ScheduleType
    {
        SCHEDULE_TYPE_IMMEDIATE(ServiceConstants.SCHEDULE_TYPE_IMMEDIATE,
                                "DEP_SVC_SCHEDULE_TYPE_IMMEDIATE",
                                "Immediate"),
        SCHEDULE_TYPE_LATER(ServiceConstants.SCHEDULE_TYPE_LATER,
                            "DEP_SVC_SCHEDULE_TYPE_LATER",
                            "Later"),
        SCHEDULE_TYPE_STEP_LEVEL(ServiceConstants.SCHEDULE_TYPE_STEP_LEVEL,
                                 "DEP_SVC_SCHEDULE_TYPE_STEP_LEVEL",
                                 "Step Level"),
        SCHEDULE_TYPE_LATER_STEP_LEVEL(ServiceConstants.SCHEDULE_TYPE_LATER_STEP_LEVEL,
                                       "DEP_SVC_SCHEDULE_TYPE_LATER_STEP_LEVEL",
                                       "Later and Step Level");

        private final int m_iCode;
        private final LocalizableString m_oDisplayName;

        public int getCode()
        {
            return m_iCode;
        }

        /**
         * Returns the default display text, for example "Later and Step Level" for
         * SCHEDULE_TYPE_LATER_STEP_LEVEL.
         */
        public String toString()
        {
            return this.getDisplayName().getRawString();
        }

        ScheduleType(int iCode, String sResourceID, String sDefaultName)
        {
            m_iCode = iCode;
            // This registry is the only code-to-constant mapping for schedule types, since the
            // enum itself provides no lookup method.
            DSVCImplManager.instance().getScheduleTypes().put(iCode, this);
            m_oDisplayName =
                LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME,
                                                      sResourceID,
                                                      sDefaultName);
        }

        public LocalizableString getDisplayName()
        {
            return m_oDisplayName;
        }
    }

    /**
     * Each constant carries a severity. Only STATUS_FAILED is CRITICAL; every other status is
     * INFORMATIONAL, including STATUS_COMPLETED_WITH_ERRORS.
     */
    enum StatusCode
    {
        STATUS_SCHEDULED(ServiceConstants.STATUS_SCHEDULED,
                         "DEP_SVC_STATUS_SCHEDULED",
                         "Scheduled",
                         SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_RUNNING(ServiceConstants.STATUS_RUNNING,
                       "DEP_SVC_STATUS_RUNNING",
                       "Running",
                       SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_ACTION_REQUIRED(ServiceConstants.STATUS_ACTION_REQUIRED,
                               "DEP_SVC_STATUS_ACTION_REQUIRED",
                               "Action Required",
                               SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_SUSPENDED(ServiceConstants.STATUS_SUSPENDED,
                         "DEP_SVC_STATUS_SUSPENDED",
                         "Suspended",
                         SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_FAILED(ServiceConstants.STATUS_FAILED,
                      "DEP_SVC_STATUS_FAILED",
                      "Failed",
                      SeverityCode.CRITICAL.getInternalValue()),
        STATUS_SUCCEEDED(ServiceConstants.STATUS_SUCCEEDED,
                         "DEP_SVC_STATUS_SUCCEEDED",
                         "Succeeded",
                         SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_COMPLETED_WITH_ERRORS(ServiceConstants.STATUS_COMPLETED_WITH_ERRORS,
                                     "DEP_SVC_STATUS_COMPLETED_WITH_ERRORS",
                                     "Completed with errors",
                                     SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_STOPPED(ServiceConstants.STATUS_STOPPED,
                       "DEP_SVC_STATUS_STOPPED",
                       "Stopped",
                       SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_SKIPPED(ServiceConstants.STATUS_SKIPPED,
                       "DEP_SVC_STATUS_SKIPPED",
                       "Skipped",
                       SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_SAVED(ServiceConstants.STATUS_SAVED,
                     "DEP_SVC_STATUS_SAVED",
                     "Saved",
                     SeverityCode.INFORMATIONAL.getInternalValue()),
        STATUS_RECOVERED(ServiceConstants.STATUS_RECOVERED,
                         "DEP_SVC_STATUS_RECOVERED",
                         "Recovered",
                         SeverityCode.INFORMATIONAL.getInternalValue());

        private final int m_iCode;
        /**
         * Holds SeverityCode's internal int value rather than the SeverityCode constant, so
         * getSeverityCode returns a plain int.
         */
        private final int m_iSeverityCode;
        private final LocalizableString m_oDisplayName;
        /**
         * Every constant name in this enum starts with this prefix, which lets the two static
         * helpers below convert between short names like "FAILED" and full names like
         * "STATUS_FAILED".
         */
        private static final String PREFIX = "STATUS_";
        private static final String EMPTY_STRING = "";

        StatusCode(int iCode,
                   String sResourceID,
                   String sDefaultName,
                   int iSeverityCode)
        {
            m_iCode = iCode;
            m_iSeverityCode = iSeverityCode;
            // Registered before m_oDisplayName is assigned, as in the other enums, and the
            // registry is filled during class initialization, before enumValueOf can run.
            DSVCImplManager.instance().getStatusCodes().put(iCode, this);
            m_oDisplayName =
                LocalizableStringResource.getInstance(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME,
                                                      sResourceID,
                                                      sDefaultName);
        }

        public LocalizableString getDisplayName()
        {
            return m_oDisplayName;
        }

        @Deprecated
        public String getResourceID()
        {
            return getDisplayName().getNLSID();
        }

        @Deprecated
        public String getResourceBundleClass()
        {
            return getDisplayName().getResource();
        }

        @Deprecated
        public String getDefaultName()
        {
            return getDisplayName().getRawString();
        }

        public int getCode()
        {
            return m_iCode;
        }

        public int getSeverityCode()
        {
            return m_iSeverityCode;
        }

        public String toString()
        {
            return getDisplayName().getRawString();
        }

        /**
         * Calls Enum's own toString, which returns the constant name such as "STATUS_SKIPPED",
         * because this enum overrides toString to return display text instead.
         */
        public String getEnumConstant()
        {
            return super.toString();
        }

        //
        // obtain the enum instance for the code
        //
        public static StatusCode enumValueOf(int iCode)
        {
            return
                DSVCImplManager.instance().getStatusCodes().get(iCode);
        }

        //
        // Added a prefix to the status passed in and then validates the status.
        // Throws an IllegalArgumentException exception if the status is not valid,
        // else returns the status code.
        //
        public static int addPrefixAndValidate(String iStatus)
            throws IllegalArgumentException
        {
            String sfullStatus;
            sfullStatus = PREFIX + iStatus ;
            // Enum.valueOf needs an exact, case-sensitive constant name. "FAILED" becomes
            // "STATUS_FAILED" and returns the STATUS_FAILED code. "failed" and "STATUS_FAILED"
            // (which becomes "STATUS_STATUS_FAILED") throw IllegalArgumentException, and a null
            // argument becomes "STATUS_null" and throws the same way.
            return StatusCode.valueOf(sfullStatus).getCode() ;
        }

        //
        // Get the StatusCode enum constant without the prefix for a int corresponding
        // to the status. For example -
        // StatusCode.getEnumConstantWithoutPrefix(ServiceConstants.STATUS_SKIPPED)
        // will return "SKIPPED".
        //
        public static String getEnumConstantWithoutPrefix(int iStatus)
        {
            // The chained call expects the code to be registered. replaceAll treats PREFIX as a
            // regular expression, which is harmless here because it has no special characters, and
            // it removes every occurrence. For example, STATUS_COMPLETED_WITH_ERRORS yields
            // "COMPLETED_WITH_ERRORS", and passing that result to addPrefixAndValidate returns the
            // original code.
            return enumValueOf(iStatus).getEnumConstant().replaceAll(PREFIX ,
                                                                     EMPTY_STRING) ;
        }

    }

}
