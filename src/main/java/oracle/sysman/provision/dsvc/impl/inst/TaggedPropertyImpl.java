/*
 * Holds a property path, a string value and a priority, all fixed at construction, plus an
 * optional localizable display name and description. The deprecated accessors unwrap those
 * localizable values into plain strings.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import java.util.Locale;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;

public class TaggedPropertyImpl implements
		TaggedProperty {

	private CanonicalPath m_oPropertyPath;
	private String m_sValue;
	private int m_iPriority;
	
	private LocalizableString m_oDispName;
	private LocalizableString m_oDescription;

	public TaggedPropertyImpl(String propertyPath, String sValue, int iPriority) {
		// A null path leaves m_oPropertyPath null. Any other path is canonicalised through
		// CanonicalPath.getInstance.
		if (propertyPath != null) {
			m_oPropertyPath = CanonicalPath.getInstance(propertyPath);
		}
		m_sValue = sValue;
		m_iPriority = iPriority;
	}
	
	/**
	 * The three-argument constructor leaves display name and description null.
	 */
	public TaggedPropertyImpl(String propertyPath, String sValue, int iPriority, LocalizableString dispName, LocalizableString desc) {
		this(propertyPath, sValue, iPriority);
		m_oDispName = dispName;
		m_oDescription = desc;
	}

	public LocalizableString getDisplayName() {
		return m_oDispName;
	}

	/**
	 * This needs a display name supplied through the five-argument constructor, because
	 * getDisplayName is dereferenced without a null check.
	 */
	@Deprecated
	public String getDisplayNameNLSID() {
		return getDisplayName().getNLSID();
	}

	@Deprecated
	public String getDisplayNameResource() {
		return getDisplayName().getResource();
	}

	@Deprecated
	public String getTranslatedDisplayName() {
		return getTranslatedDisplayName(null);
	}

	/**
	 * The locale argument is not consulted. The result is the display name's raw string, or null
	 * when there is no display name.
	 */
	@Deprecated
	public String getTranslatedDisplayName(Locale locale) {
		if (getDisplayName() != null) {
			return getDisplayName().getRawString();
		}
		return null;
	}

	public LocalizableString getDescription() {
		return m_oDescription;
	}

	@Deprecated
	public String getTranslatedDescription() {
		return getTranslatedDescription(null);
	}

	/**
	 * The locale is ignored here as well. The result is the description's raw string, or null.
	 */
	@Deprecated
	public String getTranslatedDescription(Locale locale) {
		if (getDescription() != null) {
			return getDescription().getRawString();
		}
		return null;
	}

	public CanonicalPath getPropertyPath() {
		return m_oPropertyPath;
	}

	public String getValue() {
		return m_sValue;
	}

	public int getPriority() {
		return m_iPriority;
	}

}
