package oracle.sysman.provision.common;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import oracle.sysman.provision.util.Objects;

/**
 * Semi-private localizable string, that does nothing but return the original
 * string.
 * 
 * <p>
 * This class is used to normalize access to non-localizable strings, so that
 * they behave like localized strings.
 * </p>
 * <p>
 * A new instance is immutable.
 * </p>
 */
public class LocalizableStringLiteral implements LocalizableString{

	private static final long serialVersionUID = 5850705652223850803L;
	/**
	 * Shared by valueOf for null values. Its text is final and there are no setters, so every user
	 * sees "".
	 */
	public static final LocalizableString EMPTY = getInstance("");
	
	/**
	 * Creates a new instance with the specified string.
	 * 
	 * @param text
	 *            the text of this instance
	 * @return a new instance
	 */
	public static LocalizableStringLiteral getInstance(String text) {
		// Null text is accepted, and every getter then returns null.
		return new LocalizableStringLiteral(text);
	}

	private final String text;

	private LocalizableStringLiteral(String text) {
		this.text = text;
	}

	@Override
	public String getLocalizedString(Locale locale) {
		return text;
	}

	@Override
	public String getNLSID() {
		// A null NLSID and resource are what mark this string as a literal.
		return null;
	}

	@Override
	public String getResource() {
		return null;
	}

	@Override
	public String getRawString() {
		return text;
	}
	
	@Override
	public String getLocalizedStringDefaultLocale() {
		return text;
	}

	
	@Override
	@Deprecated
	public String toString() {
		// Includes Object.toString, with the class name and identity hash, so two equal literals
		// print differently.
		return "{" + super.toString() + ": " + text + "}";
	}

	@Override
	public int hashCode() {
		// The hash and equals both depend only on text, which keeps them consistent.
		return Objects.generateHashCode(text);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// A LocalizableStringResource never equals a literal, even when its default text is the
		// same.
		if (getClass() != obj.getClass())
			return false;

		return Objects.equalCheckNull(((LocalizableStringLiteral) obj).text, text);
	}

	/**
	 * <em>NOTE: This method is deprecated, use the corresponding method in {@link LocalizableStrings}.</em>
	 * 
	 * @see LocalizableStrings#print(LocalizableString, PrintWriter)
	 * 
	 * @param s the string to represent
	 * @param pw the writer to print to
	 */
	@Deprecated
	public static void print(LocalizableString s, PrintWriter pw) {
		LocalizableStrings.print(s, pw);
	}
	
	/**
	 * <em>NOTE: This method is deprecated, use the corresponding method in {@link LocalizableStrings}.</em>
	 * 
	 * @see LocalizableStrings#toString(LocalizableString)
	 * 
	 * @param s the string to represent
	 * @return a string representing the LS
	 */
	@Deprecated
	public static String toString(LocalizableString s) {
		return LocalizableStrings.toString(s);			
	}
		
	/**
	 * <em>NOTE: This method is deprecated, use the corresponding method in {@link LocalizableStrings}.</em>
	 * 
	 * @see LocalizableStrings#valueOf(String, String, String)
	 * 
	 * @param value the raw string value
	 * @param NLSID the NLSID to use, or null if literal value
	 * @param resource the resource to use, or null if literal value
	 * @return a new instance of <code>LocalizableString</code>
	 */
	@Deprecated
	public static LocalizableString valueOf(String value, String NLSID, String resource) {
		return LocalizableStrings.valueOf(value, NLSID, resource);
	}

	/**
	 * <em>NOTE: This method is deprecated, use the corresponding method in {@link LocalizableStrings}.</em>
	 * 
	 * @see LocalizableStrings#extractFrom(ResultSet, String)
	 * 
	 * @param rs a result set
	 * @param col the column name to extract
	 * @return a new instance of <code>LocalizableString</code>
	 * @throws SQLException if any SQL issue happens
	 */
	@Deprecated
	public static LocalizableString extractFrom(ResultSet rs, String col) throws SQLException {
		return LocalizableStrings.extractFrom(rs, col);	
	}

	/**
	 * <em>NOTE: This method is deprecated, use the corresponding method in {@link LocalizableStrings}.</em>
	 * 
	 * @see LocalizableStrings#extractFrom(ResultSet, int)
	 * 
	 * @param rs a result set
	 * @param startIndex the start of the LocalizableString fields in the result set
	 * @return a new instance of <code>LocalizableString</code>
	 * @throws SQLException if any SQL issue happens
	 */
	@Deprecated
	public static LocalizableString extractFrom(ResultSet rs, int startIndex) throws SQLException {
		return LocalizableStrings.extractFrom(rs, startIndex);	
	}
	
	@Override
	public LocalizableStringLiteral clone() {
		// The copy holds the same String instance, which needs no deep copy.
		return new LocalizableStringLiteral(this.text);
	}
	
}
