/*
 * Builds a Snapshot from SAX events, with a depth counter choosing what each event does. The root
 * element creates the snapshot and its component slots. Each second-level element whose name
 * matches one of the type's component types is written back out as text into a buffer, together
 * with everything inside it. When it closes, that text goes to the component type. Callers read
 * getSnapshot after the parse ends.
 */
package oracle.sysman.eml.ecm.track;

import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a snapshot document. The root element's attributes describe the snapshot (SNAPSHOT_TYPE,
 * the target, display names, timing and generating product); each child element is one component,
 * named by its component type's internal name, and is handed whole, as text, to that component
 * type. Component types of the snapshot type without an element are marked NOT_FOUND.
 */
public class SnapshotXMLHandler extends DefaultHandler
{
   private Snapshot m_snapshot = null;
   private String[] m_componentTypes = null;
   private SnapshotComponentInterface[] m_components = null;
   /**
    * Nesting level of the element being handled: 1 is the root, 2 a component element.
    */
   private int m_depth = 0;
   /**
    * Slot of the component element being captured, or -1 when its name matches no component type,
    * in which case it and all its content are skipped.
    */
   private int m_componentIndex = -1;
   private StringBuilder m_componentXml = null;

   /** The snapshot read so far; null before the root element. */
   public Snapshot getSnapshot()
   {
      return m_snapshot;
   }

   @Override
   public void startElement(String uri, String localName, String qName, Attributes attribs) throws SAXException
   {
      m_depth++;
      if (m_depth == 1)
      {
         startSnapshot(attribs);
         return;
      }
      if (m_depth == 2)
      {
         // Matched on qName only, so a namespace prefix on the element keeps it from matching.
         m_componentIndex = indexOf(qName);
         m_componentXml = new StringBuilder();
      }
      if (m_componentIndex >= 0)
      {
         // SAX hands attribute values already decoded, so they are escaped again; for example a
         // value a<b is written as a&lt;b, so that createComponent can parse the text.
         m_componentXml.append('<').append(qName);
         for (int i = 0; i < attribs.getLength(); i++)
            m_componentXml.append(' ').append(attribs.getQName(i)).append("=\"").append(escape(attribs.getValue(i))).append('"');
         m_componentXml.append('>');
      }
   }

   @Override
   public void characters(char[] ch, int start, int length)
   {
      if (m_depth >= 2 && m_componentIndex >= 0)
         m_componentXml.append(escape(new String(ch, start, length)));
   }

   @Override
   public void endElement(String uri, String localName, String qName) throws SAXException
   {
      if (m_depth >= 2 && m_componentIndex >= 0)
         m_componentXml.append("</").append(qName).append('>');
      // Runs after the closing tag was appended, so the component text is complete.
      if (m_depth == 2 && m_componentIndex >= 0)
         endComponent();
      if (m_depth == 1)
      {
         // Slots still without a status had no element in the document.
         for (int i = 0; i < m_componentTypes.length; i++)
            if (m_snapshot.getComponentStatus(i) == null)
               m_snapshot.setComponentStatus(i, "NOT_FOUND");
      }
      // Lowered last so that every check above sees the depth of the closing element.
      m_depth--;
   }

   private void startSnapshot(Attributes attribs) throws SAXException
   {
      String typeName = attribs.getValue("SNAPSHOT_TYPE");
      SnapshotTypeInterface type = TypeRegistry.getInstance().getSnapshotType(typeName);
      if (type == null)
         throw new SAXException("Unknown snapshot type: " + typeName);
      m_snapshot = new Snapshot(type, null, null);
      m_snapshot.init(attribs);
      m_snapshot.setDisplayTargetName(attribs.getValue("DISPLAY_TARGET_NAME"));
      m_snapshot.setDisplayTargetType(attribs.getValue("DISPLAY_TARGET_TYPE"));
      m_snapshot.setDescription(attribs.getValue("DESCRIPTION"));
      m_snapshot.setSource(2);
      m_componentTypes = type.getComponentTypes();
      m_components = new SnapshotComponentInterface[m_componentTypes.length];
      m_snapshot.setComponents(m_components);
   }

   private void endComponent() throws SAXException
   {
      SnapshotComponentTypeInterface type = TypeRegistry.getInstance().getSnapshotComponentType(m_componentTypes[m_componentIndex]);
      if (type == null)
         throw new SAXException("Unknown snapshot component type: " + m_componentTypes[m_componentIndex]);
      try
      {
         // A second element with the same name replaces the component read from the first.
         m_components[m_componentIndex] = type.createComponent(m_componentXml.toString());
      }
      catch (Exception e)
      {
         // The cause is kept, and the SAXException ends the whole parse.
         throw new SAXException("Cannot read " + type.getExternalName() + ": " + e.getMessage(), e);
      }
      m_snapshot.setComponentStatus(m_componentIndex, "COLLECTED");
      m_componentIndex = -1;
   }

   private int indexOf(String componentType)
   {
      for (int i = 0; i < m_componentTypes.length; i++)
         if (m_componentTypes[i].equals(componentType))
            return i;
      return -1;
   }

   private static String escape(String text)
   {
      // The & is replaced first so that the entities added after it are not escaped twice: <
      // becomes &lt;, not &amp;lt;.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
}
