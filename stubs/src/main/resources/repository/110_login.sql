-- Target login (EM_TARGET.GET_AS_TARGET_INFO): a target's associations with other targets, such as
-- the farm whose administration server logs its users on.
CREATE TABLE IF NOT EXISTS MGMT_TARGET_ASSOCS (
  SOURCE_TARGET_GUID RAW(16) NOT NULL,
  ASSOC_TARGET_GUID  RAW(16) NOT NULL,
  ASSOC_GUID         RAW(16)
);
