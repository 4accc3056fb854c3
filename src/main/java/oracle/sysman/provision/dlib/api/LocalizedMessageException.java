/*
 * Contract for exceptions that can list their messages per locale.
 */
package oracle.sysman.provision.dlib.api;

import java.util.List;
import java.util.Locale;

public interface LocalizedMessageException {
    List<String> getMessages(Locale locale);
}
