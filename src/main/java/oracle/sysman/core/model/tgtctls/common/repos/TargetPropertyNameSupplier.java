package oracle.sysman.core.model.tgtctls.common.repos;

/**
 * Implemented by tree registries that need named target properties in the nodes' data.
 */
public interface TargetPropertyNameSupplier
{
  String[] getPropertyNames();
}
