/*
 * Records the steps of a root cause analysis as a tree while it runs, then writes that tree to XML
 * and reads it back. The analysis opens steps through the addStep overloads and closes them with
 * endStep. currentStep marks the innermost open step; top-level steps go into stack, and nested
 * ones are handed to the open step's own addStep. Exceptions are deduplicated, attached to the
 * open step or kept aside, logged, and tallied under a text id. getTraceDocument and printStepXml
 * emit the rcaTrace, step and exception elements named by the shared constants, and
 * parseTraceDocument rebuilds a trace from such a document through TraceContentHandler, with an
 * optional listener told of each step start, end, status message and exception.
 */
package oracle.sysman.emdrep.rca;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import oracle.sysman.emSDK.xml.ReaderFactory;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.logging.log4j.Log4jLogger;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Instances come either from the protected constructor during a live analysis or from
 * parseTraceDocument, which attaches no analysis.
 */
public class RcaTrace
{
    /**
     * Leaves rca null; only parseTraceDocument uses it, so a parsed trace has no analysis behind
     * it.
     */
    private RcaTrace()
    {
    }

    /**
     * Binds the trace to the analysis whose service, start time and update id getTraceDocument
     * writes, and whose strings and connection the step helpers use.
     */
    protected RcaTrace(RootCauseAnalysis rca)
    {
        this();
        this.rca = rca;
    }

    /**
     * Makes the given step the new current step, nested under whatever step is open. A top-level
     * step is appended to stack and given its 1-based position as id, so the third top-level step
     * gets "3"; a nested step is passed to the open step's addStep and gets no id here.
     */
    protected RcaStep addStep(RcaStep step)
    {
        if (currentStep != null)
        {
            currentStep.addStep(step);
        }
        else
        {
            stack.add(step);
            step.setId(Integer.toString(stack.size()));
        }

        // The outer link is taken from currentStep before it moves, so the step keeps a link to
        // the step that was open when it began.
        step.setOuterStep(currentStep);
        currentStep = step;

        // Guarded so the context string is only built when debug output is on.
        if (s_log.isDebugEnabled())
            s_log.debug("RCA Step [" + step.getLogString() + "] starting for: " + getStepContext(step));

        if (traceListener != null)
        {
            traceListener.stepAdded(step);
        }
        return step;
    }

    /**
     * Builds a debug label such as "[svc:S] [tgt:T] [met:M;C;K] ", leaving out each part whose
     * values are null; the metric part needs both name and column and adds the key only when one
     * is set. Returns null when debug logging is off, so callers use it only inside a debug check.
     */
    private String getStepContext(RcaStep step)
    {
        if (!s_log.isDebugEnabled())
            return null;

        StringBuffer buf = new StringBuffer();
        if (step.getTrace() != null && step.getTrace().getRca() != null && step.getTrace().getRca().getService() != null)
            buf.append("[svc:" + step.getTrace().getRca().getService().getName() + "] ");

        if (step.getTargetName() != null)
            buf.append("[tgt:" + step.getTargetName() + "] ");

        if (step.getMetricName() != null && step.getMetricColumn() != null)
            if (step.getKeyValue() != null)
                buf.append("[met:" + step.getMetricName() + ";" + step.getMetricColumn() + ";" + step.getKeyValue() + "] ");
            else
                buf.append("[met:" + step.getMetricName() + ";" + step.getMetricColumn() + "] ");

        return buf.toString();
    }
    
    /**
     * Context type 0 is what this target-only overload records; every other overload that sets a
     * context type uses 1.
     */
    protected RcaStep addStep(String type, Target targ)
    {
        RcaStep step = makeStep(type);
        step.setTarget(targ);
        step.setContextType(0);
        return addStep(step);
    }
    
    protected RcaStep addStep(String type, Metric met)
    {
        RcaStep step = makeStep(type);
        step.setMetric(met);
        step.setContextType(1);
        return addStep(step);
    }
    
    /**
     * Opens a metric step for one key; keyStr and keyGuid are written out later as the keyValue
     * and keyGuid attributes.
     */
    protected RcaStep addStep(String type, Target targ, Metric met, String keyStr, String keyGuid)
    {
        RcaStep step = makeStep(type);
        step.setTarget(targ);
        step.setMetric(met);
        step.setKeyValue(keyStr);
        step.setKeyGuid(keyGuid);
        step.setContextType(1);
        return addStep(step);
    }
    
