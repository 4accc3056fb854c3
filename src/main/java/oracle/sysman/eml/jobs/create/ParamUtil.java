/*
 * Runs the parameter callbacks of a multi-task job and checks single parameters for completeness.
 * performMultiTaskCallbacks walks the job's task names plus any abort task. For each task it
 * builds a name-to-Parameter map and, if no ParametersContext exists yet, creates one, loads its
 * ParametersController and may initialize it through the integration bean. It then calls
 * postSubmit on the caller's connection. One extra private connection is opened lazily for
 * initialization, shared by all tasks and closed in the finally block.
 */
package oracle.sysman.eml.jobs.create;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersController;
import oracle.sysman.emSDK.jobtype.Task;
import oracle.sysman.emSDK.jobtype.TaskNode;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.jobs.JobUtil;
import oracle.sysman.eml.metrics.target.CorrectiveAction;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
* This internal class is used as a utility for parameter initialization.
*/
public class ParamUtil
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(ParamUtil.class);
	

	public static void performMultiTaskCallbacks(Connection conn,
			MTJobMetaInfo mTJobMetaInfo, ParametersIntgBean intgBean, String jobId, String sourceJobId)
		throws SQLException, IOException
	{
		Connection connectionForInitializeTask = null;
		boolean isConnectionForInitializeTaskInitialized = false;

		MultiTaskJob mtJob = mTJobMetaInfo.getMultiTaskJob();

		try
		{

			if( mtJob == null )
			{
				if( m_log.isDebugEnabled() )
				{
					m_log.debug(" Multitask job is NULL returning from performMultiTaskCallbacks without calling ctrl.postSubmit");
				}
				return;

			}

			List arrTaskNames = new ArrayList();
			arrTaskNames = mTJobMetaInfo.getTaskNames();
			Map tasksMap = mTJobMetaInfo.getTasksMap();

			Task abortTask = mTJobMetaInfo.getUserJobType()
			                              .getAbortTask();

			if( abortTask != null )
			{
				if( arrTaskNames == null )
				{
					arrTaskNames = new ArrayList();
				}
				// The abort task's name is appended so it gets a context and a postSubmit call
				// like the regular tasks.
				arrTaskNames.add(abortTask.getName());
			}

			if( arrTaskNames != null )
			{
				Target[] jobTgts = null;

				for( int i = 0; i < arrTaskNames.size(); i++ )
				{
					String taskName = (String) arrTaskNames.get(i);

					// The TOP_TASK_NODE_KEY entry gets no callbacks.
					if( taskName.equals("TOP_TASK_NODE_KEY") )
					{
						continue;
					}

					Task task = null;
					if( abortTask != null &&
						taskName.equals( abortTask.getName() ))
					{
						task = abortTask;
					}
					else
					{
						task = ((TaskNode) tasksMap.get(taskName)).getTask();
					}

					ParametersContext ctxt = mTJobMetaInfo.getParametersContext(taskName);
					// Null when the task has no parameters, since retrieveParametersFromCollection
					// returns null for an empty collection.
					Map params = retrieveParametersFromCollection(task.getParameters());

					// Populate ParametersContext with appropriate params only if we haven't done that before!
					if( ctxt == null )
					{
						// The private connection is opened only once, on the first task that needs
						// a new context, and is reused for the later ones.
						if( !isConnectionForInitializeTaskInitialized )
						{
							connectionForInitializeTask = getNewConnection(intgBean.getHttpServletRequest());
							isConnectionForInitializeTaskInitialized = true;
						}

						// Looks the context up again, this time passing the source job id, and
						// then fills in its UI action and multi-task job before initialization.
						ctxt = mTJobMetaInfo.getParametersContext(taskName, sourceJobId);
						String uiAction = mTJobMetaInfo.getFlagsBean().getAction();

						// Create-like actions are normalized to "createLike" so the controller
						// sees one action name for all of them.
						if( JobUtil.isCreateLikeAction(uiAction) == true )
						{
							uiAction = "createLike";
						}

						// editJob on a model corrective action without a job id is treated as a create new

						CorrectiveAction model_ca = mTJobMetaInfo.getSourceModelCA();
						if( model_ca != null && model_ca.getJobID() == null &&
								"editJob".equals(uiAction)
						)
						{
							uiAction = "createNew";
						}

						ctxt.setUIAction( uiAction );

						ParametersController ctrl = null;

						try
						{
							// The controller class comes from the parameter URI source in the
							// context's metadata. On any failure the error is logged and ctrl
							// stays null, and that null is what initialize receives.
							ctrl = (ParametersController)
									ctxt.getParametersMetadata()
											.getParameterUriSource()
											.getClassObject();
						}catch( Exception ex)
						{
							m_log.error("Unable to load parameters controller for task " + taskName, ex);
							ctrl = null;
						}
						ctxt.setMultiTaskJob( mTJobMetaInfo.getSourceMultiTaskJob());

						// Initialize only when there is a source multi-task job
						if( mTJobMetaInfo.getSourceMultiTaskJob() != null )
						{
							// Initialization uses the lazily opened private connection, not conn.
							intgBean.initialize(connectionForInitializeTask,
									ctrl,
									params,
									ctxt);
						}
					}

					ctxt.setTaskName(taskName);
					ctxt.setMultiTaskJob(mtJob);
					// Runs for every task except TOP_TASK_NODE_KEY, whether the context was just
					// built or already existed, with the context now pointing at the current job.
					intgBean.postSubmit(conn, ctxt, jobId, params);
				}
			}
		}
		finally
		{
			JDBCUtil.close(connectionForInitializeTask);
		}
	}


	/**
	 * Returns whether the parameter is present and carries a value for its type.
	 */
	public static boolean isCompleteParameter(Parameter param)
	{
		if( param == null )
		{
			return false;
		}

		// Type 2 counts as complete without any value check. Type 1 needs a non-empty scalar, and
		// type 0 needs a non-null vector. Any other type is complete. For example, a type 1
		// parameter with scalar "" returns false.
		if( param.getParamType() == 2 )
		{
			return (true);
		}

		if( param.getParamType() == 1 )
		{
			if( param.getScalarValue() == null ||
				param.getScalarValue()
				     .equals("") )
			{
				return false;
			}
		}

		if( param.getParamType() == 0 )
		{
			if( param.getVectorValues() == null )
			{
				return false;
			}
		}

		return (true);
	}

	/**
	 * Builds a map of the parameters in the input collection.
	 * The key of the map is the parameter name.
	 *
	 * @param collection A Collection which is expected to contain
	 *        objects of type Parameter.
	 */
	private static Map retrieveParametersFromCollection(Collection collection)
	{
		// An empty or null collection yields null, not an empty map, so callers must allow for a
		// null map.
		if( (collection == null) || (collection.size() == 0) )
		{
			return null;
		}

		Map params = new HashMap();
		Iterator iter = collection.iterator();

		while( iter.hasNext() )
		{
			Parameter parameter = (Parameter) iter.next();

			if( parameter != null )
			{
				// Null entries are skipped. If two parameters share a name, the later one replaces
				// the earlier.
				params.put(parameter.getName(),
						parameter);
			}
		}

		return params;
	}

	private static OracleConnection getNewConnection(HttpServletRequest request)
		throws SQLException
	{
		// getSession() creates a session if the request has none. The service lookup goes through
		// the servlet context.
		ServletContext context = request.getSession()
		                                .getServletContext();
		ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(context,
				ConnectionService.class.getName());
		// The caller owns the returned connection and must close it.
		return (OracleConnection) connSrv.getPrivateConnection(request);
	}
}
