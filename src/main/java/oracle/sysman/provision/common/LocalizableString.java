package oracle.sysman.provision.common;

import java.util.Locale;

/**
 * Interface for localizable strings.
 * <p>
 * A localizable string essentially holds a string or an NLSID.
 * <p>
 * If it is an NLSID, the NLSID and its default string value are stored, as well
 * as the resource.
 * <p>
 */

public interface LocalizableString {

	/**
	 * Returns the NLSID, or null if this is a literal string.
	 * 
	 * @return the NLSID, or null if it is not found
	 */
	public String getNLSID();

	/**
	 * Returns the resource for this string:
	 * <ul>
	 * <li>the name of a Java resource bundle</li>
	 * <li>the full name of a DB resource bundle, followed by "@DB"</li>
	 * <li>null for literal strings</li>
	 * </ul>
	 * 
	 * @return a string describing the location of the bundle, or null for literal strings
	 */
	public String getResource();

	/**
	 * Returns the String value of this string.
	 * <p>
	 * For a string resource, this is a default, hard-coded string contained in
	 * this (serialized) instance. This value should _only_ be used when there
	 * are no other options.
	 * 
	 * @return Returns the string value of this string.
	 */
	public String getRawString();

	/**
	 * Returns the localized string. This method can be potentially expensive,
	 * as it implies accessing some resource bundle.
	 * 
	 * @param locale
	 *            the locale to use
	 * @return A string representing the localized text.
	 */
	public String getLocalizedString(Locale locale);

	/**
	 * Returns the localized string for the <em>default</em> locale. This method
	 * can be potentially expensive, as it implies accessing some resource
	 * bundle.
	 * 
	 * @return A string representing the localized text.
	 */
	public String getLocalizedStringDefaultLocale();

	/**
	 * Provides a representation of this object. NOTE: will return the
	 * non-localized representation (NLSID).
	 * 
	 * @return a representation of this object
	 * @deprecated will soon be removed, since it cannot make sure that the
	 *             correct locale is used.
	 */
	@Override
	@Deprecated
	public String toString();

	/**
	 * Makes a complete copy of this instance.
	 * @return a copy of this instance
	 */
	public LocalizableString clone();
}
