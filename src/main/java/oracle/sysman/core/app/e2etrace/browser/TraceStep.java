package oracle.sysman.core.app.e2etrace.browser;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;

/**
 * This is the class which represents a Trace Step element
 */

class TraceStep extends BrowserTraceElement
{
  //=============================================================================
  // STATIC DATA MEMBERS
  //=============================================================================
  private final static Logger m_log = Logger.getLogger(TraceStep.class);

  private final int TABLE_URL_TRUNC_SIZE = 100;

  //=============================================================================
  // DATA MEMBERS
  //=============================================================================
  private final String name;
  private final String url;
  private final List<TraceRequest> requests;
  private final List<BrowserTraceElement> filteredRequests;

  //=============================================================================
  // CONSTRUCTOR METHODS
  //=============================================================================

  /**
   * Constructor method
   * 
   * @param name
   * @param url
   * @param startTimeStr
   *          String representation of the start time
   * @param statusStr
   *          String representation of the status
   * @param errorDetail
   *          detail for an exception if the status is FAILURE
   */
  TraceStep(String name, String url, String startTimeStr, String statusStr, String errorDetail)
  {
    super(TraceAggregate.Level.STEP_LEVEL, statusStr, errorDetail);

    this.requests = new ArrayList<TraceRequest>();
    this.filteredRequests = new ArrayList<BrowserTraceElement>();

    int startTime = Integer.parseInt(startTimeStr);
    this.setStartTime(startTime);
    this.setEndTime(startTime);
    this.name = name != null ? name : "";
    this.url = url;
  }

  //=============================================================================
  // PUBLIC METHODS
  //=============================================================================

  /**
   * Method to get the sub elements of this
   * 
   * @see oracle.sysman.core.app.e2etrace.browser.BrowserTraceElement#getSubElements()
   */
  @Override
  public List<BrowserTraceElement> getSubElements()
  {
    if (this.filteredRequests.size() == 0)
    {
      m_log.log(oracle.sysman.emSDK.util.logging.Level.FINEST, "Step " + this.name + " has no subrequests");
      return null;
    }
    else
    {
      return new ArrayList<BrowserTraceElement>(this.filteredRequests);
    }
  }

  /**
   * Method to add the given request to the internal request list
   * 
   * @param req
   *          request to add
   */
  void addRequest(TraceRequest req)
  {
    this.requests.add(req);
    this.filteredRequests.add(req);
    req.setStep(this);

    int reqEnd = req.getEndTime();
    if (reqEnd > this.getEndTime())
    {
      this.setEndTime(reqEnd);
    }
    if (!this.isError() && req.isError())
    {
      this.setErrorElement(req.getErrorElement());
    }
  }

  /**
   * @return the name
   */
  @Override
  public String getDisplayName()
  {
    return this.name;
  }

  /**
   * @return the name
   */
  @Override
  public String getDisplayErrorStep()
  {
    return this.name;
  }

  /**
   * Returns the truncated URL string, or the default if there is no URL
   */
  @Override
  public String getDisplayRequest()
  {
    if (this.url == null)
    {
      return super.getDisplayRequest();
    }
    else
    {
      if (this.url.length() > TABLE_URL_TRUNC_SIZE)
      {
        return this.url.substring(0, TABLE_URL_TRUNC_SIZE) + "...";
      }
      else
      {
        return this.url;
      }
    }
  }

  /**
   * Set the excluded types for all subelements
   */
  void setExcludedTypes(List<String> excludedTypes)
  {
    this.filteredRequests.clear();
    for (TraceRequest req : this.requests)
    {
      if (!req.isExcludedType(excludedTypes))
      {
        this.filteredRequests.add(req);
      }
    }
  }
}
