package oracle.sysman.emdrep.rca;

import java.util.ResourceBundle;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * One step in an analysis trace. Steps form a tree: sub-steps are kept in stack in the order they
 * were added, and outerStep points back to the parent.
 */
public class RcaStep
{

  private String id;
  private String type;
  private String targetName;
  private String targetType;
  private String targetGuid;
  private String metricName;
  private String metricGuid;
  private String metricNlsId;
  private String metricColumn;
  private String keyValue;
  private String keyGuid;
  private String description;
  private java.util.ArrayList exceptions;
  private java.util.ArrayList stack;
  private java.util.Date startTime;
  private java.util.Date endTime;
  private RcaStep outerStep;
  private RcaTrace trace;
  private String statusMessage;
  /* look up the message from the resource bundle - used to have localized messages for the diagnosis) */
  private String statusMessageNlsId;
  private String statusMessageNlsParams;
  private String status;

  private String severityGuid;

  private String targetIsService;
  private String depSvcUpdateId;

  /* used for the ora_cs_rule_viol event type. */
  private String eventType;
  private String sourceObjName;
  private String sourceObjNlsId;
  private String eventInstanceGUID;

  /**
   * Starts as CTX_NONE, so getContextString returns null until a context type is set.
   */
  private int contextType = -1;

  public static final String STATUS_CAUSE = "RcaCause";
  public static final String STATUS_ERROR = "RcaError";
  public static final String STATUS_OK = "RcaOk";

  public static final int CTX_NONE = -1;
  public static final int CTX_TARGET = 0;
  public static final int CTX_TEST = 1;

  protected static String UNDEFINED = "UNDEFINED_STEP";
  protected static String GET_CONNECTION = "GET_CONNECTION";
  protected static String INIT_CONTEXT = "INIT_CONTEXT";
  protected static String LOOKUP_SEVERITY = "LOOKUP_SEVERITY";
  protected static String CLOSE_RCA = "CLOSE_RCA";
  protected static String LOOKUP_RCA_BY_SEV = "LOOKUP_RCA_BY_SEV";
  protected static String ANALYZE = "ANALYZE";
  protected static String LOOKUP_IN_PROGRESS = "LOOKUP_IN_PROGRESS";
  protected static String COLLECT_TEST_REP = "COLLECT_TEST_REP";
  protected static String COLLECT_TEST_EMD = "COLLECT_TEST_EMD";
  protected static String STORE_RESULTS = "STORE_RESULTS";
  protected static String EVALUATE_TEST = "EVALUATE_TEST";
  protected static String TEST_CURRENT_VALUE = "TEST_CURRENT_VALUE";
  protected static String TEST_LAST_VALUE = "TEST_LAST_VALUE";
  protected static String GET_THRESHOLDS = "GET_THRESHOLDS";
  protected static String WAIT_FOR_DEPENDENT = "WAIT_FOR_DEPENDENT";
  protected static String ANALYZE_DEPENDENTS = "ANALYZE_DEPENDENTS";
  protected static String ANALYZE_TARGET = "ANALYZE_TARGET";
  protected static String COLLECT_ON_DEMAND = "COLLECT_ON_DEMAND";
  protected static String GET_DEPENDENTS = "GET_DEPENDENTS";
  protected static String GET_PREVIOUS_FAULTS = "GET_PREVIOUS_FAULTS";
  protected static String GET_TESTS = "GET_TESTS";
  protected static String GET_HOST_DEPENDENCY_TESTS = "GET_HOST_DEPENDENCY_TESTS";
  protected static String GET_HOST_TESTS = "GET_HOST_TESTS";
  protected static String TEST_SERVICE = "TEST_SERVICE";
  protected static String CHECK_TOPOLOGY_DATE = "CHECK_TOPOLOGY_DATE";
  protected static String ANALYZE_SERVICE = "ANALYZE_SERVICE";
  protected static String ANALYZE_COMPONENT_HOST = "ANALYZE_COMPONENT_HOST";

  static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

  /**
   * Constructs a RCA Step with the specified start time
   * @param time
   */
  protected RcaStep(java.util.Date time)
  {
    startTime = time;
  }
  
