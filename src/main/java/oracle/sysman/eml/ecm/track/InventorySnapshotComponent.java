/*
 * Holds a snapshot's installer inventory in memory as a list of homes, each mapping component
 * names to versions, and writes it to the repository. addHome creates a home, appends it and hands
 * it back so the caller can fill in its components. saveIntoRepository then inserts one
 * MGMT_ECM_INV_HOMES row per home and one MGMT_ECM_INV_COMPONENTS row per component of that home,
 * all keyed by the snapshot GUID. It leaves committing to its caller.
 */
package oracle.sysman.eml.ecm.track;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The installer inventory of a snapshot: the homes of the host's inventories, each with the
 * components installed in it (see InventorySnapshotComponentType).
 */
public class InventorySnapshotComponent implements SnapshotComponentInterface
{
   /** A home: its inventory, name, location and components (name to version). */
   public static class Home
   {
      private final String m_inventory, m_name, m_location;
      /**
       * A LinkedHashMap keeps components in the order they were added; adding a name already
       * present replaces its version rather than adding a second entry.
       */
      private final Map<String, String> m_components = new LinkedHashMap<String, String>();

      Home(String inventory, String name, String location)
      {
         m_inventory = inventory;
         m_name = name;
         m_location = location;
      }

      public String getInventory()
      {
         return m_inventory;
      }

      public String getName()
      {
         return m_name;
      }

      public String getLocation()
      {
         return m_location;
      }

      public Map<String, String> getComponents()
      {
         // Returns the map itself, not a copy, so a caller's changes show up in the home and in
         // what is saved.
         return m_components;
      }

      void addComponent(String name, String version)
      {
         m_components.put(name, version);
      }
   }

   private final List<Home> m_homes = new ArrayList<Home>();

   public List<Home> getHomes()
   {
      // Returns the list itself, so homes a caller adds or removes change what saveIntoRepository
      // writes.
      return m_homes;
   }

   Home addHome(String inventory, String name, String location)
   {
      // The new home is returned so its components can be added to it right after.
      Home home = new Home(inventory, name, location);
      m_homes.add(home);
      return home;
   }

   public void saveIntoRepository(OracleConnection connection, RAW snapshotId) throws Exception
   {
      PreparedStatement homes = null, components = null;
      try
      {
         homes = connection.prepareStatement("INSERT INTO MGMT_ECM_INV_HOMES (SNAPSHOT_GUID, INVENTORY, HOME_NAME,"
            + " HOME_LOCATION) VALUES (?, ?, ?, ?)");
         components = connection.prepareStatement("INSERT INTO MGMT_ECM_INV_COMPONENTS (SNAPSHOT_GUID, HOME_LOCATION,"
            + " COMPONENT_NAME, VERSION) VALUES (?, ?, ?, ?)");
         // Component rows carry the home's location, not a home key, so retrieve can join them
         // back to their home by snapshot GUID and location.
         for (Home home : m_homes)
         {
            homes.setBytes(1, snapshotId.getBytes());
            homes.setString(2, home.getInventory());
            homes.setString(3, home.getName());
            homes.setString(4, home.getLocation());
            homes.executeUpdate();
            for (Map.Entry<String, String> c : home.getComponents().entrySet())
            {
               components.setBytes(1, snapshotId.getBytes());
               components.setString(2, home.getLocation());
               components.setString(3, c.getKey());
               components.setString(4, c.getValue());
               components.executeUpdate();
            }
         }
      }
      finally
      {
         // Both statements are closed in finally whether or not an insert fails.
         JDBCUtil.close(homes);
         JDBCUtil.close(components);
      }
   }
}
