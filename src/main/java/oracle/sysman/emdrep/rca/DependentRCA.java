package oracle.sysman.emdrep.rca;

import java.sql.SQLException;
import java.util.Date;

import javax.servlet.ServletContext;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * A sub rca,that too, for dependent services, triggered within the context of
 * a parent rca.
 * 
 * If the parent rca had started a sub-rca for one of its dependent services,
 * then that sub-rca is retrieved from RcaMgr and the event causing that failure
 * is attached to the parent service (from which it was originally triggered)
 * as a cause of its failure.
 *  
 */
public class DependentRCA extends RootCauseAnalysis {
	private RootCauseAnalysis parentRca;

	private Metric serviceStatusMetric;

	/**
	 * @param parent
	 * @param mgr
	 * @param ctxt
	 * @param dep
	 * @throws SQLException
	 */
	protected DependentRCA(RootCauseAnalysis parent, RcaMgr mgr, 
			ServletContext ctxt, Target dep) throws SQLException{
		// The dependent runs on the parent's connection, with the dependent's GUID as the service
		// GUID.
		super(mgr, ctxt, null, dep.getGuid(), 100, 
				parent.getConnection());
		// The parent supplies the fault time and time zone delta used in initializeContext.
		parentRca = parent;
		setService(dep);
	}
	
	/**
	 * Returns the event to attach to the parent as a cause, or null. A dependent whose current
	 * status is not 0 is skipped at once. Otherwise a live cached RCA is checked first, then a
	 * cached header, and a fresh DependentRCA runs only when neither yields a result. Results that
	 * produce an event add their confidence to the parent.
	 */
	protected static Event dispatchDepRca(RootCauseAnalysis parentRca, Target dependent)
		throws Throwable {
		if(dependent.getCurrentStatus() != 0)
			return null;

		Event depEvent = null;
		RcaHeader prevResults = null;
		RootCauseAnalysis rca = null;	
		
		/*
		 * if the this Dependent RCA was triggered by a manual(interactive)
		 * analysis of its parent, then do not check for the cached RCA headers.
		 * just perform the RCA for this dependent now only.
		 */
		if(parentRca.rcaType == 101){
			if(DependentRCA.s_log.isDebugEnabled()){
				DependentRCA.s_log.debug("The DependentRCA for "+
					dependent.getName()+" was triggered by interactive(manual) rca"+
					" of a parent service. So not looking into cache for RCA resuls for "+
					dependent.getName()); 
			} 
		}
		else{
			/*
			 * Check if the parent rca triggered a sub-RCA for the dependent
			 * service and it has cached the RCA header. Always check the
			 * top level RcaMgr cache.
			 */
			rca = parentRca.getRcaMgr().getCachedRca(dependent.getGuid());
			if(rca != null) {
				if(DependentRCA.s_log.isDebugEnabled()){
					DependentRCA.s_log.debug("Located cached RCA results for dependent service: "+
							dependent.getName()); 
				} 
				
				depEvent = rca.getService().getRcaEvent();			
				if(depEvent != null){
					prevResults = new RcaHeader(rca);
					depEvent.setServiceFailureSummary(prevResults);
					parentRca.updateConfidence(prevResults.getConfidencePossible(),
							prevResults.getConfidenceActual(),0);
				}				
				// A cached RCA ends the lookup even when it holds no event. Null is then returned,
				// and neither the header cache nor a fresh analysis is tried.
				return depEvent;
			}
			else{
				prevResults = parentRca.getRcaMgr().getCachedRcaHeader(dependent.getGuid());
				if(prevResults != null){
					if(DependentRCA.s_log.isDebugEnabled()){
						DependentRCA.s_log.debug("Located cached RCAHeader results for dependent service: "+
								dependent.getName()); 
					} 
					
					depEvent = new Event(prevResults.getEventGuid());
					// If the cached header's event cannot be initialized, the code falls through
					// to a fresh analysis instead of returning.
					if(depEvent.init(parentRca)){
						depEvent.setServiceFailureSummary(prevResults);
						parentRca.updateConfidence(prevResults.getConfidencePossible(),
								prevResults.getConfidenceActual(),0);
						return depEvent;
					}
				}
			}				
			if(DependentRCA.s_log.isDebugEnabled()){
				DependentRCA.s_log.debug("Could not locate cached RCA results for dependent service: "+
						dependent.getName()); 
			} 		
		}
		
		/*
		 * no event so far. Perform RCA on dependent service directly.
		 */
		rca = new DependentRCA(parentRca, parentRca.getRcaMgr(),
					parentRca.getServletContext(),
					dependent);
				
 		rca.executeTask(dependent.getGuid(),null,null,false);
		// Errors from executeTask are kept on the task instead of thrown, so they are checked
		// here.
		if(rca.getExecutionException() != null){
			/*
			 * Propagate severe errors related to dependent RCA up the stack
			 */
			DependentRCA.s_log.error("Severe error performing dependent RCA for "+
					dependent.getName(), rca.getExecutionException());
			// The parent gets this task's confidence before the error is rethrown, so the partial
			// work still counts.
			parentRca.updateConfidence(rca.getConfidencePossible(),
					rca.getConfidenceActual(),0);
			throw rca.getExecutionException();
		}
		
		/*
		 * now check to see whether we found ANY events.
		 */
		dependent.clearEvents();
		
		depEvent = rca.getService().getRcaEvent();
		if(depEvent == null){
			// The parent's confidence is updated even when the fresh analysis finds no event.
			parentRca.updateConfidence(rca.getConfidencePossible(),
					rca.getConfidenceActual(),0);
			return null;
		}
		
		// Only a header recorded by the analysis itself is stored in the RcaMgr cache. A header
		// built locally from the task is attached but never cached.
		prevResults = rca.lastAnalysisUpdate;
		if(prevResults != null){
			parentRca.getRcaMgr().setCachedRcaHeader(prevResults);
		}
		else{
			prevResults = new RcaHeader(rca);
		}

		depEvent.setServiceFailureSummary(prevResults);
		parentRca.updateConfidence(prevResults.getConfidencePossible(),
				prevResults.getConfidenceActual(),0);
		
		return depEvent;		
	}

