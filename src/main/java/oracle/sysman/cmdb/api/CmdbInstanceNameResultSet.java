package oracle.sysman.cmdb.api;

/**
 * Cursor over the names of associated instances, the result type of
 * CmdbInstanceManager.getAssociatedInstanceNames.
 */
public interface CmdbInstanceNameResultSet
{
}
