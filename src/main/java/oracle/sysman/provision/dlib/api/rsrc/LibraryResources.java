/*
 * Defines the lookup keys for the software library's display text and a factory, get, that turns a
 * key plus optional arguments into a LocalizableString. RESOURCE_BUNDLE names
 * LibraryResourceBundle, the class that holds the text for these keys, and get hands it on
 * together with the key. Each constant's String value is the key under which LibraryResourceBundle
 * stores the matching text. Adding a message therefore takes a new constant here and a row with
 * the same string in LibraryResourceBundle.
 */
package oracle.sysman.provision.dlib.api.rsrc;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;

/**
 * Every member is static, so the keys and get are used without creating an instance.
 */
public class LibraryResources {

	/**
	 * get passes this Class object, not a loaded bundle instance, to LocalizableStringResource.
	 * The Class<LibraryResourceBundle> type allows only that bundle class to be assigned.
	 */
	public static final Class<LibraryResourceBundle> RESOURCE_BUNDLE = LibraryResourceBundle.class;

	/**
	 * These five keys name the basic kinds of library item. For each key, the string value is what
	 * must match a row in the bundle, not the field name.
	 */
	public static final String BASIC_TYPE_PACKAGE  = "BASIC_TYPE_PACKAGE";
	public static final String BASIC_TYPE_PROFILE  = "BASIC_TYPE_PROFILE";
	public static final String BASIC_TYPE_DIRECTIVE  = "BASIC_TYPE_DIRECTIVE";
	public static final String BASIC_TYPE_PROCEDURE  = "BASIC_TYPE_PROCEDURE";
	public static final String BASIC_TYPE_OPERATION  = "BASIC_TYPE_OPERATION";
	
	/**
	 * These keys label the revision filters. The bundle gives them the texts Latest Revision
	 * through All Revisions.
	 */
	public static final String REVISION_FILTER_LATEST_REVISION  = "REVISION_FILTER_LATEST_REVISION";
	public static final String REVISION_FILTER_LATEST_DEPLOYABLE  = "REVISION_FILTER_LATEST_DEPLOYABLE";
	public static final String REVISION_FILTER_LATEST_PRODUCTION  = "REVISION_FILTER_LATEST_PRODUCTION";
	public static final String REVISION_FILTER_ALL_DEPLOYABLE  = "REVISION_FILTER_ALL_DEPLOYABLE";
	public static final String REVISION_FILTER_ALL_PRODUCTION  = "REVISION_FILTER_ALL_PRODUCTION";
	public static final String REVISION_FILTER_ALL = "REVISION_FILTER_ALL";
	
	/**
	 * Maturity-status keys. MATURITY_STATUS_UNKNOWN is shown as Not Set rather than Unknown.
	 */
	public static final String MATURITY_STATUS_UNTESTED  = "MATURITY_STATUS_UNTESTED";
	public static final String MATURITY_STATUS_BETA  = "MATURITY_STATUS_BETA";
	public static final String MATURITY_STATUS_PRODUCTION  = "MATURITY_STATUS_PRODUCTION";
	public static final String MATURITY_STATUS_UNKNOWN  = "MATURITY_STATUS_UNKNOWN";
	
	/**
	 * Upload-state keys, shown as In Progress, Done, Error and Pending.
	 */
	public static final String UPLOAD_IN_PROGRESS  = "UPLOAD_IN_PROGRESS";
	public static final String UPLOAD_DONE  = "UPLOAD_DONE";
	public static final String UPLOAD_ERROR  = "UPLOAD_ERROR";
	public static final String UPLOAD_PENDING = "UPLOAD_PENDING";
	
	/**
	 * Completion-status keys. The bundle texts Warning(s) and Error(s) allow for more than one
	 * problem.
	 */
	public static final String COMPLETION_STATUS_READY  = "COMPLETION_STATUS_READY";
	public static final String COMPLETION_STATUS_WARNING  = "COMPLETION_STATUS_WARNING";
	public static final String COMPLETION_STATUS_ERROR  = "COMPLETION_STATUS_ERROR";
	public static final String COMPLETION_STATUS_UPLOADING  = "COMPLETION_STATUS_UPLOADING";
	
