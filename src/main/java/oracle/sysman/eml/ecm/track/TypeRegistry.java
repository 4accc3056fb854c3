package oracle.sysman.eml.ecm.track;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import oracle.sysman.comm.ecm.trk.BaseTypeRegistry;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.comm.ecm.trk.UnsupportedVersionException;

/**
 * The snapshot types and snapshot component types known to the console. Both are plug-ins: the
 * implementations on the class path that are listed as services of SnapshotTypeInterface and
 * SnapshotComponentTypeInterface (META-INF/services).
 */
public class TypeRegistry extends BaseTypeRegistry
{
   /** The snapshot format versions this code reads. */
   private static final String SUPPORTED_VERSION = "1";

   private static TypeRegistry s_instance = null;

   private final Map<String, SnapshotTypeInterface> m_types = new HashMap<String, SnapshotTypeInterface>();
   private final Map<String, SnapshotComponentTypeInterface> m_componentTypes =
      new HashMap<String, SnapshotComponentTypeInterface>();

   private TypeRegistry()
   {
      for (SnapshotTypeInterface type : ServiceLoader.load(SnapshotTypeInterface.class))
         m_types.put(type.getInternalName(), type);
      for (SnapshotComponentTypeInterface type : ServiceLoader.load(SnapshotComponentTypeInterface.class))
         m_componentTypes.put(type.getInternalName(), type);
   }

   public static synchronized TypeRegistry getInstance()
   {
      if (s_instance == null)
         s_instance = new TypeRegistry();
      return s_instance;
   }

   @Override
   public SnapshotTypeInterface getSnapshotType(String internalName)
   {
      return (internalName == null) ? null : m_types.get(internalName);
   }

   /** The component type with this internal name, or null. */
   public SnapshotComponentTypeInterface getSnapshotComponentType(String internalName)
   {
      return m_componentTypes.get(internalName);
   }

   /**
    * The component types of a snapshot type, in its order. A component type that is not known
    * makes the lookup fail, since a snapshot of that type could not be read whole.
    */
   public SnapshotComponentTypeInterface[] getSnapshotComponentTypes(SnapshotTypeInterface type)
   {
      String[] names = type.getComponentTypes();
      SnapshotComponentTypeInterface[] types = new SnapshotComponentTypeInterface[names.length];
      for (int i = 0; i < names.length; i++)
      {
         types[i] = m_componentTypes.get(names[i]);
         if (types[i] == null)
            throw new IllegalStateException("Unknown snapshot component type " + names[i] + " of " + type.getInternalName());
      }
      return types;
   }

   /**
    * Checks a stored snapshot's format version (null counts as the current one); the second
    * argument names the component type when a component's version is checked.
    */
   public static void checkVersionSupport(String version, String componentType) throws UnsupportedVersionException
   {
      if (version != null && !SUPPORTED_VERSION.equals(version.trim()))
         throw new UnsupportedVersionException("Unsupported version " + version +
                                               (componentType == null ? "" : " of " + componentType));
   }
}
