package oracle.sysman.core.model.logmgmt.mas;

import oracle.sysman.emSDK.logmgmt.SearchTag;

/**
 * Helpers for log records read through the application server's log service.
 */
public final class MASUtil
{
	private MASUtil()
	{
	}

	/**
	 * The name of the log record field that holds a search tag's value: the tag's own name, as
	 * the record fields are named in upper case (TSTZ_ORIGINATING, MESSAGE_TEXT, ...).
	 */
	public static String toMASString(SearchTag tag)
	{
		return tag.name();
	}
}
