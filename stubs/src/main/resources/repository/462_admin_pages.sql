-- Administration pages: monitoring templates, whose owner and the administrators granted
-- privileges on them (MGMT_PRIV_GRANTS, the template's GUID as guard) manage who may use them.
CREATE TABLE IF NOT EXISTS MGMT_TEMPLATES (
  TEMPLATE_GUID RAW(16)        NOT NULL PRIMARY KEY,
  TEMPLATE_NAME VARCHAR2(64)   NOT NULL,
  TARGET_TYPE   VARCHAR2(64)   NOT NULL,
  OWNER         VARCHAR2(256)  NOT NULL,
  DESCRIPTION   VARCHAR2(1024)
);
