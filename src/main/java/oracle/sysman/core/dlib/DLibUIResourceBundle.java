/*
 * Supplies the English UI labels for the deployment library as a list resource bundle. CONTENTS is
 * a fixed table of key and text pairs, and getContents hands that table to ListResourceBundle,
 * which answers lookups by key. There is no other state, and the constructor does nothing.
 */
package oracle.sysman.core.dlib;

import java.util.ListResourceBundle;

public class DLibUIResourceBundle extends ListResourceBundle {

	/**
	 * Keys are plain strings and values are returned exactly as written, spaces included. "
	 * Package Templates" keeps its leading space and "Enumerated Type " its trailing one.
	 * ALL_PROPERTIES and ALL_PROPERTIES_DESC map to the same text, while the required-properties
	 * pair differ. Keys must stay unique, since a repeated key would leave only one of its texts
	 * reachable.
	 */
	private static final Object[][] CONTENTS = {
			{ "PAGE_TITLE", "Deployment Library Home" }, { "EDIT_PAGE_TITLE","Edit Entity" }, { "PAGE_HEADER", "Deployment Library" },
			{"ENTITY_SEL_PAGE_TITLE", "Entity Selector"}, { "DIR_SEL_PAGE_TITLE" , "Directory Selector"},
			{ "MULTIPLE_ROWS_SELECTED" , "Multiple Rows Selected" },
			// ResourceBundle for entity types
			{"ALL_TYPES", "All Types"},
			{"ALL_PACKAGES", "Packages"},
			{"ALL_PROFILES", "Profiles"},
			{"ALL_DIRECTIVES", "Directives"},
			{"ALL_PROCEDURES", "Procedures"},
			{"ALL_TEMPLATES", " Package Templates"},
			// ResourceBundle for Revisions Filter
			{"REVISION_FILTER_ALL", "All Revisions"},
			{"REVISION_FILTER_LATEST_REVISION", "Latest Revision"},
			{"REVISION_FILTER_LATEST_DEPLOYABLE", "Latest Deployable Revision"},
			{"REVISION_FILTER_LATEST_PRODUCTION", "Latest Production Revision"},
			{"REVISION_FILTER_ALL_DEPLOYABLE", "All Deployable Revisions"},
			{"REVISION_FILTER_ALL_PRODUCTION", "All Production Revisions"},
			{ "ALL_PROPERTIES" , "All Properties"},
			{ "REQUIRED_BUT_UNASSIGNED_PROPERTIES" , "Required Properties"},
			{ "ALL_PROPERTIES_DESC" , "All Properties"},
			{ "REQUIRED_BUT_UNASSIGNED_PROPERTIES_DESC" , "Only Required but Unassigned Properties"},
			// Property Status Messages
			{ "PROPERTY_ASSIGNMENT_UNASSIGNED" , "Assign Later"},
			{ "PROPERTY_ASSIGNMENT_EXPRESSION" , "Set as Expression"}, 
			{ "PROPERTY_ASSIGNMENT_VALUE",  "Set Value"},
			{ "PROPERTY_ASSIGNMENT_USE_DEFAULT", "Inherit Value"},
			{ "PROPERTY_ASSIGNMENT_TARGET_SELECTOR", "Use Target Selector"},
			// String constants for holding the ConfigProperty types
			{ "STRING_FIELD" , "String"},
			{ "NUMBER_FIELD" , "Number"},
			{ "DATE_FIELD" , "Date"},
			{ "LIST_FIELD" , "List"},
			{ "BOOLEAN_FIELD" , "Boolean"},
			{ "CLASSINSTANCE_FIELD" , "Class"},
			// Property Constraint strings
			{ "CONSTRAINT_OPER_EQUALS" , "Equal to" },
			{ "CONSTRAINT_OPER_ENUMERATION" , "Enumerated Type " },
			{ "CONSTRAINT_OPER_RANGE" , "Between" },
			{ "CONSTRAINT_OPER_LIST_SIZE" , "Of length" },
			{ "CONSTRAINT_OPER_EXACT_INSTANCE" , "Exact Instance Of" },
			{ "CONSTRAINT_OPER_EXTENDS_FROM" , "Extends From" },
			{ "CONSTRAINT_OPER_EXPRESSION" , "Constrainted by Expression" },
			{ "CONSTRAINT_OPER_UNKNOWN" , "undefined" },
			{ "LIST_ELEMENT_PREFIX" , "List element is" },
			//The following strings are for the Credential ConfigProperty
			{"CREDENTIALS" , "Credentials" },
			{ "SPECIFY_CREDENTIALS" , "Specify Credentials"},
			{ "VIEW_CREDENTIALS" , "View Credentials"},
			{ "TARGET" , "Target"},
			{ "VALUE" , "Value"},
			{ "EDIT" , "Edit"},
			{ "TARGET_LIST_PROPERTY_LABEL", "TargetList"},
			// Basic Search Fields
			{ "BASIC_SEARCH_FIELD_NAME", "Name"},
			{ "BASIC_SEARCH_FIELD_DESCRIPTION", "Description"},
			{ "BASIC_SEARCH_FIELD_OWNER", "Owner"}

	};

	/**
	 * Public no-argument constructor with an empty body, so the bundle can be created by its class
	 * name.
	 */
	public DLibUIResourceBundle() {
	}

	/**
	 * Made public, while ListResourceBundle declares it protected. It returns the shared CONTENTS
	 * array itself, not a copy.
	 */
	@Override
	public Object[][] getContents() {
		return CONTENTS;
	}

}