    /**
     * Fills the step from a fault test. A raw key guid is stored only when the metric has more
     * than one key column, so a single-key metric keeps only the readable key value. The
     * description is looked up by step type with the test's display string as its parameter.
     */
    protected RcaStep addStep(String type, FaultTest test)
    {
        RcaStep step = makeStep(type);
        step.setTarget(test.getTarget());
        step.setMetric(test.getMetric());
        step.setContextType(1);
        try
        {
            step.setKeyValue(test.getKeyString());
            if (test.getMetric().getNumKeys() > 1)
                step.setKeyGuid(test.getRawKey());
            
            String desc = getRca().getString(type, new String[] { test.getDisplayString(true) } );
            step.setDescription(desc);
        }
        catch (SQLException sqlEx)
        {
            //ignore
        }

        // Reached whether or not the lookups above failed, keeping whatever fields were set before
        // a failure, so each call opens exactly one step and the caller's matching endStep stays
        // balanced.
        return addStep(step);        
    }
    
    /**
     * Prefers the details of the test's event when it has one; otherwise falls back to the test's
     * own object name, NLS id and event type. Only the event branch records an event instance
     * GUID. In both branches the description is looked up by step type and event type with the
     * object name as parameter.
     */
    protected RcaStep addStep(String type, EMEventTest test)
    {
        System.out.println("RCA Debug:addStep:EMEventTest");
        RcaStep step = makeStep(type);
        
        EMEvent e = test.getEMEvent();

        if(e != null)
        {
            step.setTarget(e.getTarget());
            step.setSourceObjName(e.getSourceObjName());
            step.setSourceObjNlsId(e.getSourceObjNlsId());
            step.setContextType(1);
            step.setEventType(e.getEventType());
            step.setEventInstanceGUID(e.getEventInstanceGUID());
            String desc = getRca().getString(type, e.getEventType(), new String[] { e.getSourceObjName() } );
            step.setDescription(desc);
        }
        else
        {
            step.setTarget(test.getTarget());
            step.setSourceObjName(test.getTestObjName());
            step.setSourceObjNlsId(test.getTestObjNlsId());
            step.setContextType(1);
            step.setEventType(test.getEventType());
            String desc = getRca().getString(type, test.getEventType(), new String[] { test.getTestObjName() } );
            step.setDescription(desc);
        }
        return addStep(step);
    }
    
    
    /**
     * Closes the current step: logging and the listener see the step before it closes, then
     * whatever the step's endStep returns becomes the current step. With no open step this does
     * nothing.
     */
    protected void endStep()
    {
        if (currentStep != null)
        {
            if (s_log.isDebugEnabled())
                s_log.debug("RCA Step [" + currentStep.getLogString() + "] ending for: " + getStepContext(currentStep));

            if (traceListener != null)
            {
                traceListener.stepEnded(currentStep);
            }
            currentStep = currentStep.endStep();
        }
    }

    /**
     * Returns null for a trace with no analysis or no manager, such as one built by
     * parseTraceDocument.
     */
    protected Date getRepositoryTime()
    {
        if (getRca() != null && getRca().getRcaMgr() != null)
            return getRca().getRcaMgr().getRepositoryTime(getRca().getConnection());

        return null;
    }
    
    protected RcaStep getCurrentStep()
    {
        return currentStep;
    }
    
    /**
     * Opens a step carrying only its type, with no target, metric or context type set.
     */
    protected RcaStep addStep(String type)
    {
        return addStep(makeStep(type));
    }
    
    private RcaStep makeStep(String type)
    {
        RcaStep step = new RcaStep(this);
        step.setType(type);
        return step;
    }
    
    /**
     * Returns the live list of top-level steps, not a copy; nested steps hang off each step's own
     * stack.
     */
    public ArrayList getStack()
    {
        return stack;
    }
    
    /**
     * Each top-level step is added before whatever its flattenSteps appends, so for top-level
     * steps A and B, A's appended steps fall between A and B.
     */
    public ArrayList getFlattenedSteps()
    {
        if (getStack() == null)
            return null;
        
        ArrayList flatList = new ArrayList();
        
        Iterator si = getStack().iterator();
        while (si.hasNext())
        {
            RcaStep step = (RcaStep)si.next();
            flatList.add(step);
            step.flattenSteps(flatList);
        }
        
        return flatList;
    }
    
