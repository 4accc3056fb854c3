/*
 * Defines the shared strings and sizes for the provisioning pages and beans: bean and page-model
 * keys, view paths and regions, navigation outcomes, option codes, image paths, property and
 * column names. Nothing here computes anything. PROVAPP_MSG_CLASS is the only value built when the
 * class loads, from ProvappMsg.class.getName(). Fields with the same text are equal under
 * String.equals, and fields that differ only by case or by a scope prefix are not. Fields without
 * final are ordinary static variables that any class can reassign. Final fields with literal
 * values are compile-time constants.
 */
package oracle.sysman.core.provapp;

import oracle.sysman.core.view.provapp.rsc.ProvappMsg;

/**
 * Has only static members and the nested enum, and declares no constructor, so Java supplies a
 * public no-argument one. Members are read through the class name. A non-final String here is not
 * a constant expression, so it cannot be a switch case label, and each read sees its current
 * value.
 */
public class ProvAppConstants
{

  /**********************************************
   * Property names used to retrieve managed beans
   **********************************************/


  //Model Beans
  public static final String PROVAPP_MSG_CLASS   = ProvappMsg.class.getName();

  /**
   * Keys in this group come in two forms: bare names, and names prefixed with emPageScope. The
   * prefix is part of the string, so moving a key from one form to the other changes its value,
   * and every place that matches it has to change too.
   */
  public static       String SELECTED_DIRECTORY_KEY         = "packageinterview_selectedDirectory";
  public static       String FSPDETAIL_MODEL_BEAN           = "provapp_fspDetail_model_bean";
  public static       String FSPHOME_MODEL_BEAN             = "provapp_fspHome_model_bean";
  /**
   * Its view-bean partner DEPLSTATECMNTEDITOR_VIEW_BEAN uses the pageFlowScope. prefix, while this
   * model key uses emPageScope. Both share the stem provapp_deplstatecmnteditor.
   */
  public static       String DEPLSTATECMNTEDITOR_MODEL_BEAN = "emPageScope.provapp_deplstatecmnteditor_model_bean";
  public static       String ME_PROVOP_DETAILS_MODEL_BEAN   = "provapp_meOpDetails_model_bean"; 
  /**
   * Pairs by name with the DEPLINSTSTATUS page path "/provapp/deplInstanceDetails". The two values
   * are unrelated strings, so renaming one does not change the other.
   */
  public static       String DEPLINSTSTATUS_MODEL_BEAN      = "emPageScope.provapp_deplInstStatus_model_bean"; 
  /**
   * Final with a literal initialiser, so it is a compile-time constant. Classes that use it get
   * the text copied in when they are compiled, and changing it means recompiling them.
   */
  public static final String DEPL_INST_DETAILS_VIEW_BEAN    = "deplinst_details_view_bean"; 
  public static       String HOME_MODEL_BEAN                = "provapp_home_model_bean";
  public static       String VMHOME_MODEL_BEAN              = "provapp_vmHome_model_bean";
  public static       String CONFPHYSERVER_MODEL_BEAN       = "provapp_confPhyServer_model_bean";
  public static       String PHYSERVERDETAIL_MODEL_BEAN     = "emPageScope.provapp_phyServerDetail_model_bean";
  public static       String VMPKGSELECTION_MODEL_BEAN      = "provapp_vmPkgSelection_model_bean";
  /**
   * The PROVHOME stem is used three times: this model key, PROVHOME_PAGEMODEL_BEAN and
   * PROVHOME_VIEW_BEAN. Only the model and page-model keys carry emPageScope., and the view key is
   * bare.
   */
  public static       String PROVHOME_MODEL_BEAN            = "emPageScope.prov_home_model_bean";
  public static       String VMPKGINTERVIEW_MODEL_BEAN      = "emPageScope.provapp_vmPkgInterview_model_bean";
  public static       String VMADMINOPER_MODEL_BEAN         = "provapp_vmAdminOper_model_bean";
  /**
   * The admin screens follow a stem-per-screen pattern. For example, rpmRepos has a bare model key
   * here, an emPageScope. page-model key (ADMIN_RPMREPOS_PAGEMODEL_BEAN) and a bare view key
   * (ADMIN_RPMREPOS_VIEW_BEAN).
   */
  public static       String ADMIN_RPMREPOS_MODEL_BEAN      = "prov_admin_rpmRepos_model_bean";
  public static       String ADMIN_BOOTSERVER_MODEL_BEAN    = "prov_admin_bootServer_model_bean";
  public static       String ADMIN_NETCONFIG_MODEL_BEAN     = "prov_admin_netConfig_model_bean";
  public static       String ADMIN_STAGESERVER_MODEL_BEAN   = "prov_admin_stageServer_model_bean";
  /**
   * Its page-model and view partners, VM_CMDB_IBROWSER_DETAILS_PAGEMODEL_BEAN and
   * VM_CMDB_IBROWSER_DETAILS_VIEW_BEAN, end in _pagemodel and _view without the _bean suffix the
   * other keys use. Matching has to use the exact text.
   */
  public static       String VM_CMDB_IBROWSER_DETAILS_MODEL_BEAN = "emPageScope.cmdb_ibrowse_details_model";
  public static final String ADMIN_PROVPARAMS_MODEL_BEAN    = "emPageScope.prov_admin_provParams_model_bean";

