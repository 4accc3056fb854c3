-- Event rules (part rules): the module name the rule engine logs its errors under.
CREATE SCHEMA IF NOT EXISTS EM_EVENT_RULE_ENGINE;
CREATE CONSTANT IF NOT EXISTS EM_EVENT_RULE_ENGINE.MODULE_NAME VALUE 'Event Rule Engine';
