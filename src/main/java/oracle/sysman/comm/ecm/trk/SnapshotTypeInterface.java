package oracle.sysman.comm.ecm.trk;

/**
 * A kind of configuration snapshot: its names and the internal names of its component types, in
 * the order in which a snapshot holds its components.
 */
public interface SnapshotTypeInterface
{
   String getInternalName();

   String getExternalName();

   String[] getComponentTypes();
}
