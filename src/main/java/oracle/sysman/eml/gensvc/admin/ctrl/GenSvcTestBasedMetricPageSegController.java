/*
 * Controller for a page segment whose bean is a TestBasedMetricPageViewBean. It copies form
 * choices into the bean and passes dependency-table events on to the table data. updateForm looks
 * at the "event" parameter to switch the chosen test or the metric source (transaction, step or
 * step group). It then copies any posted step and step-group source names into the bean. Both
 * methods end by calling the superclass, so base-class processing always runs after the bean has
 * been updated.
 */
package oracle.sysman.eml.gensvc.admin.ctrl;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.page.seg.PageSegmentContext;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.ui.TestBasedMetricPageViewBean;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/** 
* GenSvcTestBasedMetricPageSegController is used to handle the metric page segment. This page shows 
* the metrics to be created for test/availability based service
*
 */
public class GenSvcTestBasedMetricPageSegController extends GenSvcMetricSourcePageSegController
{

  private static final Log4jLogger m_log = Log4jLogger
      .getInstance(GenSvcTestBasedMetricPageSegController.class);

  /**
   * This method handles the events - selection of new test or metric source for a test
   */
  protected void updateForm(PageSegmentContext psc)
  {
    final Object object = psc.getPageSegmentBean();
    final HttpServletRequest request = psc.getHttpServletRequest();
    // Bean updates run only when the segment bean has the expected type and
    // GenSvcUtil.updateFormRequired returns false; super.updateForm runs at the end either way.
    if (object instanceof TestBasedMetricPageViewBean && !GenSvcUtil.updateFormRequired(request))
    {
      final TestBasedMetricPageViewBean bean = (TestBasedMetricPageViewBean) object;

      final String event = request.getParameter("event");
      if (event != null)
      {
        if (event.equals("testChangedEvent"))
        {
          final String testIndex = request.getParameter("testNames");
          if ((testIndex != null) && (testIndex.length() > 0))
          {
            // testNames holds the chosen test's index as a decimal string, so "2" selects index 2.
            // A non-numeric value makes parseInt throw NumberFormatException, which is not caught
            // in this method.
            final int testNameIndex = Integer.parseInt(testIndex);
            bean.changeTest(testNameIndex);
          }
        }
        else if (event.equals("testMetricSourceChangedEvent"))
        {
          final String testMetricSource = request.getParameter("testMetricSource");

          OracleConnection conn = null;
          try
          {
            // Errors of type GenSvcException from this block are reported through
            // GenSvcUtil.handleException rather than rethrown. The finally block closes whatever
            // connection was obtained. A testMetricSource value other than the three listed leaves
            // the selection unchanged.
            conn = GenSvcUtil.getConnection(request);
            if (testMetricSource != null)
            {
              // metric source selection: 1 = transaction, 2 = step, 3 = step group
              if ("useTestMetricSourceTxn".equals(testMetricSource))
              {
                bean.changeMetricSourceSelection(request, 1);
              }
              else if ("useTestMetricSourceStep".equals(testMetricSource))
              {
                bean.changeMetricSourceSelection(request, 2);
              }
              else if ("useTestMetricSourceStepgroup".equals(testMetricSource))
              {
                bean.changeMetricSourceSelection(request, 3);
              }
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

      // These fields are read on every request that reaches this point, not only on events, so the
      // step and step-group names follow the form whenever they are posted.
      final String stepMetricSourceName = request.getParameter("testMetricSourceStep");
      if (stepMetricSourceName != null)
      {
        bean.setStepMetricSource(stepMetricSourceName);
      }

      final String stepgroupMetricSourceName = request.getParameter("testMetricSourceStepgroup");
      if (stepgroupMetricSourceName != null)
      {
        bean.setStepgroupMetricSource(stepgroupMetricSourceName);
      }
    }

    super.updateForm(psc);
  }

  /**
   * This handles the events of the dependencies table.
   */
  protected PageForward handleEvent(PageSegmentContext psc)
  {
    final Object bean = psc.getPageSegmentBean();

    if (bean instanceof TestBasedMetricPageViewBean)
    {
      final HttpServletRequest request = psc.getHttpServletRequest();
      final TestBasedMetricPageViewBean sBean = (TestBasedMetricPageViewBean) bean;

      // The base handleEvent below still runs whether or not a "deps" table event was handled
      // here.
      final String tableId = "deps";
      if (GenSvcUtil.isTableEvent(request, tableId))
      {
        GenSvcUtil.handleTableEvent(request, tableId, sBean.getTableData());
      }
    }

    return super.handleEvent(psc);
  }

}
