package oracle.sysman.emSDK.util.jdk;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * Locale helpers of the console: the client's locale, its message bundles, and dates and
 * numbers formatted and parsed for it.
 */
public class NLSUtil {

	private static String[] s_supportedTZIDs;
	private static String s_defaultTimeZone;

	/** The bundle of the given name in the locale of the request (the default locale without one). */
	public static ResourceBundle getBundle(String name, ServletRequest request) {
		return ResourceBundle.getBundle(name, getClientLocale(request));
	}

	/** The locale of the current thread's execution context. */
	public static Locale getClientLocale() {
		return EMExecutionContext.getExecutionContext().getLocale();
	}

	/** The locale that the client asks for, mapped to one that the console supports. */
	public static Locale getClientLocale(ServletRequest request) {
		if (request == null)
			return Locale.getDefault();
		return mapToSupportedLocale(request, request.getLocale());
	}

	/**
	 * The client's locale cut down to its first parts: 1 keeps the language, 2 the language
	 * and country; any other count keeps the whole locale.
	 */
	public static Locale getClientLocale(ServletRequest request, int parts) {
		Locale locale = getClientLocale(request);
		if (parts == 1)
			return new Locale(locale.getLanguage());
		if (parts == 2)
			return new Locale(locale.getLanguage(), locale.getCountry());
		return locale;
	}

	/**
	 * The locale itself when the runtime knows it, else its language alone when that is known,
	 * else the default locale.
	 */
	public static Locale mapToSupportedLocale(ServletRequest request, Locale locale) {
		if (locale == null)
			return Locale.getDefault();
		List<Locale> known = Arrays.asList(Locale.getAvailableLocales());
		if (known.contains(locale))
			return locale;
		Locale lang = new Locale(locale.getLanguage());
		if (known.contains(lang))
			return lang;
		return Locale.getDefault();
	}

	public static String getFormattedDate(Locale locale, Date date) {
		return getFormattedDate(locale, date, DateFormat.MEDIUM);
	}

	/** Date and time, both in the given DateFormat style. */
	public static String getFormattedDate(Locale locale, Date date, int style) {
		if (date == null)
			return null;
		return DateFormat.getDateTimeInstance(style, style, locale).format(date);
	}

	public static String getFormattedDate(ServletContext context, ServletRequest request, Date date) {
		return getFormattedDate(getClientLocale(request), date);
	}

	/**
	 * The date as seen in the given time zone region, followed by the zone's short name. When
	 * the region is no time zone id, it is taken as the label of the JVM's zone: the date is
	 * shown in that zone, followed by the label.
	 */
	public static String getFormattedDateWithTZ(Locale locale, Date date, String region) {
		return getFormattedDateWithTZ(locale, date, region, true);
	}

	/**
	 * The date followed by the short name of the time zone region. With convert, the date is an
	 * instant shown in the region's time; without, it already holds the region's wall-clock
	 * time and is shown as it is.
	 */
	public static String getFormattedDateWithTZ(Locale locale, Date date, String region, boolean convert) {
		return format(locale, date, region, convert, TimeZoneDisplay.SHORT);
	}

	/** The date shown in the region's time, followed by the zone's name in the given style. */
	public static String getFormattedDateWithTZ(Locale locale, Date date, String region, int tzDisplay) {
		return format(locale, date, region, true, tzDisplay);
	}

	private static String format(Locale locale, Date date, String region, boolean convert, int tzDisplay) {
		if (date == null)
			return null;
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		if (region != null && !isZoneId(region))
			return df.format(date) + " " + region;
		TimeZone tz = TimeZone.getTimeZone(region == null ? "GMT" : region);
		long instant = date.getTime();
		if (convert)
			df.setTimeZone(tz);
		else
			instant = rezone(instant, TimeZone.getDefault(), tz);
		return df.format(date) + " " + tz.getDisplayName(tz.inDaylightTime(new Date(instant)), tzDisplay, locale);
	}

	/** A region id the runtime knows, or a GMT offset such as "GMT+05:30". */
	private static boolean isZoneId(String region) {
		return "GMT".equals(region) || !"GMT".equals(TimeZone.getTimeZone(region).getID());
	}

