package oracle.sysman.emSDK.svc.houseKeeping;

/**
 * Thrown by HouseKeepingService.addTask when a task of the same id was added before.
 */
public class TaskExistsException 
	extends Exception {

	public TaskExistsException(String msg) {
		super(msg);
	}
}
