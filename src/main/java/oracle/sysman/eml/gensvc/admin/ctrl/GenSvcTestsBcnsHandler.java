/*
 * Edit-mode page handler for a service's tests and beacons page. populatePageSegmentBeans clears
 * the session state unless the request is a postback from this page or a processSelectedTargets
 * event. It then makes sure service data exists, flags a refresh when it had to be fetched anew,
 * and puts every segment bean into edit mode. prepareData reloads test, beacon and type details
 * when the refresh flag is true or unset, and uses an operator-privilege check to choose between a
 * change-key button and a read-only key column. An "ok" event clears the session and returns to
 * the caller unless errors were recorded.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.GenSvcHelp;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.ui.BeaconsPageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.PageViewBean;
import oracle.sysman.eml.gensvc.admin.data.ui.TestsPageViewBean;
import oracle.sysman.resources.eml.gensvc.GensvcResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * GenSvcTestsBcnsHandler is the handler for edit mode for tests and beacons
 * 
 *
 */
public class GenSvcTestsBcnsHandler extends GenSvcEditBaseHandler
{

  /**
   * The header comes from the TESTS_AND_BCNS key of GensvcResourceBundle, looked up for the
   * request's locale.
   */
  protected String getPageHeader(PageInfo pageInfo)
  {
    final HttpServletRequest request = pageInfo.getServletRequest();
    final ResourceBundle rb = NLSUtil.getBundle(GensvcResourceBundle.class.getName(), request);

    return rb.getString("TESTS_AND_BCNS");
  }

  /**
   * Drops the shared service data and the view bean stored for each segment type on this page, so
   * the next visit starts again from the database.
   */
  private void clearSessionData(HttpServletRequest request)
  {
    GenSvcUtil.clearServiceData(request);

    final PageSegmentContext[] pscs = getPageSegmentContexts(request);
    if (pscs != null)
    {
      for (int i = 0; i < pscs.length; i++)
      {
        final PageSegmentContext psc = pscs[i];
        final String psType = psc.getPageSegmentType();
        GenSvcUtil.clearPageViewBean(request, psType);
      }
    }
  }

  protected void populatePageSegmentBeans(HttpServletRequest request, boolean allowPrivateCache)
  {
    final String currentPage = request.getParameter("currentPage");
    final String event = request.getParameter("event");

    // A postback with currentPage=gensvc/admin/gensvcTestsBcns keeps the session data. A request
    // arriving from another page without the processSelectedTargets event clears it first.
    if (!("gensvc/admin/gensvcTestsBcns".equals(currentPage))
        && !("processSelectedTargets".equals(event)))
    {
      clearSessionData(request);
    }

    // The call with false only looks for existing data. When none is found, the call with true
    // fetches it, and the refresh flag is set so prepareData reloads the details.
    GenServiceTargetConfigData data = GenSvcUtil.getServiceData(request, false);
    if (data == null)
    {
      data = GenSvcUtil.getServiceData(request, true);
      GenSvcUtil.setRefreshTrue(request);
    }

    // The base class builds the segment beans, so the loop below can only adjust them after this
    // call.
    super.populatePageSegmentBeans(request, allowPrivateCache);

    final PageSegmentContext[] pscs = getPageSegmentContexts(request);
    if (pscs != null)
    {
      for (int i = 0; i < pscs.length; i++)
      {
        final PageSegmentContext psc = pscs[i];
        final Object obj = psc.getPageSegmentBean();
        if (obj instanceof PageViewBean)
        {
          final PageViewBean bean = (PageViewBean) obj;
          bean.setMode("editMode");
        }

        // Beacons and tests beans both get the key column shown.
        if (obj instanceof BeaconsPageViewBean)
        {
          final BeaconsPageViewBean bean = (BeaconsPageViewBean) obj;
          bean.setShowKeyColumn(true);

        }
        else if (obj instanceof TestsPageViewBean)
        {
          final TestsPageViewBean bean = (TestsPageViewBean) obj;
          bean.setShowKeyColumn(true);
        }
      }
    }
  }