    /**
     * Returns true if this throwable was already seen, and otherwise records it, creating the list
     * on first use. Matching goes through List.contains, i.e. equals, which for Throwable is
     * object identity unless a subclass overrides it, so the same exception object passed up
     * through several handlers is recorded once.
     */
    private boolean isExceptionLogged(Throwable thr)
    {
        if (allExceptions != null)
        {
            if (allExceptions.contains(thr))
                return true;
        }
        else
            allExceptions = new ArrayList();
        
        allExceptions.add(thr);
        return false;
    }

    /**
     * Does nothing when no step is open. The listener is told only the message, not the NLS id or
     * parameters.
     */
    protected void setStatusMessage(String msg, String msgNlsId, String msgNlsParams)
    {
        if (currentStep == null)
            return;
        
        currentStep.setStatusMessage(msg);
        currentStep.setStatusMessageNlsId(msgNlsId);
        currentStep.setStatusMessageNlsParams(msgNlsParams);
        
        if (traceListener != null)
        {
            traceListener.stepStatusSet(currentStep, msg);
        }
    }
    
    /**
     * Sets the open step's status, which printStepXml writes as the status attribute; unlike
     * setStatusMessage it notifies no listener.
     */
    protected void setStatusIcon(String icon)
    {
        if (currentStep == null)
            return;

        currentStep.setStatus(icon);
    }
    
    /**
     * Records one exception against the open step, or as an orphan when none is open. A throwable
     * already recorded returns at once, so it is not counted, attached, logged or tallied again.
     * Non-RCA throwables are wrapped in an RcaException so the entry carries the step link and NLS
     * fields that printStepXml reads.
     */
    protected void addException(Throwable thr)
    {
        if (isExceptionLogged(thr))
            return;
        
        RcaException exc = null;

        if (thr instanceof RcaException)
            exc = (RcaException)thr;
        else
            exc = new RcaException(thr);

        // The step link is set even when it is null, as it is for orphans.
        exc.setStep(currentStep);

        ++exceptionCount;
        
        if (currentStep != null)
        {
            currentStep.addException(exc);
            if (traceListener != null)
            {
                traceListener.stepException(currentStep, thr);
            }
        }
        else
        {
            // Orphans go into their own list, created on first use, because there is no step to
            // hold them.
            if (orphanExceptions == null)
                orphanExceptions = new ArrayList();

            orphanExceptions.add(exc);
        }
        
        String msg = null;
        if (currentStep != null)
            msg = "Exception during RCA at step " + currentStep.getDescription() + ": " + thr.getMessage();
        else
            msg = "Exception during RCA at unspecified step: " + thr.getMessage();


        // An RcaException flagged noLogAsError is logged at info level, and only if info is
        // enabled; anything else is logged as an error.
        if (thr instanceof RcaException && ((RcaException)thr).noLogAsError)
        {
            if (s_log.isInfoEnabled())
                s_log.info(msg);            
        }
        else
            s_log.error(msg);
        
        // The tally key joins the step's context dump with the message, so distinct throwables
        // with equal messages from steps with the same context share one count. Two separate
        // exceptions both saying "timed out" with no open step leave
        // "RCAEX:NO_STEP_SPECIFIED:timed out" mapped to 2.
        String exceptionId = null;
        if (currentStep != null)
        {
            exceptionId = "RCAEX:" + currentStep.getContextDump() + ":" + thr.getMessage();
        }
        else
        {
            exceptionId = "RCAEX:NO_STEP_SPECIFIED:" + thr.getMessage();
        }
        
        if (exceptionMap == null)
            exceptionMap = new HashMap();
        
        Integer excCount = (Integer)exceptionMap.get(exceptionId);
        if (excCount == null)
            excCount = new Integer(1);
        else
            excCount = new Integer(excCount.intValue() + 1);

        exceptionMap.put(exceptionId, excCount);
    }

    /**
     * Returns each tally as "id:count", for example "RCAEX:NO_STEP_SPECIFIED:timed out:2", in
     * HashMap iteration order, which is unspecified; returns null rather than an empty list when
     * nothing was recorded.
     */
    protected ArrayList getExceptionMapList()
    {
        if (exceptionMap == null || exceptionMap.size() == 0)
            return null;
        
        ArrayList mapList = new ArrayList();
        for (Iterator e = exceptionMap.keySet().iterator(); e.hasNext();)
        {
            String id = (String)e.next();
            String ct = ((Integer)exceptionMap.get(id)).toString();
            mapList.add(id + ":" + ct);
        }
        
        return mapList;
    }
    
