/*
 * Runs a switch step: it resolves the switch expression, compares it in order against each case's
 * resolved value, and runs the first match, or the default case when nothing matches. The chosen
 * case becomes a persisted child CaseInstanceImpl with its own cloned execution context. It is
 * registered as the current instance and saved before it runs. If there is no match and no
 * default, the step succeeds at once. Save failures and expression errors set a failed status and
 * raise a StepFailedEvent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.CaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.SwitchInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Case;
import oracle.sysman.provision.dsvc.api.oper.DefaultCase;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.SwitchImpl;

public class SwitchInstanceImpl extends SerialInstanceContainerImpl implements SwitchInstance {
	/**
	 * Switch definition that supplies the expression, the ordered cases, the optional default case
	 * and the step name. The no-argument constructor leaves it null, while executeImpl and getStep
	 * read it.
	 */
	SwitchImpl m_oSwitch;
	
	String expressn = null; 
	
	public SwitchInstanceImpl() {
		super();
	}
	
	public SwitchInstanceImpl (SwitchImpl s, BaseInstanceImpl p, DSVCExecutionContextImpl ctxt) {
		super(p,ctxt);
		m_oSwitch = s;
		// The instance takes its original step name from the switch definition.
		setStepNameOrig(m_oSwitch.getName().toString());
	}
	
	public void executeImpl() {
		Iterator<? extends Case> itForCases = m_oSwitch.allCase();
		DefaultCase defaultCase = m_oSwitch.getDefaultCase();
		String exprn = m_oSwitch.getExpression();		
		Case reqCase = null; 
		log(Level.CONFIG, "Executing Switch Instance....");
		try {
			//retrieve the expression value from the step/instance
			Object obj;

			try {
				// The switch expression goes through the same resolver as each case value, so the
				// comparison below is between resolved objects, not raw strings.
				obj = SwitchImpl.resolveExpression(exprn, exprn, m_oContext, this, false) ;
				
				boolean flag = false;
				int index = -1;	
				// A null iterator is treated as having no cases. index holds the zero-based
				// position of the case being tested, and the loop stops at the first match, so a
				// later duplicate value is never chosen.
				while( itForCases!=null && itForCases.hasNext()) {
					index++;
					Case currCase = itForCases.next();					
					String caseValue = currCase.getValue();
					Object objCase = SwitchImpl.resolveExpression(caseValue, caseValue, m_oContext, this, false) ;
					// Matching uses equals, or both sides being null. For example, a resolved
					// Integer 1 does not match a resolved String "1", because equals also compares
					// the types.
					if( (obj != null && obj.equals(objCase)) || (objCase == null && obj == null) ) {
						flag = true;
						reqCase = currCase;
						break;
					}
				}				
				
				// This is true when a case matched or when a default case exists.
				if( flag == true || (flag == false && defaultCase != null) ) {
					try	{
						// RUNNING is persisted before any child instance is created.
						setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
						save();
						
						if (flag ==true) {
							// The case runs against a clone of this instance's context, not
							// against m_oContext itself.
							DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) m_oContext.clone();
							CaseInstanceImpl caseInst = new CaseInstanceImpl(reqCase, this, dCtxt, m_oSwitch);
							caseInst.setDSVCExecutionContext(dCtxt);
							caseInst.setStepNameOrig(m_oSwitch.getName().toString());
							caseInst.setIndex(index);
							caseInst.save();
							addInstance(caseInst);							
							setCurrentInstance(caseInst);
							setCurrentInstanceGUID(caseInst.getGUID());
							save();
							executeCase(caseInst);	
						} else {
							DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl) m_oContext.clone();
							CaseInstanceImpl caseInst = new CaseInstanceImpl(defaultCase, this, dCtxt, m_oSwitch);
							caseInst.setDSVCExecutionContext(dCtxt);
							caseInst.setStepNameOrig(m_oSwitch.getName().toString());
							// The default case is given index -1, which keeps it apart from the
							// zero-based positions of the listed cases.
							caseInst.setIndex(-1);
							caseInst.save();
							addInstance(caseInst);							
							setCurrentInstance(caseInst);
							setCurrentInstanceGUID(caseInst.getGUID());
							save();
							executeCase(caseInst);
						}
						// This save runs after executeCase returns.
						save();
					} catch (SQLException sqe)	{
						log(Level.CONFIG, "Error saving instance", sqe);
						setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
						setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
						DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
						processEventToParent(newEvt);
					}
					
				} else {
					// With no matching case and no default, nothing runs and the switch completes
					// successfully.
					log(Level.CONFIG, "No Step to execute, setting status to complete");
					setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);                   
					save();
					StepCompletedEvent newEvt = new StepCompletedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);
						processEventToParent(newEvt);
				}
			} catch (DeplSvcExecutionException dsee) {
				log(Level.CONFIG, "Error evaluating Expression for Switch Step", dsee);
				setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
				BaseInstance.ReasonCode rCode = null;
				rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
				setReasonCode(rCode);
				// This save can itself throw SQLException, which the outer catch handles.
				save();
				log(Level.CONFIG, "Step failed, firing step status update event.");
				StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(), getGUID(), rCode, "Error evaluating Expression for SwtichStep" , dsee);
				// The failure event goes to this instance's own receiveEvent, not directly to the
				// parent.
				receiveEvent(sEvent);
			}
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEvent(newEvt);
		};
	}
	
	public BaseInstance.InstType getInstanceType() {
		return BaseInstance.InstType.SWITCH_INST;
	}
	
	/**
	 * Saves the case, points currentInstanceGUID at it, saves this switch and then runs the case
	 * with execute(false). If a save fails, the switch is marked failed, the parent is notified
	 * and the case is not run.
	 */
	public void executeCase(CaseInstanceImpl caseInst) {
		try {
			log(Level.CONFIG, "About to save");
			caseInst.save();
			setCurrentInstanceGUID(caseInst.getGUID());
			log(Level.CONFIG, "save successful");
			save();
			caseInst.execute(false);
		} catch (SQLException sqe) {
			log(Level.CONFIG, "Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt = new StepFailedEvent(getInstanceGUID(), getGUID(), BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			processEventToParent(newEvt);
		}
	}
	
	/**
	 * Returns true for any completion event and leaves the status unchanged.
	 */
	public boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt) {
		return true;
	}
	
	/**
	 * The cast depends on the current instance being the case instance that executeImpl
	 * registered.
	 */
	public CaseInstance getCaseInstance() {
		return (CaseInstance )getCurrentInstance();
	}
	
	public CaseInstanceImpl getCaseInstanceImpl() {
		return (CaseInstanceImpl) getCaseInstance();
	}
	
	public BaseStep getStep() {
		return m_oSwitch;
	}
}
