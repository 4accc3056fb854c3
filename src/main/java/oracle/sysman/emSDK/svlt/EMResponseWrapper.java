package oracle.sysman.emSDK.svlt;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * A response whose redirects to a path of this server carry the console's own scheme, host
 * and port (those the console was set up with, else those of the request), so that the browser
 * comes back to the console's public address.
 */
public class EMResponseWrapper extends HttpServletResponseWrapper
{
  private final HttpServletRequest m_request;

  public EMResponseWrapper(HttpServletRequest request, HttpServletResponse response)
  {
    super(response);
    m_request = request;
  }

  public void sendRedirect(String location) throws IOException
  {
    if (location != null && location.startsWith("/"))
    {
      try
      {
        location = computeRedirectPrefix(m_request) + location;
      }
      catch (ServletException e)
      {
        throw new IOException(e.getMessage(), e);
      }
    }
    super.sendRedirect(location);
  }

  /**
   * "scheme://host:port" of the console.
   * @throws ServletException if the configured port is not a number
   */
  public static String computeRedirectPrefix(HttpServletRequest request) throws ServletException
  {
    ServletContext ctx = request.getServletContext();
    String host = (String)ctx.getAttribute("oracle.sysman.emSDK.svlt.ConsoleServerHost");
    String port = (String)ctx.getAttribute(request.isSecure()
      ? "oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort" : "oracle.sysman.emSDK.svlt.ConsoleServerPort");
    if (host == null || host.length() == 0)
      host = request.getServerName();
    int portNum = request.getServerPort();
    if (port != null && port.length() > 0)
    {
      try
      {
        portNum = Integer.parseInt(port.trim());
      }
      catch (NumberFormatException e)
      {
        throw new ServletException("Invalid console port: " + port);
      }
    }
    return request.getScheme() + "://" + host + ":" + portNum;
  }
}
