package oracle.sysman.eml.jobs;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.svlt.PageHandlerManager;
import oracle.sysman.eml.jobs.create.MainJobHandler;
import oracle.sysman.eml.jobs.create.MultiTaskJobHandler;
import oracle.sysman.eml.jobs.results.ResultsHandler;

/**
 * The job pages' integration (WEB-INF/config/intg/admin.xml): the job and multi-task job create,
 * edit and view pages and the results of an execution.
 */
public class JobsIntegration extends Integration
{
  public void init(ServletContext context)
  {
    PageHandlerManager phm = PageHandlerManager.getInstance(context);
    phm.setPageHandler(JobUtil.getCreateURI(false, false), new MainJobHandler());
    phm.setPageHandler(JobUtil.getCreateURI(true, false), new MultiTaskJobHandler());
    phm.setPageHandler("jobs/results", new ResultsHandler());
  }
}
