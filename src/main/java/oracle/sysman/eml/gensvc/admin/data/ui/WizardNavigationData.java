package oracle.sysman.eml.gensvc.admin.data.ui;

import java.io.Serializable;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.testMetadata.TestMetadata;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;

/**
 * The state of the service creation wizard: its pages (the last one is the review page), the page
 * view bean of each page segment, the service being built, the test types the target type offers
 * and the URL to return to. Page indexes are zero-based.
 */
public class WizardNavigationData implements Serializable
{
  public static final String TEST_PAGE = "TEST_PAGE";
  public static final String BEACONS_PAGE = "BEACONS_PAGE";

  private final PageData[] m_pages;
  private final PageViewBean[][] m_beans;
  private final GenServiceTargetConfigData m_serviceData;
  private final String m_returnURL;
  private TestMetadata[] m_testMetadatas;
  private boolean m_skipTestPages;
  // the page each review page segment bean was taken from, for the review headers
  private final int[] m_reviewSources;

  public WizardNavigationData(PageData[] pages, GenServiceTargetConfigData serviceData,
                              String returnURL, TestMetadata[] testMetadatas)
  {
    m_pages = pages;
    m_beans = new PageViewBean[pages.length][];
    for (int i = 0; i < pages.length; i++)
      m_beans[i] = new PageViewBean[pages[i].getNumberOfPageSegments()];
    m_reviewSources = new int[pages[pages.length - 1].getNumberOfPageSegments()];
    Arrays.fill(m_reviewSources, -1);
    m_serviceData = serviceData;
    m_returnURL = returnURL;
    m_testMetadatas = testMetadatas;
  }

  public int getLength()
  {
    return m_pages.length;
  }

  /** The page at index, or null when there is none. */
  public PageData getPageData(int index)
  {
    return (index >= 0 && index < m_pages.length) ? m_pages[index] : null;
  }

  public String getPagePath(int index)
  {
    return m_pages[index].getPath();
  }

  /** The index of the page shown at path; the first page when no page has that path. */
  public int getPageIndex(String path)
  {
    for (int i = 0; i < m_pages.length; i++)
      if (m_pages[i].getPath().equals(path))
        return i;
    return 0;
  }

  /** The review (last) page is shown read only, the others are filled in. */
  public String getPageMode(int index)
  {
    return (index == m_pages.length - 1) ? "viewMode" : "createMode";
  }

  /** The page after index, passing over the test and beacon pages when they are skipped. */
  public int getNextPage(int index)
  {
    int next = index + 1;
    while (next < m_pages.length - 1 && m_skipTestPages &&
           (TEST_PAGE.equals(m_pages[next].getPageId()) ||
            BEACONS_PAGE.equals(m_pages[next].getPageId())))
      next++;
    return Math.min(next, m_pages.length - 1);
  }

  public void setSkipTestPages(boolean skip)
  {
    m_skipTestPages = skip;
  }

  public PageViewBean getPageViewBean(int pageIndex, int segmentIndex)
  {
    if (pageIndex < 0 || pageIndex >= m_beans.length ||
        segmentIndex < 0 || segmentIndex >= m_beans[pageIndex].length)
      return null;
    return m_beans[pageIndex][segmentIndex];
  }

  public void setPageViewBean(int pageIndex, int segmentIndex, PageViewBean bean)
  {
    m_beans[pageIndex][segmentIndex] = bean;
  }

  public GenServiceTargetConfigData getServiceData()
  {
    return m_serviceData;
  }

  public String getReturnURL()
  {
    return m_returnURL;
  }

  public TestMetadata[] getTestMetadatas()
  {
    return m_testMetadatas;
  }

  public void setTestMetadatas(TestMetadata[] testMetadatas)
  {
    m_testMetadatas = testMetadatas;
  }

  public TestGenUIBean getTestGenUIBean()
  {
    return (TestGenUIBean)findBean(TestGenUIBean.class);
  }

  public TestMetricsUIBean getTestMetricsUIBean()
  {
    return (TestMetricsUIBean)findBean(TestMetricsUIBean.class);
  }

  public PerfPageViewBean getPerfPageViewBean()
  {
    return (PerfPageViewBean)findBean(PerfPageViewBean.class);
  }

  public UsagePageViewBean getUsagePageViewBean()
  {
    return (UsagePageViewBean)findBean(UsagePageViewBean.class);
  }

  public GeneralPageViewBean getGeneralPageViewBean()
  {
    return (GeneralPageViewBean)findBean(GeneralPageViewBean.class);
  }

  public SystemAssocPageViewBean getSystemAssocPageViewBean()
  {
    return (SystemAssocPageViewBean)findBean(SystemAssocPageViewBean.class);
  }

  /** The bean of the test properties segment of the test page, or null. */
  public PageViewBean getTestPropUIBean()
  {
    for (int i = 0; i < m_pages.length; i++)
      if (TEST_PAGE.equals(m_pages[i].getPageId()))
        for (int j = 0; j < m_pages[i].getNumberOfPageSegments(); j++)
          if ("gensvc/admin/segments/testProps".equals(m_pages[i].getPageSegmentType(j)))
            return m_beans[i][j];
    return null;
  }

  /**
   * Gives each segment of the review page the bean of the first earlier page segment of the same
   * type, so the review shows what was entered.
   */
  public void prepareReviewPageSegmentBeans()
  {
    int review = m_pages.length - 1;
    for (int s = 0; s < m_pages[review].getNumberOfPageSegments(); s++)
    {
      String type = m_pages[review].getPageSegmentType(s);
      m_reviewSources[s] = -1;
      m_beans[review][s] = null;
      for (int i = 0; i < review && m_reviewSources[s] < 0; i++)
        for (int j = 0; j < m_pages[i].getNumberOfPageSegments(); j++)
          if (type.equals(m_pages[i].getPageSegmentType(j)) && m_beans[i][j] != null)
          {
            m_beans[review][s] = m_beans[i][j];
            m_reviewSources[s] = i;
            break;
          }
    }
  }

  /** For each review page segment, the title of the page its bean came from (null if none). */
  public String[] getReviewHeaders(HttpServletRequest request)
  {
    String[] headers = new String[m_reviewSources.length];
    for (int s = 0; s < headers.length; s++)
    {
      if (m_reviewSources[s] < 0)
        continue;
      PageData page = m_pages[m_reviewSources[s]];
      ResourceBundle rb = NLSUtil.getBundle(page.getResourceBundle(), request);
      headers[s] = rb.getString(page.getTitleResId());
    }
    return headers;
  }

  private PageViewBean findBean(Class beanClass)
  {
    for (int i = 0; i < m_beans.length; i++)
      for (int j = 0; j < m_beans[i].length; j++)
        if (beanClass.isInstance(m_beans[i][j]))
          return m_beans[i][j];
    return null;
  }
}
