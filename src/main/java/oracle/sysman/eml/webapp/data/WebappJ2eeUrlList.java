package oracle.sysman.eml.webapp.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.util.chronos.CacheHelper;

/**
 * The J2EE URLs of a web application as last loaded (WebappJ2eeUrl items, in order and by URL),
 * with the settings they were loaded for, kept in the user's cache per application.
 */
public class WebappJ2eeUrlList implements Serializable
{
  String webappName;
  HashMap urlsMap;
  ArrayList urlsList;
  Date urlsLoaded;
  String timeContextId;
  String orderBy;
  int rowCount;
  String minHitsType;
  int minHits;
  boolean maxRowsReached;
  String mappedApp;

  /** The list last cached for the application, or null. */
  static WebappJ2eeUrlList getCachedUrls(PageInfo pageInfo, Webapp webapp)
  {
    WebappJ2eeUrlList list = (WebappJ2eeUrlList)CacheHelper.getCachedObject(pageInfo.getServletContext(),
      pageInfo.getServletRequest(), CacheHelper.getCachedObjectKey(webapp.getName(), "", WebappJ2eeUrlList.class));
    return (list != null && webapp.getName().equals(list.webappName)) ? list : null;
  }

  void setCachedUrls(PageInfo pageInfo)
  {
    CacheHelper.setCachedObject(pageInfo.getServletContext(), pageInfo.getServletRequest(),
      CacheHelper.getCachedObjectKey(webappName, "", WebappJ2eeUrlList.class), this);
  }

  /** Whether the list was loaded for these settings (and mapped application). */
  boolean filterEquals(String timeContextId, String orderBy, int rowCount, int minHits, String mappedApp)
  {
    return eq(this.timeContextId, timeContextId) && eq(this.orderBy, orderBy) && this.rowCount == rowCount
           && this.minHits == minHits && eq(this.mappedApp, mappedApp);
  }

  boolean filterEquals(String timeContextId, String orderBy, int rowCount, String minHitsType, int minHits,
                       String mappedApp)
  {
    return eq(this.minHitsType, minHitsType) && filterEquals(timeContextId, orderBy, rowCount, minHits, mappedApp);
  }

  private static boolean eq(Object a, Object b)
  {
    return (a == null) ? b == null : a.equals(b);
  }
}
