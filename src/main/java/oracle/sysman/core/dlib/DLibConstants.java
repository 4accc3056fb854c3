/*
 * Holds the string keys that the deployment library UI shares: page, view and model bean names,
 * view ids, navigation outcomes, component ids, query column names, image paths and search tokens,
 * plus three integer error codes. The class has no methods and no state beyond these static
 * fields. Other code reads a field by name and uses its value as a lookup key, so the value, not
 * the field name, is what has to match. Some bean names already include a scope prefix such as
 * "pageFlowScope." or "emPageScope." and others do not. The prefix is part of the value, so check
 * which kind a caller expects before swapping one constant for another.
 */
package oracle.sysman.core.dlib;

public class DLibConstants {
	// Logger key
	public static String UI_LOGGER = "oracle.sysman.provision.dlib";

    // Top Page Beans -- should contain all the parameters per view instance	
    public static String CONSOLE_PAGE_BEAN     = "emPageScope.dlib_console_page_bean";
    /**
     * Unlike CONSOLE_PAGE_BEAN above, this value and the next carry no scope prefix.
     */
    public static String DIRECTIVE_PAGE_BEAN   = "dlib_directive_pagemodel";
    /**
     * The value has no dlib_ part, so a search for dlib_ names will not find this bean.
     */
    public static String PROP_EDITOR_PAGE_BEAN = "property_editor_page_bean";
    
    
    // Reference Page beans
    public static String ENTITY_SEL_PAGE_BEAN = "emPageScope.dlib_entity_sel_page_bean";
    public static String DIR_SEL_PAGE_BEAN    = "emPageScope.dlib_dir_sel_page_bean";
    // Page Bean for Upload Dialog
    public static String UPLOAD_PAGE_BEAN = "dlib_upload_page_bean";
    
    // Region Page Beans
    public static String HGRID_ENTITY_REGION_PAGE    = "pageFlowScope.dlib_hgrid_region_page";
    public static String ADVANCED_SEARCH_REGION_PAGE = "pageFlowScope.dlib_adv_search_region_page";
    
    
    // Page Flow page beans
    public static String PAGEFLOW_DLIB_VIEW_EDIT_PAGE = "pageFlowScope.dlib_view_edit_page";
    
    public static String PAGEFLOW_DLIB_REF_TREE_PAGE     = "pageFlowScope.dlib_ref_tree_page";
    /**
     * This value uses constraint_editor_page_bean without the dlib_ part that the other page names
     * in this group share.
     */
    public static String PAGEFLOW_DLIB_CONSTRAINT_PAGE   = "pageFlowScope.constraint_editor_page_bean";
    public static String PAGEFLOW_SEARCH_PAGE            = "pageFlowScope.dlib_search_page_bean";
    public static String PAGEFLOW_NAV_PAGE               = "pageFlowScope.dlib_nav_toolbar_page";
    public static String PAGEFLOW_BASIC_SEARCHRESULT_PAGE= "pageFlowScope.dlib_basic_searchresult_page";
    public static String PAGEFLOW_ADV_SEARCHRESULT_PAGE  = "pageFlowScope.dlib_adv_searchresult_page";
    /**
     * Each value in this group is PAGEFLOWSCOPE followed by a bare name. For example,
     * "pageFlowScope." + "dlib_validation_page" gives this one.
     */
    public static String PAGEFLOW_VALIDATION_RESULT_PAGE = "pageFlowScope.dlib_validation_page";
    	

