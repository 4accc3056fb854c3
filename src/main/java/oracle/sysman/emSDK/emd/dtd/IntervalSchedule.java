/*
 * Stores an interval as a length and a unit name, and converts it to seconds by looking the unit
 * up in two parallel arrays. The unit starts as "Min" and setTimeUnit accepts only the four names,
 * matched with case, so getLengthInSec always finds an index.
 */
package oracle.sysman.emSDK.emd.dtd;

import org.xml.sax.SAXException;

/**
 * A schedule repeating every time length of a unit (element IntervalSchedule INTERVAL TIME_UNIT,
 * unit Sec, Min, Hr or Day).
 */
public class IntervalSchedule implements Scheduleable
{
	private static final String[] UNITS = { "Sec", "Min", "Hr", "Day" };
	/**
	 * Seconds per unit, by the same index as UNITS; 5 "Hr" gives 5 * 3600 = 18000.
	 */
	private static final int[] UNIT_SECS = { 1, 60, 3600, 86400 };

	private int m_length;
	private String m_unit = "Min";

	public IntervalSchedule()
	{
	}

	public int getTimeLength()
	{
		return m_length;
	}

	public void setTimeLength(int length)
	{
		m_length = length;
	}

	public String getTimeUnit()
	{
		return m_unit;
	}

	public void setTimeUnit(String unit) throws SAXException
	{
		// A wrong unit, such as "sec" in lower case, throws and keeps the previous unit.
		if (unitIndex(unit) < 0)
			throw new SAXException("Invalid time unit: " + unit);
		m_unit = unit;
	}

	public int getLengthInSec()
	{
		// Plain int multiplication: with "Day", a length over 24855 exceeds the int range and
		// wraps.
		return m_length * UNIT_SECS[unitIndex(m_unit)];
	}

	private static int unitIndex(String unit)
	{
		for (int i = 0; i < UNITS.length; i++)
		{
			if (UNITS[i].equals(unit))
				return i;
		}
		return -1;
	}
}
