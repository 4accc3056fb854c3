package oracle.sysman.provision.dsvc.api;

import java.util.Iterator;

/**
 * Read-only view of the builtin functions the DSVC resolver defines.
 */
public interface ServiceFunctionsManager
{
  /**
   * Return iterator of DSVCFunction instances for each builtin function
   * currently defined for the DSVC resolver.
   * @throws DeploymentServiceException
   */
  public Iterator< ? extends DSVCFunction>  allBuiltinFunctions() throws DeploymentServiceException;
}
