-- The model of the targets, hosts and Xen virtualization (part cmdb), as the console's DMQL queries
-- name it: the virtualization initializer (XenQueryManager), the host pages (HostConfigHolder),
-- dynamic targets (DMQLGenerator) and the root classes of targets (CmdbUtil, TargetUtil).
-- The EM target classes read the repository's own target tables; the others keep their instances.
ALTER TABLE MGMT_TARGETS ADD COLUMN IF NOT EXISTS IS_PROPAGATING NUMBER(1) DEFAULT 0;

-- The properties of a target type (as its metadata defines them).
CREATE TABLE IF NOT EXISTS MGMT_TYPE_PROPERTIES (
  TARGET_TYPE    VARCHAR2(64)   NOT NULL,
  TYPE_META_VER  VARCHAR2(8)    DEFAULT '1.0' NOT NULL,
  PROPERTY_NAME  VARCHAR2(64)   NOT NULL,
  PROPERTY_VALUE VARCHAR2(1024)
);

INSERT INTO MGMT_MODEL_TYPE (INTERNALNAME, PACKAGENAME, TYPENAME, MODELTYPE, OBJECTTYPE, AUTHOR, ISMANAGEDENTITY, ISMANAGEDDATA, BASEQUERY) VALUES
  ('Target00', 'oracle.sysman.configuration', 'Target', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 1, 1, NULL),
  ('EMTarget00', 'oracle.sysman.configuration', 'EMTarget', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 1, 0,
   'SELECT target_guid "targetGuid", target_name "targetName", target_type "targetType", host_name "hostName", emd_url "emdUrl", is_propagating "isPropagating" FROM mgmt_targets'),
  ('EMTargetProperty00', 'oracle.sysman.configuration', 'EMTargetProperty', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 0,
   'SELECT target_guid "targetGuid", property_name "propertyName", property_value "propertyValue" FROM mgmt_target_properties'),
  ('EMTargetType00', 'oracle.sysman.configuration', 'EMTargetType', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 0,
   'SELECT DISTINCT target_type "targetType" FROM mgmt_targets'),
  ('EMTargetTypeProperty00', 'oracle.sysman.configuration', 'EMTargetTypeProperty', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 0,
   'SELECT target_type "targetType", property_name "propertyName", property_value "propertyValue" FROM mgmt_type_properties'),
  ('Host00', 'oracle.sysman.host', 'Host', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 1, 1, NULL),
  ('Computer00', 'oracle.sysman.host', 'Computer', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 1, NULL),
  ('NetworkInterfaceCard00', 'oracle.sysman.host', 'NetworkInterfaceCard', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 1, NULL),
  ('OperatingSystem00', 'oracle.sysman.host', 'OperatingSystem', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 1, NULL),
  ('OSRegisteredSoftware00', 'oracle.sysman.host', 'OSRegisteredSoftware', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 1, NULL),
  ('XenVirtualServer00', 'oracle.sysman.xen', 'XenVirtualServer', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 1, 1, NULL),
  ('XenVirtualComputer00', 'oracle.sysman.xen', 'XenVirtualComputer', 'CLASS', 'MGMT_M_CLASSTYPE_C', 'Oracle', 0, 1, NULL);

