package oracle.sysman.emSDK.job.dtd;

/**
 * The registered job type behind a user job type.
 */
public class JobType
{
}
