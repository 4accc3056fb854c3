/*
 * Streams a web-application file named by the request's file parameter from the directory given as
 * path. It answers 404 when the name is missing, holds ".." or "/", or no such resource exists.
 */
package oracle.sysman.eml.chronos.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.svlt.PageHandler;

/**
 * Serves the transaction recorder's script, library and stylesheet files: page
 * monitoring/website/txn/js (or lib, xsl) with parameter file=a.js answers the web application's
 * file /monitoring/website/txn/js/a.js.
 */
public class TxnResourceHandler extends PageHandler
{
  public void handleRequest(String path, HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    String name = request.getParameter("file");
    // Rejecting ".." and "/" keeps the name to one entry directly inside path.
    if (name == null || name.indexOf("..") >= 0 || name.indexOf('/') >= 0)
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    String file = "/" + path + "/" + name;
    InputStream in = request.getServletContext().getResourceAsStream(file);
    if (in == null)
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    String type = request.getServletContext().getMimeType(file);
    // An unknown extension is sent as generic binary.
    response.setContentType(type != null ? type : "application/octet-stream");
    try
    {
      OutputStream out = response.getOutputStream();
      byte[] buf = new byte[8192];
      // Copies in 8 KB chunks until read returns -1 at end of stream.
      for (int n; (n = in.read(buf)) > 0; )
        out.write(buf, 0, n);
      out.flush();
    }
    finally
    {
      // Only the resource stream is closed here; the response stream is left open.
      in.close();
    }
  }
}