INSERT INTO MGMT_MODEL_PROPERTY (PARENTINTERNALNAME, POSITION, PROPERTYNAME, TYPETYPENAME) VALUES
  ('Target00', 1, 'targetGuid', 'raw'), ('Target00', 2, 'targetName', 'string'), ('Target00', 3, 'targetType', 'string'),
  ('EMTarget00', 1, 'targetGuid', 'raw'), ('EMTarget00', 2, 'targetName', 'string'), ('EMTarget00', 3, 'targetType', 'string'),
  ('EMTarget00', 4, 'hostName', 'string'), ('EMTarget00', 5, 'emdUrl', 'string'), ('EMTarget00', 6, 'isPropagating', 'number'),
  ('EMTargetProperty00', 1, 'targetGuid', 'raw'), ('EMTargetProperty00', 2, 'propertyName', 'string'),
  ('EMTargetProperty00', 3, 'propertyValue', 'string'),
  ('EMTargetType00', 1, 'targetType', 'string'),
  ('EMTargetTypeProperty00', 1, 'targetType', 'string'), ('EMTargetTypeProperty00', 2, 'propertyName', 'string'),
  ('EMTargetTypeProperty00', 3, 'propertyValue', 'string'),
  ('Host00', 1, 'targetGuid', 'raw'), ('Host00', 2, 'targetName', 'string'), ('Host00', 3, 'targetType', 'string'),
  ('Host00', 4, 'addressLengthInBits', 'number'), ('Host00', 5, 'maxSwap', 'number'),
  ('Computer00', 1, 'cmdbTargetGuid', 'raw'), ('Computer00', 2, 'machineArchitecture', 'string'),
  ('Computer00', 3, 'cpuCount', 'number'), ('Computer00', 4, 'hardwareMemoryInMB', 'number'),
  ('Computer00', 5, 'memorySizeInMB', 'number'), ('Computer00', 6, 'localDiskSpaceInGB', 'number'),
  ('Computer00', 7, 'systemConfig', 'string'), ('Computer00', 8, 'vendorName', 'string'),
  ('Computer00', 9, 'ioCardCount', 'number'), ('Computer00', 10, 'cpuBoardCount', 'number'),
  ('Computer00', 11, 'clockSpeed', 'number'),
  ('NetworkInterfaceCard00', 1, 'cmdbTargetGuid', 'raw'), ('NetworkInterfaceCard00', 2, 'name', 'string'),
  ('NetworkInterfaceCard00', 3, 'isNICPhysical', 'boolean'),
  ('OperatingSystem00', 1, 'cmdbTargetGuid', 'raw'), ('OperatingSystem00', 2, 'name', 'string'),
  ('OperatingSystem00', 3, 'distributorVersion', 'string'), ('OperatingSystem00', 4, 'vendorName', 'string'),
  ('OSRegisteredSoftware00', 1, 'cmdbTargetGuid', 'raw'), ('OSRegisteredSoftware00', 2, 'name', 'string'),
  ('OSRegisteredSoftware00', 3, 'vendorName', 'string'), ('OSRegisteredSoftware00', 4, 'installedLocation', 'string'),
  ('OSRegisteredSoftware00', 5, 'installationDate', 'date'), ('OSRegisteredSoftware00', 6, 'version', 'string'),
  ('XenVirtualServer00', 1, 'targetGuid', 'raw'), ('XenVirtualServer00', 2, 'targetName', 'string'),
  ('XenVirtualServer00', 3, 'targetType', 'string'), ('XenVirtualServer00', 4, 'status', 'string'),
  ('XenVirtualServer00', 5, 'virtServerID', 'raw'), ('XenVirtualServer00', 6, 'vtEnabled', 'boolean'),
  ('XenVirtualServer00', 7, 'platformVersion', 'string'), ('XenVirtualServer00', 8, 'hostTargetGuid', 'raw'),
  ('XenVirtualComputer00', 1, 'virtComputerID', 'raw'), ('XenVirtualComputer00', 2, 'virtServerID', 'raw'),
  ('XenVirtualComputer00', 3, 'powerState', 'string'), ('XenVirtualComputer00', 4, 'label', 'string'),
  ('XenVirtualComputer00', 5, 'vnc_url', 'string'), ('XenVirtualComputer00', 6, 'guestTargetGuid', 'raw');

INSERT INTO MGMT_MODEL_QUALIFIER (PARENTINTERNALNAME, INTERNALNAME, OBJECTTYPE, QUALIFIERNAME, QUALIFIERVALUE) VALUES
  ('Host00', 'Host00', 'CLASS', 'emTargetType', 'host'),
  ('XenVirtualServer00', 'XenVirtualServer00', 'CLASS', 'emTargetType', 'vm_server');

-- Implicit associations: the end of IMPLICITROLE refers to the class whose properties give the
-- link, the other end carries the property maps.
INSERT INTO MGMT_MODEL_TYPE (INTERNALNAME, PACKAGENAME, TYPENAME, MODELTYPE, OBJECTTYPE, AUTHOR, ASSOCIATIONTYPE, IMPLICITROLE) VALUES
  ('EMTargetInstanceProps00', 'oracle.sysman.configuration', 'EMTargetInstanceProperties', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'instanceProperties_r'),
  ('EMTargetOfType00', 'oracle.sysman.configuration', 'EMTargetOfType', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'typeTargets_r'),
  ('EMTargetTypeProps00', 'oracle.sysman.configuration', 'EMTargetTypeProperties', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'typeProperties_r'),
  ('HostComputer00', 'oracle.sysman.host', 'HostComputer', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'computer_r'),
  ('HostOperatingSystem00', 'oracle.sysman.host', 'HostOperatingSystem', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'osInstallation_r'),
  ('ComputerNICs00', 'oracle.sysman.host', 'ComputerNetworkInterfaceCards', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'networkInterfaceCards_r'),
  ('OSRegisteredSoftware01', 'oracle.sysman.host', 'OperatingSystemRegisteredSoftware', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'osRegisteredSoftware_r'),
  ('XenServerComputers00', 'oracle.sysman.xen', 'XenServerVirtualComputers', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'virtualComputer_r'),
  ('XenServerHost00', 'oracle.sysman.xen', 'XenServerHost', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'virtualServer_r'),
  ('XenComputerGuest00', 'oracle.sysman.xen', 'XenVirtualComputerGuest', 'ASSOCIATION', 'MGMT_M_IMPLICITASSOC_C', 'Oracle', 'G', 'virtComputer_r');

