/*
 * Runs a manual step that waits for a user. executeImpl saves STATUS_ACTION_REQUIRED and reports
 * it to the parent; from then on only user-action events carrying this instance's GUID change the
 * step, through confirm or ignore, suspend, resume, retry or stop. The instruction text can be
 * resolved against the execution context for display. A failed save marks the instance failed with
 * a database-error reason and sends a StepFailedEvent to the parent.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Locale;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ManualInstance;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.ManualStepImpl;

/**
 * Represents an instance of a Manual Step
 */

public class ManualInstanceImpl extends BaseInstanceImpl implements ManualInstance 
{

	/**
	 * Step definition that supplies the step name and the instruction text.
	 */
	ManualStepImpl m_oManualStep;
	/**
	 * Public constructor
	 * @param impl
	 * @param parent
	 * @param ctx
	 */
	public ManualInstanceImpl( ManualStepImpl impl, BaseInstanceImpl parent, DSVCExecutionContextImpl ctx)
	{
		super( parent, ctx );
		m_oManualStep = impl;
		this.setStepNameOrig(impl.getName().toString());
	}



	/**
	 * Receive a deployment instanced event
 	 
	 @param evt  the event being received, an instance of {@link DeploymentInstanceEvent}
	*/

	public void receiveEvent(DeploymentInstanceEvent evt) 
	{
		log( Level.CONFIG,"Receiving evt: " + evt ) ;

		// Events with a null or different instance GUID, and matching events that are not user
		// actions, are logged and dropped.
		if ( evt.getInstanceGUID() != null &&  evt.getInstanceGUID().equals( this.getGUID() ) ) {
			if (evt instanceof UserActionEvent) {
				receiveUserActionEvent( (UserActionEvent) evt) ;
			} else {
				log( Level.CONFIG,"Discarding event: " + evt);
			}
		} else {
			log( Level.CONFIG,"Instance GUID: " + evt.getInstanceGUID() + " does not match, discarding event: " + evt ) ;
		}

	}

