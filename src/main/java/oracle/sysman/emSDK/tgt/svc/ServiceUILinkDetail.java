package oracle.sysman.emSDK.tgt.svc;

import oracle.sysman.emSDK.intg.URLGenerator;

/**
 * A link that a service target type adds to its pages: page id, label (bundle, key and
 * default text), page path and the URL generator that builds the link.
 */
public class ServiceUILinkDetail
{
  private String m_pageId;
  private String m_bundle;
  private String m_resourceId;
  private String m_defaultText;
  private String m_pagePath;
  private URLGenerator m_urlGenerator;

  public ServiceUILinkDetail(String pageId, String bundle, String resourceId,
                             String defaultText, String pagePath, URLGenerator urlGenerator)
  {
    m_pageId = pageId;
    m_bundle = bundle;
    m_resourceId = resourceId;
    m_defaultText = defaultText;
    m_pagePath = pagePath;
    m_urlGenerator = urlGenerator;
  }
}
