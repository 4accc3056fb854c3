package oracle.sysman.emSDK.intg;

/**
 * Works out the version category of a target, which picks the home page URL generator
 * registered for that category.
 */
public interface VCCalculator
{
	public String getVersionCategory(String targetName, String targetType);
}