    // View Beans
 	public static String NAVIGATOR_VIEW_BEAN            = "dlib_nav_view_bean";
 	/**
 	 * View bean names are bare, with no scope prefix, unlike the four region views further down.
 	 */
 	public static String DIRECTORY_VIEW_BEAN            = "dlib_dir_view_bean";
   	public static String ENTITY_DETAILS_VIEW_BEAN       = "dlib_entity_details_view_bean";
   	public static String REFERENCE_TREE_VIEW_BEAN       = "dlib_ref_view_bean";
   	public static String NAVIGATOR_TOOLBAR_VIEW_BEAN    = "dlib_nav_toolbar_view_bean";
   	public static String SEARCH_VIEW_BEAN               = "dlib_search_view_bean";
   	public static String ADV_SEARCH_VIEW_BEAN           = "dlib_adv_search_view_bean";
   	public static String PROP_EDITOR_VIEW_BEAN          = "property_editor_view_bean";
   	/**
   	 * This value ends in _view rather than _bean, so it does not follow the pattern of its
   	 * neighbours.
   	 */
   	public static String CREATE_ENTITY_VIEW_BEAN        = "dlib_create_entity_view";
   	public static String DIR_SEL_VIEW_BEAN              = "dlib_dir_sel_view_bean";
   	public static String ENTITY_SEL_VIEW_BEAN           = "dlib_entity_sel_view_bean";
   	public static String REF_ACTION_VIEW_BEAN           = "dlib_ref_action_view_bean";
   	/* region views for dialogs */
    public static String PAGEFLOW_SEARCH_VIEW           = "pageFlowScope.dlib_search_region_view";
    public static String PAGEFLOW_BASIC_SEARCH_VIEW     = "pageFlowScope.dlib_basic_search_region_view";
    public static String PAGEFLOW_ADV_SEARCH_VIEW       = "pageFlowScope.dlib_adv_search_region_view";
    /**
     * The value starts with cmdb_ instead of dlib_, although it shares the pageFlowScope prefix
     * with the three lines above.
     */
    public static String CMDB_PSEL_VIEW					= "pageFlowScope.cmdb_psel_page_flow_view";
       	 	
 	// Model beans
    public static String DIR_MGR_VIEW_BEAN              = "dlib_dir_mgr_view";
    /**
     * This field is listed with the model beans although its name says view bean; its value, like
     * the next one, ends in _view.
     */
    public static String BASIC_CVD_MGR_VIEW_BEAN        = "dlib_basiccvd_mgr_view";
    public static String DIR_ENTITY_MODEL_BEAN          = "dlib_dir_entity_model";
    public static String CONF_PROP_MODEL                = "dlib_conf_prop_model";
    public static String ENTITY_MODEL_BEAN              = "dlib_entity_model";
    public static String CMDB_MODEL_BEAN                = "dlib_cmdb_model";
    /**
     * These last two values in the group carry the pageFlowScope prefix; the four above them are
     * bare.
     */
    public static String CONSTRAINT_MODEL_BEAN          = "pageFlowScope.dlib_constraint_model";
    public static String CMDB_PSEL_MODEL 				= "pageFlowScope.cmdb_psel_model";
    
 	 
 	// View Keys
 	public static String GRID_VIEW_KEY                    = "/dlib/home";
 	/**
 	 * View keys are slash-rooted paths under /dlib; ADV_SEARCH_VIEW_KEY nests one level under the
 	 * home key.
 	 */
 	public static String EDIT_VIEW_KEY                    = "/dlib/editEntity";
 	public static String ADV_SEARCH_VIEW_KEY              = "/dlib/home/advSearch";
 	public static String PROP_EDITOR_VIEW_KEY             = "/dlib/propertyeditor";
    public static String DIR_SEL_VIEW_KEY                 = "/dlib/dirSelector";
    public static String ENTITY_SEL_VIEW_KEY              = "/dlib/entitySelector";
    public static String HGRID_ENTITY_SEL_VIEW_KEY        = "/dlib/hgridEntitySelector";
    /**
     * The value equals ENTITY_SEL_VIEW_KEY, so comparing by value cannot tell these two keys
     * apart.
     */
    public static String ADV_SRCH_PARENT_SEL_KEY          = "/dlib/entitySelector";
    
    // Input parameters
 	public static String CONSOLE_HOME_PAGE_INPUT_PARAM    = "consolePageContextHome";
 	public static String EDIT_PAGE_INPUT_PARAM            = "editPageContext";
 	public static String HGRID_ENTITY_PARAM               = "hgridEntityParam";
 	public static String REF_TREE_PARAM                   = "referenceTreeRegionParam";
    public static String ADV_SEARCH_ENTITY_PARAM          = "advSearchEntityParam";
    /**
     * The value ends in Param like the other input parameters, even though the field name ends in
     * KEY.
     */
    public static String TEMPLATE_PARENT_SELECTOR_KEY     = "templateParentSelectorParam";
    
