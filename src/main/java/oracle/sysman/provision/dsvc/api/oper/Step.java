package oracle.sysman.provision.dsvc.api.oper;

/**
 * Representation of various step elements of the deployment procedure schema.
 * 
 */
public interface Step extends BaseStep
{

	@Override
	public void setErrorMode(BaseElement.ErrorMode p_val);

	public boolean isEditable();

	public boolean getEvaluatedIsEditable();

	public void setEditable(boolean p_val);

}