  //PageModel Beans
  public static       String HOME_PAGEMODEL_BEAN            = "emPageScope.provapp_home_pagemodel_bean";
  public static       String PROVHOME_PAGEMODEL_BEAN        = "emPageScope.prov_home_pagemodel_bean";
  public static       String DEPLACTIVITYMAIN_PAGEMODEL_BEAN= "emPageScope.deplactivitymain_pagemodel_bean";
  /**
   * Listed under the page-model heading, but it has no scope prefix, unlike the keys around it.
   */
  public static       String DEPLACTIVITY_IPM_BEAN          = "deplactivity_ipm_bean";
  public static       String VMHOME_PAGEMODEL_BEAN          = "emPageScope.provapp_vmHome_pagemodel_bean";
  public static       String CONFPHYSERVER_PAGEMODEL_BEAN   = "emPageScope.provapp_confPhyServer_pagemodel_bean";
  public static       String VMPKGSELECTION_PAGEMODEL_BEAN  = "emPageScope.provapp_vmPkgSelection_pagemodel_bean";
  public static       String ADMIN_PAGEMODEL_BEAN           = "emPageScope.prov_admin_pagemodel_bean";
  public static       String ADMIN_RPMREPOS_PAGEMODEL_BEAN  = "emPageScope.prov_admin_rpmRepos_pagemodel_bean";
  public static       String ADMIN_BOOTSERVER_PAGEMODEL_BEAN= "emPageScope.prov_admin_bootServer_pagemodel_bean";
  public static       String ADMIN_NETWORK_PAGEMODEL_BEAN   = "emPageScope.prov_admin_network_pagemodel_bean";
  public static       String ADMIN_STAGESERVER_PAGEMODEL_BEAN = "emPageScope.prov_admin_stageserver_pagemodel_bean";
  public static       String ADMIN_DIRECTORY_PAGEMODEL_BEAN = "emPageScope.prov_admin_directory_pagemodel_bean";
  public static       String VM_CMDB_IBROWSER_DETAILS_PAGEMODEL_BEAN = "emPageScope.cmdb_ibrowse_details_pagemodel";
  /**
   * These four values end in _view_bean and have no scope prefix, although they sit under the
   * page-model heading.
   */
  public static       String VIRTUALCONSOLEVIEWHELPER_VIEW_BEAN              = "provapp_virtualConsoleViewHelper_view_bean";
  public static       String VMPKGSELECTION_COMM_UTIL_VIEW_BEAN              = "provapp_vmPkgSelectionCommUtil_view_bean";
  public static       String VMHOMEADMIN_CONFIRM_CONTROLLER_VIEW_BEAN        = "provapp_vmHomeConfirmController_view_bean";
  public static       String CONFPHYSERVERADMIN_CONFIRM_CONTROLLER_VIEW_BEAN = "provapp_confPhyServerConfirmController_view_bean";
  public static       String VM_CMDB_IBROWSER_DETAILS_VIEW_BEAN = "cmdb_ibrowse_details_view";
  public static       String ADMIN_STAGESERVER_VIEW_BEAN    = "prov_admin_stageserver_view_bean";
  public static       String ADMIN_RPMREPOS_VIEW_BEAN       = "prov_admin_rpmRepos_view_bean";
  public static       String ADMIN_BOOTSERVER_VIEW_BEAN     = "prov_admin_bootServer_view_bean";
  public static       String ADMIN_DHCPSERVER_VIEW_BEAN     = "prov_admin_dhcpServer_view_bean";
  public static       String ADMIN_NETWORK_VIEW_BEAN        = "prov_admin_network_view_bean";
  public static       String ADMIN_PROVPARAMS_VIEW_BEAN     = "prov_admin_provParams_view_bean";

  //Page/Component IDs
  public static       String CONFIG_ITEM_VIEW                = "config_item_view";
  public static       String CONFIG_ITEM_MODEL               = "config_item_model";
  public static       String CONFIG_ITEM_JSPX                = "/provapp/configmap";


  /**
   * Same three-part shape as the CONFIG_ITEM set: a view key, a model key and an extensionless
   * path under /provapp.
   */
  public static       String CONFIG_CMDBSEL_VIEW             = "config_cmdbInstSel_view";
  public static       String CONFIG_CMDBSEL_MODEL            = "config_cmdbInstSel_model";
  public static       String CONFIG_CMDBSEL_JSPX             = "/provapp/cmdbInstSel";

  //Dialog View Beans
  public static       String DLGHOSTTOFSP_VIEW_BEAN       = "provapp_dlgAddHostsToFSP_view_bean";
  public static       String DLGCREATEFSP_VIEW_BEAN       = "provapp_dlgCreateNewFSP_view_bean";
  public static       String FSPDETAIL_VIEW_BEAN          = "provapp_fspDetail_view_bean";
  public static       String FSPHOME_VIEW_BEAN            = "provapp_fspHome_view_bean";
  /**
   * Uses pageFlowScope. as its prefix, while its model partner DEPLSTATECMNTEDITOR_MODEL_BEAN uses
   * emPageScope. The two prefixes are different strings.
   */
  public static       String DEPLSTATECMNTEDITOR_VIEW_BEAN= "pageFlowScope.provapp_deplstatecmnteditor_view_bean";
  public static       String ME_PROVOP_DETAILS_VIEW_BEAN  = "provapp_meOpDetails_view_bean";
  //View beans
  public static       String HOME_VIEW_BEAN               = "provapp_home_view_bean";
  public static       String VMHOME_VIEW_BEAN             = "provapp_vmHome_view_bean";
  public static       String CONFPHYSERVER_VIEW_BEAN      = "provapp_confPhyServer_view_bean";
  public static       String VMPKGSELECTION_VIEW_BEAN     = "provapp_vmPkgSelection_view_bean";
  // Included Regions
  public static       String PROVHOME_VIEW_BEAN           =  "prov_home_view_bean";
  //Regions
  public static       String DEPLACTIVITYMAIN_VIEW_BEAN   = "deplactivitymain_view_bean";
  
  
  /**********************************************
   * URLs to different datamodels/pages
   **********************************************/

