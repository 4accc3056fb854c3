/*
 * Builds, submits and restarts jobs for a deployment step, with subclasses filling in the job
 * through abstract hooks. submitJob creates a Job from the name, type and description, then calls
 * the hooks in a fixed order: targets, variables, removal of empty scalar variables, schedule,
 * credential records, credential variables. It logs what was built, then submits through
 * JobManager while the current EM user is switched to the deployment instance's creator, restoring
 * it afterwards. On a failed submission the repository connection is rolled back. The protected
 * helpers add variables and credential records and report whether every item was accepted.
 */
package oracle.sysman.provision.dsvc.impl.oper;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.model.Job;
import oracle.sysman.emSDK.job.model.JobEngineConstants;
import oracle.sysman.emSDK.job.model.JobVariable;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.model.Variable;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.inst.JobSubmissionException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.dsvc.impl.DSVCImplManager;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobExecutionImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;

public abstract class JobProducerImpl extends StepImpl
{
    /**
     * Protected constant keys and defaults kept for subclasses; none of them is read in this
     * class.
     */
    protected static final String JOB_CRED_PARAM_CRED_SET_NAME     = "credential_set_name";
    protected static final String JOB_CRED_PARAM_CRED_SET_TGT_TYPE = "credential_set_target_type";
    protected static final String JOB_CRED_PARAM_CONTAINER_LOC     = "container_loc";
    protected static final String JOB_CRED_PARAM_CRED_COLUMN       = "credential_columns";

    protected static final String JOB_CRED_CONTAINER_LOC_DEFAULT   = "<0>";

    protected static final String DEFAULT_TARGET_TYPE  = "host";

    /**
     * Returns the step's own user when set, otherwise the creator of the parent deployment
     * instance.
     */
    public String getUser(BaseInstanceImpl bInst)
    {
        final String user = this.getUser();
        return(user != null ? user : bInst.getParentDeploymentInstance().getCreatedBy());
    }

    /**
     * Called by submitJob after addJobTargets; any scalar variable it leaves with a null or empty
     * string value is then removed by checkAndUpdateJobVariables.
     */
    public abstract void          addJobVariables(Job j, DSVCExecutionContextImpl ctx, BaseInstanceImpl bInst) throws DeplSvcExecutionException;

    public abstract void          addJobTargets(Job j, DSVCExecutionContextImpl ctx, BaseInstanceImpl bInst) throws DeplSvcExecutionException;

    public abstract void          addJobCredRecords(Job j, DSVCExecutionContextImpl ctx, BaseInstanceImpl bInst) throws DeplSvcExecutionException;

    /**
     * Called last in submitJob, after the empty-scalar pruning, so variables added here are not
     * removed by it.
     */
    public abstract void          addJobCredVariables(Job j, BaseInstanceImpl bInst) throws DeplSvcExecutionException;

    public abstract void          addJobSchedule(Job j, BaseInstanceImpl bInst);

    public abstract String        getJobType();

    public String getJobDescription(BaseInstanceImpl bInst)
    {
        return("Job submitted for Step: "+this.getName()+" in Deployment Instance: "+bInst.getParentDeploymentInstance().getName());
    }


    /**
     * The job name comes from DSVCImplManager, built from the step name and the instance GUID, and
     * is upper-cased before use.
     */
    public String getJobName(String guid)
    {
        String name = this.getName().toString();

        return DSVCImplManager.instance().getJobName(name, guid).toUpperCase();
    }


