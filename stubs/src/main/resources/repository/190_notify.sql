-- Notification delivery (part notify): the module name the delivery logs under, the event of each
-- queued notification (its type, instance, target, times and attribute values), the delivery
-- queues announced to a console server when it registers, the notification devices with their
-- program and parameters and last contact, the notifications set up for retry, the event
-- annotations that keep the delivery history, the repository's error and performance logs, and
-- the registered event type target_avail.
CREATE SCHEMA IF NOT EXISTS EMD_NOTIFICATION;
CREATE CONSTANT IF NOT EXISTS EMD_NOTIFICATION.DELIVER_MODULE_NAME VALUE 'Notification Delivery';

ALTER TABLE MGMT_NOTIFY_QUEUE ADD COLUMN (
  EVENT_TYPE        VARCHAR2(64),
  EVENT_INSTANCE_ID RAW(16),
  TARGET_GUID       RAW(16),
  OCCURRED          DATE,
  TIMEZONE_REGION   VARCHAR2(64),
  REPO_DATE         DATE
);

CREATE TABLE MGMT_NOTIFY_QUEUE_ATTRS (
  MSG_ID RAW(16)       NOT NULL,
  NAME   VARCHAR2(128) NOT NULL,
  VALUE  VARCHAR2(4000),
  PRIMARY KEY (MSG_ID, NAME)
);

CREATE TABLE MGMT_NOTIFY_QUEUES (
  QNAME VARCHAR2(64) NOT NULL PRIMARY KEY
);
INSERT INTO MGMT_NOTIFY_QUEUES (QNAME) VALUES ('EMAIL'), ('PAGER'), ('OSCMD'), ('PLSQL'), ('SNMP'), ('JAVA'), ('TICKET');

-- TYPE: 1 e-mail, 2 OS command, 3 SNMP trap, 4 PL/SQL procedure, 5 pager, 9 and 10 Java class.
CREATE TABLE MGMT_NOTIFY_DEVICES (
  DEVICE_GUID       RAW(16)        NOT NULL PRIMARY KEY,
  DEVICE_NAME       VARCHAR2(128)  NOT NULL,
  PROFILE_NAME      VARCHAR2(256)  NOT NULL,
  TYPE              NUMBER         NOT NULL,
  PROGRAM           VARCHAR2(512),
  SNMP_HOST         VARCHAR2(256),
  SNMP_PORT         NUMBER,
  SNMP_COMMUNITY    VARCHAR2(256),
  LAST_CONTACT_TIME DATE,
  CONTACT_ERROR     VARCHAR2(4000)
);

CREATE TABLE MGMT_NOTIFY_DEVICE_PARAMS (
  DEVICE_GUID     RAW(16)        NOT NULL,
  POSITION        NUMBER         NOT NULL,
  PARAMETER_VALUE VARCHAR2(4000),
  PRIMARY KEY (DEVICE_GUID, POSITION)
);

CREATE TABLE MGMT_NOTIFY_REQUEUE (
  EVENT_INSTANCE_ID RAW(16) NOT NULL,
  DEVICE_GUID       RAW(16) NOT NULL,
  RULE_GUID         RAW(16),
  NOTIFICATION_TYPE NUMBER,
  NUM_RETRIES       NUMBER  DEFAULT 0,
  ERROR_MSG         VARCHAR2(4000)
);

CREATE SEQUENCE IF NOT EXISTS MGMT_EVENT_ANNOTATION_SEQ START WITH 1;
CREATE TABLE IF NOT EXISTS MGMT_EVENT_ANNOTATIONS (
  SYS_EVENT_INSTANCE_ID RAW(16)        NOT NULL,
  ANNOTATION_SEQ        NUMBER         NOT NULL,
  ANNOTATION_DATE       DATE,
  ANNOTATION_TYPE       VARCHAR2(32),
  ANNOTATION_USER       VARCHAR2(256),
  MESSAGE               VARCHAR2(4000),
  MESSAGE_NLSID         VARCHAR2(64),
  MESSAGE_PARAMS        VARCHAR2(4000),
  RESOURCE_BUNDLE       VARCHAR2(256),
  SYS_SEVERITY          NUMBER,
  IS_HIDDEN             NUMBER(1)      DEFAULT 0
);

CREATE TABLE MGMT_SYSTEM_ERROR_LOG (
  MODULE_NAME VARCHAR2(128),
  OCCUR_DATE  DATE,
  ERROR_CODE  NUMBER,
  ERROR_MSG   VARCHAR2(4000)
);

CREATE TABLE MGMT_SYSTEM_PERFORMANCE_LOG (
  MODULE_NAME VARCHAR2(128),
  LOG_TIME    DATE,
  DURATION    NUMBER,
  IS_TOTAL    VARCHAR2(1),
  NAME        VARCHAR2(128),
  VALUE       NUMBER,
  CLIENT_DATA VARCHAR2(256)
);

INSERT INTO MGMT_EVENT_TYPES (EVENT_TYPE, CURR_VERSION, XML_CONTENT) VALUES ('target_avail', 1.0,
'<EventType Name="target_avail" Label="Target Availability" TargetAware="ALWAYS" isTransient="false" isViewable="true" SourceObjectType="TARGET" Version="1.0">
  <Description>A change of the availability status of a target</Description>
  <AttributeDef>
    <Attrib Name="severity_guid" DataType="HEXBINARY" Label="Severity GUID"/>
    <Attrib Name="rca_status" DataType="NUMBER" Label="Root Cause Analysis Status"/>
  </AttributeDef>
  <Signature><DisplayFormat>^sys_target_type^</DisplayFormat></Signature>
  <Title><DisplayFormat>Availability of ^sys_target_type^</DisplayFormat></Title>
</EventType>');
