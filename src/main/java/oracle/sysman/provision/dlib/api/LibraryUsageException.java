/*
 * Unchecked exception that extends RuntimeException directly instead of LibraryException, so it
 * offers no localized messages; each constructor forwards message and cause unchanged.
 */
package oracle.sysman.provision.dlib.api;

public class LibraryUsageException extends RuntimeException {
        private static final long serialVersionUID = -217473151726019884L;

        public LibraryUsageException(final String message, final Throwable cause) {
                super(message, cause);
        }

        public LibraryUsageException(final String message) {
                super(message);
        }

        public LibraryUsageException(final Throwable cause) {
                super(cause);
        }

}
