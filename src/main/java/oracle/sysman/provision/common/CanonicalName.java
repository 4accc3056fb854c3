package oracle.sysman.provision.common;

import java.util.regex.Pattern;

/**
 * Encapsulates a canonical name. To be canonical, the name should respect following restrictions:
 * A canon must start with an alphabetic character. It can contain alphabetic and numeric characters
 * and the charcter _ (underscore)
 */
public class CanonicalName {

	/**
	 * The Canonical Name regular expression pattern.
	 */
	public static final String PATTERN = "[a-zA-Z][a-zA-Z0-9_]*";
    /**
     * Compiled once. matches() needs the whole string to fit, so "1a", "a b" and "" are all
     * rejected.
     */
    private static final Pattern CANONICAL = Pattern.compile(PATTERN);

    private String m_name;

    /**
     * Constructor.
     * @param name a valid canonical name (unique within its domain)
     * @deprecated use {@link CanonicalName#valueOf(String) valueOf() } instead
     */
    @Deprecated 
    public CanonicalName(String name) {
        // An empty name fails because a leading letter is required. A null name fails inside the
        // matcher rather than with this message.
        if (CANONICAL.matcher(name).matches()) {
            m_name = name;
        } else {
            throw new IllegalArgumentException(name + " is not canonical; it doesn't match " + PATTERN);
        }
    }

    @Override
	public String toString() {
        return m_name;
    }

	/**
	 * Creates a new instance of a <code>CanonicalName<code>, equivalent to <code>new CanonicalName(value)</code>
	 * @param value a valid canon name
	 * @return a new instance of a <code>CanonicalName<code> equal to <code>value</code>
	 * @throws IllegalArgumentException if the provided name is not canonical
	 */
	public static CanonicalName valueOf(String value) throws IllegalArgumentException {
        CanonicalName result = new CanonicalName(value);
        return result;
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CanonicalName other = (CanonicalName) obj;
		// Equality is the case-sensitive string comparison, and hashCode below uses the same
		// string.
		return m_name.equals(other.m_name);
	}

	@Override
	public int hashCode() {
		return m_name.hashCode();
	}
	
	/**
	 * Returns a "temporary" canonical name, that should never be used as the name of a new object.
	 * This method is provided for convenience, and should be avoided whenever possible. 
	 * @return a "temporary", invalid canon name 
	 */
	public static CanonicalName getTempName(){
		// This value fits the pattern, so it never throws, and every call returns an equal
		// instance.
		return valueOf("TEMP_SHOULD_NOT_BE_USED");
	}
}
