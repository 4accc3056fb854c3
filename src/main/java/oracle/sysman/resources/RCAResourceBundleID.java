/*
 * Gives Root Cause Analysis messages Java names whose String values are the keys handed to a
 * resource bundle lookup, so code refers to a compiler-checked constant instead of repeating a raw
 * literal. Interface fields are implicitly public, static and final, so the keys need no instance
 * and can be read as RCAResourceBundleID.NAME, or by bare name in a class that implements the
 * interface. The keys hold no state and need no call order; a lookup only yields text when the
 * bundle being read has an entry spelled exactly like the value.
 */
package oracle.sysman.resources;

/**
 *    This interface holds String constants only.
 *    They are the resource bundle keys of the Root Cause Analysis messages.
 * */
public interface RCAResourceBundleID
{
  /**
   * Every initializer in this interface is a string literal, which makes the field a compile-time
   * constant: javac copies the literal into each class that reads it, so changing a value here
   * without recompiling those readers leaves them asking the bundle for the old key.
   */
  static final String SMARTS_ADAPTER_HELP="SMARTS_ADAPTER_HELP";
  /**
   * The SUCCESS and FAIL keys are separate entries with different values, and nothing here links
   * the two, so the code that picks one must map its outcome to the right constant itself.
   */
  static final String TEST_EVAL_STATUS_SUCCESS = "TEST_EVAL_STATUS_SUCCESS";
  static final String TEST_EVAL_STATUS_FAIL = "TEST_EVAL_STATUS_FAIL";
  
  /**
   * The comment headings group keys for readers only; the blocks have no effect on compilation or
   * lookup, and a key under one heading may be used from any class.
   */
  static final String ON_DEMAND_NOT_SUPPORTED = "ON_DEMAND_NOT_SUPPORTED";
  static final String NO_VALUE_IN_METRIC_RESULT = "NO_VALUE_IN_METRIC_RESULT";
  static final String TEST_DISPLAY_STRING = "TEST_DISPLAY_STRING"; 
  /**
   * SHORT_TEST_DISPLAY_STRING is a key of its own, not derived from TEST_DISPLAY_STRING, so the
   * long and short texts are kept and edited separately in the bundle.
   */
  static final String SHORT_TEST_DISPLAY_STRING = "SHORT_TEST_DISPLAY_STRING"; 
  static final String NO_VALUE_IN_REPOSITORY = "NO_VALUE_IN_REPOSITORY";
  static final String INCOMPLETE_INTERACTIVE_ANALYSIS = "INCOMPLETE_INTERACTIVE_ANALYSIS";
  static final String TARGET_NOT_CURRENTLY_DOWN = "TARGET_NOT_CURRENTLY_DOWN";
  static final String TARGET_DOESNT_SUPPORT_INTERACTIVE_RCA = "TARGET_DOESNT_SUPPORT_INTERACTIVE_RCA";
  /**
   * Most values here match their constant names letter for letter, so searching for a key seen in
   * a bundle file usually finds its Java name too; the match is a habit, not something the
   * compiler enforces.
   */
  static final String CIRCULAR_DEPENDENCY_EXC = "CIRCULAR_DEPENDENCY_EXC";
  
  //AnalysisException resource ID's
  static final String COLLECTION_ERROR = "COLLECTION_ERROR";
  /**
   * These keys sit under the AnalysisException heading, but the interface ties no key to any
   * exception type; which class uses which message is set entirely by the callers.
   */
  static final String RCA_DISPATCH_INCOMPLETE = "RCA_DISPATCH_INCOMPLETE";
  static final String RCA_DISPATCH_COMPLETE = "RCA_DISPATCH_COMPLETE";
  static final String NO_RCA_RESULTS = "NO_RCA_RESULTS";
  static final String TARGET_DOESNT_SUPPORT_RCA = "TARGET_DOESNT_SUPPORT_RCA";
  static final String TARGET_AT_FAULT = "TARGET_AT_FAULT";
  static final String TARGET_NOT_AT_FAULT = "TARGET_NOT_AT_FAULT";
  