  protected PageForward validate(PageInfo pageInfo) throws IOException, ServletException
  {
    final HttpServletRequest request = pageInfo.getServletRequest();
    GenSvcUtil.setPageInfo(request, pageInfo);

    return super.validate(pageInfo);
  }

  protected PageForward handleEvent(PageInfo pageInfo) throws IOException, ServletException
  {
    final HttpServletRequest request = pageInfo.getServletRequest();
    final String event = request.getParameter("event");

    if ("ok".equals(event))
    {
      // When an error was recorded during this request, returning null keeps the user on this page
      // and leaves the session data in place.
      if (GenSvcUtil.hasError(request))
      { // no backend update as error
        return null;
      }

      // Clearing before leaving means the next visit finds no service data and sets the refresh
      // flag again.
      clearSessionData(request);

      return getReturnPage(request);
    }

    return super.handleEvent(pageInfo);
  }

  protected PageForward prepareData(PageInfo pageInfo) throws IOException, ServletException
  {
    final HttpServletRequest request = pageInfo.getServletRequest();

    final PageSegmentContext[] pscs = getPageSegmentContexts(request);
    // Refresh defaults to true when no flag is stored, so only a stored Boolean.FALSE skips the
    // reload.
    boolean doRefresh = true;
    final Boolean doRefreshFlag = GenSvcUtil.getRefresh(request);
    // Stays false unless the privilege check succeeds. After a GenSvcException it remains false,
    // so the segments fall back to a read-only key column.
    boolean showChangeKeyColumn = false;

    if (doRefreshFlag != null)
    {
      doRefresh = doRefreshFlag.booleanValue();
    }

    if (doRefresh)
    {
      final GenServiceTargetConfigData serviceData = GenSvcUtil.getServiceData(request, false);
      if (serviceData != null)
      {
        OracleConnection conn = null;

        try
        {
          conn = GenSvcUtil.getConnection(request);
          serviceData.getSvcDtlsForTestsBcns(conn);

          serviceData.populateTypeMetaVer(conn);

          // Operator privilege on this service target decides whether the key can be changed from
          // this page.
          if (GenSvcUtil.hasOperatorPrivilege(serviceData.getTargetName(), serviceData
              .getTargetType(), conn))
          {
            showChangeKeyColumn = true;
          }
        }
        catch (GenSvcException ex)
        {
          GenSvcUtil.handleException(request, ex);
        }
        finally
        {
          JDBCUtil.close(conn);
        }
      }
    }

    if (pscs != null)
    {
      for (int i = 0; i < pscs.length; i++)
      {
        final PageSegmentContext psc = pscs[i];
        final Object obj = psc.getPageSegmentBean();

        // Only the beacons bean has its key column set again here; the tests bean got its key
        // column in populatePageSegmentBeans.
        if (obj instanceof BeaconsPageViewBean)
        {
          final BeaconsPageViewBean bean = (BeaconsPageViewBean) obj;
          bean.setShowKeyColumn(true);

          // When refresh is off, the beans keep their current data and key-column settings
          // unchanged.
          if (doRefresh)
          {
            bean.setDoPopulateData(true);
            if (showChangeKeyColumn)
            {
              bean.setRenderChangeKeyButton(true);
            }
            else
            {
              bean.setShowReadOnlyKeyColumn(true);
            }
          }
        }
        else if (obj instanceof TestsPageViewBean)
        {
          final TestsPageViewBean bean = (TestsPageViewBean) obj;

          if (doRefresh)
          {
            bean.setDoPopulateData(true);

            if (showChangeKeyColumn)
            {
              bean.setRenderChangeKeyButton(true);
            }
            else
            {
              bean.setShowReadOnlyKeyColumn(true);
            }
          }
        }
      }
    }

    request.setAttribute("pageHeader", getPageHeader(pageInfo));
    // This is the same path that populatePageSegmentBeans compares with the currentPage parameter
    // to decide whether to keep session data.
    request.setAttribute("currentPage", "gensvc/admin/gensvcTestsBcns");
    GenSvcUtil.prepareReturnURL(pageInfo);
    prepareRelatedLinks(request);
    GenSvcHelp.setHelpTopic(request, pageInfo.getPath());

    return super.prepareData(pageInfo);
  }