  public static       String HOME2                           = "/provapp/home2";
  /**
   * HOME and HOME2 are separate paths ("/provapp/home" and "/provapp/home2") and are not aliases.
   */
  public static       String HOME                            = "/provapp/home";
  public static       String DLG_ADDHOSTSTOFSP               = "/provapp/dialog/addHostToFSP";
  public static       String DLG_CREATEFSP                   = "/provapp/dialog/createNewFSP";
  public static       String DEPLSTATECMNTEDITOR_VIEW        = "/provapp/deployment/deplInstStateCommentEditor";
  public static       String DEPLINSTSTATUS                  = "/provapp/deplInstanceDetails";
  public static       String ME_PROVOP_DETAILS_VIEW          = "/provapp/configItem/meProvOperations";    
  public static       String DEPLACTIVITYMAIN                = "/provapp/deploymentActivity";
  public static       String ADMINMAIN                       = "/provapp/admin";
  /**
   * Holds a bean name with no leading slash, not a view path, although it sits among the path
   * constants.
   */
  public static       String PKGINTERVIEW_UTIL               = "packageinterview_util_bean";
  public static       String VM_HOME_VIEW                    = "/provapp/virtualizationConsole";
  /**
   * VM_CONFIGURE_VM_HOST_VIEW ("/provapp/configureVMHost") and VM_CONFIGURE_HOST_VIEW
   * ("/provapp/hostConfiguration") are two distinct paths, and only the latter is final.
   */
  public static       String VM_CONFIGURE_VM_HOST_VIEW                                    = "/provapp/configureVMHost";
  public static       String VM_PKG_SELECTION_VIEW           = "/provapp/vmPkgSelection";
  public static       String VM_PKG_MAPPER_VIEW              = "/provapp/vmPkgMapper";
  public static final String VM_CONFIGURE_HOST_VIEW          = "/provapp/hostConfiguration";
  /**
   * Each C_FLOW_OUTCOME value is its view path without the leading slash, with the next slash
   * turned into an underscore. For example, "/provapp/virtualizationConsole" becomes
   * "provapp_virtualizationConsole". The next two outcomes follow the same rule.
   */
  public static       String VM_HOME_C_FLOW_OUTCOME          = "provapp_virtualizationConsole";
  public static       String VM_CONFIGURE_VM_HOST_C_FLOW_OUTCOME     = "provapp_configureVMHost";  
  public static       String VM_PKG_SELECTION_C_FLOW_OUTCOME = "provapp_vmPkgSelection";
  public static       String ENDTOEND_PACK_INTVW             = "/provapp/endtoendInterview";
  public static       String ENDTOENDPACKINTVW_VIEW_BEAN     = "provapp_endToEndIntvw_view_bean";
  /**
   * Holds the same text as URL_RELATIVE_ENDTOEND_INTVW, so the two compare equal.
   */
  public static final String END_TO_END_WINDOW_VIEW_ID       = "/provapp/main/endToendInterview.jspx";
  /**
   * Given in pixels as an int, and paired with DIRECTORY_SELECTOR_HEIGHT to give a 300 by 280
   * selector.
   */
  public static final int    DIRECTORY_SELECTOR_WIDTH        = 300;  
  public static final int    DIRECTORY_SELECTOR_HEIGHT       = 280;
  
  //packageinterview
  public static String            OUTCOME_PROVAPP_INTVW ="goto_provapp_packinterview";
  /**
   * The _SAMEPAGE outcome is the base outcome text plus "_samepage". OUTCOME_11G_ENDTOEND_SAMEPAGE
   * follows the same shape with a camel-case "SamePage" suffix, and OUTCOME_102_ENDTOEND has no
   * same-page partner here.
   */
  public static String            OUTCOME_PROVAPP_INTVW_SAMEPAGE ="goto_provapp_packinterview_samepage";
  public static       String      OUTCOME_11G_ENDTOEND="endtoendCustom11g";
  public static       String      OUTCOME_11G_ENDTOEND_SAMEPAGE="endtoendCustom11gSamePage";
  public static       String      OUTCOME_102_ENDTOEND="endtoendCustom102";

   /* Helper View ID for Schedule Selector */
   public static       String SCHEDULE_SELECTOR_VIEW_ID = "/provapp-packinterview-task-flow/provapp/packageinterview/schedule";
   /**
    * Size of the schedule selector window, 450 by 200, paired with the schedule selector view id
    * declared just above.
    */
   public static final int SCHEDULE_SELECTOR_WIDTH = 450;
   public static final int SCHEDULE_SELECTOR_HEIGHT = 200;

   /**
    * One-letter schedule choices. The value "S" is also used by OPTION_SAVE_VALUE, so a code is
    * only meaningful together with the option group it came from.
    */
   public static final String SCHEDULE_OPTION_IMMEDIATE_VALUE   =
      "I";
      public static final String SCHEDULE_OPTION_LATER_VALUE       = "L";
      public static final String SCHEDULE_OPTION_STEPS_VALUE       = "S";
      
      /**
       * Grace-period choices are short upper-case codes and are compared as exact text.
       */
      public static final String SCHEDULE_GRACE_PERIOD_INDEFINITE_VALUE   = "INDEF";
      public static final String SCHEDULE_GRACE_PERIOD_END_AFTER_VALUE = "ENDA";
      /**
       * Save choices. The "S" here equals SCHEDULE_OPTION_STEPS_VALUE under String.equals.
       */
      public static final String OPTION_SAVE_VALUE   = "S";
      public static final String OPTION_SAVE_AS_PACKAGE_VALUE = "P";
      
      /**
       * Deployment-activity search selectors are mostly two upper-case letters, and each field has
       * its own code.
       */
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_ALL    = "AL";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_INSTANCE_NAME     = "IN";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_OPERATION     = "OP";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_PACKAGE     = "PA";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_TARGET      = "TA";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_OWNER     = "OW";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_LAST_UPDATED     = "LU";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_SUBMISSION_DATE     = "SD";
      /**
       * The value is three characters long and begins with a space, so matching it needs that
       * leading space.
       */
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_STATUS              = " ST";
      /**
       * Each custom property has a base code plus _NAME and _VALUE variants, for example CP1,
       * CP1_NAME and CP1_VALUE. CP2 repeats the pattern.
       */
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY1 = "CP1";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY1_NAME = "CP1_NAME";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY1_VALUE = "CP1_VALUE";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY2 = "CP2";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY2_NAME = "CP2_NAME";
      public static final String   OPTION_DEPL_ACTIVITY_SEARCH_CUSTOM_PROPERTY2_VALUE = "CP2_VALUE";      
      
