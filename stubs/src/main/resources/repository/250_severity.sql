-- Severities (part bus): the alerts an agent uploads (a metric of a target crossed a threshold, or
-- the target's availability changed) as the repository records them, with the event each raised;
-- the metrics they name, the event queue of the event bus and the event type metric_alert.

-- Key: a metric of a target, its key value (' ' for a metric without keys) and the collection
-- time. The repository sets the GUIDs of the severity and of the event instance it belongs to (a
-- new one unless the same metric and key of the target has a severity open, one not cleared).
CREATE TABLE MGMT_SEVERITY (
  TARGET_GUID          RAW(16)        NOT NULL,
  METRIC_GUID          RAW(16)        NOT NULL,
  KEY_VALUE            VARCHAR2(256)  DEFAULT ' ' NOT NULL,
  COLLECTION_TIMESTAMP DATE           NOT NULL,
  SEVERITY_CODE        NUMBER         NOT NULL,
  MESSAGE              VARCHAR2(4000),
  MESSAGE_NLSID        VARCHAR2(64),
  MESSAGE_PARAMS       VARCHAR2(4000),
  SEVERITY_GUID        RAW(16),
  EVENT_INSTANCE_ID    RAW(16),
  PRIMARY KEY (TARGET_GUID, METRIC_GUID, KEY_VALUE, COLLECTION_TIMESTAMP)
);
CREATE TRIGGER MGMT_SEVERITY_INSERT BEFORE INSERT ON MGMT_SEVERITY FOR EACH ROW CALL 'repository.SeverityTrigger';
CREATE TRIGGER MGMT_GENSVC_KEY_COMPONENTS_INSERT AFTER INSERT ON MGMT_GENSVC_KEY_COMPONENTS FOR EACH ROW CALL 'repository.SeverityTrigger';

-- The metrics of a target type; a severity of metric Response, column Status, is the target's
-- availability.
CREATE TABLE IF NOT EXISTS MGMT_METRICS (
  METRIC_GUID   RAW(16)      NOT NULL,
  TARGET_TYPE   VARCHAR2(64) NOT NULL,
  METRIC_NAME   VARCHAR2(64) NOT NULL,
  METRIC_COLUMN VARCHAR2(64) NOT NULL
);

-- The subscriber queue that the repository's events go to.
INSERT INTO EM_EV_BUS_QUEUES (QUEUE_NAME) VALUES ('EM_EVENT_Q1');

-- The event type of a severity of any other metric (target_avail is registered in 190_notify.sql).
INSERT INTO MGMT_EVENT_TYPES (EVENT_TYPE, CURR_VERSION, XML_CONTENT) VALUES ('metric_alert', 1.0,
'<EventType Name="metric_alert" Label="Metric Alert" TargetAware="ALWAYS" isTransient="false" isViewable="true" SourceObjectType="TARGET" Version="1.0">
  <Description>A metric of a target crossed one of its thresholds</Description>
  <AttributeDef>
    <Attrib Name="metric_guid" DataType="HEXBINARY" Label="Metric GUID"/>
  </AttributeDef>
  <Signature><DisplayFormat>^sys_target_type^</DisplayFormat></Signature>
  <Title><DisplayFormat>Metric alert of ^sys_target_type^</DisplayFormat></Title>
</EventType>');

-- The system attribute sys_severity and its values (SeverityCode's eleven), which an event's
-- notification looks its severity up in.
INSERT INTO MGMT_EVENT_TYPE_ATTRS (ATTR_GUID, NAME, ATTR_TYPE, DATA_TYPE, LABEL) VALUES
  (HEXTORAW('5E7E0001'), 'sys_severity', 'SYSTEM', 'NUMBER', 'Severity');
INSERT INTO MGMT_EVENT_ATTR_ENUM (ATTR_GUID, ENUM_VALUE, LABEL) VALUES
  (HEXTORAW('5E7E0001'), '15', 'Clear'), (HEXTORAW('5E7E0001'), '18', 'Informational'),
  (HEXTORAW('5E7E0001'), '20', 'Warning'), (HEXTORAW('5E7E0001'), '25', 'Critical'),
  (HEXTORAW('5E7E0001'), '115', 'Unreachable Clear'), (HEXTORAW('5E7E0001'), '125', 'Unreachable Start'),
  (HEXTORAW('5E7E0001'), '215', 'Blackout End'), (HEXTORAW('5E7E0001'), '225', 'Blackout Start'),
  (HEXTORAW('5E7E0001'), '315', 'Metric Error Clear'), (HEXTORAW('5E7E0001'), '325', 'Metric Error Start'),
  (HEXTORAW('5E7E0001'), '515', 'Unknown');
