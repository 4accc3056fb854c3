package oracle.sysman.eml.jobs.results;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.eml.jobs.JobUtil;

/**
 * The results of a job execution (jobs/results, execId): the execution, its steps with their
 * targets and statuses, the job's parameters (ResultsBean, as results), and the output of the
 * steps of a single-step job on the targets that match the search and status filter
 * (RunDetailsBean, as steps).
 */
public class ResultsHandler extends PageHandler
{
  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String execId = request.getParameter("execId");
    String search = request.getParameter("search");
    String status = request.getParameter("filterStatus");
    ResultsBean results = JobUtil.getResultsBean(request, execId);
    if (results == null)
    {
      request.setAttribute("errors", "No results of execution " + execId);
      return null;
    }
    request.setAttribute("execution", results.processExecution(request, search, status));
    request.setAttribute("results", results);
    if (results.isSingleStepJob())
    {
      RunDetailsBean run = new RunDetailsBean(execId);
      Connection conn = JobUtil.getConnection(pageInfo);
      try
      {
        run.load(conn, execId, search, status);
      }
      catch (SQLException e)
      {
        throw new ServletException(e);
      }
      request.setAttribute("steps", run.getSingleStepJobDetails(request, new HashMap(), null, null));
    }
    return null;
  }
}
