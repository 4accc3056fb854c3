package oracle.sysman.cmdb.api;

/**
 * A type name whose package, name and model type are regular expressions.
 * This class does not validate the regular expressions it holds.
 * <p>
 * Example:<br>
 * CmdbTypeNamePattern rp = new CmdbTypeNamePattern( ".+", "Conn.*", "CONNECTOR" );
 */
public class CmdbTypeNamePattern extends CmdbTypeName {

    public CmdbTypeNamePattern(String packageRegex, String nameRegex,
            String typeRegex) {
        super(packageRegex, nameRegex, typeRegex);
    }

    /**
     * Matches only other patterns, never a plain CmdbTypeName with the same fields.
     */
    public boolean equals(Object o) {
        if (o instanceof CmdbTypeNamePattern) {
            CmdbTypeNamePattern tp = (CmdbTypeNamePattern) o;
            return super.equals(tp);
        }
        return false;
    }

    /**
     * Puts a backslash before each of \ . + ? * { } [ ] ^ | ( ) $. For example a.b* becomes a\.b\*
     * and matches only that literal text. A null pattern throws NullPointerException.
     */
    public static String escapeRegexpMetachars(String pattern) {
        String metachars = "\\" + ".+?*{}[]^|()$";
        char BACKSLASH = '\\';

        // Construct a new string to accumulate the escaped match string (from
        // pattern)
        StringBuffer escapedPattern = new StringBuffer();

        int len = pattern.length();
        for (int j = 0; j < len; j++) {
            if (-1 != metachars.indexOf(pattern.charAt(j))) {
                escapedPattern.append(BACKSLASH);
            }
            escapedPattern.append(pattern.charAt(j));
        }

        return "" + escapedPattern;
    }

}
