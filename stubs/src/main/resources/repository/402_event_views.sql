-- Event views (EM_EVENT_MANAGER): a view of a user (or a system view) with its conditions, KIND 1
-- a system attribute (name, type, operator, value), 2 a date (name, condition type, units, value,
-- start, end), 3 a named parameter (name, value), in order (POS).
CREATE TABLE MGMT_EV_CVIEWS (
  VIEW_GUID       RAW(16)       NOT NULL PRIMARY KEY,
  OWNER           VARCHAR2(256),
  IS_SYSTEM       NUMBER(1)     DEFAULT 0,
  NAME            VARCHAR2(256),
  LABEL           VARCHAR2(256),
  NLSID           VARCHAR2(64),
  RESOURCE_BUNDLE VARCHAR2(256),
  CREATED         DATE,
  UPDATED         DATE
);

CREATE TABLE MGMT_EV_CVIEW_CONDS (
  VIEW_GUID RAW(16) NOT NULL,
  KIND      NUMBER  NOT NULL,
  POS       NUMBER  NOT NULL,
  V1 VARCHAR2(4000), V2 VARCHAR2(4000), V3 VARCHAR2(4000), V4 VARCHAR2(4000), V5 VARCHAR2(4000), V6 VARCHAR2(4000)
);