	/**
	 * This key's pattern takes one argument, the percentage uploaded. An argument that renders as
	 * 45 would read Uploading Packet (45%).
	 */
	public static final String STATUS_UPLOADING_X_COMPLETE  = "STATUS_UPLOADING_X_COMPLETE";
	
	/**
	 * Property-assignment choices. PROPERTY_VALUE_UNASSIGNED is in the same group, but its text,
	 * --No Assignment--, stands in place of a value rather than naming a choice.
	 */
	public static final String PROPERTY_ASSIGNMENT_UNASSIGNED  = "PROPERTY_ASSIGNMENT_UNASSIGNED";
	public static final String PROPERTY_ASSIGNMENT_NULL_VALUE  = "PROPERTY_ASSIGNMENT_NULL_VALUE";
	public static final String PROPERTY_ASSIGNMENT_EXPRESSION  = "PROPERTY_ASSIGNMENT_EXPRESSION";
	public static final String PROPERTY_ASSIGNMENT_VALUE  = "PROPERTY_ASSIGNMENT_VALUE";
	public static final String PROPERTY_ASSIGNMENT_USE_DEFAULT  = "PROPERTY_ASSIGNMENT_USE_DEFAULT";
	public static final String PROPERTY_VALUE_UNASSIGNED  = "PROPERTY_VALUE_UNASSIGNED";
		
	/**
	 * Declared apart from the other assignment keys, yet its bundle row sits among them. Placement
	 * does not matter, because lookup goes only by the string value.
	 */
	public static final String PROPERTY_ASSIGNMENT_TARGET_SELECTOR = "PROPERTY_ASSIGNMENT_TARGET_SELECTOR";

	
	/**
	 * These two keys give the severity labels, Warning and Error, for a validation failure.
	 */
	public static final String VALIDATION_FAILURE_WARNING  = "VALIDATION_FAILURE_WARNING";
	public static final String VALIDATION_FAILURE_ERROR  = "VALIDATION_FAILURE_ERROR";
	
	/**
	 * Permission-denial messages. This first key's pattern takes two arguments, and {0} is placed
	 * inside double quotes. The other permission keys in this group take none.
	 */
	public static final String PERMISSION_ITEM_IS_CHECKED_IN_AND_IMMUTABLE = "PERMISSION_ITEM_IS_CHECKED_IN_AND_IMMUTABLE";
	public static final String PERMISSION_ROOT_DIRECTORY_METADATA_IMMUTABLE = "PERMISSION_ROOT_DIRECTORY_METADATA_IMMUTABLE";
	public static final String PERMISSION_DIRECTORY_IS_NOT_USER_EDITABLE = "PERMISSION_DIRECTORY_IS_NOT_USER_EDITABLE";
	public static final String PERMISSION_CANNOT_OVERRIDE_ENTITYPROP_TYPE = "PERMISSION_CANNOT_OVERRIDE_ENTITYPROP_TYPE";
	public static final String PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DISPLAY_NAME = "PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DISPLAY_NAME";
	public static final String PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DESCRIPTION = "PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DESCRIPTION";
	public static final String PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_TYPE = "PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_TYPE";
	public static final String PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_IS_REFERENCE = "PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_IS_REFERENCE";
	public static final String PERMISSION_CANNOT_OVERRIDE_REFERENCE_DISPLAY_NAME = "PERMISSION_CANNOT_OVERRIDE_REFERENCE_DISPLAY_NAME";
	public static final String PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_IMPORTED_FOLDER = "PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_IMPORTED_FOLDER";
	public static final String PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_IMPORTED_FOLDER = "PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_IMPORTED_FOLDER";
	public static final String PERMISSION_CANNOT_DELETE_INHERITED_CONFIG_PROP = "PERMISSION_CANNOT_DELETE_INHERITED_CONFIG_PROP";
	
	/**
	 * Interview-priority options. BUNDLE puts the compound package first, SUBPKG puts package
	 * references first, and NONE states no preference.
	 */
	public static final String INTVW_PRIORITY_BUNDLE  = "INTVW_PRIORITY_BUNDLE";
	public static final String INTVW_PRIORITY_SUBPKG  = "INTVW_PRIORITY_SUBPKG";
	public static final String INTVW_PRIORITY_NONE  = "INTVW_PRIORITY_NONE";
	