  /**
   * Constructs a RCA Step starting at the trace's repository time
   * @param t
   */
  protected RcaStep(RcaTrace t)
  {
    // The start time comes from the trace's repository time, so all step times in one trace share
    // the same clock.
    this(t.getRepositoryTime());
    this.trace = t;
  }
  
  /**
   * Set the step Id
   * @param i
   */
  protected void setId(String i)
  {
    this.id = i;
  }
  
  /**
   * Get the step Id
   * @return step Id
   */
  public String getId()
  {
    return this.id;
  }
  
  /**
   * Set the step Type
   * @param t
   */
  protected void setType(String t)
  {
    this.type = t;
  }
  
  /**
   * Get the step Type
   * @return step Type
   */
  public String getType()
  {
    return this.type;
  }
  
  /**
   * Set the step Description
   * @param d
   */
  protected void setDescription(String d)
  {
    this.description = d;
  }
  
  /**
   * Get the step Description
   * @return step Description
   */
  public String getDescription()
  {
    if (this.description != null)
      return this.description;
    // With no explicit description, the text is looked up by step type through the trace. This
    // needs the trace to be set.
    return this.getTrace().getRca().getString(this.getType());
  }
  
  /**
   * Set the target associated with the step
   * @param t
   */
  protected void setTarget(Target t)
  {
    // A null target leaves the target name, type and GUID as they were.
    if (t != null)
    {
      this.setTargetName(t.getName());
      this.setTargetType(t.getType());
      this.setTargetGuid(t.getGuid());
    }
  }
  
  /**
   * Set the target name associated with the step
   * @param t
   */
  public void setTargetName(String t)
  {
    this.targetName = t;
  }
  
  /**
   * Get the target name for the step
   * @return targetName
   */
  public String getTargetName()
  {
    return this.targetName;
  }
  
  /**
   * Set the target type for the step
   * @param t
   */
  protected void setTargetType(String t)
  {
    this.targetType = t;
  }
  
  /**
   * Get the target type for the step
   * @return targetType
   */
  public String getTargetType()
  {
    return this.targetType;
  }

  /**
   * Set the metric for the step
   * @param m
   */
  protected void setMetric(Metric m)
  {
    // Unlike setTarget, this needs a non-null metric.
    this.setMetricName(m.getName());
    this.setMetricColumn(m.getColumn());
    this.setMetricGuid(m.getGuid());
    this.setMetricNlsId(m.getColumnNlsId());
  }
  
  /**
   * Set the metric name for the step
   * @param m
   */
  protected void setMetricName(String m)
  {
    this.metricName = m;
  }
  
  /**
   * Get the metric name for the step
   * @return metricName
   */
  public String getMetricName()
  {
    return this.metricName;
  }

  /**
   * Set the metric column for the step
   * @param m
   */
  protected void setMetricColumn(String m)
  {
    this.metricColumn = m;
  }

  /**
   * Get the metric column for the step
   * @return metricColumn
   */
  public String getMetricColumn()
  {
    return this.metricColumn;
  }
  
  /**
   * Set the key value for the step
   * @param k
   */
  protected void setKeyValue(String k)
  {
    this.keyValue = k;
  }
  
  /**
   * Get the key value for the step
   * @return keyValue
   */
  public String getKeyValue()
  {
    return this.keyValue;
  }
  
  /**
   * Set the key guid for the step
   * @param g
   */
  protected void setKeyGuid(String g)
  {
    this.keyGuid = g;
  }
  
  /**
   * Get the key GUID for the step
   * @return keyGuid
   */
  public String getKeyGuid()
  {
    return this.keyGuid;
  }
  
  /**
   * Add exception associated with the step
   * @param e
   */
  protected void addException(RcaException e)
  {
    // The list is created on the first add, so getExceptions returns null until then.
    if (this.exceptions == null)
      this.exceptions = new java.util.ArrayList();
    this.exceptions.add(e);
  }
  
  /**
   * Get exceptions associated with the step
   * @return ArrayList of exceptions
   */
  public java.util.ArrayList getExceptions()
  {
    return this.exceptions;
  }
    
