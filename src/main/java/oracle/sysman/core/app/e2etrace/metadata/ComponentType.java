package oracle.sysman.core.app.e2etrace.metadata;

/**
 * A kind of server component (for example a servlet container or a database) that trace times are totalled by.
 */
public interface ComponentType {
}
