-- NFS file sets of the software library: paths on a file system that the console mounts, a
-- directory with its recursion and include and exclude patterns (NFSDataAccess).
CREATE TABLE MGMT_DLIB_NFS_FS_ENTRIES (
  FILESET_GUID   RAW(16)        NOT NULL,
  PATH           VARCHAR2(2000) NOT NULL,
  CONTENT_TYPE   VARCHAR2(256),
  RECURSIVE      VARCHAR2(1),
  INCLUDES_REGEX VARCHAR2(1024),
  EXCLUDES_REGEX VARCHAR2(1024),
  IS_DIRECTORY   VARCHAR2(1)    NOT NULL,
  ARCHIVE_PATH   VARCHAR2(2000)
);

INSERT INTO MGMT_DLIB_STORAGE_PLUGINS (PLUGIN_GUID, NAME, JAVA_CLASSNAME, IS_DEFAULT) VALUES
  (HEXTORAW('0014'), 'NFS', 'oracle.sysman.provision.dlib.storage.plugins.NFSStoragePlugin', 'N');