  // steps
  static final String UNDEFINED_STEP = "UNDEFINED_STEP";
  /**
   * Step names are plain strings like every other key here, so if callers compare or persist these
   * values, changing one breaks that match even though the Java name stays the same.
   */
  static final String GET_CONNECTION = "GET_CONNECTION";
  static final String INIT_CONTEXT = "INIT_CONTEXT";
  static final String LOOKUP_SEVERITY = "LOOKUP_SEVERITY";
 
  static final String CLOSE_RCA = "CLOSE_RCA";
  static final String LOOKUP_RCA_BY_SEV = "LOOKUP_RCA_BY_SEV";
  /**
   * No two constants in this interface share a value, so any of them could serve as a distinct
   * case label in a switch on a String; two equal values would make such a switch fail to compile.
   */
  static final String ANALYZE = "ANALYZE";
  static final String LOOKUP_IN_PROGRESS = "LOOKUP_IN_PROGRESS";
  static final String COLLECT_TEST_REP = "COLLECT_TEST_REP";
  static final String COLLECT_TEST_EMD = "COLLECT_TEST_EMD";
  static final String STORE_RESULTS = "STORE_RESULTS";
  static final String EVALUATE_TEST = "EVALUATE_TEST";
  /**
   * EVALUATE_TEST_CONFIG_STD and EVALUATE_TEST_CONFIG_CHANGE differ only in their suffix and are
   * independent keys, so a new evaluation kind needs its own constant and its own bundle entry.
   */
  static final String EVALUATE_TEST_CONFIG_STD = "EVALUATE_TEST_CONFIG_STD";
  static final String EVALUATE_TEST_CONFIG_CHANGE = "EVALUATE_TEST_CONFIG_CHANGE";
  static final String TEST_CURRENT_VALUE = "TEST_CURRENT_VALUE";
  static final String TEST_LAST_VALUE = "TEST_LAST_VALUE";
  static final String GET_THRESHOLDS = "GET_THRESHOLDS";
  static final String WAIT_FOR_DEPENDENT = "WAIT_FOR_DEPENDENT";
  static final String ANALYZE_DEPENDENTS = "ANALYZE_DEPENDENTS";
  static final String ANALYZE_COMPONENT_HOST = "ANALYZE_COMPONENT_HOST";
  static final String ANALYZE_TARGET = "ANALYZE_TARGET";
  static final String COLLECT_ON_DEMAND = "COLLECT_ON_DEMAND";
  static final String GET_DEPENDENTS = "GET_DEPENDENTS";
  static final String GET_PREVIOUS_FAULTS = "GET_PREVIOUS_FAULTS";
  static final String GET_TESTS = "GET_TESTS";
  static final String GET_HOST_DEPENDENCY_TESTS = "GET_HOST_DEPENDENCY_TESTS";
  static final String GET_HOST_TESTS = "GET_HOST_TESTS";
  static final String TEST_SERVICE = "TEST_SERVICE";
  
  //test step messages
  static final String NO_THRESHOLD_FOR_TEST = "NO_THRESHOLD_FOR_TEST";
  /**
   * The _WO_ variants, here and for NO_RCA_FOR_TARGET_STATUS below, are separate keys from their
   * base forms, so the code formatting the message decides which of the pair applies, and each
   * needs its own bundle text.
   */
  static final String NO_THRESHOLD_FOR_TEST_WO_METRIC = "NO_THRESHOLD_FOR_TEST_WO_METRIC";
  static final String OPERATOR_NO_SUPPORTED = "OPERATOR_NO_SUPPORTED";
  static final String NON_NUMERIC_THRESHOLD = "NON_NUMERIC_THRESHOLD";
  static final String TEST_VALUES_MISSING = "TEST_VALUES_MISSING";
  
