/*
 * Holds the string keys for the provisioning screens' buttons, labels, tooltips, page titles,
 * menus, errors and confirmations, as public static String fields grouped by javadoc sections.
 * Most fields hold their own name as their value. A few are built from a lower-case prefix plus a
 * short stem, e.g. PREFIX_LABEL + "days" gives "lbl_days". The class keeps no other state and has
 * no methods. The final fields are compile-time constants that the compiler copies into the
 * classes that read them, so a changed value reaches those classes only after they are recompiled.
 */
package oracle.sysman.core.view.provapp.rsc;

/**
 * Every member is a static String field, so callers read them as ProvappMsgID.NAME without an
 * instance. The grouping into sections lives only in the javadoc comments; nothing ties a group
 * together at run time. Field order carries no meaning either, since no code here iterates or
 * indexes the fields.
 */
public class ProvappMsgID
{

  // Keys for the Deployable Packages and Saved Instances entries on the home page
  public static final String PROV_HOME_DEPLOYABLE_PACKAGES = "PROV_HOME_DEPLOYABLE_PACKAGES";
  /**
   * Both home-page keys follow the rule used by most fields below: the value spells exactly the
   * field name, so a key string can be traced back to its field by searching for the same text.
   */
  public static final String PROV_HOME_SAVED_INSTANCES = "PROV_HOME_SAVED_INSTANCES";

  /**
   * Prefixes of all proper names space.
   */
  public static final String PREFIX_BUTTON = "btn_";
  /**
   * The five prefixes start with lower-case letters and end in an underscore, so keys built from
   * them, such as "err_invalidDecimalNumber", never match the upper-case self-named keys. Within
   * this class PREFIX_BUTTON is used once, PREFIX_ERROR once, PREFIX_LABEL seven times,
   * PREFIX_MESSAGE twice and PREFIX_PAGETITLE once. "pgTitle_" is the only prefix with an
   * upper-case letter in it.
   */
  public static final String PREFIX_ERROR = "err_";
  public static final String PREFIX_LABEL = "lbl_";
  public static final String PREFIX_MESSAGE = "msg_";
  public static final String PREFIX_PAGETITLE = "pgTitle_";

  /**
   * All button related proper names space.
   */
  public static final String BTN_ADD_HOSTS = "BTN_ADD_HOSTS";
  /**
   * Each button key from here to BTN_CONFIGURE holds its own field name. Variants such as BTN_STOP
   * and BTN_STOP_WITHOUT_DOTS, or BTN_DELETE and BTN_DELETE_WITHOUT_DOTS, are separate keys with
   * separate values. Choosing one over the other selects a different entry, not a different
   * formatting of the same one.
   */
  public static final String BTN_ADD_SELECTED_HOSTS = "BTN_ADD_SELECTED_HOSTS";
  public static final String BTN_MAKE_HOST_READY = "BTN_MAKE_HOST_READY";
  public static final String BTN_REMOVE_SELECTED_HOSTS = "BTN_REMOVE_SELECTED_HOSTS";
  public static final String BTN_CANCEL = "BTN_CANCEL";
  public static final String BTN_RETRY = "BTN_RETRY";
  public static final String BTN_RESUBMIT = "BTN_RESUBMIT";
  public static final String BTN_CREATELIKE = "BTN_CREATELIKE";
  public static final String BTN_SUBMIT = "BTN_SUBMIT";
  public static final String BTN_REVIEW = "BTN_REVIEW";
  public static final String BTN_SUSPEND = "BTN_SUSPEND";
  public static final String BTN_RESUME = "BTN_RESUME";
  public static final String BTN_START = "BTN_START";
  public static final String BTN_STOP = "BTN_STOP";
  public static final String BTN_STOP_WITHOUT_DOTS = "BTN_STOP_WITHOUT_DOTS";
  public static final String BTN_ADD = "BTN_ADD";
  public static final String BTN_CREATE = "BTN_CREATE";
  public static final String BTN_DELETE = "BTN_DELETE";
  public static final String BTN_DELETE_WITHOUT_DOTS = "BTN_DELETE_WITHOUT_DOTS";
  public static final String BTN_CONFIRM_MANUL_STEP = "BTN_CONFIRM_MANUL_STEP";
  public static final String BTN_REMOVE = "BTN_REMOVE";
  public static final String BTN_DESTROY = "BTN_DESTROY";
  public static final String BTN_VIEW = "BTN_VIEW";
  public static final String BTN_DEPLOY = "BTN_DEPLOY";
  public static final String BTN_EXPLORE = "BTN_EXPLORE";
  public static final String BTN_SCHEDULE = "BTN_SCHEDULE";
  public static final String BTN_SAVE = "BTN_SAVE";
  /**
   * BTN_SAVE_SHORT_DESC and BTN_RESTORE_DEFAULTS_SHORT_DESC sit beside the keys they pair with.
   * Each pair is two independent strings, so a new button that needs a short description needs
   * both fields.
   */
  public static final String BTN_SAVE_SHORT_DESC = "BTN_SAVE_SHORT_DESC";
  public static final String BTN_RESTORE_DEFAULTS = "BTN_RESTORE_DEFAULTS";
  public static final String BTN_RESTORE_DEFAULTS_SHORT_DESC = "BTN_RESTORE_DEFAULTS_SHORT_DESC";
  public static final String BTN_EDIT = "BTN_EDIT";
  public static final String BTN_MODIFY = "BTN_MODIFY";
  public static final String BTN_UPDATE = "BTN_UPDATE";
  public static final String BTN_HOME = "BTN_HOME";
  public static final String BTN_CONFIGURE = "BTN_CONFIGURE";

  /**
   * The same self-named rule holds for the move, clone, migrate, patch, search and next buttons.
   * BTN_CLONE and BTN_CLONE_SW_LIB are distinct keys with distinct values.
   */
  public static final String BTN_MOVE = "BTN_MOVE";
  public static final String BTN_CLONE = "BTN_CLONE";
  public static final String BTN_CLONE_SW_LIB = "BTN_CLONE_SW_LIB";
  public static final String BTN_LIVE_MIGRATE = "BTN_LIVE_MIGRATE";
  public static final String BTN_PATCH = "BTN_PATCH";
  public static final String BTN_SEARCH = "BTN_SEARCH";
  public static final String BTN_NEXT = "BTN_NEXT";
  /**
   * BUTTON_ADD_COMMENT is the only button key built from a prefix. "btn_" + "addCmnt" folds at
   * compile time into "btn_addCmnt", which differs from every BTN_ key in both case and form. The
   * concatenation is a constant expression, so the field is still a compile-time constant and can
   * appear wherever a literal could.
   */
  public static final String BUTTON_ADD_COMMENT = PREFIX_BUTTON + "addCmnt";

  /**
   * All help text related proper names space.
   */
  public static final String CONFIGURATION_INSTRUCTION = "CONFIGURATION_INSTRUCTION";
  /**
   * The help-text keys include the package-submitted popup, which has three keys: one title and
   * separate first-line and second-line keys.
   */
  public static final String CONFIGURATION_INTVW_INSTRUCTION = "CONFIGURATION_INTVW_INSTRUCTION";
  public static final String FULLY_SPECIFIED_TEXT = "FULLY_SPECIFIED_TEXT";
  public static final String NOT_FULLY_SPECIFIED_TEXT = "NOT_FULLY_SPECIFIED_TEXT";
  public static final String GENERIC_PROPERTIES_INSTRUCTION = "GENERIC_PROPERTIES_INSTRUCTION";
  public static final String SCHEDULE_TASKS_INSTRUCTION = "SCHEDULE_TASKS_INSTRUCTION";
  public static final String REVIEW_INSTRUCTION = "REVIEW_INSTRUCTION";
  public static final String GOTO_SOME_PAGE = "GOTO_SOME_PAGE";
  public static final String DEPLOYMENT_DETAILS_PAGE_TITLE = "DEPLOYMENT_DETAILS_PAGE_TITLE";
  public static final String PACKAGE_SUBMITTED_POPUP_TITLE = "PACKAGE_SUBMITTED_POPUP_TITLE";
  public static final String PACKAGE_SUBMITTED_POPUP_INFO_FIRST_LINE = "PACKAGE_SUBMITTED_POPUP_INFO_FIRST_LINE";
  public static final String PACKAGE_SUBMITTED_POPUP_INFO_SECOND_LINE = "PACKAGE_SUBMITTED_POPUP_INFO_SECOND_LINE";

  /**
   * All virtual platform provisioning related proper names space.
   */
  public static final String BTN_PROV_VIRTUAL_PLATFORM = "BTN_PROV_VIRTUAL_PLATFORM";
  /**
   * The virtual-platform buttons share the BTN_ namespace with the general buttons.
   * BTN_SEARCH_VM_HOST stays distinct from the general BTN_SEARCH through its longer value, and
   * the same holds for BTN_CONFIGURE_VM_HOST against BTN_CONFIGURE.
   */
  public static final String BTN_CREATE_NEW_VM = "BTN_CREATE_NEW_VM";
  public static final String BTN_CONFIGURE_VM_HOST = "BTN_CONFIGURE_VM_HOST";
  public static final String BTN_SEARCH_VM_HOST = "BTN_SEARCH_VM_HOST";
  public static final String BTN_VM_HOST_CONSOLE = "BTN_VM_HOST_CONSOLE";
  public static final String BTN_BROWSE_PACKAGES = "BTN_BROWSE_PACKAGES";

