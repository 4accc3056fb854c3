package oracle.sysman.emSDK.app.exception;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message kept as a bundle name, key and arguments, so that it can be shown in any locale;
 * or a text that is already localized.
 */
public class LocalizedMessage implements java.io.Serializable {

	private final String m_text;
	private final String m_bundleName;
	private final String m_bundleKey;
	private final Object[] m_args;

	/** A message that is already localized. */
	public LocalizedMessage(String text) {
		m_text = text;
		m_bundleName = null;
		m_bundleKey = null;
		m_args = null;
	}

	public LocalizedMessage(String bundleName, String bundleKey) {
		this(bundleName, bundleKey, null);
	}

	public LocalizedMessage(String bundleName, String bundleKey, Object[] args) {
		m_text = null;
		m_bundleName = bundleName;
		m_bundleKey = bundleKey;
		m_args = args;
	}

	public String getBundleName() {
		return m_bundleName;
	}

	public String getBundleKey() {
		return m_bundleKey;
	}

	public Object[] getArgs() {
		return m_args;
	}

	/**
	 * The text in the given locale: the key's text from the bundle with the arguments put in.
	 * A missing bundle or key gives the key itself.
	 */
	public String getValue(Locale locale) {
		if (m_bundleKey == null)
			return m_text;
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(m_bundleName, locale).getString(m_bundleKey);
		} catch (MissingResourceException e) {
			pattern = m_bundleKey;
		}
		if (m_args == null || m_args.length == 0)
			return pattern;
		MessageFormat mf = new MessageFormat(pattern, locale);
		return mf.format(m_args);
	}

	public String toString() {
		return getValue(Locale.getDefault());
	}
}
