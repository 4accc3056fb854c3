package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.StatusCode;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.JobProducerInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.ManualInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.OperationStepInstanceImpl;
import oracle.sysman.provision.util.ProvisioningUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Publishes deployment-instance and step status changes through the mgmt_dsvc_events PL/SQL
 * package. Every method is static and works on the caller's connection.
 */
public class EventPublisher 
{
	
	/**
	 * Name of the SQL collection type that the step's target list is bound as. It must match the
	 * type declared in the repository.
	 */
	public static final String TARGET_LIST_TYPE = "MGMT_DSVC_TARGET_LIST";
	/**
	 * SQL object type of each element in TARGET_LIST_TYPE. Its attributes are filled with a
	 * target's name and then its type, in that order.
	 */
	public static final String TARGET_TYPE = "MGMT_DSVC_TARGET";
	
	
	/** Inserts an event into GC API framework to broadcast the status of Deployment Instance
	 *      
	 *  @param   conn              Live connection required for the operation
	 *  @param   dInst             Deployment Instance whose status change is to be broadcasted   
     *  @param   sCode             New Deployment instance status
     *  @param   details           Details of the event to be broadcasted
     *  @param   action_req_txt    Detailed instructions about next actions to be taken for this status
	 */
	public static void publishDeplInstStatusEvent( Connection conn , DeploymentInstanceImpl dInst , 
			final StatusCode sCode , final String details , final String action_req_txt ) throws SQLException 
     {         		
		OracleCallableStatement stmt = null;		            
        try
        {
        	// The binds are named (p_x => :n), so each setter index below must match the :n given
        	// here, not the procedure's parameter order.
        	String sql = "{call mgmt_dsvc_events.publish_depl_inst_status("
	                     			 +" p_message => :1,"
	                     			 +"p_pkg_urn => :2,"
	                     			 +"p_pkg_name => :3,"
	                     			 +"p_opn_name => :4,"
	                     			 +"p_inst_guid => :5,"
	                     			 +"p_inst_name => :6,"
	                     			 +"p_inst_status => :7,"
	                     			 +"p_details => :8,"
	                     			 +"p_severity => :9,"
	                     			 +"p_owner => :10,"
	                     			 +"p_elapsed_time => :11,"
	                     			 +"p_action_req_txt => :12,"
	                     			 +"p_depl_inst_url => :13,"
	                     			 +"p_custom_status_url => :14,"
	                     			 +"p_enable_email => :15)}";
                     
            stmt = (OracleCallableStatement)conn.prepareCall(sql);

            // Produces text such as "Deployment instance D1 is <status display name>".
            stmt.setString(1, getInstEventMessage(dInst.getName(), sCode));
            stmt.setString(2, dInst.getPackageURN());                        
            stmt.setString(3, dInst.getPackageDisplayName().getRawString());
            stmt.setString(4, dInst.getOperation().getDisplayName().getRawString());
            
            stmt.setString(5, dInst.getInternalGUID());
            stmt.setString(6, dInst.getName());

            // Status text and severity both come from the same StatusCode, so the two always
            // agree.
            stmt.setString(7, sCode.toString());
            stmt.setString(8, details);
            stmt.setInt(9, sCode.getSeverityCode());
            stmt.setString(10, dInst.getCreatedBy());
            stmt.setLong(11, dInst.getElapsedTime());
            stmt.setString(12, action_req_txt);
            stmt.setString(13, ProvisioningUtil.getDeploymentInstanceStatusURL(dInst.getName()));
            stmt.setString(14, dInst.getOperation().getStatusURL());

            // The flag is sent as the string "true" or "false".
            stmt.setString(15, String.valueOf(dInst.isEmailEnabled()));
            stmt.execute();
            conn.commit();
        }
        catch (SQLException e)
        {
            throw e;
        }
        finally
        {
        	// The commit runs only after a successful execute and covers all pending work on
        	// conn, not only this call. The statement is closed here on every exit.
            JDBCUtil.close(stmt);
        }
             
    }

