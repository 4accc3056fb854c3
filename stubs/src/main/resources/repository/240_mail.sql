-- E-mail notification delivery (part mail): the mail gateways (SMTP servers) that e-mail and pager
-- notifications go out through, the lowest PRECEDENCE tried first, with the sender's name and
-- address, the server's port, its login (SMTP_PWD encrypted as MGMT_CREDENTIAL's values, read back
-- with decrypt()) and SMTP_SSL (SSL, TLS or none). The gateway set up here is the mail
-- server on this machine (GreenMail, as the README starts it, port 2525), with no login. And the system event
-- attributes that a notification's text shows (the e-mail formats name them), with the values of
-- sys_priority, sys_impact and sys_urgency (PriorityCode's, ImpactCode's and UrgencyCode's);
-- sys_severity goes with its values in 250_severity.sql.
CREATE TABLE MGMT_NOTIFY_EMAIL_GATEWAY (
  EMAIL_NAME    VARCHAR2(256),
  EMAIL_ADDRESS VARCHAR2(256),
  MAIL_HOST     VARCHAR2(256)  NOT NULL,
  SMTP_USER     VARCHAR2(256),
  SMTP_PWD      RAW(256),
  SMTP_PORT     NUMBER,
  PRECEDENCE    NUMBER         NOT NULL,
  SMTP_SSL      VARCHAR2(8)
);
INSERT INTO MGMT_NOTIFY_EMAIL_GATEWAY (EMAIL_NAME, EMAIL_ADDRESS, MAIL_HOST, SMTP_PORT, PRECEDENCE)
  VALUES ('Enterprise Manager', 'sysman@localhost', 'localhost', 2525, 1);

INSERT INTO MGMT_EVENT_TYPE_ATTRS (ATTR_GUID, NAME, ATTR_TYPE, DATA_TYPE, LABEL) VALUES
  (HEXTORAW('5E7E0002'), 'sys_msg', 'SYSTEM', 'STRING', 'Message'),
  (HEXTORAW('5E7E0003'), 'sys_target_name', 'SYSTEM', 'STRING', 'Target Name'),
  (HEXTORAW('5E7E0004'), 'sys_target_type', 'SYSTEM', 'STRING', 'Target Type'),
  (HEXTORAW('5E7E0005'), 'sys_creation_date', 'SYSTEM', 'DATE', 'Event Reported'),
  (HEXTORAW('5E7E0006'), 'sys_modified_date', 'SYSTEM', 'DATE', 'Last Updated'),
  (HEXTORAW('5E7E0007'), 'sys_owner', 'SYSTEM', 'STRING', 'Owner'),
  (HEXTORAW('5E7E0008'), 'sys_priority', 'SYSTEM', 'NUMBER', 'Priority'),
  (HEXTORAW('5E7E0009'), 'sys_impact', 'SYSTEM', 'NUMBER', 'Impact'),
  (HEXTORAW('5E7E000A'), 'sys_urgency', 'SYSTEM', 'NUMBER', 'Urgency');
INSERT INTO MGMT_EVENT_ATTR_ENUM (ATTR_GUID, ENUM_VALUE, LABEL) VALUES
  (HEXTORAW('5E7E0008'), '0', 'None'), (HEXTORAW('5E7E0008'), '1', 'Urgent'), (HEXTORAW('5E7E0008'), '2', 'Very High'),
  (HEXTORAW('5E7E0008'), '3', 'High'), (HEXTORAW('5E7E0008'), '4', 'Medium'), (HEXTORAW('5E7E0008'), '5', 'Low'),
  (HEXTORAW('5E7E0009'), '0', 'None'), (HEXTORAW('5E7E0009'), '10', 'Low'), (HEXTORAW('5E7E0009'), '20', 'Medium'),
  (HEXTORAW('5E7E0009'), '30', 'High'), (HEXTORAW('5E7E000A'), '0', 'None'), (HEXTORAW('5E7E000A'), '10', 'Low'),
  (HEXTORAW('5E7E000A'), '20', 'Medium'), (HEXTORAW('5E7E000A'), '30', 'High'), (HEXTORAW('5E7E000A'), '40', 'Urgent');
