package oracle.sysman.cmdb.api.xmlm;

/**
 * <p/> Definition Title:
 * <p/> This element defines the basic property type that can hold an ordered
 * <p/> numeric value.
 * <p/> Definition:
 * <p/> The BasicNumberT element defines the type of a PropertyType element
 * <p/> whose domain of values is numeric.
 */
public interface BasicNumberT{
    /**
     * Sets the <code>unitMeasure</code> attribute, the unit of measure
     * specification for these values.
     *
     * @param value an <code>UnitMeasureType</code> value
     */
    void setUnitMeasure(UnitMeasureType value);

    /**
     * Gets the <code>unitMeasure</code> attribute.
     */
    UnitMeasureType getUnitMeasure();

    /**
     * Sets the <code>range</code> attribute, the range of possible values
     * for the property.
     *
     * @param value a <code>RangeType</code> value
     */
    void setRange(RangeType value);

    /**
     * Gets the <code>range</code> attribute.
     */
    RangeType getRange();

    /**
     * Sets the <code>enumeratedNumerics</code> attribute, the enumerated numeric values
     * possible for the property.
     *
     * @param value a <code>EnumNumericsT</code> value
     */
    void setEnumeratedNumerics(EnumNumericsT value);

    /**
     * Gets the <code>enumeratedNumerics</code> attribute.
     */
    EnumNumericsT getEnumeratedNumerics();

    //nested type for the unit of measure
    interface UnitMeasureType{
        /**
         * Sets the <code>measureName</code> attribute.
         *
         * @param value a <code>String</code> value
         */
        void setMeasureName(String value);

        /**
         * Gets the <code>measureName</code> attribute.
         */
        String getMeasureName();

        /**
         * Sets the <code>unit</code> attribute.
         *
         * @param value a <code>String</code> value
         */
        void setUnit(String value);

        /**
         * Gets the <code>unit</code> attribute.
         */
        String getUnit();

        /**
         * Sets the <code>measurePackage</code> attribute.
         *
         * @param value a <code>String</code> value
         */
        void setMeasurePackage(String value);

        /**
         * Gets the <code>measurePackage</code> attribute.
         */
        String getMeasurePackage();

    }

    //nested type for the value range
    interface RangeType{
        /**
         * Sets the <code>rangeMin</code> attribute.
         *
         * @param value a <code>double</code> value
         */
        void setRangeMin(double value);

        /**
         * Gets the <code>rangeMin</code> attribute.
         */
        double getRangeMin();

        /**
         * Sets the <code>rangeMax</code> attribute.
         *
         * @param value a <code>double</code> value
         */
        void setRangeMax(double value);

        /**
         * Gets the <code>rangeMax</code> attribute.
         */
        double getRangeMax();

    }
}
