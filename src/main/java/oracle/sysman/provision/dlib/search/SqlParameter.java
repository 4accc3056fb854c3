package oracle.sysman.provision.dlib.search;

import java.util.Calendar;

/**
 * Class used to wrap a parameter expected to be embedded in the SQL prepared statement<br>. 
 * <br>
 * 
 *
 */
public class SqlParameter
{
    /**
     * Type of the parameter
     */
	private SearchableTypesEnum	m_type;

	/**
     * String value of the parameter
     */
	private String				m_strValue;
    
    /**
     * Int value of the parameter
     */
	private int                  m_intValue	= 0;

	/**
     * Constructor for String type parameter
     * @param value
     */
	protected SqlParameter(final String value)
	{
		// toInt stays 0 for string parameters.
		this.m_type = SearchableTypesEnum.STRING;
		this.m_strValue = value;
	}

	/**
     * Constructor for int type parameter
     * @param value
     */
	protected SqlParameter(final int value)
	{
		this.m_type = SearchableTypesEnum.NUMBER;
		// Both forms are kept, so toString and toInt agree. For example, 42 gives "42" and 42.
		this.m_strValue = Integer.toString(value);
		this.m_intValue = value;
	}

	/**
     * Constructor for date type parameter
     * @param value
     */
	protected SqlParameter(final Calendar value)
	{
		this.m_type = SearchableTypesEnum.DATE;
		// Dates are carried as text in the calToStr layout. A null calendar throws.
		this.m_strValue = SearchUtil.calToStr(value);
	}

	/**
     * Constructor for boolean type parameter
     * @param value
     */
	protected SqlParameter(final boolean value)
	{
		this.m_type = SearchableTypesEnum.BOOLEAN;
		// Booleans are encoded as "T" or "F", the same flags SearchResultRowImpl.set reads back.
		this.m_strValue = value ? "T" : "F";
	}

	/**
     * Constructor for a parameter of the given type.
     * Value is passed as a string
     * @param type
     * @param value
     */
	protected SqlParameter(final SearchableTypesEnum type, final String value)
	{
		// toInt stays 0 here even when the type is NUMBER, so callers must parse toString.
		this.m_type = type;
		this.m_strValue = value;
	}

	
	/**
	 * Converts the parameter to a string.
	 * Used for setting the prepared statement parameters
	 * @return String value of the parameter
	 */
	@Override
	public String toString()
	{
		return this.m_strValue;
	}

	/**
	 * Converts the parameter to an integer.
	 * Used for setting the prepared statement parameters.
	 * @return Integer value of the parameter (0 if not an integer type)
	 */
	public int toInt()
	{
		// Only the int constructor sets this value. Every other parameter returns 0.
		return this.m_intValue;
	}
	
	/**
	 * Returns the {@link SearchableTypesEnum} enum type of the parameter
	 * @return {@link SearchableTypesEnum} SearchableTypesEnum
	 */
	public SearchableTypesEnum getType()
	{
		return this.m_type;
	}
}
