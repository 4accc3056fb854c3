package oracle.sysman.cmdb.api.xmlm;

import java.math.BigInteger;

/**
 * <p/> Definition Title:
 * <p/> This element defines the basic property type that can hold long text
 * <p/> values.
 * <p/> Definition:
 * <p/> The BasicClobT element defines the type of a PropertyType element whose
 * <p/> domain of values is system-supported long text values as defined
 * <p/> by the underlying system.
 */
public interface BasicClobT{
    /**
     * Sets the <code>maxLength</code> attribute.
     *
     * @param value a <code>String</code> value
     */
    void setMaxLength(String value);

    /**
     * Gets the <code>maxLength</code> attribute.
     */
    String getMaxLength();

    /**
     * Sets the <code>minLength</code> attribute.
     *
     * @param value a <code>BigInteger</code> value
     */
    void setMinLength(BigInteger value);

    /**
     * Gets the <code>minLength</code> attribute.
     */
    BigInteger getMinLength();

}
