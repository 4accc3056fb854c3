/*
 * Reads target navigation data from the management repository through the connection of the
 * current EMExecutionContext. It calls stored procedures in the tgtnav packages to build a
 * target's default context graph, map targets to their direct members, turn target IDs into GUIDs
 * and find the default context root. It also reads and rewrites the current user's
 * most-recently-used target list. Column metadata comes from stored customizations first;
 * otherwise it is built from hardcoded defaults plus the context pane columns of the target type.
 * Of the public and protected methods, only getColumnMetadataFromName throws; the others log
 * database errors and return what they have built so far, or null.
 */
package oracle.sysman.core.model.tgtctls.common.dataprovider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.core.app.conf.ContextPaneCMDBPropertyColumnDef;
import oracle.sysman.core.app.conf.ContextPaneColumnDef;
import oracle.sysman.core.app.conf.ContextPaneDef;
import oracle.sysman.core.app.conf.ContextPaneMetricColumnDef;
import oracle.sysman.core.app.conf.ContextPaneTargetPropertyColumnDef;
import oracle.sysman.core.app.conf.TargetTypeDef;
import oracle.sysman.core.model.tgtctls.common.repos.CMDBPropertyCMD;
import oracle.sysman.core.model.tgtctls.common.repos.ColumnMetadata;
import oracle.sysman.core.model.tgtctls.common.repos.MetricCMD;
import oracle.sysman.core.model.tgtctls.common.repos.RelationUtil;
import oracle.sysman.core.model.tgtctls.common.repos.TargetPropertyCMD;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.model.tgtctls.hlevel.em.TargetControlsStandards;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Arc;
import oracle.sysman.emSDK.model.tgtctls.relgraph.Graph;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.ExpFactory;
import oracle.sysman.emSDK.tgt.filter.exp.ExpType;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class RepositoryDataProvider extends DataProvider
{
  /**
   * The single shared instance, created when the class loads; the class keeps no per-call fields,
   * so all working state lives in local variables and the execution context.
   */
  private static final RepositoryDataProvider m_instance = new RepositoryDataProvider();
  private static Log4jLogger m_log = Log4jLogger.getLogger(RepositoryDataProvider.class);

  private RepositoryDataProvider()
  {
  }

  /**
   * Package-private, so only code in this package can obtain the instance; the constructor is
   * private.
   */
  static RepositoryDataProvider getInstance()
  {
    return m_instance;
  }

  /**
   * The connection comes from the execution context; no method here closes it, they close only the
   * statements and cursors they open.
   */
  private Connection getConnection()
      throws SQLException
  {
    EMExecutionContext context = EMExecutionContext.getExecutionContext();
    return context.getConnection();
  }

  /**
   * Fills the given graph with the default context of a target: the
   * context targets as nodes and their parent/child relations as arcs.
   * @param graph Graph to fill.
   * @param targetNameIn Name of the target.
   * @param targetTypeIn Type of the target.
   * @return the given graph.
   */
  protected Graph<String> getDefaultContext(Graph<String> graph, String targetNameIn, String targetTypeIn)
  {
    OracleConnection conn = null;
    OracleResultSet childCur = null;
    OracleResultSet targetCur = null;
    OracleCallableStatement stmt = null;

    // A missing name or type makes no database call and returns the graph unchanged; the debug
    // line logs a fresh exception so the stack trace shows the caller.
    if (targetNameIn == null || targetTypeIn == null)
    {
      m_log.warn("cannot getDefaultContext for: " + targetNameIn + ":" + targetTypeIn);
      m_log.debug("cannot getDefaultContext for: " + targetNameIn + ":" + targetTypeIn, new Exception());
      return graph;
    }

    try
    {
      conn = (OracleConnection) getConnection();
      // Parameters in order: target name, target type, relation name, then two out cursors at
      // positions 4 and 5.
      String getGroupMembersInfo = "begin mgmt_tgtnav_ctx.get_default_context(?,?,?,?,?); end;";
      stmt = (OracleCallableStatement) conn.prepareCall(getGroupMembersInfo);
      stmt.clearParameters();

      int i = 1;
      // in parameters
      stmt.setString(i++, targetNameIn);
      stmt.setString(i++, targetTypeIn);

      // Host targets are expanded along the "hosted_by" relation; every other type uses
      // "contains".
      if ("host".equals(targetTypeIn)) {
        stmt.setString(i++, "hosted_by");
      } else {
        stmt.setString(i++, "contains");
      }

      stmt.registerOutParameter(i++, OracleTypes.CURSOR);
      stmt.registerOutParameter(i++, OracleTypes.CURSOR);

      // execute and retrieve the result set
      stmt.execute();

      // i stands at 6 after the registrations, so it is reset to 4 to read the first out cursor
      // (child pairs) and then the second (targets).
      i = 4;
      childCur = (OracleResultSet) stmt.getCursor(i++);
      targetCur = (OracleResultSet) stmt.getCursor(i++);

      // The target cursor is read completely before the child cursor, so every GUID is in guidMap
      // before arcs refer to it; e.g. a row with GUID G, name db1 and type oracle_database adds
      // the node generateTargetID("oracle_database", "db1"), and G maps to that node.
      Map<String,String> guidMap = new HashMap<String, String>();

      while(targetCur.next())
        {
          String guid = targetCur.getRAW("target_guid").stringValue();
          String name = targetCur.getString("target_name");
          String type = targetCur.getString("target_type");

          String nodeID = TargetControlsStandards.generateTargetID(type, name);

          graph.addNode(nodeID);
          guidMap.put(guid, nodeID);
        }

      // Each child row holds the parent GUID in column 1 and the child GUID in column 2; both are
      // turned into node IDs through guidMap.
      while(childCur.next())
        {
          String parent = childCur.getRAW(1).stringValue();
          String child = childCur.getRAW(2).stringValue();

          String parentID = guidMap.get(parent);
          String childID = guidMap.get(child);

          // Every arc from this method is labelled "default-context".
          graph.addArc(new Arc<String>("default-context", parentID, childID));
        }

    }
    catch (SQLException e)
    {
      // On any failure the error is logged and the graph is returned with the nodes and arcs added
      // before it.
      m_log.error("SQL Error determining default context :" +  e.getMessage(), e);
    }
    catch (Exception e)
    {
      m_log.error("Unknown Error determining default context :" +  e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(childCur);
      JDBCUtil.close(targetCur);
      JDBCUtil.close(stmt);
    }

    return graph;
  }


  /**
   * Returns a list containing metadata for each property that is
   * customized for given target_type and target_name
   * @return List of relation column metadata
   */
  public List<ColumnMetadata> getColumnMetadataFromName(String target_type, String target_id_name)
      throws DataProviderException
  {

    List<ColumnMetadata> cmdList;
    try
    {
      // Stored customizations for the current user, type and name, with labels in the current
      // locale; any failure is wrapped in a DataProviderException, the only exception this class
      // passes to callers.
      cmdList = RelationUtil.getColumnMetadataFromName(getConnection(), getUser(),
                                                       target_type, target_id_name, getLocale());
    }
    catch (Exception e)
    {
      throw new DataProviderException("error getting column metadata from name", e);
    }

    // A non-empty stored list wins outright; defaults and context pane columns are used only when
    // the stored list is null or empty.
    if (cmdList != null && cmdList.size() > 0)
    {
      return cmdList;
    }

    // start with the hardcoded default list
    cmdList = new ArrayList<ColumnMetadata>();
    // The defaults come from the provider returned by DataProvider.getDataProvider(); context pane
    // columns are appended after them.
    DataProvider.getDataProvider().getDefaultColumnMetadata(cmdList);

    // Start from the TargetType
    if (target_type != null)
    {
      // Chain: target type definition, then its context pane reference, then the pane definition;
      // a null at any link leaves only the defaults.
      TargetTypeDef ttdef = ApplicationManager.getInstance().getTargetTypeDef(target_type);
      if (ttdef != null)
      {

        // Start from ContextPane
        String cpref = ttdef.getContextPaneRef();
        if (cpref != null)
        {

          // use ContextPane values to set ColumnMetadata
          ContextPaneDef cpdef = ApplicationManager.getInstance().getContextPaneDef(cpref);
          if (cpdef != null)
          {
            List<ContextPaneColumnDef> colList = cpdef.getColumnDefs();
            getColumnMetadata(colList, cmdList);
          }
        }
      }
    }

    // cmdList is never null here, so this only logs when neither the defaults nor the pane added
    // any column.
    if (cmdList == null || cmdList.size() == 0)
    {
      // fallback for default values
      m_log.debug("no customizations stored. using hardcoded defaults");
    }

    return cmdList;

  }


  /**
   * Appends one or more ColumnMetadata entries to cmdList for each pane column, picked by its
   * subclass; other subclasses add nothing, and a null or empty list returns at once.
   */
  private void getColumnMetadata(List<ContextPaneColumnDef> colList, List<ColumnMetadata> cmdList)
  {
    if (colList == null || colList.size() == 0)
    {
      return;
    }

    for (ContextPaneColumnDef col : colList)
    {
      if (col instanceof ContextPaneCMDBPropertyColumnDef)
      {
        String startClass =
            ((ContextPaneCMDBPropertyColumnDef) col).getStartClass();
        String propertyName =
            ((ContextPaneCMDBPropertyColumnDef) col).getPropertyName();
        List<String> rolePath = ((ContextPaneCMDBPropertyColumnDef) col).getRolePaths();
        // An empty role path is passed to the factory as null rather than as an empty list.
        if (rolePath.isEmpty())
        {
          rolePath = null;
        }
        // The CMDB property is always built as a character expression (ExpType.CHR).
        CMDBFilterPropertyExp propExp =
            ExpFactory.createCMDBFilterProperty(startClass, rolePath, propertyName,
                                               ExpType.CHR);
        CMDBPropertyCMD cmd = new CMDBPropertyCMD(propExp);

        // common properties
        setCommonProperties(cmd, col);
        cmdList.add(cmd);
      }
      else if (col instanceof ContextPaneTargetPropertyColumnDef)
      {
        String propertyName = ((ContextPaneTargetPropertyColumnDef) col).getPropertyName();
        try
        {
          // valueOf needs the exact enum constant name; an unknown name throws
          // IllegalArgumentException and a null name NullPointerException, both caught below, so
          // the column is skipped with only a debug log.
          TargetPropertyCMD.Property prop = TargetPropertyCMD.Property.valueOf(propertyName);
          TargetPropertyCMD cmd = new TargetPropertyCMD(prop);

          // common properties
          setCommonProperties(cmd, col);
          cmdList.add(cmd);
        }
        catch (Exception e)
        {
          m_log.debug("Failed to add TargetProperty column for property: " + propertyName, e);
        }
      }
      else if (col instanceof ContextPaneMetricColumnDef)
      {
        ContextPaneMetricColumnDef metricCol = (ContextPaneMetricColumnDef) col;
        // Matches a metric row by target type, metric name and column; for each of the five
        // category properties, a row whose value is a single blank matches any bound value,
        // otherwise it must equal it. Each matching row adds one MetricCMD, so a column may add
        // none or several.
        String getMetricMetadata =
          "SELECT met.metric_guid, met.metric_name, met.metric_type, met.metric_column, " +
          "       met.column_label, " +
          "       met.column_label_nlsid, met.metric_label, met.metric_label_nlsid, " +
          "       met.description, met.description_nlsid, met.unit, met.unit_nlsid, " +
          "       met.short_name, met.short_name_nlsid " +
          "  FROM mgmt_metrics met " +
          " WHERE met.target_type = ? " +
          "   AND met.metric_name = ? " +
          "   AND met.metric_column = ? " +
          "   AND (met.category_prop_1 = ' ' OR met.category_prop_1 = ?) " +
          "   AND (met.category_prop_2 = ' ' OR met.category_prop_2 = ?) " +
          "   AND (met.category_prop_3 = ' ' OR met.category_prop_3 = ?) " +
          "   AND (met.category_prop_4 = ' ' OR met.category_prop_4 = ?) " +
          "   AND (met.category_prop_5 = ' ' OR met.category_prop_5 = ?)";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
          EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
          conn = emContext.getConnection();
          stmt = (OracleCallableStatement) conn.prepareCall(getMetricMetadata);
          stmt.clearParameters();
          // Binds 1 to 8 follow the placeholder order in the SQL above: type, name, column, then
          // category properties 1 to 5.
          int inidx = 0;

          inidx++;
          stmt.setString(inidx, metricCol.getTargetType());
          inidx++;
          stmt.setString(inidx, metricCol.getMetricName());
          inidx++;
          stmt.setString(inidx, metricCol.getMetricColumn());
          inidx++;
          stmt.setString(inidx, metricCol.getCategoryProp1());
          inidx++;
          stmt.setString(inidx, metricCol.getCategoryProp2());
          inidx++;
          stmt.setString(inidx, metricCol.getCategoryProp3());
          inidx++;
          stmt.setString(inidx, metricCol.getCategoryProp4());
          inidx++;
          stmt.setString(inidx, metricCol.getCategoryProp5());

          // execute and retrieve the result set
          rs = stmt.executeQuery();

          // The fourteen reads follow the select-list order, so adding or reordering a selected
          // column means changing this sequence to match.
          while (rs.next())
          {
            int outidx = 0;

            outidx++;
            String metricGUID = rs.getString(outidx);
            MetricCMD mcmd = new MetricCMD(metricGUID);
            outidx++;
            mcmd.setMetricName(rs.getString(outidx));
            outidx++;
            mcmd.setMetricType(rs.getInt(outidx));
            outidx++;
            mcmd.setMetricColumn(rs.getString(outidx));
            outidx++;
            mcmd.setMetricColumnLabel(rs.getString(outidx));
            outidx++;
            mcmd.setMetricColumnLabelNLSID(rs.getString(outidx));
            outidx++;
            mcmd.setMetricLabel(rs.getString(outidx));
            outidx++;
            mcmd.setMetricLabelNLSID(rs.getString(outidx));
            outidx++;
            mcmd.setDescription(rs.getString(outidx));
            outidx++;
            mcmd.setDescriptionNLSID(rs.getString(outidx));
            outidx++;
            mcmd.setUnit(rs.getString(outidx));
            outidx++;
            mcmd.setUnitNLSID(rs.getString(outidx));
            outidx++;
            mcmd.setShortName(rs.getString(outidx));
            outidx++;
            mcmd.setShortNameNLSID(rs.getString(outidx));

            // common properties
            setCommonProperties(mcmd, col);
            cmdList.add(mcmd);
          }
        }
        catch (SQLException e)
        {
          // A failed lookup logs and skips only this metric column; the loop goes on with the
          // remaining columns.
          m_log.error("SQL Error getting metric metadata :" + e.getMessage(), e);
        }
        catch (Exception e)
        {
          m_log.error("Unknown Error getting metric metadata:" + e.getMessage(), e);
        }
        finally
        {
          JDBCUtil.close(stmt);
          JDBCUtil.close(rs);
        }
      }
    }
  }

  /**
   * Width is always copied; the label is set only when the column names both a resource bundle and
   * a resource ID and the lookup succeeds.
   */
  private void setCommonProperties(ColumnMetadata cmd, ContextPaneColumnDef col)
  {
    if (cmd == null || col == null)
    {
      return;
    }

    cmd.setColumnWidth(col.getWidth());

    // column label
    if (col.getResourceBundle() != null && col.getResourceId() != null)
    {
      try
      {
        EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
        // The bundle is resolved for the execution context's locale; a missing bundle or key
        // throws MissingResourceException, caught below, which leaves the label to
        // ColumnMetadata's default.
        ResourceBundle rb =
            ResourceBundle.getBundle(col.getResourceBundle(), emContext.getLocale());
        String s = rb.getString(col.getResourceId());
        if (s != null)
        {
          cmd.setColumnLabel(s);
        }
      }
      catch (Exception e)
      {
        // Let ColumnMetadata take care of setting default label
        m_log.debug("Failed getting string for " + col.getResourceBundle() + ":" +
            col.getResourceId());
      }
    }
  }

  /*
   * Converts the input list of target guids to a map with the target_id as key
   * and a list containing member target_ids as its value.
   */
  protected Map<String, Collection<String>> getDirectMembers(List<String> targetGuids)
  {
    // Result keyed by target ID; idLookup maps each GUID from the first cursor to its target ID so
    // member rows can be translated.
    Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
    Map<String, String> idLookup = new HashMap<String, String>();

    OracleCallableStatement stmt= null;
    OracleResultSet curList = null;
    OracleResultSet curMembers = null;

    try
    {
      Connection conn = getConnection();
      // Parameters: GUID collection, relation name, then two out cursors at positions 3 and 4
      // (targets, then target/member pairs).
      String getDirectMembers =
          "begin mgmt_tgtnav.get_direct_members(?,?,?,?); end;";

      stmt = (OracleCallableStatement)conn.prepareCall(getDirectMembers);
      stmt.clearParameters();

      // The GUID strings become RAW values inside a MGMT_TGTNAV_GUID_LIST collection, so the whole
      // list goes to the procedure in one call.
      RAW[] tgtListRaw = RelationUtil.getRAWArray(targetGuids);
      ArrayDescriptor tgtDesc =
          ArrayDescriptor.createDescriptor("MGMT_TGTNAV_GUID_LIST", conn);
      ARRAY tgtArray = new ARRAY(tgtDesc, conn, tgtListRaw);
      int inidx = 0;
      inidx++;
      stmt.setARRAY(inidx, tgtArray);
      inidx++;
      stmt.setString(inidx, "contains");
      inidx++;
      stmt.registerOutParameter(inidx, OracleTypes.CURSOR);
      inidx++;
      stmt.registerOutParameter(inidx, OracleTypes.CURSOR);

      // execute and retrieve the result set
      stmt.execute();

      // inidx stands at 5 after the registrations, so it is reset to 3 for the first out cursor.
      inidx=3;
      curList = (OracleResultSet)stmt.getCursor(inidx++);
      curMembers = (OracleResultSet)stmt.getCursor(inidx++);

      // Every listed target gets an entry with an empty list first, so targets with no members
      // still appear in the result.
      if(curList!=null)
      {
        while (curList.next())
        {
          Map<String, Object> targetEntry = null;

          int outidx=0;
          outidx++;
          String targetGUID = curList.getString(outidx);
          outidx++;
          String targetName = curList.getString(outidx);
          outidx++;
          String targetType = curList.getString(outidx);

          String targetID = TargetControlsStandards.generateTargetID(targetType, targetName);
          idLookup.put(targetGUID, targetID);

          ArrayList<String> members = new ArrayList<String>();
          map.put(targetID, members);
        }
      }

      // Each member row is (target GUID, member GUID); a pair is kept only when both GUIDs were
      // listed in the first cursor, e.g. row (A, B) appends the ID of B to the list under the ID
      // of A.
      if(curMembers!=null){
        while (curMembers.next())
        {
          int outidx=0;
          outidx++;
          String targetGUID = curMembers.getString(outidx);

          outidx++;
          String memberGUID = curMembers.getString(outidx);

          String targetID = idLookup.get(targetGUID);
          String memberID = idLookup.get(memberGUID);

          if(targetID != null && memberID != null)
          {
            Collection<String> members = map.get(targetID);
            // Covers a target ID that has no list yet.
            if(members==null)
            {
              members = new ArrayList<String>();
              map.put(targetID, members);
            }
            members.add(memberID);
          }
        }
      }

    }
    catch (SQLException e)
    {
      // Errors are logged only at debug level; the map built so far, possibly empty, is returned.
      m_log.debug("SQL Error getting member targets :" +  e.getMessage(), e);
    }
    catch (Exception e)
    {
      m_log.debug("Unknown Error getting member targets:" +  e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(curList);
      JDBCUtil.close(curMembers);
      JDBCUtil.close(stmt);
    }

    return map;
  }

  /**
   * Returns a map containing the column data for each of the given
   * target guids, or null on error
   */
  public Map<String, Map<String, Object>> getData(List<String> targetGuids,
                                                  List<ColumnMetadata> cmdList)
  {
    try
    {
    // Any exception, including failing to get a connection, gives null, so callers must tell null
    // apart from an empty map.
    return RelationUtil.getData(getConnection(), targetGuids, cmdList);
    }
    catch (Exception e)
    {
      return null;
    }
  }


  /**
   * returns the guid list from the target id list
   */
  public List<String> getTargetGuidsFromIds(List<String> ids)
  {
    // Null or empty input returns null without a database call.
    if (ids == null)
    {
      return null;
    }

    if (ids.size() == 0)
    {
      return null;
    }

    // Each target ID is split into a two-element row, name first and then type, which becomes one
    // element of the MGMT_TGTNAV_TARGET_LIST collection; e.g. the ID for type t and name n becomes
    // {n, t}.
    Object[][] targetList = new Object[ids.size()][2];
    int i = 0;
    for (String targetID : ids)
    {
      String targetName = TargetControlsStandards.extractTargetName(targetID);
      String targetType = TargetControlsStandards.extractTargetType(targetID);
      targetList[i][0] = targetName;
      targetList[i][1] = targetType;
      i++;
    }

    List<String> targetGuids = null;

    OracleCallableStatement stmt= null;
    OracleResultSet propCur = null;

    try
    {
      Connection conn = getConnection();
      String getTargetGuids = "begin mgmt_tgtnav.get_target_guids(?, ?); end;";

      stmt = (OracleCallableStatement)conn.prepareCall(getTargetGuids);
      stmt.clearParameters();

      ArrayDescriptor tgtDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_TARGET_LIST", conn);
      ARRAY tgtArray = new ARRAY(tgtDesc, conn, targetList);
      int inidx = 0;
      inidx++;
      stmt.setARRAY(inidx, tgtArray);
      inidx++;
      stmt.registerOutParameter(inidx, OracleTypes.CURSOR);

      // execute and retrieve the result set
      stmt.execute();

      // inidx is still 2, the position of the single out cursor.
      propCur = (OracleResultSet)stmt.getCursor(inidx);

      if(propCur!=null){
        // collect the returned target guids
        while (propCur.next())
        {
          int outidx=0;
          outidx++;
          String targetGUID = propCur.getRAW(outidx).stringValue();

          // The list is created on the first row, so a cursor with no rows, or an error before any
          // row, yields null rather than an empty list.
          if (targetGuids == null)
          {
            targetGuids = new ArrayList<String>();
          }
          targetGuids.add(targetGUID);
        }
      }
    }
    catch (SQLException e)
    {
      m_log.error("SQL Error getting target guids :" +  e.getMessage(), e);
    }
    catch (Exception e)
    {
      m_log.error("Unknown Error getting target guids:" +  e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(propCur);
      JDBCUtil.close(stmt);
    }

    return targetGuids;
  }

  /**
   * Caches the list of targets in the MRU List
   */
  public void saveMRUTargets(List<TargetShortcut> targets)
  {
    // The user name keys both the delete and the re-insert below.
    EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
    Connection conn = null;
    String user_name = emContext.getEMUser();
    PreparedStatement delStmt=null;
    try
    {
      conn = emContext.getConnection();
    }
    catch (SQLException se)
    {
      // Without a connection nothing is changed and the method returns.
      m_log.error("Error getting connection", se);
      return;
    }
    try
    {

      // Deleting all of the user's rows first makes the save replace the stored list instead of
      // adding to it; a failed delete is logged and the insert is still tried.
      String delete = " DELETE FROM MGMT_TGTNAV_MRU_TARGETS "+
                      " WHERE user_name = ? ";

      delStmt = conn.prepareStatement(delete);
      delStmt.clearParameters();
      int iBind = 1;
      delStmt.setString(iBind, user_name);
      iBind++;
      delStmt.execute();
      int delCount;
      delCount = delStmt.getUpdateCount();
      m_log.debug("Deleted :" + delCount +": mrulist row(s) for user :" +
                  ": user_name :" + user_name + ":");
    }
    catch (SQLException se)
    {
      m_log.error("Error Deleting mruList row(s) for user :" + user_name +
                   ": " +  se, se);
    }finally
    {
      JDBCUtil.close(delStmt);
    }

    // A null or empty list skips the insert entirely.
    if (targets != null && targets.size() > 0)
    {
      // One row per target: user, name, type and a 1-based position; e.g. the third target in the
      // list is saved with position 3.
      Object[][] targetArray = new Object[targets.size()][4];
      int i = 0;
      for (TargetShortcut target : targets)
      {
        String targetName = target.getName();
        String targetType = target.getType();
        targetArray[i][0] = user_name;
        targetArray[i][1] = targetName;
        targetArray[i][2] = targetType;
        targetArray[i][3] = new Integer(i+1);
        i++;
      }
      OracleCallableStatement stmt = null;
      try
      {
        ArrayDescriptor arrayDesc = null;
        arrayDesc = ArrayDescriptor.createDescriptor("MGMT_TGTNAV_MRU_TARGETS_LIST",
                                                     conn);
        ARRAY bindArray = new ARRAY(arrayDesc, conn, targetArray);
        String saveStmt =
            "begin mgmt_tgtnav.save_mru_targets_list(?, ?); end;";
        stmt = (OracleCallableStatement)conn.prepareCall(saveStmt);
        stmt.clearParameters();
        int iBind = 1;
        stmt.setString(iBind, user_name);
        iBind++;
        stmt.setARRAY(iBind, bindArray);
        iBind++;
        stmt.execute();
      }
      catch (SQLException se)
      {
        m_log.error("Error inserting mru targets list : user_name :" +
                     user_name + ": " +  se, se);
      }
      finally
      {
        // The commit runs in the finally block, so it happens even when the insert failed; a
        // failed commit is logged and the transaction rolled back.
        try
        {
          conn.commit();
        }
        catch (SQLException se)
        {
          m_log.error("Error commiting transaction");
          JDBCUtil.forceTransactionRollback(conn);
        }
        JDBCUtil.close(stmt);
      }
    }
  }

  /**
   * Returns the MRUTargets for the current user
   */
  public List<TargetShortcut> getMRUTargets()
  {
    // Never returns null: the user has no entries, or an SQL error stops the read, and the list
    // holds whatever rows were read before.
    List<TargetShortcut> mruTargets = new ArrayList<TargetShortcut>();
    EMExecutionContext emContext = EMExecutionContext.getExecutionContext();
    ResultSet rs=null;
    Connection conn = null;
    PreparedStatement stmt=null;
    String username = emContext.getEMUser();

    try
    {
      // The join with MGMT_TARGETS keeps only entries whose name and type match a row there;
      // results come back in mru_order.
      String sql = "select mru.target_name, mru.target_type " +
                   " from MGMT_TGTNAV_MRU_TARGETS mru, MGMT_TARGETS tar "+
                   " where mru.user_name = ? "+
                   " and mru.target_name = tar.target_name "+
                   " and mru.target_type = tar.target_type "+
                   " order by mru.mru_order ";
      conn = emContext.getConnection();
      stmt = conn.prepareStatement(sql);
      int iBind = 1;
      stmt.setString(iBind, username);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        String targetName = rs.getString(1);
        String targetType = rs.getString(2);
        TargetShortcut target = new TargetShortcut(targetName, targetType);
        mruTargets.add(target);
      }
    }
    catch (SQLException e)
    {
        m_log.warn(e);
    }
    finally
    {
        JDBCUtil.close(stmt, rs);
    }
    return mruTargets;
  }

  /**
   * Returns target_id key String of the default context root
   * @param targetNameIn Name of the target.
   * @param targetTypeIn Type of the target.
   * @return String target_id key
   */
  public String getDefaultRootContextKey(String targetNameIn, String targetTypeIn)
  {
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    String rootId = null;

    if (targetNameIn == null || targetTypeIn == null)
    {
      // Missing name or type returns null without a database call, logging a stack trace at debug
      // level to show the caller.
      m_log.debug("cannot getDefaultRootContextKey for: " + targetNameIn + ":" + targetTypeIn, new Exception());
      return null;
    }

    try
    {
      conn = (OracleConnection) getConnection();
      String rootTargetName = null;
      String rootTargetType = null;
      // Inputs are target name and type; the root target's name and type come back as VARCHAR out
      // parameters at positions 3 and 4.
      String getGroupMembersInfo = "begin mgmt_tgtnav_ctx.get_default_context_root(?,?,?,?); end;";
      stmt = (OracleCallableStatement) conn.prepareCall(getGroupMembersInfo);
      stmt.clearParameters();

      int i = 1;
      // in parameters
      stmt.setString(i++, targetNameIn);
      stmt.setString(i++, targetTypeIn);

      stmt.registerOutParameter(i++, OracleTypes.VARCHAR);
      stmt.registerOutParameter(i++, OracleTypes.VARCHAR);

      // execute and read the out parameters
      stmt.execute();

      i = 3;
      rootTargetName = stmt.getString(i++);
      rootTargetType = stmt.getString(i++);
      // rootId is set only here, so any error before this line leaves the method returning null.
      rootId = TargetControlsStandards.generateTargetID(rootTargetType, rootTargetName);
    }
    catch (SQLException e)
    {
      m_log.error("SQL Error determining default context :" +  e.getMessage(), e);
    }
    catch (Exception e)
    {
      m_log.error("Unknown Error determining default context :" +  e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
    return rootId;
  }

}
