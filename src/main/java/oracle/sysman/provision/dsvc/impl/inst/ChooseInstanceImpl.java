package oracle.sysman.provision.dsvc.impl.inst;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.ChoiceInstance;
import oracle.sysman.provision.dsvc.api.inst.ChooseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Choice;
import oracle.sysman.provision.dsvc.api.oper.DefaultChoice;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.oper.ChooseImpl;

//Choose Instance would be dealt with as Sequential Instance which has 
//only one child, which is Choice Instance that should be executed
//based on the conditions
public class ChooseInstanceImpl extends SerialInstanceContainerImpl
    implements ChooseInstance
{
	/** The Operational BaseStep Impl object corresponding to this instance */
    ChooseImpl m_oChoose;
    
    public ChooseInstanceImpl()
    {
    }

    /**
     * 
     * @param impl The choose step this instance executes
     * @param parent The parent instance of this instance    
     * @param ctx The supplied execution context
     */
	public ChooseInstanceImpl(ChooseImpl impl, BaseInstanceImpl parent, 
							  DSVCExecutionContextImpl ctx)
	{
		super(parent, ctx);
		m_oChoose = impl;
		setStepNameOrig(m_oChoose.getName().toString());
	}

	@Override
	public void executeImpl()
	{
		// Choices are tried in iterator order and the first match wins. Later choices are never
		// evaluated once one has matched.
		Iterator<? extends Choice> itForChoices = m_oChoose.allChoice();
		DefaultChoice defaultChoice = m_oChoose.getDefaultChoice();
		Choice reqChoice = null;

		log(Level.CONFIG,"Executing Choose Instance....");
		try
		{
		try
		{
			/**
			 * Go through each choice and find out whether it is equal to chooseStep's
			 * expression. If it is so, then that choice should be selected for 
			 * instance execution.
			 */
			boolean flag = false;
                        // The index starts at -1 and is bumped before each choice is read, so the
                        // first choice gets 0. The default choice instance is stored with -1.
                        int index = -1;
			while ( itForChoices.hasNext() )
			{
                                index++;
				Choice currChoice = itForChoices.next();
				String exprn = currChoice.getExpression();
				// Both the choice expression and its value are resolved on every pass. A
				// DeplSvcExecutionException from either one skips the remaining choices and lands
				// in the catch below, which fails this instance.
				Object obj = ChooseImpl.resolveExpression(exprn, exprn, m_oContext, this, false);
				String choiceValueExprn = currChoice.getValue();
				Object objChoice = ChooseImpl.resolveExpression(choiceValueExprn, 
															choiceValueExprn, m_oContext, this, false);
				// Resolved objects are compared with equals, so Integer 1 and String "1" do not
				// match. Two null results do count as a match.
				if ( (obj != null && obj.equals(objChoice)) || (obj == null && objChoice == null) )
				{
					reqChoice = currChoice;
					flag = true;
					break;
				}
			}
	    	
			// If no choice matched and there is no default choice, mark the instance as completed now
			if ( (flag != true) && 
					(flag != false || defaultChoice == null ) )
			{
				// The condition reduces to "no choice matched and there is no default choice".
				log(Level.CONFIG,"No Step to execute, setting status to complete");
				setStatusCode(BaseInstance.StatusCode.STATUS_SUCCEEDED);
				
                // The succeeded status is saved before the parent is told about it.
                save();
				
				StepCompletedEvent newEvt = new StepCompletedEvent(getInstanceGUID(),
																   getGUID(),
																   BaseInstance.ReasonCode.REASON_STEP_SUCCEEDED);
				processEventToParent(newEvt);
		    	// We're done.
		    	return;
		    }
			//Create a new Choice instance impl
			try
			{
				// RUNNING is saved before any child instance exists.
				setStatusCode(BaseInstance.StatusCode.STATUS_RUNNING);
				save();

				if(flag == true)
		    	{
		    		// Create the instance for the matching choice
		    		DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl)(m_oContext.clone());
		    		// The child gets its own clone of the context object rather than this
		    		// instance's reference. The step passed in is the Choose, so the child carries
		    		// the Choose step's name.
		    		ChoiceInstanceImpl choiceInst =
		    			new ChoiceInstanceImpl(reqChoice, this, dCtxt, m_oChoose);
                                
                                    choiceInst.setDSVCExecutionContext(dCtxt);
                                    choiceInst.setStepNameOrig(m_oChoose.getName().toString());
                                    // The position of the matched choice in iteration order; the
                                    // default branch stores -1.
                                    choiceInst.setIndex(index);
		            // Save the instance and the context
		    		choiceInst.save();

		            // Now add the instance to the list of successors and remember it as
		            // the instance we were executing last
		    		addInstance(choiceInst);
		    		// Setting the current instance is what makes getChoiceInstance and
		    		// getChoiceInstanceImpl return this child.
		    		setCurrentInstance(choiceInst);
		    		setCurrentInstanceGUID(choiceInst.getGUID());
		            // Save this instance as well
		    		save();

		            // ... and execute it
		    		executeChoice(choiceInst);
		    	}
				else
		    	{
		    		// Create the instance for the default choice
		    		DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl)(m_oContext.clone());
		    		ChoiceInstanceImpl choiceInst =
		    			new ChoiceInstanceImpl(defaultChoice, this, dCtxt, m_oChoose);
                                
                                    choiceInst.setDSVCExecutionContext(dCtxt);
                                    choiceInst.setStepNameOrig(m_oChoose.getName().toString());
                                    choiceInst.setIndex(-1);
		            // Save the instance and the context
		    		choiceInst.save();

		            // Now add the instance to the list of successors and remember it as
		            // the instance we were executing last
		    		addInstance(choiceInst);
		    		setCurrentInstance(choiceInst);
		    		setCurrentInstanceGUID(choiceInst.getGUID());
		            // Save this instance as well
		    		save();

		            // ... and execute it
		    		executeChoice(choiceInst);
		    	}
		    	
				// Runs after executeChoice has returned.
				save();
			} catch (SQLException sqe)
			{
				// A save failure here notifies the parent directly through processEventToParent.
				log(Level.CONFIG,"Error saving instance", sqe);
				setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
				setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

				DeploymentInstanceEvent newEvt =
					new StepFailedEvent(getInstanceGUID(),
										getGUID(),
										BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

				processEventToParent(newEvt);
				return;
			}
		}
		catch (DeplSvcExecutionException dsee)
		{
			log(Level.CONFIG,"Error evaluating Expression for Choose Step", dsee);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			BaseInstance.ReasonCode rCode = null;
			
			// Mark this instance as failed as well
			rCode = BaseInstance.ReasonCode.REASON_STEP_FAILED;
			setReasonCode(rCode);
			
			// A SQLException from this save is handled by the outer catch at the end of the
			// method.
			save();
			
			log(Level.CONFIG,"Step failed, firing step status update event.");
			
			StepFailedEvent sEvent = new StepFailedEvent(getInstanceGUID(),
														 getGUID(),
														 rCode,
														 "Error evaluating Expression for ChooseStep",
														 dsee);
			
			// The failure event is handed to this instance's own receiveEvent, not sent straight
			// to the parent.
			receiveEvent(sEvent);
			return;
		}
		} catch (SQLException sqe)
		{
			log(Level.CONFIG,"Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			DeploymentInstanceEvent newEvt =
				new StepFailedEvent(getInstanceGUID(),
									getGUID(),
									BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			// Unlike the inner save-failure handler, this one routes the event through
			// processEvent on this instance.
			processEvent(newEvt);
			return;
		}

	}
	
	/**
	 * Both the child and this instance are saved before the child runs. If either save fails, the
	 * child is not executed and the parent receives a database-error failure. The failed status
	 * set in the catch is not saved there.
	 */
	public void executeChoice(ChoiceInstanceImpl choiceInst)
	{
        try
        {
        	choiceInst.save();
        	setCurrentInstanceGUID(choiceInst.getGUID());
        	save();
        	choiceInst.execute(false);
        }
        catch (SQLException sqe)
        {
        	log(Level.CONFIG,"Error saving instance", sqe);
			setStatusCode(BaseInstance.StatusCode.STATUS_FAILED);
			setReasonCode(BaseInstance.ReasonCode.REASON_DATABASE_ERROR);
			DeploymentInstanceEvent newEvt =
				new StepFailedEvent(getInstanceGUID(),
									getGUID(),
									BaseInstance.ReasonCode.REASON_DATABASE_ERROR);

			processEventToParent(newEvt);
        }
	}
	
	/**
     * Returns the type of this deployment instance
     * @return The instance type
     */
	public BaseInstance.InstType getInstanceType()
    {
		return BaseInstance.InstType.CHOOSE_INST;
    }

	/**
	 * Always returns true, whatever the event carries.
	 */
	public boolean checkAndExecuteNextInstanceImpl(StepCompletedEvent sEvt)
	{
		return true;
	}

	/**
	 * Null until executeImpl has created a child. Throws ClassCastException if the current
	 * instance is not a ChoiceInstance.
	 */
	public ChoiceInstance getChoiceInstance()
	{
		return (ChoiceInstance)getCurrentInstance();
	}
	
	/**
	 * Same as getChoiceInstance, but the cast is to the implementation class.
	 */
	public ChoiceInstanceImpl getChoiceInstanceImpl()
	{
		return (ChoiceInstanceImpl)getCurrentInstance();
	}

	@Override
	public BaseStep getStep()
	{
		return m_oChoose;
	}
	
}
