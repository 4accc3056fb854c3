/*
 * Wraps a Number as a property value and tags it with a NumberType. The tag comes from the value's
 * runtime class, is given directly, or is mapped from a basic type's package, model type and name
 * by getNumberType. The tag is never null, because setNumType turns null into NUMBER, and equals
 * compares both the wrapped number and the tag.
 */
package oracle.sysman.cmdb.api;

/**
 * the property value of CmdbNumberValue. This value may be of a any numeric
 * basic type (e.g. Byte, Integer, Double, Float ...).
 */
public class CmdbNumberValue extends CmdbPropertyValue implements
		java.lang.Cloneable {
	
	public enum NumberType {
		NUMBER, BYTE, DOUBLE, FLOAT, INTEGER, LONG, NONNEG_INTEGER, NONNEG_LONG, SHORT;
	}
	
	/**
	 * Package-private, and kept non-null by setNumType so that equals can call numType.equals
	 * without a check.
	 */
	NumberType numType = null;
	
	/**
	 * Picks the tag from the value's class: Integer 5 gives INTEGER. Long 5L, a null value or any
	 * class without a branch here gives NUMBER, since instanceof is false for null.
	 */
	public CmdbNumberValue(Number value) {
		setValue(value);
		if (value instanceof Byte) {
			setNumType(NumberType.BYTE);
		} else if (value instanceof Double) {
			setNumType(NumberType.DOUBLE);
		} else if (value instanceof Float) {
			setNumType(NumberType.FLOAT);
		} else if (value instanceof Integer) {
			setNumType(NumberType.INTEGER);
		} else if (value instanceof Short) {
			setNumType(NumberType.SHORT);
		} else {
			setNumType(NumberType.NUMBER);
		}
	}
	
	public CmdbNumberValue(Number value, NumberType numType) {
		setValue(value);
		setNumType(numType);
	}

	public CmdbNumberValue(Number value, CmdbBasicType basicType) {
		setValue(value);
		setNumType(getNumberType(basicType));
	}
	
	
    /**
     * Returns NUMBER unless the type sits in package oracle.sysman.types with model type BASIC. In
     * that case the name picks the tag, e.g. NonnegativeLong gives NONNEG_LONG, and an unlisted
     * name gives NUMBER.
     */
    public static NumberType getNumberType(CmdbBasicType basicType) {
        String basicTypePkg = "oracle.sysman.types" ;
        String typeName = basicType.getName();
        if (! (basicType.getPackage().equals(basicTypePkg) 
        			  && basicType.getModelType().equals("BASIC") ) )
        {
        	return NumberType.NUMBER;
        }

        if( typeName.equals("Byte") ) {
            return NumberType.BYTE;
        } 
        else if( typeName.equals("Short") ) {
            return NumberType.SHORT;
        }
        else if( typeName.equals("Integer") ) {
            return NumberType.INTEGER;
        }
        else if( typeName.equals("NonnegativeInteger") ) {
            return NumberType.NONNEG_INTEGER;
        }
        else if( typeName.equals("Long") ) {
            return NumberType.LONG;
        }
        else if( typeName.equals("NonnegativeLong") ) {
            return NumberType.NONNEG_LONG;
        }
        else if( typeName.equals("Float") ) {
            return NumberType.FLOAT;
        }
        else if( typeName.equals("Double") ) {
            return NumberType.DOUBLE;
        }
        else return NumberType.NUMBER ;
    }
    
    
    

	public Number getValue() {
		return (Number) m_value;
	}
	
	
	
	public NumberType getNumType() {
		return numType;
	}

	public void setValue(Number value) {
		super.m_value = value;
	}
	
	public void setNumType(NumberType numType) {
		if (numType==null)this.numType = NumberType.NUMBER;
		else
			this.numType = numType;
	}
	
	

	/**
	 * 
	 * @return string representation of value held by this CmdbPropertyValue.
	 */
	public String toString() {
		return (null == super.m_value) ? "null" : super.m_value.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return (CmdbNumberValue) super.clone();
	}

	/**
	 * Equal only if the numbers are equal by Number.equals, which also needs the same class, and
	 * the tags match. For example, Integer 5 tagged INTEGER differs from Integer 5 tagged LONG and
	 * from Long 5 tagged INTEGER.
	 */
	public boolean equals(Object o) {
		if (o instanceof CmdbNumberValue) {
			CmdbNumberValue cnv = (CmdbNumberValue) o;
			return (null != cnv)
					&& ((null == super.m_value ? null == cnv.m_value : ((Number) super.m_value).equals((Number) cnv.m_value))
							&& (numType.equals(cnv.numType)));
		}
		return false;
	}

	/**
	 * Built from the value's string only, so equal values, which hold equal numbers and thus equal
	 * strings, get equal hashes; the tag is left out.
	 */
	public int hashCode() {
		return ("CmdbNumberValue" + this.toString()).hashCode();
	}

}
