package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/**
 * The column header of a table metric result: its ColType elements in order.
 */
public class TypeHeader
{
	private Vector<ColType> m_cols = new Vector<ColType>();

	void add(ColType c)
	{
		m_cols.add(c);
	}

	public Vector getColTypes()
	{
		return m_cols;
	}
}
