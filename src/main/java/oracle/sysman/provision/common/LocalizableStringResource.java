package oracle.sysman.provision.common;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.util.Objects;

/**
 * NLS-enabled string, using a localizable resource bundle.
 * 
 * <p>
 * The text can be internationalized, by using a separate DBRB file and NLSID.
 * 
 * <p>
 * To create a new instance, one must use the NLSID and provide a resource
 * bundle from which to fetch the message. This bundle could be a "regular" Java
 * resource bundle, tied to a given class, or the Java DB Resource Bundle, which
 * allows for a more database-centric handling of messages. The NLSID (key) of
 * the message need not be the same as the one used by EM for its messages.
 */
public class LocalizableStringResource implements LocalizableString {

	private static Logger LOGGER = Logger
			.getLogger(LocalizableStringResource.class);

	private static final long serialVersionUID = 4692864052172577256L;

	/**
	 * All DB-backed strings load through this one bundle class; their location is moved into the
	 * key by getBundleKey.
	 */
	private static final String DB_RESOURCE_BUNDLE_CLASS = "oracle.sysman.provision.dlib.rsc.DBResourceBundle";

	/**
	 * Returns a new instance with the specified resource and key.
	 * 
	 * <p>
	 * This method will automatically handle Java and DB-based resource bundles,
	 * taking care of the necessary encoding of the resource string where
	 * needed.
	 * 
	 * @param resourceLocation
	 *            this is the string that denotes the resource file where the
	 *            strings will be extracted. If the string ends with "@DB" it
	 *            indicates that the resourceLocation contains the full qualifying
	 *            name of a DB resourcebundle.
	 * @param resourceKey
	 *            the NLSID used as the key when accessing the resource bundle.
	 * @param args
	 *            the arguments to use when formatting the message.
	 * @return a new instance of this type
	 */
	public static LocalizableStringResource getInstance(
			String resourceLocation, String resourceKey,
			LocalizableString... args) {
		// Without a default text, a failed lookup makes getLocalizedString return null.
		return getInstance(resourceLocation, resourceKey, null, args);
	}
	
	/**
	 * Returns a new instance with the specified resource and key.
	 * 
	 * <p>
	 * This method will automatically handle Java resource bundles,
	 * taking care of the necessary encoding of the resource string where
	 * needed.
	 * 
	 * @param bundleClass
	 *            this is the class that represents the resource bundle 
	 *            strings will be extracted. <strong>If a DB
	 *            resourcebundle is desired, it must be provided with special naming
	 *            convention described by {@link #getInstance(String, String, LocalizableString...)}
	 *            instead of using this method</strong>
	 * @param resourceKey
	 *            the NLSID used as the key when accessing the resource bundle.
	 * @param args
	 *            the arguments to use when formatting the message.
	 * @return a new instance of this type
	 */
	public static LocalizableStringResource getInstance(Class<?> bundleClass, String resourceKey, LocalizableString... args) {
		// The class name is used as the Java bundle base name, so this form is never DB-backed. A
		// null class throws NullPointerException.
		return new LocalizableStringResource(bundleClass.getName(), false, resourceKey, null, args);
	}
	
	/**
	 * Returns a new instance with the specified resource and key.
	 * 
	 * <p>
	 * This method will automatically handle Java resource bundles,
	 * taking care of the necessary encoding of the resource string where
	 * needed.
	 * 
	 * @param bundleClass
	 *            this is the class that represents the resource bundle 
	 *            strings will be extracted. <strong>If a DB
	 *            resourcebundle is desired, it must be provided with special naming
	 *            convention described by {@link #getInstance(String, String, LocalizableString...)}
	 *            instead of using this method</strong>
	 * @param resourceKey
	 *            the NLSID used as the key when accessing the resource bundle.
	 * @param defaultText
	 * 			  the string representing the rawstring of the message.
	 * @param args
	 *            the arguments to use when formatting the message.
	 * @return a new instance of this type
	 */
	public static LocalizableStringResource getInstance(Class<?> bundleClass, String resourceKey, String defaultText, LocalizableString... args) {
		return new LocalizableStringResource(bundleClass.getName(), false, resourceKey, defaultText, args);
	}

	    
	/**
	 * Returns a new instance with the specified resource and key.
	 * 
	 * <p>
	 * This method will automatically handle Java and DB-based resource bundles,
	 * taking care of the necessary encoding of the resource string where
	 * needed.
	 * 
	 * @param resourceLocation
	 *            this is the string that denotes the resource file where the
	 *            strings will be extracted. If the string ends with "@DB" it
	 *            indicates that the resourceLocation contains the full qualifying
	 *            name of a DB resourcebundle.
	 * @param resourceKey
	 *            the NLSID used as the key when accessing the resource bundle.
	 * @param defaultText
	 * 			  the string representing the rawstring of the message.
	 * @param args
	 *            the arguments to use when formatting the message.
	 * @return a new instance of this type
	 */
	public static LocalizableStringResource getInstance(String resourceLocation, String resourceKey, String defaultText,
			LocalizableString... args) {
		// Everything from the last "@DB" onward is cut off. "x.msgs@DB" gives location "x.msgs"
		// with the DB flag set, and "x.msgs@DBz" also gives "x.msgs".
		int delimiterLocation = resourceLocation.lastIndexOf("@DB");

		String resourceLocationParsed;
		boolean useDLF;
		
		if (delimiterLocation < 0) {
			// java properties based message
			resourceLocationParsed=resourceLocation;
			useDLF=false;
		} else {
			resourceLocationParsed = resourceLocation.substring(0, delimiterLocation);
			useDLF=true;
		}

		return new LocalizableStringResource(resourceLocationParsed, useDLF, resourceKey, defaultText, args);
	}