  /**
   * Builds three related links: test monitoring settings, the availability definition and past
   * changes. Each destination carries the default properties plus a returnUrl back to this page,
   * and the last one also sets showPastChanges=true.
   */
  private void prepareRelatedLinks(HttpServletRequest request)
  {
    final ServletContext context = request.getSession().getServletContext();

    // Collects the entries added by addRelatedLink; GenSvcUtil.prepareRelatedLinks hands the
    // finished list to the request at the end.
    final ArrayList links = new ArrayList();

    String name = GenSvcUtil.getLocalizedString(request, "MONITORING_SETTINGS_FOR_TESTS",
        GensvcResourceBundle.class.getName(), "Monitoring Settings for Tests");
    String desc = name;
    Map props = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, props);

    // A separate map keeps the return URL limited to the default properties, since returnUrl is
    // added only to props.
    Map returnProps = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, returnProps);
    String returnUrl = URLUtil.getURL("gensvc/admin/gensvcTestsBcns", returnProps);

    props.put("returnUrl", returnUrl);
    // The destination is the console servlet path, then "/", then the relative URL with its query
    // properties.
    String dest = EMServletUtil.getConsoleServletPath(context) + "/"
        + URLUtil.getURL("metrics/target/tests", props);
    GenSvcUtil.addRelatedLink(request, name, desc, dest, links);

    name = GenSvcUtil.getLocalizedString(request, "AVAILABILITY_DEFINITION",
        GensvcResourceBundle.class.getName(), "Availability Definition");
    desc = name;
    props = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, props);

    returnProps = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, returnProps);
    returnUrl = URLUtil.getURL("gensvc/admin/gensvcTestsBcns", returnProps);

    props.put("returnUrl", returnUrl);
    dest = EMServletUtil.getConsoleServletPath(context) + "/"
        + URLUtil.getURL("gensvc/admin/gensvcAvail", props);
    GenSvcUtil.addRelatedLink(request, name, desc, dest, links);

    name = GenSvcUtil.getLocalizedString(request, "PAST_CHANGES",
        GensvcResourceBundle.class.getName(), "Past Changes");
    desc = name;
    props = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, props);

    returnProps = new HashMap();
    GenSvcUtil.prepareDefaultProperties(request, returnProps);
    returnUrl = URLUtil.getURL("gensvc/admin/gensvcTestsBcns", returnProps);

    props.put("returnUrl", returnUrl);
    props.put("showPastChanges", "true");
    dest = EMServletUtil.getConsoleServletPath(context) + "/"
        + URLUtil.getURL("gensvc/test/gensvcPendingChanges", props);
    GenSvcUtil.addRelatedLink(request, name, desc, dest, links);

    GenSvcUtil.prepareRelatedLinks(request, links);
  }

  /**
   * A null or empty returnUrl parameter sends the user to the service monitoring configuration
   * page with the default properties. Otherwise GenSvcUtil.getReturnPage resolves the target.
   */
  private PageForward getReturnPage(HttpServletRequest request)
  {
    final String returnUrl = request.getParameter("returnUrl");
    if (returnUrl == null || returnUrl.length() == 0)
    {
      final Map props = new HashMap(3);
      GenSvcUtil.prepareDefaultProperties(request, props);
      return GenSvcUtil.getPageForward(request, "gensvc/view/gensvcMntrConfig", props, null,
          true);
    }

    return GenSvcUtil.getReturnPage(request);
  }
}
