package oracle.sysman.eml.ecm.config.compareWizard;

import java.io.IOException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.emSDK.emd.GUIDGen;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.track.TypeRegistry;
import oracle.sysman.resources.eml.ecm.track.CompareConfigWizMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The compare configurations page (ecm/config/compare): the latest configurations (snapshots of
 * snapshotType, by default the installer inventory) of the targets of a type (type) that may be
 * compared, those licensed for configuration management, as latestConfigs. The event compare
 * submits the comparison job (CompareWizUtils) of the first configuration (first: one of those
 * targets, or firstSavedGuid: a stored snapshot) with the others (second: those targets,
 * secondSavedGuid: stored snapshots, each repeated) and goes to its results (execId): the
 * comparisons that the job stored, each with its differences, as comparisons; while the job has
 * not run, a message; when it failed, why, as errors.
 */
public class CompareWizardHandler extends PageHandler
{
   public static final String PAGE = "ecm/config/compare";

   private static final int STATUS_FAILED = 4;

   protected PageForward handleEvent(PageInfo pageInfo) throws ServletException, IOException
   {
      HttpServletRequest request = pageInfo.getServletRequest();
      ResourceBundle msg = NLSUtil.getBundle(CompareConfigWizMsg.class.getName(), request);
      String type = request.getParameter("type");
      String snapshotTypeName = request.getParameter("snapshotType");
      try
      {
         OracleConnection conn = (OracleConnection) ConnectionService.getInstance().getConnection(request);
         List<Map<String, Object>> latest = rows(conn, CompareWizUtils.getLatestConfigInnerQueryWithLicenseCheckAndBinds(),
                                                 type);
         List<String> offered = new ArrayList<String>();
         for (Map<String, Object> row : latest)
            offered.add((String) row.get("LBL_TARGET_NAME"));
         request.setAttribute("latestConfigs", latest);
         String execId = request.getParameter("execId");
         if (execId != null)
            showResults(request, conn, execId, msg);
         if (!"compare".equals(request.getParameter("event")))
            return null;

         String first = request.getParameter("first"), firstSaved = request.getParameter("firstSavedGuid");
         String[] second = values(request, "second"), secondSaved = values(request, "secondSavedGuid");
         if (firstSaved == null && !offered.contains(first))
         {
            request.setAttribute("errors", msg.getString("MSG_FIRST_CONFIG_NOSELECT"));
            return null;
         }
         if (second.length + secondSaved.length == 0 || !offered.containsAll(Arrays.asList(second)))
         {
            request.setAttribute("errors", msg.getString("MSG_NOSELECT"));
            return null;
         }
         // the latest configurations of the targets named, then the saved ones, which name no target
         String[] rightNames = Arrays.copyOf(second, second.length + secondSaved.length);
         String[] savedGuids = new String[rightNames.length];
         System.arraycopy(secondSaved, 0, savedGuids, second.length, secondSaved.length);
         List<Target> targets = new ArrayList<Target>();
         if (firstSaved == null)
            targets.add(new Target(first, type));
         for (String name : second)
            targets.add(new Target(name, type));
         SnapshotTypeInterface snapshotType = TypeRegistry.getInstance().getSnapshotType(snapshotTypeName == null
            ? "inventory" : snapshotTypeName);
         String firstConfig = firstSaved == null ? first : firstSaved;
         List<String> others = new ArrayList<String>(Arrays.asList(second));
         others.addAll(Arrays.asList(secondSaved));
         String[] ids = CompareWizUtils.submitImmediateCompareJob(snapshotType.getClass().getPackage().getName(),
            snapshotType.getClass().getSimpleName(), first, rightNames, null, null, type, null, firstSaved,
            new String[rightNames.length], savedGuids,
            new RAW(RAW.hexString2Bytes(GUIDGen.generateGUID(request.getSession().getId()))),
            MessageFormat.format(msg.getString("COMPARE_JOBNAME"), String.valueOf(System.currentTimeMillis())),
            MessageFormat.format(msg.getString("COMPARE_JOBDESC"), firstConfig, String.join(", ", others)),
            targets.toArray(new Target[targets.size()]), conn);
         conn.commit();
         PageForward forward = new PageForward(PAGE, true);
         forward.setForwardProperty("type", type);
         forward.setForwardProperty("execId", ids[1]);
         return forward;
      }
      catch (SQLException e)
      {
         request.setAttribute("errors", e.getMessage());
      }
      return null;
   }