        /**
         * Held as a String rather than a number, so it compares with equals against text codes.
         */
        public static final String ALL_STATUS_CODE = "999";
      /**
       * "%" is the SQL LIKE wildcard that matches any run of characters. For example, appending it
       * to "abc" gives the pattern "abc%", which matches any value starting with abc.
       */
      public static final String SEARCH_LIKE_SQL_CONSTRUCT =
          "%";      

  //Deployment activity
  public static       String DEPLACTIVITY_MODEL_BEAN            = "pageFlowScope.provapp_deplActivity_model_bean";
  /**
   * The deployment-activity model and page-model keys all carry the pageFlowScope. prefix, while
   * DEPLACTIVITY_VIEW_BEAN is bare.
   */
  public static       String DEPLACTIVITY_LIBPACKAGE_MODEL_BEAN = "pageFlowScope.provapp_deplActivity_libpackagemodel_bean";
  public static       String DEPLACTIVITY_VIEW_BEAN             = "provapp_deplActivity_view_bean";
  public static       String DEPLACTIVITY_PAGEMODEL_BEAN        = "pageFlowScope.provapp_deplActivity_page_model_bean";
  /**
   * A region path whose first segment names a task flow, followed by the page path inside it.
   */
  public static       String DEPLACTIVITY_REGION                = "/deplInstStatus_task_flow/provapp/region/deplActivity";
  public static       String DEPLACTIVITY_SEARCH_PAGEMODEL_BEAN = "pageFlowScope.provapp_deplActivity_search_pagemodel_bean";
  /**
   * The text is "goto_" followed by the DEPLINSTSTATUS path without its leading slash, for example
   * "goto_provapp/deplInstanceDetails".
   */
  public static       String DEPLINST_STATUS_PAGE_NAME          = "goto_provapp/deplInstanceDetails";
  public static final String DEPLACTIVITY_DATASTORE_BEAN        = "activity_datastore_bean";
  public static final String DEPLACTIVITY_TABLE_ID              = "insTbl";
  /**
   * A colon-separated client id that ends with the DEPLACTIVITY_TABLE_ID value "insTbl", nested
   * inside two named containers. Renaming the table id means changing both constants.
   */
  public static final String DEPLACTIVITY_TABLE_COMPLETED_ID    = "emTemplate:deplInstStatus_region:insTbl";
  /**
   * As a plain String, this property name is not checked against any field or getter when the code
   * compiles.
   */
  public static final String DEPLACTIVITY_ELAPSED_TIME_SORT_PROPERTY_NAME = "elapsedTime";

  //Interview review
  public static       String INTRVW_REVIEW_PAGEMODEL_BEAN       = "provapp_pkgintrvw_review_pagemodel";
  public static       String INTRVW_REVIEW_VIEW_BEAN            = "provapp_pkgintrvw_review_view";

  //Clonable package properties
  public static       String CLONABLEPKG_PROP_REGION            = "/home_prop_customUI/clonableHomes";
  public static       String CLONABLEPKG_PROP_PAGEMODEL_BEAN    = "provapp_clonepkg_homeprop_pm_bean";
  public static       String CLONABLEPKG_PROP_VIEW_BEAN         = "provapp_clonepkg_homeprop_view_bean";

  //Deployable instances
  public static       String DEPLINST_MODEL_BEAN                = "pageFlowScope.provapp_deplInst_model_bean";
  public static       String DEPLINST_VIEW_BEAN                 = "provapp_deplInst_view_bean";
  public static       String DEPLINST_PAGEMODEL_BEAN            = "pageFlowScope.provapp_deplInst_page_model_bean";
  public static       String DEPLINST_REGION                    = "/deploybleDI_task_flow/provapp/region/deployableDIActivity";

  //Credentials
  public static       String CREDS_PREF_DETAILS_VIEW_BEAN       = "creds_prefCred_view_bean";
  public static       String CREDS_PREF_DETAILS_MODEL_BEAN      = "pageFlowScope.creds_prefCred_model_bean";
  /**
   * The credential-preference screen has two separate paths: the _OLD one ends in prefCreds and
   * the current one ends in credPref. The host-override pair further down has the same form.
   */
  public static       String CREDS_PREF_PAGE_OLD                = "/provapp/creds/prefCreds";
  public static       String CREDS_PREF_PAGE                    = "/provapp/creds/credPref";
  public static       String CREDS_CONTR_DETAILS_VIEW_BEAN      = "provapp_credentials_view";
  public static       String CREDS_CONTR_DETAILS_MODEL_BEAN     = "pageFlowScope.provapp_credentials_model";
  public static       String CREDS_PKG_CONTAINER_PAGE           = "/provapp/creds/credContainer";
  public static       String CREDS_CONTAINER_PAGE               = "/provapp/creds/credHome";
  public static       String CREDS_OVERRIDE_VIEW_BEAN           = "creds_overrideCred_view_bean";
  public static       String CREDS_OVERRIDE_MODEL_BEAN          = "pageFlowScope.creds_overrideCred_model_bean";
  public static       String CREDS_OVERRIDE_PAGEMODEL_BEAN      = "pageFlowScope.creds_overrideCred_pagemodel_bean";
  public static       String CREDS_OVERRIDE_PAGE_OLD            = "/provapp/creds/hostOverCreds";
  public static       String CREDS_OVERRIDE_PAGE                = "/provapp/creds/credHostoverride";
  /**
   * A region path that starts with the credentials task-flow id segment and ends in
   * /provapp/credentials.
   */
  public static       String CREDENTIALS_MAIN_REGION            = "/emcore_provapp_containercreds_task_flow/provapp/credentials";

