-- Event metadata of a new repository (part events): the system attributes beside those of
-- 240_mail.sql and 250_severity.sql, the resolution states (sys_resolution_state: a GUID value with
-- its label; New is the state of a new event, Closed that of a cleared one), the rule operators and
-- those of each data type, and the definitions of target_avail and metric_alert with the signature
-- attributes and event source that the event type schema asks for. Custom attributes are the
-- attributes of type CUSTOM (MGMT_EVENT_METADATA registers them).
INSERT INTO MGMT_EVENT_TYPE_ATTRS (ATTR_GUID, NAME, ATTR_TYPE, DATA_TYPE, LABEL) VALUES
  (HEXTORAW('5E7E000B'), 'sys_resolution_state', 'SYSTEM', 'HEXBINARY', 'Resolution State'),
  (HEXTORAW('5E7E000C'), 'sys_acknowledge', 'SYSTEM', 'NUMBER', 'Acknowledged'),
  (HEXTORAW('5E7E000D'), 'sys_escalated', 'SYSTEM', 'NUMBER', 'Escalated'),
  (HEXTORAW('5E7E000E'), 'sys_suppressed', 'SYSTEM', 'NUMBER', 'Suppressed'),
  (HEXTORAW('5E7E000F'), 'sys_event_instance_id', 'SYSTEM', 'HEXBINARY', 'Event Instance ID');
INSERT INTO MGMT_EVENT_ATTR_ENUM (ATTR_GUID, ENUM_VALUE, LABEL) VALUES
  (HEXTORAW('5E7E000B'), '1F9E5750BB6E1256E040578C4F01391C', 'New'),
  (HEXTORAW('5E7E000B'), '1F9E5750BB6F1256E040578C4F01391C', 'Closed');

INSERT INTO MGMT_EVENT_OPERATORS (OPERATOR_CODE, LABEL) VALUES
  ('EQ', 'Equals'), ('NE', 'Not equals'), ('LIKE', 'Like'), ('IN', 'In'), ('GT', 'Greater than'),
  ('GE', 'Greater than or equals'), ('LT', 'Less than'), ('LE', 'Less than or equals');
INSERT INTO MGMT_EVENT_DEFAULT_OPERATORS (DATA_TYPE, OPERATOR_CODE) VALUES
  ('STRING', 'EQ'), ('STRING', 'NE'), ('STRING', 'LIKE'), ('STRING', 'IN'),
  ('NUMBER', 'EQ'), ('NUMBER', 'NE'), ('NUMBER', 'GT'), ('NUMBER', 'GE'), ('NUMBER', 'LT'), ('NUMBER', 'LE'), ('NUMBER', 'IN'),
  ('DATE', 'EQ'), ('DATE', 'GT'), ('DATE', 'GE'), ('DATE', 'LT'), ('DATE', 'LE'),
  ('HEXBINARY', 'EQ'), ('HEXBINARY', 'NE'), ('HEXBINARY', 'IN');

UPDATE MGMT_EVENT_TYPES SET XML_CONTENT =
'<EventType Name="target_avail" Label="Target Availability" TargetAware="ALWAYS" isTransient="false" isViewable="true" SourceObjectType="TARGET" EventSource="AGENT" Version="1.0">
  <Description>A change of the availability status of a target</Description>
  <AttributeDef>
    <Attrib Name="severity_guid" DataType="HEXBINARY" Label="Severity GUID"/>
    <Attrib Name="rca_status" DataType="NUMBER" Label="Root Cause Analysis Status"/>
  </AttributeDef>
  <Signature><DisplayFormat>^sys_target_type^</DisplayFormat><SignatureAttributeList><SignaturePart>sys_target_type</SignaturePart></SignatureAttributeList></Signature>
  <Title><DisplayFormat>Availability of ^sys_target_type^</DisplayFormat></Title>
</EventType>' WHERE EVENT_TYPE = 'target_avail';

UPDATE MGMT_EVENT_TYPES SET XML_CONTENT =
'<EventType Name="metric_alert" Label="Metric Alert" TargetAware="ALWAYS" isTransient="false" isViewable="true" SourceObjectType="TARGET" EventSource="AGENT" Version="1.0">
  <Description>A metric of a target crossed one of its thresholds</Description>
  <AttributeDef>
    <Attrib Name="metric_guid" DataType="HEXBINARY" Label="Metric GUID"/>
  </AttributeDef>
  <Signature><DisplayFormat>^sys_target_type^</DisplayFormat><SignatureAttributeList><SignaturePart>sys_target_type</SignaturePart></SignatureAttributeList></Signature>
  <Title><DisplayFormat>Metric alert of ^sys_target_type^</DisplayFormat></Title>
</EventType>' WHERE EVENT_TYPE = 'metric_alert';
