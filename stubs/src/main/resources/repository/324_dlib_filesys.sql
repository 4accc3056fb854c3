-- File sets of the software library kept on the console's file system (OMSDataAccess): the
-- storage locations (folders of the console's host; none in a new repository), each file set's
-- folder under one of them and its files.
CREATE TABLE MGMT_DLIB_FILESYS_DIRECTORIES (
  PATH VARCHAR2(2000) NOT NULL
);

CREATE TABLE MGMT_DLIB_FILESYS_FILESETS (
  FILESET_GUID RAW(16)        NOT NULL PRIMARY KEY,
  GROUP_GUID   RAW(16),
  PATH         VARCHAR2(2000) NOT NULL
);

CREATE TABLE MGMT_DLIB_FILESYS_FS_ENTRIES (
  FILESET_GUID RAW(16)        NOT NULL,
  PATH         VARCHAR2(2000) NOT NULL,
  POSITION     NUMBER,
  FILE_SIZE    NUMBER,
  CHECKSUM     NUMBER,
  DIGEST       RAW(16),
  CONTENT_TYPE VARCHAR2(256)
);

INSERT INTO MGMT_DLIB_STORAGE_PLUGINS (PLUGIN_GUID, NAME, JAVA_CLASSNAME, IS_DEFAULT) VALUES
  (HEXTORAW('0015'), 'OMS', 'oracle.sysman.provision.dlib.storage.plugins.OMSStoragePlugin', 'N');