	/**
	 * Interview-order options, shown as In Order and Any Order.
	 */
	public static final String INTVW_ORDER_ORDERED = "INTVW_ORDER_ORDERED";
	public static final String INTVW_ORDER_UNORDERED = "INTVW_ORDER_UNORDERED";
	
	/**
	 * This key's pattern joins two arguments with a slash. With ROOT_DIRECTORY_NAME's text,
	 * Software Library, and a child name such as Packages, it reads Software Library/Packages.
	 */
	public static final String DISPLAY_NAME_PATH = "DISPLAY_NAME_PATH";
	public static final String DISPLAY_NAME_ORPHANED_ENTITY = "DISPLAY_NAME_ORPHANED_ENTITY";
	public static final String ROOT_DIRECTORY_NAME = "ROOT_DIRECTORY_NAME";
	
	/**
	 * Validation-message keys. Some of their patterns take arguments and some do not. ENUM, EQUAL
	 * and the three list-size keys take two, NOTPROP takes one, and the two range keys take three.
	 * The rest, including this one, have no placeholders.
	 */
	public static final String PKG_EXCEPTION_VALIDATION_MSG = "PKG_EXCEPTION_VALIDATION_MSG";
	public static final String CONFIG_PROPERTY_VALIDATION_MSG = "CONFIG_PROPERTY_VALIDATION_MSG";
	public static final String CONSTR_EXCEPTION_VALIDATION_MSG = "CONSTR_EXCEPTION_VALIDATION_MSG";
	public static final String ENUM_CONSTRAINT_VALIDATION_MSG  = "ENUM_CONSTRAINT_VALIDATION_MSG";
	public static final String LISTSIZE_CONSTRAINT_VALIDATION_MSG  = "LISTSIZE_CONSTRAINT_VALIDATION_MSG";
	public static final String MAX_LISTSIZE_CONSTRAINT_VALIDATION_MSG = "MAX_LISTSIZE_CONSTRAINT_VALIDATION_MSG";
	public static final String MIN_LISTSIZE_CONSTRAINT_VALIDATION_MSG = "MIN_LISTSIZE_CONSTRAINT_VALIDATION_MSG";
	public static final String LISTMEM_CONSTRAINT_VALIDATION_MSG  = "LISTMEM_CONSTRAINT_VALIDATION_MSG";
	public static final String EQUAL_CONSTRAINT_VALIDATION_MSG  = "EQUAL_CONSTRAINT_VALIDATION_MSG";
	public static final String EXTENDS_CONSTRAINT_VALIDATION_MSG  = "EXTENDS_CONSTRAINT_VALIDATION_MSG";
	public static final String ISTYPE_CONSTRAINT_VALIDATION_MSG  = "ISTYPE_CONSTRAINT_VALIDATION_MSG";
	public static final String INST_LOGIC_CONST_VALIDATION_MSG  = "INST_LOGIC_CONST_VALIDATION_MSG";
	public static final String PROP_LOGIC_CONST_VALIDATION_MSG  = "PROP_LOGIC_CONST_VALIDATION_MSG";
	public static final String NOTINST_CONST_VALIDATION_MSG  = "NOTINST_CONST_VALIDATION_MSG";
	public static final String NOTPROP_CONST_VALIDATION_MSG  = "NOTPROP_CONST_VALIDATION_MSG";
	public static final String PROFILE_CONST_VALIDATION_MSG  = "PROFILE_CONST_VALIDATION_MSG";
	/**
	 * This key takes three arguments: a value, a lower bound and an upper bound. The values 12, 1
	 * and 10 would read 12 is not between 1 and 10. DT_RANGE_CONST_VALIDATION_MSG has the same
	 * shape for dates.
	 */
	public static final String NUM_RANGE_CONST_VALIDATION_MSG  = "NUM_RANGE_CONST_VALIDATION_MSG";
	public static final String DT_RANGE_CONST_VALIDATION_MSG  = "DT_RANGE_CONST_VALIDATION_MSG";
	public static final String CLASS_CONSTRAINT_VALIDATION_MSG  = "CLASS_CONSTRAINT_VALIDATION_MSG";
	