  //TargetAnalysis messages 
  static final String NO_RCA_FOR_TARGET_STATUS = "NO_RCA_FOR_TARGET_STATUS";
  static final String NO_RCA_FOR_TARGET_STATUS_WO_TARGET = "NO_RCA_FOR_TARGET_STATUS_WO_TARGET";
  static final String CHECK_TOPOLOGY_DATE = "CHECK_TOPOLOGY_DATE"; 
  static final String NO_EVENT_RECORD = "NO_EVENT_RECORD";
  static final String NO_SERVICE_FOUND = "NO_SERVICE_FOUND";
  
  // RCA step message
  static final String RCA_GENERIC_MSG_STATUS = "RCA_GENERIC_MSG_STATUS";
  /**
   * RCA_GENERIC_MSG_KEY and RCA_GENERIC_MSG_NOKEY follow the same KEY versus NOKEY pairing used by
   * the evaluator keys below, so a caller choosing between the two forms finds a key for either.
   */
  static final String RCA_GENERIC_MSG_KEY = "RCA_GENERIC_MSG_KEY";
  static final String RCA_GENERIC_MSG_NOKEY = "RCA_GENERIC_MSG_NOKEY";
  
  //TestExpressionEvaluator Messages
  static final String GEN_MSG_KEY_GT = "GEN_MSG_KEY_GT";
  /**
   * The evaluator keys come in six pairs, for GT, LT, EQ, NE, CONT and MAT, each pair differing
   * only by KEY versus NOKEY; adding another comparison means adding both members so neither form
   * of the message is left without a key.
   */
  static final String GEN_MSG_NOKEY_GT = "GEN_MSG_NOKEY_GT";
  static final String GEN_MSG_KEY_LT = "GEN_MSG_KEY_LT";
  static final String GEN_MSG_NOKEY_LT = "GEN_MSG_NOKEY_LT";
  static final String GEN_MSG_KEY_EQ = "GEN_MSG_KEY_EQ";
  static final String GEN_MSG_NOKEY_EQ = "GEN_MSG_NOKEY_EQ";
  static final String GEN_MSG_KEY_NE = "GEN_MSG_KEY_NE";
  static final String GEN_MSG_NOKEY_NE = "GEN_MSG_NOKEY_NE";
  static final String GEN_MSG_KEY_CONT = "GEN_MSG_KEY_CONT";
  static final String GEN_MSG_NOKEY_CONT = "GEN_MSG_NOKEY_CONT";
  static final String GEN_MSG_KEY_MAT = "GEN_MSG_KEY_MAT";
  static final String GEN_MSG_NOKEY_MAT = "GEN_MSG_NOKEY_MAT";
    
  //ResultsFormatter Messages
  static final String TEST_SUCCEEDED = "TEST_SUCCEEDED";
  static final String TEST_TARGET_STATUS = "TEST_TARGET_STATUS"; 
  static final String TEST_PENDING_COLLECTION = "TEST_PENDING_COLLECTION";
  /**
   * The _SHORT keys here are separate entries from ON_DEMAND_NOT_SUPPORTED, COLLECTION_ERROR and
   * NO_RCA_FOR_TARGET_STATUS declared earlier, so editing the bundle text of one form leaves the
   * other unchanged.
   */
  static final String ON_DEMAND_NOT_SUPP_SHORT = "ON_DEMAND_NOT_SUPP_SHORT";
  static final String COLLECTION_ERROR_SHORT = "COLLECTION_ERROR_SHORT";
  static final String RUNTIME_ERROR = "RUNTIME_ERROR";
  static final String NO_REPOS_DATA = "NO_REPOS_DATA";
  static final String NO_RCA_FOR_TARGET_STATUS_SHORT = "NO_RCA_FOR_TARGET_STATUS_SHORT";
  
