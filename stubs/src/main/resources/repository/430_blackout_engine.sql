-- Blackouts (part bus): the blackout engine's run on the repository's schedule, each minute: the
-- windows of MGMT_BLACKOUT_WINDOWS whose start has come start (STATUS 0 or 2 to 1) and those past
-- end (to 10), putting their targets' availability in blackout and out of it (MGMT_BLACKOUT_ENGINE).
INSERT INTO MGMT_REPOSITORY_JOBS (JOB_NAME, WHAT, INTERVAL_SECONDS) VALUES ('BLACKOUT_ENGINE', 'MGMT_BLACKOUT_ENGINE.PROCESS_WINDOWS', 60);