  /**
   * All button texts for Search, Add, Create, adn Delete operations for Prov Operations.
   */
  public static final String BTN_BASIC_SEARCH = "BTN_BASIC_SEARCH";
  /**
   * Search and view buttons come in pairs whose values differ: BTN_BASIC_SEARCH and
   * BTN_ADV_SEARCH, and BTN_GROUP_VIEW and BTN_STANDARD_VIEW. All of them are self-named.
   */
  public static final String BTN_ADV_SEARCH = "BTN_ADV_SEARCH";
  public static final String BTN_ADD_FIELDS = "BTN_ADD_FIELDS";
  public static final String BTN_GROUP_VIEW = "BTN_GROUP_VIEW";
  public static final String BTN_STANDARD_VIEW = "BTN_STANDARD_VIEW";
  public static final String BTN_GO = "BTN_GO";
  public static final String BTN_HISTORY = "BTN_HISTORY";
  /**
   * The two compare-config buttons differ only by MULTIPLE, in both name and value.
   */
  public static final String BTN_VM_HOST_COMPARE_CONFIG = "BTN_VM_HOST_COMPARE_CONFIG";
  public static final String BTN_VM_HOST_COMPARE_MULTIPLE_CONFIG = "BTN_VM_HOST_COMPARE_MULTIPLE_CONFIG";
  public static final String BTN_DETAILS = "BTN_DETAILS";
  public static final String BTN_CLOSE = "BTN_CLOSE";

  /**
   * BTN_GEN_ACTION_WITH_DOTS stands alone. Unlike BTN_STOP and BTN_DELETE, it has no WITHOUT_DOTS
   * counterpart in this class.
   */
  public static final String BTN_GEN_ACTION_WITH_DOTS = "BTN_GEN_ACTION_WITH_DOTS";

  /**
   * All help text related proper names space.
   */
  public static final String SCHEDULE_OPTION_IMMEDIATE_LABEL = "SCHEDULE_OPTION_IMMEDIATE_LABEL";
  /**
   * This group holds the schedule option labels, the grace-period labels and the
   * schedule-immediate and schedule-later messages. The grace-period keys come as an indefinite
   * and an end-after pair.
   */
  public static final String SCHEDULE_OPTION_OPERATION_LABEL = "SCHEDULE_OPTION_OPERATION_LABEL ";
  public static final String SCHEDULE_OPTION_STEPS_LABEL = "SCHEDULE_OPTION_STEPS_LABEL";
  public static final String SCHEDULE_GRACE_PERIOD_INDEFINITE_LABEL = "SCHEDULE_GRACE_PERIOD_INDEFINITE_LABEL";
  public static final String SCHEDULE_GRACE_PERIOD_END_AFTER_LABEL = "SCHEDULE_GRACE_PERIOD_END_AFTER_LABEL";
  public static final String SCHEDULE_IMMEDIATE_MESSAGE = "SCHEDULE_IMMEDIATE_MESSAGE";
  public static final String SCHEDULE_LATER_MESSAGE = "SCHEDULE_LATER_MESSAGE";
  /**
   * Save-as-package has a label, a button description and a tooltip. SAVE_BUTTON_TOOLTIP is a
   * separate value, so the plain save button and the save-as-package button can carry different
   * tips.
   */
  public static final String SAVE_AS_PACKAGE_LABEL = "SAVE_AS_PACKAGE_LABEL";
  public static final String SAVE_AS_APCKAGE_BUTTON_DESC = "SAVE_AS_APCKAGE_BUTTON_DESC";
  public static final String SAVE_BUTTON_TOOLTIP = "SAVE_BUTTON_TOOLTIP";
  public static final String SAVE_AS_PACKAGE_BUTTON_TOOLTIP = "SAVE_AS_PACKAGE_BUTTON_TOOLTIP";

  /**
   * The column header and tooltip for associating validated configurations form a _COL/_TIP pair
   * with matching stems.
   */
  public static final String ASSOCIATE_VALIDATED_CONFIGURATIONS_COL = "ASSOCIATE_VALIDATED_CONFIGURATIONS_COL";
  public static final String ASSOCIATE_VALIDATED_CONFIGURATIONS_TIP = "ASSOCIATE_VALIDATED_CONFIGURATIONS_TIP";

  /**
   * Package name, deployment instance name, staging location and directory name each have a
   * TOOLTIP key. In this group only PACKAGE_NAME and DIRECTORY_NAME also have a base key.
   */
  public static final String PACKAGE_NAME = "PACKAGE_NAME";
  public static final String PACKAGE_NAME_TOOLTIP = "PACKAGE_NAME_TOOLTIP";
  public static final String DEPLOYMENT_INSTANCE_NAME_TOOLTIP = "DEPLOYMENT_INSTANCE_NAME_TOOLTIP";
  public static final String STAGING_LOCATION_TOOLTIP = "STAGING_LOCATION_TOOLTIP";
  public static final String DIRECTORY_NAME = "DIRECTORY_NAME";
  public static final String DIRECTORY_NAME_TOOLTIP = "DIRECTORY_NAME_TOOLTIP";
  /**
   * BTN_OK and the later LBL_OK are two different keys with different values.
   */
  public static final String BTN_OK = "BTN_OK";
  
  /**
   * The summary-tab and description keys share the SUMMTAB_ and DESC_ stems, and two of the DESC_
   * keys end in _ICON. All of them are self-named.
   */
  public static final String SUMMTAB_PKGINTVW_GENINFO = "SUMMTAB_PKGINTVW_GENINFO";
  public static final String DESC_CUSTOMINTVW_ICON = "DESC_CUSTOMINTVW_ICON";
  public static final String DESC_CUSTOMRVW_ICON = "DESC_CUSTOMRVW_ICON";
  public static final String SUMMTAB_PKGINTVW_SCHTASKS = "SUMMTAB_PKGINTVW_SCHTASKS";
  public static final String DESC_SELECTSCHEDULE = "DESC_SELECTSCHEDULE";
  public static final String DESC_SEARCH = "DESC_SEARCH";
  public static final String SUMMTAB_DEPLOYEDINSTANCES = "SUMMTAB_DEPLOYEDINSTANCES";
  public static final String DESC_REVIEWPROPS = "DESC_REVIEWPROPS";
  public static final String SUMMTAB_SAVEDINSTANCES = "SUMMTAB_SAVEDINSTANCES";


  /**
   * All error messages related proper names space.
   */
  public static final String BTN_ADD_OPER = "BTN_ADD_OPER";
  /**
   * ERROR_INVALID_DECIMAL_NUMBER evaluates to "err_invalidDecimalNumber", while
   * ERROR_PROVISIONING_PAGE_ERROR keeps the upper-case self-named form. The two error keys here
   * therefore follow different conventions, and a search for "err_" finds only the first.
   */
  public static final String ERROR_INVALID_DECIMAL_NUMBER = PREFIX_ERROR + "invalidDecimalNumber";
  public static final String ERROR_PROVISIONING_PAGE_ERROR = "ERROR_PROVISIONING_PAGE_ERROR";

  /**
   * All label related proper names space.
   */

  public static final String LBL_FSPNAME = "LBL_FSPNAME";
  /**
   * Labels in the LBL_ form hold their own names, as do the feature-specific LBL_ groups further
   * down.
   */
  public static final String LBL_DESCRIPTION = "LBL_DESCRIPTION";
  public static final String LBL_ASSOCIATEDPACKAGE = "LBL_ASSOCIATEDPACKAGE";
  public static final String LBL_PACKAGE_OPERATION = "LBL_PACKAGE_OPERATION";
  public static final String LBL_NO_OF_READY_MEMBERS = "LBL_NO_OF_READY_MEMBERS";
  public static final String LBL_HOST_NAME = "LBL_HOST_NAME";
  public static final String LBL_STATUS = "LBL_STATUS";

  /**
   * Seven LABEL_ keys are built from PREFIX_LABEL. For example, PREFIX_LABEL + "days" gives
   * "lbl_days", and likewise "lbl_hours", "lbl_minutes" and "lbl_seconds". LABEL_HOURS here,
   * LABEL_HOURS_INITCAP and LABEL_HOUR are three different keys: "lbl_hours",
   * "LABEL_HOURS_INITCAP" and "LABEL_HOUR".
   */
  public static final String LABEL_ADD_COMMENT = PREFIX_LABEL + "addCmnt";
  public static final String LABEL_ADDED_BY = PREFIX_LABEL + "addedBy";
  public static final String LABEL_DAYS = PREFIX_LABEL + "days";
  public static final String LABEL_HOURS = PREFIX_LABEL + "hours";
  public static final String LABEL_MINUTES = PREFIX_LABEL + "minutes";
  public static final String LABEL_SECONDS = PREFIX_LABEL + "seconds";
  public static final String LABEL_TIME_TAKEN = PREFIX_LABEL + "timeTaken";


  /**
   * The provisioning-operation labels use the upper-case LABEL_ form, not PREFIX_LABEL, so
   * LABEL_ACTION holds "LABEL_ACTION" rather than a "lbl_" string. LBL_TARGET_STATUS sits in this
   * group but uses the LBL_ stem.
   */
  public static final String LABEL_PROV_OP_NAME = "LABEL_PROV_OP_NAME";
  public static final String LABEL_ACTION = "LABEL_ACTION";
  public static final String LABEL_ADD_PROV_OP_NAME = "LABEL_ADD_PROV_OP_NAME";
  public static final String LABEL_PROV_OP_ASSOC = "LABEL_PROV_OP_ASSOC";
  public static final String LABEL_PACKAGE = "LABEL_PACKAGE";
  public static final String LABEL_DEPLOY_OP = "LABEL_DEPLOY_OP";
  public static final String LBL_TARGET_STATUS = "LBL_TARGET_STATUS";
  