	/**
	 * Returns the service only when analysis should go on. Null means the outcome is already
	 * settled: no severity, an RCA already stored for it, an event reused from a task in progress,
	 * availability after the parent's fault, or a target whose status is not 0.
	 * contextInitComplete is true only on the non-null return.
	 */
	@Override
	protected Target initializeContext(String serviceGuid, String severityGuid,
			String eventGuid) throws SQLException, RcaException {
		contextInitComplete = false;
		
		try{
			startStep(RcaStep.INIT_CONTEXT);
		
			Target svc;
			Severity severity = lookupSeverity();
			if(severity == null)
				return null;

			if(lookupRCA(severity)){
				return null;
			}
			
			/*
			 * check if this service is currently being worked on by any
			 * other RCA in this VM
			 */
			RootCauseAnalysis inProgressTask = lookupInProgress(getService());
			if(inProgressTask != null){
				if(severity != null)
					inProgressTask.setSeverityGuid(severity.getGuid());

				// The wait happens only if the task in progress accepts this one as a dependent.
				// Otherwise its event is read straight away.
				if(inProgressTask.addDependentTask(this)){
					waitForTask();
				}				
				if(inProgressTask.getService().getRcaEvent()!= null){
					Event event = new Event(inProgressTask.getService().
							getRcaEvent().getGuid());
					// If the copied event fails to initialize, analysis goes on to the status
					// checks below.
					if(event.init(this)){
						getService().setRcaEvent(event);
						return null;
					}
				}
			}
			
			/* 
			 * Run a service status test for the dependent service
			 * unless it was seen available after the parent's fault time
			 */
			if(severity == null || (severity != null && !severity.isLoaded())){
				// The parent's fault time is shifted by the parent's time zone delta into the
				// dependent's time before it is compared with the last-available marker.
				Date parentFaultNorm = getService().getTargetTime(parentRca.getFaultTime(), 
						parentRca.getService().getTimeZoneDelta());
				if(getService().getLastAvailMarker().after(parentFaultNorm)){
					getService().isUpOrDown(parentRca);
					return null;
				}
				Event event = getService().doServiceStatusTest(parentRca, serviceStatusMetric);
				getService().setRcaEvent(event);
				if(event == null)
					return null;
			}
				
			svc = severity.getTarget();
			if(svc == null || svc.getCurrentStatus() != 0){
				if(getService() != null)
					getService().setRcaEvent(null);
				return null;
			}
			
			contextInitComplete = true;
			return getService();
		}
		catch(SQLException sqlEx) {
			logException(sqlEx);
			throw sqlEx;
		}
		finally {
			endStep();
		}
	}

	protected Severity lookupSeverity() throws SQLException {
		try {
			startStep(RcaStep.LOOKUP_SEVERITY);

			boolean foundSeverity = false;

			// This stores the Response/Status metric in a field that initializeContext later
			// passes to doServiceStatusTest, so this lookup must run first.
			serviceStatusMetric = Metric.lookupMetric(this, "Response",
					"Status", getService(), true);

			Severity severity = new Severity();
			severity.setTarget(getService());
			severity.setMetric(serviceStatusMetric);

			// On success the severity and a new event point at each other, and the event becomes
			// the service's RCA event. On failure null is returned and the RCA event is left
			// unchanged.
			foundSeverity = severity.init(this);
			if (foundSeverity) {
				Event event = new Event(this, severity);
				severity.setEvent(event);
				getService().setRcaEvent(event);
				event.setSeverity(severity);
			}
			else
				severity = null;

			return severity;
		}
		catch (SQLException sqlEx) {
			logException(sqlEx);
			throw sqlEx;
		}
		finally {
			endStep();
		}
	}

	/**
	 * Checks whether an RCA for this
	 * dependent service already exists
	 * in the repository for the given severity.
	 * 
	 * @param severity
	 * @return true - if an RCA already exists for this service 
	 * @throws SQLException
	 */
	private boolean lookupRCA(Severity severity) throws SQLException{		
		return lookupRCABySeverity(severity,false);
	}

	static final Log4jLogger s_log = Log4jLogger.getInstance("em.rca");

}
