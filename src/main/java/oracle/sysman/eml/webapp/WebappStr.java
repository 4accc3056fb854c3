package oracle.sysman.eml.webapp;

import java.text.MessageFormat;

import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.chronos.ControllerUtil;

/**
 * Looks up the web application texts of WebappMsg in the locale of the request and fills in their
 * arguments. A key the bundle lacks answers itself.
 */
public class WebappStr
{
  public static String getMessage(PageInfo pageInfo, String key)
  {
    return getMessage(pageInfo.getServletRequest(), key, null);
  }

  public static String getMessage(PageInfo pageInfo, String key, Object[] args)
  {
    return getMessage(pageInfo.getServletRequest(), key, args);
  }

  public static String getMessage(ServletRequest request, String key)
  {
    return getMessage(request, key, null);
  }

  public static String getMessage(ServletRequest request, String key, Object[] args)
  {
    String text = ControllerUtil.getString(key, WebappMsg.class.getName(), request);
    return (args == null) ? text : MessageFormat.format(text, args);
  }
}