  /**
   * LABEL_EDIT_PROV_OP_NAME pairs with LABEL_ADD_PROV_OP_NAME above, so the add and edit names
   * have different keys.
   */
  public static final String LABEL_EDIT_PROV_OP_NAME = "LABEL_EDIT_PROV_OP_NAME";

  /**
   * The deployment name, staging location and grace period labels are all self-named.
   */
  public static final String LABEL_DEPLOYMENT_NAME = "LABEL_DEPLOYMENT_NAME";
  public static final String LABEL_STAGINGLOC = "LABEL_STAGINGLOC";
  public static final String LABEL_GRACE_PERIOD = "LABEL_GRACE_PERIOD";

  /**
   * The _INITCAP keys for hours and minutes are independent of "lbl_hours" and "lbl_minutes".
   * Nothing here derives one from the other, so each has its own value.
   */
  public static final String LABEL_HOURS_INITCAP = "LABEL_HOURS_INITCAP";
  public static final String LABEL_MINUTES_INITCAP = "LABEL_MINUTES_INITCAP";


  /**
   * All virtual platform related proper names space.
   */
  public static final String LBL_PHYSICAL_SERVER = "LBL_PHYSICAL_SERVER";
  /**
   * Virtual-platform counts and totals are separate keys: LBL_VM_RUNNING, LBL_VM_TOTAL and the
   * combined LBL_VM_RUN_TOTAL each have their own value.
   */
  public static final String LBL_VM_RUN_TOTAL = "LBL_VM_RUN_TOTAL";
  public static final String LBL_VM_COUNT = "LBL_VM_COUNT";
  public static final String LBL_VM_RUNNING = "LBL_VM_RUNNING";
  public static final String LBL_VM_TOTAL = "LBL_VM_TOTAL";
  public static final String LBL_VIRTUALIZATION_PLATFORM = "LBL_VIRTUALIZATION_PLATFORM";
  public static final String LBL_VIRTUALIZATION_PLATFORM_VERSION = "LBL_VIRTUALIZATION_PLATFORM_VERSION";
  public static final String LBL_VIRTUALIZATION_TYPE = "LBL_VIRTUALIZATION_TYPE";
  public static final String LBL_VT_ENABLED_CHIP = "LBL_VT_ENABLED_CHIP";
  public static final String LBL_VIRTUAL_SERVER = "LBL_VIRTUAL_SERVER";
  public static final String LBL_VIRTUAL_MACHINE = "LBL_VIRTUAL_MACHINE";
  /**
   * Memory labels come in GB and MB forms, plus the unit-free LBL_MEMORY. The totals repeat the
   * GB/MB split, and utilization has a _DD variant. No key here takes the unit as a parameter, so
   * choosing the unit means choosing the key.
   */
  public static final String LBL_MEMORY_GB = "LBL_MEMORY_GB";
  public static final String LBL_MEMORY_MB = "LBL_MEMORY_MB";
  public static final String LBL_MEMORY = "LBL_MEMORY";
  public static final String LBL_MEMORY_GB_TOTAL = "LBL_MEMORY_GB_TOTAL";
  public static final String LBL_MEMORY_MB_TOTAL = "LBL_MEMORY_MB_TOTAL";
  public static final String LBL_MEMORY_UTILIZATION = "LBL_MEMORY_UTILIZATION";
  public static final String LBL_MEMORY_UTILIZATION_DD = "LBL_MEMORY_UTILIZATION_DD";
  /**
   * The CPU labels mirror the memory set: a count and a total, utilization with a _DD variant, and
   * keys for architecture and NIC count.
   */
  public static final String LBL_CPU_COUNT = "LBL_CPU_COUNT";
  public static final String LBL_CPU_TOTAL = "LBL_CPU_TOTAL";
  public static final String LBL_CPU_UTILIZATION = "LBL_CPU_UTILIZATION";
  public static final String LBL_CPU_UTILIZATION_DD = "LBL_CPU_UTILIZATION_DD";
  public static final String LBL_NIC_COUNT = "LBL_NIC_COUNT";
  public static final String LBL_CPU_ARCHITECTURE = "LBL_CPU_ARCHITECTURE";
  public static final String LBL_VNC_URL = "LBL_VNC_URL";
  /**
   * Events split into critical, warning and informational keys. Policy violation has _CUR and _RUL
   * variants beside its base key.
   */
  public static final String LBL_ALERTS = "LBL_ALERTS";
  public static final String LBL_POLICY_VIOLATION = "LBL_POLICY_VIOLATION";
  public static final String LBL_COMPLIANCE_SCORE = "LBL_COMPLIANCE_SCORE";
  public static final String LBL_EVENTS = "LBL_EVENTS";
  public static final String LBL_CRITICAL_EVENTS = "LBL_CRITICAL_EVENTS";
  public static final String LBL_WARNING_EVENTS = "LBL_WARNING_EVENTS";
  public static final String LBL_INFORMATIONAL_EVENTS = "LBL_INFORMATIONAL_EVENTS";
  public static final String LBL_POLICY_VIOLATION_CUR = "LBL_POLICY_VIOLATION_CUR";
  public static final String LBL_POLICY_VIOLATION_RUL = "LBL_POLICY_VIOLATION_RUL";
  public static final String LBL_OPERATING_SYSTEM = "LBL_OPERATING_SYSTEM";
  public static final String LBL_OPERATING_SYSTEM_ARCH = "LBL_OPERATING_SYSTEM_ARCH";
  public static final String LBL_NW_BRIDGE = "LBL_NW_BRIDGE";
  public static final String LBL_VIEW = "LBL_VIEW";
  public static final String LBL_SHOW_PLATFORM = "LBL_SHOW_PLATFORM";
  public static final String LBL_SHOW = "LBL_SHOW";
  public static final String LBL_SEARCH = "LBL_SEARCH";
  public static final String LBL_ALL = "LBL_ALL";
  public static final String LBL_SHOW_COMPLETED_DEPLOYMENTS = "LBL_SHOW_COMPLETED_DEPLOYMENTS";
  public static final String LBL_VIRTUALIZATION_GROUP = "LBL_VIRTUALIZATION_GROUP";
  public static final String LBL_VIRTUALIZATION_GROUPS = "LBL_VIRTUALIZATION_GROUPS";
  /**
   * TITLE_CONFIG_ACTION and TIP_CONFIG_ITEM sit among the labels but use the TITLE_ and TIP_
   * stems. Their values still equal their field names.
   */
  public static final String TITLE_CONFIG_ACTION = "TITLE_CONFIG_ACTION";
  public static final String TIP_CONFIG_ITEM = "TIP_CONFIG_ITEM";
  public static final String LBL_VIRTUALIZATION_SERVER_NAME = "LBL_VIRTUALIZATION_SERVER_NAME";
  public static final String LBL_VIRTUALIZATION_SERVER_TYPE = "LBL_VIRTUALIZATION_SERVER_TYPE";
  public static final String LBL_ADDITIONAL_DETAILS = "LBL_ADDITIONAL_DETAILS";
  public static final String LBL_HARDWARE_PROVIDER = "LBL_HARDWARE_PROVIDER";
  public static final String LBL_HW_SYSTEM_CONFIGURATION = "LBL_HW_SYSTEM_CONFIGURATION";
  public static final String LBL_OPERATING_SYSTEM_PATCHES = "LBL_OPERATING_SYSTEM_PATCHES";
  public static final String LBL_VM_NETWORK = "LBL_VM_NETWORK";
  public static final String LBL_VM_NETWORK_TYPE = "LBL_VM_NETWORK_TYPE";
  public static final String LBL_VM_DISK = "LBL_VM_DISK";

  /**
   * LBL_VM_ADVANCE_DETAILS uses the ADVANCE spelling, while the advanced-detail keys further down
   * use the shorter LBL_VM_ADV_ stem.
   */
  public static final String LBL_VM_ADVANCE_DETAILS = "LBL_VM_ADVANCE_DETAILS";

  // CPU Details
  public static final String LBL_VM_PHYSICAL_CPU = "LBL_VM_PHYSICAL_CPU";

  // Network details labels
  public static final String LBL_VM_NW_INTERFACE_NAME = "LBL_VM_NW_INTERFACE_NAME";
  /**
   * Interface type and interface configuration each have a base key plus value keys: bonding and
   * non-bonding for the type, static and DHCP for the configuration. The two value keys of each
   * pair are distinct strings.
   */
  public static final String LBL_VM_NW_INTERFACE_TYPE = "LBL_VM_NW_INTERFACE_TYPE";
  public static final String LBL_VM_NW_INTERFACE_TYPE_BONDING = "LBL_VM_NW_INTERFACE_TYPE_BONDING";
  public static final String LBL_VM_NW_INTERFACE_TYPE_NON_BONDING = "LBL_VM_NW_INTERFACE_TYPE_NON_BONDING";
  public static final String LBL_VM_NW_INTERFACE_CONF = "LBL_VM_NW_INTERFACE_CONF";
  public static final String LBL_VM_NW_INTERFACE_CONF_STATIC = "LBL_VM_NW_INTERFACE_CONF_STATIC";
  public static final String LBL_VM_NW_INTERFACE_CONF_DHCP = "LBL_VM_NW_INTERFACE_CONF_DHCP";
  public static final String LBL_VM_NW_INTERFACE_MAC_ADD = "LBL_VM_NW_INTERFACE_MAC_ADD";
  public static final String LBL_VM_NW_INTERFACE_BRIDGE_NAME = "LBL_VM_NW_INTERFACE_BRIDGE_NAME";
  public static final String LBL_VM_NW_INTERFACE_IP_ADDRESS = "LBL_VM_NW_INTERFACE_IP_ADDRESS";
  public static final String LBL_VM_NW_INTERFACE_SUBNET_MASK = "LBL_VM_NW_INTERFACE_SUBNET_MASK";

