-- The configuration model (part cmdb): the saved copies, by snapshot, of the instances of the
-- model's classes of 361_cmdb_target_model.sql; and the UID property of its target classes (the
-- target's GUID), by which a query set reads the target it evaluates ("this").
CREATE TABLE "Target00S" AS SELECT * FROM "Target00" WITH NO DATA;
CREATE TABLE "Host00S" AS SELECT * FROM "Host00" WITH NO DATA;
CREATE TABLE "Computer00S" AS SELECT * FROM "Computer00" WITH NO DATA;
CREATE TABLE "NetworkInterfaceCard00S" AS SELECT * FROM "NetworkInterfaceCard00" WITH NO DATA;
CREATE TABLE "OperatingSystem00S" AS SELECT * FROM "OperatingSystem00" WITH NO DATA;
CREATE TABLE "OSRegisteredSoftware00S" AS SELECT * FROM "OSRegisteredSoftware00" WITH NO DATA;
CREATE TABLE "XenVirtualServer00S" AS SELECT * FROM "XenVirtualServer00" WITH NO DATA;
CREATE TABLE "XenVirtualComputer00S" AS SELECT * FROM "XenVirtualComputer00" WITH NO DATA;
ALTER TABLE "Target00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "Host00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "Computer00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "NetworkInterfaceCard00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "OperatingSystem00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "OSRegisteredSoftware00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "XenVirtualServer00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);
ALTER TABLE "XenVirtualComputer00S" ADD COLUMN "cmdbSnapshotGuid" RAW(16);

UPDATE MGMT_MODEL_TYPE SET UIDPROPERTYNAME = 'targetGuid'
 WHERE INTERNALNAME IN ('Target00', 'EMTarget00', 'Host00', 'XenVirtualServer00');
