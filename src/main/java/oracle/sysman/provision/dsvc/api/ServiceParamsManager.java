package oracle.sysman.provision.dsvc.api;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface ServiceParamsManager
{
  // -- All parameter name used by Deployment Service.
  public static final String DSVC_PARAM_DEFAULT_STAGING_FOLDER =
    "default_staging_folder";
  /**
   * These strings are the stored parameter names. Changing one means values already saved under
   * the old name are no longer found.
   */
  public static final String DSVC_PARAM_DEFAULT_PAM_COMMAND =
    "default_pam_command";
  public static final String DSVC_PARAM_DEFAULT_SUDO_COMMAND =
    "default_sudo_command";
  public static final String DSVC_PARAM_DEFAULT_RETRY_INTERVAL =
    "default_retry_interval";
  public static final String DSVC_PARAM_DEFAULT_MAX_RETRIES =
    "default_max_retries";
  public static final String DSVC_PARAM_DEFAULT_SHELL_TYPE =
    "default_shell_type";
  public static final String DSVC_PARAM_DEFAULT_SHELL_COMMAND =
    "default_shell_command";
  public static final String DSVC_PARAM_DEFAULT_STREAM_BUFFER_SIZE =
    "default_stream_buffer_size";
  /**
   * The stored name is "default_export_env", without the _SCRIPT suffix of the constant.
   */
  public static final String DSVC_PARAM_DEFAULT_EXPORT_ENV_SCRIPT =
    "default_export_env";
  /**
   * Read back as an int through getDefaultNumberOfTaggedProperties.
   */
  public static final String DSVC_PARAM_DEFAULT_TOTAL_TAGGED_PROPERTIES =
    "default_total_tagged_properties";

  /**
   * Retrieve an iterator of all parameters defined.
   * 
   * @return an iterator of deployment service parameters.
   * @throws DeploymentServiceException
   *           if any database access error occurred.
   */
  public Iterator< ? extends DSVCParameter> getAllParameter()
      throws DeploymentServiceException;

  /**
   * Returns the deployment service parameter information.
   * 
   * @param paramName
   *          name of the parameter
   * @return DSVCParameter instance if the parameter already exists.
   * @throws DeploymentServiceException
   *           if any database access error occurred.
   */
  public DSVCParameter getParameter(String paramName)
      throws DeploymentServiceException;

  /**
   * Update the parameter with new values in DSVCParams. If parameter already
   * exist, it only updates the parameter value. Else it create a difference
   * parameter with provide parameter name and value
   * 
   * @param paramName
   *          name of the parameter.
   * @param paramValue
   *          value of the parameter.
   * @throws DeploymentServiceException
   *           if any database access error occurred.
   */
  public void setParameter(String paramName, String paramValue)
      throws DeploymentServiceException;

  /**
   * Update the parameters with the new values. If parameter already exists, it
   * only updates the parameter with new values in DSVCParams. Else it creates
   * the parameter.
   * 
   * @param parameters
   *          map of parameter names to values.
   * @throws DeploymentServiceException
   *           if any database access error occurred.
   */

  public void setParameters(Map<String, String> parameters)
      throws DeploymentServiceException;

  /**
   * Restore the default value for the parameter.
   * 
   * @param paramName
   *          the name of the parameter which value need to be restored.
   * @throws DeploymentServiceException
   *           if any database access error occurred.
   */
  public void restoreDefaultValue(String paramName)
      throws DeploymentServiceException;

  /**
   * Restore the deployment service parameter values to defaults
   * 
   * @param lstParams
   *          names of the parameters whose values need to be restored.
   * @throws DeploymentServiceException
   */
  public void restoreDefaultValues(List<String> lstParams)
      throws DeploymentServiceException;

  /**
   * Restore the deployment service parameter values to defaults
   * 
   * @throws DeploymentServiceException
   */
  public void restoreDefaultValues() throws DeploymentServiceException;

  /**
   * Retrieve the PAM command value current in use.
   * 
   * @return String PAM comamnd.
   */
  public String getDefaultPAMCommand();

  /**
   * Retrieve the SUDO command value currently in use.
   * 
   * @return String sudo default command value.
   */
  public String getDefaultSudoCommand();

  /**
   * Retrive the default staging location ( relative to remote host ) used by
   * deployment services.
   */
  public String getDefaultStagingLocation();


  /**
   * These getters declare no checked exception, unlike the lookups above, so callers need no
   * DeploymentServiceException handling for them.
   */
  public String getDefaultShellType();

  public String getDefaultShellCommand();

  public int getDefaultStreamBufferSize();

  public String getDefaultExportEnv();

  public int getDefaultNumberOfTaggedProperties();
}
