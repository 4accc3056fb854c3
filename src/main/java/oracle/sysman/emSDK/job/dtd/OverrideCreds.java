package oracle.sysman.emSDK.job.dtd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Credential sets a task uses instead of the preferred credentials.
 */
public class OverrideCreds implements Cloneable
{
	private List m_credSets;

	public OverrideCreds(List credSets)
	{
		m_credSets = credSets == null ? new ArrayList() : credSets;
	}

	public Iterator getCredSets()
	{
		return m_credSets.iterator();
	}

	/** A copy (values are shared; they are not changed in place). */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
