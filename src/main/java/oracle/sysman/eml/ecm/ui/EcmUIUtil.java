package oracle.sysman.eml.ecm.ui;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Helpers shared by the configuration pages.
 */
public class EcmUIUtil
{
   /**
    * Returns the text of key in the named bundle, in the request's locale (the default locale when
    * request is null), with args filled into its {n} placeholders when args is given.
    */
   public static String getResourceString(HttpServletRequest request, String bundleName, String key, Object[] args)
   {
      ResourceBundle bundle = (request == null)
         ? ResourceBundle.getBundle(bundleName, Locale.getDefault())
         : NLSUtil.getBundle(bundleName, request);
      String text = bundle.getString(key);
      if (args == null || args.length == 0)
         return text;
      MessageFormat format = new MessageFormat(text, (request == null) ? Locale.getDefault() : NLSUtil.getClientLocale(request));
      return format.format(args);
   }
}
