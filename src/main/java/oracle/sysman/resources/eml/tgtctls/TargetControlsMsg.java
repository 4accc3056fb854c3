/*
 * Provides the English labels, button captions and message patterns for target selection, search,
 * navigation and association displays as a key-to-string table. Lookups go through the standard
 * ResourceBundle calls, which reach the table via getContents. A key absent here and in any parent
 * bundle makes getString throw MissingResourceException.
 */
package oracle.sysman.resources.eml.tgtctls;

import java.util.ListResourceBundle;

/**
 * The class name serves as the bundle base name. Locale variants are found by appending a locale
 * suffix to this name in the same package, and they fall back to these strings for keys they lack.
 */
public class TargetControlsMsg extends ListResourceBundle {
	/**
	 * Abstract method defined in base class.
	 */
	public Object [] [] getContents() {
		// Returns the private array itself, not a copy, so a caller that writes into the returned
		// rows edits this shared table. ListResourceBundle reads the table once, when it first
		// builds its key lookup.
		return contents;
	}

	/**
	 * Each inner array is a key followed by its value. Several values are MessageFormat patterns
	 * whose braces are argument slots. Formatting ASSOCIATIONS_FOR with DemoServiceGroup and GRP
	 * yields Associations for DemoServiceGroup (GRP), and SELECTION_LABEL with 3 yields Targets
	 * Selected: 3. Some keys share the same text, such as SEARCH_LABEL and ADVANCED_SEARCH_LABEL,
	 * and SEARCH_BUTTON holds an arrow rather than a word, so callers must pick entries by key,
	 * not by displayed value.
	 */
	private static final Object[][] contents = {
		// Refresh button
		{
			"REFRESH","Refresh"
		},
		// Page refresh message
		{
			"PAGE_REFRESHED","Page Refreshed"
		},
		// Column headers
		{
			"TARGET","Target"
		},
		{
			"TYPE","Type"
		},
		// Label ... Full Name (Path Name)
		{
			"FULL_TARGET_NAME", "Full Name"
		},
		// Label... Member of / Part of  group
		{
			"MEMBER_OF","Member of"
		},
		// Customize Columns (table) header
		{
			"SELECT_COLUMNS","Select the columns to be displayed"
		},
		// Close button
		{
			"CLOSE","Close"
		},
		// Associations intro (example : Associations for DemoServiceGroup (GRP))
		{
			"ASSOCIATIONS_FOR","Associations for {0} ({1})"
		},
		{
			"ASSOCIATION_NAME","Association / Name"
		},
		{
			"ASSOCIATION_NODE_FORMAT","{0} ({1})"
		},
		{
			"HOST","Host"
		},
		{
			"MEMBERS","Members"
		},
		{
			"DEPENDS_ON","Depends on"
		},
		{
			"MONITORED_BY","Monitored by"
		},
		{
			"RELATES_TO","Relates to"
		},
		{
			"CONNECTS_TO","Connects to"
		},
		{
			"TARGET_ASSOCIATIONS","Target Associations"
		},
		// Target Selector title
		{
			"TARGET_SELECTOR","Target Selector"
		},
		// Target Selector default header
		{
			"TARGET_SELECTOR_DEFAULT_HEADER","Search and Select: Targets"
		},
		// Column labels
		{
			"CHILD_NAME","Child Name"
		},
		{
			"CHILD_TYPE","Child Type"
		},
		{
			"ON_HOST","On Host"
		},
		{
			"TARGET_NAME","Target Name"
		},
		{
			"TARGET_TYPE","Target Type"
		},
		{
			"DISPLAY_NAME","Display Name"
		},
		{
			"HOST_NAME","Host Name"
		},
		{
			"STATUS","Status"
		},
		{
			"EMD_URL","EMD URL"
		},
		{
			"TIMEZONE","Timezone"
		},
		// Cancel Button
		{
			"CANCEL","Cancel"
		},
		{
			"GO","Go"
		},
		// Select Button
		{
			"SELECT","Select"
		},
		{
			"TARGETS_SELECTED","Targets Selected"
		},
		{
			"MODE" , "Mode"
		},
		{
			"MULTI_SELECT" , "Multi-Select"
		},
		{
			"SINGLE_SELECT" ,"Single Select"
		},
		{
			"NO_TARGETS_FOUND","(No targets found)"
		},
		// Targets bucket: Label
		{
			"TARGETS","Targets"
		},
		{
			"ALL","All"
		},
		{
			"FOLDER", "Folder"
		},
		{
			"CONTEXT_PANE_SUMMARY", "Target Tree"
		},
		{
			"CONTEXT_PANE_SHORT_DESC", "Target Navigation Tree"
		},
		{
			"VIEW_MENU_DESC", "View Menu for Target Navigation Tree"
		},
		{
			"FOLDER_TREE_DESC", "Folder Contents"
		},
		{
			"GOTO_LABEL", "Go To"
		},
		{
			"SAVE_AS_LABEL", "Save as..."
		},
		{
			"SAVE_AS_GROUP_LABEL", "Save as Group..."
		},
		{
			"SEARCH_LABEL", "Search"
		},
		{
			"SEARCH_BUTTON", "-->"
		},
		{
			"ADVANCED_SEARCH", "Advanced"
		},
		{
			"ADVANCED_SEARCH_LABEL", "Search"
		},
		{
			"SIMPLE_SEARCH", "Basic"
		},
		{
			"ALL_TARGET_NAMES", "All Target Names"
		},
		{
			"ALL_TARGET_TYPES", "All Target Types"
		},
		{
			"EMPTY_CONTENT", "(empty)"
		},
		{
			"EMPTY_SELECTION", "(no target selected)"
		},
		{
			"VIEW_AS_LIST", "as List"
		},
		{
			"VIEW_AS_HIERARCHY", "as Hierarchy"
		},
		{
			"VIEW_AS_ARRANGE", "Arrange by Sort Column"
		},
		{
			"SELECTION_LABEL", "Targets Selected: {0}"
		},
		{
			"GRIDNAV_TITLE", "Target Search"
		},
		{
			"GRIDNAV_CONTEXT_TITLE", "Target Search: {0}"
		},
		{
			"BROWSE_TARGETS", "All Targets..."
		},
		{
			"RECENT_TARGETS", "(Recent targets)"
		},
		{
			"SEARCH_FOR_TARGETS", "Search Targets"
		},
		{
			"ALL_TARGETS", "All Targets"
		},
		{
			"ALL_TARGETS_ELL", "All Targets..."
		},
		{
			"ALL_TARGETS_TOOLTIP", "Search Targets"
		},
		{
			"TARGET_HISTORY", "History"
		},
		{
			"CUSTOMIZE_COLUMNS_ELL", "Customize..."
		},
		{
			"CUSTOMIZE_COLUMNS", "Customize Columns"
		},
		{
			"NO_COLUMNS", "No Columns"
		},
		{
			"COLUMNS", "Columns"
		},
		{
			"NAME", "Name"
		},
		{
			"CUSTOM_NAME", "Custom Display Name"
		},
		{
			"RENAME", "Rename"
		}
	};
}
