/*
 * Supplies the default English display text for the software library's message keys through the
 * standard ListResourceBundle mechanism. CONTENTS pairs each key constant from LibraryResources
 * with its text, and getContents hands that table to ListResourceBundle, which builds its key
 * lookup from it. LibraryResources.get passes this class's Class object along with a key, so the
 * constants there and the rows here must stay in step. A constant with no row here finds no entry
 * in this bundle.
 */
package oracle.sysman.provision.dlib.api.rsrc;

import java.util.ListResourceBundle;

/**
 * The class name carries no locale suffix, so ResourceBundle lookup treats it as the base bundle
 * that any class named LibraryResourceBundle_ followed by a locale would fall back to.
 * ResourceBundle creates it by class name, which needs the public no-argument constructor that
 * Java supplies here implicitly.
 */
public class LibraryResourceBundle extends ListResourceBundle {

	/**
	 * Each row is a {key, text} pair. When ListResourceBundle loads the rows, it throws
	 * NullPointerException for a null key or value, and a key repeated in a later row replaces the
	 * earlier text. Keys are the String values of the LibraryResources constants, so a lookup
	 * matches on those values, not on field names. The row order and grouping do not matter.
	 * Placeholders such as {0}, {1} and {2} follow java.text.MessageFormat pattern syntax. If a
	 * pattern is formatted that way, a lone apostrophe opens quoted text, which is why the
	 * root-directory message writes its apostrophe doubled as ''.
	 */
	private static final Object[][] CONTENTS = {
		{LibraryResources.BASIC_TYPE_PACKAGE, "Package"},
		{LibraryResources.BASIC_TYPE_PROFILE, "Profile"},
		{LibraryResources.BASIC_TYPE_DIRECTIVE, "Directive"},
		{LibraryResources.BASIC_TYPE_PROCEDURE, "Procedure"},
		{LibraryResources.BASIC_TYPE_OPERATION, "Operation"},
		
		{LibraryResources.REVISION_FILTER_LATEST_REVISION, "Latest Revision"},
		{LibraryResources.REVISION_FILTER_LATEST_DEPLOYABLE, "Latest Deployable Revision"},
		{LibraryResources.REVISION_FILTER_LATEST_PRODUCTION, "Latest Production Revision"},
		{LibraryResources.REVISION_FILTER_ALL_DEPLOYABLE, "All Deployable Revisions"},
		{LibraryResources.REVISION_FILTER_ALL_PRODUCTION, "All Production Revisions"},
		{LibraryResources.REVISION_FILTER_ALL, "All Revisions"},
		
		{LibraryResources.MATURITY_STATUS_UNTESTED, "Untested"},
		{LibraryResources.MATURITY_STATUS_BETA, "Beta"},
		{LibraryResources.MATURITY_STATUS_PRODUCTION, "Production"},
		{LibraryResources.MATURITY_STATUS_UNKNOWN, "Not Set"},
		
		{LibraryResources.UPLOAD_IN_PROGRESS, "In Progress"},
		{LibraryResources.UPLOAD_DONE, "Done"},
		{LibraryResources.UPLOAD_ERROR, "Error"},
		{LibraryResources.UPLOAD_PENDING, "Pending"},
		
		{LibraryResources.COMPLETION_STATUS_READY, "Ready"},
		{LibraryResources.COMPLETION_STATUS_WARNING, "Warning(s)"},
		{LibraryResources.COMPLETION_STATUS_ERROR, "Error(s)"},
		{LibraryResources.COMPLETION_STATUS_UPLOADING, "Uploading"},		
		// {0} is the percentage uploaded
		{LibraryResources.STATUS_UPLOADING_X_COMPLETE, "Uploading Packet ({0}%)"},
		
		{LibraryResources.PROPERTY_ASSIGNMENT_UNASSIGNED, "Ask Later"},
		{LibraryResources.PROPERTY_ASSIGNMENT_NULL_VALUE, "Null Value"},
		{LibraryResources.PROPERTY_ASSIGNMENT_EXPRESSION, "Set as Expression"},
		{LibraryResources.PROPERTY_ASSIGNMENT_VALUE, "Set Value"},
		{LibraryResources.PROPERTY_ASSIGNMENT_USE_DEFAULT, "Use Default"},
		{LibraryResources.PROPERTY_ASSIGNMENT_TARGET_SELECTOR, "Use Target Selector"},
		{LibraryResources.PROPERTY_VALUE_UNASSIGNED, "--No Assignment--"},
		
		{LibraryResources.VALIDATION_FAILURE_WARNING, "Warning"},
		{LibraryResources.VALIDATION_FAILURE_ERROR, "Error"},
		
		{LibraryResources.PERMISSION_ITEM_IS_CHECKED_IN_AND_IMMUTABLE, "The library item \"{0}\" is checked-in.  " +
				"You must create a working copy in order to modify it. ({1})"},
		{LibraryResources.PERMISSION_ROOT_DIRECTORY_METADATA_IMMUTABLE, "The root directory''s metadata cannot be modified."},
		{LibraryResources.PERMISSION_DIRECTORY_IS_NOT_USER_EDITABLE, "The directory is marked \"read-only\" and " +
				"cannot be modified."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_ENTITYPROP_TYPE, "An entity property override cannot change the declared type."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DISPLAY_NAME, "A configuration property override cannot change the display name."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_DESCRIPTION, "A configuration property override cannot change the description."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_TYPE, "A configuration property override cannot change the declared type."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_CONFIGPROP_IS_REFERENCE, "A configuration property override cannot change isReference."},
		{LibraryResources.PERMISSION_CANNOT_OVERRIDE_REFERENCE_DISPLAY_NAME, "Changing the display name of an overridden reference is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_IMPORTED_FOLDER, "Adding a property to an imported property folder is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_IMPORTED_FOLDER, "Removing a property from an imported property folder is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_DELETE_INHERITED_CONFIG_PROP, "Removing a property that was inherited from the parent package is not allowed."},
		
		{LibraryResources.INTVW_PRIORITY_BUNDLE, "Compound (or bundle) package first"},
		{LibraryResources.INTVW_PRIORITY_SUBPKG, "Package references first"},
		{LibraryResources.INTVW_PRIORITY_NONE, "No preference"},
		
		{LibraryResources.INTVW_ORDER_ORDERED, "In Order"},
		{LibraryResources.INTVW_ORDER_UNORDERED, "Any Order"},
		
		{LibraryResources.ROOT_DIRECTORY_NAME, "Software Library"},
		{LibraryResources.DISPLAY_NAME_PATH, "{0}/{1}"},
		{LibraryResources.DISPLAY_NAME_ORPHANED_ENTITY, "<No directory>"},
		{LibraryResources.PKG_EXCEPTION_VALIDATION_MSG, "An exception occurred when validating entity  " },
		{LibraryResources.CONFIG_PROPERTY_VALIDATION_MSG, "Configuration property validation failed"},
		{LibraryResources.CONSTR_EXCEPTION_VALIDATION_MSG, "An exception occurred when evaluating constraint on property"},
		{LibraryResources.ENUM_CONSTRAINT_VALIDATION_MSG, "{0} is not one of {1}"},
		{LibraryResources.LISTSIZE_CONSTRAINT_VALIDATION_MSG, "List has size {0} which does not match {1}"},
		{LibraryResources.MIN_LISTSIZE_CONSTRAINT_VALIDATION_MSG, "List has size {0} which is less than {1}"},
		{LibraryResources.MAX_LISTSIZE_CONSTRAINT_VALIDATION_MSG, "List has size {0} which is greater than {1}"},
		{LibraryResources.LISTMEM_CONSTRAINT_VALIDATION_MSG, "List member Constraint violated"},
		{LibraryResources.EQUAL_CONSTRAINT_VALIDATION_MSG, "{0} is not equal to {1}"},
		{LibraryResources.EXTENDS_CONSTRAINT_VALIDATION_MSG, "Extends from Instance  Constraint violated"},
		{LibraryResources.ISTYPE_CONSTRAINT_VALIDATION_MSG, "Exact Instance of  Constraint violated"},
		{LibraryResources.INST_LOGIC_CONST_VALIDATION_MSG, "Instance Logical Constraint violated"},
		{LibraryResources.PROP_LOGIC_CONST_VALIDATION_MSG, "Property Logical Constraint violated"},
		{LibraryResources.NOTINST_CONST_VALIDATION_MSG, "Not Instance Constraint violated"},
		{LibraryResources.NOTPROP_CONST_VALIDATION_MSG, "Value {0} is not expected"},
		{LibraryResources.PROFILE_CONST_VALIDATION_MSG, "Profile Constraint violated"},
		{LibraryResources.NUM_RANGE_CONST_VALIDATION_MSG, "{0} is not between {1} and {2}"},
		{LibraryResources.DT_RANGE_CONST_VALIDATION_MSG, "Date {0} is not between {1} and {2}"},
		{LibraryResources.CLASS_CONSTRAINT_VALIDATION_MSG, "Class Property Constraint violated"},

		{LibraryResources.PRODUCT_NAME_NAME, "Product Name"},
		{LibraryResources.PRODUCT_NAME_DESC, "For user-defined product name to display in the UI"},

		{LibraryResources.PRODUCT_VERSION_NAME, "Product Version"},
		{LibraryResources.PRODUCT_VERSION_DESC, "For user-defined product version to display in the UI"},
		
		{LibraryResources.DELETE_REASON_ABSENCE, "Does not exist"},
		{LibraryResources.DELETE_REASON_PROGENY, "Derived entities exist"},
		{LibraryResources.DELETE_REASON_DEPLOYMENT_INSTANCE, "Deployment Instances exist"},
		{LibraryResources.DELETE_REASON_REFERENCE, "Entities referring this entity exist"},
		{LibraryResources.DELETE_REASON_WORKING_COPY, "Working Copies from this revision exist"},
		
		{LibraryResources.ENTITY_STATUS_INCOMPLETE, "Incomplete"},
		{LibraryResources.ENTITY_STATUS_READY, "Ready"},
		{LibraryResources.ENTITY_STATUS_UPLOADING, "Uploading"},

		{LibraryResources.PROPERTY_OVERRIDE_NO_INHERIT_PROP_MSG, "Unable to get inherited property for this instance configuration property override."},
		{LibraryResources.PERMISSION_CANNOT_SET_SECRET_FLAG_MSG, "Updating value of Secret flag for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_FINAL_FLAG_MSG, "Updating value of Final flag for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_REQUIRED_FLAG_MSG, "Updating value of Required flag for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_PRESENTATION_ORDER_MSG, "Updating Presentation Order value for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_VISIBILITY_MSG, "Updating value of Visibility flag for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_CUSTOM_UI_MSG, "Updating Custom UI value for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_CONSTRAINTS_MSG, "Updating Constraints for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_SET_CUSTOM_PROPERTY_PRIORITY_MSG, "Updating Custom Property Priority value for this instance configuration property override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_CREATE_CONFIG_PROP_IN_TARGET_LIST, "Adding a property to a target list override is not allowed."},
		{LibraryResources.PERMISSION_CANNOT_DELETE_CONFIG_PROP_IN_TARGET_LIST, "Removing a property from a target list override is not allowed."},

	};
	
	/**
	 * ListResourceBundle calls getContents only when it first needs its lookup table, and copies
	 * the pairs into a map of its own. After the first lookup on a loaded instance, changes to the
	 * array no longer show through getString or getObject on that instance.
	 */
	@Override
	public Object[][] getContents() {
		// The static array itself is returned, not a copy, so every instance hands out the same
		// rows. Here is how the patterns fill in under MessageFormat. With 45 as its one argument,
		// the upload-progress pattern reads Uploading Packet (45%). The path pattern joins two
		// names with a slash, so "Software Library" and "Packages" read Software Library/Packages.
		// The numeric range pattern takes a value and two bounds, so 12, 1 and 10 read 12 is not
		// between 1 and 10. Rows without placeholders are used as written, including the trailing
		// spaces in the entity-validation message.
		return CONTENTS;
	}
}