  //Disk Details Module Labels
  // Repository Details
  public static final String LBL_VM_DISK_RP_TYPE = "LBL_VM_DISK_RP_TYPE";
  /**
   * The repository detail labels share the LBL_VM_DISK_RP_ stem and are all self-named.
   */
  public static final String LBL_VM_DISK_RP_MODE = "LBL_VM_DISK_RP_MODE";
  public static final String LBL_VM_DISK_RP_NFS_SERVER = "LBL_VM_DISK_RP_NFS_SERVER";
  public static final String LBL_VM_DISK_RP_SUBNET_MASK = "LBL_VM_DISK_RP_SUBNET_MASK";
  public static final String LBL_VM_DISK_RP_MOUNT_POINT = "LBL_VM_DISK_RP_MOUNT_POINT";
  public static final String LBL_VM_DISK_RP_GATEWAY = "LBL_VM_DISK_RP_GATEWAY";
  public static final String LBL_VM_DISK_RP_LOCAL_IP = "LBL_VM_DISK_RP_LOCAL_IP";
  public static final String LBL_VM_DISK_RP_LOCAL_HOST_NAME = "LBL_VM_DISK_RP_LOCAL_HOST_NAME";
  public static final String LBL_VM_DISK_RP_NIC = "LBL_VM_DISK_RP_NIC";
  public static final String LBL_VM_DISK_RP_DHCP = "LBL_VM_DISK_RP_DHCP";

  // Backing Storage Details
  public static final String LBL_VM_DISK_BACK_STORAGE_TYPE = "LBL_VM_DISK_BACK_STORAGE_TYPE";
  /**
   * The backing-storage labels keep the LBL_VM_DISK_ stem, and type and mode are separate keys.
   */
  public static final String LBL_VM_DISK_BACK_STORAGE = "LBL_VM_DISK_BACK_STORAGE";
  public static final String LBL_VM_DISK_VIRTUAL_DEVICE_NAME = "LBL_VM_DISK_VIRTUAL_DEVICE_NAME";
  public static final String LBL_VM_DISK_BACKING_STORAGE_MODE = "LBL_VM_DISK_BACKING_STORAGE_MODE";

  //Advanced Details module labels
  public static final String LBL_VM_ADV_KERNEL = "LBL_VM_ADV_KERNEL";
  /**
   * Swap file size again splits into GB and MB keys. On-reboot, on-shutdown and on-crash are three
   * separate keys.
   */
  public static final String LBL_VM_ADV_RAM_DISK = "LBL_VM_ADV_RAM_DISK";
  public static final String LBL_VM_ADV_RUN_LEVEL = "LBL_VM_ADV_RUN_LEVEL";
  public static final String LBL_VM_ADV_KERNEL_PARAMETERS = "LBL_VM_ADV_KERNEL_PARAMETERS";
  public static final String LBL_VM_ADV_SWAP_FILE_SIZE_GB = "LBL_VM_ADV_SWAP_FILE_SIZE_GB";
  public static final String LBL_VM_ADV_SWAP_FILE_SIZE_MB = "LBL_VM_ADV_SWAP_FILE_SIZE_MB";
  public static final String LBL_VM_ADV_ON_REBOOT = "LBL_VM_ADV_ON_REBOOT";
  public static final String LBL_VM_ADV_ON_SHUTDOWN = "LBL_VM_ADV_ON_SHUTDOWN";
  public static final String LBL_VM_ADV_ON_CRASH = "LBL_VM_ADV_ON_CRASH";
  public static final String LBL_VM_ADV_MISC_SETTINGS = "LBL_VM_ADV_MISC_SETTINGS";

  /**
   * The installed-product labels cover product, vendor, location, installation time and version,
   * all self-named.
   */
  public static final String LBL_PRODUCT = "LBL_PRODUCT";
  public static final String LBL_VENDOR = "LBL_VENDOR";
  public static final String LBL_LOCATION = "LBL_LOCATION";
  public static final String LBL_INSTALLATION_TIME = "LBL_INSTALLATION_TIME";
  public static final String LBL_PRODUCT_VERSION = "LBL_PRODUCT_VERSION";
  public static final String LBL_ORACLE_HOME = "LBL_ORACLE_HOME";
  /**
   * These capacity keys carry their unit in the key. LBL_LOCAL_DISK_CAPACITY_GB has no MB form
   * here, while maximum swap space has both.
   */
  public static final String LBL_LOCAL_DISK_CAPACITY_GB = "LBL_LOCAL_DISK_CAPACITY_GB";
  public static final String LBL_CLOCK_FREQUENCY = "LBL_CLOCK_FREQUENCY";
  public static final String LBL_CPU_BOARD_COUNT = "LBL_CPU_BOARD_COUNT";
  public static final String LBL_IO_DEVICE_COUNT = "LBL_IO_DEVICE_COUNT";
  public static final String LBL_DISTRIBUTOR_VERSION = "LBL_DISTRIBUTOR_VERSION";
  public static final String LBL_MAX_SWAP_SPACE_GB = "LBL_MAX_SWAP_SPACE_GB";
  public static final String LBL_MAX_SWAP_SPACE_MB = "LBL_MAX_SWAP_SPACE_MB";

  /**
   * LBL_NO_ROWS_SELECTED is a key of its own, separate from LBL_ROWS_SELECTED and LBL_TOTAL_ROWS.
   */
  public static final String LBL_TOTAL_ROWS = "LBL_TOTAL_ROWS";
  public static final String LBL_ROWS_SELECTED = "LBL_ROWS_SELECTED";
  public static final String LBL_NO_ROWS_SELECTED = "LBL_NO_ROWS_SELECTED";

  /**
   * There are six virtual package attribute labels, from name to last-updated.
   */
  public static final String LBL_VIRTUAL_PACKAGE_NAME = "LBL_VIRTUAL_PACKAGE_NAME";
  public static final String LBL_VIRTUAL_PACKAGE_TYPE = "LBL_VIRTUAL_PACKAGE_TYPE";
  public static final String LBL_VIRTUAL_PACKAGE_OPERATION = "LBL_VIRTUAL_PACKAGE_OPERATION";
  public static final String LBL_VIRTUAL_PACKAGE_DESC = "LBL_VIRTUAL_PACKAGE_DESC";
  public static final String LBL_VIRTUAL_PACKAGE_OWNER = "LBL_VIRTUAL_PACKAGE_OWNER";
  public static final String LBL_VIRTUAL_PACKAGE_LAST_UPDATED = "LBL_VIRTUAL_PACKAGE_LAST_UPDATED";

  // Virtual package search related strings
  public static final String LBL_ALL_CERTIFIED_PACKAGE = "LBL_ALL_CERTIFIED_PACKAGE";
  /**
   * LBL_ALL_CERTIFIED_PACKAGE and LBL_ALL_COMPATIBLE_PACKAGE are the two search-scope keys.
   */
  public static final String LBL_ALL_COMPATIBLE_PACKAGE = "LBL_ALL_COMPATIBLE_PACKAGE";

  /**
   * Virtual Package Search Operators for generic data type, String type attributes
   */
  public static final String LBL_SRC_OPER_EQUALS = "LBL_SRC_OPER_EQUALS";
  /**
   * The eight string operators, from equals to contains, hold their own names as values.
   */
  public static final String LBL_SRC_OPER_NOT_EQUALS = "LBL_SRC_OPER_NOT_EQUALS";
  public static final String LBL_SRC_OPER_LESS_THAN = "LBL_SRC_OPER_LESS_THAN";
  public static final String LBL_SRC_OPER_GREATER_THAN = "LBL_SRC_OPER_GREATER_THAN";
  public static final String LBL_SRC_OPER_STARTS_WITH = "LBL_SRC_OPER_STARTS_WITH";
  public static final String LBL_SRC_OPER_ENDS_WITH = "LBL_SRC_OPER_ENDS_WITH";
  public static final String LBL_SRC_OPER_LIKE = "LBL_SRC_OPER_LIKE";
  public static final String LBL_SRC_OPER_CONTAINS = "LBL_SRC_OPER_CONTAINS";

  /**
   * Virtual Package Search Operators for numeric type attributes
   */
  public static final String LBL_SRC_OPER_NUM_EQUALS = "LBL_SRC_NUM_OPER_EQUALS";
  /**
   * The first four numeric operators hold values with NUM placed before OPER. For example,
   * LBL_SRC_OPER_NUM_EQUALS holds "LBL_SRC_NUM_OPER_EQUALS". Their values therefore differ both
   * from the string operators' values, such as "LBL_SRC_OPER_EQUALS", and from their own field
   * names. Refer to them through these fields rather than retyping the key.
   */
  public static final String LBL_SRC_OPER_NUM_NOT_EQUALS = "LBL_SRC_NUM_OPER_NOT_EQUALS";
  public static final String LBL_SRC_OPER_NUM_LESS_THAN = "LBL_SRC_NUM_OPER_LESS_THAN";
  public static final String LBL_SRC_OPER_NUM_GREATER_THAN = "LBL_SRC_NUM_OPER_GREATER_THAN";
  /**
   * The two inclusive comparisons keep the field-name form, with NUM after OPER, and have no
   * counterpart among the string operators.
   */
  public static final String LBL_SRC_OPER_NUM_LESS_THAN_EQUAL_TO = "LBL_SRC_OPER_NUM_LESS_THAN_EQUAL_TO";
  public static final String LBL_SRC_OPER_NUM_GREATER_THAN_EQUAL_TO = "LBL_SRC_OPER_NUM_GREATER_THAN_EQUAL_TO";

