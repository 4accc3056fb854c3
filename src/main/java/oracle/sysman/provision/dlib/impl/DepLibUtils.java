package oracle.sysman.provision.dlib.impl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.MethodPermission;
import oracle.sysman.provision.common.UneditablePropertyException;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityType;
import oracle.sysman.provision.util.JavaUtils;

/**
 * Misc. utilities.
 */

public class DepLibUtils {
    /**
     * Logger named after this class; both assertion records below are written at SEVERE through
     * it.
     */
    private static final Logger LOGGER = Logger.getLogger(DepLibUtils.class.getName());

    /**
     * Property which, if set to true will log assertion errors but not throw exception.<br/>
     * If unset, will throw.
     * @see #DISABLE_ASSERT_LOGGING_PROPERTY_NAME
     */
    public static final String NONFATAL_ASSERT_PROPERTY_NAME = "DLIB_NONFATAL_ASSERT";

    /**
     * Property which, if set to true, will prevent any errors related to {@link #doAssert doAssert} or
     * {@link #assertionFailure assertionFailure} from being logged.<br/>
     * If unset, assertion errors will be logged in normal fashion.<br/>
     * See {@link #NONFATAL_ASSERT_PROPERTY_NAME} for how to control the exception-throwing behavior when assertion
     * fails.
     */
    public static final String DISABLE_ASSERT_LOGGING_PROPERTY_NAME = "DLIB_DISABLE_ASSERT_LOGGING";

    /**
     * The standard indentation level used when echoing text tree structures.
     */
    final static int INDENT_AMOUNT = 2;

    /**
     * If an internal deployment lib error occurs in any part of the system, control flow should end up here.
     */
    public static void assertionFailure(String errorMsg) {
        // Always goes through doAssert with a false condition, so it returns normally only when
        // DLIB_NONFATAL_ASSERT is set to "true".
        doAssert(false, errorMsg);
    }

    /**
     * Does nothing when the condition holds. Otherwise it logs unless DLIB_DISABLE_ASSERT_LOGGING
     * is "true", then throws the AssertionError unless DLIB_NONFATAL_ASSERT is "true". Both
     * properties are read on every failure.
     */
    public static void doAssert(boolean condition, String errorMsg) {
        if (!condition) {
            AssertionError e = new AssertionError(errorMsg);

            // Boolean.parseBoolean gives false for an unset property or any text other than "true"
            // in any case, so by default the failure is logged and thrown.
            if (!Boolean.parseBoolean(System.getProperty(DISABLE_ASSERT_LOGGING_PROPERTY_NAME))) {
                LOGGER.log(Level.SEVERE, "Deployment Library Assertion Failed", e);
                // A second record carries the stack trace inside the message text itself, as well
                // as the throwable attached above.
                LOGGER.log(Level.SEVERE, "Stack Trace: " + JavaUtils.throwableToStackTraceString(e));
            }

            // If non-fatal assertions are enabled, don't throw
            if (!Boolean.parseBoolean(System.getProperty(NONFATAL_ASSERT_PROPERTY_NAME))) {
                throw e;
            }
        }
    }

    /**
     * Throws only when the permission refuses invocation, using its reason rendered in the default
     * locale.
     */
    public static void checkMethodPermission(MethodPermission mp) throws UneditablePropertyException {
        if (!mp.canInvoke()) {
            throwUneditablePropertyException(mp.getReason());
        }
    }

    /**
     * Same check as above, with moreInfo added to the exception message.
     */
    public static void checkMethodPermission(MethodPermission mp, String moreInfo) throws UneditablePropertyException {
        if (!mp.canInvoke()) {
            throwUneditablePropertyException(mp.getReason(), moreInfo);
        }
    }

    public static void throwUneditablePropertyException(LocalizableString reason, String moreInfo)
            throws UneditablePropertyException {

        // The reason and moreInfo are joined by a single space. A null moreInfo appears as the
        // text "null".
        throw new UneditablePropertyException(reason.getLocalizedStringDefaultLocale() + " " + moreInfo);
    }

    public static void throwUneditablePropertyException(LocalizableString reason) throws UneditablePropertyException {
        throw new UneditablePropertyException(reason.getLocalizedStringDefaultLocale());
    }

    /**
     * Produces an indentation string. Used by the dumping methods.
     * {@link #INDENT_AMOUNT} is the standard indentation level.
     * 
     * @param indent
     *            the indentation level, i.e., the number of spaces that should precede the string.
     * @return the indentation string
     */
    public static String getIndent(int indent) {
        // Zero or a negative level gives an empty string. For example, 4 gives four spaces.
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < indent; i += 1) {
            result.append(" ");
        }

        return result.toString();
    }

    /**
     * Produces a String representation of the contents of a LibraryDirectory object and all of its sub-directories.
     * 
     * @param rootDirectory
     *            the LibraryDirectory, the contents of which will be produced.
     * @return the String representation of the contents of the LibraryDirectory.
     */
    public static String directoryContentsToString(LibraryDirectory rootDirectory) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        displayDirectoryContents(rootDirectory, new PrintStream(buf));
        return buf.toString();
    }

    /**
     * Displays the contents of a LibraryDirectory object and all of its sub-directories.
     * 
     * @param rootDirectory
     *            the LibraryDirectory, the contents of which will be displayed.
     */
    public static void displayDirectoryContents(LibraryDirectory rootDirectory) {
        displayDirectoryContents(rootDirectory, System.out);
    }

    /**
     * Displays the contents of a LibraryDirectory object and all of its sub-directories.
     * 
     * @param rootDirectory
     *            the LibraryDirectory, the contents of which will be displayed.
     */
    public static void displayDirectoryContents(LibraryDirectory rootDirectory, PrintStream outStream) {
        // The root itself is printed only as "/", and its children start at INDENT_AMOUNT, that is
        // two spaces.
        outStream.println("/");

        displayDirectoryContents(rootDirectory, INDENT_AMOUNT, outStream);
    }

    /**
     * Used internally to display the contents of a directory and all of its sub-directories to somewhere other than
     * System.out.
     * 
     * @param directory
     *            the LibraryDirectory, the contents of which will be displayed.
     * @param indent
     *            the current indent level; will increase by INDENT_AMOUNT each level of recursion.
     * @param outStream
     *            the directory and all of its sub-directories will be displayed to this stream.
     */
    private static void displayDirectoryContents(LibraryDirectory directory, int indent, PrintStream outStream) {
        // Each subdirectory is followed at once by its own contents, indented two more spaces.
        // This directory's entities come after all of its subdirectories, at this level's indent.
        for (LibraryDirectory element : directory.getDirectories()) {
            outStream.println(getIndent(indent) + element.getName() + "/ ("
                    + element.getDisplayName().getLocalizedStringDefaultLocale() + "/)");

            // Recursion depth follows directory depth. An entity three levels down is preceded by
            // six spaces.
            displayDirectoryContents(element, indent + INDENT_AMOUNT, outStream);
        }

        for (LibraryEntity<?> element : directory.getEntities(LibraryEntityType.ALL_ENTITY_TYPES)) {
            outStream.println(getIndent(indent) + element.getCanonicalName() + " ("
                    + element.getDisplayName().getLocalizedStringDefaultLocale() + ") ["
                    + element.getEntityType().toString() + "]");
        }
    }
}