INSERT INTO MGMT_MODEL_REFERENCE (ASSOCIATIONINTERNALNAME, POSITION, ROLE, REFERENCEDPACKAGE, REFERENCEDNAME, REFERENCEDINTERNALNAME) VALUES
  ('EMTargetInstanceProps00', 1, 'propertyTarget_r', 'oracle.sysman.configuration', 'EMTarget', 'EMTarget00'),
  ('EMTargetInstanceProps00', 2, 'instanceProperties_r', 'oracle.sysman.configuration', 'EMTargetProperty', 'EMTargetProperty00'),
  ('EMTargetOfType00', 1, 'targetType_r', 'oracle.sysman.configuration', 'EMTargetType', 'EMTargetType00'),
  ('EMTargetOfType00', 2, 'typeTargets_r', 'oracle.sysman.configuration', 'EMTarget', 'EMTarget00'),
  ('EMTargetTypeProps00', 1, 'propertyType_r', 'oracle.sysman.configuration', 'EMTargetType', 'EMTargetType00'),
  ('EMTargetTypeProps00', 2, 'typeProperties_r', 'oracle.sysman.configuration', 'EMTargetTypeProperty', 'EMTargetTypeProperty00'),
  ('HostComputer00', 1, 'host_r', 'oracle.sysman.host', 'Host', 'Host00'),
  ('HostComputer00', 2, 'computer_r', 'oracle.sysman.host', 'Computer', 'Computer00'),
  ('HostOperatingSystem00', 1, 'osHost_r', 'oracle.sysman.host', 'Host', 'Host00'),
  ('HostOperatingSystem00', 2, 'osInstallation_r', 'oracle.sysman.host', 'OperatingSystem', 'OperatingSystem00'),
  ('ComputerNICs00', 1, 'nicComputer_r', 'oracle.sysman.host', 'Computer', 'Computer00'),
  ('ComputerNICs00', 2, 'networkInterfaceCards_r', 'oracle.sysman.host', 'NetworkInterfaceCard', 'NetworkInterfaceCard00'),
  ('OSRegisteredSoftware01', 1, 'softwareOS_r', 'oracle.sysman.host', 'OperatingSystem', 'OperatingSystem00'),
  ('OSRegisteredSoftware01', 2, 'osRegisteredSoftware_r', 'oracle.sysman.host', 'OSRegisteredSoftware', 'OSRegisteredSoftware00'),
  ('XenServerComputers00', 1, 'virtCompOfVirtSvr_r', 'oracle.sysman.xen', 'XenVirtualServer', 'XenVirtualServer00'),
  ('XenServerComputers00', 2, 'virtualComputer_r', 'oracle.sysman.xen', 'XenVirtualComputer', 'XenVirtualComputer00'),
  ('XenServerHost00', 1, 'hostOfVirtualsServer_r', 'oracle.sysman.host', 'Host', 'Host00'),
  ('XenServerHost00', 2, 'virtualServer_r', 'oracle.sysman.xen', 'XenVirtualServer', 'XenVirtualServer00'),
  ('XenComputerGuest00', 1, 'computer_r', 'oracle.sysman.host', 'Computer', 'Computer00'),
  ('XenComputerGuest00', 2, 'virtComputer_r', 'oracle.sysman.xen', 'XenVirtualComputer', 'XenVirtualComputer00');

INSERT INTO MGMT_MODEL_PROPERTY_MAP (ASSOCIATIONINTERNALNAME, ROLE, POSITION, ASSOCIATIONPROPERTY, REFERENCEDPROPERTY, REFERENCEDINTERNALNAME) VALUES
  ('EMTargetInstanceProps00', 'propertyTarget_r', 1, 'targetGuid', 'targetGuid', 'EMTarget00'),
  ('EMTargetOfType00', 'targetType_r', 1, 'targetType', 'targetType', 'EMTargetType00'),
  ('EMTargetTypeProps00', 'propertyType_r', 1, 'targetType', 'targetType', 'EMTargetType00'),
  ('HostComputer00', 'host_r', 1, 'cmdbTargetGuid', 'targetGuid', 'Host00'),
  ('HostOperatingSystem00', 'osHost_r', 1, 'cmdbTargetGuid', 'targetGuid', 'Host00'),
  ('ComputerNICs00', 'nicComputer_r', 1, 'cmdbTargetGuid', 'cmdbTargetGuid', 'Computer00'),
  ('OSRegisteredSoftware01', 'softwareOS_r', 1, 'cmdbTargetGuid', 'cmdbTargetGuid', 'OperatingSystem00'),
  ('XenServerComputers00', 'virtCompOfVirtSvr_r', 1, 'virtServerID', 'virtServerID', 'XenVirtualServer00'),
  ('XenServerHost00', 'hostOfVirtualsServer_r', 1, 'hostTargetGuid', 'targetGuid', 'Host00'),
  ('XenComputerGuest00', 'computer_r', 1, 'guestTargetGuid', 'cmdbTargetGuid', 'Computer00');

