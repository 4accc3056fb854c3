/* Stand-in for the page flow controller's URL parameter helper: adds the task flow to start to a
   task flow resource URL, as the "_tf-id" query parameter. */
package oracle.adfinternal.controller.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oracle.adf.controller.TaskFlowId;

public final class UrlParams
{
  private UrlParams()
  {
  }

  public static String encodeAndAppendTaskFlowId(String url, TaskFlowId taskFlowId)
    throws UnsupportedEncodingException
  {
    String sep = (url.indexOf('?') < 0) ? "?" : "&";
    return url + sep + "_tf-id=" + URLEncoder.encode(taskFlowId.toString(), "UTF-8");
  }
}
