package oracle.sysman.emSDK.events.metadata;

/**
 * The internal values noted below equal ordinal(), so inserting or reordering constants shifts
 * them.
 */
public enum SourceObjType
{
    NONE, //  This is for Internal value 0
    TARGET, //  This is for Internal value 1
    JOB, //  This is for Internal value 2
    CONFIG; //  This is for Internal value 3
}
