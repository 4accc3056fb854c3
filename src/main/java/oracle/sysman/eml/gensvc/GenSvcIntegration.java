package oracle.sysman.eml.gensvc;

/**
 * The pages of the service tabs: the home page, the monitoring configuration page, and for any
 * page the default page of the tab it belongs to.
 */
public class GenSvcIntegration
{
  private static final String HOMEPAGE = "gensvc/view/gensvcHome";
  private static final String MNTR_CONFIG = "gensvc/view/gensvcMntrConfig";

  public static String getDefaultHomepagePath()
  {
    return HOMEPAGE;
  }

  public static String getDefaultMntrConfigPath()
  {
    return MNTR_CONFIG;
  }

  /**
   * The default page of the tab of currentPage: the monitoring configuration page for the
   * configuration pages (gensvc/admin, gensvc/test, rca, metrics), the home page otherwise.
   */
  public static String getServiceHomepage(String currentPage)
  {
    if (currentPage != null
        && (currentPage.startsWith("gensvc/admin/") || currentPage.startsWith("gensvc/test/")
            || currentPage.startsWith("rca/") || currentPage.startsWith("metrics/")
            || currentPage.equals(MNTR_CONFIG)))
      return MNTR_CONFIG;
    return HOMEPAGE;
  }
}
