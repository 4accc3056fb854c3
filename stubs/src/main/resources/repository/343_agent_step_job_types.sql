-- The job types of the deployment procedures' steps that run on the targets' agents: a directive
-- (or 10.2 component) step and an entity stage step first give the execution the command that
-- stages the library's files on each target and runs the directive there, which the remoteOp step
-- runs on the targets' agents; then the job's outcome goes back to the step instance that
-- submitted it (the status step, which runs whatever the outcome).
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceDirectiveJob', '1.0',
'<jobType name="DeploymentServiceDirectiveJob" version="1.0">
  <step ID="directive" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="command" command="remoteOp"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceComponentJob', '1.0',
'<jobType name="DeploymentServiceComponentJob" version="1.0">
  <step ID="directive" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="command" command="remoteOp"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceEntityStageJob', '1.0',
'<jobType name="DeploymentServiceEntityStageJob" version="1.0">
  <step ID="stage" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="command" command="remoteOp"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
