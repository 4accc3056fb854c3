/*
 * Supplies the fixed English messages for SOAP test errors as a ListResourceBundle, so callers can
 * look up text by key through ResourceBundle. A lookup by key returns the matching message string.
 */
package oracle.sysman.emSDK.webservices.wsdlapi.msg;

import java.util.ListResourceBundle;

public  class SoapTestExceptionMsg
  extends ListResourceBundle
{
  public SoapTestExceptionMsg()
  {
  }


  /**
   * ListResourceBundle calls this to build its key table, and it returns the shared static array
   * without copying it.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a message key with its message text, and the keys must stay unique within the
   * table.
   */
  private static final Object[][] contents = {
   
      {"NULL_WSDL", "Parsed WSDL model is null."},
      {"NO_OPMSG", "No Output Message for Operation"},
      {"NULL_MSG", "Response message is NULL"},
      {"NOSTRESSPARAMS", "Stress test parameters are undefined. Please specify number of threads, number of loops per thread and delay between iterations. "},
      {"NO_RQSTMSG", "No Request Message specified"},
      {"NOTANY", "Complex type is not of type xs:any"},
      {"BADPOLREFS", "The list of policy categories does not match the corresponding list of URIs. The two lists are either not the same size - or one of them is null."},
      {"NOWIREREQ", "Wire Request is unavailable"},
      {"NOAPPREQ", "Wire requests do not contain Application request!"},
      {"EOS", "Unexpected end of stream before end of headers"},
      {"HDRMISS", "Required HTTP header line missing from stream"},
      {"INVALHDR", "Invalid Header received"},
      {"INVALCMD", "Invalid Command line received"},
      {"INVALSTA", "Invalid Status line received"},
      {"NOCHAN", "Cannot intercept channels"}

    
  };
}
