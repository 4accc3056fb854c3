/*
 * Declares the ways a caller can read metric data for a target, named by target name, type and
 * metric and limited to the given columns. These are the latest values, all data, data from a
 * recent duration, and entries between a start and end time. Each query except the time-period one
 * has an overload that also takes a filter map, and every method reports failure with
 * HostDataException.
 */
package oracle.sysman.core.model.host.data.cache;

import java.util.List;
import java.util.Map;

import oracle.sysman.core.model.host.data.HostDataException;

public abstract interface TargetDataProviderIfc {
    public abstract List<Map> getLatestData(String targetName, String targetType, String metricName,
            String[] columns)
            throws HostDataException;

    public abstract List<Map> getLatestData(String targetName, String targetType, String metricName,
            String[] columns, Map filter)
            throws HostDataException;

    /**
     * Results come as a list of lists, unlike getLatestData's list of maps.
     */
    public abstract List<List> getAllData(int mode, String targetName, String targetType, String metricName,
            String[] columns)
            throws HostDataException;

    public abstract List<List> getAllData(int mode, String targetName, String targetType, String metricName,
            String[] columns, Map filter)
            throws HostDataException;

    public abstract List<List> getLastDurationData(int mode, String targetName, String targetType,
            String metricName, String[] columns, int duration)
            throws HostDataException;

    public abstract List<List> getLastDurationData(int mode, String targetName, String targetType,
            String metricName, String[] columns, Map filter, int duration)
            throws HostDataException;

    public abstract List<MetricCacheEntry> getTimePeriodData(String targetName, String targetType,
            String metricName, String[] columns, long startTime, long endTime)
            throws HostDataException;
}