	private final String resourceKey;

	private final boolean isDLF;
	
	private final String resourceLocation;

	private final String defaultText;

	private final LocalizableString[] args;

	/**
	 * Creates an instance specified resource, key and parameters.
	 * 
	 * <p>
	 * <strong>It is expected that the resourceName is properly encoded at this
	 * point. See {@link #getInstance(String, String, LocalizableString...)} for
	 * more details.</strong>
	 * 
	 * @param resourceName
	 *            the name of the resource to use. Either a Java resource bundle
	 *            name, or a DB resource bundle name (if isDLF is set).
	 * @param isDLF
	 *            true if the resource is a DB resource bundle
	 * @param resourceKey
	 *            the NLSID of this message.
	 * @param defaultText
	 *            the raw string of the message
	 * @param args
	 *            the arguments for the message (if any)
	 */
	private LocalizableStringResource(String resourceName, boolean isDLF, String resourceKey, String defaultText,
			LocalizableString... args) {
		// A null location or key fails at construction rather than at lookup time.
		if (resourceName == null)
			throw new NullPointerException();
		if (resourceKey == null)
			throw new NullPointerException();

		this.resourceLocation = resourceName;
		
		this.isDLF = isDLF;
		
		this.resourceKey = resourceKey;

		this.defaultText = defaultText;

		// The array is stored as given, without a copy; clone shares it as well.
		this.args = args;
	}

	@Override
	public String getLocalizedString(Locale locale) {
		try {
			// Arguments are localized with the same locale before the bundle is read. A failure in
			// an argument, the bundle lookup or the formatting falls through to the outer catch.
			String[] localizedArgs = new String[this.args.length];
			for (int i = 0; i < this.args.length; i++) {
				localizedArgs[i] = this.args[i].getLocalizedString(locale);
			}

			final ResourceBundle bundle = ResourceBundle.getBundle(getBundleName(), locale);
			String rawString = bundle.getString(getBundleKey());
			try {
				// String.format is tried only when MessageFormat throws, for example on an
				// unmatched '{'. A pattern that parses but uses %s is returned with %s untouched.
				return MessageFormat.format(rawString, (Object[]) localizedArgs);
			} catch (Exception e) {
				if (LOGGER.isFinerEnabled()) {
					LOGGER.finer("MessageFormat.format failed for \""+rawString+"\" - trying String.format", e);
				}
				// If String.format also throws, the outer catch supplies the default text.
				return String.format(rawString, (Object[]) localizedArgs);
			}
		} catch (Exception e) {
			// The default text is returned if one was given, otherwise null, so callers of this
			// method must handle null.
			if (this.defaultText != null) {
				if (LOGGER.isFinerEnabled()) {
					LOGGER.finer("Failed to localize the message, using default text \"" + this.defaultText + "\"", e);
				}
				return this.defaultText;
			} else {
				if (LOGGER.isFineEnabled()) {
					LOGGER.fine("Failed to localize the message, and no default was available.", e);
				}
				return null;
			}
		}

	}

	String getBundleName() {
		if (isDLF) {
			return DB_RESOURCE_BUNDLE_CLASS;
		} else {
			return this.resourceLocation;
		}
	}

	String getBundleKey() {
		if (isDLF) {
			return this.resourceKey+"@"+this.resourceLocation;
		} else {
			return this.resourceKey;
		}
	}

	@Override
	public String getNLSID() {
		return this.resourceKey;
	}

	@Override
	public String getResource() {
		if (isDLF) {
			// Restores the "@DB" suffix that getInstance stripped. Passing this value back to
			// getInstance(String, ...) rebuilds the same location and flag, which the database
			// round trip in LocalizableStrings relies on.
			return this.resourceLocation+"@DB";
		} else {
			return this.resourceLocation;
		}
	}

	@Override
	public String getRawString() {
		// May be null when no default text was supplied.
		return this.defaultText;
	}

	@Override
	public String getLocalizedStringDefaultLocale() {
		return getLocalizedString(Locale.getDefault());
	}

	@Override
	@Deprecated
	public String toString() {
		return "{" + super.toString() + ": key=" + getBundleKey()
				+ ", bundle=" + getBundleName() + ", default="
				+ getRawString() + "}";
	}

	@Override
	public int hashCode() {
		// isDLF is left out of the hash. Equal objects still hash alike; Java and DB variants of
		// one location merely collide.
		return Arrays.deepHashCode(this.args) + 37
				* Objects.generateHashCode(this.resourceLocation,
						this.defaultText, this.resourceKey);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final LocalizableStringResource other = (LocalizableStringResource) obj;
		// Arrays.equals compares the arguments element by element with their own equals.
		return Objects.equalCheckNull(this.defaultText, other.defaultText)
				&& Arrays.equals(this.args, other.args)
				&&  this.isDLF == other.isDLF
				&& Objects.equalCheckNull(this.resourceLocation,
						other.resourceLocation)
				&& Objects.equalCheckNull(this.resourceKey, other.resourceKey);
	}

	
	@Override
	public LocalizableStringResource clone() {
		return new LocalizableStringResource(this.resourceLocation, this.isDLF, this.resourceKey, this.defaultText, this.args);
	}

}
