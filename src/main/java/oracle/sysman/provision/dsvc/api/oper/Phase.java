package oracle.sysman.provision.dsvc.api.oper;

/**
 * Representation of the &lt;phase&gt; element of the deployment procedure schema.
 */
public interface Phase extends Step, StepContainer
{
	
	public String getList();

	public void setList(String p_val);

	public boolean isTargetList();

	/**
	 * The setter is named setIsTargetList, not setTargetList, so callers must use that name.
	 */
	public void setIsTargetList(boolean p_val);

}
