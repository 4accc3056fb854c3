package oracle.sysman.core.app.e2etrace.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the class which represents a Trace Aggregate element,
 * an aggregation of trace steps
 */

class TraceAggregate extends BrowserTraceElement
{
  //=============================================================================
  // DATA MEMBERS
  //=============================================================================
  private final List<TraceStep> stepList;

  //=============================================================================
  // CONSTRUCTOR METHODS
  //=============================================================================

  /**
   * Constructor method
   * 
   * @param statusStr
   *          String representation of the status
   * @param errorDetail
   *          detail for an exception if the status is FAILURE
   */
  TraceAggregate(String statusStr, String errorDetail)
  {
    super(TraceAggregate.Level.TRACE_LEVEL, statusStr, errorDetail);
    this.stepList = new ArrayList<TraceStep>();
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
    return new ArrayList<BrowserTraceElement>(this.stepList);
  }

  /**
   * Set the excluded types for all subelements
   */
  void setExcludedTypes(List<String> types)
  {
    for (TraceStep step : stepList)
    {
      step.setExcludedTypes(types);
    }
  }

  /**
   * Get an unmodifiable view of the steps
   */
  List<TraceStep> getSteps()
  {
    return Collections.unmodifiableList(this.stepList);
  }

  /**
   * Method to get the response time. Specific to this class
   * 
   * @return the sum of the step response times
   */
  @Override
  public int getResponseTime()
  {
    int totalStepTime = 0;
    for (TraceStep step : this.stepList)
    {
      totalStepTime += step.getResponseTime();
    }
    return totalStepTime;
  }

  /**
   * Method to add the given step to the internal step list
   * 
   * @param step
   *          step to add
   */
  void addStep(TraceStep step)
  {
    if (step != null)
    {
      if (this.getStartTime() == -1 || step.getStartTime() < this.getStartTime())
      {
        this.setStartTime(step.getStartTime());
      }

      if (step.getEndTime() > this.getEndTime())
      {
        this.setEndTime(step.getEndTime());
      }

      if (!this.isError() && step.isError())
      {
        this.setErrorElement(step.getErrorElement());
      }
      this.stepList.add(step);
    }
  }

  /**
   * Method to get the number of steps
   */
  int getNumberOfSteps()
  {
    return this.stepList.size();
  }
}
