package oracle.sysman.eml.ecm.track;

import oracle.sysman.comm.ecm.trk.BaseInventorySnapshotComponentType;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;

/**
 * The installer inventory snapshot of a host ("inventory"), as its agent collects and uploads it:
 * one component, the host's inventories and their homes.
 */
public class InventorySnapshotType implements SnapshotTypeInterface
{
   public String getInternalName()
   {
      return "inventory";
   }

   public String getExternalName()
   {
      return "Installer Inventory";
   }

   public String[] getComponentTypes()
   {
      return new String[] { BaseInventorySnapshotComponentType.INTERNAL_NAME };
   }
}
