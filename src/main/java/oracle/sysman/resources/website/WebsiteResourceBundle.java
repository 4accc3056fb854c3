package oracle.sysman.resources.website;

import java.util.ListResourceBundle;

/**
 * Text of the website and transaction pages, looked up by key. The texts of this first release are
 * not in the tree, so each key answers itself (a pattern keeps its argument) until translated.
 */
public class WebsiteResourceBundle extends ListResourceBundle
{
   public Object[][] getContents() { return contents; }

   static final Object[][] contents =
   {
      {   "GO",                                   "GO" },
      {   "METRICS_HEADER",                       "METRICS_HEADER" },
      {   "SHOW_DETAILS_BY",                      "SHOW_DETAILS_BY" },
      {   "WEBAPP_TASKS",                         "WEBAPP_TASKS" },
      {   "TARGET_NOT_FOUND_MSG",                 "TARGET_NOT_FOUND_MSG" },
      {   "INVALID_TARGET_TYPE_MSG",              "INVALID_TARGET_TYPE_MSG" },
      {   "HTTP_STEP_REQ_USER_ACTION_DEF_LABEL",  "HTTP_STEP_REQ_USER_ACTION_DEF_LABEL {0}" },
      // recorder status
      {   "REQUEST_SUCCEEDED",                    "REQUEST_SUCCEEDED" },
      {   "REQUEST_FAILED",                       "REQUEST_FAILED" },
      {   "HTTP_ERROR",                           "HTTP_ERROR" },
      {   "TXN_FAIL_STR_FOUND",                   "TXN_FAIL_STR_FOUND" },
      {   "TXN_SUC_STR_NOT_FOUND",                "TXN_SUC_STR_NOT_FOUND" },
      {   "STEP_FAIL_STR_FOUND",                  "STEP_FAIL_STR_FOUND" },
      {   "STEP_SUC_STR_NOT_FOUND",               "STEP_SUC_STR_NOT_FOUND" },
      {   "BROWSER_ERROR",                        "BROWSER_ERROR" },
      // transaction playback
      {   "PLAY_TXT",                             "PLAY_TXT" },
      {   "PLAY_WITH_PWD_TXT",                    "PLAY_WITH_PWD_TXT" },
      {   "PLAY_WITH_TRC_TXT",                    "PLAY_WITH_TRC_TXT" },
      {   "PLAY_WITH_TRC_AND_PWD_TXT",            "PLAY_WITH_TRC_AND_PWD_TXT" },
      {   "INVALID_TXN_DATA_PB_MSG",              "INVALID_TXN_DATA_PB_MSG" },
      // request modes (TxnWizTableData.getRequestModeStr)
      {   "REQ_MODE_1",                           "REQ_MODE_1" },
      {   "REQ_MODE_2",                           "REQ_MODE_2" },
   };
}