	/** The time whose clock fields in zone readIn are the same clock fields in zone writeIn. */
	private static long rezone(long time, TimeZone readIn, TimeZone writeIn) {
		Calendar in = Calendar.getInstance(readIn);
		in.setTimeInMillis(time);
		Calendar out = Calendar.getInstance(writeIn);
		out.clear();
		for (int f : new int[] { Calendar.ERA, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
				Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND })
			out.set(f, in.get(f));
		return out.getTimeInMillis();
	}

	/**
	 * Re-expresses a wall-clock time of one zone as the wall-clock time of the same instant in
	 * another zone. Dates are read as wall-clock times of the JVM's zone, as JDBC reads them.
	 */
	public static Timestamp getConvertedTimestamp(Date date, String fromTZ, String toTZ) {
		if (date == null)
			return null;
		TimeZone jvm = TimeZone.getDefault();
		long instant = rezone(date.getTime(), jvm, TimeZone.getTimeZone(fromTZ));
		Timestamp ts = new Timestamp(rezone(instant, TimeZone.getTimeZone(toTZ), jvm));
		if (date instanceof Timestamp)
			ts.setNanos(((Timestamp) date).getNanos());
		return ts;
	}

	/** A number given in its plain (Java) form, formatted for the client's locale. */
	public static String formatNumber(ServletRequest request, String value) {
		return formatNumber(getClientLocale(request), value);
	}

	/** The number formatted for the client's locale. */
	public static String formatNumber(ServletRequest request, double value) {
		return NumberFormat.getInstance(getClientLocale(request)).format(value);
	}

	/** A number given in its plain (Java) form, formatted for the locale; other text is kept. */
	public static String formatNumber(Locale locale, String value) {
		if (value == null || value.trim().length() == 0)
			return value;
		try {
			return NumberFormat.getInstance(locale).format(new java.math.BigDecimal(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static String formatNumber(Locale locale, double value, int maxFraction, int minFraction) {
		NumberFormat nf = NumberFormat.getInstance(locale);
		nf.setMaximumFractionDigits(maxFraction);
		nf.setMinimumFractionDigits(minFraction);
		return nf.format(value);
	}

	/** Parses a number written for the locale; the whole text must be the number. */
	public static Number parseNumber(Locale locale, String text) throws ParseException {
		if (text == null)
			throw new ParseException("null", 0);
		java.text.ParsePosition pos = new java.text.ParsePosition(0);
		String s = text.trim();
		Number n = NumberFormat.getInstance(locale).parse(s, pos);
		if (n == null || pos.getIndex() != s.length())
			throw new ParseException("Unparseable number: \"" + text + "\"", pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
		return n;
	}

	public static Number parseNumber(ServletRequest request, String text) throws ParseException {
		return parseNumber(getClientLocale(request), text);
	}

	/**
	 * The time zone regions that the repository's time zone data covers: the region ids
	 * (Area/City) of the runtime's zone data, sorted. The connection and the locale and
	 * display style are not needed to list them.
	 */
	public static String[] getSupportedTZIDs(ServletContext context, Connection conn, Locale locale, int tzDisplay) {
		List<String> ids = new ArrayList<String>();
		for (String id : TimeZone.getAvailableIDs())
			if (id.indexOf('/') > 0 && !id.startsWith("Etc/") && !id.startsWith("SystemV/"))
				ids.add(id);
		String[] result = ids.toArray(new String[ids.size()]);
		Arrays.sort(result);
		return result;
	}

	public static String[] getSupportedTZIDs() {
		return s_supportedTZIDs;
	}

	public static void setSupportedTZIDs(String[] ids) {
		s_supportedTZIDs = ids;
	}

	/** Each zone's name in the given style and locale, with its offset from GMT. */
	public static String[] getTZLabels(Locale locale, String[] ids, int tzDisplay) {
		String[] labels = new String[ids.length];
		long now = System.currentTimeMillis();
		for (int i = 0; i < ids.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(ids[i]);
			int min = tz.getOffset(now) / 60000;
			labels[i] = String.format("(GMT%s%02d:%02d) %s", min < 0 ? "-" : "+", Math.abs(min) / 60,
				Math.abs(min) % 60, tz.getDisplayName(tz.inDaylightTime(new Date(now)), tzDisplay, locale));
		}
		return labels;
	}

	/** The console's default time zone region: the one set at start, else the JVM's. */
	public static String getDefaultTimeZone() {
		return s_defaultTimeZone != null ? s_defaultTimeZone : TimeZone.getDefault().getID();
	}

	public static void setDefaultTimeZone(String region) {
		s_defaultTimeZone = region;
	}
}