  /**
   * Set rca trace associated with the step
   * @param t
   */
  protected void setTrace(RcaTrace t)
  {
    this.trace = t;
  }
  
  /**
   * Get rca trace associated with the step
   * @return RcaTrace
   */
  public RcaTrace getTrace()
  {
    return this.trace;
  }

  /**
   * @param targetGuid The targetGuid to set.
   */
  protected void setTargetGuid(String targetGuid) {
    this.targetGuid = targetGuid;
  }

  /**
   * @return Returns the targetGuid.
   */
  public String getTargetGuid() {
    return targetGuid;
  }

  /**
   * @param metricGuid The metricGuid to set.
   */
  protected void setMetricGuid(String metricGuid) {
    this.metricGuid = metricGuid;
  }

  /**
   * @return Returns the metricGuid.
   */
  public String getMetricGuid() {
    return metricGuid;
  }

  /**
   * @param metricNlsId
   */
  protected void setMetricNlsId(String metricNlsId)
  {
    this.metricNlsId = metricNlsId;
  }

  /**
   * @return metricNlsId
   */
  public String getMetricNlsId()
  {
    return metricNlsId;
  }

  /**
   * Adds a sub-step, giving it an id derived from this step's id if it has none
   * @param step
   */
  protected void addStep(RcaStep step)
  {
    if (this.stack == null)
      this.stack = new java.util.ArrayList();

    this.stack.add(step);
    
    // The id is set after the add, so it uses the sub-step's 1-based position. The second sub-step
    // of step "2" becomes "2.2". Sub-steps that already have an id keep it but still count toward
    // later positions.
    if (step.getId() == null)
      step.setId(this.getId()+"."+this.stack.size());
  }
  
  /**
   * Ends the step and returns the outer step.
   */
  protected RcaStep endStep()
  {
    // The end time uses the repository clock, like the start time. Returning the outer step lets
    // the caller go back to the parent; the root step returns null.
    this.endTime = trace.getRepositoryTime();

    return this.outerStep;
  }