   /**
    * The comparisons that the execution stored, with their differences; else, when it failed, its
    * output, or that it has not run yet.
    */
   private static void showResults(HttpServletRequest request, OracleConnection conn, String execId, ResourceBundle msg)
      throws SQLException
   {
      List<Map<String, Object>> comparisons = rows(conn, "SELECT RAWTOHEX(c.DELTA_COMP_GUID) DELTA_COMP_GUID,"
         + " c.LEFT_TARGET_NAME, RAWTOHEX(c.LEFT_SNAPSHOT_GUID) LEFT_SNAPSHOT_GUID, c.RIGHT_TARGET_NAME,"
         + " RAWTOHEX(c.RIGHT_SNAPSHOT_GUID) RIGHT_SNAPSHOT_GUID FROM MGMT_DELTA_SAVED_COMPARISON c, MGMT_COMP_RESULT_TO_JOB_MAP m"
         + " WHERE m.EXECUTION_ID = HEXTORAW(?) AND c.DELTA_COMP_GUID = m.DELTA_COMP_GUID ORDER BY c.RIGHT_TARGET_NAME", execId);
      for (Map<String, Object> c : comparisons)
         c.put("differences", rows(conn, "SELECT ITEM, LEFT_VALUE, RIGHT_VALUE FROM MGMT_DELTA_COMP_DIFFERENCES"
            + " WHERE DELTA_COMP_GUID = HEXTORAW(?) ORDER BY ITEM", c.remove("DELTA_COMP_GUID")));
      request.setAttribute("comparisons", comparisons);
      if (!comparisons.isEmpty())
         return;
      List<Map<String, Object>> failed = rows(conn, "SELECT h.OUTPUT, h.ERROR FROM MGMT_JOB_EXEC_SUMMARY x, MGMT_JOB_HISTORY h"
         + " WHERE x.EXECUTION_ID = HEXTORAW(?) AND x.STATUS = ? AND h.EXECUTION_ID = x.EXECUTION_ID", execId, STATUS_FAILED);
      if (failed.isEmpty())
         request.setAttribute("message", msg.getString("MSG_NO_JOB_RESULT"));
      else
         request.setAttribute("errors", failed.get(0).get("OUTPUT") != null ? failed.get(0).get("OUTPUT")
            : failed.get(0).get("ERROR"));
   }

   /** The request's values of the parameter; none when it has none. */
   private static String[] values(HttpServletRequest request, String name)
   {
      String[] v = request.getParameterValues(name);
      return v == null ? new String[0] : v;
   }

   /** The rows of the query, each its columns by label (a CLOB's as its text). */
   private static List<Map<String, Object>> rows(OracleConnection conn, String sql, Object... binds) throws SQLException
   {
      List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
      PreparedStatement stmt = conn.prepareStatement(sql);
      ResultSet rs = null;
      try
      {
         for (int i = 0; i < binds.length; i++)
            stmt.setObject(i + 1, binds[i]);
         rs = stmt.executeQuery();
         ResultSetMetaData md = rs.getMetaData();
         while (rs.next())
         {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (int i = 1; i <= md.getColumnCount(); i++)
               row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i) instanceof Clob ? rs.getString(i) : rs.getObject(i));
            rows.add(row);
         }
      }
      finally
      {
         JDBCUtil.close(stmt, rs);
      }
      return rows;
   }
}
