/*
 * Supplies the default text of the SL manager's error and warning messages as a Java
 * ListResourceBundle, where each entry pairs a lookup key with a message pattern. A caller loads
 * the bundle through ResourceBundle and fetches a pattern by key. Numbered placeholders such as
 * {0}, {1} and {2} are left in the text for the caller to fill, for instance with
 * java.text.MessageFormat. The messages cover SQL and unexpected internal errors, validation of
 * SLA, SLO and period definitions, row selection, business calendars and report parameters, and
 * health checks on SLA computation, SLI collection and target status.
 */
package oracle.sysman.eml.slm.util;

import java.util.ListResourceBundle;

/**
 * This class contains the resource bundle for the sl manager error messages.
 */
public class SlmErrorMsg extends ListResourceBundle
  {

    /**
     * ResourceBundle calls this to get the key/value pairs and builds its lookup table from them.
     * A key absent from the array, and from any parent bundle, makes getString throw
     * MissingResourceException.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy. The bundle reads it when it first
        // builds its lookup table.
        return contents;
    }
    
    /**
     * Each row is a two-element array holding the String key first and the message second. Keys
     * are matched exactly, so renaming one breaks every lookup that uses the old name, and a
     * localized variant bundle must use the same keys to override a message. Placeholder numbers
     * follow the caller's argument order, and a pattern may use one more than once, as
     * INVALID_DATE_PATTERN does with {1}. The keys ending in WITH_PARAM each carry a single {0},
     * while DUPLICATE_SLO_COUNT and DUPLICATE_PERIOD_COUNT take a name as {0} and a repeat count
     * as {1}.
     */
    static final Object contents[][] = {
          { "WRONG_SLO_ACTION_TYPE" ,"Wrong sloActionType. Actual: \"{0}\"" },
          { "UNEXPECTED_CATEGORY_NAME_FROM_SQL" ,"Wrong category_name from mgmt_category_map. Actual: \"{0}\"" },
          { "SQL_ERROR_WITH_STMT" ,"SQL Error with \"{0}\"" },
          { "SQL_ERROR" ,"SQL Error" },
          { "GENERIC_ERROR" ,"Unexpected Exception: {0}" },
          { "UNEXPECTED_SLA_ACTIONTYPE" ,"Unexpected actionType. Actual: \"{0}\"" },
          { "UNEXPECTED_CLASS_IN_TABLE_ROW" ,"vb.getRow() does not return expected class. Actual: \"{0}\"" },
          { "WRONG_NUMBER_OF_TOKENS_WITH_PARAM" ,"Wrong number of tokens for periodDef. Expected 6 or 5. Actual: \"{0}\"" },
          { "INVALID_FREQ_IN_DECODING_WITH_PARAM" ,"Invalid freq string in decoding. Actual: \"{0}\"" },
          { "INVALID_FREQ_IN_ENCODING_WITH_PARAM" ,"Invalid freq string in encoding. Actual: \"{0}\"" },
          { "UNEXPECTED_ACTION_TYPE_WITH_PARAM" ,"Unexpected actionType. Actual: \"{0}\"" },
          { "INVALID_NULL_PARAM" ,"Null input parameter is invalid" },
          { "INVALID_PARAM" ,"Input parameter is invalid" },
          { "UNEXPECTED_PERIOD_TYPE_WITH_PARAM" ,"Unexpected Period Type. Actual: \"{0}\"" },
          { "CANNOT_FIND_SAVED_SLA" ,"Cannot find just saved SLA \"{0}\" through is_latest attribute" },
          { "ERROR_MESSAGE_TITLE" ,"Error Message" },
          { "PLEASE_SELECT_ONLY_ONE_ROW" ,"Select only 1 row instead of {0}" },
          { "EDIT_SLA_WITH_STALE_DATA" ,"This SLA has changed in the database. Refresh the page to see the updated data." },
          { "EMPTY_AGREEMENT_BEGIN_DATE" ,"The agreement's begin date is empty." },
          { "EMPTY_VERSION_BEGIN_DATE" ,"The SLA's version begin date is empty." },
          { "INVALID_DATE_PATTERN" ,"Date pattern is incorrect. Agreement begin date {0} has to be on or before version start date {1}. Moreover version start date {1} has to be on or before agreement expiration date {2}." },
          { "INVALID_DATE_PATTERN_NO_END" ,"Date pattern is incorrect. Agreement begin date {0} has to be on or before version start date {1}." },
          { "DUPLICATE_SLO_NAME" ,"Some SLOs have identical names." },
          { "AD_HOC_DUPLICATE_SLO_NAME" ,"SLO Name \"{0}\" is already in use. Changing the name is required." },
          { "DUPLICATE_SLO_COUNT" ,"The name \"{0}\" is repeated {1} times." },
          { "DUPLICATE_PERIOD_NAME" ,"In {0}, some periods have identical names." },
          { "DUPLICATE_PERIOD_COUNT" ,"The name \"{0}\" is repeated {1} times." },
          { "EMPTY_SLA_NAME" ,"The SLA name is empty." },
          { "STRING_LENGTH_EXCEEDED" ,"{0} has exceeded the length limit. Make sure \"{1}\" is shorter than {2} characters." },
          { "EMPTY_SLA_AVAIL_FN" ,"The SLA status evaulation function is not set." },
          { "UNEXPECTED_SLA_AVAIL_FN" ,"The SLA has an invalid availability function. Actual: \"{0}\"" },
          { "EMPTY_SLA_PERIODICITY_NAME" ,"The SLA Period is not set." },
          { "EMPTY_SLA_PERIODICITY_DEF" ,"The SLA period_def is empty." },
          { "EMPTY_SLO_NAME" ,"For SLA: \"{0}\", the SLO name is empty." },
          { "EMPTY_SLO_TYPE" ,"For SLA: \"{0}\", the SLO type is not set." },
          { "UNEXPECTED_SLO_TYPE" ,"The SLO type \"{0}\" is not valid." },
          { "EMPTY_SLO_AVAIL_FN" ,"For SLA: \"{0}\", the SLO status evaluation function is not set." },
          { "UNEXPECTED_SLO_AVAIL_FN" ,"The SLO has an invalid availability function. Actual: \"{0}\"" },
          { "EMPTY_METRIC_NAME" ,"For SLA: \"{0}\", SLO: \"{1}\", the Metric Name is empty." },
          { "EMPTY_PERIOD_NAME" ,"The Period Name is empty." },
          { "EMPTY_PERIOD_TYPE" ,"The Period Type is not set." },
          { "EMPTY_DAY_OF_WEEK" ,"For Period: \"{0}\", Day of week is not set." },
          { "EMPTY_START_TIME" ,"For period \"{0}\", the start time is empty." },
          { "EMPTY_END_TIME" ,"For period \"{0}\", the end time is empty." },
          { "UNEXPECTED_OPERATOR" ,"The operator is invalid. Actual: \"{0}\"" },
          { "INCORRECT_SL_PERCENTAGE" ,"The Service Level threshold needs to be >= 0.000 and <= 100.000. Actual: \"{0}\"" },
          { "UNEXPECTED_SLI_TYPE" ,"The SLI type is invalid. Actual: \"{0}\"" },
          { "UNEXPECTED_DAY_OF_WEEK" ,"The Day of Week is invalid. Actual: \"{0}\"" },
          { "START_END_TIME_PARSE_ERROR" ,"Parsing error against \"hh:mm a\" format. Tried parsing Start Time = \"{0}\" and End Time = \"{1}\"." },
          { "START_END_TIME_INCONSISTENT" ,"The Start Time \"{0}\" needs to be before End Time \"{1}\". The only exception is 12:00 AM for both start and end time. That represents all day." },
          { "SINGLE_TIME_PARSE_ERROR" ,"Invalid time format against \"hh:mm a\". Actual: \"{0}\"" },
          { "SLO_THRS_INCONSISTENT_ERROR" ,"The critical SL threshold ({0}) must be <= warning SL threshold ({1})." },
          { "INVALID_DATE_STRING" ,"The date String is invalid. Actual: \"{0}\"" },
          { "VERSION_START_BEFORE_TARGET" ,"Start Time {0} needs to be on or after the target time {1}." },
          { "VERSION_START_NOT_BEFORE_END" ,"Start Time {0} needs to be before the SLA agreement end time {1}." },
          { "ENABLE_LATER_START_TIME_NULL_SUMMARY" ,"Start Time field is empty." },
          { "ENABLE_LATER_START_TIME_NULL" ,"Enable Later option needs a Start Time specified." },
          { "SELECT_AT_LEAST_ONE_CALENDAR_FOR_DELETE" ,"No Business Calendar is selected. Select at least one calendar to delete." },
          { "PERIOD_NAME_CONFLICT" ,"Calendar name \"{0}\" is already used by another calendar in the measurement window. Enter a different name." },
          { "GLOBAL_PERIOD_NAME_CONFLICT" ,"Calendar name \"{0}\" is already used by another global business calendar. Enter a different name." },
          { "PERIOD_ALREADY_ADDED" ,"Calendar \"{0}\" is already in the measurement window. It is not added." },
          { "REPORT_ELEM_RENDER_ERROR" ,"An error occured while rendering the report" },
          { "REPORT_PARAM_SELECT_TARGET" ,"Select at least one SLA" },
          { "REPORT_PARAM_N_PERIOD_NUMBER" ,"Enter a positive numeric value for Previous n periods" },
          { "SLM_BROKEN_JOB" ,"This SLA job is broken ({0}). Check repository error logs." },
          { "SLM_ABNORMAL_DELAY_IN_COMPUTATION" ,"The SLA is scheduled to compute in {0} days. This delay is longer than normal delay of half hour." },
          { "SLM_INACTIVE_SLA" ,"The SLA is not active right now." },
          { "SLM_LOCKED_SLA" ,"The SLA is currently locked. There might be computation being done on this SLA. If you see this warning often, it means the lock is not being released. Check any database errors." },
          { "SLM_SLO_MISSING_INCLUDED_PERIODS" ,"The SLO ({0}) does not have any included periods in its calendar." },
          { "SLM_SLO_MISSING_ACTIVE_PERIODS" ,"The SLO ({0}) does not have any active periods." },
          { "SLM_SLI_COLLECTION_DOES_NOT_EXIST" ,"The SLI ({0}) metric does not exist. Recreate promoted metric to recover." },
          { "SLM_SLI_DATA_NOT_COLLECTED" ,"The SLI ({0}) data has not been collected yet." },
          { "SLM_SLI_COLLECTION_LAG" ,"The SLI ({0}) collection is lagging behind." },
          { "SLM_SLI_COLLECTION_PROBLEM" ,"The SLI ({0}) collection has errors." },
          { "SLM_TARGET_NOT_UP" ,"The target ({0}) is not up. Non-availability SLOs are computed only if the target status is up." },
          { "SLM_TARGET_AVAIL_LAG" ,"The target ({0}) marker is more than 30 minutes behind." }
    };    
    
  }