	/** Inserts an event into GC API framework to broadcast the status of the current step
	 *      
	 *  @param   conn              Live connection required for the operation
	 *  @param   dInst             Deployment Instance inside which the step is executing
	 *  @param   bInst             Step instance whose status change is to be broadcasted
     *  @param   sCode             New Step instance status
     *  @param   details           Details of the event to be broadcasted
	 */
	public static void publishStepLevelStatusEvent(final Connection conn,
			final DeploymentInstanceImpl dInst, final BaseInstanceImpl bInst,
			final StatusCode sCode, final String details) throws SQLException 
    {       
        OracleCallableStatement stmt = null;
        List<TargetPropertyValue> targetList = bInst.getTargets();
        try
        {
        	String sql = "{call mgmt_dsvc_events.publish_depl_inst_stepstatus("            
                    + " p_message => :1,"       
                    + "p_targets => :2,"                    
                    + "p_pkg_urn => :3,"
                    + "p_pkg_name => :4,"
                    + "p_opn_name => :5,"
                    + "p_inst_name => :6,"
                    + "p_step_name => :7,"
                    + "p_step_type => :8,"
                    + "p_step_inst_guid => :9,"
                    + "p_step_status => :10,"
                    + "p_details => :11,"
                    + "p_severity => :12,"
                    + "p_inst_owner => :13,"
                    + "p_step_owner => :14,"
                    + "p_child_inst_name => :15,"
                    + "p_elapsed_time => :16,"
                    + "p_action_req_txt => :17,"
                    + "p_job_name => :18,"
                    + "p_job_exec_id => :19,"
                    + "p_depl_inst_url => :20,"
                    + "p_child_depl_inst_url => :21,"
                    + "p_custom_status_url => :22,"
                    + "p_enable_email => :23)}";
            BaseStep step = bInst.getStep();
            
            // An instance with no step publishes nothing. The return happens before prepareCall,
            // but pending work on conn is still committed and the finally block closes a null statement.
            if(step == null)
            {
            	conn.commit();
            	return;
            }
            
            String stepDispName = step.getDisplayName().getRawString();
            
            stmt = (OracleCallableStatement)conn.prepareCall(sql);
            
            stmt.setString(1, getStepEventMessage(dInst.getName(), stepDispName, sCode));            
                        
            // Each target becomes one TARGET_TYPE struct. A null target list binds an empty array.
            JDBCUtil.setArray(conn, stmt, 2, TARGET_LIST_TYPE, getTargetListForSql(conn , targetList));
            stmt.setString(3, dInst.getPackageURN());
            stmt.setString(4, dInst.getPackageDisplayName().getRawString());
            stmt.setString(5, dInst.getOperation().getDisplayName().getRawString());
            stmt.setString(6, dInst.getName());
            stmt.setString(7, stepDispName);
            stmt.setString(8, step.getType().toString());
            stmt.setString(9, bInst.getGUID());
            stmt.setString(10, sCode.toString());
            stmt.setString(11, details);
            stmt.setInt(12, sCode.getSeverityCode());
            
            // p_inst_owner is always the instance creator. p_step_owner is the step's user,
            // falling back to the creator when the step has no user.
            String step_owner = dInst.getCreatedBy();
            stmt.setString(13,step_owner);
            
            step_owner = step.getUser();
            if(step_owner == null)
            	step_owner = dInst.getCreatedBy();
            
            stmt.setString(14,step_owner);
            
            String childInstName = null;
            
            // Only operation steps carry a child deployment instance name. Every other step binds
            // null here.
            if(bInst instanceof OperationStepInstanceImpl)
            {            
                childInstName  = ((OperationStepInstanceImpl)bInst).getDeploymentInstanceName();
                stmt.setString(15, childInstName);
            }
            else
            {
            	stmt.setString(15, null);
            }
            
            stmt.setLong(16, bInst.getElapsedTime());
                        
            // The instruction is optional. If it cannot be evaluated, SQL NULL is bound instead of
            // failing the whole event.
            try
            {	
	            if(bInst instanceof ManualInstanceImpl)
	            	stmt.setString(17, ((ManualInstanceImpl)bInst).getEvaluatedInstruction());
	            else
	            	stmt.setString(17, dInst.getInstructionFromCurrentManualStep(bInst));
            }
            catch(DeplSvcExecutionException dsee)
            {
            	stmt.setNull(17, Types.VARCHAR);
            }
            
            // Both values stay null unless the step produces jobs and getJob returns a job.
            String jobName = null;
            String execId = null;            
            if(bInst instanceof JobProducerInstanceImpl)
            {            	
            	JobExecution exec = ((JobProducerInstanceImpl)bInst).getJob(); 
            	if(exec != null)
            	{
            		jobName = exec.getJobName();
            		execId = exec.getExecID();
            	}
            }
            stmt.setString(18, jobName);
            stmt.setString(19, execId);
         
            stmt.setString(20, ProvisioningUtil.getDeploymentInstanceStatusURL(dInst.getName()));
            // childInstName is null for steps that are not operation steps, so this URL is then
            // built from a null name.
            stmt.setString(21, ProvisioningUtil.getDeploymentInstanceStatusURL(childInstName));
            stmt.setString(22, step.getStatusURL());
            // The email flag comes from the step definition, not from the deployment instance.
            stmt.setString(23, String.valueOf(step.isEmailEnabled()));
            stmt.execute();
            conn.commit();
        }
        catch (SQLException e)
        {
            throw e;
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
             
    }
	
	/** Returns an object array of target objects constructed using the given target list
	 *      
	 *  @param   conn              Live connection required for the operation
	 *  @param   targetList        List of targets for the object 
	 *  @return  Object[] containing all target objects coming from targetList
	 */
	static Object[] getTargetListForSql(final Connection conn, final List<TargetPropertyValue> targetList) throws SQLException 
    {
		if(targetList == null)
			return new Object[0];
		
		ArrayList<Object> sqlTargetsList = new ArrayList<Object>();
		for( TargetPropertyValue target : targetList)
		{
			Object[] elem =new Object[2];
			elem[0] = target.getName();
			elem[1] = target.getType();
			sqlTargetsList.add( JDBCUtil.getStruct(conn, TARGET_TYPE, elem)) ;
		}
		return sqlTargetsList.toArray();
	}

	
	/** Constructs a deployment instance based event message based on current status
	 *      
	 *  @param   instName          Name of the deployment instance to be used in constructing the message
	 *  @param   sCode             Current Deployment Instance status
	 *  @return  msg               String containing DeploymentInstanceEventMessage constructed
	 */
	public static String getInstEventMessage(final String instName, final StatusCode sCode) 
	{
		String msg = "Deployment instance "+ instName;
		if (sCode.equals(StatusCode.STATUS_RUNNING))			
			msg = msg + " has " + sCode.getDisplayName().getRawString();
		else		
			msg = msg + " is " + sCode.getDisplayName().getRawString();            
        
		return msg;
	}

    /** Constructs a deployment instance's step based event message based on current status
	 *      
	 *  @param   instName          Name of the deployment instance to be used in constructing the message
	 *  @param   stepName          Name of the current step to be used in constructing the message
	 *  @param   sCode             Current Deployment Instance step's status
	 *  @return  msg               String containing StepEventMessage constructed
	 */
	public static String getStepEventMessage(final String instName, final String stepName,
			final StatusCode sCode) {
		// Uses the same wording rule as getInstEventMessage, with the step name placed in front.
		String msg = "Step " + stepName + " for Deployment instance "+ instName;
                
		if (sCode.equals(StatusCode.STATUS_RUNNING))			
			msg = msg + " has " + sCode.getDisplayName().getRawString();
		else		
			msg = msg + " is " + sCode.getDisplayName().getRawString();
        
		return msg;
	}

}
