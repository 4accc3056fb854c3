package oracle.sysman.core.model.events.rules.email;

/**
 * This class contains a list of constants used by the formatter
 */
public class EmailFormatConstants {

    /**
     * These fields are not final, so any code can reassign them at runtime.
     */
    public static String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
    public static String URL      = "URL";

}
