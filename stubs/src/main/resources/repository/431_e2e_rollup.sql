-- Web applications (part bus): the repository's hourly rollup of its OC4Js' J2EE figures into their
-- hour and day rollups (448_request_perf.sql), which the J2EE pages read (EMD_E2E_ROLLUP).
INSERT INTO MGMT_REPOSITORY_JOBS (JOB_NAME, WHAT, INTERVAL_SECONDS) VALUES ('END_TO_END', 'EMD_E2E_ROLLUP.ROLLUP', 3600);
