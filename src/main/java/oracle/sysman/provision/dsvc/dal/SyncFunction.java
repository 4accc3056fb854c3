package oracle.sysman.provision.dsvc.dal;

/**
 * The synchronous version of the AQFunction.
 * 
 */
public interface SyncFunction extends AQFunction {

  /**
   * Runs the function and returns its result directly to the caller.
   */
  public Object execute();
}
