package oracle.sysman.eml.gensvc.util;

/**
 * GenSvcNameCheckUtil is a utility class used to check generic services names
 * 
 */
public class GenSvcNameCheckUtil {
  
  // A character in Unicode is an alphabetic character if and only if it has property ALPHABETIC as specified in the Unicode
  // Character Database. The 'Alpha' java regex class contains all alphabetic characters from ASCII
  // (the same set as if the class is defined explicitly as [a-zA-Z]). The UNICODE_ALPHABETIC_CHAR class
  // adds all non-ASCII unicode chars (which covers all the characters for non-european languages).
  public static final String UNICODE_ALPHABETIC_CHAR = "[\\p{Alpha}\\P{ASCII}]";
  
  // A character in Unicode is alphanumeric if and only if it has property ALPHANUMERIC as specified in the Unicode Character
  // Database. The \p{Alnum} java regex class represents the same characters in ASCII ([a-zA-Z0-9]) and we add the
  // character class corresponding to non-ASCII unicode characters
  public static final String UNICODE_ALPHANUMERIC_CHAR = "[\\p{Alnum}\\P{ASCII}]";

  // The first character of a name should be an alphabetic character, and all other characters should be alphanumeric, space,
  // dash, period, underscore or colon character
  // a possessive quantifier is used for the repeated part
  public static final String NAME_SYNTAX_REGEX = UNICODE_ALPHABETIC_CHAR + "(?:[- _.:]|" + UNICODE_ALPHANUMERIC_CHAR + ")*+";

  // ================================================
  // Public methods
  // ================================================
  /**
   * Checks if a name respects the syntax rules for service names:<br><br>
   * 
   * A single name should begin with only an alphabetical character and should contain only the following characters and
   * white spaces:<br>
   * - Arabic digits (from 0 to 9)<br>
   * - Unicode natural alphabets<br>
   * - Dashes (-)<br>
   * - Periods (.)<br>
   * -Underscores (_)<br>
   * -Colons (:)
   * </p>
   * 
   * @param inputString string to check
   * @return true if the provided name is valid
   */
  public static final boolean checkNameSyntax(String inputString) {
    // Null and empty names are rejected before matching, and matches() must cover the whole
    // string, so the first character must be a letter or a non-ASCII character. For example "Web
    // App-2.0" passes, "2App" and " App" fail on the first character, and "App/1" fails on the
    // slash.
    if (inputString != null && inputString.length() != 0)
      return inputString.matches(NAME_SYNTAX_REGEX);
    else
      return false;
  }

}
