/*
 * Identifies a target by name and type, turning null into the empty string so comparing and
 * hashing never meet null. Ordering, equals and hashCode all use both fields, so they agree in
 * sorted and hashed collections.
 */
package oracle.sysman.emdrep.repoless;

/**
 * Identifies a target by its name and type; ordered by name, then type.
 */
public class TargetKey implements Comparable<TargetKey>
{
	private final String m_name;
	private final String m_type;

	public TargetKey(String name, String type)
	{
		m_name = (name == null) ? "" : name;
		m_type = (type == null) ? "" : type;
	}

	public int compareTo(TargetKey other)
	{
		int c = m_name.compareTo(other.m_name);
		return (c != 0) ? c : m_type.compareTo(other.m_type);
	}

	public boolean equals(Object o)
	{
		return (o instanceof TargetKey) && compareTo((TargetKey) o) == 0;
	}

	public int hashCode()
	{
		return m_name.hashCode() * 31 + m_type.hashCode();
	}

	public String toString()
	{
		return m_name + ":" + m_type;
	}
}
