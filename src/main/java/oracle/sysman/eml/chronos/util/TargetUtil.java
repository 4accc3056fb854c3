package oracle.sysman.eml.chronos.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Target helpers of the website pages.
 */
public class TargetUtil
{
  /** The display name of the target's type (the type itself when the repository has none). */
  public static String getTypeName(ServletContext context, HttpServletRequest request,
                                   String targetName, String targetType)
  {
    return oracle.sysman.eml.mntr.target.TargetUtil.getTypeName(context, request, targetName, targetType);
  }
}
