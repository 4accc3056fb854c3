package oracle.sysman.cmdb.api;

import java.util.Arrays;

public class CmdbStringType extends CmdbTypeWithLengths {

	private String[] m_enumItems = null;
	private String m_regex = null;

 
	
	/**
	 * Copy constructor. The enumeration array is cloned so the copy's array is independent, and
	 * the regex string is shared.
	 */
	public CmdbStringType (CmdbStringType source)
	{
		super( source) ;
		if (source.m_enumItems != null )
		{
			m_enumItems = source.m_enumItems.clone();
		}
		m_regex = source.m_regex ;
	}

	public CmdbStringType(CmdbTypeName typeName, String description,
			String nlsId, CmdbQualifier[] qualifiers, String author, int version) {
		super(typeName, description, nlsId, qualifiers, author, version);
	}

	public CmdbStringType(CmdbTypeName typeName, String description,
			String nlsId, CmdbQualifier[] qualifiers, String author,
			int version, long maxLength) {
		this(typeName, description, nlsId, qualifiers, author, version);
		this.setMaxLength(maxLength);
	}

	public CmdbStringType cloneSelf(){
		return new CmdbStringType( this);
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getEnumerations() {
		return m_enumItems;
	}

	public String getRegularExpression() {
		return m_regex;
	}

	/**
	 * 
	 * @param items
	 *            enumeration (pattern) items represent an exclusive set of
	 *            values to which property values of this type must belong
	 */
	public void setEnumerations(String[] items) {
		// The array is stored as given, so later changes by the caller show up in this type.
		m_enumItems = items;
	}

	/**
	 * 
	 * @param regularExpression
	 *            use this pattern to validate property values of this type.
	 */
	public void setRegularExpression(String regularExpression) {
		m_regex = regularExpression;
	}

	public String toString() {
		// The regex is printed in quotes, and an unset one prints as 'null'.
		return super.toString()
				+ "\n enumItems: "
				+ (null != m_enumItems ? ""
						+ Arrays.asList(m_enumItems) : "" + m_enumItems)
						+ "\n regex: " + "'" + m_regex + "'";
	}
}