  static final String DONE = "DONE"; 
  //ResultsFormatter Field labels
  static final String CAUSE_STATUS_LABEL = "CAUSE_STATUS_LABEL";
  static final String CAUSE_COUNT = "CAUSE_COUNT";
  static final String NOTIF_TARGET = "NOTIF_TARGET";
  static final String CAUSE_WITH_TARGET = "CAUSE_WITH_TARGET";
  static final String CAUSE_WITH_TARGET_AND_TYPE = "CAUSE_WITH_TARGET_AND_TYPE";
  static final String ANALYZE_SERVICE = "ANALYZE_SERVICE";
  static final String ANALYSIS_NOT_COMPLETE = "ANALYSIS_NOT_COMPLETE";
  /**
   * The CONF keys cover three levels, LOW, MED and HIGH, each in a plain form and a NOSCORE form,
   * six keys in all; a new level would need both forms to keep the set complete.
   */
  static final String CONF_LOW = "CONF_LOW";
  static final String CONF_MED = "CONF_MED";
  static final String CONF_HIGH = "CONF_HIGH";
  static final String CONF_LOW_NOSCORE = "CONF_LOW_NOSCORE";
  static final String CONF_MED_NOSCORE = "CONF_MED_NOSCORE";
  static final String CONF_HIGH_NOSCORE = "CONF_HIGH_NOSCORE";
  static final String SERVICE_IMPACTED_HEADER = "SERVICE_IMPACTED_HEADER";
  static final String IMPACT_EVENTS_HEADER = "IMPACT_EVENTS_HEADER";
  static final String NO_IMPACT_EVENTS = "NO_IMPACT_EVENTS";
  static final String SHOW_IMPACTED_SERVICES = "SHOW_IMPACTED_SERVICES";

  // impactSummary messages
  static final String NO_IMPACTS = "NO_IMPACTS";
  static final String IMPACT_HEADER = "IMPACT_HEADER";
  static final String ERR_LOADING_IMPACTS="ERR_LOADING_IMPACTS";
  static final String RCA_STATUS = "RCA_STATUS";
  /**
   * RCA_STATUS_OPEN and RCA_STATUS_CLOSED are distinct from RCA_STATUS itself and from the
   * COMPLETED, PENDING, ERROR and UNKNOWN icon tip keys further down; similar names do not make
   * their values or bundle texts related.
   */
  static final String RCA_STATUS_OPEN = "RCA_STATUS_OPEN";
  static final String RCA_STATUS_CLOSED = "RCA_STATUS_CLOSED";
  static final String ALERT_DETAILS = "ALERT_DETAILS";

  //impactSumarry Layout messags
  static final String SERVICE_IMPACT_INSTR = "SERVICE_IMPACT_INSTR";
  /**
   * The public final static modifiers from here on add nothing: every interface field is already
   * public, static and final, so these keys behave exactly like those declared with static final
   * alone, and either form works for new keys.
   */
  public final static String UNEXPECTED_RCA_ERROR = "UNEXPECTED_RCA_ERROR";
  public final static String INTERACTIVE_INSTR = "INTERACTIVE_INSTR";
  public final static String DO_INTERACTIVE = "DO_INTERACTIVE";
  public final static String RCA_CONFIG = "RCA_CONFIG"; 
 
  //Interactive messages
  static final String INTER_PAGE_HEADER = "INTER_PAGE_HEADER";  
  static final String INTER_HEADER = "INTER_HEADER";
  static final String MISSING_CACHED_RCA="MISSING_CACHED_RCA";
  static final String NO_RCA_RESULTS_YET="NO_RCA_RESULTS_YET";
  static final String NO_RCA_SERVICE_NOT_DOWN="NO_RCA_SERVICE_NOT_DOWN";

  //componentHostDefinition messages
  static final String COMPONENT_HOST_TEST_HDR = "COMPONENT_HOST_TEST_HDR";
  /**
   * Short generic names such as HOST_LABEL here, and KEY, STATUS, MESSAGE and ALL further down,
   * are easy to hide: a same-named field in an implementing class hides the constant, and
   * inheriting a same-named field from a second interface makes a bare use of that name a compile
   * error.
   */
  static final String HOST_LABEL = "HOST_LABEL"; 
  static final String HOST_TEST_LABEL = "HOST_TEST_LABEL";
  static final String COMPONENT_HOST_HELP="COMPONENT_HOST_HELP";
  static final String COMPONENT_HOST_HELP_HDR="COMPONENT_HOST_HELP_HDR";