    /**
     * Counts the distinct throwables passed to addException; repeats of the same object are not
     * counted.
     */
    public int getExceptionCount()
    {
        return exceptionCount;
    }
    
    /**
     * These root fields are filled by TraceContentHandler from a parsed document's root element;
     * getTraceDocument writes its root attributes from the analysis instead of from them.
     */
    protected void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }
    
    public String getTargetName()
    {
        return targetName;
    }
    
    protected void setTargetType(String targetType)
    {
        this.targetType = targetType;
    }

    public String getTargetType()
    {
        return targetType;
    }

    protected void setAnalysisTime(String analysisTime)
    {
        this.analysisTime = analysisTime;
    }
    
    public String getAnalysisTime()
    {
        return analysisTime;
    }
    
    protected void setTargetGuid(String targetGuid)
    {
        this.targetGuid = targetGuid;
    }
    
    public String getTargetGuid()
    {
        return targetGuid;
    }
    
    /**
     * Holds a message read from an exception element directly under the root; getTraceDocument
     * writes it back there, before the steps.
     */
    protected void setSevereError(String err)
    {
        this.severeError = err;
    }

    public String getSevereError()
    {
        return severeError;
    }

    protected RootCauseAnalysis getRca()
    {
        return rca;
    }
    
    /**
     * Only one listener is kept; a later call replaces it and null turns notifications off.
     */
    protected void setTraceListener(RcaTraceListener listener)
    {
        traceListener = listener;
    }
    
    /**
     * Sixty spaces from which dumpStep cuts two per nesting level, so a printed line can be
     * indented by at most sixty spaces.
     */
    private static String spaces = "                                                            ";
    /**
     * Element and attribute names shared by the writer and TraceContentHandler; renaming one stops
     * documents written with the old name from being read back.
     */
    protected final static String TRACE_ELEMENT = "rcaTrace";
    protected final static String TARGET_NAME_ATTR = "targetName";
    protected final static String TARGET_TYPE_ATTR = "targetType";
    protected final static String TARGET_GUID_ATTR = "targetGuid";
    protected final static String ANALYSIS_TIME_ATTR = "analysisTime";
    
    /**
     * On the root, getTraceDocument writes these three but the parser reads none of them there;
     * the severity GUID is read back only on steps.
     */
    protected final static String SEVERITY_GUID_ATTR = "severityGuid";
    protected final static String EVENT_GUID_ATTR = "eventGuid";
    protected final static String UPDATE_ID_ATTR = "updateId";

    protected final static String STEP_ELEMENT = "step";
    protected final static String ID_ATTR = "id";
    protected final static String TYPE_ATTR = "type";
    protected final static String DESC_ATTR = "description";
    protected final static String METRIC_NAME_ATTR = "metricName";
    protected final static String METRIC_COLUMN_ATTR = "metricColumn";
    protected final static String METRIC_GUID_ATTR = "metricGuid";
    protected final static String METRIC_NLSID_ATTR = "metricNlsId";
    protected final static String KEY_VALUE_ATTR = "keyValue";
    protected final static String KEY_GUID_ATTR = "keyGuid";
    protected final static String STATUS_ATTR = "status";
    protected final static String STATUS_MESSAGE_ATTR = "statusMessage";
    protected final static String STATUS_MESSAGE_NLSID_ATTR = "statusMessageNlsId";
    protected final static String STATUS_MESSAGE_NLSPARAMS_ATTR = "statusMessageNlsParams";
    protected final static String IS_SERVICE_ATTR = "isService";
    protected final static String DEP_SERVICE_ID_ATTR = "depSvcId";
    /**
     * Written only when a step's context type is above -1, and parsed back as an integer when
     * present.
     */
    protected final static String CONTEXT_TYPE_ATTR = "ctxType";

    protected final static String EXCEPTION_ELEMENT = "exception";
    protected final static String MESSAGE_ATTR = "message";
    protected final static String MESSAGE_NLSID_ATTR = "messageNlsId";
    protected final static String MESSAGE_NLSPARAMS_ATTR = "messageNlsParams";

    protected final static String EVENT_TYPE_ATTR = "eventType";
    protected final static String SOURCE_OBJECT_ATTR = "sourceObjectName";
    protected final static String SOURCE_OBJECT_NLSID_ATTR = "sourceObjectNlsId";
    protected final static String EVENT_INSTANCE_GUID_ATTR = "eventInstanceGUID";
    

    /**
     * Innermost open step during a live analysis; null when no step is open.
     */
    private RcaStep currentStep;
    private int exceptionCount;
    /**
     * Every throwable seen by addException, used for deduplication; null until the first one.
     */
    private ArrayList allExceptions;
    /**
     * Exceptions raised while no step was open; null until the first one.
     */
    private ArrayList orphanExceptions;
    /**
     * Top-level steps in the order they were opened or parsed; TraceContentHandler appends to it
     * directly.
     */
    private ArrayList stack = new ArrayList();
    private String severeError;
    private RootCauseAnalysis rca;
    private RcaTraceListener traceListener;
    
    private String targetName;
    private String targetType;
    private String analysisTime;
    private String targetGuid;
    /**
     * Maps each exception id built in addException to how many distinct throwables produced it;
     * null until the first one.
     */
    private HashMap exceptionMap;

    /**
     * Prints the whole step tree to standard output, starting each top-level step at depth 0.
     */
    protected void dump()
    {
        for (Iterator stack = getStack().iterator(); stack.hasNext();)
        {
            RcaStep step = (RcaStep)stack.next();
            dumpStep(step, 0);
        }
    }

    /**
     * Prints the step as "[id:type]" with its context and description dumps, indented two spaces
     * per level, then an exceptions header one level deeper and each message two levels deeper
     * with any stored trace text, then recurses into inner steps one level deeper.
     */
    protected void dumpStep(RcaStep step, int depth)
    {
        String context = step.getContextDump();
        String desc = step.getDescDump();

        System.out.println(spaces.substring(0, depth*2) + "[" + step.getId() + ":" + step.getType() + "]" + context + ": " + desc);

        if (step.getExceptions() != null)
        {
            System.out.println(spaces.substring(0, (depth + 1)*2) + "[EXCEPTIONS]");

            for (Iterator ex = step.getExceptions().iterator(); ex.hasNext();)
            {
                RcaException e = (RcaException)ex.next();
                System.out.println(spaces.substring(0, (depth + 2)*2) + e.getMessage());
                
                if (e.getTrace() != null)
                {
                    System.out.println(e.getTrace());
                }
            }
        }
        
        if (step.getStack() != null)
        {
            for (Iterator stack = step.getStack().iterator(); stack.hasNext();)
            {
                RcaStep innerStep = (RcaStep)stack.next();
                dumpStep(innerStep, depth + 1);
            }
        }
    }
    
    /**
     * Reads a trace document into a new trace with no analysis attached. SAX and I/O errors are
     * printed and swallowed, and the trace is still returned holding whatever was parsed before
     * the error.
     */
    public static RcaTrace parseTraceDocument(Reader traceReader)
    {
        RcaTrace rcaTrace = null;

        ReaderFactory readerFactory = ReaderFactory.instance();
        
        XMLReader reader;
        InputSource inputSource;
        DefaultHandler defaultHandler;

        try
        {
            rcaTrace = new RcaTrace();
            
            reader = readerFactory.getReader();
            inputSource = new InputSource(traceReader);
            defaultHandler = new TraceContentHandler(rcaTrace);

            // The handler is registered for all four roles so that its resolveEntity is used for
            // any external entity.
            reader.setContentHandler(defaultHandler);
            reader.setDTDHandler(defaultHandler);
            reader.setErrorHandler(defaultHandler);
            reader.setEntityResolver(defaultHandler);

            reader.parse(inputSource);
        }
        catch (SAXException sae)
        {
            sae.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        return rcaTrace;
    }

    /**
     * Serialises a live analysis: root attributes come from the analysis's service, start time and
     * update id, so this needs a non-null rca and service and cannot run on a trace from
     * parseTraceDocument. A severe error comes first as an exception element, followed by each
     * top-level step with its subtree.
     */
    public String getTraceDocument()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlPrintWriter pw = new XmlPrintWriter(out, true);
        pw.print("<");
        pw.print(TRACE_ELEMENT);
        pw.printAttr(TARGET_NAME_ATTR, rca.getService().getName());
        pw.printAttr(TARGET_TYPE_ATTR, rca.getService().getType());
        pw.printAttr(ANALYSIS_TIME_ATTR, rca.getStartTime().toString());

        // Event and severity GUIDs are written only when the service has an RCA event, and the
        // severity one only when that event has a severity.
        if (rca.getService().getRcaEvent() != null)
        {
            pw.printAttr(EVENT_GUID_ATTR, rca.getService().getRcaEvent().getGuid());
            if (rca.getService().getRcaEvent().getSeverity() != null)
                pw.printAttr(SEVERITY_GUID_ATTR, rca.getService().getRcaEvent().getSeverity().getGuid());

        }
        
        pw.printAttr(UPDATE_ID_ATTR, rca.getUpdateId());
        pw.printAttr(TARGET_GUID_ATTR, rca.getService().getGuid());

        pw.print(">");
        
        if (severeError != null)
        {
            pw.print("<");
            pw.print(EXCEPTION_ELEMENT);
            pw.printAttr(MESSAGE_ATTR, severeError);
            pw.print("/>");
        }

        for (Iterator stack = getStack().iterator(); stack.hasNext();)
        {
            RcaStep step = (RcaStep)stack.next();
            printStepXml(step, pw);
        }

        // The writer is flushed and closed before the buffer is read, so the returned string is
        // the complete document, decoded by ByteArrayOutputStream.toString() with the platform
        // default charset.
        pw.endTag(TRACE_ELEMENT);
        pw.flush();
        pw.close();

        return out.toString();
    }

    /**
     * Writes one step element: id, type and description always, every other attribute only when
     * set, then the step's exceptions as empty exception elements, then its inner steps
     * recursively, then the closing tag.
     */
    protected void printStepXml(RcaStep step, XmlPrintWriter pw)
    {
        pw.print("<");
        pw.print(STEP_ELEMENT);
        pw.printAttr(ID_ATTR, step.getId());
        pw.printAttr(TYPE_ATTR, step.getType());
        pw.printAttr(DESC_ATTR, step.getDescription());
        
        if (step.getTargetName() != null)
            pw.printAttr(TARGET_NAME_ATTR, step.getTargetName());
        
        if (step.getTargetType() != null)
            pw.printAttr(TARGET_TYPE_ATTR, step.getTargetType());

        if (step.getEventType() != null)
            pw.printAttr(EVENT_TYPE_ATTR, step.getEventType());
        
        if (step.getSourceObjName() != null)
            pw.printAttr(SOURCE_OBJECT_ATTR, step.getSourceObjName());
        
        if (step.getSourceObjNlsId() != null)
            pw.printAttr(SOURCE_OBJECT_NLSID_ATTR, step.getSourceObjNlsId());
        
        if(step.getEventInstanceGUID() != null)
            pw.printAttr(EVENT_INSTANCE_GUID_ATTR, step.getEventInstanceGUID());
        
        if (step.getMetricName() != null)
            pw.printAttr(METRIC_NAME_ATTR, step.getMetricName());
        
        if(step.getKeyValue() != null)
            pw.printAttr(KEY_VALUE_ATTR, step.getKeyValue());

        if(step.getKeyGuid() != null)
            pw.printAttr(KEY_GUID_ATTR, step.getKeyGuid());

        if(step.getTargetGuid() != null)
            pw.printAttr(TARGET_GUID_ATTR, step.getTargetGuid());

        if (step.getMetricGuid() != null)
            pw.printAttr(METRIC_GUID_ATTR, step.getMetricGuid());
        
        if (step.getMetricNlsId() != null)
            pw.printAttr(METRIC_NLSID_ATTR, step.getMetricNlsId());
        
        if (step.getMetricColumn() != null)
            pw.printAttr(METRIC_COLUMN_ATTR, step.getMetricColumn());

        if (step.getStatus() != null)
            pw.printAttr(STATUS_ATTR, step.getStatus());
        
        if (step.getStatusMessage() != null)
            pw.printAttr(STATUS_MESSAGE_ATTR, step.getStatusMessage());

        if (step.getStatusMessageNlsId() != null)
            pw.printAttr(STATUS_MESSAGE_NLSID_ATTR, step.getStatusMessageNlsId());

        if (step.getStatusMessageNlsParams() != null)
            pw.printAttr(STATUS_MESSAGE_NLSPARAMS_ATTR, step.getStatusMessageNlsParams());
        
        if (step.getSeverityGuid() != null)
            pw.printAttr(SEVERITY_GUID_ATTR, step.getSeverityGuid());

        if (step.getTargetIsService() != null)
            pw.printAttr(IS_SERVICE_ATTR, step.getTargetIsService());

        if (step.getDepSvcUpdateId() != null)
            pw.printAttr(DEP_SERVICE_ID_ATTR, step.getDepSvcUpdateId());

        if (step.getContextType() > -1)
            pw.printAttr(CONTEXT_TYPE_ATTR, step.getContextType());

        pw.print(">");
        
        if (step.getExceptions() != null)
        {
            for (Iterator excIter = step.getExceptions().iterator(); excIter.hasNext();)
            {
                RcaException exc = (RcaException)excIter.next();
                pw.print("<");
                pw.print(EXCEPTION_ELEMENT);
                // The message is the exception's toString, which the parser passes back as the
                // message of a new RcaException.
                pw.printAttr(MESSAGE_ATTR, exc.toString());
                pw.printAttr(MESSAGE_NLSID_ATTR, exc.getMessageNlsId());
                pw.printAttr(MESSAGE_NLSPARAMS_ATTR, exc.getMessageNlsParams());
                pw.print("/>");
            }
        }

        if (step.getStack() != null)
        {
            for (Iterator stack = step.getStack().iterator(); stack.hasNext();)
            {
                RcaStep innerStep = (RcaStep)stack.next();
                printStepXml(innerStep, pw);
            }
        }

        pw.endTag(STEP_ELEMENT);
    }
    
    /**
     * Shared logger for the em.rca category, used for the step start and end debug lines and for
     * exception reports.
     */
    static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");
    
    /**
     * SAX handler that rebuilds the step tree: the step being read is kept in currentStep and each
     * new step remembers the previous one as its outer step, so the outer links act as a stack
     * that endElement pops.
     */
    static class TraceContentHandler extends DefaultHandler
    {
        private RcaStep currentStep;
        private RcaException currentException;
        private RcaTrace rcaTrace;

        public TraceContentHandler(RcaTrace trcObj)
        {
            this.rcaTrace = trcObj;
        }

        // External entities are never loaded; trace documents carry none.
        public InputSource resolveEntity(String publicId, String systemId)
                        throws IOException, SAXException
        {
            return new InputSource(new StringReader(""));
        }
        
        public void startElement(String uri, String localName, String elementName, Attributes attributes)
                        throws SAXException
        {
            // Elements are matched on the qualified-name argument, so documents must use the
            // unprefixed names that getTraceDocument writes.
            if (RcaTrace.TRACE_ELEMENT.equals(elementName))
            {
                // getIndex yields -1 for a missing attribute and getValue(-1) yields null under
                // SAX, so absent attributes become null fields.
                String targetName = attributes.getValue(attributes.getIndex(RcaTrace.TARGET_NAME_ATTR));
                String targetType = attributes.getValue(attributes.getIndex(RcaTrace.TARGET_TYPE_ATTR));
                String analysisTime = attributes.getValue(attributes.getIndex(RcaTrace.ANALYSIS_TIME_ATTR));

                rcaTrace.setTargetName(targetName);
                rcaTrace.setTargetType(targetType);
                rcaTrace.setAnalysisTime(analysisTime);
            }            
            else if (RcaTrace.STEP_ELEMENT.equals(elementName))
            {
                // The new step is not attached to its parent yet; that happens at its end tag, so
                // siblings end up in document order.
                RcaStep outer = this.currentStep;
                this.currentStep = new RcaStep(this.rcaTrace);
                this.currentStep.setOuterStep(outer);
                // Ids are taken from the document as written, not renumbered as addStep would do.
                this.currentStep.setId(attributes.getValue(attributes.getIndex(RcaTrace.ID_ATTR)));
                this.currentStep.setType(attributes.getValue(attributes.getIndex(RcaTrace.TYPE_ATTR)));
                this.currentStep.setDescription(attributes.getValue(attributes.getIndex(RcaTrace.DESC_ATTR)));
                this.currentStep.setTargetName(attributes.getValue(attributes.getIndex(RcaTrace.TARGET_NAME_ATTR)));
                this.currentStep.setTargetGuid(attributes.getValue(attributes.getIndex(RcaTrace.TARGET_GUID_ATTR)));
                this.currentStep.setTargetType(attributes.getValue(attributes.getIndex(RcaTrace.TARGET_TYPE_ATTR)));
                this.currentStep.setMetricName(attributes.getValue(attributes.getIndex(RcaTrace.METRIC_NAME_ATTR)));
                this.currentStep.setMetricColumn(attributes.getValue(attributes.getIndex(RcaTrace.METRIC_COLUMN_ATTR)));
                this.currentStep.setMetricGuid(attributes.getValue(attributes.getIndex(RcaTrace.METRIC_GUID_ATTR)));
                this.currentStep.setMetricNlsId(attributes.getValue(attributes.getIndex(RcaTrace.METRIC_NLSID_ATTR)));
                this.currentStep.setEventType(attributes.getValue(attributes.getIndex(RcaTrace.EVENT_TYPE_ATTR)));
                this.currentStep.setSourceObjName(attributes.getValue(attributes.getIndex(RcaTrace.SOURCE_OBJECT_ATTR)));
                this.currentStep.setSourceObjNlsId(attributes.getValue(attributes.getIndex(RcaTrace.SOURCE_OBJECT_NLSID_ATTR)));
                this.currentStep.setEventInstanceGUID(attributes.getValue(attributes.getIndex(RcaTrace.EVENT_INSTANCE_GUID_ATTR)));
                this.currentStep.setKeyValue(attributes.getValue(attributes.getIndex(RcaTrace.KEY_VALUE_ATTR)));
                this.currentStep.setKeyGuid(attributes.getValue(attributes.getIndex(RcaTrace.KEY_GUID_ATTR)));
                this.currentStep.setStatus(attributes.getValue(attributes.getIndex(RcaTrace.STATUS_ATTR)));
                this.currentStep.setStatusMessage(attributes.getValue(attributes.getIndex(RcaTrace.STATUS_MESSAGE_ATTR)));
                this.currentStep.setStatusMessageNlsId(attributes.getValue(attributes.getIndex(RcaTrace.STATUS_MESSAGE_NLSID_ATTR)));
                this.currentStep.setStatusMessageNlsParams(attributes.getValue(attributes.getIndex(RcaTrace.STATUS_MESSAGE_NLSPARAMS_ATTR)));
                this.currentStep.setSeverityGuid(attributes.getValue(attributes.getIndex(RcaTrace.SEVERITY_GUID_ATTR)));
                this.currentStep.setTargetIsService(attributes.getValue(attributes.getIndex(RcaTrace.IS_SERVICE_ATTR)));
                this.currentStep.setDepSvcUpdateId(attributes.getValue(attributes.getIndex(RcaTrace.DEP_SERVICE_ID_ATTR)));

                // Context type is set only when the attribute is present; otherwise RcaStep keeps
                // its own default.
                String ctx = attributes.getValue(attributes.getIndex(RcaTrace.CONTEXT_TYPE_ATTR));
                if (ctx != null)
                    this.currentStep.setContextType(Integer.parseInt(ctx));
            }
            else if (RcaTrace.EXCEPTION_ELEMENT.equals(elementName))
            {
                // The exception is only built here; it is attached at its end tag.
                this.currentException = new RcaException(attributes.getValue(attributes.getIndex(RcaTrace.MESSAGE_ATTR)),
                                                         attributes.getValue(attributes.getIndex(RcaTrace.MESSAGE_NLSID_ATTR)),
                                                         attributes.getValue(attributes.getIndex(RcaTrace.MESSAGE_NLSPARAMS_ATTR)));
            }
        }
        
        public void endElement(String uri, String localName, String elementName)
                            throws SAXException
        {
            // A finished step with no outer step is top-level and goes straight into the trace's
            // stack; otherwise it is added to its outer step. Either way the outer step then
            // becomes current again.
            if (RcaTrace.STEP_ELEMENT.equals(elementName))
            {
                if (this.currentStep.getOuterStep() == null)
                {
                    this.rcaTrace.stack.add(this.currentStep);
                }
                else
                {
                    this.currentStep.getOuterStep().addStep(this.currentStep);
                }
                
                this.currentStep = this.currentStep.getOuterStep();
            }
            else if (RcaTrace.EXCEPTION_ELEMENT.equals(elementName))
            {
                // An exception outside any step is the severe error written by getTraceDocument,
                // so only its message is kept; inside a step it is added to that step's
                // exceptions.
                if (this.currentStep == null)
                    this.rcaTrace.setSevereError(this.currentException.getMessage());
                else
                    this.currentStep.addException(this.currentException);
            }
        }

        /**
         * Text content is ignored because every value in a trace document is carried in
         * attributes.
         */
        public void characters(char[] ch, int start, int length)
                        throws SAXException
        {
        }
    }
}
