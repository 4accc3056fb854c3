-- Notification delivery (part bus): the SNMP section of the event types that the repository
-- registers (the OIDs of their traps, under the core events' branch of the MIB that MibGenerator
-- writes) with their own attribute, so that SNMP trap devices get their traps.
UPDATE MGMT_EVENT_TYPES SET XML_CONTENT = REPLACE(XML_CONTENT, '</EventType>',
  '  <SNMPSpecification OIDPrefix="1.3.6.1.4.1.111.15.1.1.1"><SNMPAttributeList><SNMPAttrib>severity_guid</SNMPAttrib></SNMPAttributeList></SNMPSpecification>
</EventType>') WHERE EVENT_TYPE = 'target_avail';
UPDATE MGMT_EVENT_TYPES SET XML_CONTENT = REPLACE(XML_CONTENT, '</EventType>',
  '  <SNMPSpecification OIDPrefix="1.3.6.1.4.1.111.15.1.1.2"><SNMPAttributeList><SNMPAttrib>metric_guid</SNMPAttrib></SNMPAttributeList></SNMPSpecification>
</EventType>') WHERE EVENT_TYPE = 'metric_alert';
