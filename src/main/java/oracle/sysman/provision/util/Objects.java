package oracle.sysman.provision.util;

import java.util.Arrays;

/**
 * Methods to help with common actions for java.lang.Object
 *
 */
public class Objects
{
    private Objects() {
    }

    /**
     *
     * A helper method to generate a hashCode from several object fields, for use in the implementation of hashCode.
     *
     * This function should be used inside hashCode this way:
     * <pre>
     *    &#064;Override
     *    public int hashCode() {
     *       return Objects.generateHashCode(attr1, attr2);
     *    }
     * </pre>
     * Array elements are rejected with an IllegalArgumentException.
     * Use #generateDeepHashCode for those instead.
     */
    public static int generateHashCode(Object... args) {

        // For a single null argument the result is 37*17 + 0 = 629. For hash codes 1 and 2 it is
        // 37*(629+1) + 2 = 23312.
        int result = 17;
        for (Object curr : args) {
            if (curr != null && curr.getClass().isArray()) {
                throw new IllegalArgumentException("Attempted to generate a simple hashcode from an array object: " + curr);
            }
            result = 37 * result + ( (curr == null) ? 0 : curr.hashCode());
        }
        return result;
    }

    /**
     * Arrays are hashed by content, including nested arrays.
     */
    public static int generateDeepHashCode(Object... args) {
        return Arrays.deepHashCode(args);
    }

    /**
     * Returns the String representation of an object. If that is null, returns an empty string
     */
    public static String toString(Object obj) {
        return (obj != null) ? obj.toString() : "";
    }

    /**
     * Returns the String representation of an object. If that is null, returns null
     */
    public static String toStringPassThroughNull(Object obj) {
        return (obj != null) ? obj.toString() : null;
    }

    /**
     * Returns 'o1.equals(o2)' 
     */
    public static <T,S extends T> boolean equal(S o1, T o2) {
        return o1.equals(o2);
    }


    /**
     * Two nulls compare equal; a null against a non-null is unequal.
     */
    public static <T,S extends T> boolean equalCheckNull(S o1, T o2) {

        if(o1 == null) {
            return o2 == null;
        } else {
            return o1.equals(o2);
        }
    }
}
