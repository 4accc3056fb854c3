package oracle.sysman.provision.dsvc.api.oper;

/**
 * Representation of the &lt;operation&gt; element of the deployment procedure schema.
 */
public interface OperationStep extends LibraryStep, BindingContainer
{
	
	public String getOperationName();

	public void setOperationName(String p_val);

	/**
	 * A primitive boolean, so the interface offers no unset state for this flag.
	 */
	public boolean getClone();

	public void setClone(boolean p_val);

}
