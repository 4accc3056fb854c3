package oracle.sysman.provision.dsvc.api.oper;

import java.util.Iterator;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Representation of the &lt;operation&gt; element of the deployment procedure schema.
 */
public interface Operation extends StepContainer, BaseElement
{

	/**
	 * ErrorMode here is the nested type inherited from BaseElement, the same type Step names as
	 * BaseElement.ErrorMode.
	 */
	public ErrorMode getErrorMode();

	public void setErrorMode(ErrorMode p_val);

	/**
	 * Plain String attributes of the element. Unlike the sudo, PAM, staging, environment and
	 * interpreter values below, they have no evaluated variant.
	 */
	public String getType();

	public void setType(String p_val);

	/**
	 * @deprecated
	 */
	@Deprecated
	abstract public String getGUID();

	/**
	 * @deprecated
	 */
	@Deprecated
	public void setGUID(String p_val);

	public String getStatusURL();

	public void setStatusURL(String p_val);

	public String getCreatedBy();

	public void setCreatedBy(String p_val);

	public String getResourceBundleClass();

	public void setResourceBundleClass(String p_val);

	public String getDLFSubSystem();

	public void setDLFSubSystem(String p_val);

	public String getVersion();

	public void setVersion(String p_val);

	/**
	 * Return an iterator of header names in this operation
	 * 
	 * @return the iterator
	 */
	public Iterator<String> allHeaderNames();

	/**
	 * Get the operation header value for the given name
	 * 
	 * @param p_name
	 *            the name
	 * @return the header value
	 */
	public String getHeader(String p_name);

	/**
	 * Set the operation header value for the given name
	 * 
	 * @param p_name
	 *            the name
	 * @param p_value
	 *            the value
	 */
	public void setHeader(String p_name, String p_value);

	/**
	 * Get the sudo command to be run before the operation StepContainer is executed
	 * 
	 * @return the command
	 */
	public String getSudoCommand();

	/**
	 * Get the sudo command for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the command
	 */
	public String getSudoCommand(boolean p_evaluate);

	/**
	 * Set the sudo command to be run before the operation StepContainer is executed
	 * 
	 * @param p_val
	 *            the command
	 */
	public void setSudoCommand(String p_val);

	/**
	 * Get the PAM command to be run before the operation StepContainer is executed
	 * 
	 * @return the command
	 */
	public String getPAMCommand();

	/**
	 * Get the PAM command for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the command
	 */
	public String getPAMCommand(boolean p_evaluate);

	/**
	 * Set the PAM command to be run before the operation StepContainer is executed
	 * 
	 * @param p_val
	 *            the command
	 */
	public void setPAMCommand(String p_val);

	/**
	 * Get the staging location for the deployment of this operation StepContainer
	 * 
	 * @return the staging location
	 */
	public String getStagingLocation();

	/**
	 * Get the staging location for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the staging location
	 */
	public String getStagingLocation(boolean p_evaluate);

	/**
	 * Set the staging location for the deployment of this operation StepContainer
	 * 
	 * @param p_val
	 *            the staging location
	 */
	public void setStagingLocation(String p_val);

	/**
	 * Get the environment file to be sourced before operation StepContainer deployment and execution
	 * 
	 * @return the environment file
	 */
	public String getExportEnv();

	/**
	 * Get the environment file for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the environment file
	 */
	public String getExportEnv(boolean p_evaluate);

	/**
	 * Set the environment file to be sourced before operation StepContainer deployment and execution
	 * 
	 * @param p_val
	 *            the environment file
	 */
	public void setExportEnv(String p_val);

	/**
	 * Get the interpreter type to use
	 * 
	 * @return the interpreter type to use
	 */
	public String getInterpreterType();

	/**
	 * Get the interpreter type for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the interpreter type to use
	 */
	public String getInterpreterType(boolean p_evaluate);

	/**
	 * Set the interpreter type to use when running operation
	 * 
	 * @param p_val
	 *            the type
	 */
	public void setInterpreterType(String p_val);

	/**
	 * Get the Interpreter command to use
	 * 
	 * @return the command to use
	 */
	public String getInterpreterCommand();

	/**
	 * Get the Interpreter command for this operation, maybe evaluated
	 * 
	 * @param p_evaluate
	 *            whether to evaluate
	 * @return the Interpreter command to use
	 */
	public String getInterpreterCommand(boolean p_evaluate);

	/**
	 * Set the Interpreter command to use
	 * 
	 * @param p_val
	 *            the command
	 */
	public void setInterpreterCommand(String p_val);

	/**
	 * Declares the checked DeploymentServiceException, so every caller has to catch it or pass it
	 * on.
	 */
	public XMLDocument getAsXMLDocument() throws DeploymentServiceException;

	/**
	 * A primitive boolean, so an operation is always either hidden or not. It has no absent value,
	 * unlike the String attributes.
	 */
	public boolean isHidden();

	public void setHidden(boolean p_value);

	/**
	 * Returns an Operation for the given library name, typed only as the interface. It declares no
	 * checked exception, unlike getAsXMLDocument.
	 */
	public Operation createLike(CanonicalName p_newLibraryName);

}