  /**
   * Admin provisioning parameter, provisioning operation and package related strings
   */
  public static final String LBL_ADMIN_PROV_PARAM_NAME = "LBL_ADMIN_PROV_PARAM_NAME";
  /**
   * The admin parameter labels come as name, description and value. The provisioning operation and
   * package labels follow them.
   */
  public static final String LBL_ADMIN_PROV_PARAM_DESC = "LBL_ADMIN_PROV_PARAM_DESC";
  public static final String LBL_ADMIN_PROV_PARAM_VALUE = "LBL_ADMIN_PROV_PARAM_VALUE";
  public static final String LBL_PROV_OPER_NAME = "LBL_PROV_OPER_NAME";
  public static final String LBL_PROV_OPER = "LBL_PROV_OPER";
  public static final String LBL_PACKAGE_OPERATION_DESC = "LBL_PACKAGE_OPERATION_DESC";
  public static final String LBL_PACKAGE_DESC = "LBL_PACKAGE_DESC";
  public static final String LBL_PACKAGE = "LBL_PACKAGE";
  public static final String LBL_SEL_PKG = "LBL_SEL_PKG";
  
  /**
   * These keys cover searching for and associating provisioning operations. The association popup
   * title follows separately.
   */
  public static final String LBL_SEARCH_PROVOPS = "LBL_SEARCH_PROVOPS";
  public static final String LBL_ASSOC_PROVOPS = "LBL_ASSOC_PROVOPS";
  public static final String LBL_ADD_ASSOC = "LBL_ADD_ASSOC";

  /**
   * Association popup title
   */
  public static final String LBL_ASSOC_TITLE = "LBL_ASSOC_TITLE";


  /**
   * All tooltip message related proper names space.
   */
  public static final String TOOLTIP_VM_HOST_NAME_LINK = "TOOLTIP_VM_HOST_NAME_LINK";
  /**
   * These tooltips cover the host, machine and additional-detail links and the browse-packages
   * button.
   */
  public static final String TOOLTIP_VIRTUAL_MACHINE_NAME_LINK = "TOOLTIP_VIRTUAL_MACHINE_NAME_LINK";
  public static final String TOOLTIP_ADDITIONAL_DETAIL_LINK = "TOOLTIP_ADDITIONAL_DETAIL_LINK";
  public static final String TOOLTIP_BROWSE_PACKAGES_BTN = "TOOLTIP_BROWSE_PACKAGES_BTN";

  /**
   * There are four alert tooltips, one each for critical, warning, information and clear.
   */
  public static final String TOOLTIP_ALERT_CRITICAL = "TOOLTIP_ALERT_CRITICAL";
  public static final String TOOLTIP_ALERT_WARNING = "TOOLTIP_ALERT_WARNING";
  public static final String TOOLTIP_ALERT_INFORMATION = "TOOLTIP_ALERT_INFORMATION";
  public static final String TOOLTIP_ALERT_CLEAR = "TOOLTIP_ALERT_CLEAR";
  public static final String TOOLTIP_CI_OPER_MAP_WILDCARD = "TOOLTIP_CI_OPER_MAP_WILDCARD";
  
  /**
   * There is one tooltip per deployment-activity search field, plus one for searching all of them.
   */
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_ALL = "TOOLTIP_DEPLACTIVITY_SEARCH_ALL";
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_INSTANCE_NAME = "TOOLTIP_DEPLACTIVITY_SEARCH_INSTANCE_NAME";
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_OPERATION = "TOOLTIP_DEPLACTIVITY_SEARCH_OPERATION";
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_PACKAGE = "TOOLTIP_DEPLACTIVITY_SEARCH_PACKAGE";
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_TARGET = "TOOLTIP_DEPLACTIVITY_SEARCH_TARGET";
  public static final String TOOLTIP_DEPLACTIVITY_SEARCH_OWNER = "TOOLTIP_DEPLACTIVITY_SEARCH_OWNER";

  /**
   * Stop and delete each have a QUESTION key and a POST_QUESTION key, four keys in all. Each value
   * keeps the _ID ending of its field name.
   */
  public static final String CONFIRMATION_MESSAGE_QUESTION_STOP_ID = "CONFIRMATION_MESSAGE_QUESTION_STOP_ID";
  public static final String CONFIRMATION_MESSAGE_QUESTION_DELETE_ID = "CONFIRMATION_MESSAGE_QUESTION_DELETE_ID";
  public static final String CONFIRMATION_MESSAGE_POST_QUESTION_STOP_ID = "CONFIRMATION_MESSAGE_POST_QUESTION_STOP_ID";
  public static final String CONFIRMATION_MESSAGE_POST_QUESTION_DELETE_ID = "CONFIRMATION_MESSAGE_POST_QUESTION_DELETE_ID";

  /**
   * The information messages cover deleted, suspend and stop. All of them are self-named and end
   * in _ID.
   */
  public static final String INFORMATION_MESSAGE_DELETED_ID = "INFORMATION_MESSAGE_DELETED_ID";
  public static final String INFORMATION_MESSAGE_SUSPEND_ID = "INFORMATION_MESSAGE_SUSPEND_ID";
  public static final String INFORMATION_MESSAGE_STOP_ID = "INFORMATION_MESSAGE_STOP_ID";

  public static final String TOOLTIP_ADD_MORE_SEARCH_FIELDS = "TOOLTIP_ADD_MORE_SEARCH_FIELDS";
  public static final String TOOLTIP_ASSOC_PROVOP = "TOOLTIP_ASSOC_PROVOP"; 

  /**
   * All message related proper names space
   */
  public static final String MESSAGE_COMMENT_DETAIL = PREFIX_MESSAGE + "cmntDetail";
  /**
   * MESSAGE_COMMENT_DETAIL evaluates to "msg_cmntDetail" and MESSAGE_NO_COMMENTS to "msg_noCmnt".
   * Both are constant expressions folded at compile time.
   */
  public static final String MESSAGE_NO_COMMENTS = PREFIX_MESSAGE + "noCmnt";

  public static final String TIP_MORE_INFORMATION = "TIP_MORE_INFORMATION";
  public static final String TIP_QUERY = "TIP_QUERY";

  /**
   * Page titles
   */
  public static final String PBX_FSP_HOME = "PBX_FSP_HOME";
  /**
   * The PBX_ page-title keys hold their own names. They are separate from the PAGETITLE_ keys
   * further down: PBX_ADD_HOST_SELECTION differs from PAGETITLE_ADD_HOST_SELECTION, and
   * PBX_CREATE_NEW_FSP from PAGETITLE_CREATE_NEW_FSP.
   */
  public static final String PBX_FSP_VIEW_DETAILS = "PBX_FSP_VIEW_DETAILS";
  public static final String PBX_FSP_EDIT_DETAILS = "PBX_FSP_EDIT_DETAILS";
  public static final String PBX_FSP_MEMBERS = "PBX_FSP_MEMBERS";

  public static final String PBX_ADD_HOST_SELECTION = "PBX_ADD_HOST_SELECTION";
  public static final String PBX_CREATE_NEW_FSP = "PBX_CREATE_NEW_FSP";
  public static final String PBX_VIRTUAL_MACHINE_HOME = "PBX_VIRTUAL_MACHINE_HOME";
  public static final String PBX_CONFIGURE_PHYSICAL_SERVER = "PBX_CONFIGURE_PHYSICAL_SERVER";
  public static final String PBX_PHYSICAL_SERVER_DETAILS = "PBX_PHYSICAL_SERVER_DETAILS";
  public static final String PBX_PHYSICAL_SERVER = "PBX_PHYSICAL_SERVER";
  public static final String PBX_VIRTUAL_SERVER = "PBX_VIRTUAL_SERVER";
  public static final String PBX_VIRTUAL_MACHINE = "PBX_VIRTUAL_MACHINE";
  public static final String PBX_VM_ACTION_PROV_NEW_PLATFORM = "PBX_VM_ACTION_PROV_NEW_PLATFORM";
  public static final String PBX_VM_ACTION_CREATE_NEW_VM = "PBX_VM_ACTION_CREATE_NEW_VM";
  public static final String PBX_VM_ACTION_CLONE_VM = "PBX_VM_ACTION_CLONE_VM";
  public static final String PBX_VM_ACTION_LIVE_MIGRATE_VM = "PBX_VM_ACTION_LIVE_MIGRATE_VM";
  public static final String PBX_VM_ACTION_MODIFY_VM = "PBX_VM_ACTION_MODIFY_VM";
  public static final String PBX_VM_ACTION_DELETE_VM = "PBX_VM_ACTION_DELETE_VM";

