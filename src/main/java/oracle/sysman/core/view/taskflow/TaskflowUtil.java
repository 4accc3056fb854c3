package oracle.sysman.core.view.taskflow;

// This class centralizes various utilities that apply to Task flows
public class TaskflowUtil
{
  /**
   * Known task flow ids. A view id counts as a taskflow view if it contains any of these anywhere,
   * so a short entry also matches longer ids that embed it.
   */
  private  static String[] m_taskFlowIDList = 
                                  {
                                    "emai_soa_deployment_task_flow",
                                    "emai_soa_undeployment_task_flow",
                                    "replication-setup-flow-definition",
                                    "sizing-tuning-flow-definition",
                                    "emas_deployment_subtask_editor_flow",
                                    "emas_undeployment_task_flow",
                                    "emas_deployment_task_flow",
                                    "emas_deployment_task_config_connections_flow",
                                    "emas_deployment_task_config_ejb_flow",
                                    "emas_deployment_task_config_security_flow",
                                    "emas_deployment_task_config_web_flow",
                                    "emas_createDS_taskflow",
                                    "emcore-uifwk-proto-train-task-flow-definition"
                                  };

  // This is the error page throw when an error occurs inside a taskflow domain
  public static String TASKFLOW_ERROR_PAGE="/em/faces/taskflowError";

  // Is the current page a taskflow view ?
  public static boolean isTaskFlowViewID(String viewId)
  {
    // A null view id returns false without scanning the list.
    if(viewId != null)
    {
      for(String s:m_taskFlowIDList)
      {
        // The first hit returns, so the order of the list does not change the result.
        if(viewId.contains(s))
        {
          return true;
        }
      }   
    }
    return false;
  }

}
