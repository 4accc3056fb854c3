package oracle.sysman.core.app.e2etrace.interfaces;

/**
 * One server component of a trace (for example one application server instance), as listed by Trace.
 */
public interface Component {
}
