package oracle.sysman.eml.webapp.data;

import java.io.Serializable;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * How URL response times are broken down for a kind of performance page: "requestperf_tiers"
 * splits a request's time into the web server, the J2EE tier and the database tier.
 */
public class URLPerfDetails implements Serializable
{
  private URLPerfItemDetail[] m_items;

  private URLPerfDetails(String[] ids)
  {
    m_items = new URLPerfItemDetail[ids.length];
    for (int i = 0; i < ids.length; i++)
      m_items[i] = new URLPerfItemDetail(ids[i]);
  }

  /**
   * The breakdown named.
   * @param url the URL shown, when the breakdown is for one URL (null for all)
   */
  public static URLPerfDetails getPerfDetails(String name, PageInfo pageInfo, String url,
                                              WebappTimeContext timeContext)
  {
    if ("requestperf_tiers".equals(name))
      return new URLPerfDetails(new String[] { "webserver_component", "j2ee_tier", "db_tier" });
    throw new IllegalArgumentException("Unknown performance breakdown " + name);
  }

  /** The items, in the order they are charted. */
  public URLPerfItemDetail[] getComponentData()
  {
    return m_items;
  }
}
