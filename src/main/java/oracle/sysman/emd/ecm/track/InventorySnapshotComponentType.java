/*
 * Supplies one shared inventory collector and builds a live inventory snapshot component by
 * handing the work to OracleInventory. If the installer class libraries cannot be loaded at
 * runtime, the NoClassDefFoundError is logged and rethrown as a GettingComponentException that
 * carries a localized message followed by the error's own message.
 */
package oracle.sysman.emd.ecm.track;

import oracle.sysman.comm.ecm.trk.BaseInventorySnapshotComponentType;
import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.comm.ecm.trk.GettingComponentException;
import oracle.sysman.comm.ecm.trk.TargetInfo;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class InventorySnapshotComponentType extends BaseInventorySnapshotComponentType implements SnapshotComponentCollectorInterface
{

	  private static final Log4jLogger s_log = Log4jLogger.getInstance(InventorySnapshotComponentType.class.getName());
	  /**
	   * Created lazily by getInstance, whose synchronization keeps concurrent first calls from
	   * creating more than one instance.
	   */
	  private static InventorySnapshotComponentType s_type = null;
	  
	  
	  
	  private InventorySnapshotComponentType()
	  {
	  }
	  
	  public static synchronized InventorySnapshotComponentType getInstance()
	  {
	    if (s_type == null)
	    {
	      s_type = new InventorySnapshotComponentType();
	    }
	    return s_type;
	  }
	@Override
	public Object[] createLiveSnapshotComponent(
			TargetInfo targetInfo, String[] parameters)
			throws GettingComponentException {
		try  {
			OracleInventory oInv = new OracleInventory();
			return oInv.createLiveSnapshotComponent(targetInfo, parameters);
		  } catch(NoClassDefFoundError e) {
			 final String message = "Cannot find required OUI class libraries: ";
			    s_log.error("ECM: " + message +  BaseTrackUtilities.getMessageAndStackTrace(e));
			    throw new GettingComponentException(SnapshotFactory.getTrkMsgBundle().getString("OUI_CLASSNOTFOUND_EXCEPTION") + e.getMessage());
		}
	}
	
	
 
}
