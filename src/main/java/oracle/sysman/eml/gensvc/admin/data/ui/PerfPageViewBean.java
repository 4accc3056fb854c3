package oracle.sysman.eml.gensvc.admin.data.ui;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;

/**
 * Page view bean for general performance information of a generic service.
 * 
 */
public class PerfPageViewBean extends MetricsPageViewBean
{
  // Define metrics key 
  public static final String METRICS_KEY = "perfMetrics";
  
  /**
   * Constructor 
   * with a service data object
   * @param service The service data 
   */
  public PerfPageViewBean(GenServiceTargetConfigData service)
  {
    // Delegating to sync means this bean always loads its metrics under the "Performance"
    // category.
    sync(service);
  }


  /**
   * Overrides the parent implementation to pass 
   * the performance category
   * @param service The targetData 
   */
  public void sync(GenServiceTargetConfigData service)
  {
    // Now, pass everything onto the MetricsPageViewBean method
    super.sync(service, "Performance");  
  }


  /**
   * Reads the edited table rows. Fields are named "<table>:<field>:<row>", so row 2's warning
   * threshold arrives as "perfMetrics:warnThreshold:2". The length field is sent only in edit
   * mode. When it is absent, no rows are touched.
   */
  public void updateForm(HttpServletRequest request)
  {
    String tableId = METRICS_KEY;
    
    // Read query parameters, to save the values
    // they may have intentionally chaged
    String sLength = request.getParameter(tableId +
      ":" +
      "length");
      
    // We will receive sending information about every item
    // when in edit mode. Note that we have to protect against the case where
    // this is not in editing mode
    if (sLength != null)
    {
      // Walk through each entry and get the new values
      int lLength = Integer.parseInt(sLength);
      String namePrefix = new StringBuilder().append(tableId).append(":")
        .append("name").append(":").toString();
      String opPrefix = new StringBuilder().append(tableId).append(":")
        .append("operator").append(":").toString();
      String warnPrefix = new StringBuilder().append(tableId).append(":")
        .append("warnThreshold").append(":").toString();
      String critPrefix = new StringBuilder().append(tableId).append(":")
        .append("critThreshold").append(":").toString();
      Locale locale = NLSUtil.getClientLocale(request);

      // Rows 0 to length-1 are read. A field missing for a row leaves that row's current value
      // unchanged.
      for (int i=0; i < lLength; i++)
      {
        // Get the values from the request
        String name = request.getParameter(namePrefix + i);
        if (name != null) setName(i, name);
        String metricOperator = request.getParameter(opPrefix + i);
        if (metricOperator != null)
        {
          int operatorType = Integer.parseInt(metricOperator);
          setOperatorType(i, operatorType);
        }
        String warning = request.getParameter(warnPrefix + i);
        if (warning != null)
          setWarningThreshold(locale, i, warning);
        String critical = request.getParameter(critPrefix + i);
        if (critical != null)
          setCriticalThreshold(locale, i, critical);
      }
    }
    // The parent update runs in both edit and non-edit mode.
    super.updateForm(request);
  }


  /**
   * Add is offered when the service has a system, or when it has both tests and beacons. The two
   * flags are always opposite. With no service, neither flag is set.
   */
  public void prepareData(HttpServletRequest request)  throws GenSvcException
  {
    // Handle the case for adding metrics: we should not enable Add button,
    // if the service does not have tests or beacons
    if (m_service != null)
    {
      // Do we have a system?
      if (m_service.hasSystem())
      {
        put("showAddMetric", Boolean.TRUE);
        put("cannotAddMetric", Boolean.FALSE);
      }
      else if (m_service.hasTests() && m_service.hasBeacons())
      {
        put("showAddMetric", Boolean.TRUE);
        put("cannotAddMetric", Boolean.FALSE);
      }
      else
      {
        put("showAddMetric", Boolean.FALSE);
        put("cannotAddMetric", Boolean.TRUE);
      }
    }

    // Now, pass everything onto the MetricsPageViewBean method
    super.prepareData(request);
  }


  /**
   * Returns null when no service is loaded.
   */
  public ArrayList getBeacons()
  { 
    if (m_service != null)
      return m_service.getBeacons();
    else return null;
  }


  public ArrayList getTests()
  { 
    if (m_service != null)
      return m_service.getTests();
    else return null;
  }


  public String getMetricsTableId()
  {
    // This value must match the prefix that updateForm reads from the request.
    return PerfPageViewBean.METRICS_KEY;
  }

}
