/*
 * Builds the browser-side view of one recorded transaction from recorder outputs. Network entries
 * become request elements, and recorder steps become step elements, named from the repository's
 * transaction data where it is available. All of them are sorted by start time. Each request is
 * then attached to the latest step that sorts before it and numbered, the steps go into a
 * TraceAggregate that holds the overall status, and elements flagged as errors are collected. The
 * remaining methods read or filter that aggregate.
 */
package oracle.sysman.core.app.e2etrace.browser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.resources.website.WebsiteResourceBundle;

public class BrowserData
{
  private static final Logger m_log = Logger.getLogger(BrowserData.class);
  private final List<BrowserTraceElement> errorsList = new ArrayList<BrowserTraceElement>();
  private TraceAggregate browserTraceAggregate;
  private TransactionData txnData;

  /**
   * A null recorderOutputs fails here instead of partway through init.
   */
  public BrowserData(RecorderOutputs recorderOutputs)
  {
    if (recorderOutputs == null) {
      throw new NullPointerException();
    }

    init(recorderOutputs.getStepParams(), recorderOutputs.getNetworkParams(), recorderOutputs.getTransactionData());
  }

  private void init(Map<String, String> stepParams, Map<String, String> networkParams, TransactionData transactionData)
  {
    this.txnData = transactionData;
    List<BrowserTraceElement> allRequests = new ArrayList<BrowserTraceElement>();

    // appurls gives the request count and must parse as an int; if it is absent or not numeric,
    // NumberFormatException ends construction. Entries are read by index suffix, for example
    // appurl0 and append0 for the first request.
    String numAppRequestsStr = networkParams.get("appurls");
    int numAppRequests = Integer.parseInt(numAppRequestsStr);
    for (int i = 0; i < numAppRequests; i++)
    {
      String url = networkParams.get("appurl" + i);
      String redirect = networkParams.get("appredir" + i);
      String contentType = networkParams.get("appconttype" + i);
      String contentLength = networkParams.get("appcontlen" + i);
      String start = networkParams.get("appstart" + i);
      String end = networkParams.get("append" + i);
      String status = networkParams.get("appstatus" + i);
      String httpCode = networkParams.get("apphttpcode" + i);

      // A redirected request is recorded as the original request followed by the redirect target
      if (redirect != null) {
        // The original URL gets a zero-length span at start, an empty content type and no length.
        // The redirect target, marked true, carries the full timing and content details.
        TraceRequest traceRequest = new TraceRequest(url, false, start, start, status, httpCode, "", null);
        allRequests.add(traceRequest);

        traceRequest = new TraceRequest(redirect, true, start, end, status, httpCode, contentType, contentLength);
        allRequests.add(traceRequest);
      } else {
        TraceRequest traceRequest = new TraceRequest(url, false, start, end, status, httpCode, contentType, contentLength);

        allRequests.add(traceRequest);
      }
    }

    // Same rule as appurls: a missing or non-numeric vbsteps throws NumberFormatException.
    String numStepsStr = stepParams.get("vbsteps");
    int numSteps = Integer.parseInt(numStepsStr);

    List<TransactionData.Step> reposSteps = null;
    boolean isTxnDataPresent = this.txnData != null;
    if (isTxnDataPresent) {
      reposSteps = getSteps(this.txnData);
      // A count mismatch is only logged. If the recorder reports more steps than the repository
      // holds, the extra steps keep the recorder's stepurl and a default name.
      if (numSteps != reposSteps.size()) {
        m_log.log(Level.INCIDENT, "Recorder outputting more User Actions than contained in transaction");
      }
    }

    for (int i = 0; i < numSteps; i++) {
      String stepStart = stepParams.get("stepstart" + i);
      String stepStatus = stepParams.get("stepst" + i);
      String stepErrorDetail = stepParams.get("steperrd" + i);
      String stepName = null;
      String stepUrl = stepParams.get("stepurl" + i);

      // Where a repository step exists at this index, its name and url replace the recorder's
      // stepurl. A req_mode other than 1 is only logged, and the step is still used.
      if (isTxnDataPresent && i < reposSteps.size()) {
        TransactionData.Step reposStep = reposSteps.get(i);
        stepName = reposStep.getName();

        stepUrl = reposStep.getProperty("url", false).toString();
        Integer reqMode = (Integer)reposStep.getProperty("req_mode", false);
        if (reqMode.intValue() != 1)
        {
          String errMsg = "txnData.getSteps returning non-user-actions";

          m_log.log(Level.INCIDENT, errMsg);
        }

        m_log.log(Level.FINEST, "Repository Step " + i + " name = " + stepName);
        m_log.log(Level.FINEST, "Repository Step " + i + " url = " + stepUrl);
        m_log.log(Level.FINEST, "Repository Step " + i + " request mode = " + reqMode);
      }

      // A step with no usable name gets a localized default label, formatted with the step index
      // as a string; for example, index 2 is passed as "2".
      if ((stepName == null) || (stepName.trim().length() == 0)) {
        ResourceBundle websiteBundle = ResourceBundle.getBundle(WebsiteResourceBundle.class.getName(), NLSUtil.getClientLocale());

        String stepLabelPattern = websiteBundle.getString("HTTP_STEP_REQ_USER_ACTION_DEF_LABEL");
        MessageFormat messageFormat = new MessageFormat(stepLabelPattern);
        Object[] stepIndex = { "" + i };
        stepName = messageFormat.format(stepIndex);
      }

      TraceStep traceStep = new TraceStep(stepName, stepUrl, stepStart, stepStatus, stepErrorDetail);

      allRequests.add(traceStep);
    }

    // Sorts by BrowserTraceElement.compareTo: start time, then level. When a step and a request
    // start together, the step comes first and the request joins that step.
    Collections.sort(allRequests);

    String txnStatus = stepParams.get("txnstatus");
    if (txnStatus == null) {
      txnStatus = "0";
    }
    String txnErrorDetail = stepParams.get("errd");

    this.browserTraceAggregate = new TraceAggregate(txnStatus, txnErrorDetail);

    // Each step is passed to the aggregate only when the next step begins, and the last one after
    // the loop; the first call passes the initial null. Requests before the first step are skipped
    // and stay unnumbered. Numbers run 1, 2, 3 across all steps in time order.
    TraceStep currentStep = null;
    int requestNumber = 0;
    for (BrowserTraceElement element : allRequests) {

      if (element.getLevel() == BrowserTraceElement.Level.STEP_LEVEL) {
        this.browserTraceAggregate.addStep(currentStep);
        currentStep = (TraceStep)element;
      } else if ((element.getLevel() == BrowserTraceElement.Level.REQUEST_LEVEL) && (currentStep != null))
      {
        TraceRequest traceRequest = (TraceRequest)element;
        currentStep.addRequest(traceRequest);

        requestNumber++;
        traceRequest.setRequestNumber(requestNumber);
      }
    }
    this.browserTraceAggregate.addStep(currentStep);

    // Errors are taken from every sorted element, including requests attached to no step, using
    // the flag fixed when each element was built.
    this.errorsList.clear();
    for (BrowserTraceElement element : allRequests) {

      if (element.isErrorForLevel())
        this.errorsList.add(element);
    }
  }