  //Package interview task flow
  public static       String PROVAPP_PACKINTVW_MODEL_BEAN       = "pageFlowScope.provapp_packageinterview_model";
  public static       String PROVAPP_PACKINTVW_PAGEMODEL_BEAN   = "pageFlowScope.provapp_packageinterview_pagemodel";
  public static       String PROVAPP_PACKINTVW_VIEW_BEAN        = "pageFlowScope.provapp_packageinterview_view";
  /**
   * PACKAGE_INTERVIEW and the view ids that follow all start with the same task-flow segment.
   * PACKAGE_INTERVIEW_FOR_CUST_PACK is PACKAGE_INTERVIEW plus "/customPackInterview".
   */
  public static       String PACKAGE_INTERVIEW                  = "/provapp-packinterview-task-flow/provapp/packageinterview";
  public static       String SCHEDULE_TASKS_VIEW_ID             = "/provapp-packinterview-task-flow/provapp/pkgintvwSchTasks";
  public static       String PACKAGE_INTERVIEW_REVIEW           = "/provapp-packinterview-task-flow/provapp/pkgintvwReview";
  public static       String PACKAGE_INTERVIEW_FOR_CUST_PACK    = "/provapp-packinterview-task-flow/provapp/packageinterview/customPackInterview";
  public static final String GENERAL_PROPS_VIEW_ID              = "/provapp-packinterview-task-flow/provapp/pkgintvwGenprops";
  /**
   * Holds the same text as PACKAGE_INTERVIEW_REVIEW. This one is final and that one is not.
   */
  public static final String REVIEW_PAGE_VIEW_ID                = "/provapp-packinterview-task-flow/provapp/pkgintvwReview";

  //More config actions
  public static final String MORECONFIGACTIONS_MODEL_BEAN       = "emPageScope.menuConfigItem_model_bean";
  public static final String MORECONFIGACTIONS_VIEW_BEAN        = "menuConfigItem_view_bean";
  public static final String MORE_CONFIG_ACTIONS_PAGE           = "/provapp/dialog/moreConfigActions";

    // Enumeration for Auto Refresh in Deployment Activity Page.
    public enum DEPLACTIVITY_AUTO_REFRESH_OPTIONS {
        /**
         * Enum order sets the ordinals: MANUAL 0, AUTO_30_SEC 1, AUTO_1_MIN 2, AUTO_5_MIN 3. The
         * constants carry no interval value, so anything that depends on ordinal() or name()
         * changes if they are reordered or renamed.
         */
        MANUAL,
        AUTO_30_SEC,
        AUTO_1_MIN,
        AUTO_5_MIN
    };
    /**
     * The same text as CMDB_PROP_INST_NAME ("instanceName"), so the two compare equal.
     */
    public static final String DEPL_INSTANCE_DETAILS_PARAM_NAME = "instanceName";
  


  
  /******************************************************
   * Debug mode flag
   *******************************************************/
  public static boolean DEBUG = true;

  /**************************************************************
   *  Credential mode: page the credential flow was opened from, and the reset parameter key
   **************************************************************/
  public static String CF_FROM_GRID_MENU   = "cfgridmenupage";
  public static String CF_FROM_TGT_MENU   = "cftargetpage";
  public static String CF_FROM_PROVAPP_HOME = "cfprovhomepage";
  public static String CF_PARAM_KEY        = "resetinput";

  /*******************************************************
   * ConfigItem to operation mapping related datamodels
   *******************************************************/
  
  public static final String CI_OPER_MODEL = "emPageScope.provapp_ci_oper_model";
  /**
   * The config-item-to-operation mapping uses three emPageScope. keys (CI_OPER_MODEL,
   * MAP_PROVOPER_MODEL, CI_OPER_PAGE_MODEL), a bare view key, and the view id
   * "/provapp/ciOperMap".
   */
  public static final String MAP_PROVOPER_MODEL = "emPageScope.provapp_map_provoper_model";
  public static final String CI_OPER_PAGE_MODEL = "emPageScope.provapp_ci_oper_pageModel";
  
  public static final String CI_OPER_VIEW = "provapp_ci_oper_view";
  public static final String CI_OPER_VIEWID = "/provapp/ciOperMap";
  
  /*****************************************************
   * Interview URLs and window size
   *****************************************************/

  public static final String URL_RELATIVE_PROVAPP_INTVW =
      "/adf.task-flow?_id=provapp-packinterview-task-flow&_document=/WEB-INF/config/adfc/emcore-provapp-packinterview-task-flow.xml";
  /**
   * The same text as END_TO_END_WINDOW_VIEW_ID.
   */
  public static final String URL_RELATIVE_ENDTOEND_INTVW =
      "/provapp/main/endToendInterview.jspx";
  /**
   * Window sizes are Strings here, unlike the int selector sizes, so numeric use needs parsing.
   * For example, Integer.parseInt(INTVW_WINDOW_HEIGHT) gives 620 and
   * Integer.parseInt(INTVW_WINDOW_WIDTH) gives 1000.
   */
  public static final String INTVW_WINDOW_HEIGHT = "620";
  public static final String INTVW_WINDOW_WIDTH = "1000";
  
  /**
   * Sits above the image heading but is an image path under /images like most of those below.
   */
  public static String  IMG_FOLDER                             = "/images/folder.gif";

