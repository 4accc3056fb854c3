package oracle.sysman.emSDK.emd.dtd;

/**
 * The frequency part of a collection schedule: IntervalSchedule, WeekSchedule or MonthSchedule.
 */
public interface Scheduleable
{
}
