package oracle.sysman.core.app.e2etrace.interfaces;

/**
 * Identifies a URL within one Trace, such as by the cookie id the recorder gave its request.
 */
public interface UrlIdentifier {
}