  /**
   * Each of the six VM action keys above has a _SUB_T partner here with the same stem. The two
   * lists run in parallel, in the same order.
   */
  public static final String PBX_VM_ACTION_PROV_NEW_PLATFORM_SUB_T = "PBX_VM_ACTION_PROV_NEW_PLATFORM_SUB_T";
  public static final String PBX_VM_ACTION_CREATE_NEW_VM_SUB_T = "PBX_VM_ACTION_CREATE_NEW_VM_SUB_T";
  public static final String PBX_VM_ACTION_CLONE_VM_SUB_T = "PBX_VM_ACTION_CLONE_VM_SUB_T";
  public static final String PBX_VM_ACTION_LIVE_MIGRATE_VM_SUB_T = "PBX_VM_ACTION_LIVE_MIGRATE_VM_SUB_T";
  public static final String PBX_VM_ACTION_MODIFY_VM_SUB_T = "PBX_VM_ACTION_MODIFY_VM_SUB_T";
  public static final String PBX_VM_ACTION_DELETE_VM_SUB_T = "PBX_VM_ACTION_DELETE_VM_SUB_T";

  /**
   * The VM host and VM detail keys keep the PBX_ stem and are self-named.
   */
  public static final String PBX_VM_HOST_HARDWARE = "PBX_VM_HOST_HARDWARE";
  public static final String PBX_VM_HOST_OPERATING_SYSTEM = "PBX_VM_HOST_OPERATING_SYSTEM";
  public static final String PBX_OS_REGISTERED_SOFTWARE = "PBX_OS_REGISTERED_SOFTWARE";
  public static final String PBX_ORACLE_SOFTWARE = "PBX_ORACLE_SOFTWARE";
  public static final String PBX_VM_DETAILS_CPU = "PBX_VM_DETAILS_CPU";
  public static final String PBX_VM_DETAILS_NETWORK = "PBX_VM_DETAILS_NETWORK";
  public static final String PBX_VM_DETAILS_DISK = "PBX_VM_DETAILS_DISK";
  public static final String PBX_VM_DETAILS_ADVANCE = "PBX_VM_DETAILS_ADVANCE";

  public static final String PBX_BROWSE_PACKAGES_TITLE = "PBX_BROWSE_PACKAGES_TITLE";

  /**
   * FSP Host State
   */
  public static final String FSP_HOST_STATE_READY = "FSP_HOST_STATE_READY";
  /**
   * There are four FSP host states: ready, pending base image, hardware error and base image
   * error.
   */
  public static final String FSP_HOST_STATE_PENDING_BASE_IMG = "FSP_HOST_STATE_PENDING_BASE_IMG";
  public static final String FSP_HOST_STATE_HW_ERROR = "FSP_HOST_STATE_HW_ERROR";
  public static final String FSP_HOST_STATE_BASE_IMG_ERROR = "FSP_HOST_STATE_BASE_IMG_ERROR";

  /**
   * Page titles
   */
  public static final String PAGETITLE_DISTATE_CMNT_EDITOR = PREFIX_PAGETITLE + "disCmntEditor";

  /**
   * PAGETITLE_DISTATE_CMNT_EDITOR just above evaluates to "pgTitle_disCmntEditor". The other
   * PAGETITLE_ keys are self-named, so the two forms sit side by side in this group.
   */
  public static final String PAGETITLE_ADD_HOST_SELECTION = "PAGETITLE_ADD_HOST_SELECTION";
  public static final String PAGETITLE_CREATE_NEW_FSP = "PAGETITLE_CREATE_NEW_FSP";
  public static final String PAGETITLE_SAVE_AS_APCKAGE = "PAGETITLE_SAVE_AS_APCKAGE";
  /**
   * The keys from here to LBL_OK cover package and operation selection, and they mix the BTN_ and
   * LBL_ stems in one group.
   */
  public static final String BTN_SEL_PKGNOP = "BTN_SEL_PKGNOP";
  public static final String LBL_SEL_OP = "LBL_SEL_OP";
  public static final String BTN_SELECT = "BTN_SELECT";
  public static final String BTN_SELECT_PKG = "BTN_SELECT_PKG";
  public static final String LBL_PKG_ID = "LBL_PKG_ID";
  public static final String LBL_OK = "LBL_OK";
  
  /**
   * The target and credential labels are self-named.
   */
  public static final String LBL_TARGET = "LBL_TARGET";
  public static final String LBL_TGT_NAME = "LBL_TGT_NAME";
  public static final String LBL_TGT_TYPE = "LBL_TGT_TYPE";
  public static final String LBL_OPERATION_ID = "LBL_OPERATION_ID";
  public static final String LBL_PREF_CRED = "LBL_PREF_CRED";
  public static final String LBL_OVER_CRED = "LBL_OVER_CRED";
  public static final String LBL_CMDB_INST = "LBL_CMDB_INST";
  
  //LCM related strings
  public static final String LCM_CREATE_TITLE     = "LCM_CREATE_TITLE";
  /**
   * The LCM keys use the LCM_ stem and hold their own names. The extra spaces before the equals
   * sign in several declarations do not affect the values.
   */
  public static final String LCM_CREATE_POP_BTN = "LCM_CREATE_POP_BTN";
  public static final String LCM_EDIT_TITLE       = "LCM_EDIT_TITLE";
  public static final String LCM_HOME_TITLE       = "LCM_HOME_TITLE";
  public static final String LCM_COMPARE_TITLE       = "LCM_COMPARE_TITLE";
  
  public static final String LCM_EDIT_TGT_DETS    = "LCM_EDIT_TGT_DETS";
  public static final String LCM_EDIT_ROLES       = "LCM_EDIT_ROLES";
  public static final String LCM_VIEW_BTN         = "LCM_VIEW_BTN";
  public static final String LCM_INSTANCE        = "LCM_INSTANCE";
  public static final String LCM_ASSOC_CREATE_TITLE    = "LCM_ASSOC_CREATE_TITLE";
  public static final String LCM_ASSOC_EDIT_TITLE    = "LCM_ASSOC_EDIT_TITLE";
  
  /**
   * LCM button keys end in _BTN rather than starting with BTN_, so LCM_EDIT_BTN and BTN_EDIT are
   * distinct keys.
   */
  public static final String LCM_CREATE_BTN       = "LCM_CREATE_BTN";
  public static final String LCM_EDIT_BTN         = "LCM_EDIT_BTN";
  public static final String LCM_DELETE_BTN       = "LCM_DELETE_BTN";
  public static final String LCM_REMOVE_BTN       = "LCM_REMOVE_BTN";
  public static final String LCM_LCMVIEW_BTN      = "LCM_LCMVIEW_BTN";
  public static final String LCM_EDIT_ROLE_BTN    = "LCM_EDIT_ROLE_BTN";
  public static final String LCM_SEARCH_INSTNAME_LBL   = "LCM_SEARCH_INSTNAME_LBL";
  public static final String LCM_SEARCH_TGTNAME_LBL   = "LCM_SEARCH_TGTNAME_LBL";
  
  public static final String LCM_ADD_TGTS_BTN    = "LCM_ADD_TGTS_BTN";
  public static final String LCM_GRID_SEARCH_VIEW_BTN    = "LCM_GRID_SEARCH_VIEW_BTN";
  public static final String LCM_GRID_SEARCH_NO_INST    = "LCM_GRID_SEARCH_NO_INST";
  
  /**
   * The LCM table header keys end in _HDR and are self-named.
   */
  public static final String LCM_INST_TBL_HDR     = "LCM_INST_TBL_HDR";
  public static final String LCM_ALLWD_TGT_HDR     = "LCM_ALLWD_TGT_HDR";
  public static final String LCM_DESCRIPTION_HDR  = "LCM_DESCRIPTION_HDR";
  public static final String LCM_TARGET_HDR       = "LCM_TARGET_HDR";
  public static final String LCM_VERSION_HDR      = "LCM_VERSION_HDR";
  public static final String LCM_LCMROLE_HDR      = "LCM_LCMROLE_HDR";
  public static final String LCM_NOTES_TBL_HDR = "LCM_NOTES_TBL_HDR";
  
  public static final String LCM_LCMROLE_TITLE    = "LCM_LCMROLE_TITLE";
  public static final String LCM_CONF_DET_BTN     = "LCM_CONF_DET_BTN";
  public static final String LCM_CONF_HIS_BTN     = "LCM_CONF_HIS_BTN";
  public static final String LCM_COMP_CONF_BTN    = "LCM_COMP_CONF_BTN";
  public static final String LCM_LCM_MEM_LBL    = "LCM_LCM_MEM_LBL";
  public static final String LCM_APP_NAME_LBL     = "LCM_APP_NAME_LBL";
  public static final String LCM_APP_TYPE_LBL     = "LCM_APP_TYPE_LBL";
  
  public static final String LCM_TGTNAME_LBL     = "LCM_TGTNAME_LBL";
  public static final String LCM_CONTINUE_BTN     = "LCM_CONTINUE_BTN";
  
  /**
   * LCM_MOVE_UP_BTN and LCM_MOVE_DOWN_BTN form a pair of separate keys.
   */
  public static final String LCM_EDITROLE_DESC     = "LCM_EDITROLE_DESC";
  public static final String LCM_MOVE_UP_BTN     = "LCM_MOVE_UP_BTN";
  public static final String LCM_MOVE_DOWN_BTN     = "LCM_MOVE_DOWN_BTN";
  public static final String LCM_SEL_TOCOMP     = "LCM_SEL_TOCOMP";
  
