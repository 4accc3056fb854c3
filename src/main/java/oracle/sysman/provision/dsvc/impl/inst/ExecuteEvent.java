/*
 * An event that names only a deployment instance; its instance, reason and data fields are all
 * null.
 */
package oracle.sysman.provision.dsvc.impl.inst;

public class ExecuteEvent extends DeploymentInstanceEvent
{

	static final long serialVersionUID = 2496625341449978290L;
	
	public ExecuteEvent(String deploymentInstanceGUID)
	{
		super(deploymentInstanceGUID, null, null, null);
	}

}
