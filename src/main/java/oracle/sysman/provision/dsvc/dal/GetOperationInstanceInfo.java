/*
 * Loads every stored instance row of one deployment instance with a hierarchical query, builds a
 * typed info object for each row, and links them into a tree rooted at the operation instance.
 * getOperationInstanceInfo first maps enabled step names to step definitions, then reads the rows
 * into two shared maps: GUID to instance object, and parent GUID to child GUIDs ordered by
 * INSTANCE_INDEX. After the loop it fetches job details for the collected execution ids in one
 * call. It then calls generateOperationInstanceTree, which walks down from the operation instance,
 * attaching children, filling in job data and setting current instances. Caught exceptions are
 * rethrown as DALException, and the statement and result set are closed on every path.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance.InstType;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.ReasonCode;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.StatusCode;
import oracle.sysman.provision.dsvc.api.inst.IllegalListException;
import oracle.sysman.provision.dsvc.api.inst.JobExecution;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Choose;
import oracle.sysman.provision.dsvc.api.oper.Flow;
import oracle.sysman.provision.dsvc.api.oper.Group;
import oracle.sysman.provision.dsvc.api.oper.ManualStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.api.oper.OperationStep;
import oracle.sysman.provision.dsvc.api.oper.Phase;
import oracle.sysman.provision.dsvc.api.oper.Switch;
import oracle.sysman.provision.dsvc.api.oper.Task;
import oracle.sysman.provision.dsvc.impl.info.BaseInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.CaseInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.ChoiceInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.ChooseInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.DeploymentInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.FlowInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.GroupInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.InstanceContainerInfo;
import oracle.sysman.provision.dsvc.impl.info.JobExecutionInfo;
import oracle.sysman.provision.dsvc.impl.info.JobProducerInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.MainTaskExecutionInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.ManualInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.OperationInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.OperationStepInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.PhaseElementInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.RemedyTaskExecutionInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.RollingPhaseInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.SwitchInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.TaskExecutionInstanceInfo;
import oracle.sysman.provision.dsvc.impl.info.TaskInstanceInfo;
import oracle.sysman.provision.dsvc.impl.oper.JobProducerImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Deployment instance level DO
 */

