/*
 * Describes a log search for a viewer: a time window, the message types wanted, tests on standard
 * fields and tests on supplemental attributes. The lists are held by reference, so the getters
 * hand out the live lists that callers fill, while clone gives a copy whose lists change apart
 * from the original.
 */
package oracle.sysman.emSDK.logmgmt;

import java.util.ArrayList;
import java.util.List;

/**
 * What a log search looks for: a time range (milliseconds since 1970), message types and field
 * tests.
 */
public class SearchCriteria implements Cloneable
{
	private long m_fromTime;
	private long m_toTime;
	private List<MessageType> m_messageTypes;
	private List<SearchElement> m_searchElements;
	private List<SupplementalSearchElement> m_supplElements;

	public SearchCriteria()
	{
		// With no arguments, the window runs from 0 (the start of 1970) to the moment of
		// construction; for example, built at time T it is [0, T], with three empty lists.
		this(0, System.currentTimeMillis(), new ArrayList<MessageType>(), new ArrayList<SearchElement>(),
			new ArrayList<SupplementalSearchElement>());
	}

	public SearchCriteria(long fromTime, long toTime, List<MessageType> messageTypes, List<SearchElement> searchElements,
		List<SupplementalSearchElement> supplElements)
	{
		m_fromTime = fromTime;
		m_toTime = toTime;
		// The three lists are stored as given, not copied, so later changes by the caller show
		// through here.
		m_messageTypes = messageTypes;
		m_searchElements = searchElements;
		m_supplElements = supplElements;
	}

	public long getFromTime()
	{
		return m_fromTime;
	}

	public void setFromTime(long fromTime)
	{
		m_fromTime = fromTime;
	}

	public long getToTime()
	{
		return m_toTime;
	}

	public void setToTime(long toTime)
	{
		m_toTime = toTime;
	}

	public List<MessageType> getMessageTypes()
	{
		return m_messageTypes;
	}

	public List<SearchElement> getSearchElements()
	{
		return m_searchElements;
	}

	public List<SupplementalSearchElement> getSupplementalSearchElements()
	{
		return m_supplElements;
	}

	/** A copy with its own lists. */
	public SearchCriteria clone()
	{
		// Makes new ArrayLists holding the same elements, so adding to a copy's lists leaves the
		// original alone, but the element objects are shared.
		return new SearchCriteria(m_fromTime, m_toTime, new ArrayList<MessageType>(m_messageTypes),
			new ArrayList<SearchElement>(m_searchElements), new ArrayList<SupplementalSearchElement>(m_supplElements));
	}

	public String toString()
	{
		// Shows only the window and the message types; the field tests do not appear.
		return "[" + m_fromTime + ".." + m_toTime + ", types " + m_messageTypes + "]";
	}
}
