-- The software library's upload of an entity revision's files from a host, which the library
-- pages submit: it runs in the console, reading the files on the host through its agent.
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DLibTargetToEntityFileUpload', '1.0',
'<jobType name="DLibTargetToEntityFileUpload" version="1.0">
  <step ID="upload" command="java" class="oracle.sysman.provision.dlib.jobs.TargetToEntityFileUploadCommand"/>
</jobType>');
