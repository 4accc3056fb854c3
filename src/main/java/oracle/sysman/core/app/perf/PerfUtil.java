package oracle.sysman.core.app.perf;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.perf.ServletPerfLog;

public class PerfUtil
{
  /**
   * These sets only grow: nothing here removes an entry, so each key reports cold once for the
   * life of the class. Console, faces, wrapper and dialog keys are kept apart, so the same string
   * can be cold once in each set. isNewKey tells in one step whether a key is new.
   */
  private static Set<String> consoleSet = Collections.synchronizedSet(new HashSet<String>());
  private static Set<String> facesSet   = Collections.synchronizedSet(new HashSet<String>());
  private static Set<String> wrapperSet = Collections.synchronizedSet(new HashSet<String>());
  private static Set<String> dialogSet  = Collections.synchronizedSet(new HashSet<String>());
  private static final int   MAX_KEYS   = 10000;

  /**
   * Opens a timed entry only when ServletPerfLog is enabled; pair it with perfLogEnd or
   * endWithThreshold. Without a current FacesContext the logged request URL reads null.
   */
  public static void perfLogBegin(String param)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    String requestURL    = null;
    String queryString   = null;

    if (context != null)
    {
      HttpServletRequest httpReq = (HttpServletRequest)context.getExternalContext().getRequest();
      queryString = httpReq.getQueryString();
      requestURL  = httpReq.getRequestURL().toString();
    }

    if (ServletPerfLog.isEnabled())
    {
      // The query string is appended after '?' only when the request has one.
      if (queryString != null)
        ServletPerfLog.begin("UIPerf: " + param + " : request: " + requestURL + "?" + queryString);
      else
        ServletPerfLog.begin("UIPerf: " + param + " : request: " + requestURL);
    }
  }

  public static void perfLogEnd()
  {
    if (ServletPerfLog.isEnabled())
    {
      ServletPerfLog.end();
    }
  }

  public static void endWithThreshold(long printThreshold)
  {
    if (ServletPerfLog.isEnabled())
    {
      ServletPerfLog.endWithThreshold(printThreshold);
    }
  }

  /**
   * This method accepts the httpRequest object and determines if its a cold load console request or not.
   * <p>
   * If its a console request in case of a non-cold load a false is returned,
   * <p>
   * Else a true is returned and the request URI is kept in the global consoleSet.
   * <p>
   * So any later console request for the same URI wouldn't get a true.
   *
   * @param httpReq    HttpServletRequest from which the request URI and servlet path can be extracted.
   */
  public static boolean isConsoleRequestCold(HttpServletRequest httpReq)
  {
    String requestURI   = httpReq.getRequestURI();
    String svltPath     = httpReq.getServletPath();

    // No need to compare with context root
    // as context root will vary
    String consoleSvltPath = "/console";

    // Matching on the servlet path keeps the test independent of the context root; the key stored
    // is still the full request URI.
    if (consoleSvltPath.equals(svltPath))
    {
      return isNewKey(consoleSet, requestURI);
    }

    return false;
  }

  /**
   * Quite a similar utility to what we have for console.jsp.
   * <p>
   * For faces pages, including the non-faces wrapper and dialogs, only the
   * first request for every page is reported as cold.
   *
   * @param httpReq    HTTPServletRequest from which first time load of faces page has to be known
   */
  public static boolean isFacesRequestCold(HttpServletRequest httpReq)
  {
    String requestURI   = httpReq.getRequestURI();
    String svltPath     = httpReq.getServletPath();

    // No need to compare with context root
    // as context root will vary
    String facesSvltPath      = "/faces";

    // URI looks like this - /<context>/faces/sdk/nonFacesWrapper
    String wrapperURIKeyword  = "/faces/sdk/nonFacesWrapper";

    if (facesSvltPath.equals(svltPath))
    {
      // Wrapper pages are keyed by the _em.coBM parameter rather than the shared wrapper URI, so
      // different wrapped pages count separately. A wrapper request without that parameter is
      // never cold.
      if (requestURI.indexOf(wrapperURIKeyword) != -1)
      {
        String bookmark = httpReq.getParameter("_em.coBM");

        if (bookmark != null)
        {
          String bookmarkURI = null;

          int quesIndex   = bookmark.indexOf('?');
          int dollarIndex = bookmark.indexOf('$');

          // The key is cut at the first '$' if there is one, otherwise at the first '?': "a/b$c?d"
          // and "a/b?d" both give "a/b", while "a?b$c" gives "a?b".
          if (dollarIndex == -1)
          {
            if (quesIndex == -1)
            {
              bookmarkURI = bookmark;
            }
            else
            {
              bookmarkURI = bookmark.substring(0, quesIndex);
            }
          }
          else
          {
            bookmarkURI = bookmark.substring(0, dollarIndex);
          }

          if (bookmarkURI != null)
          {
            return isNewKey(wrapperSet, bookmarkURI);
          }
        }
      }
      else
      {
        // Pages other than ADF dialogs are keyed by the request URI, which does not include the
        // query string.
        if (requestURI.indexOf("__ADFvDlg__") == -1)
        {
          return isNewKey(facesSet, requestURI);
        }
        else
        {
          // Dialog requests are keyed by the _vir parameter up to its first '?', so "/x/dlg?id=1"
          // gives "/x/dlg". A dialog request without _vir is never cold.
          String dialog = httpReq.getParameter("_vir");

          if (dialog != null)
          {
            String dialogURI = null;
            int quesIndex    = dialog.indexOf('?');

            if (quesIndex == -1)
            {
              dialogURI = dialog;
            }
            else
            {
              dialogURI = dialog.substring(0, quesIndex);
            }

            if (dialogURI != null)
            {
              return isNewKey(dialogSet, dialogURI);
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Whether the key is new to the set, adding it. The keys come from the request, so a set takes
   * at most MAX_KEYS of them; a new key past that is not cold.
   */
  private static boolean isNewKey(Set<String> keys, String key)
  {
    return keys.size() < MAX_KEYS && keys.add(key);
  }
}
