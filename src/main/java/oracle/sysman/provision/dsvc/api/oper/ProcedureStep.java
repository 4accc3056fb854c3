package oracle.sysman.provision.dsvc.api.oper;

/**
 * Representation of the &lt;procedure&gt; element of the deployment procedure schema.
 */
public interface ProcedureStep extends LibraryStep
{

	/**
	 * The procedure is referred to by a name String, not by an object.
	 */
	public String getProcedureName();

	public void setProcedureName(String p_val);

}