  //rcaDetail page messages
  static final String RCA_CAUSES_HEADER = "RCA_CAUSES_HEADER";
  static final String RCA_AFECTS_HEADER = "RCA_AFECTS_HEADER";
  static final String RCA_CAUSES_NOT_FOUND = "RCA_CAUSES_NOT_FOUND";
  static final String RCA_AFECTS_NOT_FOUND = "RCA_AFECTS_NOT_FOUND";
  static final String RCA_ANALYSIS_NOT_FOUND = "RCA_ANALYSIS_NOT_FOUND";
  static final String RCA_FAULT_TESTS_NOT_FOUND = "RCA_FAULT_TESTS_NOT_FOUND";

  //rcaHistory page messages
  static final String RCA_METRICS_NOT_FOUND = "RCA_METRICS_NOT_FOUND";
  static final String RCA_ANALYSIS_STEPS = "RCA_ANALYSIS_STEPS";
  static final String RCA_SERVICES_AFFECTED_BY_METRIC="RCA_SERVICES_AFFECTED_BY_METRIC";

  // installTestSIM messages_utl
  static final String DAY = "DAY";
  /**
   * DAY, WEEK and MONTH are bare words rather than prefixed keys, so the entries they name share
   * one namespace with every other key here; a new key must not reuse one of these values.
   */
  static final String WEEK = "WEEK";
  static final String MONTH = "MONTH";
  /**
   * TIME_STAMP and TIME_STAMP_TZ are unrelated keys as far as this interface goes; choosing
   * between them is left to the code that formats the time.
   */
  static final String TIME_STAMP = "TIME_STAMP";
  static final String TIME_STAMP_TZ = "TIME_STAMP_TZ";
  static final String TARGET_NAME = "TARGET_NAME";
  static final String TARGET_TYPE = "TARGET_TYPE";
  static final String MESSAGE = "MESSAGE";
  static final String DETAILS = "DETAILS";
  static final String STEP = "STEP";
  static final String METRIC = "METRIC";
  static final String KEY ="KEY";
  static final String RCA_DOWN_STATUS = "RCA_DOWN_STATUS";
  static final String RCA_SERV_IMPACTED_BY_DOWN_STATUS = "RCA_SERV_IMPACTED_BY_DOWN_STATUS";
  static final String METRIC_TYPE = "METRIC_TYPE";
  
  // metric configuration messages
  static final String NOTES = "NOTES";
  static final String OBJECT = "OBJECT";
  static final String COMPARISON_OPERATOR = "COMPARISON_OPERATOR";
  static final String THRESHOLD = "THRESHOLD";
  static final String DESCRIPTION = "DESCRIPTION";
  static final String RCA_CAUSES_MESSAGE = "RCA_CAUSES_MESSAGE";
  static final String RCA_AFFECTS_MESSAGE = "RCA_AFFECTS_MESSAGE";
  static final String RCA_DEFINE_TESTS_MESSAGE = "RCA_DEFINE_TESTS_MESSAGE";
  
  //single_add_tests
  public final static String RCA_SELECT_TEST_METRIC_MESSAGE = "RCA_SELECT_TEST_METRIC_MESSAGE";
  
  //addTests
  static final String THRESHOLD_SEV_MESSAGE="THRESHOLD_SEV_MESSAGE";
  static final String THRESHOLD_TIP="THRESHOLD_TIP";
  static final String THRESHOLD_ALT_MESSAGE="THRESHOLD_ALT_MESSAGE";
  
  //editFaultTest
  static final String RCA_METRIC_NOT_FOUND_MSG = "RCA_METRIC_NOT_FOUND_MSG";
  
