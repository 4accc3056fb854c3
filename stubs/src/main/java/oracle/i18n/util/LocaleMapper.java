/* Stand-in for the vendor globalization library's LocaleMapper: the usual IANA character set of
   a locale's text on a platform (mail clients of that platform read it). */
package oracle.i18n.util;

import java.util.Locale;

public class LocaleMapper
{
	/** Usage code: text on Windows. */
	public static final int WINDOWS = 4;
	/** Usage code: text on Unix-like systems. */
	public static final int UNIX = 5;

	/** The charset names for the locale, the preferred one first. */
	public static String[] getIANACharSetFromLocale(int usage, Locale locale)
	{
		boolean win = (usage == WINDOWS);
		String lang = (locale == null) ? "" : locale.getLanguage();
		String country = (locale == null) ? "" : locale.getCountry();
		String cs;
		if ("ja".equals(lang))
			cs = win ? "Shift_JIS" : "EUC-JP";
		else if ("ko".equals(lang))
			cs = "EUC-KR";
		else if ("zh".equals(lang))
			cs = ("TW".equals(country) || "HK".equals(country)) ? "Big5" : (win ? "GBK" : "GB2312");
		else if ("ru".equals(lang) || "uk".equals(lang) || "bg".equals(lang))
			cs = win ? "windows-1251" : "ISO-8859-5";
		else if ("pl".equals(lang) || "cs".equals(lang) || "hu".equals(lang) || "sk".equals(lang))
			cs = win ? "windows-1250" : "ISO-8859-2";
		else if ("el".equals(lang))
			cs = win ? "windows-1253" : "ISO-8859-7";
		else if ("tr".equals(lang))
			cs = win ? "windows-1254" : "ISO-8859-9";
		else if ("en".equals(lang) || "fr".equals(lang) || "de".equals(lang) || "es".equals(lang)
				|| "it".equals(lang) || "pt".equals(lang) || "nl".equals(lang) || "sv".equals(lang)
				|| "da".equals(lang) || "no".equals(lang) || "fi".equals(lang))
			cs = win ? "windows-1252" : "ISO-8859-1";
		else
			cs = "UTF-8";
		return new String[] { cs };
	}
}
