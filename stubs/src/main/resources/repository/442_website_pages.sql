-- Website and transaction pages: the availability history of each target, one row a period of one
-- status (the current period is open, without an end).
CREATE TABLE IF NOT EXISTS MGMT_AVAILABILITY (
  TARGET_GUID                RAW(16) NOT NULL,
  START_COLLECTION_TIMESTAMP DATE    NOT NULL,
  END_COLLECTION_TIMESTAMP   DATE,
  CURRENT_STATUS             NUMBER
);
