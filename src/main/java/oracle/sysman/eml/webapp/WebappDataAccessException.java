package oracle.sysman.eml.webapp;

import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * Thrown when a web application's performance data cannot be shown: either for a reason (a
 * WebappMsg key, e.g. NO_J2EE_CONTAINERS) whose text is the message, or with a numeric code, e.g.
 * EUM_DATA_BLOCKED_BY_FILTER with the minimum-hits filter that hid all rows.
 */
public class WebappDataAccessException extends Exception
{
  public static final int NO_CODE = 0;
  public static final int EUM_DATA_BLOCKED_BY_FILTER = 1;

  private String m_reason;
  private int m_numCode = NO_CODE;
  private int m_filterValue;

  public WebappDataAccessException(String reason, PageInfo pageInfo)
  {
    super(WebappStr.getMessage(pageInfo, reason));
    m_reason = reason;
  }

  public WebappDataAccessException(int numCode, int filterValue)
  {
    super("Error code " + numCode + " (filter " + filterValue + ")");
    m_numCode = numCode;
    m_filterValue = filterValue;
    m_reason = "";
  }

  /** The message key of the reason ("" for a numeric code). */
  public String getReason()
  {
    return m_reason;
  }

  public int getNumCode()
  {
    return m_numCode;
  }

  public int getFilterValue()
  {
    return m_filterValue;
  }
}