	/**
	 * A name and a description key for the product-name property. The product-version pair below
	 * follows the same scheme.
	 */
	public static final String PRODUCT_NAME_NAME = "PRODUCT_NAME_NAME";
	public static final String PRODUCT_NAME_DESC = "PRODUCT_NAME_DESC";
	
	public static final String PRODUCT_VERSION_NAME = "PRODUCT_VERSION_NAME";
	public static final String PRODUCT_VERSION_DESC = "PRODUCT_VERSION_DESC";
	
	/**
	 * These keys give the reasons shown when an entity cannot be deleted. Each reason is a
	 * condition, such as derived entities, deployment instances, references or working copies
	 * still existing.
	 */
	public static final String DELETE_REASON_ABSENCE = "DELETE_REASON_ABSENCE";
	public static final String DELETE_REASON_PROGENY = "DELETE_REASON_PROGENY";
	public static final String DELETE_REASON_DEPLOYMENT_INSTANCE = "DELETE_REASON_DEPLOYMENT_INSTANCE";
	public static final String DELETE_REASON_REFERENCE = "DELETE_REASON_REFERENCE";
	public static final String DELETE_REASON_WORKING_COPY = "DELETE_REASON_WORKING_COP";
	
	/**
	 * Entity-status keys: Incomplete, Ready and Uploading.
	 */
	public static final String ENTITY_STATUS_INCOMPLETE  = "ENTITY_STATUS_INCOMPLETE";
	public static final String ENTITY_STATUS_READY  = "ENTITY_STATUS_READY";
	public static final String ENTITY_STATUS_UPLOADING  = "ENTITY_STATUS_UPLOADING";

	// Property Override Related messages
	public static final String PROPERTY_OVERRIDE_NO_INHERIT_PROP_MSG = "PROPERTY_OVERRIDE_NO_INHERIT_PROP_MSG";
	/**
	 * Messages refusing changes to a flag or setting on an instance configuration property
	 * override. None of these patterns takes an argument.
	 */
	public static final String PERMISSION_CANNOT_SET_SECRET_FLAG_MSG	="PERMISSION_CANNOT_SET_SECRET_FLAG_MSG";
	public static final String PERMISSION_CANNOT_SET_FINAL_FLAG_MSG		="PERMISSION_CANNOT_SET_FINAL_FLAG_MSG";
	public static final String PERMISSION_CANNOT_SET_REQUIRED_FLAG_MSG	="PERMISSION_CANNOT_SET_REQUIRED_FLAG_MSG";
	public static final String PERMISSION_CANNOT_SET_PRESENTATION_ORDER_MSG			= "PERMISSION_CANNOT_SET_PRESENTATION_ORDER_MSG";
	public static final String PERMISSION_CANNOT_SET_VISIBILITY_MSG 		="PERMISSION_CANNOT_SET_VISIBILITY_MSG";
	public static final String PERMISSION_CANNOT_SET_CUSTOM_UI_MSG 		= "PERMISSION_CANNOT_SET_CUSTOM_UI_MSG";
	public static final String PERMISSION_CANNOT_SET_CONSTRAINTS_MSG		= "PERMISSION_CANNOT_SET_CONSTRAINTS_MSG";
	public static final String PERMISSION_CANNOT_SET_CUSTOM_PROPERTY_PRIORITY_MSG		= "PERMISSION_CANNOT_SET_CUSTOM_PROPERTY_PRIORITY_MSG";
	/**
	 * These two keys refuse adding a property to, or removing one from, a target list override.
	 */
	public static final String PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_TARGET_LIST = "PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_TARGET_LIST";
	public static final String PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_TARGET_LIST = "PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_TARGET_LIST";

	/**
	 * The arguments are LocalizableStrings themselves, so an argument can be another keyed
	 * message. For example, get(DISPLAY_NAME_PATH, get(ROOT_DIRECTORY_NAME), child) nests the root
	 * directory's name. With no arguments, the varargs array arrives empty rather than null.
	 */
	public static LocalizableString get(final String inKey, final LocalizableString... inArgs) {
		// Nothing here checks that the key has a row in the bundle. The key, the bundle class and
		// the arguments go unchanged to LocalizableStringResource.getInstance, whose result is
		// returned as is.
		return LocalizableStringResource.getInstance(RESOURCE_BUNDLE, inKey, inArgs);
	}
	
}
