package oracle.sysman.eml.ecm.track;

/**
 * A snapshot as the console reads it: its components, one per component type of its type.
 */
public interface SnapshotInterface
{
   SnapshotComponentInterface[] getComponents();

   SnapshotComponentInterface getComponent(int index);
}
