package oracle.sysman.emdrep.repoless;

import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;

/**
 * Supplies the transient targets found behind a secure target of one type (its provider
 * type), and the status of such targets, which no agent monitors.
 */
public interface TransientTargetProvider
{
	/** The type of the secure targets this provider serves. */
	public String getProviderType();

	/** The targets behind the secure target, for the logged-in user; null when there are none. */
	public TargetInstance[] getTransientTargets(String secureTargetName, String secureTargetType, Map properties);

	/** The status code of a target that no agent monitors. */
	public int getStatusForAgentlessTarget(String targetName, String targetType);
}