-- The instances of the classes whose data the model manages.
CREATE TABLE "Target00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER, "cmdbClassName" VARCHAR2(128),
  "cmdbPackageName" VARCHAR2(128), "targetGuid" RAW(2000), "targetName" VARCHAR2(4000), "targetType" VARCHAR2(4000));
CREATE TABLE "Host00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER, "cmdbClassName" VARCHAR2(128),
  "cmdbPackageName" VARCHAR2(128), "targetGuid" RAW(2000), "targetName" VARCHAR2(4000), "targetType" VARCHAR2(4000),
  "addressLengthInBits" NUMBER, "maxSwap" NUMBER);
CREATE TABLE "Computer00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER, "cmdbClassName" VARCHAR2(128),
  "cmdbPackageName" VARCHAR2(128), "cmdbTargetGuid" RAW(2000), "machineArchitecture" VARCHAR2(4000), "cpuCount" NUMBER,
  "hardwareMemoryInMB" NUMBER, "memorySizeInMB" NUMBER, "localDiskSpaceInGB" NUMBER, "systemConfig" VARCHAR2(4000),
  "vendorName" VARCHAR2(4000), "ioCardCount" NUMBER, "cpuBoardCount" NUMBER, "clockSpeed" NUMBER);
CREATE TABLE "NetworkInterfaceCard00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER,
  "cmdbClassName" VARCHAR2(128), "cmdbPackageName" VARCHAR2(128), "cmdbTargetGuid" RAW(2000), "name" VARCHAR2(4000),
  "isNICPhysical" NUMBER(1));
CREATE TABLE "OperatingSystem00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER,
  "cmdbClassName" VARCHAR2(128), "cmdbPackageName" VARCHAR2(128), "cmdbTargetGuid" RAW(2000), "name" VARCHAR2(4000),
  "distributorVersion" VARCHAR2(4000), "vendorName" VARCHAR2(4000));
CREATE TABLE "OSRegisteredSoftware00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER,
  "cmdbClassName" VARCHAR2(128), "cmdbPackageName" VARCHAR2(128), "cmdbTargetGuid" RAW(2000), "name" VARCHAR2(4000),
  "vendorName" VARCHAR2(4000), "installedLocation" VARCHAR2(4000), "installationDate" TIMESTAMP WITH TIME ZONE,
  "version" VARCHAR2(4000));
CREATE TABLE "XenVirtualServer00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER,
  "cmdbClassName" VARCHAR2(128), "cmdbPackageName" VARCHAR2(128), "targetGuid" RAW(2000), "targetName" VARCHAR2(4000),
  "targetType" VARCHAR2(4000), "status" VARCHAR2(4000), "virtServerID" RAW(2000), "vtEnabled" NUMBER(1),
  "platformVersion" VARCHAR2(4000), "hostTargetGuid" RAW(2000));
CREATE TABLE "XenVirtualComputer00" ("cmdbIVID" RAW(16) NOT NULL PRIMARY KEY, "cmdbDataVersion" NUMBER,
  "cmdbClassName" VARCHAR2(128), "cmdbPackageName" VARCHAR2(128), "virtComputerID" RAW(2000), "virtServerID" RAW(2000),
  "powerState" VARCHAR2(4000), "label" VARCHAR2(4000), "vnc_url" VARCHAR2(4000), "guestTargetGuid" RAW(2000));

-- The current value of each metric of a target, as text (the virtualization queries read the
-- memory and CPU utilization of the servers from it).
CREATE VIEW IF NOT EXISTS "MGMT$METRIC_CURRENT" AS
  SELECT t.TARGET_NAME, t.TARGET_TYPE, t.TARGET_GUID, m.METRIC_NAME, m.METRIC_COLUMN, c.COLLECTION_TIMESTAMP, c.KEY_VALUE,
         NVL(CAST(c.VALUE AS VARCHAR2(4000)), c.STRING_VALUE) AS VALUE
    FROM MGMT_CURRENT_METRICS c JOIN MGMT_TARGETS t ON t.TARGET_GUID = c.TARGET_GUID
         JOIN MGMT_METRICS m ON m.METRIC_GUID = c.METRIC_GUID AND m.TARGET_TYPE = t.TARGET_TYPE;
