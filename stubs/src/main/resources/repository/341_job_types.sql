-- Job steps by the step of their job type that they run (emdrep.jobs.JobEngine).
ALTER TABLE MGMT_JOB_HISTORY ADD COLUMN IF NOT EXISTS STEP_NAME VARCHAR2(64);

-- The job types of the deployment service: the job that starts a deployment instance runs in the
-- console; a host command runs on its targets, and its outcome goes back to the step of the
-- deployment instance that submitted it.
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'StartOperationJob', '1.0',
'<jobType name="StartOperationJob" version="1.0">
  <step ID="start" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceHostCommand', '1.0',
'<jobType name="DeploymentServiceHostCommand" version="1.0">
  <step ID="command" command="remoteOp"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