	void receiveUserActionEvent(UserActionEvent evt)
	{
		try
		{
			// Checked first, so a null, succeeded or completed-with-errors status drops every
			// action, including suspend and stop. Suspend and stop are then accepted from any
			// other status, resume only from SUSPENDED, retry only from FAILED, and confirm or
			// ignore only from ACTION_REQUIRED.
			if( getStatusCode() == null ||
					( getStatusCode().equals( BaseInstance.StatusCode.STATUS_SUCCEEDED ) || getStatusCode().equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS) )
			) {
				log( Level.CONFIG,"Status completed, discarding event " + evt ) ;
			} else if(
					( evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_CONFIRM) || evt.getReasonCode().equals(BaseInstance.ReasonCode.REASON_USER_IGNORE ) ) && /* one of the confirm/ignore events */
					( getStatusCode().equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED) )
			)
			{
				// Confirm and ignore both end in SUCCEEDED with a REASON_STEP_SUCCEEDED event;
				// only ignore records a reason code, and confirm leaves the existing one in place.
				if(evt.getReasonCode().equals( BaseInstance.ReasonCode.REASON_USER_IGNORE ) )
							setReasonCode( BaseInstance.ReasonCode.REASON_USER_IGNORE ) ;
				setStatusCode( BaseInstance.StatusCode.STATUS_SUCCEEDED ) ;	
				save() ;
				log( Level.CONFIG,"Ignore/confirm event recd, firing step complete event" ) ;
				DeploymentInstanceEvent newEvt = new StepCompletedEvent(
					this.getInstanceGUID(),
					this.getGUID(),
					BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED
				) ;
				processEventToParent(newEvt);
			} else if( evt.getReasonCode().equals( BaseInstance.ReasonCode.REASON_USER_SUSPENDED) )
			{
				log( Level.CONFIG, "Pausing manual step." );
				setStatusCode( BaseInstance.StatusCode.STATUS_SUSPENDED ) ;
				// Suspend and stop only save the new status; the parent receives no event.
				save();
			} else if( evt.getReasonCode().equals( BaseInstance.ReasonCode.REASON_USER_RESUME) && getStatusCode().equals(BaseInstance.StatusCode.STATUS_SUSPENDED ) )
			{
				log( Level.CONFIG, "Resuming manual step." );
				// Resume calls execute(false); retry first clears the reason code and calls
				// execute(true).
				execute(false);
			} else if( evt.getReasonCode().equals( BaseInstance.ReasonCode.REASON_USER_RETRY ) && getStatusCode().equals( BaseInstance.StatusCode.STATUS_FAILED ))
			{
				log( Level.CONFIG, "Retrying manual step." );
				setReasonCode( null );
				execute(true);
			} else if( evt.getReasonCode().equals( BaseInstance.ReasonCode.REASON_USER_STOPPED ))
			{
				log( Level.CONFIG, "Aborting manual step." );
				setStatusCode( BaseInstance.StatusCode.STATUS_STOPPED ) ;
				save();
			} else {
				log( Level.CONFIG ,"Expecting confirm/ignore/suspend/resume/abort event, discarding event " + evt );
			}
		}catch( SQLException se )
		{
			// The failed status and reason are set in memory only, because the save just failed.
			log( Level.CONFIG, "Error saving instance.", se); 
			setStatusCode( BaseInstance.StatusCode.STATUS_FAILED ) ;
			setReasonCode( BaseInstance.ReasonCode.REASON_DATABASE_ERROR ) ;
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					this.getInstanceGUID(),
					this.getGUID(),
					BaseInstance.ReasonCode.REASON_DATABASE_ERROR
				) ;
			processEventToParent(newEvt);
		}
	}

	public void executeImpl() 
	{
		try {
			log(  Level.CONFIG ,"Executing manual step") ;
			// No job is run; the step only waits in ACTION_REQUIRED for a user action.
			setStatusCode( BaseInstance.StatusCode.STATUS_ACTION_REQUIRED ) ;
			save();
			log( Level.CONFIG , "Firing status update event") ;
			StatusUpdateEvent sEvent = new StatusUpdateEvent(
					this.getInstanceGUID(),
					getGUID() ,
				BaseInstance.ReasonCode.REASON_UNKNOWN,
				BaseInstance.StatusCode.STATUS_ACTION_REQUIRED
			) ;
			processEventToParent(sEvent);
		} catch( SQLException se )
		{
			log( Level.CONFIG, "Error saving instance.", se);
			setStatusCode( BaseInstance.StatusCode.STATUS_FAILED ) ;
			setReasonCode( BaseInstance.ReasonCode.REASON_DATABASE_ERROR ) ;
			DeploymentInstanceEvent newEvt = new StepFailedEvent(
					this.getInstanceGUID(),
					this.getGUID(),
					BaseInstance.ReasonCode.REASON_DATABASE_ERROR
				) ;
			processEventToParent(newEvt);
		}
	}

	public String toString()
	{
		return getClassName() + " [ Step Name: " + m_oManualStep.getName() + " GUID: " + getGUID() + " ]" ;
	}

	public String getEvaluatedInstruction()
	{
		// Delegates with a null locale.
		return getEvaluatedInstruction(null) ;
	}

	public String getEvaluatedInstruction(Locale loc )
	{

		String text = this.m_oManualStep.getInstruction() ;

		// A step without an instruction yields an empty string, not null.
		if( text == null) {
			return "" ;
		}

		try
		{

			// If resolution throws, or yields null so that toString() throws, the Throwable is
			// caught, warnings are logged and the instruction is returned as written.
			Object value = ManualStepImpl.resolveExpression(text,text,super.getDSVCExecutionContext(),this, true) ;

			text = value.toString() ;

		
		} catch( Throwable t )
		{
			log( Level.WARNING, "Error evaluating expression on expression: " + text , t ) ;
			log( Level.WARNING, "Replacement text will not be shown" ) ;
		}	
	
		
		return text ;

	}

	
	public BaseInstance.InstType getInstanceType()
	{
		return BaseInstance.InstType.MANUAL_INST;
	}


	public BaseStep getStep() {
		return m_oManualStep ;
	}


}