  //Single key Tests
  public final static String KEYS_NOT_FOUND_MSG = "KEYS_NOT_FOUND_MSG";
  public final static String NO_KEY_AVAILABLE = "NO_KEY_AVAILABLE";
  static final String DELETE_METRIC_TEST_CONFIRM_MSG = "DELETE_METRIC_TEST_CONFIRM_MSG";
  static final String PAGE_TIMEOUT_MSG = "PAGE_TIMEOUT_MSG";
  public final static String RCA_DUPLICATE_METRIC_MSG = "RCA_DUPLICATE_METRIC_MSG";
  public final static String RCA_FAILED_CREATION_METRIC_MSG = "RCA_FAILED_CREATION_METRIC_MSG";
  public final static String RCA_FAILED_UPDATE_METRIC_MSG = "RCA_FAILED_UPDATE_METRIC_MSG";
  public final static String RCA_REQD_THRSHLD_VAL_MSG="RCA_REQD_THRSHLD_VAL_MSG";
  public final static String RCA_KEY_VAL_MSG="RCA_KEY_VAL_MSG";
  public final static String RCA_KEY_VAL_HDR_MSG="RCA_KEY_VAL_HDR_MSG";
  public final static String RCA_ERROR_KEYS_CHECK_MSG="RCA_ERROR_KEYS_CHECK_MSG";
  public final static String RCA_KET_NOT_EXISTS_MSG="RCA_KET_NOT_EXISTS_MSG";
  public final static String RCA_ERROR_SEV_THRESH_CHECK_MSG="RCA_ERROR_SEV_THRESH_CHECK_MSG";
  public final static String RCA_SEV_THRESH_NOT_EXITS="RCA_SEV_THRESH_NOT_EXITS";
  public final static String RCA_ERROR_NUMERIC_THRESH_MSG="RCA_ERROR_NUMERIC_THRESH_MSG";
  static final String RCA_UNKNOWN_ERROR_MSG="RCA_UNKNOWN_ERROR_MSG";
  public final static String NO_PERMISSIONS_SERVICE_MSG="NO_PERMISSIONS_SERVICE_MSG";
  public final static String NO_PERMISSIONS_TARGET_MSG="NO_PERMISSIONS_TARGET_MSG";
  /**
   * NO_PERMISSIONS_SERV_TARGET_MSG is a key of its own, not a combination of the two before it, so
   * its text is kept in the bundle separately.
   */
  public final static String NO_PERMISSIONS_SERV_TARGET_MSG="NO_PERMISSIONS_SERV_TARGET_MSG";
  // constants for Buttons,links and tablerow titles 
  public final static String RCA_METRIC_HEADER="RCA_METRIC_HEADER";
  static final String DEFINE_FAULT_TESTS_HEADER="DEFINE_FAULT_TESTS_HEADER";
  static final String DEFINE_HOST_TESTS_HEADER="DEFINE_HOST_TESTS_HEADER";
  public final static String RCA_SELECT_METRIC_HEADER="RCA_SELECT_METRIC_HEADER";
  public final static String RCA_SET_THRESHOLD_KEY_HEADER="RCA_SET_THRESHOLD_KEY_HEADER";
  public final static String RCA_SET_THRESH_NO_KEY_HEADER="RCA_SET_THRESH_NO_KEY_HEADER";
  public final static String RCA_SET_THRESH_KEY_HEADER="RCA_SET_THRESH_KEY_HEADER";
  public final static String RCA_SET_THRESHOLD_HEADER="RCA_SET_THRESHOLD_HEADER";
  public final static String RCA_EDIT_FAULT_TEST_HEADER="RCA_EDIT_FAULT_TEST_HEADER";
  public final static String SEARCH_KEYS_HEADER="SEARCH_KEYS_HEADER";

  // analysis detail messages
  
