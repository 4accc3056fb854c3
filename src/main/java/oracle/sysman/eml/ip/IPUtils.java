package oracle.sysman.eml.ip;

import java.sql.Timestamp;
import java.util.Locale;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Common helpers of the report pages.
 */
public class IPUtils
{
	/**
	 * Formats a timestamp that already holds the wall clock time of the time zone region, as it
	 * is, followed by the zone's short name.
	 *
	 * @return the formatted text, "" for a null timestamp
	 */
	public static String getTimestampNoTZConversion(Locale locale, Timestamp ts, String tz)
	{
		if (ts == null)
			return "";
		if (locale == null)
			locale = Locale.getDefault();
		return NLSUtil.getFormattedDateWithTZ(locale, ts, tz, false);
	}
}