    // Return Outcomes
    public static String GOTO_GRID_VIEW_KEY               = "goto_dlib_grid_view";
    /**
     * Outcome strings are compared by exact text, so each must stay distinct from the others in
     * this group.
     */
    public static String GOTO_TREE_VIEW_KEY               = "goto_dlib_tree_view";
    public static String GOTO_EDIT_VIEW_KEY               = "goto_dlib_edit_view";
    public static String GOTO_DLIB_HOME_VIEW_KEY          = "goto_dlib_home_view";
    public static String GOTO_ADV_SEARCH_VIEW_KEY         = "goto_dlib_adv_search_view";
    public static String GOTO_ENTITY_SEL_VIEW_KEY         = "goto_entity_selector";
    /**
     * This is the GOTO_ENTITY_SEL_VIEW_KEY text with "dialog:" in front of it.
     */
    public static String GOTO_DIALOG_ENTITY_SEL_VIEW_KEY  = "dialog:goto_entity_selector";
    /**
     * These two outcomes do not follow the goto_ pattern used above.
     */
    public static String ADV_SEARCH_OUTCOME_KEY           = "navigateToAdvancedSearch";
    public static String BASIC_SEARCH_OUTCOME_KEY         = "navigateToBasicSearch";
    
    // Keys for Queries in back bean
 	public static String EM_TEMPLATE_KEY                  = "emTemplate";
 	/**
 	 * Most component ids here are a bare name that starts with an underscore.
 	 */
 	public static String DETAILS_PANEL_KEY                = "_detailsPanel";
 	public static String BASIC_CONSOLE_PANEL_KEY          = "_basicConsolePanel";
	public static String ENTITIES_NAV_PANEL_KEY           = "_entitiesNavPanel";
	public static String ENTITY_ACTION_MENU_KEY           = "_entityAction";
 	public static String FOLDER_PANEL_KEY                 = "_folderPanel";
 	public static String NAV_ACTION_TOOLBAR_KEY           = "_navActionToolbar";
 	/**
 	 * This value and two others in the group carry a "viewEditRegion:" prefix before the
 	 * underscore id, so the full string, prefix included, is what gets looked up.
 	 */
 	public static String SELECTION_PANEL_KEY              = "viewEditRegion:_selectionDetails";
 	public static String REFERENCE_PANEL_KEY              = "viewEditRegion:_refPanel";
 	public static String SEARCH_PANEL_KEY                 = "_searchPanel";
 	public static String SEARCH_FIELDS_PANEL_KEY          = "_searchFields";
 	public static String TREE_TABLE_KEY                   = "_treetable";
 	public static String DATA_COLLECTION_PANEL_KEY        = "_dataCollectionPanel";
 	public static String TYPE_FILTER_CHOICE_KEY           = "_typeFilter";
 	public static String REVISION_FILTER_CHOICE_KEY       = "_revisionFilter";
 	public static String OPERATION_DET_PANEL_KEY          = "_opDetails";
 	public static String TEXT_UPLOAD_PANEL                = "_textUploadPanel";
 	public static String BROWSER_UPLOAD_PANEL             = "_browserUploadPanel";
 	public static String REF_ACTION_MENU_KEY              = "viewEditRegion:_refActionMenu";
 	public static String DIR_MENU_ACTION_KEY  			  = "_dirActionMenu";
 	// Keys for Search
 	public static String SEARCH_SUB_PANEL_KEY             = "_searchSubPanel";
 	// Keys for Panels in Directive Page
 	public static String DIRECTIVE_STDIN_PANEL_KEY        = "_stdin";
 	// Keys for tables in Directive Page
 	public static String DIRECTIVE_CMDLINEARGS_TABLE_KEY  = "_cmdLineArgsTable";
 	public static String DIRECTIVE_STDIN_TABLE_KEY        = "_stdinTable";
 	
 	
    // Page Definition Names for Regions
    public static String ENTITY_LIST_REGION               = "dlibEntityListPageDef";
    /**
     * Page definition names are camel-case and end in PageDef.
     */
    public static String DIR_SEL_REGION                   = "dlibDirSelectorPageDef";
    public static String BASIC_ENTITY_SEL_REGION          = "dlibBasicEntitySelPageDef";
    public static String HGRID_REGION                     = "dlibHgridEntityRegionPageDef";
  
    
 	// Entity Query Columns
    public static String NAME_KEY                         = "name";
    public static String REVISION_KEY                     = "revision";
    public static String MATURITY_KEY                     = "maturity";
    /**
     * The column key is "desc", not "description", so code that builds or reads rows must use this
     * exact text.
     */
    public static String DESCRIPTION_KEY                  = "desc";
    public static String URN_KEY                          = "urn";
    public static String TYPE_KEY                         = "type";
    public static String SUBTYPE_KEY                      = "subtype";
    public static String STATUS_KEY                       = "status";
    public static String DEPLOYABLE_KEY                   = "deployable";
    /**
     * rowKey, childRows and references name the row id, the nested child rows and the reference
     * list.
     */
    public static String ROW_KEY                          = "rowKey";
    public static String CHILDREN_KEY                     = "childRows";
    public static String REFERENCES_KEY                   = "references";
    /**
     * The action flags are the strings "1" and "0", not integers, so compare them with equals
     * rather than as numbers.
     */
    public static String COMP_ACTION                      = "1";
    public static String MAIN_ACTION                      = "0";
    
