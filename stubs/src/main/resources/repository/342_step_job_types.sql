-- The job types of the deployment procedures' steps: each runs its step's work, then hands the
-- job's outcome back to the step instance that submitted it (the status step, which runs whatever
-- the work's outcome). A compute step's expression is evaluated, a Java step's method called and
-- a JMX step's MBean set or invoked in the console. A directive (or 10.2 component) step and an
-- entity stage step first give the execution the command that stages the library's files on
-- each target and runs the directive there, which the remoteOp step runs on the targets' agents.
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceComputeStepJob', '1.0',
'<jobType name="DeploymentServiceComputeStepJob" version="1.0">
  <step ID="compute" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceExecuteJavaJob', '1.0',
'<jobType name="DeploymentServiceExecuteJavaJob" version="1.0">
  <step ID="java" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DeploymentServiceJMXStepJob', '1.0',
'<jobType name="DeploymentServiceJMXStepJob" version="1.0">
  <step ID="jmx" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands"/>
  <step ID="status" command="java" class="oracle.sysman.provision.dsvc.impl.DeploymentServiceCommands" always="true"/>
</jobType>');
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
