/*
 * Provides the English text for the Forms application monitoring screens. This covers recording a
 * Forms transaction, configuring Forms and web servers for end-user performance and transaction
 * monitoring, section configuration, validation errors, and the sentences that describe each
 * recorded user action. It is a ListResourceBundle, so ResourceBundle.getBundle can load it by
 * class name, and getString resolves a key against the pairs returned by getContents. Having no
 * locale suffix, it is the base bundle that localized variants fall back to. Values containing
 * numbered braces are MessageFormat patterns, and callers supply their arguments in the order the
 * placeholders are numbered.
 */
package oracle.sysman.resources.eml.formsapp;

import java.util.ListResourceBundle;

/**
 * Callers depend only on the keys. A key removed or renamed here makes getString throw
 * MissingResourceException wherever it is still looked up, whereas editing a value changes only
 * the displayed text. Some keys share identical text, such as FORMS_CONFIG_COMPLETED_MSG and
 * FORMS_EUM_CONFIG_COMPLETED_MSG, so either can be edited without affecting the other. Keys are
 * case-sensitive Strings, so YES and a lowercase yes would be two distinct entries.
 */
public class FormsappResourceBundle extends ListResourceBundle
{
   /**
    * Hands back the static table itself, not a copy, so every instance of this bundle shares one
    * set of pairs. ListResourceBundle reads the table when it builds its key lookup, which is why
    * each row must be a two-element array with the String key first and the text second.
    */
   public Object[][] getContents() { return contents; }