  /**
   * @param statusMessage The statusMessage to set.
   */
  protected void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }

  /**
   * @return Returns the statusMessage.
   */
  public String getStatusMessage() {
    return statusMessage;
  }

  /**
   * @param status The status to set.
   */
  protected void setStatus(String status) {
    this.status = status;
  }

  /**
   * @return Returns the status.
   */
  public String getStatus() {
    return status;
  }

  /**
   * @param step The outer step to set.
   */
  protected void setOuterStep(RcaStep step) {
    this.outerStep = step;
  }

  /**
   * @return Returns the outer step.
   */
  protected RcaStep getOuterStep() {
    return this.outerStep;
  }

  /**
   * @return Returns the sub-steps.
   */
  public java.util.ArrayList getStack() {
    return stack;
  }

  /**
   * Returns string representation of the step context
   * @return 
   */
  protected String getContextDump()
  {
    // Only non-null fields are added. Example: "[tgt=db1;oracle_database key=k1 met=Load
    // col=cpu]". With no target the output starts "[ key=".
    StringBuffer buf = new StringBuffer("[");
    if (this.getTargetName() != null)
      buf.append("tgt="+this.getTargetName()+";"+this.getTargetType());
    if (this.getKeyValue() != null)
      buf.append(" key="+this.getKeyValue());
    if (this.getKeyGuid() != null)
      buf.append(" keyGuid="+this.getKeyGuid());
    if (this.getMetricName() != null)
      buf.append(" met="+this.getMetricName());
    if (this.getMetricColumn() != null)
      buf.append(" col="+this.getMetricColumn());
    buf.append("]");
    return buf.toString();
  }

  /**
   * @param severityGuid The severityGuid to set.
   */
  protected void setSeverityGuid(String severityGuid) {
    this.severityGuid = severityGuid;
  }

  /**
   * @return Returns the severityGuid.
   */
  public String getSeverityGuid() {
    return severityGuid;
  }

  /**
   * @param targetIsService The targetIsService to set.
   */
  protected void setTargetIsService(String targetIsService) {
    this.targetIsService = targetIsService;
  }

  /**
   * @return Returns the targetIsService.
   */
  public String getTargetIsService() {
    return targetIsService;
  }

  /**
   * Returns string representation of step description
   * @return 
   */
  protected String getDescDump()
  {
    // A null status or status message shows as the text "null".
    if (this.getDescription() != null)
      return this.getDescription()+": "+"["+this.getStatus()+"] "+this.getStatusMessage();
    else
      return "["+this.getStatus()+"] "+this.getStatusMessage();
  }

  /**
   * @param depSvcUpdateId The depSvcUpdateId to set.
   */
  protected void setDepSvcUpdateId(String depSvcUpdateId) {
    this.depSvcUpdateId = depSvcUpdateId;
  }

  /**
   * @return Returns the depSvcUpdateId.
   */
  public String getDepSvcUpdateId() {
    return depSvcUpdateId;
  }

  /**
   * Adds all descendants depth-first, each before its own sub-steps, to the caller's list, but not
   * this step itself. For A with sub-steps B (which has B1) and C, the list gets B, B1, C. The
   * list is never cleared here.
   */
  protected void flattenSteps(java.util.ArrayList flatList)
  {
    if (this.getStack() == null)
      return;
    java.util.Iterator si = this.getStack().iterator();
    RcaStep step;
    while (si.hasNext())
    {
      step = (RcaStep)si.next();
      flatList.add(step);
      step.flattenSteps(flatList);
    }
  }

  /**
   * Returns the step result status image.
   * @param req
   * @return status image
   */
  public String getStatusImage(javax.servlet.http.HttpServletRequest req)
  {
    // Images are prefixed with the request context path. A status outside the three constants,
    // including null, gives null.
    if (STATUS_CAUSE.equals(this.getStatus()) ) 
      return req.getContextPath()+"/"+oracle.sysman.emSDK.util.mtrx.MetricUtil.getSeverityIconSource(25) ;
    else if (STATUS_ERROR.equals(this.getStatus()))
      return req.getContextPath()+"/"+oracle.sysman.emSDK.util.mtrx.MetricUtil.getSeverityIconSource(325) ;
    else if (STATUS_OK.equals(this.getStatus()))
      return req.getContextPath()+"/"+"images/ok.gif";
    return null;
  }
  
  protected void setContextType(int ctx)
  {
    this.contextType = ctx;
  }

  public int getContextType()
  {
    return this.contextType;
  }

  /**
   * Returns the context for the step.
   * @return step context
   */
  public String getContextString(javax.servlet.http.HttpServletRequest request)
  {
    // A target context shows the target name. A test context shows the metric column label, or
    // else the source object name. Any other context type gives null.
    if (this.contextType == CTX_TARGET)
    {
      return this.getTargetName();
    }
    else if (this.contextType == CTX_TEST)
    {
      if (this.getMetricColumn() != null)
      {
        // A null request returns the raw column name without localization; getLogString depends on
        // this by passing null.
        if (request == null)
          return this.getMetricColumn();
        return oracle.sysman.emSDK.util.mtrx.TargetMetricUtil.getLocalizedLabel(request, this.getTargetType(), this.getMetricColumn(), this.getMetricNlsId());
      }
      else if (this.getSourceObjName() != null)
      {
        String sourceObjDisplayName = this.getSourceObjName();
        // Only "ora_cs_rule_viol" events get the source name localized, using the client locale;
        // other event types show the raw name.
        if (eventType.equals("ora_cs_rule_viol"))
          sourceObjDisplayName = oracle.sysman.core.compliance.util.ComplianceUtil.getProxyBundleString(this.getSourceObjName(), this.getSourceObjNlsId(), oracle.sysman.emSDK.util.jdk.NLSUtil.getClientLocale(request));
        return sourceObjDisplayName;
      }
      else
        return null;
    }

    return null;
  }

  /**
   * Returns the localized status message for the step.
   * @param request
   * @return step status message
   */
  public String getLocalizedStatusMessage(javax.servlet.http.HttpServletRequest request)
  {
    String msg = null;
    
    // Cause steps with a message id use the severity message. "TARGET_AT_FAULT" is sent to the RCA
    // bundle instead.
    if (STATUS_CAUSE.equals(this.getStatus()) && this.getStatusMessageNlsId() != null && ! "TARGET_AT_FAULT".equals(this.getStatusMessageNlsId()))
    {
      msg = oracle.sysman.emSDK.util.mtrx.TargetMetricUtil.getLocalizedSeverityMessage(request, this.getTargetType(), this.getStatusMessage(), this.getStatusMessageNlsId(), this.getStatusMessageNlsParams());
    }
    else
    {
      ResourceBundle rcaBundle = oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle(oracle.sysman.resources.RCAResourceBundle.class.getName(), request);
      if (this.getStatusMessageNlsId() != null)
      {
        // ResourceBundle.getString throws MissingResourceException when the id is not in the
        // bundle.
        String nlsMsg = rcaBundle.getString(this.getStatusMessageNlsId());
        if (this.getStatusMessageNlsParams() != null)
        {
          String nlsParams = this.getStatusMessageNlsParams();
          // For this id the parameter is an integer availability value, shown as its availability
          // label. A non-integer value throws NumberFormatException.
          if ("NO_RCA_FOR_TARGET_STATUS_SHORT".equals(this.getStatusMessageNlsId()))
          {
            nlsParams = oracle.sysman.emSDK.util.mtrx.MetricUtil.getAvailabilityLabel(request, Integer.parseInt(this.getStatusMessageNlsParams()));
          }
          // The parameters are '&'-separated and fill the pattern in order: "a&b" sets {0}=a and
          // {1}=b.
          msg = java.text.MessageFormat.format(nlsMsg, nlsParams.split("&"));
        }
        else
          msg = nlsMsg;
      }
    }
    
    // Falls back to the raw status message when there is no message id or the lookup gave null.
    if (msg == null)
      msg = this.getStatusMessage();

    return msg;
  }
  
  /**
   * Returns string representation of the step description
   * @return step description String
   */
  protected String getLogString()
  {
    String desc = this.getDescription();
    
    // Descriptions without "{0}" are returned as they are, so MessageFormat never sees their
    // quotes or braces.
    if (desc.indexOf("{0}") == -1)
      return desc;
    
    // The context string is built without a request, so it is not localized.
    Object[] args = {this.getContextString(null)};
    return java.text.MessageFormat.format(desc, args);
  }

  /**
   * @param sourceObjName The sourceObjName to set.
   */
  protected void setSourceObjName(String sourceObjName) {
    this.sourceObjName = sourceObjName;
  }

  /**
   * @return Returns the sourceObjName.
   */
  public String getSourceObjName() {
    return sourceObjName;
  }

  /**
   * @param eventInstanceGUID The eventInstanceGUID to set.
   */
  protected void setEventInstanceGUID(String eventInstanceGUID) {
    this.eventInstanceGUID = eventInstanceGUID;
  }

  /**
   * @return Returns the eventInstanceGUID.
   */
  public String getEventInstanceGUID() {
    return eventInstanceGUID;
  }

  /**
   * @param sourceObjNlsId The sourceObjNlsId to set.
   */
  protected void setSourceObjNlsId(String sourceObjNlsId) {
    this.sourceObjNlsId = sourceObjNlsId;
  }

  /**
   * @return Returns the sourceObjNlsId.
   */
  public String getSourceObjNlsId() {
    return sourceObjNlsId;
  }

  /**
   * @param eventType The eventType to set.
   */
  protected void setEventType(String eventType) {
    this.eventType = eventType;
  }

  /**
   * @return Returns the eventType.
   */
  public String getEventType() {
    return eventType;
  }

  protected void setStatusMessageNlsId(String nlsid)
  {
    this.statusMessageNlsId = nlsid;
  }

  public String getStatusMessageNlsId()
  {
    return this.statusMessageNlsId;
  }

  protected void setStatusMessageNlsParams(String params)
  {
    this.statusMessageNlsParams = params;
  }

  public String getStatusMessageNlsParams()
  {
    return this.statusMessageNlsParams;
  }

}
