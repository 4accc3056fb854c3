package oracle.sysman.core.app.e2etrace.metadata;

/**
 * A group of component types (for example the middle tier) that trace times are totalled by.
 */
public interface ComponentTypeGroup {
}