  public final static String RCA_DETAIL_HEADER = "RCA_DETAIL_HEADER";
  public final static String RCA_HISTORY_HEADER = "RCA_HISTORY_HEADER";
  public final static String RCA_DOWN_STATUS_MSG = "RCA_DOWN_STATUS_MSG";
  public final static String RCA_DOWN_STATUS_NO_CAUSES_MSG = "RCA_DOWN_STATUS_NO_CAUSES_MSG";
  /**
   * RCA_PENDING, RCA_STATUS_PENDING below and TEST_PENDING_COLLECTION earlier are three different
   * keys; using one where another is meant still compiles and simply shows the other message.
   */
  public final static String RCA_PENDING  = "RCA_PENDING";
  public final static String ROOT_CAUSE_ANAL_DETAILS="ROOT_CAUSE_ANAL_DETAILS";
  public static final String ERROR_PAGE_HEADER= "ERROR_PAGE_HEADER";
  public final static String ALERT_SUMMARY = "ALERT_SUMMARY";
  public final static String ANALYSIS_SUMMARY = "ANALYSIS_SUMMARY";
  public final static String UPDATE_NUMBER = "UPDATE_NUMBER";
  public final static String CONFIDENCE = "CONFIDENCE";
  public final static String EXCEPTIONS = "EXCEPTIONS";
  public final static String CAUSES_FOUND = "CAUSES_FOUND";
  public final static String ANALYSIS_TIME = "ANALYSIS_TIME";
  public final static String TOTAL_UPDATE = "TOTAL_UPDATE";
  public final static String MOST_RECENT_UPDATE = "MOST_RECENT_UPDATE";
  public final static String ANALYSIS_UPDATE_HISTORY = "ANALYSIS_UPDATE_HISTORY";
  public final static String ANALYSIS_CONFIDENCE = "ANALYSIS_CONFIDENCE";
  public final static String ANALYSIS_CONFIDENCE_LNK_TXT = "ANALYSIS_CONFIDENCE_LNK_TXT";
  public final static String ANALYSIS_CONFIDENCE_MESSAGE = "ANALYSIS_CONFIDENCE_MESSAGE";
  public final static String ANALYSIS_STATUS = "ANALYSIS_STATUS";
  public final static String ANALYSIS_STATUS_MSG = "ANALYSIS_STATUS_MSG";
  public final static String NO_CAUSES = "NO_CAUSES";
  public final static String NO_EXCEPTIONS = "NO_EXCEPTIONS";
  public final static String NO_ALERT_ANALYSIS_MSG = "NO_ALERT_ANALYSIS_MSG";
  public final static String NO_RCA_ANALYSIS_MSG = "NO_RCA_ANALYSIS_MSG";
  public final static String ANALYSIS_MESSAGE = "ANALYSIS_MESSAGE";
  public final static String STATUS  = "STATUS";
  public final static String NO_ANALYSIS_DETAIL_FOUND = "NO_ANALYSIS_DETAIL_FOUND";
  public final static String NO_RCA_HISTORY_MSG = "NO_RCA_HISTORY_MSG";
  public final static String NO_VIEW_PERMISSIONS_MSG = "NO_VIEW_PERMISSIONS_MSG";
  public final static String POSSIBLE_ROOT_CAUSES = "POSSIBLE_ROOT_CAUSES";
  public final static String POSSIBLE_CAUSES_MESSAGE ="POSSIBLE_CAUSES_MESSAGE";
  public final static String ANALYSIS_COMPLETED="ANALYSIS_COMPLETED";
  public final static String SERVICES_IMPACTED="SERVICES_IMPACTED";
 
  // removeFaultTests jsp messages
  public final static String REMOVED_FAULT_TEST_CONF_MSG = "REMOVED_FAULT_TEST_CONF_MSG";
  
  // constants for setFaultTestConfirm_tbl jsp
  public final static String FAULT_TEST_CONF_MSG ="FAULT_TEST_CONF_MSG";
  public final static String FAULT_TEST_CONF_MSG_UPD = "FAUT_TEST_CONF_MSG_UPD";

