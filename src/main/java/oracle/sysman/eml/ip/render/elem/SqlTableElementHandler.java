/*
 * Runs the report element's named SQL statement for the request's targets and hands the rows to
 * the page. prepareData copies the element parameters and the numbered bind variables from the
 * request into a map with ElemUtil.updateMap, looks up the statement text, resolves the target
 * name/type pairs through getTargets, and lets ElemUtil build the bound statement (its DMQL
 * variant when dmql is "true"). Each row becomes a map keyed by column label, and the rows and the
 * time period text go into request attributes; a failure sets an "errors" attribute instead. Every
 * path returns a null forward.
 */
package oracle.sysman.eml.ip.render.elem;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageHandler;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ip.render.reg.IPTarget;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The table report element (ip/render/elem/sqlTable): the rows of the named SQL statement of the
 * element (namedSqlStatement, MGMT_IP_SQL_STATEMENTS; a DMQL query when dmql is true) for the
 * targets of the report (target and type, repeated), with the element's parameters (its time
 * period, time zone, bindVar1.., target binding) bound as ElemUtil binds them. Shown: the time
 * period (timePeriod) and the rows (rows, each column by name).
 */
public class SqlTableElementHandler extends PageHandler
{
  private static final String PARAM = "oracle.sysman.eml.ip.render.elem.";
  private static final String[] ELEMENT_PARAMS = { PARAM + "TimePeriodParam", PARAM + "TimezoneRegion",
    PARAM + "adjustTimes", PARAM + "sqlStatement.bindSingleTarget", PARAM + "sqlStatement.bindMultiTargets" };

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    HashMap params = new HashMap();
    for (int i = 0; i < ELEMENT_PARAMS.length; i++)
      ElemUtil.updateMap(request, params, ELEMENT_PARAMS[i]);
    // Reads bindVar1, bindVar2, ... and stops at the first missing number: with bindVar1 and
    // bindVar3 but no bindVar2, only bindVar1 is copied.
    for (int i = 1; request.getParameter("bindVar" + i) != null; i++)
      ElemUtil.updateMap(request, params, "bindVar" + i);
    String query = ElemUtil.getNamedSqlStatementValue(pageInfo.getServletContext(), request,
      request.getParameter("namedSqlStatement"));
    // An unknown statement name ends here, before any connection is asked for.
    if (query == null)
    {
      request.setAttribute("errors", "No SQL statement " + request.getParameter("namedSqlStatement"));
      return null;
    }
    Locale locale = NLSUtil.getClientLocale(request);
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      Connection conn = ((ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(),
        ConnectionService.class.getName())).getConnection(request);
      IPTarget[] targets = getTargets(conn, request.getParameterValues("target"), request.getParameterValues("type"));
      if ("true".equals(request.getParameter("dmql")))
        stmt = ElemUtil.getStatementWithTargetBindingForDmql(locale, locale, (OracleConnection) conn,
          (OracleConnection) conn, params, targets, query);
      else
        stmt = ElemUtil.getStatementWithTargetBinding(locale, conn, params, targets, query);
      if (stmt == null)
      {
        request.setAttribute("errors", "The statement cannot be run: " + query);
        return null;
      }
      rs = stmt.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      List rows = new ArrayList();
      while (rs.next())
      {
        // A LinkedHashMap keeps the select-list order of the columns; two columns with the same
        // label share one key, the later value winning. Every value is read as text (null for SQL
        // NULL).
        Map row = new LinkedHashMap();
        for (int i = 1; i <= md.getColumnCount(); i++)
          row.put(md.getColumnLabel(i), rs.getString(i));
        rows.add(row);
      }
      // Reached only when every row was read, so a SQLException leaves timePeriod and rows unset
      // and sets only errors.
      request.setAttribute("timePeriod", ElemUtil.getTimePeriodDisplayString(request,
        (String) params.get(PARAM + "TimePeriodParam"), ElemUtil.getElementTimeZone(params)));
      request.setAttribute("rows", rows);
    }
    catch (SQLException e)
    {
      request.setAttribute("errors", e.getMessage());
    }
    finally
    {
      // Runs on every path out of the try, including the early return for a null statement.
      JDBCUtil.close(stmt, rs);
    }
    return null;
  }

  /** The report's targets: each named one of the repository, with its GUID and time zone. */
  private static IPTarget[] getTargets(Connection conn, String[] names, String[] types) throws SQLException
  {
    List targets = new ArrayList();
    PreparedStatement stmt = conn.prepareStatement("SELECT RAWTOHEX(target_guid), timezone_region FROM mgmt_targets"
      + " WHERE target_name = ? AND target_type = ?");
    try
    {
      // Pairs names and types by position up to the shorter array; a null array gives no targets.
      // A pair with no row in mgmt_targets is skipped, so the result can be shorter than the
      // input.
      for (int i = 0; names != null && types != null && i < Math.min(names.length, types.length); i++)
      {
        stmt.setString(1, names[i]);
        stmt.setString(2, types[i]);
        ResultSet rs = stmt.executeQuery();
        if (rs.next())
          targets.add(new IPTarget(rs.getString(1), rs.getString(2)));
        rs.close();
      }
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return (IPTarget[]) targets.toArray(new IPTarget[targets.size()]);
  }
}