  public static final String LCM_SYSTEM     = "LCM_SYSTEM";
  public static final String LCM_CURR_SELD_BL     = "LCM_CURR_SELD_BL";
  public static final String LCM_LBL_INSTANCE     = "LCM_LBL_INSTANCE";
  /**
   * BTN_COMPARE sits among the LCM keys but uses the general BTN_ form.
   */
  public static final String BTN_COMPARE     = "BTN_COMPARE";
  public static final String LCM_NO_TGTS_COMP     = "LCM_NO_TGTS_COMP";
  public static final String LCM_SEL_LCM_SEARCH_TITLE     = "LCM_SEL_LCM_SEARCH_TITLE";
  
  // LCM desc text
  
  public static final String LCM_HOME_DESC = "LCM_HOME_DESC";
  /**
   * The LCM description keys end in _DESC. LCM_COMPARE_DESC and LCM_COMPARE_POP_DESC are separate
   * entries, as are LCM_ASSOC_EDIT_DESC and LCM_ASSOCS_EDIT_DESC, which differ by one letter.
   */
  public static final String LCM_CREATE_POP_DESC = "LCM_CREATE_POP_DESC";
  public static final String LCM_EDIT_POP_DESC = "LCM_EDIT_POP_DESC";
  public static final String LCM_COMPARE_DESC = "LCM_COMPARE_DESC";
  public static final String LCM_COMPARE_POP_DESC = "LCM_COMPARE_POP_DESC";
  public static final String LCM_ASSOC_CREATE_DESC = "LCM_ASSOC_CREATE_DESC";
  public static final String LCM_ASSOC_EDIT_DESC = "LCM_ASSOC_EDIT_DESC";
  public static final String LCM_ASSOCS_EDIT_DESC = "LCM_ASSOCS_EDIT_DESC";
  public static final String LCM_TGT_MENU_NO_REL = "LCM_TGT_MENU_NO_REL";
  
  public static final String LCM_ROLES_TIP = "LCM_ROLES_TIP";
  public static final String LCM_GO = "LCM_GO";
  
  public static final String LCM_ASSOC_TGT = "LCM_ASSOC_TGT";
  public static final String LCM_NOTES_TIP = "LCM_NOTES_TIP";
  public static final String LCM_TGTS = "LCM_TGTS";
  public static final String LCM_INST_COMP     = "LCM_INST_COMP";
  
  
  
 /**
  * From here the LCM exception and confirmation keys are static but not final, so they are not
  * compile-time constants. Readers fetch the current field value at run time instead of having it
  * inlined. These fields cannot serve as switch case labels or annotation values, and any code can
  * assign them.
  */
 public static String LCM_EXP_UNKNOWN = "LCM_EXP_UNKNOWN";
 public static String LCM_EXP_CMDB_UNKNOWN = "LCM_EXP_CMDB_UNKNOWN";
 public static String LCM_EXP_DUPL_INSTNAME = "LCM_EXP_DUPL_INSTNAME";
 public static String LCM_EXP_INVALID_INSTNAME = "LCM_EXP_INVALID_INSTNAME";
 public static String LCM_EXP_DUPL_ASSOCTGT = "LCM_EXP_DUPL_ASSOCTGT";
 public static String LCM_EXP_DUPL_ROLE = "LCM_EXP_DUPL_ROLE";
 public static String LCM_EXP_DEFAULT_ROLE = "LCM_EXP_DEFAULT_ROLE";
 public static String LCM_EXP_USED_ROLE_DEL = "LCM_EXP_USED_ROLE_DEL";
 public static String LCM_EXP_ROLE_NAME_NULL = "LCM_EXP_ROLE_NAME_NULL";
 public static String LCM_EXP_ROW_NOT_SELD = "LCM_EXP_ROW_NOT_SELD";
 public static String LCM_EXP_DEL_UNEXP = "LCM_EXP_DEL_UNEXP";
 public static String LCM_EXP_TGTSEL_NOT_SELD = "LCM_EXP_TGTSEL_NOT_SELD";
 public static String LCM_EXP_ROLE_NOT_SET = "LCM_EXP_ROLE_NOT_SET";
 
 /**
  * The LCM confirmation dialog has separate yes and no keys.
  */
 public static String LCM_CONFM_BTN_YES = "LCM_CONFM_BTN_YES";
 public static String LCM_CONFM_BTN_NO = "LCM_CONFM_BTN_NO";
 
 public static String LCM_CONFM_DEL_TITLE = "LCM_CONFM_DEL_TITLE";
 
 /**
  * LCM_CONFM_DEL holds "LCM_CONFM_DEL_LCM" and LCM_CONFM_DEL_ASSOC holds "LCM_CONFM_DEL_LCMASSOC".
  * Both values carry an LCM suffix that the field names lack, so match them elsewhere by value,
  * not by field name.
  */
 public static String LCM_CONFM_DEL = "LCM_CONFM_DEL_LCM";
 public static String LCM_CONFM_DEL_ASSOC = "LCM_CONFM_DEL_LCMASSOC";
 
 
 /**
  * Ten of the thirteen LCM_EXP_ keys above have an LCM_EXP_SUM_ partner with the same stem.
  * USED_ROLE_DEL, ROLE_NAME_NULL and ROLE_NOT_SET have none in this class.
  */
 public static String LCM_EXP_SUM_UNKNOWN = "LCM_EXP_SUM_UNKNOWN";
 public static String LCM_EXP_SUM_CMDB_UNKNOWN = "LCM_EXP_SUM_CMDB_UNKNOWN";
 public static String LCM_EXP_SUM_DUPL_INSTNAME = "LCM_EXP_SUM_DUPL_INSTNAME";
 public static String LCM_EXP_SUM_INVALID_INSTNAME = "LCM_EXP_SUM_INVALID_INSTNAME";
 public static String LCM_EXP_SUM_DUPL_ASSOCTGT = "LCM_EXP_SUM_DUPL_ASSOCTGT";
 public static String LCM_EXP_SUM_DUPL_ROLE = "LCM_EXP_SUM_DUPL_ROLE";
 public static String LCM_EXP_SUM_DEFAULT_ROLE = "LCM_EXP_SUM_DEFAULT_ROLE";
 public static String LCM_EXP_SUM_ROW_NOT_SELD = "LCM_EXP_SUM_ROW_NOT_SELD";
 public static String LCM_EXP_SUM_DEL_UNEXP = "LCM_EXP_SUM_DEL_UNEXP";
 public static String LCM_EXP_SUM_TGTSEL_NOT_SELD = "LCM_EXP_SUM_TGTSEL_NOT_SELD";

  
  /*
   * page titles  
   */
  
  //More Actions'
  public static final String MOREACTIONS_PAGE_TITLE = "MOREACTIONS_PAGE_TITLE";
  
  /**
   * All column related proper names space.
   */
  //Deployment Instance Page
  public static final String COLUMN_INSTANCE_NAME = "OBSOLETE";
  /**
   * The instance name, operation, owner, start time and elapsed time column keys all hold the
   * value "OBSOLETE". They resolve to one shared entry and cannot be told apart by value. Only
   * COLUMN_PACKAGE and COLUMN_STATUS in this group keep self-named values.
   */
  public static final String COLUMN_OPERATION = "OBSOLETE";
  public static final String COLUMN_PACKAGE = "COLUMN_PACKAGE";
  public static final String COLUMN_STATUS = "COLUMN_STATUS";
  public static final String COLUMN_OWNER = "OBSOLETE";
  public static final String COLUMN_START_TIME = "OBSOLETE";
  public static final String COLUMN_ELAPSED_TIME = "OBSOLETE";
  //Saved Instances
  public static final String COLUMN_CONFIGURE = "COLUMN_CONFIGURE";


  /**
   * The package, edit, review and configuration-property labels use the upper-case LABEL_ form.
   */
  public static final String LABEL_PACKAGES = "LABEL_PACKAGES";
  public static final String LABEL_EDIT = "LABEL_EDIT";
  public static final String LABEL_REVIEW_MSG = "LABEL_REVIEW_MSG";
  public static final String LABEL_PKG_CONF_PROPS = "LABEL_PKG_CONF_PROPS";
  
  /**
   * The column keys for name, type, description, run, schedule and event publishing are
   * self-named.
   */
  public static final String COLUMN_NAME = "COLUMN_NAME";
  public static final String COLUMN_TYPE = "COLUMN_TYPE";
  public static final String COLUMN_DESCRIPTION = "COLUMN_DESCRIPTION";
  public static final String COLUMN_RUN = "COLUMN_RUN";
  public static final String COLUMN_SCHEDULE = "COLUMN_SCHEDULE";
  public static final String COLUMN_PUBLISH_EVENT = "COLUMN_PUBLISH_EVENT";

  /**
   * LABEL_HOUR and LABEL_MINS are distinct from LABEL_HOURS_INITCAP, LABEL_MINUTES_INITCAP and the
   * "lbl_" keys.
   */
  public static final String LABEL_HOUR = "LABEL_HOUR";
  public static final String LABEL_MINS = "LABEL_MINS";

  public static final String COLUMN_EMAILNOTIF = "COLUMN_EMAILNOTIF";
  
  /**
   * All menu related proper names space.
   */
  public static final String MENU_ACTION = "MENU_ACTION";
  /**
   * Menus have two MENU_ keys, and all the entries beneath them use the MENUITEM_ stem.
   */
  public static final String MENU_VIEW = "MENU_VIEW";
  public static final String MENUITEM_COMPLETED_DEPLOYMENTS = "MENUITEM_COMPLETED_DEPLOYMENTS";
  public static final String MENUITEM_BY_INSTANCE_NAME = "MENUITEM_BY_INSTANCE_NAME";
  public static final String MENUITEM_BY_PACKAGE_AND_OPERATION = "MENUITEM_BY_PACKAGE_AND_OPERATION";
  public static final String MENUITEM_ARRANGE_BY_SORT_COLUMN = "MENUITEM_ARRANGE_BY_SORT_COLUMN";
  public static final String MENUITEM_COLUMNS = "MENUITEM_COLUMNS";

