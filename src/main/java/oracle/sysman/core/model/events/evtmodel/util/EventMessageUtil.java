/*
 * Resolves localized event text from resource bundles in the execution-context locale, returning
 * the caller's default text whenever a bundle, key or id cannot be found. getFormattedMessage and
 * getFormattedLabel share one lookup path: try the named bundle, and if the bundle or key is
 * missing try a sibling bundle whose name swaps a trailing "Msg" for "_ExtMsg".
 * getFormattedMessage also turns an "&"-separated parameter string into MessageFormat arguments
 * through decodeParams and decodeParameter, while getFormattedLabel takes its arguments
 * ready-made. getLabel does a plain lookup with no sibling fallback.
 */
package oracle.sysman.core.model.events.evtmodel.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class EventMessageUtil {

  private static final Log4jLogger m_log                    = Log4jLogger.getLogger(EventMessageUtil.class);

  /**
   * Separates parameters in the encoded parameter string; a literal "&" inside a parameter must
   * arrive escaped as "%26".
   */
  private static final String      PARAM_DELIM              = "&";

  public static String getLabel(String msg, String nlsid, String resourceBundle)
  {
    // Empty strings as well as nulls return msg unchanged; any exception from the lookup,
    // including a missing bundle or key, is logged at debug level and also yields msg.
    if ((nlsid == null) || "".equals(nlsid) || (resourceBundle == null) || "".equals(resourceBundle)) {
      return msg;
    }

    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    String label = null;
    try {
      ResourceBundle bundle = ResourceBundle.getBundle(resourceBundle, locale);
      label = bundle.getString(nlsid);
    } catch (Exception e) {
      m_log.debug("getLabel: Unable to find localized label for" + msg + " locale->" + locale.toString()
          + " nlsId->" + nlsid);
    }
    return (label == null) ? msg : label;
  }

  public static String getFormattedMessage(String message, String message_nlsid, String resourceBundle,
      String message_params)
  {
    // Only nulls short-circuit here; empty strings go on to the bundle lookup.
    if ((message_nlsid == null) || (resourceBundle == null)) return message;

    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    ResourceBundle bundle = null;
    boolean useExtBundle = false;

    try {
      bundle = ResourceBundle.getBundle(resourceBundle, locale);
    } catch (MissingResourceException e) {
      if (m_log.isDebugEnabled()) m_log.debug("getFormattedMessage(): Missing ResourceBundle :" + resourceBundle);
      bundle = getExtRscBundle(resourceBundle, locale);
      if (bundle != null) {
        useExtBundle = true;
      }
    }
    if (bundle == null) return message;

    String msg = null;
    // Parameters are decoded against whichever bundle was found, so "name;id" parameters resolve
    // their ids in that same bundle.
    String[] msgArgs = decodeParams(message_params, bundle);
    try {
      msg = bundle.getString(message_nlsid);
    } catch (Exception e) {
      msg = null;
      if (useExtBundle == false) {
        ResourceBundle altBundle = getExtRscBundle(resourceBundle, locale);
        if (altBundle != null) {
          try {
            msg = altBundle.getString(message_nlsid);
          } catch (Exception e1) {
            msg = null;
          }
        }
      }
    }

    if (msg == null) {
      m_log.debug("getFormattedMessage: Unable to find localized message message_nlsid -> " + message_nlsid
          + " message_params->" + message_params);
      return message;
    }

    if (msgArgs != null) {
      // The decoded arguments fill {0}, {1} and so on in the order they appeared in the parameter
      // string.
      msg = MessageFormat.format(msg, (Object[]) msgArgs);
    }

    return msg;
  }

  public static String getFormattedLabel(String message, String message_nlsid, String resourceBundle,
      String[] msgArgs)
  {
    if ((message_nlsid == null) || (resourceBundle == null)) return message;

    Locale locale = EMExecutionContext.getExecutionContext().getLocale();
    String msg = null;
    ResourceBundle bundle = null;
    boolean useExtBundle = false;
    try {
      bundle = ResourceBundle.getBundle(resourceBundle, locale);
    } catch (Exception e) {
      if (m_log.isDebugEnabled()) m_log.debug("getFormattedMessage: Missing ResourceBundle :" + resourceBundle);
      bundle = getExtRscBundle(resourceBundle, locale);
      if (bundle != null) useExtBundle = true;
    }
    if (bundle == null) return message;

    try {
      msg = bundle.getString(message_nlsid);
    } catch (Exception e) {
      msg = null;
      if (useExtBundle == false) {
        ResourceBundle altBundle = getExtRscBundle(resourceBundle, locale);
        if (altBundle != null) {
          try {
            msg = altBundle.getString(message_nlsid);
          } catch (Exception e1) {
            msg = null;
          }
        }
      }
    }
    if (msg == null) {
      m_log.debug("getFormattedMessage: Unable to find localized message message_nlsid -> " + message_nlsid
          + " resourceBundle -> " + resourceBundle);
      return message;
    }

    // With null msgArgs the pattern is returned unformatted, so any braces or quotes in it come
    // back as stored.
    if (msgArgs != null) {
      msg = MessageFormat.format(msg, (Object[]) msgArgs);
    }
    return msg;
  }

  // Returns an array of String objects. Each string represents an individual parameter in the message.
  private static String[] decodeParams(String message_params, ResourceBundle bundle)
  {

    // Null arguments make getFormattedMessage skip MessageFormat entirely.
    if ((bundle == null) || (message_params == null)) {
      return null; // no parameters.
    }

    Locale locale = EMExecutionContext.getExecutionContext().getLocale();

    // Delimiters are returned as tokens so that two in a row can be recognized as an empty
    // parameter.
    StringTokenizer tokenizer = new StringTokenizer(message_params, PARAM_DELIM, true); // true -> delims_are_tokens
    boolean lastCharIsADelim = message_params.endsWith(PARAM_DELIM);
    boolean firstCharIsADelim = message_params.startsWith(PARAM_DELIM);
    String param = null;
    String name = null;
    String nlsName = null;
    ArrayList<String> argList = new ArrayList<String>();
    String previousToken = "";

    while (tokenizer.hasMoreTokens()) {

      String id = null;
      param = tokenizer.nextToken();

      // Trace for "a&&b": tokens "a", "&", "&", "b"; the second "&" follows a "&" and becomes "",
      // giving ["a", "", "b"].
      if (PARAM_DELIM.equals(previousToken) && PARAM_DELIM.equals(param)) { // empty parameter
        param = "";
      }
      else if (PARAM_DELIM.equals(param)) {
        // A lone delimiter only records itself so the next token can tell whether it directly
        // followed another delimiter.
        previousToken = param;
        continue; // re-synch to the point where we have either a PARAM_DELIM or a real token.
      }
      // An empty parameter counts as a delimiter here, so "a&&&b" yields ["a", "", "", "b"].
      previousToken = (param.length() == 0) ? PARAM_DELIM : param;

      // Each parameter contains either a single name or a name and id. If a name and id exist, then
      // they are delimited by a semicolon. e.g., "name" or "name;id"
      int separator = param.indexOf(';');
      // Requiring separator > 0 means a leading ";" is not a split: ";x" is kept whole as the
      // name.
      if (separator > 0) {
        name = param.substring(0, separator);
        id = param.substring(separator + 1, param.length());
      }
      else {
        name = param;
      }

      // Decode the name in case it contains encoded characters.
      name = decodeParameter(name);

      // Check if we have an NLSID and NLS for name
      if (id != null) {
        String paramName = null;
        try {
          if (bundle != null) {
            paramName = bundle.getString(id);
          }
        } catch (Exception e) {
        }
        // If the id is absent from the bundle, the swallowed exception leaves paramName null and
        // the decoded name is used.
        name = (paramName != null) ? paramName : name;
      }

      // localize any numbers in the parameter
      if (name != null && name.trim().length() > 0) {
        // Only non-blank names pass through NLSUtil.formatNumber with the current locale; empty
        // ones stay empty.
        name = NLSUtil.formatNumber(locale, name);
      }

      argList.add(name);
    }

    // Leading and trailing delimiters produce no parameter inside the loop, so the empty ends are
    // added here: "&a&" yields ["", "a", ""].
    if (lastCharIsADelim) argList.add("");
    if (firstCharIsADelim) argList.add(0, "");

    if (argList != null) {
      String[] r = argList.toArray(new String[0]);
      return r;
    }

    return null;
  }

  /**
   * Reverses three escapes, "%26" to "&", "%3b" to ";" and "%25" to "%", and copies any other "%"
   * as is; matching is case-sensitive, so "%3B" stays undecoded. Example: "a%26b%3bc" becomes
   * "a&b;c".
   */
  private static String decodeParameter(String param)
  {
    // The common case is that there are no encoded strings.
    int firstPercent = param.indexOf('%');
    if (firstPercent < 0) {
      return param;
    }

    // Copy up to the first percent
    int length = param.length();
    StringBuffer buffer = new StringBuffer(length);
    buffer.append(param);
    // Appending the whole string and truncating copies the prefix before the first '%' unchanged.
    buffer.setLength(firstPercent);

    // loop through to the end
    for (int i = firstPercent; i < length; i++) {
      char ch = param.charAt(i);
      if (ch != '%') {
        buffer.append(ch);
      }
      else if (i + 2 < length) {
        String encode = param.substring(i, i + 3);
        if (encode.equals("%26")) {
          buffer.append('&');
          // Advancing two more positions consumes the whole escape so its two characters are not
          // copied again.
          i += 2;
        }
        else if (encode.equals("%3b")) {
          buffer.append(';');
          i += 2;
        }
        else if (encode.equals("%25")) {
          buffer.append('%');
          i += 2;
        }
        else { // no token that we know of, so just use the '%'
          buffer.append(ch);
        }
      }
      else { // too short for an encoded token, so just use the '%'
        buffer.append(ch);
      }
    }
    return new String(buffer);
  }

  private static String getExtRscBundleName(String rscBundle)
  {
    // A name ending in "Msg" maps to the same name with "Msg" replaced by "_ExtMsg", e.g.
    // "pkg.EventSysMsg" to "pkg.EventSys_ExtMsg"; any other name comes back unchanged.
    if ((rscBundle != null) && rscBundle.endsWith("Msg")) {
      StringBuffer newBundle = new StringBuffer();
      newBundle.append(rscBundle.substring(0, rscBundle.length() - 3));
      newBundle.append("_ExtMsg");
      return newBundle.toString();
    }
    return rscBundle;
  }

  private static ResourceBundle getExtRscBundle(String resourceBundle, Locale locale)
  {
    ResourceBundle bundle = null;
    String altRscBundle = getExtRscBundleName(resourceBundle);
    // An unchanged name means there is no sibling, so null is returned without a lookup; a missing
    // sibling also gives null.
    if (resourceBundle.equals(altRscBundle) == false) {
      try {
        bundle = ResourceBundle.getBundle(altRscBundle, locale);
      } catch (MissingResourceException e1) {
        if (m_log.isDebugEnabled()) m_log.debug("getFormattedMessage(): Missing Alt ResourceBundle :" + altRscBundle);
        bundle = null;
      }
    }
    return bundle;
  }

}
