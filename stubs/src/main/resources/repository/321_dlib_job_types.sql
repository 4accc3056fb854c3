-- The software library's archive jobs, which run in the console: an export of entity revisions
-- to an archive in a directory, an import of an archive file into the library.
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DLibExportArchive', '1.0',
'<jobType name="DLibExportArchive" version="1.0">
  <step ID="export" command="java" class="oracle.sysman.provision.dlib.jobs.ArchiveJobCommands"/>
</jobType>');
INSERT INTO MGMT_JOB_TYPE_INFO (JOB_TYPE_ID, JOB_TYPE, VERSION, DEFINITION) VALUES (SYS_GUID(), 'DLibImportArchive', '1.0',
'<jobType name="DLibImportArchive" version="1.0">
  <step ID="import" command="java" class="oracle.sysman.provision.dlib.jobs.ArchiveJobCommands"/>
</jobType>');
