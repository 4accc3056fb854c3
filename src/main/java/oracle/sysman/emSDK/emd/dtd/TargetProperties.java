/*
 * Keeps a target's properties in insertion order with at most one property per name, and finds
 * them by linear scan.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The ordered properties of a target instance.
 */
public class TargetProperties
{
	private Vector<TargetProperty> m_props = new Vector<TargetProperty>();

	void add(TargetProperty p)
	{
		// Dropping any earlier property of the same name first keeps names unique and moves the
		// replaced name to the end.
		removeProperty(p.getName());
		m_props.add(p);
	}

	public Enumeration<TargetProperty> elements()
	{
		return m_props.elements();
	}

	public TargetProperty findProperty(String name)
	{
		for (TargetProperty p : m_props)
		{
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}

	/** The value of the named property, or null. */
	public String getValue(String name)
	{
		TargetProperty p = findProperty(name);
		return p == null ? null : p.getValue();
	}

	public void removeProperty(String name)
	{
		TargetProperty p = findProperty(name);
		if (p != null)
			m_props.remove(p);
	}
}
