package oracle.sysman.provision.common;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Provisioning Namespace - used to name a product or library or archive etc. A dot-separated list of at least one
 * identifier. The syntax is:
 * 
 * <code>[a-zA-Z][a-zA-Z0-9_.]*</code> (same as for {@link CanonicalName})
 * 
 * In Provisioning, these are typically used to prefix product names and library entries.
 * 
 * No trailing "." allowed.
 */
public class NameSpace
{
  // Grammar for name dot name.dot.name.dot.name etc...
  static final String PATTERN = "[a-zA-Z][a-zA-Z0-9_.]*";
  /**
   * The pattern alone also accepts a final "."; the constructor rejects that case with a separate
   * check.
   */
  static final Pattern NAME_SPACE = Pattern.compile(PATTERN);

  final private String m_name;

  /**
   * Create a namespace object.
   * 
   * @param name namespace string
   */
  @Deprecated
  public NameSpace(String name)
  {
    if (NAME_SPACE.matcher(name).matches()) { 
      // For example, "com.acme." matches the pattern but is refused here, so every stored name
      // ends in a letter, digit or underscore.
      if (name.endsWith(".")) {
        throw new IllegalArgumentException(name + " cannot end with .");
      }
      m_name = name;
    } else {
      throw new IllegalArgumentException(name + " not conforming to " + PATTERN);
    }
  }

  @Override
  public String toString()
  {
    return m_name;
  }

  /**
   * @return {@link NameSpace} object corresponding to the entered string value, or null for a null value
   */
  public static NameSpace valueOf(String value)
  {
    // A null input returns null instead of reaching the constructor, where matching a null name
    // would throw NullPointerException.
    if (null == value) {
      return null;
    }

    return new NameSpace(value);
  }

  /**
   * @return always null
   */
  public static Iterator<NameSpace> getAllDefinedNameSpaces()
  {
    return null;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    NameSpace other = (NameSpace) obj;
    // Equality and hashCode both use only the stored string, so the two stay consistent.
    return m_name.equals(other.m_name);
  }

  @Override
  public int hashCode()
  {
    return m_name.hashCode();
  }

}
