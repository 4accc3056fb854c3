-- Event rules (part rules): the notification devices each event rule notifies, on which the
-- post-processing of a rule-matched event queues its notifications, and the module name the rule
-- engine logs its errors under.
CREATE TABLE IF NOT EXISTS MGMT_EVENT_RULE_DEVICES (
  RULE_GUID   RAW(16) NOT NULL,
  DEVICE_GUID RAW(16) NOT NULL,
  PRIMARY KEY (RULE_GUID, DEVICE_GUID)
);

CREATE SCHEMA IF NOT EXISTS EM_EVENT_RULE_ENGINE;
CREATE CONSTANT IF NOT EXISTS EM_EVENT_RULE_ENGINE.MODULE_NAME VALUE 'Event Rule Engine';
