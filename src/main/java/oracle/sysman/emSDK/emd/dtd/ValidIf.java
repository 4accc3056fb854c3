package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * The category properties a target must match for a metric to apply to it (element ValidIf).
 */
public class ValidIf
{
	private Vector<CategoryProp> m_props = new Vector<CategoryProp>();

	ValidIf(org.w3c.dom.Element e)
	{
		for (org.w3c.dom.Element c : DtdXml.children(e, "CategoryProp"))
			m_props.add(new CategoryProp(c));
	}

	public Vector getCategoryProps()
	{
		return m_props;
	}

	/** True when the target's value of each category property is one of its values. */
	boolean matches(TargetInstance target)
	{
		for (CategoryProp p : m_props)
		{
			if (!p.getPropValues().contains(target.getProperty(p.getName())))
				return false;
		}
		return true;
	}
}
