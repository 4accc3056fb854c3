package oracle.sysman.emd.ecm.track;

import oracle.sysman.comm.ecm.trk.GettingComponentException;
import oracle.sysman.comm.ecm.trk.TargetInfo;

/**
 * A snapshot component type that the agent collects live.
 */
public interface SnapshotComponentCollectorInterface
{
	String getInternalName();

	String getExternalName();

	/**
	 * Slot 0 of the result is the component (a SnapshotComponentExporterInterface, null when none
	 * was found); slot 1 an optional message. Parameters are those of SnapshotFactory, by index.
	 */
	Object[] createLiveSnapshotComponent(TargetInfo targetInfo, String[] parameters)
			throws GettingComponentException;
}
