package oracle.sysman.cmdb.api;

/**
 * An instance associated with a given instance, as returned by the association look-ups of
 * CmdbInstanceManager, which name this type in their signatures only.
 */
public class CmdbInstanceRole
{
}
