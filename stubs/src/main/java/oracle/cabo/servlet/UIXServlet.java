/* Stand-in for the UI framework's servlet base class: a plain HttpServlet. */
package oracle.cabo.servlet;

import javax.servlet.http.HttpServlet;

public class UIXServlet extends HttpServlet
{
}