   /**
    * The recorder rows take the window name as their last argument. BUTTON_PRESSED formatted with
    * "Save" and "Orders" gives User clicked button "Save" in window "Orders". ALERT_POPUP needs
    * three arguments, title, text and window, in that order. The escaped double quotes are literal
    * and MessageFormat leaves them alone, but a single quote inside a pattern starts a quoted
    * section, so any apostrophe added to a row with placeholders must be doubled.
    * RECORDER_VERSION_MISMATCH_ERROR takes the recorded version as {0} and the expected version as
    * {1}.
    */
   static final Object[][] contents =
   {
      // Forms TxnTest Page
      {   "FORMSAPP_TASKS",                            "Forms Application Tasks" },
      {   "FORMS_TEST_OPTION_HEADER",                  "Forms Transaction" },
      {   "FORMS_TEST_OPTION_RECORD",                  "Record a Forms Transaction" },      
      {   "FORMS_RECORDING_INSTRUCTION",               "Please enter in the address bar the Forms URL you would like to record." },
      {   "FORMS_RECORDING_HEADER",                    "Record Forms Transaction" },
      {   "FORMS_DATA_POST_COMPLETED",                 "Forms transaction recorded successfully!" },
      {   "FORMS_TXN_REC_INST_INTRO",                  "To record a Forms Transaction, do the following:"},
      {   "FORMS_TXN_REC_INST_STEP_1",                 "1.  Click Start. This opens a browser window that will be used to record the Forms transaction."},
      {   "FORMS_TXN_REC_INST_STEP_2",                 "2.  Enter the URL of the Forms transaction that you want to record. Only activities related to Forms will be recorded."},
      {   "FORMS_TXN_REC_INST_STEP_3",                 "3.  To complete recording the transaction, exit the Forms application or close the recording window."},
      {   "FORMS_TXN_REC_INST_STEP_4",                 "4.  Click Continue to return to the previous page. Some default values extracted from the recording will be populated in the Create / Edit Service Test - Forms Transaction page."},
      
      // FormsAppSystemConfigTest
      {   "FORMS_SERVER",                              "Forms Server" },
      {   "FORMS_EUM_CONF_INST_HEAD",                  "Setting Up the Forms and Web Server to Monitor End-User Performance"},
      {   "FORMS_SYSTEM_CONFIG_TIP",                   "Click System Configuration to add or remove a Forms server component." },
      {   "FORMS_WEBSERVER_SYSTEM_CONFIG_TIP",         "Click System Configuration to add or remove a Forms or Web Server component." },
      {   "FORMS_EUM_CONFIG_STEPS",                    "To configure the Forms and Web Server correctly, follow these steps: "},
      {   "ADD_COMPONENTS",                            "Click \"{0}\" to identify and add the system components required to run the Forms application."},
      {   "CONFIGURE_EUM_FORMS_COMPONENTS",            "Click \"Configure\" in the Forms server table to enable End-User Performance Monitoring on the Forms server components."},      
      {   "CONFIGURE_WEBSERVER_COMPONENTS",            "Click \"Configure\" in the Web Server table to enable End-User Performance Monitoring on the Web Server components."},      
      {   "CONFIGURE_FORMS_APACHE_TXT",                "To enable End-User Performance Monitoring, you must configure the Apache server. As part of this configuration, you need to change the format of Apache access_log from Common to Combined. Click Continue to change apache log format. Apache server will be restarted automatically for the changes to take effect."},
      {   "FORMS_RESTART_APACHE_MSG",                  "Click Continue to apply the changes and restart the Apache server."},  
      {   "ENABLE_FORMS_TRANSACTION_MONITORING",       "Enable Forms Transaction Monitoring" },
	
      // FormsAppWebserverSystemConfigTest (for composite target)
      {   "CONFIGURE_FORMS_LOGIN",                          "Configure {0}: Login" },
      {   "CONFIGURE_FORMS_SECTION",                          "Configure {0}: Configuration Sections" },
      {   "SECTION_MONITORING",                               "Section Monitoring"},
      {   "SECTIONS",                                         "Sections"},
      
      // FormsRecorderSystemConfigTest
      {   "FORMS_REC_CONF_INST_HEAD",                         "Setting Up the Forms Server to Monitor Forms Transactions"},
      {   "FORMS_REC_CONFIG_STEPS",                           "To configure Forms Transaction Monitoring correctly, follow these steps: "},
      {   "ADD_FORMS_COMPONENTS",                       "Click \"{0}\" to identify and add the system components required by the Forms application."},
      {   "CONFIGURE_FORMS_COMPONENTS",                       "Click \"Configure\" to enable transaction monitoring on the Forms server components."},
      
      // FormsRecorderSystemConfigLoginPage
      {   "FORMS_CONFIG_LOGIN_MSG",                           "Enter the host login information for the administrator of this Forms Server instance."},   
      {   "FORMS_CONFIG_LOGIN_WARNING",                      "Login not successful."},
      {   "GET_FORMS_SECTION_ERROR",                         "Error while getting Forms configuration sections information."},
      {   "INSTALL_RECORDER_JAR_ERROR",                      "Error while copying over Forms recorder jar files."},
      {   "CONFIG_FORMS_SECTION_ERROR",                      "Error while updating Forms configuration file."},
      // FormsApacheConfiguration
      {   "FORMS_SECTION_CONFIG_TXT",                     "Configure Forms configuration file for enabling End-User Performance Monitoring on specific sections." },
    
      // FormsRecorderSectionConfigPage
      {   "SECTION_CONFIGURATION_MESSAGE",                "You can enable or disable transaction monitoring on specific sections defined in Forms configuration file."},
      {   "NO_SECTION_CONFIGURATION_AVAILABLE",           "No Section-Level Configuration Data Available"},
      {   "SECTION_CONFIGURATION_TIP",                    "Configuration sections listed here are defined in formsweb.cfg. "},                   
      // FormsRecorderConfigConfirmPage
      {   "FORMS_CONFIG_CONFIRM_MSG",                        "Configuring Forms server for transaction monitoring. Are you sure you want to continue?"},
      // FormsRecorderDataPostPage
      {   "FORMS_RECORDER_INSTALLED_MSG",                    "This Forms server has already been configured with Forms transaction recorder."},     
      {   "FORMS_CONFIG_COMPLETED_MSG",                   "Forms configuration for Forms Transaction Monitoring has successfully completed."},
      {   "FORMS_EUM_CONFIG_COMPLETED_MSG",               "Forms configuration for Forms Transaction Monitoring has successfully completed."},
         
      
      // FormsAppConfigPage
      { "MONITORING_CONFIG",                  "Monitoring Configuration for {0}" },
      { "ADD_SECTION",                        "Add New Section" },
      { "REMOVE_SECTION",                     "Remove Section" },
      {   "INVALID_SECTION_NAME_ERROR",                    "New section name cannot be empty!"},
      {   "SECTION_NAME_CONFLICT_ERROR",                   "Section name conflict: {0}"},
      
      // FormsAppWebserverConfigPage
      {   "CONFIGURE_FORMS_FOR_EUM_LOGIN",                          "Configure {0} For End-User Performance Monitoring: Login" },
      {   "CONFIGURE_FORMS_SECTION_FOR_EUM",                          "Configure {0} For End-User Performance Monitoring: Configuration Sections" },
      { "EUM_URL",                        "End-User Performance Monitoring URL" },
      {   "INVALID_EUM_URL_ERROR",                    "Enter a Valid End-User Performance Monitoring URL For Enabling!"},
      {   "FORMS_EUMCONFIG_CONFIRM_MSG",                        "Are you sure you want to continue?"},   
      
      // FormsTxnRecPage
      {   "RECORD",                                    "Record" },
      {   "FORMS_TRANS_START_REC",                     "Start" },
      {   "FORMS_TRANS_REC_AGAIN",                     "Record Again" },
      {   "TXN_NOT_RECORDED",                          "Transaction was not recorded successfully. Please make sure your Forms server was properly configured with the transaction recorder."},     
     
      {   "YES",                                       "Yes" },   
      {   "NO",                                        "No" },
      {   "CONF_FORMSAPP_APACHE",                      "Configure Web Server: {0}" },
      {   "FORMS_ACTIONS_WATCHLIST",                   "Forms Actions Watch List" },
      {   "FORMS_ACTIONS_WATCHLIST_DESC",              "The Watch List measures the end-user response time of critical Forms actions as identified by the Forms Application administrator. This is a measure of the actual forms application performance response times from the end-users' perspective.  The response time includes the total time taken for a Forms action to complete."},
      {   "NO_FORMS_ACTIONS_WATCHLIST",                "No Watch List Forms Action Defined" },
        
      {   "NAME_HDR",                                  "Name" },      
      {   "TYPE_HDR",                                  "Type" },
      {   "CURRENT_STATUS",                            "Status" },       
      {   "MONITORING_STATUS",                         "Monitoring Status"},
      {   "ENABLE_MONITORING",                         "Enable Monitoring"},
      
      // FormsTxnModuleRecorder message
      {   "SHORTCUT_F11",                      "User pressed the QUERY ENTER shortcut (F11) in window \"{0}\"." },
      {   "SHORTCUT_F4",                       "User pressed the Cancel/Quit shortcut (F4) in window \"{0}\"." },
      {   "SHORTCUT_F5",                       "User pressed the CLEAR FIELD shortcut (F5) in window \"{0}\"." },
      {   "SHORTCUT_F6",                       "User pressed the CLEAR RECORD shortcut (F6) in window \"{0}\"." },
      {   "SHORTCUT_F7",                       "User pressed the CLEAR BLOCK shortcut (F7) in window \"{0}\"." },
      {   "SHORTCUT_F8",                       "User pressed the CLEAR FORM shortcut (F8) in window \"{0}\"." },
      {   "SHORTCUT_F12",                      "User pressed the COUNT QUERY shortcut (F12) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_F11",                 "User pressed the QUERY RUN shortcut (Ctrl + F11) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_S",                   "User pressed the SAVE shortcut (Ctrl + S) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_E",                   "User pressed the EDIT shortcut (Ctrl + E) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_UP",                  "User pressed the DELETE RECORD shortcut (Ctrl + Up) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_DOWN",                "User pressed the INSERT RECORD shortcut (Ctrl + Down) in window \"{0}\"." },
      {   "SHORTCUT_CTRL_U",                   "User pressed the UPDATE RECORD shortcut (Ctrl + U) in window \"{0}\"." },
      {   "SHORTCUT_SHIFT_F5",                 "User pressed the DUPLICATE FIELD shortcut (Shift + F5) in window \"{0}\"." },
      {   "SHORTCUT_SHIFT_F6",                 "User pressed the DUPLICATE RECORD shortcut (Shift + F6) in window \"{0}\"." },
      {   "WINDOW_CLOSED",                     "User closed window \"{0}\" in window \"{1}\"." },
      {   "ALERT_POPUP",                       "Alert popup: \"{0}\" with text \"{1}\" in window \"{2}\"." },
      {   "STATUS_BAR_CHANGE",                 "Status bar displayed \"{0}\" in window \"{1}\"." },
      {   "MENU_ITEM_SELECTED",                "User selected the menu item \"{0}\" in window \"{1}\"." },
      {   "ALERT_DISMISSED",                   "User dismissed the alert window \"{0}\" in window \"{1}\"." },
      {   "TEXTBOX_CHANGED",                   "The value of the following textbox \"{0}\" is changed to \"{1}\" in window \"{2}\"." },
      {   "BUTTON_PRESSED",                    "User clicked button \"{0}\" in window \"{1}\"." },
      {   "CHECKBOX_CHANGED",                  "Checkbox \"{0}\" is now \"{1}\" in Window \"{2}\"." },
      
      // FormsTxnTestUtils messages
      { "FORMS_RECORDING_MISSING_ERROR",               "Forms transaction is not recorded." },
      { "FORMS_RECORDING_TYPE_MISSING_ERROR",                   "Forms transaction recording type is missing." },
      {   "FORMS_SERVER_HOST_MISSING_ERROR",                   "Forms server host is required in socket mode."},                   
      {   "FORMS_SERVER_PORT_MISSING_ERROR",                   "Forms server port is required in socket mode."},     
      {   "APPS_LINK_PROPERTY_MISSING_ERROR",                  "Missing target property for {0}: configuration link required for Oracle Application Manager configuration."},
      {   "APPS_JARLOCATION_PROPERTY_MISSING_ERROR",                  "Missing target property for {0}: Forms jar location required for configuration."},
      {"IE_REQ_INFO",                      "Microsoft Internet Explorer 7.0 or above is required to record a Forms transaction.  The corresponding button is disabled in this browser."},
      {"RACE_CONDITION_ERROR",                      "A race condition has occured while recording the transaction. Please record again."},   
      {"RECORDER_VERSION_MISMATCH_ERROR",                   "The recording was successful but was done with recorder version {0}. The OMS was expecting version {1}. Once the EM agent on the forms server is upgraded, please reconfigure the forms server for transaction monitoring to get the latest recorder. "},     
      {"INVALID_PORT_ERROR",                      "Invalid Port number {0}."},
      { "ENABLE_TRACING",                  "Enable Tracing" },
            
   };
}
