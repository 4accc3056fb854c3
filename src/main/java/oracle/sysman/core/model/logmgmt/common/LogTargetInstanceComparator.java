package oracle.sysman.core.model.logmgmt.common;

import java.util.Comparator;

/**
 * Orders targets for display: by type display name (the type when there is none), then by
 * display name (the name when there is none), ignoring case.
 */
public class LogTargetInstanceComparator implements Comparator<LogTargetInstance>
{
	public int compare(LogTargetInstance t1, LogTargetInstance t2)
	{
		int c = compareText(label(t1.getTypeDisplayName(), t1.getType()), label(t2.getTypeDisplayName(), t2.getType()));
		if (c != 0)
			return c;
		return compareText(label(t1.getDisplayName(), t1.getName()), label(t2.getDisplayName(), t2.getName()));
	}

	private static String label(String display, String raw)
	{
		return (display != null && display.length() > 0) ? display : raw;
	}

	private static int compareText(String s1, String s2)
	{
		if (s1 == null)
			return (s2 == null) ? 0 : 1;
		if (s2 == null)
			return -1;
		return s1.compareToIgnoreCase(s2);
	}
}
