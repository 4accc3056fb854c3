package oracle.sysman.emSDK.events.metadata;

/**
 * The internal values noted below equal ordinal(), so reordering constants changes them.
 */
public enum UISpecType
{
    /**
     *  This is for Internal value 0 
     */
    CUSTOM_UI,
    /**
     *  This is for Internal value 1
     */
    USE_ATTRIBUTES;
}
