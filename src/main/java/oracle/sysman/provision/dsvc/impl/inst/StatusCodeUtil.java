package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * Utility class related to Status codes
 * 
 *
 */
public class StatusCodeUtil {
	
	/**
	 * Check if the status code indicates completion
	 * 
	 * @param status status
	 * @return true if the status indicates completion,else false
	 */
	public static boolean isCompleted (BaseInstance.StatusCode status) {
		// Null never counts as completed; completing with errors does.
		return status != null && 
		      (status.equals(BaseInstance.StatusCode.STATUS_SUCCEEDED) || 
		       status.equals(BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS));		
	}
	
	/**
	 * Check if the status code indicates a running or blocked status 
	 * 
	 * @param status  status 
	 * @return true if the status indicates a running or blocked status,else false
	 */
	public static boolean isRunning (BaseInstance.StatusCode status) {
		// An instance waiting on required action counts as running; null never does.
		return status != null && 
			    (status.equals(BaseInstance.StatusCode.STATUS_RUNNING) || 
			     status.equals(BaseInstance.StatusCode.STATUS_ACTION_REQUIRED));		

	}

}
