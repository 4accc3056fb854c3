package oracle.sysman.comm.ecm.trk;

/**
 * Looks up snapshot types by internal name.
 */
public abstract class BaseTypeRegistry
{
   /** The type with this internal name, or null when unknown. */
   public abstract SnapshotTypeInterface getSnapshotType(String internalName);
}
