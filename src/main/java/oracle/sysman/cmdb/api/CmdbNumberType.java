package oracle.sysman.cmdb.api;

import java.util.Arrays;

/**
 * A numeric basic type with optional measure, unit, enumerations and range.
 */
public class CmdbNumberType extends CmdbBasicType {

	private CmdbTypeName m_measureTypeName = null;
	private String m_measureUnit = null;
	private Number[] m_enumItems = null;
	/**
	 * Default bounds span the full finite float range. The lower one is -Float.MAX_VALUE, not
	 * Float.MIN_VALUE, which is the smallest positive float.
	 */
	private Number m_rangeMax = Float.MAX_VALUE;
	private Number m_rangeMin = -Float.MAX_VALUE;
	
	/**
	 * Copy constructor. The enumeration array is cloned so the copy's array can change on its own,
	 * but its Number elements are shared. The measure name, unit and range bounds are shared
	 * references.
	 */
	public CmdbNumberType (CmdbNumberType source)
	{
		super( source);
		m_measureTypeName = source.m_measureTypeName ;
		m_measureUnit = source.m_measureUnit;
		
		if (source.m_enumItems != null )
		{
			m_enumItems = source.m_enumItems.clone();
		}
		m_rangeMax = source.m_rangeMax ;
		m_rangeMin = source.m_rangeMin ;
 
	}

	public CmdbNumberType(CmdbTypeName typeName, String description,
			String nlsId, CmdbQualifier[] qualifiers, String author, int version) {
		super(typeName, description, nlsId, qualifiers, author, version);
	}

	public CmdbNumberType cloneSelf() {
		return new CmdbNumberType(this);
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Number[] getEnumerations() {
		return m_enumItems;
	}

	/**
	 * 
	 * @return name of the measure type associated with this type.
	 * @see CmdbBasicType
	 */
	public CmdbTypeName getMeasure() {
		return m_measureTypeName;
	}

	public Number getRangeMax() {
		return m_rangeMax;
	}

	public Number getRangeMin() {
		return m_rangeMin;
	}

	/**
	 * 
	 * @return the unit for this numerical type.
	 */
	public String getUnit() {
		return m_measureUnit;
	}

	/**
	 * 
	 * @param numberItems  enum items of this number type
	 */
	public void setEnumerations(Number[] numberItems) {
		// The array is stored as given, so later changes by the caller show up in this type.
		m_enumItems = numberItems;
	}

	/**
	 * 
	 * @param unitMeasure   name of the measure type
	 */
	public void setMeasure(CmdbTypeName unitMeasure) {
		m_measureTypeName = unitMeasure;
	}

	/**
	 * 
	 * @param rangeMax   upper bound of the range
	 */
	public void setRangeMax(Number rangeMax) {
		m_rangeMax = rangeMax;
	}

	/**
	 * 
	 * @param rangeMin   lower bound of the range
	 */
	public void setRangeMin(Number rangeMin) {
		m_rangeMin = rangeMin;
	}

	/**
	 * @param unit the unit for this numerical type
	 */
	public void setUnit(String unit) {
		m_measureUnit = unit;
	}

	public String toString() {
		// Enumerations print as a list, or as null when unset.
		return super.toString()
				+ "\n measureTypeName: " + m_measureTypeName
				+ ""
				+ "\n measureUnit: " + m_measureUnit
				+ ""
				+ "\n enumItems: "
				+ (null != m_enumItems ? ""
				+ Arrays.asList(m_enumItems) : "" + m_enumItems)
				+ "\n rangeMax: " + m_rangeMax + "\n rangeMin: " + m_rangeMin;
	}

}
