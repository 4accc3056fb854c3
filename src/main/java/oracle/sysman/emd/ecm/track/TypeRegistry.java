/*
 * A lazily created singleton that knows one collector, the installer inventory, registered under
 * its internal name. It also holds one snapshot type, "inventory", listing that name as its only
 * component type. getSnapshotComponentExporterTypes maps a type's component names to collectors in
 * list order, so collector i belongs to the snapshot's component i.
 */
package oracle.sysman.emd.ecm.track;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;

/**
 * The snapshot types the agent collects and their component collectors. The agent has one
 * collector, the installer inventory, and one snapshot type made of it, "inventory".
 */
public class TypeRegistry extends BaseTypeRegistry
{
	public static final String INVENTORY_SNAPSHOT = "inventory";

	private static TypeRegistry s_instance = null;

	private final Map<String, SnapshotTypeInterface> m_types = new LinkedHashMap<String, SnapshotTypeInterface>();
	private final Map<String, SnapshotComponentCollectorInterface> m_collectors =
			new LinkedHashMap<String, SnapshotComponentCollectorInterface>();

	private TypeRegistry() {
		SnapshotComponentCollectorInterface inventory = InventorySnapshotComponentType.getInstance();
		m_collectors.put(inventory.getInternalName(), inventory);
		m_types.put(INVENTORY_SNAPSHOT, new SnapshotType(INVENTORY_SNAPSHOT, "Installer Inventory",
				new String[] { inventory.getInternalName() }));
	}

	/**
	 * Synchronized, so that concurrent first calls build only one instance.
	 */
	public static synchronized TypeRegistry getInstance() {
		if (s_instance == null)
			s_instance = new TypeRegistry();
		return s_instance;
	}

	public SnapshotTypeInterface getSnapshotType(String internalName) {
		// Returns null both for a null name and for an unknown name.
		return (internalName == null) ? null : m_types.get(internalName);
	}

	/** The collectors of the type's component types, in its order, as a collector array. */
	public Object[] getSnapshotComponentExporterTypes(SnapshotTypeInterface type) {
		String[] names = type.getComponentTypes();
		SnapshotComponentCollectorInterface[] collectors = new SnapshotComponentCollectorInterface[names.length];
		for (int i = 0; i < names.length; i++) {
			collectors[i] = m_collectors.get(names[i]);
			// A name with no collector fails at once, so the returned array never contains a null
			// slot.
			if (collectors[i] == null)
				throw new IllegalStateException("No collector for snapshot component type " + names[i]);
		}
		return collectors;
	}

	private static class SnapshotType implements SnapshotTypeInterface {
		private final String m_internalName;
		private final String m_externalName;
		private final String[] m_componentTypes;

		SnapshotType(String internalName, String externalName, String[] componentTypes) {
			m_internalName = internalName;
			m_externalName = externalName;
			m_componentTypes = componentTypes;
		}

		public String getInternalName() {
			return m_internalName;
		}

		public String getExternalName() {
			return m_externalName;
		}

		/**
		 * Returns the stored array itself, not a copy.
		 */
		public String[] getComponentTypes() {
			return m_componentTypes;
		}
	}
}
