package oracle.sysman.emSDK.job;

/**
 * The execution a job function is called for, as the job engine provides it.
 */
public interface JobExecutionContext
{
}