    //Images
    public static String FOLDER_IMAGE_KEY                 = "/images/rfb/tree_folder.gif";
    /**
     * FOLDER_IMAGE_KEY points to a .gif under /images/rfb; the other folder images are .png files
     * directly under /images.
     */
    public static String FOLDER_IMAGE_OPEN_ENABLED_KEY    = "/images/folderopen_ena.png";
    public static String FOLDER_IMAGE_OPEN_DISABLED_KEY   = "/images/folderopen_dis.png";
    public static String FOLDER_IMAGE_CLOSED_ENABLED_KEY  = "/images/folderclosed_ena.png";
    public static String FOLDER_IMAGE_CLOSED_DISABLED_KEY = "/images/folderclosed_dis.png";
    public static String FOLDER_IMAGE_CLOSED_LOCK_DISABLED_KEY = "/images/uneditablefolder_close_ena.png";
    public static String FOLDER_IMAGE_OPEN_LOCK_DISABLED_KEY = "/images/uneditablefolder_disclose_ena.png";
    /**
     * Entity type icons live under /sdk/images, apart from the folder images above.
     */
    public static String PACKAGE_IMAGE_KEY                = "/sdk/images/provision_package.png";
    public static String PROCEDURE_IMAGE_KEY              = "/sdk/images/provision_procedure.png";
    public static String DIRECTIVE_IMAGE_KEY              = "/sdk/images/provision_directive.png";
    public static String PROFILE_IMAGE_KEY                = "/sdk/images/provision_profile.png";
    public static String TEMPLATE_IMAGE_KEY               = "/sdk/images/packagetemplate_ena.png";
    
	/**
	 * These short keys name entries that hold tree state, the view mode and navigation data.
	 */
	public static String DISCLOSED_KEY           = "disclosedKeys";
	public static String SELECTED_KEY            = "selectedKeys";
	public static String ENTITY_DETAIL_KEY       = "entityDetail";
	public static String VIEW_MODE_KEY           = "viewMode";
	public static String CVD_KEY                 = "cvd";
	public static String RETURN_OUTCOME_KEY      = "returnOutcome";
	public static String URL_PARAMS_KEY          = "urlParams";
	public static String CALLING_PAGE_KEY        = "callingPageString";
	public static String SEARCH_CONTEXT_KEY      = "dlibSearchContext";
    /**
     * The value is a document path, then '#', then the id of a flow defined in that document.
     */
    public static String DO_NOTHING_TF_ID        = "WEB-INF/config/adfc/dlib/region/dlib-generic-tasklfow-def#doNothingTF";
    /**
     * Concatenating this prefix with a bare name gives a prefixed key. For example, PAGEFLOWSCOPE
     * + "dlib_view_edit_page" equals PAGEFLOW_DLIB_VIEW_EDIT_PAGE.
     */
    public static String PAGEFLOWSCOPE           = "pageFlowScope.";
    public static String PROPERTY_SELECTOR_MODEL = "property_selector_model";
    public static String PROPERTY_SELECTOR_VIEW  = "property_selector_view";
    /**
     * The task flow and view id values both begin with a slash, while the model and view names
     * above them do not.
     */
    public static String PROPERTY_SELECTOR_TASKFLOW = "/property_selector_taskflow";
    public static String PROPERTY_SELECTOR_VIEWID = "/propertySelectorTree";
    
