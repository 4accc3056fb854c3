/*
 * Looks up GensvcResourceBundle in the request's locale through NLSUtil, and optionally fills
 * MessageFormat arguments into the text.
 */
package oracle.sysman.resources.eml.gensvc;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Messages of the service pages, in the request's language.
 */
public class GensvcStr
{
  public static String getMessage(HttpServletRequest request, String key)
  {
    return NLSUtil.getBundle(GensvcResourceBundle.class.getName(), request).getString(key);
  }

  public static String getMessage(HttpServletRequest request, String key, Object[] args)
  {
    // The "{n}" placeholders are filled from args; a single quote in the text acts as a
    // MessageFormat quote and is not printed.
    return MessageFormat.format(getMessage(request, key), args);
  }
}
