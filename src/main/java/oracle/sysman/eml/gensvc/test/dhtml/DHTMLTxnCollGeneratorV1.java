package oracle.sysman.eml.gensvc.test.dhtml;

import java.util.ArrayList;
import java.util.Map;

import oracle.sysman.eml.chronos.data.HTTPTxnCollGeneratorV2;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;

/**
 * Builds the user actions a browser replays for a recorded transaction: an XML list with one
 * action for each step (its URL, request mode, target frame and post data).
 */
public class DHTMLTxnCollGeneratorV1
{
  /**
   * @param overriddenProps per-step maps (keyed by the step) of values replacing the step's own
   * @return the actions as XML, or "" when the transaction has no step
   * @throws GenSvcException when a step has no URL
   */
  public static String getUserActions(TransactionData txnData, Map overriddenProps) throws GenSvcException
  {
    ArrayList steps = txnData.getStepFlatList();
    if (steps.size() == 0)
      return "";
    StringBuilder sb = new StringBuilder("<actions>");
    for (int i = 0; i < steps.size(); i++)
    {
      TransactionData.Step step = (TransactionData.Step)steps.get(i);
      Object url = step.getProperty("url", false);
      if (url == null || url.toString().length() == 0)
        throw new GenSvcException("Step " + step.getName() + " has no URL");
      Object stepProps = (overriddenProps != null) ? overriddenProps.get(step) : null;
      String post = HTTPTxnCollGeneratorV2.getPostData(step, (stepProps instanceof Map) ? (Map)stepProps : null);
      sb.append("<action");
      attribute(sb, "name", step.getName());
      attribute(sb, "url", url);
      attribute(sb, "mode", step.getProperty("req_mode", false));
      attribute(sb, "frame", step.getProperty("target_frame", false));
      attribute(sb, "post", post);
      sb.append("/>");
    }
    return sb.append("</actions>").toString();
  }

  private static void attribute(StringBuilder sb, String name, Object value)
  {
    if (value == null)
      return;
    String s = value.toString();
    sb.append(' ').append(name).append("=\"");
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    sb.append('"');
  }
}
