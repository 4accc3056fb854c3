package oracle.sysman.core.app.e2etrace.interfaces;

/**
 * The trace of one URL (one request of the recorded transaction), as listed by Trace.
 */
public interface URLTrace {
}
