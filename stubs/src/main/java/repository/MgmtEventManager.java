/*
 * Stand-in for the repository's PL/SQL package MGMT_EVENT_MANAGER: the events of a source object
 * deleted from the event store (EM_EVENT_MANAGER's), those of one event type or all of them.
 */
package repository;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtEventManager
{
  private MgmtEventManager() {}

  /** DELETE_EVENTS(p_source_obj_type, p_source_obj_id, p_event_type): the object's events (of the type, when given). */
  public static void deleteEvents(Connection c, String sourceObjType, byte[] sourceObjId, String eventType) throws SQLException
  {
    EmEventManager.deleteEvents(c, sourceObjType, sourceObjId, eventType);
  }
}
