package oracle.sysman.core.app.e2etrace.browser;

import java.util.List;
import java.util.Locale;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.chronos.data.TxnWizTableData;

/**
 * This is the class which represents a Request element
 * 
 */

class TraceRequest extends BrowserTraceElement
{
  //=============================================================================
  // STATIC DATA MEMBERS
  //=============================================================================
  private final static String EMPTY_STRING = "";

  //=============================================================================
  // DATA MEMBERS
  //=============================================================================
  private final int TABLE_URL_TRUNC_SIZE = 100;

  private final String url;
  private final boolean redirect;
  private final String contentType;
  private final int contentLength;
  private int requestNumber;
  private TraceStep step;

  //=============================================================================
  // CONSTRUCTOR METHODS
  //=============================================================================

  /**
   * Constructor method
   * 
   * @param url
   *          String representation of the url
   * @param redirect
   *          true if and only if the request is a redirect
   * @param startTimeStr
   *          String representation of the start time
   * @param endTimeStr
   *          String representation of the end time
   * @param statusStr
   *          String representation of the status
   * @param errorDetail
   *          detail for an exception if the status is FAILURE
   * @param contentType
   *          Content Type
   * @param contentLengthStr
   *          content length.  Can be null (-1)
   */
  TraceRequest(String url, boolean redirect, String startTimeStr, String endTimeStr,
               String statusStr, String errorDetail, String contentType, String contentLengthStr)
  {
    super(TraceAggregate.Level.REQUEST_LEVEL, statusStr, errorDetail);

    this.setStartTime(Integer.parseInt(startTimeStr));
    this.setEndTime(Integer.parseInt(endTimeStr));
    this.url = url;
    this.redirect = redirect;
    this.contentType = contentType;
    this.contentLength = contentLengthStr != null ? Integer.parseInt(contentLengthStr) : -1;
  }

  //=============================================================================
  // PUBLIC METHODS
  //=============================================================================

  /**
   * Set the step of the request
   */
  void setStep(TraceStep step)
  {
    this.step = step;
  }

  /**
   * Method to get the name of the step for which this request has an error
   * @return String name of the step for which this request has an error
   */
  @Override
  public String getDisplayErrorStep()
  {
    return this.step.getDisplayName();
  }

  /**
   * Set the request number
   * 
   * @param requestNumber
   *          the request number
   */
  void setRequestNumber(int requestNumber)
  {
    this.requestNumber = requestNumber;
  }

  /**
   * Determines if the request is in the exclude types list
   * 
   * @return true iff the request is in the exclude types list
   */
  boolean isExcludedType(List<String> types)
  {
    if (types == null || types.size() == 0)
    {
      return false;
    }
    String contentTypeLower = contentType == null ? null : contentType.toLowerCase();
    for (String type : types)
    {
      if (type == null || type.trim().length() == 0)
      {
        continue;
      }
      String typeLower = type.toLowerCase();
      if (contentTypeLower != null && contentTypeLower.endsWith(typeLower))
      {
        return true;
      }
      String reqUrlLower = this.url == null ? null : this.url.toLowerCase();
      if (reqUrlLower != null && reqUrlLower.endsWith(typeLower))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Method to get the sub elements of this. Will return null since this is the lowest level
   * 
   * @see oracle.sysman.core.app.e2etrace.browser.BrowserTraceElement#getSubElements()
   */
  @Override
  public List<BrowserTraceElement> getSubElements()
  {
    return null;
  }

  /**
   * @return the request number string
   */
  @Override
  public String getDisplayRequestNumber()
  {
    return Integer.toString(this.requestNumber);
  }

  /**
   * @return the request mode string (Redirect or empty string)
   */
  @Override
  public String getDisplayRequestMode()
  {
    Locale locale = NLSUtil.getClientLocale();
    if (this.redirect)
    {
      return TxnWizTableData.getRequestModeStr(locale,2);
    }
    else
      return EMPTY_STRING;
  }

  /**
   * Returns the truncated URL string
   */
  @Override
  public String getDisplayRequest()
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

  /**
   * @return the content type
   */
  @Override
  public String getDisplayContentType()
  {
    return this.contentType;
  }

  /**
   * @return the content length
   */
  @Override
  public String getDisplayContentLength()
  {
    return this.contentLength == -1 ? EMPTY_STRING : Integer.toString(this.contentLength);
  }
}
