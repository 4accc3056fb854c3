package oracle.sysman.emSDK.util.jdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import oracle.sysman.core.model.events.rulefwk.store.EventRuleHeader;

import org.junit.After;
import org.junit.Test;

/**
 * Dates and numbers formatted for a locale, as an event rule shows its dates and the service
 * level pages their numbers.
 */
public class NLSFormattingTest {

	private final Locale m_locale = Locale.getDefault();
	private final TimeZone m_zone = TimeZone.getDefault();

	@After
	public void restore() {
		Locale.setDefault(m_locale);
		TimeZone.setDefault(m_zone);
	}

	@Test
	public void dateAndNumberInGerman() throws Exception {
		Locale.setDefault(Locale.GERMANY);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));

		// the repository's GMT time, shown in the JVM's zone (one hour ahead in March)
		EventRuleHeader rule = new EventRuleHeader();
		rule.setCreatedDate("2010-03-05 10:20:30.0");
		String shown = rule.getCreatedDateFormattedString();
		assertTrue(shown, shown.startsWith("05.03.2010"));
		assertTrue(shown, shown.contains("11:20:30"));
		assertTrue(shown, shown.endsWith(TimeZone.getDefault().getDisplayName(Locale.GERMANY)));

		assertEquals("1.234,50", NLSUtil.formatNumber(Locale.GERMANY, 1234.5, 2, 2));
		assertEquals(1234.5, NLSUtil.parseNumber(Locale.GERMANY, "1.234,5").doubleValue(), 0);
	}
}
