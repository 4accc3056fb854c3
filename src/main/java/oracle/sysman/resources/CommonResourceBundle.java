/*
 * Holds the shared UI strings (button labels, titles, units, time-zone and error patterns) as a
 * key-to-text table. It is looked up through the standard ResourceBundle mechanism.
 */
package oracle.sysman.resources;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its fully qualified name. Locale-specific variants
 * follow the usual naming convention of a locale suffix after the class name.
 */
public class CommonResourceBundle extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its lookup table. After that, getString resolves keys
     * from the table, and an unknown key raises MissingResourceException.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row is {key, text}. Keys are case-sensitive and distinct, so near pairs such as
     * TIMEZONE and TIME_ZONE, or CANCEL and CANCEL_BUTTON, are separate entries with the same
     * text. Entries with {n} placeholders are patterns that the caller fills in with
     * MessageFormat-style formatting. For example, TZ_NO_REGION "{0} ({1})" with "UTC" and
     * "+00:00" gives "UTC (+00:00)". ListResourceBundle rejects a null key or value with
     * NullPointerException when it builds its table.
     */
    static final Object[][] contents =
    {
       { "HELP",                                  "Help" },
       { "EDIT",                                  "Edit" },
       { "ADD",                                   "Add" },
       { "SET",                                   "Set" },
       { "DELETE",                                "Delete" },
       { "REMOVE",                                "Remove" },
       { "VIEW",                                  "View" },
       { "REFRESH",                               "Refresh" },
       { "REFRESH_DATA",                          "Refresh Data" },
       { "SHOW_ALL",                              "Show All" },
       { "SHOW_NAVIGATION",                       "Show Navigation" },
       { "REORDER",                               "Reorder" },
       { "COMPARE",                               "Compare" },
       { "BEFORE",                                "Before" },
       { "AFTER",                                 "After" },
       { "SEARCH_RESULTS",                        "Search Results" },
       { "SEARCH",                                "Search" },
       { "RESULTS",                               "Results" },
       { "DEFAULT_PAGE_TITLE",                    "Oracle Enterprise Manager" },
       { "TITLE",                                 "Oracle Enterprise Manager - {0}" },
       { "TITLE_WITH_USER",                       "Oracle Enterprise Manager ({0}) - {1}" },
       { "PRIVACY_STATEMENT",                     "Privacy Statement" },
       { "VERSION",                               "Version" },
       { "LEGEND",                                "Legend" },
       { "SUMMARY",                               "Summary" },
       { "CONFIRMATION",                          "Confirmation" },
       { "WARNING",                               "Warning" },
       { "PREVIOUS",                              "Previous" },
       { "NEXT",                                  "Next" },
       { "CANCEL",                                "Cancel" },
       { "CANCEL_SHORT_DESC",                     "Cancel this activity" },
       { "OK",                                    "OK" },
       { "OK_SHORT_DESC",                         "OK - activity completed" },
       { "NAME",                                  "Name" },
       { "TYPE",                                  "Type" },
       { "PASSWORD",                              "Password" },
       { "CONFIRM_PASSWORD",                      "Confirm Password" },
       { "CREATE",                                "Create" },
       { "CREATE_LIKE",                           "Create Like" },
       { "BACK",                                  "Back" },
       { "FINISH",                                "Finish" },
       { "DESCRIPTION",                           "Description" },
       { "YES",                                   "Yes" },
       { "NO",                                    "No" },
       { "CANCEL_BUTTON",                         "Cancel" },
       { "OK_BUTTON",                             "OK" },
       { "UP",                                    "up" },
       { "DOWN",                                  "down" },
       { "UPDATE_TIME",                           "Last Updated Time:" },
       { "UNKNOWN",                               "Unknown" },
       { "NOT_AVAILABLE",                         "Not Available" },
       { "NOT_APPLICABLE",                        "Not Applicable" },
       { "GENERAL",                               "General" },
       { "OTHER",                                 "Other" },
       { "TIMESTAMP",                             "Timestamp" },
       { "MINUTES",                               "Minutes" },
       { "HOURS",                                 "Hours"  },
       { "DAYS",                                  "Days" },
       { "MONTHS",                                "Months" },
       { "PROPERTIES",                            "Properties" },
       { "ERROR",                                 "Error" },
       { "OPTION",                                "Option" },
       { "PARAMETER",                             "Parameter" },
       { "VALUE",                                 "Value" },
       { "APPLY",                                 "Apply" },
       { "REVERT",                                "Revert" },
       { "GO",                                    "Go" },
       { "ON",                                    "On" },
       { "OFF",                                   "Off" },
       { "TEST",                                  "Test" },
       { "WELCOME",                               "Welcome" },
       { "DETAILS",                               "DETAILS" },
       { "INTRODUCTION",                          "Introduction" },
       { "REPOSITORY",                            "Repository" },
       { "XML_PARSER",                            "XML Parser" },
       { "ERROR_TYPE",                            "Error Type" },
       { "ERROR_TEXT",                            "Error Text" },
       { "STATE",                                 "State" },
       { "CONFIGURE",                             "Configure" },
       { "DISCOVER_TARGETS",                      "Find Targets" },
       { "TEST_CONNECTION",                       "Test Connection" },
       { "TOTAL",                                 "Total" },
       { "ORACLE_HOME",                           "Oracle Home" },
       { "HOST",                                  "Host" },
       { "STATUS",                                "Status" },
       { "AM",                                    "AM" },
       { "PM",                                    "PM" },
       { "CONTINUE",                              "Continue" },
       { "SELECT",                                "Select" },
       { "INFORMATION",                           "Information" },
       { "PARENT_TYPE",                           "Parent Type" },
       { "PARENT_NAME",                           "Parent Name" },
       { "TIMEZONE",                              "Time Zone" },
       { "TIME_ZONE",                             "Time Zone" },
       { "MOVEUP",                                "Move Up" },
       { "MOVEDOWN",                              "Move Down" },
       { "UNIMPLEMENTED_PAGE",                    "This page has not been implemented yet." },

       { "SETUP_HEADER",                          "Setup" },

       { "LAUNCH_DASHBOARD",                      "Launch Dashboard" },
       { "LAUNCH_DASHBOARD_TARGET",               "Launch Dashboard Rollup" },

       { "TZ_UTC",                                "UTC{0}" }, //the offset of UTC
       { "TZ_AND_REGION",                         "{0} ({1}) ({2})" }, //<id, offset of UTC, region>
       { "TZ_NO_REGION",                          "{0} ({1})" },   //<id, offset of UTC>
       { "PARSE_ERROR_MESSAGE",                   "Error while parsing string: <{0}> at Character Position ({1})" },
       { "COMPARE_SETTINGS",                      "Compare Settings" }

    };
}
