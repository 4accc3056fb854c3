/*
 * Turns transaction status codes into localized user messages, and serializes a TransactionData
 * into the encoded playback string. For messages, isError, getNLSId and the detail helpers pick
 * keys from the website bundle for the client locale. When a detail key is missing, they fall back
 * to the raw error text. For playback, formatPlayBackTxn writes the transaction fields and then
 * each step's fields, with the step index appended to each key, as name=value| pairs between
 * START_DATA and END_DATA. It hands that string to prepareTxn, which reverses, pads, splits,
 * substitutes and rotates it into strBuf behind a dot-separated header. No state is kept between
 * calls, and each encoding is seeded from the current time.
 */
package oracle.sysman.eml.chronos.data;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.website.WebsiteResourceBundle;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class TxnRecorderUtil
{
  
  private static final Log4jLogger m_log = Log4jLogger.getInstance("console.csm.target");

  public static final String ERROR            = "error";
  public static final String START_DATA       = "START_TXN_DATA|";
  public static final String END_DATA         = "END_TXN_DATA";
  public static final String TGT_NAME         = "target";
  public static final String TGT_TYPE         = "type";
  public static final String EQUAL_SIGN       = "=";
  public static final String SEPARATOR        = "|";
  /**
   * A literal '|' inside a value would end its field early, so encodeSeparator writes it as
   * SEP_REPRES; it also doubles '%' so the escape stays distinguishable from data.
   */
  private static final char SEP_CHAR          = '|';
  private static final String SEP_REPRES      = "%01";
  public static final String URL              = "url";
  public static final String WIN_ID           = "wid";
  public static final String CHARSET          = "chr";
  public static final String REQ_MODE         = "mod";
  public static final String RECORDING_MATCH  = "rm";
  public static final String RESP_TIME        = "rt";
  public static final String TRACE            = "trc";
  public static final String STATUS           = "status";
  public static final String ERR_DESC         = "errd";
  public static final String HEADER           = "hdr";
  public static final String POSTDATA         = "pd";
  public static final String TGT_FRAME        = "frm";
  public static final String ANC_HINT         = "anhi";
  public static final String HIDD_HINT        = "hihi";
  public static final String IGNR_HINT        = "ignr";
  public static final String SESSION_PARAM    = "sessp";
  public static final String TXN_FAIL_STR     = "txerrstr";
  public static final String TXN_FAIL_MODE    = "txerrmode";
  public static final String TXN_SUCC_STR     = "txsucstr";
  public static final String TXN_SUCC_MODE    = "txsucmode";
  public static final String STEP_FAIL_STR    = "errstr";
  public static final String STEP_FAIL_MODE   = "errmode";
  public static final String STEP_SUCC_STR    = "sucstr";
  public static final String STEP_SUCC_MODE   = "sucmode";
  public static final String TXN_REGEX_STR    = "txregexstr";
  public static final String TXN_CSTEX_STR    = "txcstexstr";
  public static final String STEP_REGEX_STR   = "regexstr";
  public static final String STEP_FORM_SUBMIT = "fmsb";
  public static final String STEP_REGEX_MODE  = "regexmode";
  public static final String TXN_REGEX_MODE   = "txregexmode";

  public static final String STEP_NUM_URLS_KEY = "vbsteps";
  public static final String STEP_STATUS       = "stepst";
  public static final String STEP_RESPTIME     = "steprt";
  public static final String STEP_ERR_DESC     = "steperrd";
  public static final String STEP_START_KEY    = "stepstart";
  public static final String STEP_URL_KEY      = "stepurl";
  public static final String NETWORK_NUM_URLS_KEY         = "appurls";
  public static final String NETWORK_URL_KEY              = "appurl";
  public static final String NETWORK_REDIRECT_KEY         = "appredir";
  public static final String NETWORK_CONTENT_TYPE_KEY     = "appconttype";
  public static final String NETWORK_CONTENT_LENGTH_KEY   = "appcontlen";
  public static final String NETWORK_START_KEY            = "appstart";
  public static final String NETWORK_END_KEY              = "append";
  public static final String NETWORK_STATUS_KEY           = "appstatus";
  public static final String NETWORK_HTTP_CODE_KEY        = "apphttpcode";


  // Gather the transaction name, transaction id, version,
  // session id, number of requests, overall txn time, txn slow,
  // txn status (number).
  public static final String TXN_NAME         = "name";
  public static final String TXN_ID           = "id";
  public static final String VERSION          = "vers";
  public static final String SESSION_ID       = "sessid";
  public static final String NUM_REQUESTS     = "nsteps";
  public static final String NUM_STEPS        = "txnsteps";
  public static final String TXN_TIME         = "txntim";
  public static final String TXN_SLOW         = "txnslow";
  public static final String TXN_STATUS       = "txnstatus";

  /**
   * Status strings compared by isError, getNLSId and getErrorDetail; only "0" counts as success.
   */
  public static final String SUCCESS_CODE        = "0";
  public static final String HTTP_ERROR_CODE     = "1";
  public static final String TXN_FAIL_STR_CODE   = "2";
  public static final String TXN_SUC_STR_CODE    = "3";
  public static final String STEP_FAIL_STR_CODE  = "4";
  public static final String STEP_SUC_STR_CODE   = "5";
  public static final String BROWSER_ERROR_CODE  = "6";

  public static final String TRACE_URL           = "0";
  public static final String NON_TRACE_URL       = "1";

  private static ResourceBundle getWebsiteResourceBundle()
  {
    // The locale is fetched on every call, so each message follows the current client's locale.
    Locale locale = NLSUtil.getClientLocale();
    return ResourceBundle.getBundle(WebsiteResourceBundle.class.getName(), locale);
  }

  /***************************************************************
   *
   *  public static boolean isError(String statusString)
   *
   *  Return true if status string represents an error.
   *
   ***************************************************************/
  public static boolean isError(String statusString)
  {
    // null and "0" both count as success; any other string, including an unknown code, is an
    // error.
    return (statusString != null && !SUCCESS_CODE.equals(statusString));
  }


  /***************************************************************
   *
   *  public static String getStatusMessage(String statusString)
   * 
   *  Return the status message that should be displayed to the end user.
   * 
   ***************************************************************/
  public static String getStatusMessage(String statusString)
  {
    ResourceBundle bundle = getWebsiteResourceBundle();
    if (!isError(statusString))
    {
      return bundle.getString("REQUEST_SUCCEEDED");
    }
    return bundle.getString("REQUEST_FAILED");
  }

  /***************************************************************
   * 
   * private static String getHttpErrorDetail(String errStr)
   * 
   ***************************************************************/
  private static String getHttpErrorDetail(String errStr)
  {
    ResourceBundle bundle = getWebsiteResourceBundle();
    try
    {
      // For errStr "404" the key looked up is "HTTP_ERROR_404"; when that key is missing the raw
      // "404" is returned, and a null errStr gives "".
      return bundle.getString("HTTP_ERROR_" + errStr);
    }
    catch (MissingResourceException me)
    {
      if (errStr == null)
      {
        return "";
      }
      return errStr;
    }
  }

  /***************************************************************
   * 
   * private static String getBrowserErrorDetail(String errStr)
   * 
   ***************************************************************/
  private static String getBrowserErrorDetail(String errStr)
  {
    ResourceBundle bundle = getWebsiteResourceBundle();
    try
    {
      // Same lookup-then-fallback pattern as getHttpErrorDetail, using the "BROWSER_ERROR_" key
      // prefix.
      return bundle.getString("BROWSER_ERROR_" + errStr);
    }
    catch (MissingResourceException me)
    {
      if (errStr == null)
      {
        return "";
      }
      return errStr;
    }
  }

  /***************************************************************
   *
   *  private static String getNLSId(String statusStr)
   *
   ***************************************************************/
  private static String getNLSId(String statusStr)
  {
    // Maps a status code to the bundle key for the message prefix; "0" and unrecognized codes give
    // null, which getErrorMessage turns into an empty prefix.
    if (HTTP_ERROR_CODE.equals(statusStr))
    {
      return "HTTP_ERROR";
    }

    if (TXN_FAIL_STR_CODE.equals(statusStr))
    {
      return "TXN_FAIL_STR_FOUND";
    }

    if (TXN_SUC_STR_CODE.equals(statusStr))
    {
      return "TXN_SUC_STR_NOT_FOUND";
    }

    if (STEP_FAIL_STR_CODE.equals(statusStr))
    {
      return "STEP_FAIL_STR_FOUND";
    }

    if (STEP_SUC_STR_CODE.equals(statusStr))
    {
      return "STEP_SUC_STR_NOT_FOUND";
    }

    if (BROWSER_ERROR_CODE.equals(statusStr))
    {
      return "BROWSER_ERROR";
    }

    return null;
  }

  /***************************************************************
   * 
   * private static String getErrorDetail(String statusStr, String errStr)
   * 
   * Return the error details that should be displayed to the end user
   * 
   ***************************************************************/
  private static String getErrorDetail(String statusStr, String errStr)
  {
    // Only HTTP and browser errors get a bundle lookup for the detail; string-match failures
    // (codes "2" to "5") return errStr unchanged.
    if (!isError(statusStr) || (errStr == null))
    {
      return "";
    }

    if (HTTP_ERROR_CODE.equals(statusStr))
    {
      return getHttpErrorDetail(errStr);
    }

    if (BROWSER_ERROR_CODE.equals(statusStr))
    {
      return getBrowserErrorDetail(errStr);
    }

    return errStr;
  }

  /***************************************************************
   * 
   * public static String getErrorMessage(String statusStr, String errStr)
   * 
   ***************************************************************/
  public static String getErrorMessage(String statusStr, String errStr)
  {
    // Status "1" with errStr "404" yields the "HTTP_ERROR" text followed by the "HTTP_ERROR_404"
    // text, or by "404" when that key is absent; status "2" yields the "TXN_FAIL_STR_FOUND" text
    // followed by errStr as given.
    if (!isError(statusStr))
    {
      return "";
    }

    String nlsId = getNLSId(statusStr);

    ResourceBundle bundle = getWebsiteResourceBundle();
    String localizedPart = (nlsId != null ? bundle.getString(nlsId) : "");

    String errDetail = getErrorDetail(statusStr, errStr);

    return localizedPart + errDetail;
  }

   /***************************************************************
   * 
   * public static boolean formatPlayBackTxn(TransactionData txnData, StringBuffer strBuf)
   * 
   * Format a txn into an encoded playback string
   * 
   ***************************************************************/
  public static boolean formatPlayBackTxn(TransactionData txnData, StringBuffer strBuf)
  {
    // Same as the three-argument form with no per-step overrides.
    return formatPlayBackTxn(txnData, null, strBuf);
  }

  /***************************************************************
   * 
   * public static boolean formatPlayBackTxn(TransactionData txnData, Map overriddenProps, StringBuffer strBuf)
   * 
   * Format a txn into an encoded playback string.
   * The overriddenProps map holds per-step overrides used for the post data.
   * 
   ***************************************************************/
  public static boolean formatPlayBackTxn(TransactionData txnData, Map overriddenProps, StringBuffer strBuf)
  {
    // Fields go into a local buffer, so an early false return leaves strBuf as it was; only
    // prepareTxn rewrites strBuf.
    if (txnData == null || strBuf == null)
      return false;
    
    StringBuffer tmpBuf = new StringBuffer();
    tmpBuf.append(START_DATA);
 
    // Target name and type, and each step's url and req_mode, are required, because formatField
    // returns false for null or blank values and that aborts the format. The other fields' results
    // are ignored, so blank optional fields are simply left out.
    if (!formatField(TGT_NAME, txnData.getTargetName(), tmpBuf))
    {
       return false;
    }
    
    if (!formatField(TGT_TYPE, txnData.getTargetType(),tmpBuf))
    {
      return false;
    }
    
    formatField(SESSION_PARAM, txnData.getProperty("session_parameters"), tmpBuf);
    formatField(TXN_FAIL_STR, txnData.getProperty("FailureString"), tmpBuf);
    formatField(TXN_FAIL_MODE, txnData.getProperty("failureStringModes"), tmpBuf);
    formatField(TXN_SUCC_STR, txnData.getProperty("SuccessString"), tmpBuf);
    formatField(TXN_SUCC_MODE, txnData.getProperty("successStringModes"), tmpBuf);
    formatField(TXN_REGEX_STR, txnData.getProperty("variables"), tmpBuf);
    formatField(TXN_REGEX_MODE, txnData.getProperty("variablesModes"), tmpBuf);
    formatField(TXN_CSTEX_STR, txnData.getProperty("constants"), tmpBuf);

    // A transaction without steps fails here; the fields written so far exist only in the scratch
    // buffer.
    ArrayList steps = txnData.getStepFlatList();
    if (steps.size() == 0)
    {
      return false;
    }
    
    // The count lets the per-step keys be read back; two steps give "nsteps=2|", then fields keyed
    // url0, mod0 and so on, then url1, mod1 and so on.
    formatField(NUM_REQUESTS, "" + steps.size(), tmpBuf);

    for (int i = 0; i < steps.size(); i++)
    {
      TransactionData.Step step = (TransactionData.Step)steps.get(i);
      Map overriddenStepProps = null;
      if (overriddenProps != null)
      {
        // Overrides are keyed by the Step object itself; a missing entry, or a value that is not a
        // Map, leaves overriddenStepProps null, so getPostData gets no overrides for that step.
        Object obj = overriddenProps.get(step);
        if (obj instanceof Map)
        {
          overriddenStepProps = (Map)obj;
        }
      }
      
      if (!formatField(URL + i, step.getProperty("url", false), tmpBuf))
      {
        return false;
      }
    
      if (!formatField(REQ_MODE + i, step.getProperty("req_mode", false), tmpBuf))
      {
        return false;
      }
      
      formatField(CHARSET + i, step.getProperty("charset", false), tmpBuf);
      formatField(WIN_ID + i, step.getProperty("window_id", false), tmpBuf);
      formatField(HEADER + i, step.getProperty("headers", false), tmpBuf);
      formatField(POSTDATA + i, HTTPTxnCollGeneratorV2.getPostData(step, overriddenStepProps), tmpBuf);

      formatField(TGT_FRAME + i, step.getProperty("target_frame", false), tmpBuf);
      formatField(ANC_HINT + i, step.getProperty("anchor_hint", false), tmpBuf);
      formatField(HIDD_HINT + i, step.getProperty("hidden_input_hint", false), tmpBuf);
      formatField(IGNR_HINT + i, step.getProperty("ignore_input_hint", false), tmpBuf);
      formatField(STEP_FAIL_STR + i, step.getProperty("FailureString", false), tmpBuf);
      formatField(STEP_FAIL_MODE + i, step.getProperty("failureStringModes", false), tmpBuf);
      formatField(STEP_SUCC_STR + i, step.getProperty("SuccessString", false), tmpBuf);
      formatField(STEP_SUCC_MODE + i, step.getProperty("successStringModes", false), tmpBuf);
      formatField(STEP_REGEX_STR + i, step.getProperty("variables", false), tmpBuf);
      formatField(STEP_REGEX_MODE + i, step.getProperty("variablesModes", false), tmpBuf);
      formatField(STEP_FORM_SUBMIT + i, step.getProperty("is_form_submit", false), tmpBuf);
    }
    
    tmpBuf.append(END_DATA);

    // prepareTxn returns true whenever both its arguments are non-null, as they are here, so the
    // result is decided by the earlier checks.
    return prepareTxn(tmpBuf.toString(), strBuf);
  }

  /***************************************************************
  *
  * private static boolean formatField(String name, Object value, StringBuffer strBuf)
  *
  ***************************************************************/
  private static boolean formatField(String name, Object value, StringBuffer strBuf)
  {
    // A null or whitespace-only value writes nothing and reports false; a non-blank value is
    // written untrimmed.
    if (value == null)
      return false;

    String strValue = value.toString();
    if (strValue.trim().equals(""))
      return false;

    if (strBuf == null)
      return false;

    // Every field ends with the separator, so the last step field is followed by "|" and then
    // END_DATA.
    strBuf.append(name);
    strBuf.append(EQUAL_SIGN);
    strBuf.append(encodeSeparator(strValue));
    strBuf.append(SEPARATOR);

    return true;
  }

  /***************************************************************
   * 
   * private static String encodeSeparator(String srcStr)
   * 
   ***************************************************************/
  private static String encodeSeparator(String srcStr)
  {
    // For example, "a|b%c" becomes "a%01b%%c".
    if (srcStr == null)
      return null;

    StringBuffer result = new StringBuffer();
    StringCharacterIterator iter = new StringCharacterIterator(srcStr);
    char c = iter.first();

    while(c != CharacterIterator.DONE)
    {
      if (c == SEP_CHAR)
        result.append(SEP_REPRES);
      else if (c == '%')
        result.append("%%");
      else
        result.append(c);

      c = iter.next();
    }

    return result.toString();
  }

  /***************************************************************
   *
   *  private static boolean prepareTxn(String srcStr, StringBuffer outStr)
   *
   * This method takes the input transaction string and converts it to
   * a reversed, segmented and character-substituted encoded format.
   * 
   ***************************************************************/
  private static boolean prepareTxn(String srcStr, StringBuffer outStr)
  {
    boolean result = false;
    Date d;
    Random r;
    if (srcStr == null || outStr == null)
      return result;

    // Earlier contents of outStr are discarded, not appended to.
    outStr.setLength(0);

    d = new Date();
    // Seeded from the clock, so the same input gives a different output on each call.
    r = new Random(d.getTime());

    StringBuffer s = new StringBuffer(srcStr);
    int str_len = srcStr.length();
    StringBuffer pad = new StringBuffer("http://www.http://www.http:http://www.http://www.http:");

    s.reverse();

    int seg_base, seg_add;
    // Longer input gets longer segments; seg_len is seg_base plus 0 to seg_add-1, i.e. 3–6 below
    // 600 chars, 4–8 below 1500, 8–16 below 5000 and 16–32 beyond.
    if (str_len < 600)
    {
      seg_base = 3;
      seg_add = 4;
    }
    else if (str_len < 1500)
    {
      seg_base = 4;
      seg_add = 5;
    }
    else if (str_len < 5000)
    {
      seg_base = 8;
      seg_add = 9;
    }
    else
    {
      seg_base = 16;
      seg_add = 17;
    }

    int seg_len = seg_base + r.nextInt(seg_add);
    // With 100 chars and seg_len 6 there are 16 full segments covering 96 chars; the 4 left over
    // form a 17th segment, so 17*6-100 = 2 pad characters are appended to fill it.
    int num_segs = str_len / seg_len;
    ArrayList seg_list = new ArrayList();
    // pad the last segment up to a full segment length
    if (num_segs * seg_len < str_len)
    {
      num_segs++;
      s.append(pad.substring(0,num_segs * seg_len - str_len));
    }
    
    // When everything fits in one segment, the whole padded buffer is that segment, and start_seg
    // below is 0.
    if (num_segs > 1)
    {
      for (int i=0; i<num_segs; i++)
      {
        int start_idx = i*seg_len;
        seg_list.add(s.substring(start_idx,start_idx + seg_len));
      }
    }
    else
      seg_list.add(0,s.toString());

    // start to shuffle the String

    String char_list = new String("qi)P&9_/6GjWtR#Mk}bg,xn3h.m+wfly07p~CY8$Lu2Uv4Qa%e(|]or1@szA=B\\5cEKFH-IdJ[XT NOSZ:V?D{");
    HashMap map = new HashMap();

    int map_len = char_list.length();
    StringBuffer char_buff = new StringBuffer(char_list);
    boolean[] char_used = new boolean[map_len];
    char[] map_str = new char[map_len];
    int char_idx;

    // Builds a random one-to-one table over char_list. For each position i a random index is
    // probed forward, wrapping to 0, until an unused character turns up; since map_len-i
    // characters are still free, one is always found, and each character is used exactly once.
    // map_str[i] records the image of char_list[i] so the table can be written into the output.
    for (int i=0; i<map_len; i++)
    {
      char_idx = r.nextInt(map_len);
      for (int j=0; j<map_len; j++)
      {
        if (char_used[char_idx] == false)
        {
          map.put(new Character(char_buff.charAt(i)),new Character(char_buff.charAt(char_idx)));
          map_str[i] = char_buff.charAt(char_idx);
          char_used[char_idx] = true;
          break;
        }
        else
          char_idx++;

        if (char_idx >= map_len)
          char_idx = 0;
      }
    }

    for (int i=0; i<num_segs; i++)
    {
      StringBuffer b = new StringBuffer((String)seg_list.get(i));
      for (int j=0; j<seg_len; j++)
      {
        // Characters absent from char_list have no entry and pass through unchanged.
        Character c = (Character)map.get(new Character(b.charAt(j)));
        if (c != null)
          b.setCharAt(j,c.charValue());
      }

      seg_list.set(i,b.toString());
    }

    int start_seg;

    // For 17 segments start_seg is 1 + 3 + (0..2), i.e. 4 to 6; the segments are then written from
    // that one round to the one before it.
    if (num_segs > 1)
      start_seg = 1 + num_segs/5 + r.nextInt(Math.max(1, num_segs/5));
    else
      start_seg = 0;

    // The header has a random number from 1 to 279, then num_segs*5+9, seg_len*7+11 and
    // start_seg*9+13, then the table; 17 segments of 6 starting at 5 give middle parts 94, 53 and
    // 58. The table always has char_list's length, and the segment data follows it with no
    // separator.
    outStr.append(new Integer((1 + r.nextInt(100)) * (1 + r.nextInt(2)) + r.nextInt(80)).toString());
    outStr.append(".");
    outStr.append(new Integer(num_segs*5+9).toString());
    outStr.append(".");
    outStr.append(new Integer(seg_len*7+11).toString());
    outStr.append(".");
    outStr.append(new Integer(start_seg*9+13).toString());
    outStr.append(".");
    outStr.append(new String(map_str));

    for (int i=0; i<num_segs; i++)
    {
      // With 5 segments and start_seg 2, segments are written in the order 2, 3, 4, 0, 1.
      int seg_idx = start_seg + i;
      if (seg_idx >= num_segs)
        seg_idx = seg_idx - num_segs;

      outStr.append(seg_list.get(seg_idx));

    }
    
    result = true;

    return result;
  }

}