  //constants for AnalysisDetail class
  public final static String PREVIOUS_UPDATES="PREVIOUS_UPDATES";
  public final static String PREVIOUS_UPDATE_HEADER="PREVIOUS_UPDATE_HEADER";

  //constants for single_add_key_threshold
  public final static String RCA_SET_THRESHOLD_MESSAGE="RCA_SET_THRESHOLD_MESSAGE";
  
  //Icon tips
  public final static String RCA_STATUS_COMPLETED = "RCA_STATUS_COMPLETED";
  public final static String RCA_STATUS_PENDING = "RCA_STATUS_PENDING";
  public final static String RCA_STATUS_ERROR = "RCA_STATUS_ERROR";
  public final static String RCA_STATUS_UNKNOWN = "RCA_STATUS_UNKNOWN";

  //Error
  static final String METRIC_TYPE_NOT_SUPPORTED = "METRIC_TYPE_NOT_SUPPORTED";

  // rcaAnalysis
  static final String LAST_ANALYSIS = "LAST_ANALYSIS";
  static final String SEVERITY = "SEVERITY";
  static final String STEP_KEY = "STEP_KEY";
  /**
   * STEP_KEY and its FAULT, ERROR and CLEAR variants are four independent keys; nothing here maps
   * an outcome to a variant, so that choice lives with the caller.
   */
  static final String STEP_KEY_FAULT = "STEP_KEY_FAULT";
  static final String STEP_KEY_ERROR = "STEP_KEY_ERROR";
  static final String STEP_KEY_CLEAR = "STEP_KEY_CLEAR";
  static final String START_TIME = "START_TIME";
  static final String END_TIME = "END_TIME";
  static final String DURATION = "DURATION";
  static final String CURRENTLY_OPEN = "CURRENTLY_OPEN";
  static final String AUTHOR = "AUTHOR";

  // RCA Information standard alert config 
  static final String RCA_CFGSTD_TEXT = "RCA_CFGSTD_TEXT";
  /**
   * The CFGSTD block holds thirteen keys counting ROWS_SELECTED; DEL_TXT1 and DEL_TXT2 are
   * independent entries, so any order in which they are shown together is set by the code that
   * uses them.
   */
  static final String RCA_CFGSTD_TITLE = "RCA_CFGSTD_TITLE";
  static final String RCA_CFGSTD_SELECT_TITLE = "RCA_CFGSTD_SELECT_TITLE";
  static final String RCA_CFGSTD_DEL_TITLE = "RCA_CFGSTD_DEL_TITLE";
  static final String ROWS_SELECTED = "ROWS_SELECTED";
  static final String RCA_CFGSTD_NONE_TEXT = "RCA_CFGSTD_NONE_TEXT";
  static final String  RCA_CFGSTD_NONE_SEL_TEXT = "RCA_CFGSTD_NONE_SEL_TEXT";
  static final String  RCA_CFGSTD_NONE_DEL_TEXT = "RCA_CFGSTD_NONE_DEL_TEXT";
  static final String RCA_CFGSTD_ADD_MSG = "RCA_CFGSTD_ADD_MSG";
  static final String RCA_CFGSTD_DEL_MSG = "RCA_CFGSTD_DEL_MSG";
  static final String RCA_CFGSTD_ERR_MSG = "RCA_CFGSTD_ERR_MSG";
  static final String RCA_CFGSTD_DEL_TXT1 = "RCA_CFGSTD_DEL_TXT1";
  static final String RCA_CFGSTD_DEL_TXT2 = "RCA_CFGSTD_DEL_TXT2";
  
  // generic messages
  static final String INSUFFICIENT_PRIV_ERR_MSG = "INSUFFICIENT_PRIV_ERR_MSG";
  /**
   * A new key added here should keep a plain string literal as its value; an initializer that is
   * not a constant expression would still be static final, but would no longer be inlined into
   * callers or usable as a switch case label.
   */
  static final String ALL = "ALL";
}
