package oracle.sysman.eml.creds;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The page of the user's preferred credentials for a host (creds/hostCreds, target): shows the
 * saved ones (credsBean); the event save checks the user name and password given on the host
 * through its agent and saves them if the host accepts them, else shows why not (errors).
 */
public class HostCredsHandler extends PageHandler
{
  public static final String PAGE = "creds/hostCreds";

  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HostCredsBean bean = new HostCredsBean(pageInfo, request.getParameter("target"));
    if ("save".equals(request.getParameter("event")))
    {
      bean.setUserName(request.getParameter("userName"));
      bean.setSecretPassword(request.getParameter("password"));
      String error = bean.validateCreds(pageInfo);
      if (error == null)
      {
        bean.saveCreds(pageInfo);
        try
        {
          ((ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class.getName()))
            .getConnection(request).commit();
        }
        catch (SQLException e)
        {
          throw new ServletException(e);
        }
      }
      else
        request.setAttribute("errors", error);
    }
    request.setAttribute("credsBean", bean);
    return null;
  }
}
