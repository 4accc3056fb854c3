package oracle.sysman.provision.dlib.search;

/**
 * Value kinds a search parameter can carry. Each SqlParameter records one.
 */
public enum SearchableTypesEnum
{
    /**
     * Indicates a string type
     */
	STRING,
    /**
     * Indicates an integer/double type
     */
	NUMBER,
    /**
     * Indicates a boolean data type
     */
	BOOLEAN,
    /**
     * Indicates a date data type
     */
	DATE
}
