package oracle.sysman.emSDK.util.rsc;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles, whether plain or kept in the repository.
 */
public class ProxyUtil {

	/**
	 * The named bundle in the locale. A repository bundle is made fresh for the locale, since
	 * its messages are read per locale.
	 */
	public static ResourceBundle getBundle(String name, Locale locale) {
		ResourceBundle rb = ResourceBundle.getBundle(name, locale);
		if (!(rb instanceof ReposRscProxy))
			return rb;
		try {
			ReposRscProxy proxy = (ReposRscProxy) rb.getClass().getDeclaredConstructor().newInstance();
			proxy.setRequestedLocale(locale);
			return proxy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make bundle " + name, e);
		}
	}
}
