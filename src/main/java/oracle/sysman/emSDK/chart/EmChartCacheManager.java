package oracle.sysman.emSDK.chart;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;

/**
 * The console's chart cache service, started by name at console start. No chart is cached
 * through it yet, so it holds nothing.
 */
public class EmChartCacheManager implements Service
{
  public void init(ServletContext ctx) throws Exception
  {
  }

  public void destroy()
  {
  }
}
