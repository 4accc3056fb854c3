package oracle.sysman.emdrep.repoless;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.util.jdk.VersionUtil;

/**
 * The newest known metadata of each target type.
 */
public class TargetTypeCache
{
	private final Map<String, TargetMetadata> m_types = new HashMap<String, TargetMetadata>();

	/** A copy of the cache, type name to metadata. */
	public synchronized Map<String, TargetMetadata> getAllTypes()
	{
		return new HashMap<String, TargetMetadata>(m_types);
	}

	public synchronized TargetMetadata getNewestTargetMetadata(String type)
	{
		return m_types.get(type);
	}

	/** True when the type is not cached or the given version is newer than the cached one. */
	public synchronized boolean isNewerType(String type, String version)
	{
		TargetMetadata cached = m_types.get(type);
		if (cached == null)
			return true;
		if (version == null || cached.getMetaVer() == null)
			return version != null;
		return VersionUtil.compareVersions(version, cached.getMetaVer()) > 0;
	}

	/** Keeps each given metadata that is newer than the cached one of its type. */
	public synchronized void updateTargetMetadatas(Collection<TargetMetadata> metadatas)
	{
		if (metadatas == null)
			return;
		for (TargetMetadata md : metadatas)
		{
			if (md != null && md.getTargetType() != null && isNewerType(md.getTargetType(), md.getMetaVer()))
				m_types.put(md.getTargetType(), md);
		}
	}
}
