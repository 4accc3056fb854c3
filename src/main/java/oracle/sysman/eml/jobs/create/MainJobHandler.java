package oracle.sysman.eml.jobs.create;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.emSDK.job.model.JobTarget;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.jobs.JobUtil;

/**
 * The job create, edit and view page (JobUtil.getCreateURI: jobs/main/general). The events
 * createNew (jobType, and the target, type it was started from), editJob and viewJob (jobId)
 * load the job into a MainJobBean, kept for the session under JobUtil's cache key; submit takes
 * the job's name, description, targets (targetName and targetType, repeated) and the values of
 * its job type's parameters from the request, submits the new job, or saves the edited one, and
 * goes to the results of the new execution, or to the job. The bean is shown as mainJobBean,
 * the errors of a failed step as errors.
 */
public class MainJobHandler extends PageHandler
{
  protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String event = request.getParameter("event");
    CacheManager cacheManager = (CacheManager) ServiceUtil.getService(pageInfo.getServletContext(),
      "oracle.sysman.emSDK.svc.cache.CacheManager");
    String key = JobUtil.getCacheKey(request, "mainJobBean");
    JobUtil.clearCreateUICache(request, event);
    MainJobBean bean = (MainJobBean) cacheManager.getCachedObject(request.getSession(), key);
    Connection conn = JobUtil.getConnection(pageInfo);
    List errors = null;
    if (bean == null || "createNew".equals(event) || "editJob".equals(event) || "viewJob".equals(event))
    {
      bean = new MainJobBean(EMSecurityContext.getSecurityContext().getEMUser());
      bean.getFlagsBean().setAction(event == null ? "viewJob" : event);
      bean.setType(request.getParameter("jobType"));
      bean.setSourceJobID(request.getParameter("jobId"));
      bean.setInitialTarget(request.getParameter("target"));
      bean.setInitialTargetType(request.getParameter("type"));
      bean.setLocale(NLSUtil.getClientLocale(request));
      errors = bean.initialize(conn);
      if (errors == null)
        cacheManager.setCachedObject(request.getSession(), key, bean);
    }
    else if ("submit".equals(event))
    {
      takeRequest(bean, request);
      boolean edit = "editJob".equals(bean.getFlagsBean().getAction());
      ParametersIntgBean intgBean = new ParametersIntgBean(request);
      errors = edit ? bean.editJob(conn, intgBean, true) : bean.submitJob(conn, intgBean, true);
      if (errors == null)
      {
        cacheManager.removeCachedObject(request.getSession(), key);
        PageForward forward = new PageForward(edit ? JobUtil.getCreateURI(false, false) : "jobs/results", true);
        if (edit)
        {
          forward.setForwardProperty("event", "viewJob");
          forward.setForwardProperty("jobId", bean.getJobID());
        }
        else
          forward.setForwardProperty("execId", bean.getExecID());
        return forward;
      }
    }
    request.setAttribute("mainJobBean", bean);
    if (errors != null)
      request.setAttribute("errors", errors);
    return null;
  }

  /** Name, description, targets and parameters given in the request, each marked changed. */
  private static void takeRequest(MainJobBean bean, HttpServletRequest request)
  {
    FlagsBean flags = bean.getFlagsBean();
    takeGeneral(bean.getGeneralBean(), flags, request);
    ParametersBean parameters = bean.getParametersBean();
    if (parameters.getParametersMetadata() == null)
      return;
    Map<String, Parameter> values = new HashMap<String, Parameter>(parameters.getActualParams());
    ParameterDisplayInfo[] shown = parameters.getParametersMetadata().getParameterDisplayInfo();
    for (int i = 0; i < shown.length; i++)
    {
      String value = request.getParameter(shown[i].getParameterName());
      if (value != null)
      {
        values.put(shown[i].getParameterName(), new Parameter(shown[i].getParameterName(), value));
        flags.change(FlagsBean.PARAMETERS);
      }
    }
    parameters.setParameters(values.values().toArray(new Parameter[values.size()]));
  }

  /** Name, description and targets given in the request, each marked changed. */
  static void takeGeneral(GeneralBean general, FlagsBean flags, HttpServletRequest request)
  {
    if (request.getParameter("name") != null)
    {
      general.setName(request.getParameter("name"));
      general.setDescription(request.getParameter("description"));
      flags.change(FlagsBean.DESCRIPTION);
    }
    String[] names = request.getParameterValues("targetName");
    String[] types = request.getParameterValues("targetType");
    if (names != null && types != null)
    {
      Target[] targets = new Target[Math.min(names.length, types.length)];
      for (int i = 0; i < targets.length; i++)
        targets[i] = new JobTarget(names[i], types[i]);
      general.setTargets(targets);
      flags.change(FlagsBean.TARGETS);
    }
  }
}