	// Search Constants
	public static String SEARCH_CONST_CONTAINS    = "CONTAINS";
	/**
	 * Each negated operator is its positive form with NOT in front, such as CONTAINS and
	 * NOTCONTAINS.
	 */
	public static String SEARCH_CONST_NOTCONTAINS = "NOTCONTAINS";
	public static String SEARCH_CONST_EQUALS      = "EQUALS";
	public static String SEARCH_CONST_NOTEQUALS = "NOTEQUALS";
	public static String SEARCH_CONST_BETWEEN   = "BETWEEN";
	public static String SEARCH_CONST_NOTBETWEEN = "NOTBETWEEN";
	public static String SEARCH_CONST_GREATERTHAN = "GREATERTHAN";
	public static String SEARCH_CONST_LESSTHAN    = "LESSTHAN";
	public static String SEARCH_CONST_BEFORE = "BEFORE";
	public static String SEARCH_CONST_AFTER  = "AFTER";
	/**
	 * TRUE, FALSE and DONTCARE give three states for boolean search fields, with DONTCARE as the
	 * third.
	 */
	public static String SEARCH_CONST_TRUE    = "TRUE";
	public static String SEARCH_CONST_FALSE   = "FALSE";
	public static String SEARCH_CONST_DONTCARE  = "DONTCARE";
	/**
	 * These four tokens pick which revisions a search covers.
	 */
	public static String SEARCH_CONST_LATEST_REVISION = "LATEST_REVISION";
	public static String SEARCH_CONST_IS_REVISION = "IS_REVISION";
	public static String SEARCH_CONST_BETWEEN_REVISION = "BETWEEN_REVISION";
	public static String SEARCH_CONST_ALL_REVISION = "ALL_REVISION"; 
	public static String SEARCH_CONST_IN = "IN"; 
	public static String SEARCH_CONST_NOTIS = "NOTIS";
	public static String SEARCH_CONST_IS = "IS";
	/**
	 * These tokens name field data types rather than operators.
	 */
	public static String SEARCH_CONST_STRING = "STRING";
	public static String SEARCH_CONST_NUMBER = "NUMBER";
	public static String SEARCH_CONST_DATE = "DATE";
	public static String SEARCH_CONST_BOOLEAN = "BOOLEAN";
	/**
	 * The value is MATURITY_STATUS, which differs from the field name.
	 */
	public static String SEARCH_CONST_MATURITY = "MATURITY_STATUS";
	public static String SEARCH_CONST_ENTITY_TYPE = "ENTITY_TYPE";
	public static String SEARCH_CONST_STATUS = "STATUS";
    
	// Error codes	
	public static int EMPTY_ENUM = 1;
	/**
	 * The error codes are the distinct integers 1, 2 and 3, starting from EMPTY_ENUM.
	 */
	public static int EMPTY_EXTENDS_FROM = 2;
	public static int RANGE_VALUES_DESCREP = 3;
	public static String GENERIC_TEMPLATE_VERSIONLESS_URN = "oracle.dlib.GENERIC_PACKAGE_TEMPLATE";
	/**
	 * productName and productVersion are entity property names, read by key like the query
	 * columns.
	 */
	public static String PRODUCT_NAME_ENT_PROP = "productName";
	public static String PRODUCT_VERSION_ENT_PROP = "productVersion";
	public static String HOST_TARGET_TYPE = "host";
	
    
}
