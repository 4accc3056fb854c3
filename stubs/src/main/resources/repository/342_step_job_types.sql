-- The job types of the deployment procedures' steps: each runs its step's work, then hands the
-- job's outcome back to the step instance that submitted it (the status step, which runs whatever
-- the work's outcome). A compute step's expression is evaluated, a Java step's method called and
-- a JMX step's MBean set or invoked in the console.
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
