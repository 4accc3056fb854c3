package oracle.sysman.emdrep.repoless;

import oracle.sysman.emSDK.emd.dtd.TargetInstance;

/**
 * The transient targets fetched from a provider, with the time they were fetched.
 */
public class TransientTargetCacheEntry
{
	private final long m_time;
	private final TargetInstance[] m_targets;

	public TransientTargetCacheEntry(long time, TargetInstance[] targets)
	{
		m_time = time;
		m_targets = targets;
	}

	public long getTime()
	{
		return m_time;
	}

	public TargetInstance[] getTargets()
	{
		return m_targets;
	}
}
