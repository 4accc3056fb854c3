package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;

/**
 * Schedules an operation start job
 * 
 */
public class StartOperationJob {

	/**
	 * The job type name and the keys under which the instance name and GUID are attached to each
	 * submitted job.
	 */
	public static final String JOB_NAME = "StartOperationJob";
	public static final String JOB_PARAM_GUID = "instance_guid";
	public static final String JOB_PARAM_NAME = "instance_name";

	/**
	 * Schedules an operation start job
	 * 
	 * @param conn
	 *            database connection to use for creating and submitting the job
	 * @param schedule the schedule for executing the job
	 * @param instanceGUID
	 *            the GUID of the deployment instance object for which to
	 *            execute the job
	 * @param instanceName
	 *            the name of the deployment instance
	 * @return the job id and the execution id of the submitted job
	 * @throws SQLException
	 */
	public String[] scheduleOperationStartJob(Connection conn, Schedule schedule, String instanceGUID,
			String instanceName) throws SQLException {
		try {
			// Create an EM job
			String jobName = instanceName;
			// The job name comes from the manager, built from both the instance name and the GUID.
			jobName = DSVCImplManager.instance().getJobName(instanceName, instanceGUID);
			String jobDescription = ("Startup job for Deployment Instance " + instanceName);
			Job job = new Job(jobName, JOB_NAME, jobDescription);
			// The job is submitted as a RETRY system job type.
			job.setSystemJobType(Job.SystemJobType.RETRY);
			//Set the variables to the job
			job.addVariable(new JobVariable(JOB_PARAM_NAME, instanceName));
			job.addVariable(new JobVariable(JOB_PARAM_GUID, instanceGUID));
			//Submit the job to EM scheduler
			job.setSchedule(schedule);
			// The job is submitted on the caller's connection.
			JobManager.instance().submitJob(conn, job);
			// The ids are read after submitJob. Element 0 is the job id and element 1 the
			// execution id.
			return new String[] { job.getJobId(), job.getExecutionId() };
		} catch (SQLException e) {
			// The connection is rolled back on failure, and the original SQLException is rethrown.
			DepSvcDataSource.performRollback(conn, e);
			throw e;
		} catch (Exception e) {
			// Any other failure is rolled back and wrapped in DALException.
			DepSvcDataSource.performRollback(conn, e);
			throw new DALException(e);
		}
	}
}
