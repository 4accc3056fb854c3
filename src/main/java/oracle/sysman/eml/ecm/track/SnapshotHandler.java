package oracle.sysman.eml.ecm.track;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;

/**
 * The configuration snapshot page (ecm/track/snapshot): the current snapshot of a target (target,
 * type, snapshotType, by default the installer inventory), or a stored one (snapshotGuid), with
 * its components (snapshot, components). The event capture has the target's agent collect its
 * snapshot now and stores it as the current one; load imports the snapshot document sent as the
 * request body (a saved configuration, filename) and shows it.
 */
public class SnapshotHandler extends PageHandler
{
   public static final String PAGE = "ecm/track/snapshot";

   protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
   {
      HttpServletRequest request = pageInfo.getServletRequest();
      try
      {
         OracleConnection conn = (OracleConnection) ConnectionService.getInstance().getConnection(request);
         RAW sessionId = sessionId(request);
         String guid = request.getParameter("snapshotGuid");
         if ("load".equals(request.getParameter("event")))
         {
            guid = SnapshotFactory.loadSnapshot(request, request.getInputStream(), request.getParameter("filename"),
                                                sessionId, conn).stringValue();
         }
         String type = request.getParameter("snapshotType");
         SnapshotTypeInterface snapshotType = TypeRegistry.getInstance().getSnapshotType(type == null ? "inventory" : type);
         if ("capture".equals(request.getParameter("event")))
         {
            Snapshot live = SnapshotFactory.createLiveSnapshot(snapshotType, request.getParameter("target"),
                                                               request.getParameter("type"), conn);
            if (live != null)
            {
               live.captureIntoRepository(conn, true);
               conn.commit();
            }
         }
         Snapshot snapshot = null;
         if (guid != null)
            snapshot = SnapshotFactory.getSnapshotWithoutComponentsFromRepository(new RAW(RAW.hexString2Bytes(guid)),
                                                                                  sessionId, conn);
         else
         {
            Vector current = SnapshotFactory.getSnapshotsWithoutComponentsFromRepository(request.getParameter("target"),
               request.getParameter("type"), snapshotType, null, null, null, true, false, conn);
            if (current != null && !current.isEmpty())
               snapshot = (Snapshot) current.elementAt(0);
         }
         if (snapshot != null)
         {
            SnapshotFactory.populateSnapshotComponentsFromRepository(conn, snapshot);
            request.setAttribute("snapshot", snapshot);
            request.setAttribute("components", snapshot.getBaseComponents());
         }
      }
      catch (Exception e)
      {
         request.setAttribute("errors", e.getMessage());
      }
      return null;
   }

   /** The id of the session's loaded files (of its session id), whose cleaner removes them when the session ends. */
   private static RAW sessionId(HttpServletRequest request) throws SQLException
   {
      HttpSession session = request.getSession();
      RAW id = new RAW(RAW.hexString2Bytes(GUIDGen.generateGUID(session.getId())));
      SnapshotFactory.registerSessionFileCleaner(session, ConnectionService.getInstance(), id);
      return id;
   }
}
