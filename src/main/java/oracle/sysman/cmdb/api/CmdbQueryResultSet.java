package oracle.sysman.cmdb.api;

/**
 * Result of CmdbInstanceManager.queryInstanceData.
 */
public interface CmdbQueryResultSet
{
}
