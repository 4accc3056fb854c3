package oracle.sysman.emdrep.dbjava.loader;

/**
 * One uploaded current-metric value, kept until the current metrics are updated.
 */
class MetricInfo
{
  String targetGuid;
  String metricGuid;
  String keyValue;
  String collectionTimestamp;
  String value;
  String stringValue;
}
