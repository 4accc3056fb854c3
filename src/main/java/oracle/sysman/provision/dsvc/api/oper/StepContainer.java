package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;

/**
 * A step container is the <i>element</i> that belongs to a container type step. It is an <i>&lt;element&gt;</i>
 * not a class since the similarity between these steps is the physical embedding in the DPXML rather than any
 * naturally significant abstraction. Step container.
 */
public interface StepContainer extends ContainerElement
{

	/**
	 * Get the parent step for this step. The parent is returned 'like with like' - e.g. if the step returned here is a
	 * procedure then it has a procedure as a parent, similarly for an action or task. You will normally get one
	 * or none of the parent steps
	 * 
	 * @return the parent step or null if this operation has none
	 */
	public BaseStep getParentStep();

	/**
	 * Children are looked up by a guid String, but added and removed by passing the BaseStep
	 * itself.
	 */
	public BaseStep getChildStep(String guid);

	public void addChildStep(BaseStep step);

	public void removeChildStep(BaseStep step);

	/**
	 * Get the steps who have this step as a parent, at first level, excluding steps defined within operation steps
	 * 
	 * @return the steps
	 */
	public Iterator<? extends BaseStep> steps();

	/**
	 * Takes an array of step types to filter by, with the same first-level scope as steps().
	 */
	public Iterator<? extends BaseStep> steps(BaseStep.StepType[] pp_stepTypes);

	/**
	 * Enabled-only counterparts of steps(), with the same first-level scope.
	 */
	public Iterator<? extends BaseStep> enabledSteps();

	public Iterator<? extends BaseStep> enabledSteps(BaseStep.StepType[] pp_stepTypes);

	/**
	 * Get the steps who have this step as a parent, at any level below, excluding steps defined within operation
	 * steps.<br>
	 * Note: Depending on the implementation, it may not be possible to return the hierarchy of children, and the
	 * children may be returned as being the immediate child.
	 * 
	 * @return the steps
	 */
	public Iterator<? extends BaseStep> allSteps();

	/**
	 * Same caveat as allSteps(): the hierarchy may come back flattened, so a returned step's
	 * position doesn't show its real parent.
	 */
	public Iterator<? extends BaseStep> allSteps(BaseStep.StepType[] pp_stepTypes);

	public Iterator<? extends BaseStep> allEnabledSteps();

	public Iterator<? extends BaseStep> allEnabledSteps(BaseStep.StepType[] pp_stepTypes);

	/**
	 * Insert a given step into the list of step children of the step "after".
	 * 
	 * @param p_after
	 * @param p_index
	 * @param p_step
	 */
	public void insertChildStep(String p_after, int p_index, BaseStep p_step);

}