  /**
   * These items come in pairs: arrange by VM host or by group, and hierarchical or flat list.
   */
  public static final String MENUITEM_ARRANGE_BY_VM_HOST = "MENUITEM_ARRANGE_BY_VM_HOST";
  public static final String MENUITEM_ARRANGE_BY_GROUP = "MENUITEM_ARRANGE_BY_GROUP";
  public static final String MENUITEM_HIERARCHICAL_LIST = "MENUITEM_HIERARCHICAL_LIST";
  public static final String MENUITEM_FLAT_LIST = "MENUITEM_FLAT_LIST";

  public static final String MENUITEM_CREATE_VM_HOST = "MENUITEM_CREATE_VM_HOST";
  public static final String MENUITEM_CREATE_VM = "MENUITEM_CREATE_VM";
  public static final String MENUITEM_CREATE_VM_TEMPLATE = "MENUITEM_CREATE_VM_TEMPLATE";
  public static final String MENUITEM_LIVE_MIGRATE_ALL_VM = "MENUITEM_LIVE_MIGRATE_ALL_VM";
  public static final String MENUITEM_VM_HOST_CONSOLE = "MENUITEM_VM_HOST_CONSOLE";

  /**
   * MENUITEM_CLONE_VM and MENUITEM_CLONE_SW_LIB_VM mirror the BTN_CLONE and BTN_CLONE_SW_LIB
   * names, but their values differ, so a menu item and a button never share a key.
   */
  public static final String MENUITEM_MODIFY_VM = "MENUITEM_MODIFY_VM";
  public static final String MENUITEM_DESTROY_VM = "MENUITEM_DESTROY_VM";
  public static final String MENUITEM_LIVE_MIGRATE_VM = "MENUITEM_LIVE_MIGRATE_VM";
  public static final String MENUITEM_CLONE_VM = "MENUITEM_CLONE_VM";
  public static final String MENUITEM_CLONE_SW_LIB_VM = "MENUITEM_CLONE_SW_LIB_VM";
  public static final String MENUITEM_START_VM = "MENUITEM_START_VM";
  public static final String MENUITEM_STOP_VM = "MENUITEM_STOP_VM";

  /**
   * Adding to and removing from a group are two separate keys.
   */
  public static final String MENUITEM_ADD_TO_GROUP = "MENUITEM_ADD_TO_GROUP";
  public static final String MENUITEM_REMOVE_FROM_GROUP = "MENUITEM_REMOVE_FROM_GROUP";

  /**
   * All popup header titles related proper names space.
   */
  public static final String HDR_PROV_OPS = "HDR_PROV_OPS";

  /**
   * The popup header keys use the HDR_ stem and are self-named.
   */
  public static final String HDR_CI = "HDR_CI";

  public static final String HDR_MOREACTIONS_PANEL = "HDR_MOREACTIONS_PANEL";
  public static final String HDR_ADMIN_PROV_PARAMS = "HDR_ADMIN_PROV_PARAMS";
  /**
   * The help keys end in _HELP.
   */
  public static final String CI_OPER_MAP_HELP = "CI_OPER_MAP_HELP";
  public static final String MAP_PROVOPER_OPER_HELP = "MAP_PROVOPER_OPER_HELP";
  public static final String MAP_PROVOPER_CI_HELP = "MAP_PROVOPER_CI_HELP";
  public static final String CI_OPER_MAP_SEARCH_HELP = "CI_OPER_MAP_SEARCH_HELP";
  
  /**
   * Add, edit and delete each have a short message and a _DETAIL message, six keys in all.
   */
  public static final String CI_OPER_ADD_MSG = "CI_OPER_ADD_MSG";
  public static final String CI_OPER_EDIT_MSG = "CI_OPER_EDIT_MSG";
  public static final String CI_OPER_ADD_MSG_DETAIL = "CI_OPER_ADD_MSG_DETAIL";
  public static final String CI_OPER_EDIT_MSG_DETAIL = "CI_OPER_EDIT_MSG_DETAIL";
  public static final String CI_OPER_DEL_MSG = "CI_OPER_DEL_MSG";
  public static final String CI_OPER_DEL_MSG_DETAIL = "CI_OPER_DEL_MSG_DETAIL";

  /**
   * Start, stop and destroy each have a success key here and a matching _FAIL key below.
   */
  public static final String INFO_START_VIRTUAL_MACHINE_SUC = "INFO_START_VIRTUAL_MACHINE_SUC";
  public static final String INFO_STOP_VIRTUAL_MACHINE_SUC = "INFO_STOP_VIRTUAL_MACHINE_SUC";
  public static final String INFO_DESTROY_VIRTUAL_MACHINE_SUC = "INFO_DESTROY_VIRTUAL_MACHINE_SUC";
  
  
  public static final String INFO_START_VIRTUAL_MACHINE_FAIL = "INFO_START_VIRTUAL_MACHINE_FAIL";
  public static final String INFO_STOP_VIRTUAL_MACHINE_FAIL = "INFO_STOP_VIRTUAL_MACHINE_FAIL";
  public static final String INFO_DESTROY_VIRTUAL_MACHINE_FAIL = "INFO_DESTROY_VIRTUAL_MACHINE_FAIL";

  /**
   * error message subject, details related strings.
   */
  public static final String ERROR_ADD_PROV_OPER_TARGETTYPE_CONFLICT = "ERROR_ADD_PROV_OPER_TARGETTYPE_CONFLICT";
  /**
   * Adding an operation has two conflict errors, one for target type and one for target, plus a
   * generic error. Editing has only a generic one.
   */
  public static final String ERROR_ADD_PROV_OPER_TARGET_CONFLICT = "ERROR_ADD_PROV_OPER_TARGET_CONFLICT";
  public static final String ERROR_ADD_PROV_OPER_GENERIC = "ERROR_ADD_PROV_OPER_GENERIC";
  public static final String ERROR_EDIT_PROV_OPER_GENERIC = "ERROR_EDIT_PROV_OPER_GENERIC";

  public static final String ERROR_VM_LAUNCH_PKG_SELECTION = "ERROR_VM_LAUNCH_PKG_SELECTION";
  public static final String ERROR_VM_INVOKE_PKG_INTERVIEW = "ERROR_VM_INVOKE_PKG_INTERVIEW";
  public static final String ERROR_VM_NO_PKG_FOR_INTERVIEW = "ERROR_VM_NO_PKG_FOR_INTERVIEW";

  /**
   * The package and search errors each pair a short key with a _DETAIL key.
   */
  public static final String ERROR_ADD_PKG = "ERROR_ADD_PKG";
  public static final String ERROR_ADD_PKG_DETAIL = "ERROR_ADD_PKG_DETAIL";
  public static final String ERROR_SEARCH_CI_OPER_DETAIL = "ERROR_SEARCH_CI_OPER_DETAIL";
  public static final String ERROR_SEARCH_CI_OPER = "ERROR_SEARCH_CI_OPER";


  /**
   * message ids for confirmation dialogs
   */
  public static final String CONFIRM_DELETE_PROV_OPER_TITLE = "CONFIRM_DELETE_PROV_OPER_TITLE";
  /**
   * Deleting a provisioning operation has a title, a question and a detail question. The start,
   * stop and destroy questions match the INFO_ keys by action.
   */
  public static final String CONFIRM_DELETE_PROV_OPER_Q = "CONFIRM_DELETE_PROV_OPER_Q";
  public static final String CONFIRM_DELETE_PROV_OPER_DETAIL_Q = "CONFIRM_DELETE_PROV_OPER_DETAIL_Q";
  public static final String CONFIRM_START_VIRTUAL_MACHINE_Q = "CONFIRM_START_VIRTUAL_MACHINE_Q";
  public static final String CONFIRM_STOP_VIRTUAL_MACHINE_Q = "CONFIRM_STOP_VIRTUAL_MACHINE_Q";
  public static final String CONFIRM_DESTROY_VIRTUAL_MACHINE_Q = "CONFIRM_DESTROY_VIRTUAL_MACHINE_Q";

  /**
   * MoreActionsDrillDown Fragment related text.
   */
  public static final String TEXT_MOREACTIONS_SELECT_PROV_OP = "TEXT_MOREACTIONS_SELECT_PROV_OP";

  /**
   * Message ids for confirmation decision.
   */
  public static final String STAGE_SERVER_DELETE_CONFIRM_SHORT_MSG_ID = "STAGE_SERVER_DELETE_CONFIRM_SHORT_MSG_ID";
  /**
   * The stage server delete confirmation has a short key and a detail key.
   */
  public static final String STAGE_SERVER_DELETE_CONFIRM_DETAIL_MSG_ID = "STAGE_SERVER_DELETE_CONFIRM_DETAIL_MSG_ID";

  /**
   * BTN_TARGET_SELECTOR lies outside the button group but follows the same self-named rule.
   */
  public static final String BTN_TARGET_SELECTOR = "BTN_TARGET_SELECTOR";
  
  /**
   * The only declared constructor is private, which keeps other classes from creating instances.
   * No code here calls it, so the class is used only through its static fields.
   */
  private ProvappMsgID()
  {
  }

}