  /*****************************************************
   * Image constants
   *****************************************************/
  public static String  IMG_FSP                                = "/sdk/images/gif/redundancygroup.gif";
  /**
   * IMG_FSP and IMG_HOST live under /sdk/images/gif, while the other images use /images.
   */
  public static String  IMG_HOST                               = "/sdk/images/gif/host.gif";
  /**
   * Deployment status icons are chosen by status name. Completed, waiting, failed and skipped use
   * coloured .jpg dots, and in-progress uses a .gif.
   */
  public static String  IMG_STAT_COMPLETED                     = "/images/blueDot.jpg";
  public static String  IMG_STAT_IN_PROGRESS                   = "/images/sysdash_clear.gif";
  public static String  IMG_STAT_WAITING_FOR_APPROVAL          = "/images/purpleDot.jpg";
  public static String  IMG_STAT_FAILED                        = "/images/redDot.jpg";
  public static String  IMG_STAT_SKIPPED                       = "/images/whiteDot.jpg";
  public static String  IMG_PACKINTERVIEW_STAT_CONFIG              = "/images/ok.gif";
  public static String  IMG_PACKINTERVIEW_STAT_NOT_CONFIG          = "/images/bar_metric_error.gif";
  /**
   * Holds the same file as IMG_PACKINTERVIEW_STAT_NOT_CONFIG, so those two states show the same
   * icon.
   */
  public static String  IMG_PACKINTERVIEW_STAT_CONFIG_SUBPACKSONLY = "/images/bar_metric_error.gif";
  /**
   * The custom interview, custom review and deploy icons come in _ena and _dis .png pairs, one
   * file for each enabled or disabled state.
   */
  public static String  IMG_PACKINTERVIEW_CUSTOM_INTERV_ENABLE     = "/images/configureinterview_ena.png";
  public static String  IMG_PACKINTERVIEW_CUSTOM_INTERV_DISABLE    = "/images/configureinterview_dis.png";
  public static String  IMG_PACKINTERVIEW_CUSTOM_REVIEW_ENABLE     = "/images/reviewproperties_ena.png";
  public static String  IMG_PACKINTERVIEW_CUSTOM_REVIEW_DISABLE    = "/images/reviewproperties_dis.png";
  public static String  IMG_PACKINTERVIEW_DEPLOY_ENABLE            = "/images/deploypackage_ena.png";
  public static String  IMG_PACKINTERVIEW_DEPLOY_DISABLE           = "/images/deploypackage_dis.png";
  /**
   * The same file as IMG_PACKINTERVIEW_STAT_CONFIG ("/images/ok.gif").
   */
  public static String  IMG_OK_CHECK_ICON                       = "/images/ok.gif";  
  public static String  IMG_PACKINTERVIEW_NO_CUSTOM_REVIEW         = "";
  public static String  IMG_LCM_NOTES                  = "/images/txt.gif";

  /**
   * Target status icons: one .gif per status name, from up and down through unreachable, pending,
   * metric error, not applicable, in progress and blackout.
   */
  public static String  IMG_TGT_STATUS_UP = "/images/sysdash_up.gif";
  public static String  IMG_TGT_STATUS_DOWN = "/images/sysdash_down.gif";
  public static String  IMG_TGT_STATUS_UNREACHABLE = "/images/sysdash_unreachable.gif";
  public static String  IMG_TGT_STATUS_PENDING = "/images/statuspending_active.gif";
  public static String  IMG_TGT_STATUS_METRICERROR = "/images/metricError.gif";
  public static String  IMG_TGT_STATUS_NA = "/images/notApplicableStatus.gif";
  public static String  IMG_TGT_STATUS_PROG_ACTIVE = "/images/inprogressind_active.gif";
  public static String  IMG_TGT_STATUS_BLACK_OUT = "/images/sysdash_blackout.gif";
  /**
   * There are two sets of server up/down icons: these _active .gif files, and the _16.png files
   * below.
   */
  public static String  IMG_SERVER_STATUS_UP_ACTIVE = "/images/up_active.gif";
  public static String  IMG_SERVER_STATUS_DOWN_ACTIVE = "/images/down_active.gif";
  
  public static String  IMG_SERVER_STATUS_UP = "/images/Target_Up_16.png";
  public static String  IMG_SERVER_STATUS_DOWN = "/images/Target_Down_16.png";
  
  
  /**
   * Alert icons, one per severity name: critical, warning, information and clear.
   */
  public static String  IMG_ALERT_TYPE_CRITICAL_STATUS = "/images/criticalind_status.gif";
  public static String  IMG_ALERT_TYPE_WARNING_STATUS = "/images/warningind_status.gif";
  public static String  IMG_ALERT_TYPE_INFORMATION_STATUS = "/images/infoseverityind_status.gif";
  public static String  IMG_ALERT_TYPE_CLEAR_STATUS = "/images/okind_status.gif";  
  public static String  IMG_SHOW_ADDITIONAL_DETAIL_POPUP = "/images/eyeglasses_24x24_transparent.gif";
  
  /**
   * The package selector has a view key, a view path and a model key, and none of them carries a
   * scope prefix.
   */
  public static String  ME_PKG_SEL_VIEW_BEAN                   = "provapp_mePkgSel_view_bean";
  public static String  ME_PKG_SEL_VIEW                        = "/provapp/configItem/mePkgSelector";
  public static String  ME_PKG_SEL_MODEL_BEAN                  = "provapp_mePkgSel_model_bean";


  /*****************************************************
   * column name constants
   *****************************************************/
  public static String  OH_SET_COLUMN_NAME_USER                = "OHUsername";
  /**
   * The OH column names are prefixed and mixed-case, while the host ones are lower-case. Each pair
   * names a user column and a password column.
   */
  public static String  OH_SET_COLUMN_NAME_PWD                 = "OHPassword";
  public static String  HOST_SET_COLUMN_NAME_USER              = "username";
  public static String  HOST_SET_COLUMN_NAME_PWD               = "password";
  
