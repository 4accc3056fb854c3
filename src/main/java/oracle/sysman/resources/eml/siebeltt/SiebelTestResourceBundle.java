/*
 * Supplies the English user-interface text for recording a Siebel transaction as key-to-string
 * pairs. The ResourceBundle machinery calls getContents to obtain the table and then resolves
 * getString lookups by key against it.
 */
package oracle.sysman.resources.eml.siebeltt;

import java.util.ListResourceBundle;

public class SiebelTestResourceBundle extends ListResourceBundle
{
  /**
   * Hands back the static table itself rather than a copy. ListResourceBundle reads it when first
   * building its lookup map, so keys passed to getString must match these exactly, including case.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a two-element pair of key then value. No value contains MessageFormat
   * placeholders, so each can be shown as retrieved. The numbered instruction steps carry their
   * own number prefix inside the text.
   */
  static final Object[][] contents = {

    // Siebel Transaction Recorder Strings
    { "SIEBELTEST_TXN_START_REC","Start" },
    { "SIEBELTEST_TXN_VERIFY_REC","Verify" },
    { "SIEBELTEST_TXN_STOP_REC","Stop" },
    { "SIEBELTEST_TEST_OPTION_HEADER", "Siebel Transaction" },
    { "SIEBELTEST_TEST_OPTION_RECORD","Record a Siebel Transaction" },
    { "SIEBELTEST_RECORDING_INSTRUCTION","Please enter in the address bar the Siebel URL you would like to record." },
    { "SIEBELTEST_RECORDING_HEADER", "Record Siebel Transaction" },
    { "SIEBELTEST_DATA_POST_COMPLETED", "Siebel transaction recorded successfully!" },
    { "SIEBELTEST_TXN_REC_INST_INTRO","To record a Siebel Transaction, do the following:" },
    { "SIEBELTEST_TXN_REC_INST_STEP_1","1.  Click Start.  This opens a browser window which is used to record the transaction." },
    { "SIEBELTEST_TXN_REC_INST_STEP_2","2.  Type in the address bar the URL of the Siebel Server that you want to record. Make sure To have AutoOn on the URL" },
    { "SIEBELTEST_TXN_REC_INST_STEP_3","3.  Press the Stop button when you want to finish the recording. This will automatically close the recording window."},
    { "SIEBELTEST_TXN_REC_INST_STEP_4","4.  Once the recording is finished, click Continue to go back to the previous page. Please do fill the duration field in the previous page  ."},
    { "TXN_NOT_RECORDED","Transaction was not recorded successfully."},
    { "SIEBELTEST_RECORDING_MISSING_ERROR","Siebel transaction is not recorded." },
    { "SIEBELTEST_RECORDING_TYPE_MISSING_ERROR","Siebel transaction recording type is missing." },
    { "IE_REQ_INFO_MAIN_TEXT_1","Microsoft Internet Explorer 5.0 or above is required to Record a new Siebel Transaction." },
  };

}
