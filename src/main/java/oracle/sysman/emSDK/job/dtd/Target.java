package oracle.sysman.emSDK.job.dtd;

/**
 * A target of a job, by name and type.
 */
public class Target extends oracle.sysman.emSDK.job.model.Target
{
	public Target(String name, String type)
	{
		super(name, type);
	}
}