  /*****************************************************
   * PDP constants
   *****************************************************/  
  public static String PDP_PROV_TYPE_PB = "POWERBROKER";
  /**
   * Each PDP type code has a display label with the same stem plus _LBL. For example, SUDO pairs
   * with "Sudo", and NONE pairs with "None".
   */
  public static String PDP_PROV_TYPE_SUDO = "SUDO";
  public static String PDP_PROV_TYPE_NONE = "NONE";
  public static String PDP_PROV_TYPE_PB_LBL = "Power Broker";
  public static String PDP_PROV_TYPE_SUDO_LBL = "Sudo";
  public static String PDP_PROV_TYPE_NONE_LBL = "None";
  
  /**
   * Column names for the run-as user, the profile and the PDP type. The type column is literally
   * named "PDP".
   */
  public static String PDP_COLUMN_RUN_AS                       = "RUNAS";
  public static String PDP_COLUMN_PROFILE                      = "PROFILE";
  public static String PDP_COLUMN_PROV_TYPE                    = "PDP";
  
  /*****************************************************
   * Credential set name constants
   *****************************************************/  
  public static String  CRED_SET_HOST_PRIV                     = "HostCredsPriv";
  /**
   * Credential set names are mixed-case identifiers compared as exact text.
   */
  public static String  CRED_SET_HOST_NORM                     = "HostCredsNormal";
  public static String  CRED_SET_OH                            = "OHCreds";

  /********************************************
   * CMDB properties
   ********************************************/  
  
  public static String CMDB_PROP_INST_NAME                     = "instanceName";
  /**
   * CMDB property names are lower camel case, apart from the single word "type".
   */
  public static String CMDB_PROP_HOST                          = "hostName";
  public static String CMDB_PROP_INST_TYPE                     = "type";
  
  /********************************************
   * Life-Cycle Management Props
   ********************************************/  
  public static String LCM_HOME_PAGE                     =  "/provapp/lcm/lcmhome";
  /**
   * Each LCM screen uses the same four-part shape: a page path under /provapp/lcm, an emPageScope.
   * model key, a bare view key, and an emPageScope. page-model key. The compare screen follows it.
   */
  public static String LCM_HOME_MODEL                    =  "emPageScope.lcm_home_model";
  public static String LCM_HOME_VIEW                     =  "lcm_home_view";
  public static String LCM_HOME_PAGEMODEL                =  "emPageScope.lcm_home_page_model";
  
  public static String LCM_COMPARE_PAGE                  = "/provapp/lcm/lcmCompare";
  public static String LCM_COMPARE_MODEL                 =  "emPageScope.lcm_compareci_model_bean";
  public static String LCM_COMPARE_VIEW                  =  "lcm_compareci_view_bean";
  public static String LCM_COMPARE_PAGEMODEL             =  "emPageScope.lcm_compareci_page_model";
  
  /**
   * The target-menu screen has no model key, only a view key, a page-model key and a dialog path.
   */
  public static String LCM_TGTMENU_VIEW                     =  "lcm_tgtMenu_view_bean";
  public static String LCM_TGTMENU_PAGEMODEL                =  "emPageScope.lcm_tgtMenu_pagemodel"; 
  public static String LCM_TGTMENU_DIALOG                   = "/provapp/lcm/lcmTgtMenu";  
  
  /**
   * Role names are capitalised words compared as exact text.
   */
  public static String LCM_ROLE_PROD                   = "Production";
  public static String LCM_ROLE_QA                     = "QA";
  public static String LCM_ROLE_DEV                    = "Development";
  public static String LCM_ROLE_TEST                   = "Test";
  public static String LCM_ROLE_STAGE                  = "Stage";
  
  public static String LCM_TGTTYPE_DB                  = "oracle_database";
  /**
   * The same text as LCM_TGTTYPE_DEFAULT and LCM_ROLE_DEFAULT, all "host".
   */
  public static String LCM_TGTTYPE_HOST                = "host";
  public static String LCM_TGTTYPE_EBUSINESS           = "oracle_apps_system";
  public static String LCM_TGTTYPE_WEBAPP              = "oracle_application";
  public static String LCM_TGTTYPE_AS                  = "oracle_ias";
  
  /**
   * The same text as PKG_NAME_TGTCLASS.
   */
  public static String LCM_TYPE_PKG_NAME               = "oracle.sysman.configuration";
  public static String LCM_OWNER_ORACLE                = "oracle";
  public static String LCM_PKG_NAME                    = "oracle.sysman.lcm";
  public static String LCM_CLASS_NAME                  = "LifeCycleManagement";
  
  
  /**
   * The role filter default "All" is not one of the five role strings above.
   */
  public static String LCM_ROLE_FILTER_DEFAULT         = "All";
  public static String LCM_TGTTYPE_DEFAULT             = "host";
  public static String LCM_ROLE_DEFAULT                = "host";
  /**
   * These two markers are wrapped in double angle brackets and are compared exactly as spelled.
   */
  public static String LCM_ROLE_MULTISEL               = "<<mulit-select>>";
  public static String LCM_ROLE_NOTSET                 = "<<No Roles Created>>";
  
  
  /**
   * Action codes are short lower camel-case verbs plus a noun, one for each add, edit or delete on
   * an LCM or on an association.
   */
  public static String  LCM_ADD                   = "addLcm";
  public static String  LCM_EDIT                  = "editLcm";
  public static String  LCM_DELETE                = "deleteLcm";
  public static String  LCM_ASSOC_ADD             = "addAssoc";
  public static String  LCM_ASSOC_EDIT            = "editAssoc";
  public static String  LCM_ASSOC_DEL             = "deleteAssoc";
  
