/*
 * Builds the installer inventory part of a snapshot, an InventorySnapshotComponent of homes and
 * their components, either from its XML element or from the repository. createComponent walks the
 * XML with DOM, and retrieve rebuilds the same home and component structure from one joined query.
 * The two name getters give the type's internal key and its display name.
 */
package oracle.sysman.eml.ecm.track;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.BaseInventorySnapshotComponentType;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The installer inventory component of a snapshot: its element INVENTORY holds a HOME element
 * (INVENTORY, NAME, LOC) for each home, with a COMPONENT element (NAME, VERSION) for each
 * component installed in it. Stored in MGMT_ECM_INV_HOMES and MGMT_ECM_INV_COMPONENTS.
 */
public class InventorySnapshotComponentType implements SnapshotComponentTypeInterface
{
   public String getInternalName()
   {
      return BaseInventorySnapshotComponentType.INTERNAL_NAME;
   }

   public String getExternalName()
   {
      return "Installer Inventory";
   }

   public SnapshotComponentInterface createComponent(String elementXml) throws Exception
   {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // Each external entity the document names is answered with an in-memory source with no
      // content instead of being fetched from its system id.
      builder.setEntityResolver(new EntityResolver()
      {
         public InputSource resolveEntity(String publicId, String systemId)
         {
            return new InputSource(new StringReader(""));
         }
      });
      Element root = builder
         .parse(new InputSource(new StringReader(elementXml))).getDocumentElement();
      InventorySnapshotComponent component = new InventorySnapshotComponent();
      // getElementsByTagName searches every descendant of the root, not only its children; the
      // component search below is limited to each home's subtree.
      NodeList homes = root.getElementsByTagName("HOME");
      for (int i = 0; i < homes.getLength(); i++)
      {
         Element home = (Element) homes.item(i);
         InventorySnapshotComponent.Home h = component.addHome(home.getAttribute("INVENTORY"), home.getAttribute("NAME"),
                                                               home.getAttribute("LOC"));
         NodeList comps = home.getElementsByTagName("COMPONENT");
         for (int j = 0; j < comps.getLength(); j++)
            h.addComponent(((Element) comps.item(j)).getAttribute("NAME"), ((Element) comps.item(j)).getAttribute("VERSION"));
      }
      return component;
   }

   public SnapshotComponentInterface retrieve(OracleConnection connection, RAW snapshotGuid)
      throws RepositoryOperationException
   {
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try
      {
         InventorySnapshotComponent component = new InventorySnapshotComponent();
         // The left join keeps a home without components as one row with null component columns,
         // and ordering by home name and location keeps each home's rows together.
         stmt = connection.prepareStatement("SELECT h.INVENTORY, h.HOME_NAME, h.HOME_LOCATION, c.COMPONENT_NAME, c.VERSION"
            + " FROM MGMT_ECM_INV_HOMES h LEFT JOIN MGMT_ECM_INV_COMPONENTS c ON c.SNAPSHOT_GUID = h.SNAPSHOT_GUID"
            + " AND c.HOME_LOCATION = h.HOME_LOCATION WHERE h.SNAPSHOT_GUID = ? ORDER BY h.HOME_NAME, h.HOME_LOCATION, c.COMPONENT_NAME");
         stmt.setBytes(1, snapshotGuid.getBytes());
         rs = stmt.executeQuery();
         InventorySnapshotComponent.Home home = null;
         while (rs.next())
         {
            // A new home starts whenever the location differs from the previous row's; e.g. rows
            // (H1,/a,X), (H1,/a,Y), (H2,/b,null) give home /a with X and Y and home /b with no
            // component.
            if (home == null || !home.getLocation().equals(rs.getString(3)))
               home = component.addHome(rs.getString(1), rs.getString(2), rs.getString(3));
            // A null component name is the left join's filler row for a home with no components.
            if (rs.getString(4) != null)
               home.addComponent(rs.getString(4), rs.getString(5));
         }
         return component;
      }
      catch (SQLException e)
      {
         // SQL errors become a RepositoryOperationException that carries the bundle key and the
         // driver's message.
         throw new RepositoryOperationException("Cannot read the inventory of snapshot " + snapshotGuid.stringValue() + ".",
                                                TrackResourceBundle.class.getName(), "CANNOT_RETRIEVE_CONFIG_INFO",
                                                new String[] { e.getMessage() }, null);
      }
      finally
      {
         JDBCUtil.close(stmt, rs);
      }
   }
}
