/*
 * A ListResourceBundle of English text for the configuration browser pages, stored as pairs of key
 * and text. getContents returns the shared static array that the bundle builds its lookup from.
 * Texts containing {0} or {1} take positional arguments when the caller formats them.
 */
package oracle.sysman.core.model.cmdb.rsc;

import java.util.ListResourceBundle;

public class IbrowseMsg extends ListResourceBundle
{
  @Override
  public Object[][] getContents() { return contents; }


  /**
   * Each row is a pair of key and text. NAME and PROPERTY_NAME are separate keys even though both
   * read "Name", and the text of NAME_VALUE_PAIR ends with a space, which is part of the text
   * itself.
   */
  static final Object[][] contents = {
    { "LATEST_CONFIG", "Latest Configuration" }, 
    { "SAVED_CONFIG", "Saved Configuration" }, 
    { "PAGE_TITLE", "Last Collected Configuration" },
    { "TREE_SUMMARY", "Configuration Data Categories" },
    { "DETAILS_MULTI_HDR", "Configuration Items: {0}" },
    { "DETAILS", "Configuration Item Details" },
    { "ASSOCIATIONS", "Associations" },
    { "PROPERTIES", "Properties" },
    { "HISTORY", "History" },
    { "NAME", "Name" },
    { "PROPERTY_NAME", "Name" },
    { "VALUE", "Value" },
    { "NAME_VALUE_PAIR", "{0}:{1} " },
    { "TRUE", "True" },
    { "FALSE", "False" },
    { "ASSOC_ROLE", "Associated Items" },
    { "SEARCH", "Search" },
    { "SEARCH_FILTERS", "Search (Filters are active)" },
    { "RESULTS", "Results" },
    { "TIMESTAMP", "Collected from Target {0}" },
    { "SAVED_CONFIG_INFO", "Saved Configuration Information" },
    { "SAVED_CONFIG_COLLECTED", "Collected" },
    { "SAVED_CONFIG_SAVED", "Saved to Repository" },
    { "SAVED_CONFIG_DESCRIPTION", "Description" },
    { "SAVED_CONFIG_OWNER", "Owner" },
    { "NO_TARGET", "Cannot determine target for configuration display" },
    { "TARGET_TYPE_NOT_FOUND", "Unknown target type" },
    { "DETAILS_ERROR", "Error getting details" },
    { "INIT_ERROR", "Error initializing viewer" },
    { "CLASS_DATA_ERROR", "Error getting data for class {0}" },
    { "SHOW_DATA_ERROR", "Error showing data" },
    { "SHOW_ASSOC_ERROR", "Error showing associations" },
    { "ASSOC_SEE_LOG_ERROR", "Error getting associated items.  See error log for details" },
    { "PROPS_SEE_LOG_ERROR", "Error getting item properties.  See error log for details" },
    { "ACTIONS", "Actions" },
    { "SAVE", "Save" },
    { "VIEW", "View" },
    { "SHOW_DMQL", "Show DMQL" },
    { "SHOW_HIDDEN", "Show Hidden" },
    { "GO", "Go" },
    { "VIEW_ITEM", "View Item" }
    };

}
