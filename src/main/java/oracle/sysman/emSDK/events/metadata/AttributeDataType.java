package oracle.sysman.emSDK.events.metadata;

/**
 * Unlike the coded enums in this package, these constants carry no internal integer.
 */
public enum AttributeDataType
{

    /**
     * This enum value indicates a String data type for an attribute.
     */
    STRING,

    /**
     * This enum value indicates a Number data type for an attribute.
     */
    NUMBER,

    /**
     * This enum value indicates a Date data type for an attribute.
     */
    DATE,

    /**
     * This enum value indicates a HexBinary data type for an attribute.
     */
    HEXBINARY;
}
