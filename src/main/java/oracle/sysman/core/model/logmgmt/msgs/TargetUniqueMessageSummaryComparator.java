/*
 * Used in a sort, this puts the most frequent messages first and breaks equal counts by message id
 * in natural string order.
 */
package oracle.sysman.core.model.logmgmt.msgs;

import java.util.Comparator;

/**
 * Orders unique message summaries by message count, largest first, then by message id.
 */
public class TargetUniqueMessageSummaryComparator implements Comparator<TargetUniqueMessageSummary>
{
	public int compare(TargetUniqueMessageSummary s1, TargetUniqueMessageSummary s2)
	{
		long c1 = s1.getUniqueMessageSummary().getMessageCount();
		long c2 = s2.getUniqueMessageSummary().getMessageCount();
		if (c1 != c2)
			return c1 > c2 ? -1 : 1;
		String id1 = s1.getUniqueMessageSummary().getMessageId();
		String id2 = s2.getUniqueMessageSummary().getMessageId();
		// A null id sorts after any non-null one: with equal counts of 7, ids null and "X" put "X"
		// first.
		if (id1 == null)
			return (id2 == null) ? 0 : 1;
		return (id2 == null) ? -1 : id1.compareTo(id2);
	}
}
