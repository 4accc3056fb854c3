package oracle.sysman.core.model.logmgmt.msgs;

import java.util.Comparator;

/**
 * Orders log messages oldest first (by originating time), so the rows of several providers
 * merge into one time line, in the order the viewers hand them.
 */
public class LogMessageComparator implements Comparator<TargetLogMessage>
{
	public int compare(TargetLogMessage m1, TargetLogMessage m2)
	{
		long t1 = m1.getTimestampOriginating();
		long t2 = m2.getTimestampOriginating();
		return (t1 == t2) ? 0 : (t1 < t2 ? -1 : 1);
	}
}