    public JobExecution submitJob(JobManager mgr, DSVCExecutionContextImpl ctx, JobProducerInstanceImpl jInst) throws JobSubmissionException
    {
        mgr = null;
        JobExecution jExec = null;

        try
        {
            String jName = getJobName(jInst.getGUID());
            String jType = getJobType();
            String jDesc = getJobDescription(jInst);
            // The hooks below run in this order on purpose: pruning must follow addJobVariables to
            // see its variables, and credential variables come after pruning.
            Job    job   = new Job(jName, jType, jDesc);

            addJobTargets(job, ctx, jInst);
            addJobVariables(job, ctx, jInst);
            checkAndUpdateJobVariables(job); 
            addJobSchedule(job, jInst);
            addJobCredRecords(job, ctx, jInst);
            addJobCredVariables(job, jInst);

            String currentUser = DepSvcDataSource.instance().getCurrentEmUser();
            String instanceOwner = jInst.getParentDeploymentInstance().getCreatedBy();
            Target[] jTgts = job.getTargets();
            // The job's target type is taken from the first target only; with no targets it is
            // left unset.
            if (jTgts != null && jTgts.length > 0)
            {
                job.setJobTargetType(jTgts[0].getType());
            }

            // Dump job variables
            jInst.log(Level.CONFIG, "Job Variables Names");
            int i = 1;
            for (Variable jVar : job.getVariablesList())
            {
                jInst.log(Level.CONFIG, "Job Variable Name #"+ i++ + ": "+jVar.getName());
            }

            // Dump job targets
            jInst.log(Level.CONFIG, "Job Targets");
            i = 1;
            for (Target jTgt : job.getTargetsList())
            {
                jInst.log(Level.CONFIG, "Job Target#"+ i++ + ": "+jTgt.getName()+":"+jTgt.getType());
            }
            // Dump job credentials
            List<JobCredRecord> jCreds = job.getJobCreds();
            int jCredsSize = jCreds == null ? 0:jCreds.size();
            jInst.log(Level.CONFIG, "Number of job Credentials passed: "+jCredsSize);

            try
            {
                // Submission runs as the instance owner rather than the current EM user; the
                // finally block puts the current user back even when submission fails.
                DepSvcDataSource.instance().setEmUser(instanceOwner);
                JobManager.instance().submitJob(DSVCDepot.instance().getRepoConnection(), job);
                jExec = new JobExecutionImpl(job);
                // Runs after submission because subclasses need the job and execution IDs that
                // submitJob assigned.
                addPostJobSubmissionVariables(jInst, ctx, jExec);
                jInst.log(Level.CONFIG, "Job submitted successfully, jobid: "+job.getJobId()+" execution id: "+job.getExecutionId());
            }
            catch (JobSubmissionException jse)
            {
                // Undo whatever the failed submission wrote on the shared repository connection
                // before passing the error on.
                DSVCDepot.instance().getRepoConnection().rollback();

                throw jse;
            }
            catch (Throwable t)
            {
                DSVCDepot.instance().getRepoConnection().rollback();

                throw new JobSubmissionException("Error submitting Job.", t);
            }
            finally
            {
                DepSvcDataSource.instance().setEmUser(currentUser);
            }
        }
        catch (JobSubmissionException jse)
        {
            throw jse;
        }
        catch (SQLException ee)
        {
            throw new JobSubmissionException("Error submitting job.", ee);
        }
        catch (Throwable t)
        {
            throw new JobSubmissionException("Error submitting Job.", t);
        }

        return (jExec);
    }
    
    /**
     * Hook with no effect here; subclasses override it to write parameters that can only be set
     * once the job exists.
     */
    public void addPostJobSubmissionVariables(BaseInstanceImpl bInst, DSVCExecutionContextImpl dCtxt, JobExecution jExec) throws JobSubmissionException {
    }

    /**
     * Restarts the job recorded on the instance, under the same temporary switch to the instance
     * owner as submitJob; the passed JobManager is replaced by the shared instance. Throws when
     * the instance has no job execution yet.
     */
    public JobExecution restarttJob(JobManager jManager, DSVCExecutionContextImpl ctx, JobProducerInstanceImpl jInst) throws JobSubmissionException
    {
        ctx.getClass();
        jManager = JobManager.instance();

        JobExecution jExec = jInst.getJobExecution();

        if(jExec == null)
        {
            throw new JobSubmissionException("NULL Job Execution");
        }

        try
        {
            String currentUser = DepSvcDataSource.instance().getCurrentEmUser();
            String instanceOwner = jInst.getParentDeploymentInstance().getCreatedBy();

            try
            {
                DepSvcDataSource.instance().setEmUser(instanceOwner);
                jManager.restartJob(DSVCDepot.instance().getRepoConnection(), jExec.getJobID());
            }
            finally
            {
                DepSvcDataSource.instance().setEmUser(currentUser);
            }
        }
        catch (SQLException ee)
        {
            throw new JobSubmissionException("Error restarting job.", ee);
        }
        catch (Throwable t)
        {
            throw new JobSubmissionException("Error restarting Job.", t);
        }

        return (jExec);
    }


