/*
 * Holds a snapshot's descriptive fields behind plain accessors and keeps three parallel arrays
 * (component, status, message), indexed by position in the type's component-type list. The status
 * and message arrays are created on their first write and sized from the type at that moment, so
 * the type must be set before either is written. Later type changes do not resize them. Subclasses
 * supply the type registry.
 */
package oracle.sysman.comm.ecm.trk;

/**
 * The data of a configuration snapshot shared by the collecting and the storing side: its type,
 * target, timing, origin and, per component type of its type, the component with its collection
 * status and message.
 */
public abstract class BaseSnapshot implements ObjectDescriptionBuilderInterface
{
   protected SnapshotTypeInterface m_type = null;
   protected String m_targetName = null;
   protected String m_targetType = null;
   protected String m_displayTargetName = null;
   protected String m_displayTargetType = null;
   protected String m_description = null;
   protected String m_timestamp = null;
   protected long m_elapsedTime = 0;
   protected String m_collectionErrorStreamMsg = null;
   protected String m_generatedByProductName = null;
   protected String m_generatedByVersion = null;
   /** Where the snapshot came from: 1 a loaded file, 2 an agent collection. */
   protected int m_source = 0;

   /**
    * Replaced whole by setComponents; its length is not checked against the component-type count.
    */
   private Object[] m_components = null;
   /**
    * Stays null until setComponentStatus writes the first status.
    */
   private String[] m_componentStatus = null;
   private String[] m_collectionMessage = null;

   protected BaseSnapshot()
   {
   }

   /**
    * Display names, description, timing, origin and components stay unset until their setters run.
    */
   protected BaseSnapshot(SnapshotTypeInterface type, String targetName, String targetType)
   {
      m_type = type;
      m_targetName = targetName;
      m_targetType = targetType;
   }

   /** The registry that knows the snapshot types of this side. */
   protected abstract BaseTypeRegistry getTypeRegistry();

   public SnapshotTypeInterface getType()
   {
      return m_type;
   }

   public void setType(SnapshotTypeInterface type)
   {
      m_type = type;
   }

   public String getTargetName()
   {
      return m_targetName;
   }

   public void setTargetName(String targetName)
   {
      m_targetName = targetName;
   }

   public String getTargetType()
   {
      return m_targetType;
   }

   public void setTargetType(String targetType)
   {
      m_targetType = targetType;
   }

   public void setDisplayTargetName(String name)
   {
      m_displayTargetName = name;
   }

   public void setDisplayTargetType(String type)
   {
      m_displayTargetType = type;
   }

   public void setDescription(String description)
   {
      m_description = description;
   }

   public String getTimestamp()
   {
      return m_timestamp;
   }

   public void setTimestamp(String timestamp)
   {
      m_timestamp = timestamp;
   }

   public long getElapsedTime()
   {
      return m_elapsedTime;
   }

   public void setElapsedTime(long elapsedTime)
   {
      m_elapsedTime = elapsedTime;
   }

   public void setCollectionErrorStreamMsg(String msg)
   {
      m_collectionErrorStreamMsg = msg;
   }

   public void setGeneratedByProduct(String productName, String version)
   {
      m_generatedByProductName = productName;
      m_generatedByVersion = version;
   }

   /**
    * Expected to be 1 or 2 as documented on m_source; any other value is stored unchanged.
    */
   public void setSource(int source)
   {
      m_source = source;
   }

   public Object[] getBaseComponents()
   {
      return m_components;
   }

   public Object getBaseComponent(int index)
   {
      // With no components set, any index gives null; otherwise the index must lie within the
      // array.
      return (m_components == null) ? null : m_components[index];
   }

   public void setComponents(Object[] components)
   {
      m_components = components;
   }

   public String getComponentStatus(int index)
   {
      return (m_componentStatus == null) ? null : m_componentStatus[index];
   }

   public void setComponentStatus(int index, String status)
   {
      // Sized on the first write: a type with three component types gives length 3, so indices 0
      // to 2. With no type the length is 0 and every index throws ArrayIndexOutOfBoundsException.
      if (m_componentStatus == null)
         m_componentStatus = new String[componentCount()];
      m_componentStatus[index] = status;
   }

   public String getCollectionMessage(int index)
   {
      return (m_collectionMessage == null) ? null : m_collectionMessage[index];
   }

   public void setCollectionMessage(int index, String message)
   {
      // Uses the same lazy sizing as the status array but is allocated independently of it.
      if (m_collectionMessage == null)
         m_collectionMessage = new String[componentCount()];
      m_collectionMessage[index] = message;
   }

   private int componentCount()
   {
      // Reads the count from the type as it stands at call time, not from the components array.
      return (m_type == null) ? 0 : m_type.getComponentTypes().length;
   }

   /** "type of target_type target_name", for log and error messages. */
   public String shortObjectDescription()
   {
      return shortObjectDescription(false);
   }

   /** As shortObjectDescription(), with the snapshot timestamp added when withTimestamp is set. */
   public String shortObjectDescription(boolean withTimestamp)
   {
      String type = (m_type == null) ? "snapshot" : m_type.getExternalName();
      // Example: with no type, target type host, target name h1 and no timestamp, the result is
      // "snapshot of host h1". Null target fields print as "null", and with withTimestamp set a
      // null timestamp adds " at null".
      return type + " of " + m_targetType + " " + m_targetName + (withTimestamp ? " at " + m_timestamp : "");
   }
}
