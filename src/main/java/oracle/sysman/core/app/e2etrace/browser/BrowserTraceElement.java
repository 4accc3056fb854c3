/*
 * Base of the browser trace tree. Each element has a level, start and end times, and an error
 * status whose checks and messages come from TxnRecorderUtil. Elements order by start time and
 * then by level, which BrowserData relies on when it groups requests under steps. The display
 * getters here return empty strings for subclasses to override.
 */
package oracle.sysman.core.app.e2etrace.browser;

import java.util.List;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.chronos.data.TxnRecorderUtil;

public abstract class BrowserTraceElement
  implements Comparable<BrowserTraceElement>
{
   private static final Logger m_log = Logger.getLogger(BrowserTraceElement.class);
  private static final String EMPTY_STRING = "";
  private final Level level;
  /**
   * Both times are -1 until set, which gives a response time of 0.
   */
  private int startTime = -1;
  private int endTime = -1;
  /**
   * Fixed from the constructor's status. setErrorElement does not update it, so it can differ from
   * isError afterwards.
   */
  private boolean errorForLevel;
  private BrowserErrorElement errorElement;

  BrowserTraceElement(Level level, String statusString, String errorDetail)
  {
    this.level = level;
    this.errorElement = new BrowserErrorElement(statusString, errorDetail);
    this.errorForLevel = this.errorElement.isError();
  }

  final Level getLevel() {
    return this.level;
  }

  int getStartTime() {
    return this.startTime;
  }

  void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  int getEndTime() {
    return this.endTime;
  }

  void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  BrowserErrorElement getErrorElement() {
    return this.errorElement;
  }

  /**
   * Null is ignored, so errorElement is never null and the delegating getters below always have an
   * element to call.
   */
  void setErrorElement(BrowserErrorElement errorElement) {
    if (errorElement != null)
      this.errorElement = errorElement;
  }

  boolean isErrorForLevel()
  {
    return this.errorForLevel;
  }

  /**
   * Compares by start-time difference, then by enum order TRACE_LEVEL < STEP_LEVEL <
   * REQUEST_LEVEL. Example: starts of 100 and 250 give -150.
   */
  @Override
  public int compareTo(BrowserTraceElement other)
  {
    int timeDifference = getStartTime() - other.getStartTime();
    if (timeDifference != 0) {
      return timeDifference;
    }

    return getLevel().compareTo(other.getLevel());
  }

  public String getDisplayName()
  {
    return "";
  }

  public String getDisplayRequestNumber()
  {
    return "";
  }

  /**
   * Example: start 100 and end 250 give 150. Start 120 and end 100 are logged and give 0 instead
   * of a negative time.
   */
  public int getResponseTime()
  {
    if (this.startTime > this.endTime)
    {
      m_log.log(oracle.sysman.emSDK.util.logging.Level.INCIDENT, "Negative time for browser trace element: (startTime, endTime) = (" + this.startTime + ", " + this.endTime + ")");

      return 0;
    }

    return this.endTime - this.startTime;
  }

  public String getDisplayRequestMode()
  {
    return "";
  }

  public String getDisplayRequest() {
    return "";
  }

  public String getDisplayContentType()
  {
    return "";
  }

  public String getDisplayContentLength()
  {
    return "";
  }

  public String getDisplayErrorStep()
  {
    return "";
  }

  public boolean isError()
  {
    return this.errorElement.isError();
  }

  public String getDisplayStatus()
  {
    return this.errorElement.getDisplayStatus();
  }

  public String getDisplayErrorMessage()
  {
    return this.errorElement.getDisplayErrorMessage();
  }

  public abstract List<BrowserTraceElement> getSubElements();

  /**
   * Declaration order matters, because compareTo uses it to break ties in start time.
   */
  static enum Level
  {
    TRACE_LEVEL, 
    STEP_LEVEL, 
    REQUEST_LEVEL;
  }

  private static class BrowserErrorElement
  {
    private final String statusCodeString;
    private final String errorDetail;

    BrowserErrorElement(String statusString, String errorDetail)
    {
      this.statusCodeString = statusString;
      this.errorDetail = errorDetail;
    }

    boolean isError() {
      return TxnRecorderUtil.isError(this.statusCodeString);
    }

    String getDisplayStatus()
    {
      return TxnRecorderUtil.getStatusMessage(this.statusCodeString);
    }

    String getDisplayErrorMessage() {
      return TxnRecorderUtil.getErrorMessage(this.statusCodeString, this.errorDetail);
    }
  }
}
