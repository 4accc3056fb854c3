package oracle.sysman.util.healthMonitor;

import java.util.Comparator;
import java.util.Vector;

/**
 * A Vector kept in the order of a Comparator; equal elements keep their insertion order.
 */
class SortedVector extends Vector
{
	private final Comparator m_comparator;

	SortedVector(Comparator comparator)
	{
		m_comparator = comparator;
	}

	/** Inserts the element after every element that does not compare above it. */
	synchronized void insertElement(Object obj)
	{
		int lo = 0;
		int hi = size();
		while (lo < hi)
		{
			int mid = (lo + hi) >>> 1;
			if (m_comparator.compare(elementAt(mid), obj) <= 0)
				lo = mid + 1;
			else
				hi = mid;
		}
		insertElementAt(obj, lo);
	}
}
