package oracle.sysman.emSDK.tgt.svc;

import oracle.sysman.emSDK.intg.URLGenerator;

/**
 * A service link shown under a category, whose label comes from the category bundle and key.
 */
public class ServiceUICategorizedLinkDetail extends ServiceUILinkDetail
{
  private String m_categoryBundle;
  private String m_categoryResourceId;

  public ServiceUICategorizedLinkDetail(String pageId, String bundle, String resourceId,
                                        String defaultText, String pagePath,
                                        URLGenerator urlGenerator, String categoryBundle,
                                        String categoryResourceId)
  {
    super(pageId, bundle, resourceId, defaultText, pagePath, urlGenerator);
    m_categoryBundle = categoryBundle;
    m_categoryResourceId = categoryResourceId;
  }
}
