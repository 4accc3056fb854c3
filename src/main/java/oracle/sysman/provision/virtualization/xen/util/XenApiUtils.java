/*
 * Converts untyped values read from an API response into Long, String arrays and Ref objects. Each
 * method returns null for null input, and also returns null instead of throwing when a cast or
 * conversion fails.
 */
package oracle.sysman.provision.virtualization.xen.util;

import oracle.sysman.provision.virtualization.xen.api.Ref;

public class XenApiUtils {

    /**
     * Only String input is parsed, so "12" gives 12L while "abc" gives null. A value that is
     * already a Long fails the String cast and also gives null.
     */
    public static Long toLong(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            Long l = Long.valueOf((String) obj);
            return l;
        } catch (Exception e) {
        }

        return null;
    }

    public static String[] toArrayOfString(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            // If any element is not a String, the whole result is null rather than a partial
            // array.
            Object[] arr = (Object[]) obj;
            String[] str_arr = new String[arr.length];
            for (int i = 0; i < arr.length; i++) {
                str_arr[i] = (String) arr[i];
            }
            return str_arr;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Each element is cast to String and passed to Ref.createNew. An exception for any one element
     * makes the whole result null.
     */
    public static Ref[] toArrayOfRefs(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            Object[] arr = (Object[]) obj;
            Ref[] ref_arr = new Ref[arr.length];
            for (int i = 0; i < arr.length; i++) {
                ref_arr[i] = Ref.createNew((String) arr[i]);
            }
            return ref_arr;
        } catch (Exception e) {
        }

        return null;
    }

    public static Ref toRef(Object obj) {
        if (obj == null) {
            return null;
        }

        try {
            Ref ref = Ref.createNew((String) obj);
            return ref;
        } catch (Exception e) {
        }

        return null;
    }
}
