package oracle.sysman.comm.ecm.trk;

/**
 * The installer inventory component of a snapshot: the inventories of a host, their homes and
 * the components installed in each home.
 */
public abstract class BaseInventorySnapshotComponentType
{
   public static final String INTERNAL_NAME = "INVENTORY";

   public String getInternalName()
   {
      return INTERNAL_NAME;
   }

   public String getExternalName()
   {
      return "Installer Inventory";
   }

   /**
    * Reads the live component of the target: slot 0 holds the component (null when none was
    * found), slot 1 an optional message.
    */
   public abstract Object[] createLiveSnapshotComponent(TargetInfo targetInfo, String[] parameters)
      throws GettingComponentException;

   public String toString()
   {
      return getExternalName();
   }
}
