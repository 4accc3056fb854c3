package oracle.sysman.core.app.e2etrace.interfaces;

/**
 * Identifies a component within one Trace; Trace.getComponent resolves it.
 */
public interface ComponentIdentifier {
}
