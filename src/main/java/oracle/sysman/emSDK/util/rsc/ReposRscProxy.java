package oracle.sysman.emSDK.util.rsc;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A resource bundle whose messages are kept in the repository: subclasses say where (the
 * context), the handler registered for it reads them. The language and country are the
 * bundle's locale (as set by ProxyUtil), else the default locale; subclasses may fix them.
 */
public abstract class ReposRscProxy extends ResourceBundle {

	private Locale m_locale;

	public abstract ProxyContext getContext();

	public String getLanguageCode() {
		return locale().getLanguage();
	}

	/** The country, or one space for none. */
	public String getCountryCode() {
		String c = locale().getCountry();
		return c.length() == 0 ? " " : c;
	}

	void setRequestedLocale(Locale locale) {
		m_locale = locale;
	}

	protected Object handleGetObject(String key) {
		return messages().get(key);
	}

	public Enumeration<String> getKeys() {
		return Collections.enumeration(messages().keySet());
	}

	private Map<String, String> messages() {
		ProxyContext ctx = getContext();
		if (ctx == null)
			return Collections.emptyMap();
		return ProxyManager.getManager().getMessages(ctx, new Locale(getLanguageCode(), getCountryCode()));
	}

	private Locale locale() {
		if (m_locale != null)
			return m_locale;
		Locale l = getLocale();
		return l != null && l.getLanguage().length() > 0 ? l : Locale.getDefault();
	}
}