  /**
   * LCM_PROP_INST_NAME and LCM_TGTPROP_LCM_NAME both hold "Name". LCM_MSTPROP_NAME holds
   * lower-case "name", which String.equals treats as different.
   */
  public static String LCM_PROP_INST_NAME              = "Name";
  public static String  LCM_PROP_DESCRIPTION            = "Description";
  public static String  LCM_PROP_ALLOWED_TGTTYPE        = "TargetType";
  public static String  LCM_PROP_OWNER                  = "Owner";
  public static String  LCM_PROP_PKG_NAME               = "TypePackageName";
  /**
   * The CCGID and DVER property names have the same text as PROP_NAME_CMDB_COLL_GROUP_ID and
   * PROP_NAME_CMDB_DATA_VER.
   */
  public static String  LCM_PROP_CMDBIVID               = "cmdbIVID";
  public static String  LCM_PROP_CMDB_CCGID             = "cmdbCollectionGroupId";
  public static String  LCM_PROP_CMDB_DVER              = "cmdbDataVersion";
  public static String  LCM_PROP_CMDB_TGTGUID           = "cmdbTargetGuid";
  
  public static String LCM_TGTPROP_ROLE               = "Tag";
  public static String LCM_TGTPROP_DESCRIPTION        = "Notes";
  public static String LCM_TGTPROP_TGTGUID            = "targetGuid";
  public static String LCM_TGTPROP_LCM_NAME           = "Name";
  
  public static String LCM_MSTPROP_NAME               = "name";
  public static String LCM_MSTPROP_EDITABLE           = "isEditable";
  public static String LCM_MSTPROP_SEQUENCE           = "sequence";
  
  /**
   * Distinct int codes. The invalid marker is -1, outside the positive codes used for delete (1)
   * and delete association (2).
   */
  public static final int LCM_CONFIRMATION_TYPE_INVALID   = -1;
  public static final int LCM_CONFIRMATION_TYPE_DEL       = 1; // delete lcm
  public static final int LCM_CONFIRMATION_TYPE_DEL_ASSOC = 2;
  
  public static final String LCM_ID_TREE_CONST           = "j_id_1";
  
  /**
   * TGT_PROP_TGTNAME and TGT_PROP_TYPE have the same text as PROP_NAME_TGT_NAME and
   * PROP_NAME_TGT_TYPE.
   */
  public static String TGT_PROP_STATUS                   = "Status";
  public static String TGT_PROP_VERSION                  = "Version";
  public static String TGT_PROP_TGTNAME                  = "targetName";
  
  public static String TGT_PROP_DISPNAME                 = "display_name";
  public static String TGT_PROP_TYPE                     = "targetType";
  
  /********************************************
   * Context/view ipms
   ********************************************/  
  public static String VM_PKG_SELECTION_CONTEXT_IPM_BEAN_ID = "provappVMPkgSelectionContext";  
  /**
   * These bean ids are camel case with no underscores, unlike most of the bean keys above.
   */
  public static String VM_HOST_ID_TO_CONFIGURE_IPM_BEAN_ID = "provappVMHostIdToConfigure";
  public static String VM_HOST_NAME_TO_CONFIGURE_IPM_BEAN_ID = "provappVMHostNameToConfigure";
  public static String VM_PKG_SELECTION_ACTION_STRING_IPM_BEAN_ID = "provappVMPkgSelectionActionString";  
  
  /********************************************
   * Constants used across EMCORE Provisioning App. For creating CI
   ********************************************/  
  public static final String PROV_OP_SNAPSHOT_TYPE       = "cmdb_user_created";
  
  /**
   * Property names for creating a configuration item are lower camel case. The CMDB and target
   * names repeat text used by the LCM and target constants.
   */
  public static final String PROP_NAME_PROV_OP           = "provisioningOperation";
  public static final String PROP_NAME_PKG_URN           = "packageUrn";
  public static final String PROP_NAME_PKG_OP            = "packageOperation";
  public static final String PROP_NAME_CONFIG_ITEM_GUID  = "configurationItemGuid";
  
  public static final String PROP_NAME_CMDB_COLL_GROUP_ID = "cmdbCollectionGroupId";
  public static final String PROP_NAME_CMDB_DATA_VER      = "cmdbDataVersion";
  
  public static final String PROP_NAME_CI_CLASS_NAME     = "ciClassName";
  public static final String PROP_NAME_CI_PKG_NAME       = "ciPackageName";
  public static final String  PROP_NAME_TGT_NAME          = "targetName";
  public static final String  PROP_NAME_TGT_TYPE          = "targetType";
  public static final String  PROP_NAME_TGT_GUID          = "targetGuid";
  public static final String COMP_CONFSAVEDGUID_DEF      = "0000000000000000";
  
  /**
   * Package and class names pair up. PKG_NAME_SWCLASS goes with the two operation class names, and
   * PKG_NAME_TGTCLASS goes with CLASS_NAME_TGT.
   */
  public static final String PKG_NAME_SWCLASS            = "oracle.sysman.provisioningoperation";
  public static final String CLASS_NAME_PROV_OP          = "ProvisioningOperation";
  public static final String CLASS_NAME_DEF_PROV_OP      = "DefaultProvisioningOperationForCIType";
  
  public static final String PKG_NAME_TGTCLASS            = "oracle.sysman.configuration";
  public static final String CLASS_NAME_TGT                 = "Target";
  

  /**
   * Interview parameter names mix styles: two are camel case, and proc_guid uses an underscore.
   */
  public static final String  INTVW_PARAM_102_PACKURN   = "packageURN";
  public static final String  INTVW_PARAM_102_OPNAME    = "operationName";
  public static final String  INTVW_PARAM_102_PROCGUID  = "proc_guid";
 
  /**
   * Package-selection scope codes are upper-case abbreviations, with one for the certified set and
   * one for the compatible set.
   */
  public static final String      VM_PKG_SEL_ALL_CERTIFIED    = "ALL_CERT";
  public static final String     VM_PKG_SEL_ALL_COMPATIBLE    = "ALL_COMP";

  
  public static final String OLD_PAGE_NAVIGATION_ACTIVITY_TYPE     = "PROVAPP_OLD_PAGE_PAV_ACT_TYPE";


  
}
