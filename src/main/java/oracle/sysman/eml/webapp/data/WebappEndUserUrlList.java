package oracle.sysman.eml.webapp.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.chronos.CacheHelper;

/**
 * The end-user URLs of a web application as last loaded (WebappEndUserURL items), kept in the
 * user's cache per application.
 */
public class WebappEndUserUrlList implements Serializable
{
  String webappName;
  ArrayList urls;
  /** The minimum hits a URL needed to be listed. */
  int minHitsFilter;
  Date urlsLoaded;

  /** The list last cached for the application, or null. */
  static WebappEndUserUrlList getCachedUrls(PageInfo pageInfo, Webapp webapp)
  {
    WebappEndUserUrlList list = (WebappEndUserUrlList)CacheHelper.getCachedObject(pageInfo.getServletContext(),
      pageInfo.getServletRequest(), cacheKey(webapp));
    return (list != null && webapp.getName().equals(list.webappName)) ? list : null;
  }

  void setCachedUrls(PageInfo pageInfo)
  {
    CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(),
      CacheHelper.getCachedObjectKey(webappName, "", WebappEndUserUrlList.class), this);
  }

  private static String cacheKey(Webapp webapp)
  {
    return CacheHelper.getCachedObjectKey(webapp.getName(), "", WebappEndUserUrlList.class);
  }
}
