package oracle.sysman.provision.dsvc.api.oper;

/**
 * Representation of the &lt;action&gt; element of the deployment procedure schema.
 */
public interface Task extends Step
{

	/**
	 * Both actions are StepContainers, so each holds its own list of child steps.
	 */
	abstract public StepContainer getMainAction();
	abstract public StepContainer getRemedyAction();
	
}