    protected Variable createJobVariable(String key, String value)
    {
        return (new JobVariable(key, value));
    }


    /**
     * Each element is turned into text with String.valueOf, so {1, null} becomes the list ["1",
     * "null"].
     */
    protected Variable createJobVariable(String key, Object[] array)
    {
        String[] valueList = new String[array.length];

        for (int i = 0; i < array.length; i++)
            valueList[i] = String.valueOf(array[i]);

        return(new JobVariable(key, valueList));
    }


    /**
     * Same conversion as the array form, in the collection's iteration order.
     */
    protected Variable createJobVariable(String key, Collection c)
    {
        String[] valueList = new String[c.size()];
        int      cntr      = 0;

        for (Iterator it = c.iterator(); it.hasNext(); )
        {
            valueList[cntr] = String.valueOf(it.next());
            cntr ++;
        }

        return(new JobVariable(key, valueList));
    }     

    /**
     * Removes, through the iterator, every scalar variable whose string value is null or empty;
     * list and vector variables are kept as they are.
     */
    private void checkAndUpdateJobVariables(Job job)
    {
      List<Variable> jVarList = job.getVariablesList();
      for (Iterator<Variable> it = jVarList.iterator(); it.hasNext(); )
      {
        Variable var = it.next();
        if(var.getType() == JobEngineConstants.ValueType.SCALAR)
        {
          String value = var.getValue().getString();
          if( value == null || value.equals(""))
          {
            it.remove();
          }
        }
      }
    }

    /**
     * Returns true only if every variable was accepted: one false result makes retVal false and it
     * stays false, while the loop still goes on and adds the later variables.
     */
    protected boolean addJobVariables(Job job, List<JobVariable> jVars)
    {
        boolean retVal = true;
        for (JobVariable jVar : jVars)
        {
            boolean retValInner = addJobVariable(job, jVar);
            retVal = !retValInner ? retValInner : retVal;
        }
        return (retVal);
    }

    protected boolean addJobVariables(Job job, JobVariable[] jVars)
    {
        boolean retVal = true;

        for (JobVariable jVar: jVars)
        {
            boolean retValInner = addJobVariable(job, jVar);
            retVal = !retValInner ? retValInner : retVal;
        }

        return(retVal);
    }

    /**
     * A scalar variable with no value object or a null or empty string is refused and false is
     * returned; any other type of variable is always added.
     */
    protected boolean addJobVariable(Job job, Variable var)
    {
      if(var.getType() == JobEngineConstants.ValueType.SCALAR)
      {
        if( var.getValue() != null)
        {
          String value = var.getValue().getString();
          if( value == null || value.equals(""))
            return false;
        }
        else
          return false;
      }
      job.addVariable(var);
      return(true);
    }

    /**
     * Always accepts the record, so the list and array forms below always return true.
     */
    protected boolean addJobCredRecod(Job job, JobCredRecord jCred)
    {
        job.addJobCred(jCred);

        return (true);
    }

    protected boolean addJobCredRecods(Job job, List<JobCredRecord> jCreds)
    {
        boolean retVal = true;

        for (JobCredRecord jCred : jCreds)
        {
            boolean retValInner = addJobCredRecod(job, jCred);
            retVal = !retValInner ? retValInner : retVal;
        }

        return (retVal);
    }

    protected boolean addJobCredRecods(Job job, JobCredRecord[] jCreds)
    {
        boolean retVal = true;

        for (JobCredRecord jCred: jCreds)
        {
            boolean retValInner = addJobCredRecod(job, jCred);
            retVal = !retValInner ? retValInner : retVal;
        }

        return(retVal);
    }

    /**
     * Returns the first variable whose name matches exactly, or null when there is none.
     */
    protected Variable getJobVariable(Job job, String varName)
    {
        List<Variable> vars = job.getVariablesList();
        for (Variable var: vars)
        {
            if (var.getName().equals(varName))
            {
                return(var);
            }
        }
        return null;
    }
}