  private List<TransactionData.Step> getSteps(TransactionData transactionData) {
    List<TransactionData.Step> steps = transactionData.getSteps();

    return steps;
  }

  public List<BrowserTraceElement> getErrorsList() {
    return Collections.unmodifiableList(this.errorsList);
  }

  /**
   * Removes every whitespace character before splitting on ';'. Example: " css ; js " becomes
   * "css;js" and then [css, js]. String.split drops trailing empty entries, so "css;" gives [css].
   */
  public void setFilterString(String filterString)
  {
    if (filterString == null) {
      throw new NullPointerException();
    }

    String filterStringTrimmedSpaces = filterString != null ? filterString.replaceAll("(\\s)*", "") : "";

    String[] typesArray = filterStringTrimmedSpaces.split(";");
    List<String> typesList = Arrays.asList(typesArray);
    this.browserTraceAggregate.setExcludedTypes(typesList);
  }

  public BrowserTraceElement getBrowserTraceElement() {
    return this.browserTraceAggregate;
  }

  /**
   * Returns 0 when there are no steps, avoiding a division by zero.
   */
  public double getAverageStepTime() {
    if (this.browserTraceAggregate.getNumberOfSteps() == 0) {
      return 0.0D;
    }
    return this.browserTraceAggregate.getResponseTime() / this.browserTraceAggregate.getNumberOfSteps();
  }

  /**
   * Returns 0 when there are no steps.
   */
  public int getSlowestStepTime() {
    int slowestStepTime = 0;
    for (TraceStep step : this.browserTraceAggregate.getSteps()) {
      if (step.getResponseTime() > slowestStepTime) {
        slowestStepTime = step.getResponseTime();
      }
    }
    return slowestStepTime;
  }

  public TransactionData getTxnData() {
    return this.txnData;
  }
}
