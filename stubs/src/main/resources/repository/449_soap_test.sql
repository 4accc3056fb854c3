-- Generic service tests: the SOAP test of a generic service, run by its beacons (soap_response).
INSERT INTO MGMT_TEST_METRICS (TARGET_TYPE, TEST_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL, IS_AVAILABILITY)
  VALUES ('generic_service', 'SOAP', 'soap_response', 'status', 'Status', 1);
INSERT INTO MGMT_TEST_METRICS (TARGET_TYPE, TEST_TYPE, METRIC_NAME, METRIC_COLUMN, COLUMN_LABEL, IS_AVAILABILITY,
  PROMOTE_OPERATOR, PROMOTE_WARNING, PROMOTE_CRITICAL)
  VALUES ('generic_service', 'SOAP', 'soap_response', 'timing', 'Total Time (ms)', 0, 'GT', 5000, 10000);
