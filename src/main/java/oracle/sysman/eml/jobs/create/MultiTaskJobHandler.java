package oracle.sysman.eml.jobs.create;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.jobs.JobUtil;

/**
 * The multi-task job create, edit and view page (JobUtil.getCreateURI(true, false): jobs/mt/general,
 * jobType multitask). The events createNew (with the target, type it was started from: its
 * tasks run on the job's targets of that type; without, each task on targets of its own),
 * editJob and viewJob (jobId) load the job into a MultiTaskJobBean, kept for the session under
 * JobUtil's cache key; addTask adds a task (taskName, taskType, the values of its job type's
 * parameters, and its targets taskTargetName, taskTargetType when it has its own) after the
 * others; submit takes the job's name, description and targets (targetName, targetType,
 * repeated), submits the new job, or saves the edited one, and goes to the results of the new
 * execution, or to the job. The bean is shown as multiTaskJobBean with its tasks as tasks, the
 * errors of a failed step as errors.
 */
public class MultiTaskJobHandler extends PageHandler
{
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    CacheManager cacheManager = (CacheManager) ServiceUtil.getService(pageInfo.getServletContext(),
      "oracle.sysman.emSDK.svc.cache.CacheManager");
    String key = JobUtil.getCacheKey(request, "multiTaskJobBean");
    MultiTaskJobBean bean = (MultiTaskJobBean) cacheManager.getCachedObject(request.getSession(), key);
    Connection conn = JobUtil.getConnection(pageInfo);
    List errors = null;
    if (bean == null || "createNew".equals(event) || "editJob".equals(event) || "viewJob".equals(event))
    {
      bean = new MultiTaskJobBean(EMSecurityContext.getSecurityContext().getEMUser());
      bean.getFlagsBean().setAction(event == null ? "viewJob" : event);
      bean.setSourceJobID(request.getParameter("jobId"));
      bean.setInitialTarget(request.getParameter("target"));
      bean.setInitialTargetType(request.getParameter("type"));
      bean.setLocale(NLSUtil.getClientLocale(request));
      errors = bean.initialize(conn);
      if (errors == null)
        cacheManager.setCachedObject(request.getSession(), key, bean);
    }
    else if ("addTask".equals(event))
    {
      errors = addTask(bean, conn, request);
    }
    else if ("submit".equals(event))
    {
      MainJobHandler.takeGeneral(bean.getGeneralBean(), bean.getFlagsBean(), request);
      boolean edit = "editJob".equals(bean.getFlagsBean().getAction());
      ParametersIntgBean intgBean = new ParametersIntgBean(request);
      errors = edit ? bean.editJob(conn, intgBean, true) : bean.submitJob(conn, intgBean, true);
      if (errors == null)
      {
        cacheManager.removeCachedObject(request.getSession(), key);
        PageForward forward = new PageForward(edit ? JobUtil.getCreateURI(true, false) : "jobs/results", true);
        if (edit)
        {
          forward.setForwardProperty("event", "viewJob");
          forward.setForwardProperty("jobType", "multitask");
          forward.setForwardProperty("jobId", bean.getSourceJobID());
        }
        else
          forward.setForwardProperty("execId", bean.getExecID());
        return forward;
      }
    }
    request.setAttribute("multiTaskJobBean", bean);
    List tasks = new ArrayList();
    for (Object node : bean.getMultiTaskBean().getTasksMap().values())
      if (((TaskNode) node).getTask() != null && !"TOP_TASK_NODE_KEY".equals(((TaskNode) node).getTask().getName()))
        tasks.add(((TaskNode) node).getTask());
    request.setAttribute("tasks", tasks);
    if (errors != null)
      request.setAttribute("errors", errors);
    return null;
  }

  /**
   * Adds the task after the job's others, with the metadata of its job type for its target type
   * (the job's in single-target mode) and its parameters bean, so that a submit checks its
   * parameters and the owner's preferred credentials for its targets.
   */
  private static List addTask(MultiTaskJobBean bean, Connection conn, HttpServletRequest request)
  {
    MultiTaskBean tasks = bean.getMultiTaskBean();
    String name = request.getParameter("taskName");
    String jobType = request.getParameter("taskType");
    List errors = new ArrayList();
    if (name == null || name.trim().length() == 0 || jobType == null || tasks.getTasksMap().containsKey(name))
    {
      errors.add(ResourceBundle.getBundle("oracle.sysman.resources.eml.jobs.JobsResource", NLSUtil.getClientLocale(request))
        .getString("CREATE_JOB_NO_TASKS_ADDED"));
      return errors;
    }
    String targetType = tasks.getIsSingleTarget() ? tasks.getSelectedTargetType() : request.getParameter("taskTargetType");
    TaskMetadata metadata = new TaskMetadata();
    metadata.setJobType(jobType);
    metadata.setTargetType(targetType);
    try
    {
      metadata = MultiTaskJobBean.initializeMetadataArray(conn, new TaskMetadata[] { metadata })[0];
    }
    catch (SQLException e)
    {
      errors.add(JobUtil.getSQLExceptionMessage(e, NLSUtil.getClientLocale(request)));
      return errors;
    }
    bean.getMetadata().put(JobUtil.getTaskMetadataKey(jobType, targetType), metadata);
    Task task = new Task(name, jobType);
    task.setTargetType(targetType);
    if (!tasks.getIsSingleTarget() && request.getParameter("taskTargetName") != null)
      task.addTarget(new JobTarget(request.getParameter("taskTargetName"), targetType));
    ParameterDisplayInfo[] shown = metadata.getParametersMetadata() == null ? new ParameterDisplayInfo[0]
      : metadata.getParametersMetadata().getParameterDisplayInfo();
    for (int i = 0; i < shown.length; i++)
    {
      String value = request.getParameter(shown[i].getParameterName());
      if (value != null)
        task.addParameter(new Parameter(shown[i].getParameterName(), value));
    }
    tasks.getUserJobType().getTopTaskNode().addChild(new TaskNode(task));
    tasks.getPartialMTJobMetaInfo().getParametersContext(name, bean.getSourceJobID());
    bean.getFlagsBean().change(FlagsBean.TASKS);
    return null;
  }
}
