package oracle.sysman.eml.ip;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.ip.render.elem.SqlTableElementHandler;

/**
 * The report pages' integration (WEB-INF/config/intg/admin.xml): the table element of a report.
 */
public class IPIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager.getInstance(context).setPageHandler("ip/render/elem/sqlTable", new SqlTableElementHandler());
  }
}
