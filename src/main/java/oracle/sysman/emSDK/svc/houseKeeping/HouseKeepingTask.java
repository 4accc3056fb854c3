package oracle.sysman.emSDK.svc.houseKeeping;

import java.util.TimerTask;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Wraps a Runnable so that each run is logged and runs under its task id as the thread name.
 */
class HouseKeepingTask 
	extends TimerTask{
    /**
     * Logger
     */    
	private static final Log4jLogger m_log = Log4jLogger.getInstance(HouseKeepingService.class);

	private Runnable m_task=null;
	private String m_taskId=null;
	
	private static final String HK_THREAD_NAME="HouseKeeping";
	
	public HouseKeepingTask(String taskId, Runnable task){
		m_task=task;
		m_taskId=taskId;
	}
	
	public void run(){
		if(m_log.isDebugEnabled()) m_log.debug("Running task: "+m_taskId);
		
		//As housekeeping driver will be same but name of task which is running will differ
		Thread.currentThread().setName(m_taskId);
		try{
			m_task.run();
		}catch(Exception ex){
			// Swallowed so that a failing run does not end the shared Timer thread.
			m_log.error("Exception caught while running task: "+m_taskId, ex);
		}
		
		//Restore the housekeeping thread name
		Thread.currentThread().setName(HK_THREAD_NAME);
		
		if(m_log.isDebugEnabled()) m_log.debug("Done running task: "+m_taskId);
	}
	

}
