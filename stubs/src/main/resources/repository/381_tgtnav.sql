-- The target navigation's per-user state: the columns a user chose for a target's context pane
-- (MGMT_TGTNAV.GET_COLUMN_METADATA, RelationUtil).
CREATE TABLE IF NOT EXISTS mgmt_tgtnav_custom_columns (
  user_name             VARCHAR2(256) NOT NULL,
  target_type           VARCHAR2(64)  NOT NULL,
  target_guid           RAW(16)       NOT NULL,
  column_type           VARCHAR2(32),
  metric_guid           VARCHAR2(32),
  cmdb_start_class      VARCHAR2(256),
  cmdb_role_path        VARCHAR2(1024),
  cmdb_property_name    VARCHAR2(256),
  cmdb_data_type        VARCHAR2(32),
  property_id           VARCHAR2(64),
  column_label          VARCHAR2(256),
  column_abbreviation   VARCHAR2(64),
  column_width          NUMBER,
  column_visible        VARCHAR2(1),
  column_display_index  NUMBER,
  column_sorted         VARCHAR2(1),
  column_sort_tier      NUMBER,
  column_sort_ascending VARCHAR2(1),
  column_sortable       VARCHAR2(1),
  expected_class        VARCHAR2(256)
);
