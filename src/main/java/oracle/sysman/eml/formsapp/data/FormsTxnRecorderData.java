/*
 * Holds the values a page needs to embed the Forms recorder control: a fixed class id, a code base
 * under the web application's context path, and a URL the recorder posts back to. The post URL is
 * built once, in the constructor, from the current request.
 */
package oracle.sysman.eml.formsapp.data;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsTxnRecorderData 
{
  public static final String ORA_FORMS_REC_CAB_FILE = "formsapp/OraFormRecorder.CAB";
  private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");
  private static final String objectID          = "CLSID:3EB9532C-97B8-4D86-85A4-D2B0AAA74419";
  private static final String codeBase          = "/formsapp/OraFormRecorder.CAB#version=2,0,0,0";
  private String ctxPath;
  private String postUrl;
  private String recordingInstructUrl;
  
  public FormsTxnRecorderData(HttpServletRequest request, int id)
  {
    ctxPath = request.getContextPath();

    recordingInstructUrl = "about:blank";
    
    // Build the url the recorder posts its data back to: the current url with
    // the post id and the current query parameters, except "event".
    StringBuffer currentUrl = request.getRequestURL();
    String postQueryString = "?formsPostID=" + id;
    String queryString = request.getQueryString();
    if (queryString != null)
    {
      // Only a parameter named exactly "event" is dropped. For example, id 5 with the query
      // "target=f&event=rec&type=t" gives "?formsPostID=5&target=f&type=t", which is passed
      // through URLUtil.encode and appended to the request URL.
      String[] queryParams = queryString.split("&");
      for (int i = 0; i < queryParams.length; i++)
      {
        String[] queryParam = queryParams[i].split("=");
        if (!queryParam[0].equals("event")) {
          postQueryString = postQueryString + "&" + queryParams[i];
        }
      }
    }
    postUrl = currentUrl.toString() + URLUtil.encode(postQueryString);
  }
  
  public String getRecorderObjID()
  {
    return objectID;
  }
  
  public String getCodeBase()
  {
    // For example, the context path "/em" yields
    // "/em/formsapp/OraFormRecorder.CAB#version=2,0,0,0".
    return ctxPath + codeBase;
  }
  
  public String getPostURL()
  {
    return postUrl;
  }
  
  public String getRecordingInstructURL()
  {
    return recordingInstructUrl;
  }

}