public class GetOperationInstanceInfo extends DataAccessObject
{
	/**
	 * @param conn - DB connection
	 * @param dInst - deployment instance
	 * @return - operation instance
	 * 
	 * @throws SQLException
	 */
	public OperationInstanceInfo getOperationInstanceInfo(final Connection conn, final DeploymentInstanceInfo dInst) throws SQLException
	{			
		Operation				oper = dInst.getOperation();
		// Step definitions keyed by step name, so that each row's STEP_NAME_ORIG can be resolved
		// to the step it was created from.
		Map<String, BaseStep>	stepMap = this.populateStepMap(oper);
		
		// Maps a parent GUID to its children, keyed by INSTANCE_INDEX; filled by
		// addParentChildMapping and read back when the tree is built.
		Map<String, Map<Integer, String>>	parentChildMap = Collections.synchronizedMap(new LinkedHashMap<String, Map<Integer, String>>());
		Map<String, BaseInstanceInfo>		guidInstMap = Collections.synchronizedMap(new LinkedHashMap<String, BaseInstanceInfo>());

		// CONNECT BY starts at rows with no parent and follows INSTANCE_GUID to
		// PARENT_INSTANCE_GUID, so a parent row comes before its descendants; the bind value
		// limits rows to the given deployment instance.
		final String	sql =	"SELECT INSTANCE_GUID, " +
									"STEP_NAME, " +
									"STEP_NAME_ORIG, " +
									"INSTANCE_TYPE, " +
									"PARENT_INSTANCE_GUID, " +
									"STATUS, " +
									"REASON_CODE, " +
									"CREATED, " +
									"STARTED, " +
									"LAST_UPDATED, " +
									"COMPLETED, " +
									"TARGET_NAME, " +
									"TARGET_TYPE, " +
									"INSTANCE_INDEX, " +
									"CURRENT_INSTANCE_GUID, " +
									"JOB_GUID, " +
									"EXEC_GUID, " +
									"JOB_NAME, " +
									"DEPL_INSTANCE_GUID, " +
									"DEPL_INSTANCE_NAME, " +
									"STATUS_URL, " +
									"ELEMENT " +
								"FROM " +
									"MGMT_DSVC_INSTANCES " +
								"WHERE " +
									"PARENT_DEPL_INSTANCE_GUID = :1 " +
								"START WITH PARENT_INSTANCE_GUID IS NULL CONNECT BY PRIOR INSTANCE_GUID = PARENT_INSTANCE_GUID";

		PreparedStatement		stmt = null;						
		OperationInstanceInfo	operInstanceInfo = null;
		ResultSet				set = null;
		
		try
		{
			stmt = conn.prepareStatement(sql);	
			
			stmt.setString(1, dInst.getInternalGUID());	
			set = stmt.executeQuery();
			
			// Collects the EXEC_GUID of each job producer row that has a JOB_GUID, so all job
			// details can be fetched in one batch after the loop.
			List<String>	execIds = new ArrayList<String>(); 
			
			while (set.next())
			{
				BaseInstanceInfo	instance = null;
				BaseStep			stp = null;
				              
                String guid = set.getString("INSTANCE_GUID");
                String stepNameOrig = set.getString("STEP_NAME_ORIG");
                String parentGuid = set.getString("PARENT_INSTANCE_GUID");
                String curGuid = set.getString("CURRENT_INSTANCE_GUID");
                int	instType = set.getInt("INSTANCE_TYPE");
                int index = set.getInt("INSTANCE_INDEX");
                String	tgtName = set.getString("TARGET_NAME");
                String	tgtType = set.getString("TARGET_TYPE");
                String	jobId = set.getString("JOB_GUID");
                String	jobName = set.getString("JOB_NAME");
                String	execId = set.getString("EXEC_GUID");
                StatusCode	sCode = null;
                // getInt returns 0 for SQL NULL, so wasNull is checked to tell a missing status
                // apart from code 0; a missing status leaves sCode null.
                int status = set.getInt("STATUS");
                if(set.wasNull()) {
                	status = -1;
                } else {
                	sCode = StatusCode.enumValueOf(status);
                }
                // Same NULL check as for status: a missing reason code leaves rCode null instead
                // of mapping 0 to an enum value.
                int reason = set.getInt("REASON_CODE");
                ReasonCode	rCode = null;
                if(set.wasNull()) {
                	reason = -1;
                } else {
                	rCode = ReasonCode.enumValueOf(reason);
                }
                Timestamp	created = set.getTimestamp("CREATED");
                Timestamp	started = set.getTimestamp("STARTED");
                Timestamp	lastUpdated = set.getTimestamp("LAST_UPDATED");
                Timestamp	completed = set.getTimestamp("COMPLETED"); 
                String deplInstName = set.getString("DEPL_INSTANCE_NAME");
                String statusURL = set.getString("STATUS_URL");
                String element = set.getString("ELEMENT");
                
                // Operation rows have no step definition. For every other row the step is looked
                // up by its original name, and a name missing from the enabled steps gives a null
                // stp that is passed to the constructor.
                if(instType != InstType.OPERATION_INST.getCode()) {
                	stp = stepMap.get(stepNameOrig);
                }
                
				// Picks the info class from INSTANCE_TYPE. ROLLING_INST and PARALLEL_INST both
				// build a RollingPhaseInstanceInfo. A type not listed here leaves instance null,
				// and the row is dropped at the null check below.
				if (instType == InstType.OPERATION_STEP_INST.getCode()) {
					instance = new OperationStepInstanceInfo((OperationStep) stp, deplInstName, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.OPERATION_INST.getCode()) {
					// The operation row becomes the returned root. If several rows have this type,
					// the last one read is kept; if none does, null is returned and no tree is
					// built.
					operInstanceInfo = new OperationInstanceInfo(dInst, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
					instance = operInstanceInfo;
				} else if (instType == InstType.ROLLING_INST.getCode()) {
					instance = new RollingPhaseInstanceInfo((Phase) stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.PARALLEL_INST.getCode()) {
					instance = new RollingPhaseInstanceInfo((Phase) stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.PHASE_ELEMENT_INST.getCode()) {
					instance = new PhaseElementInstanceInfo(tgtName, tgtType, element, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.MANUAL_INST.getCode()) {
					instance = new ManualInstanceInfo((ManualStep) stp, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.JOB_PRODUCER_INST.getCode()) {
					JobProducerInstanceInfo jInst = new JobProducerInstanceInfo((JobProducerImpl) stp, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
					
					// Stores a placeholder holding only the ids and job name, with null type and
					// description and status -1; generateOperationInstanceTree replaces it with
					// the full details.
					if(jobId != null) {
						jInst.setJobExecution(new JobExecutionInfo(jobId, execId, jobName, null, null, -1));
						execIds.add(execId);
					}
					
					instance = jInst;
				} else if (instType == InstType.GROUP_INST.getCode()) {
					instance = new GroupInstanceInfo((Group) stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.TASK_INST.getCode()) {				
					instance = new TaskInstanceInfo((Task) stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.TASK_EXEC_INST.getCode()) {				
					instance = new TaskExecutionInstanceInfo((Task) stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.MAIN_TASK_EXEC_INST.getCode()) {
					instance = new MainTaskExecutionInstanceInfo(curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				} else if (instType == InstType.REMEDY_TASK_EXEC_INST.getCode()) {
					instance = new RemedyTaskExecutionInstanceInfo(curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
	    	    } else if ((instType == InstType.FLOW_INST.getCode())) {
	    	    	instance = new FlowInstanceInfo((Flow)stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
	    	    } else if ((instType == InstType.SWITCH_INST.getCode())) {
	    	    	instance = new SwitchInstanceInfo((Switch)stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
	    	    } else if ((instType == InstType.CHOOSE_INST.getCode())) {
	    	    	instance = new ChooseInstanceInfo((Choose)stp, curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
	    	    } else if ((instType == InstType.CASE_INST.getCode())) {
	    	    	instance = new CaseInstanceInfo(curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
	    	    } else if ((instType == InstType.CHOICE_INST.getCode())) {
	    	    	instance = new ChoiceInstanceInfo(curGuid, guid, sCode, rCode, created, started, lastUpdated, completed, statusURL, index);
				}	
				
				// Every built instance is indexed by GUID, but only rows with a parent GUID get a
				// parent-child entry; root rows are reachable only through guidInstMap.
				if(instance != null) {					
					guidInstMap.put(guid, instance);
					parentChildMap = this.addParentChildMapping(parentGuid, instance, parentChildMap);
				}				
			}
			
			if(operInstanceInfo != null)
			{
				// Execution ids are sent in one lookup; the returned map is later read by job id
				// when placeholders are replaced.
				Map<String, ? extends JobExecution> jobIdJobExecMap = DepSvcDataSource.instance().getJobInfo(execIds);
				
				this.generateOperationInstanceTree(operInstanceInfo.getGUID(), parentChildMap, guidInstMap, stepMap, jobIdJobExecMap);			
			}
		} 
		catch(IllegalListException itle)
		{
			throw new DALException(itle);
		}
		catch (SQLException e)
		{			
			throw new DALException(e);
		}
		catch (Exception ex)
		{
			throw new DALException(ex);
		}
		finally
		{		
			// Runs on both the normal and the exception path, so the cursor is released even when
			// a constructor or the job lookup fails.
			JDBCUtil.close(stmt, set);
		}
				
		return operInstanceInfo;
	}

	/**
	 * Recursively attaches the children of pGuid to it, depth first, in ascending INSTANCE_INDEX
	 * order. Only a parent that is an InstanceContainerInfo receives children; for any other
	 * parent nothing below it is walked. For example, an operation whose children have indexes 2
	 * and 0 adds the index 0 child first, then walks its subtree before adding the index 2 child.
	 */
	@SuppressWarnings("unchecked")
	void generateOperationInstanceTree(String pGuid, Map<String, Map<Integer, String>> parentChildMap, Map<String, BaseInstanceInfo> guidInstMap, Map<String, BaseStep> stepMap, Map<String, ? extends JobExecution> jobIdJobExecMap) throws IllegalListException
	{
		BaseInstanceInfo		parent = guidInstMap.get(pGuid);
		Map<Integer, String>	childMap = parentChildMap.get(pGuid);
		
		if(parent instanceof InstanceContainerInfo)
		{
			InstanceContainerInfo iCon = (InstanceContainerInfo) parent;
			
			if(childMap != null)
			{
				// The child map is a TreeMap, so keys come back in ascending index order and the
				// container receives its children in that order.
				for(Iterator<Integer> it = childMap.keySet().iterator(); it.hasNext();)
				{	
					String	childGuid = childMap.get(it.next());														
					BaseInstanceInfo	child = guidInstMap.get(childGuid);	
		        	
					if(child instanceof JobProducerInstanceInfo)
					{
						JobProducerInstanceInfo jobPro = (JobProducerInstanceInfo) child;
						
						if(jobPro.getJobExecution() != null)
						{
							// Replaces the placeholder set during the row loop with full job
							// details taken from the batch lookup, keyed by the placeholder's job
							// id.
							JobExecution jExec = jobIdJobExecMap.get(jobPro.getJobExecution().getJobID());

							JobExecutionInfo jExecInfo = new JobExecutionInfo(jExec.getJobID(),
																			  jExec.getExecID(),
																			  jExec.getJobName(),
																			  jExec.getJobType(),
																			  jExec.getJobDescription(),
																			  jExec.getJobStatus());
											
							jobPro.setJobExecution(jExecInfo);
						}
					}

					if(parent instanceof InstanceContainerInfo) {
						iCon.addInstance(child);
					}

					// Only children that have entries of their own are walked further; leaf rows
					// end the recursion here.
					if(parentChildMap.containsKey(childGuid)) {
						this.generateOperationInstanceTree(childGuid, parentChildMap, guidInstMap, stepMap,  jobIdJobExecMap);
					}		
				}
					
				// Resolved after all children are attached, and only when this container has
				// children. If the current GUID is not among the loaded rows, guidInstMap returns
				// null and the current instance is set to null.
				String	curGuid = iCon.getCurrentInstanceGUID();
		
		        if(curGuid != null) {
		        	BaseInstanceInfo	curInst = guidInstMap.get(curGuid);		        				         
			        iCon.setCurrentInstance(curInst);
		        }
			}
		}
	}
	
	/**
	 * Builds the name-to-step map from the operation's enabled steps only, keyed by
	 * getName().toString(). If two steps share a name, the later one replaces the earlier, and
	 * rows of disabled steps later resolve to a null step.
	 */
	@SuppressWarnings("unchecked")
	Map<String, BaseStep> populateStepMap(Operation oper)
	{
		Map<String, BaseStep>	stepMap=Collections.synchronizedMap(new LinkedHashMap<String, BaseStep>());
		
		for (Iterator it = oper.allEnabledSteps(); it.hasNext();)
		{
			BaseStep	step = (BaseStep) it.next();
			
			stepMap.put(step.getName().toString(), step);
		}
		
		return stepMap;
	}

	/**
	 * Records child under parentGUID in a sorted index map, creating that map on first use, and
	 * returns the same parentChildMap it was given. A null parent GUID leaves the map unchanged.
	 * Two children with the same index under one parent keep only the later GUID.
	 */
	Map<String, Map<Integer, String>> addParentChildMapping(String parentGUID, BaseInstanceInfo child, Map<String, Map<Integer, String>> parentChildMap)
	{
		String	childGUID = child.getGUID();
		
		if(parentGUID == null) {
			return parentChildMap;
		}
		
		Map<Integer, String>	childMap = null;
		
		childMap = parentChildMap.get(parentGUID);

		if(childMap == null) {
			childMap = Collections.synchronizedSortedMap(new TreeMap<Integer, String>());
		}
					
		// Keyed by index, so children read in the order 1, 0 are stored as {0, 1}, which sets the
		// order used when the tree is built.
		childMap.put(new Integer(child.getIndex()), childGUID);
		
		// Put back every time so that a newly created child map is registered; for an existing map
		// this is a no-op replacement.
		parentChildMap.put(parentGUID, childMap);
		
		return parentChildMap;
	}
}
