/*
 * Backs a compliance-standard results page: it loads one standard's evaluation results from the
 * database, builds a display tree of the standard's structure, and fills summary, by-target,
 * by-rule, trend and events data for the selected tree node. initializeData calls updateData,
 * which looks up the standard by _standardGuid, creates a fresh RootCSResults in _allNodes,
 * rebuilds the tree and, unless _initPageData is set, selects the root and runs the three summary
 * loads. Every populate method and setFilterView read _allNodes and the selected node, so
 * updateData must have run first. _filterView (1 all, 2 violations, 3 suppressions) is pushed into
 * _allNodes and also steers tree building, popups and event filtering. Most database reads switch
 * the connection with setConnToSys and restore the previous user in a finally block.
 */
package oracle.sysman.core.model.compliance.stdeval;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import oracle.sql.RAW;
import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.util.ComplianceSQLUtil;
import oracle.sysman.core.compliance.util.ComplianceTreeData2;
import oracle.sysman.core.compliance.util.ComplianceTreeUtil2;
import oracle.sysman.core.compliance.util.ComplianceUtil;
import oracle.sysman.core.model.events.evtmodel.EventHeader;
import oracle.sysman.emSDK.events.evtmodel.EventInstantiationFailException;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.ecm.compliance.api.RootCSResults;
import oracle.sysman.eml.ecm.compliance.api.RootCSResults.RetiredCS;
import oracle.sysman.eml.ecm.compliance.api.RqsByRule;
import oracle.sysman.eml.ecm.compliance.api.RqsByTarget;
import oracle.sysman.eml.ecm.compliance.api.RqsCSDetails;
import oracle.sysman.eml.ecm.compliance.api.RqsObjDetails;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleDetails;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleDetails.RuleCol;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleDetails.Violation;
import oracle.sysman.eml.ecm.compliance.api.RqsRuleFolderDetails;

import org.apache.myfaces.trinidad.component.UIXShowDetail;
import org.apache.myfaces.trinidad.component.UIXTree;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * Takes getConnection, getLocale and the initialized flag from EMObject; initializeData overrides
 * the inherited hook that does the first load.
 */
public class ResultsTreeModel2 extends EMObject
{

  private static Logger s_log = Logger.getLogger(ResultsTreeModel2.class);

  /**
   * Created anew by each updateData call; it is the source of every node detail, table row and
   * retired list read here, and it is null until the first updateData.
   */
  private RootCSResults _allNodes = null;

  /**
   * Replaced wholesale on each updateData with the hierarchy returned by createTreeHierarchy.
   */
  private ComplianceTreeData2 _treeRootNode = null;

  /**
   * Key passed to getSelectStandard to find the standard's name, author and version;
   * setStandardGuid ignores null, so once set it can only be replaced, never cleared.
   */
  private String _standardGuid = null;
  
  private String _selectedCSName = null;
  
  /**
   * Keeps the last guid passed to setRegionStandardGuid even when no reload happens.
   */
  private String _regionStandardGuid = null;

  private String _regionSelectedCSName = null;

  private String _standardTargetType = null;
  
  /**
   * Formatted name of the root standard, written in updateData and used by
   * getRetiredStandardsTitle.
   */
  private String _selectedTreeCSName = null;
  
  private String _pageTitle = null;
  
  private boolean _isRootCSRetired = false;
  
  /**
   * Disclosure state of the tree rows, only stored and returned here.
   */
  private RowKeySet _disclosedTreeState;

  /**
   * Shared sink for the selected node's summary values: setTabTreeData, populateRulesTable and
   * populateScorecardData each write parts of it.
   */
  private ResultsTreeData _tabTreeData = null;
  
  private ArrayList<RqsByTarget> _targetsTableData = null;
  
  private ArrayList<RqsByRule> _rulesTableData = null;

  /**
   * populateRulesTable only ever sets this to true, so once a row with error targets is seen it
   * stays true across later selections until setRuleWithErrors(false) is called.
   */
  private boolean _rulesWithErrors = false;

  private TrendData _trendData = null;
    
  private ResultsTabDisclosure _tabDisclosure = null;
  
  /**
   * The node the populate methods describe; its object type, object guid and rqs guid are what
   * they pass to _allNodes to fetch details.
   */
  private ComplianceTreeData2 _selectedTreeNode = null;

  private ArrayList<RetiredCS> _allRetired = null;
  
  /**
   * Name/type pairs handed in before initialization; initializeData copies them into
   * _filterSelectedTargets.
   */
  private String[][] _preFilterTargets = null;

  private ArrayList<ViolationsTableData> _violationsTableData = null;

  /**
   * Cleared by populateTabDetails on every node load.
   */
  private boolean _violationsSingleSelection = false;
  private ViolationsColumnData _columnData = null;
  
  private ResourceBundle _rb = null;

  // 1 = all results, 2 = violations only, 3 = suppressions only
  private byte _filterView = 1;
  
  /**
   * Text form of _filterView, kept in step by setFilterView: "allResults", "violations" or
   * "suppressions".
   */
  private String _filterChoice = "allResults";

  /**
   * Rows of [target name, target type]; null means no target filter. updateData passes it to
   * changeFilterTargets only when non-null or when changeViewFilter is true.
   */
  private String[][] _filterSelectedTargets = null;
  
  /**
   * When true, updateData rebuilds the tree but keeps the current selection and does not refill
   * the summary tabs.
   */
  private boolean _initPageData = false;

  private PopupRuleContextData _popupRuleData = null;  
  private PopupTargetContextData _popupTargetData = null;
  
  /**
   * The string "true" clears _initPageData through setInitSelection; any other value only gets
   * stored.
   */
  private String _initSelection = "false";
  
  private UIXTree _resultsTree;
  
  /**
   * Bound tab components; apart from setStrendTab, which sets disclosure, they are only stored and
   * returned.
   */
  private UIXShowDetail ssummaryTab;
  private UIXShowDetail strendTab;
  private UIXShowDetail sbyTargetTab;
  private UIXShowDetail sbyRuleTab;
  private UIXShowDetail fsummaryTab;
  private UIXShowDetail ftrendTab;
  private UIXShowDetail fbyTargetTab;
  private UIXShowDetail fbyRuleTab;
  private UIXShowDetail rsummaryTab;
  private UIXShowDetail rtrendTab;
  private UIXShowDetail reventsTab;
  private UIXShowDetail rbyTargetTab;
  private UIXShowDetail rbyRuleTab;

  /**
   * Tab visibility flags; by default only the summary and by-target tabs are shown.
   */
  private boolean showSummaryTab = true;
  private boolean showTrendTab = false;
  private boolean showEventsTab = false;
  private boolean showByTargetTab = true;
  private boolean showByRuleTab = false;
  
  /**
   * The bundle for the EMObject locale is loaded once here and feeds every label, title, tree text
   * and event message; resetData then gives the tables and tab holders empty instances so their
   * getters return non-null before any load.
   */
  public ResultsTreeModel2()
  {
    super();

    _rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), getLocale());
    
    resetData();
  }

  /**
   * Clears only the inherited initialized flag; the loaded data stays in the fields.
   */
  public void uninitialize()
  {
    setInitialized(false);
  }

  /**
   * Drops the target filter, sets the view back to 1 and replaces the holders with empty ones;
   * _allNodes, _standardGuid and the selected node are left alone, so updateData must run before
   * the populate methods show current data.
   */
  public void resetData()
  {
    _treeRootNode = new ComplianceTreeData2();
    _tabTreeData = new ResultsTreeData();
    _trendData = new TrendData();
    _tabDisclosure = new ResultsTabDisclosure();
    _allRetired = new ArrayList<RetiredCS>();
    _filterSelectedTargets = null;
    _filterView = 1;
    _targetsTableData = new ArrayList<RqsByTarget>();
    _rulesTableData = new ArrayList<RqsByRule>();
    _violationsTableData = new ArrayList<ViolationsTableData>();
    _columnData = new ViolationsColumnData();
    _initPageData = false;
  }

  // Initialize from passed args 
  @Override
  public void initializeData()
  { 
    // Pre-filter targets become the active filter before the first load, so updateData applies
    // them right away.
    if (_preFilterTargets != null)
      initFilterTargets();
      
    // First load: no view change is forced, and the root is selected so the summary describes the
    // whole standard.
    updateData(false, true);
  }

  /**
   * Copies the first two entries of each row into a fresh array instead of sharing the caller's
   * array; a row with fewer than two entries throws ArrayIndexOutOfBoundsException.
   */
  private void initFilterTargets()
  {
    int size = _preFilterTargets.length;
    
    _filterSelectedTargets = new String[size][2];
    for (int i=0; i<size; i++)
    {
      _filterSelectedTargets[i][0] = _preFilterTargets[i][0];
      _filterSelectedTargets[i][1] = _preFilterTargets[i][1];
    }
  }
  
  // Set Current data from CS record
  public void updateData(boolean changeViewFilter, boolean selectRootNode)
  {
    Connection conn = getConnection();
    Locale locale = getLocale();

    try
    {    
      // The guid is resolved to the internal name, author and version, the three values
      // RootCSResults needs to identify the standard.
      HashMap selId = ComplianceSQLUtil
        .getSelectStandard(conn, _standardGuid);
  
      String name = (String) selId.get("cs_iname");
      String author = (String) selId.get("cs_author");
      int version = ((Integer) selId.get("cs_version")).intValue();
  
      // A new RootCSResults is built on every call, and both view flags are set on it before any
      // detail is read, so the root details and retired list below already follow the current
      // view.
      _allNodes = new RootCSResults(conn, locale, name, author, version);
      _allNodes.setShowSuppressionsOnly(_filterView == 3);
      _allNodes.setShowViolationsOnly(_filterView == 2);
      
      RqsCSDetails rootNode = _allNodes.getRootCSDetails(conn);
      _selectedTreeCSName = rootNode.getCSFormattedName();
      _standardTargetType = rootNode.getTargetType();
      _isRootCSRetired = (rootNode.getLifecycle() == 3) ? true : false;
      
      _allRetired = _allNodes.getRetiredStandards();
      
      // The filter goes in whenever one is set; changeViewFilter forces the call even with a null
      // filter, which lets a caller push a cleared filter.
      if (_filterSelectedTargets != null || changeViewFilter)
      {
        _allNodes.changeFilterTargets(conn, _filterSelectedTargets);
      }
      
      //init root node
      ComplianceTreeData2 initRootNode = new ComplianceTreeData2(rootNode);
      // initRootNode serves as the parent for createTreeHierarchy and, when selectRootNode is
      // true, as the selected node.
      setAttrs(initRootNode, rootNode);
      
      ComplianceTreeData2 treeRootNode = new ComplianceTreeData2();
      // The tree source follows the view: the violations-only tree for 2, the suppressions-only
      // tree for 3, and the full tree for any other value; the view is also passed on to the tree
      // builder.
      if (_filterView == 2)
        treeRootNode = ComplianceTreeUtil2.createTreeHierarchy(initRootNode, rootNode.getTreeViolationsOnly(), _rb, _filterView);
      else if (_filterView == 3)
        treeRootNode = ComplianceTreeUtil2.createTreeHierarchy(initRootNode, rootNode.getTreeSuppressionsOnly(), _rb, _filterView);
      else
        treeRootNode = ComplianceTreeUtil2.createTreeHierarchy(initRootNode, rootNode.getTree(), _rb, _filterView);
      
      setTreeRootNode(treeRootNode);
      
      if (!_initPageData)
      {
        if (s_log.isFinestEnabled())
          s_log.finest("init TabDetails " + new java.util.Date().toString());
        
        // With selectRootNode false the previous selection stays, and populateSummaryTabData then
        // reads it, so it must already be non-null; its guids are looked up again in the new
        // _allNodes.
        if (selectRootNode)
          setSelectedTreeNode(initRootNode);
        populateSummaryTabData();
        
        if (s_log.isFinestEnabled())
          s_log.finest("end init" + new java.util.Date().toString());
      }
    }
    catch (SQLException e)
    {
      // setSQLException wraps the SQLException in an exception this method can throw without
      // declaring it.
      throw ComplianceSQLUtil.setSQLException(e);
    }
    
  }

  /**
   * Fills the summary, by-target and by-rule data for the selected node on a connection switched
   * by setConnToSys; the finally block restores the previous user even if one of the three loads
   * throws.
   */
  public void populateSummaryTabData()
  {
    Connection conn = getConnection();
    String user = ComplianceSQLUtil.setConnToSys(conn);
  
    try
    {
      populateTabDetails();   
      populateTargetsTable();
      populateRulesTable();
    }  
    finally
    {
      ComplianceSQLUtil.resetConnToUser(user, conn);
    }    
  }

  /**
   * Copies identity and display values from the root details onto the tree node and always marks
   * it expandable; in the suppressions view setImage gets true as its last argument.
   */
  private void setAttrs(ComplianceTreeData2 obj, RqsCSDetails rootNode)
  {
    obj.setExpandable(true);
    obj.setNodeName(rootNode.getCSDName());
    obj.setDnodeName(rootNode.getCSFormattedName());
    obj.setRqsGuid(rootNode.getRqsGuid());
    obj.setObjGuid(rootNode.getObjGuid());
    obj.setObjType(rootNode.getObjType());    
    obj.setImage(-1, rootNode.getObjType(), 0, 0, (_filterView == 3));
    obj.setDesc(-1, rootNode.getObjType());
  }

  public void setSelectedTreeNode(ComplianceTreeData2 selectedObject)
  {
    this._selectedTreeNode = selectedObject;
  }
  
  public ComplianceTreeData2 getSelectedTreeNode()
  {
    return this._selectedTreeNode;
  }

  public void setResultsTreeData(ComplianceTreeData2 oData)
  {
    this._treeRootNode = oData;
  }

  public ComplianceTreeData2 getResultsTreeData()
  {
    return this._treeRootNode;
  }

  // Populate By Rule Table data
  public void populateRulesTable()
  {
    // Needs a non-null selection and a loaded _allNodes; both are dereferenced without checks.
    ComplianceTreeData2 selTreeNode = getSelectedTreeNode();
    Connection conn = getConnection();
    getLocale();
  
    byte objType = selTreeNode.getObjType();
    RAW objGuid = selTreeNode.getObjGuid();
    RAW rqsGuid = selTreeNode.getRqsGuid();
    
    RqsObjDetails obj = null;
    
    obj = _allNodes.getSelectedObjDetails(conn, rqsGuid, objGuid, objType);
    
    if (obj == null)
    {
      // No details found, don't populate.
      return;
    }
    
    _rulesTableData = new ArrayList<RqsByRule>();
    
    _rulesTableData = obj.getByRuleSummary();
    
    // These two are counts of rules, while the pie below is built from counts of targets per rule.
    _tabTreeData.setSumRulesViolated(obj.getNonCompliantRuleCount());
    _tabTreeData.setSumRulesCompliant(obj.getCompliantRuleCount());
    
    
    RqsByRule rowData;
    
    int sev, cntNonCompliant;
    int cntInfo, cntWarn, cntCrit, cntCompliant, cntNoEval;
    cntInfo = cntWarn = cntCrit = cntCompliant = cntNonCompliant = cntNoEval = 0;
    
    // Worked example: rows (severity 20, 3 non-compliant, 5 compliant, 1 not evaluated) and
    // (severity 25, 2, 4, 0) give info 0, warning 3, critical 2, compliant 9, not evaluated 1. A
    // severity other than 18, 20 or 25 adds nothing to the three severity counts.
    Iterator iter = _rulesTableData.iterator();
    while (iter.hasNext())
    {
      rowData = (RqsByRule)iter.next();
      
      if (rowData.getErrorTargetCount() > 0)
        _rulesWithErrors = true;
      
      sev = rowData.getRuleEventSeverity();
      cntNonCompliant = rowData.getNonCompliantTargetCount();
      
      // Non-compliant counts are summed per severity (18 = info, 20 = warning, 25 = critical)
      if (cntNonCompliant > 0)
      {
        cntInfo += (sev == 18) ? cntNonCompliant : 0;
        cntWarn += (sev == 20) ? cntNonCompliant : 0;
        cntCrit += (sev == 25) ? cntNonCompliant : 0;
      }
      
      cntCompliant += rowData.getCompliantTargetCount();
      cntNoEval += rowData.getNoEvalTargetCount();
    }

    _tabTreeData.setEvaluationsPie(cntCompliant, cntInfo, cntWarn, cntCrit, cntNoEval);
  }

  /**
   * Builds popup data for one rule from the current by-rule rows, with the suppressions view
   * passed along; a SQLException is printed, converted and rethrown, and the previous user is
   * restored in finally either way.
   */
  public void populateByRulePopup(RAW ruleGuid, String ruleDName, int status)
  {
    String user = ComplianceSQLUtil.setConnToSys(getConnection());
  
    try
    {
      _popupRuleData = new PopupRuleContextData(ruleGuid, status, ruleDName, _rulesTableData, getLocale(), getConnection(),
                                                _filterView == 3);
    }  
    catch (SQLException e)
    { 
      e.printStackTrace();
      throw ComplianceSQLUtil.setSQLException(e);
    }
    finally
    {
      ComplianceSQLUtil.resetConnToUser(user, getConnection());
    }    
  }
  
  /**
   * Same pattern as populateByRulePopup, but for one target, built from the current by-target
   * rows.
   */
  public void populateByTargetPopup(RAW targetGuid, String targetName, int severity)
  {
    String user = ComplianceSQLUtil.setConnToSys(getConnection());
  
    try
    {
      _popupTargetData = new PopupTargetContextData(targetGuid, targetName, severity, _targetsTableData, getLocale(), getConnection(),
                                                _filterView == 3);
    }  
    catch (SQLException e)
    { 
      e.printStackTrace();
      throw ComplianceSQLUtil.setSQLException(e);
    }
    finally
    {
      ComplianceSQLUtil.resetConnToUser(user, getConnection());
    }    
  }


  // Populate By Target Table data
  public void populateTargetsTable()
  {
    ComplianceTreeData2 selTreeNode = getSelectedTreeNode();
    Connection conn = getConnection();
    getLocale();

    byte objType = selTreeNode.getObjType();
    RAW objGuid = selTreeNode.getObjGuid();
    RAW rqsGuid = selTreeNode.getRqsGuid();
    
    RqsObjDetails obj = null;
    
    obj = _allNodes.getSelectedObjDetails(conn, rqsGuid, objGuid, objType);

    if (obj == null)
    {
      // No details found, don't populate.
      return;
    }

    _targetsTableData = new ArrayList<RqsByTarget>();
    
    _targetsTableData = obj.getByTargetSummary();
    
    // The root standard (type 1) feeds critical, warning and OK target counts with 0 for info;
    // other types feed event-based critical, warning, info and no-event counts.
    // populateScorecardData then picks the pie shape.
    if (objType == 1)
    {
      populateScorecardData(objType, obj.getCritTargetCount(), obj.getWarnTargetCount(), 
                                     0, obj.getOkTargetCount());
    }
    else
    {
      populateScorecardData(objType, obj.getCritEventTargetCount(), obj.getWarnEventTargetCount(),
                                     obj.getInfoEventTargetCount(), obj.getNoEventTargetCount());
    }
  }
  
  // Initialize data for Trend tab when selected
  public void populateTrendDetails()
  {
    // The selection is read before the connection switch; a null selection throws before the user
    // is changed.
    ComplianceTreeData2 selTreeNode = this.getSelectedTreeNode();
    
    byte objType = selTreeNode.getObjType();

    String user = ComplianceSQLUtil.setConnToSys(getConnection());

    try
    {
      RqsCSDetails rootNode = _allNodes.getRootCSDetails(getConnection());
      // The trend always covers the targets evaluated for the root standard, whichever node is
      // selected; only the rqs guid, type and object guid come from the selection.
      RAW[] selectedTargetGuids = RqsObjDetails.getTargetGuids(rootNode.getEvaluatedTargets());
    
      RAW objGuid = selTreeNode.getObjGuid();
      RAW rqsGuid = selTreeNode.getRqsGuid();
            
      _trendData.populateData(rqsGuid, objType, objGuid, selectedTargetGuids);
    }  
    
    finally
    {
      ComplianceSQLUtil.resetConnToUser(user, getConnection());
    }    
    
  }
  
  /**
   * Fetches the selected node's details by its type, attaches them to the tree node (later read,
   * for example, by populateEventsDetails through getRuleData), and fills _tabTreeData through
   * setTabTreeData. Any type other than 1 to 4 leaves both unchanged.
   */
  public void populateTabDetails()
  {
    ComplianceTreeData2 selTreeNode = getSelectedTreeNode();
    Connection conn = getConnection();
    
    byte objType = selTreeNode.getObjType();
    RAW objGuid = selTreeNode.getObjGuid();
    RAW rqsGuid = selTreeNode.getRqsGuid();
    
    setViolationsSingleSelection(false);
    
    // 1 = standard, 2 = rule folder, 3 = rule, 4 = included standard
    switch (objType)
    {
      case 1:
        {
          RqsCSDetails standard = _allNodes.getRootCSDetails(conn);
          
          selTreeNode.setConfigStandardData(standard);

          setTabTreeData(standard);
        } break;
      case 2:
        {
          RqsRuleFolderDetails rf = _allNodes.getRuleFolderDetails(conn, rqsGuid, objGuid);
          
          selTreeNode.setRuleFolderData(rf);
          
          setTabTreeData(rf);
        } break;
      case 3:
        {
          RqsRuleDetails rule = _allNodes.getRuleDetails(conn, rqsGuid, objGuid);
          
          selTreeNode.setRuleData(rule);
          
          setTabTreeData(rule);
        } break;
      case 4:  
        {
          RqsCSDetails ics = _allNodes.getIncludedCSDetails(conn, rqsGuid);
          
          // A missing included standard leaves the tree node and the tab data as they were.
          if (ics != null)
          {
            selTreeNode.setConfigStandardData(ics);
            
            // An included standard is made expandable only when it holds at least one included
            // standard, rule folder or rule; a zero total leaves the flag unchanged.
            if (ics.getTotalICS()+ics.getTotalRuleFolders()+ics.getTotalRules() > 0)
              selTreeNode.setExpandable(true);
            
            setTabTreeData(ics);
          }
        } break;
    }

  }

  /**
   * Uses the passed object only for its type and guids, fetches the details again through
   * _allNodes, and returns without changes if none are found.
   */
  private void setTabTreeData(RqsObjDetails selTreeNode)
  {
    String dNodeName=null
         , targetType=null;
    int importanceLevel=0;
    
    byte objType = selTreeNode.getObjType();
    RAW objGuid = selTreeNode.getObjGuid();
    RAW rqsGuid = selTreeNode.getRqsGuid();
    
    RqsObjDetails obj = _allNodes.getSelectedObjDetails(getConnection(), rqsGuid, objGuid, objType);

    if (obj == null)
    {
      // No details found, don't populate.
      return;
    }

    _tabTreeData.setObjType(obj.getObjType());
    _tabTreeData.setNodeName(obj.getDName());
    _tabTreeData.setDnodeName(obj.getDName());
    _tabTreeData.setTargetsTested(obj.getTotalTargetCount());
    _tabTreeData.setDescription(obj.getDescription());
    
    _tabTreeData.setSelectedNodeTitle(obj.getObjTitle());
    
    // Standards and included standards also get their target type and the formatted standard name,
    // which replaces the display name set above.
    if ((objType==1) ||
        (objType==4))
    { 
      RqsCSDetails cs = (RqsCSDetails)obj;
      
      String ttype = cs.getTargetType();
      
      String translatedType = TargetMetricUtil.getLocalizedTargetTypeLabel(ttype);

      // Both a null type and the literal text "null" show as an empty label, while the raw value
      // is still stored.
      if (ttype == null || ("null").equals(ttype))
        translatedType = "";

      _tabTreeData.setTargetType(ttype);
      _tabTreeData.setDTargetType(translatedType);
      _tabTreeData.setDnodeName(cs.getCSFormattedName());
    }
    
    int trgsTested   = obj.getTotalTargetCount();
    int rulesTested  = obj.getTotalRuleCount();
    
    _tabTreeData.setRulesTested(rulesTested);
    _tabTreeData.setRulesEvaluatedCount(obj.getTotalEvaluatedRuleCount());
    _tabTreeData.setScore(obj.getAvgScore());
    
    // Example: 12 targets and 40 rules format RULESEVALUATED with {0}=12 and {1}=40.
    Object r_args[] = {trgsTested, rulesTested};
    MessageFormat mf = new MessageFormat(_rb.getString("RULESEVALUATED"));
    String rulesLabel = mf.format(r_args);

    _tabTreeData.setRulesEvaluatedLabel(rulesLabel);
    _tabTreeData.setRulesViolated(obj.getNonCompliantRuleCount());

    // Rules only: importance is shown as localized text, and the corrective-action flag is turned
    // on when a CA type exists; nothing here turns it off.
    if(objType == 3)
    { 
      _tabTreeData.setImportanceLevel(ComplianceUtil.getImportanceText(((RqsRuleDetails)obj).getImportance(), getLocale()));
      
      RqsRuleDetails rObj = (RqsRuleDetails)obj;
      
      if (rObj.getCAType() != null)
        _tabTreeData.setShowCA(true);
    }
    _tabTreeData.setSummary(_rb, objType);

  }

  /**
   * Standards (type 1) get a three-part pie without info; types 2, 3 and 4 get the four-part pie;
   * any other type leaves both pies untouched.
   */
  private void populateScorecardData(byte objType, int sum_crit, int sum_warn, int sum_info, int sum_ok)
  {
    switch (objType)
    {
      case 1:
        _tabTreeData.setStandardTargetsPie(sum_crit, sum_warn, sum_ok);
        break;
      case 3:
      case 2:
      case 4:
        _tabTreeData.setTargetsPie(sum_crit, sum_warn, sum_info, sum_ok);
        break;
    }
  }
  
  /**
   * Does anything only when the tab disclosure reports 2 for the selected type; otherwise the
   * previous violations list stays. The selected node must carry rule data, which
   * populateTabDetails attaches for rules.
   */
  public void populateEventsDetails(boolean doRefresh) throws EventInstantiationFailException
  {
    RqsRuleDetails rule = getSelectedTreeNode().getRuleData();
    byte objType = getSelectedTreeNode().getObjType();
  
    int tabType = getTabDisclosure().getWhichTabDisclosed(objType);
    // 2 = events tab
    if(2 == tabType)
    { 
      Timestamp tDate = null;
      String fDate = null;
      Locale locale = this.getLocale();
      
      _violationsTableData = new ArrayList<ViolationsTableData>();
   
      // Only the violations fetch runs under the switched user; building the rows afterwards uses
      // the restored connection state.
      String user = ComplianceSQLUtil.setConnToSys(getConnection());
    
      ArrayList<Violation> violations = null;
      try
      {
        violations = rule.getViolations(getConnection(), getLocale(), doRefresh);
        
      }  
      finally
      {
        ComplianceSQLUtil.resetConnToUser(user, getConnection());
      }
      
      HashMap<String, RuleCol> cols = rule.getRuleColumns();
   
      // Gives the display names in column-position order; this also fills _columnData.
      String colNames[] = getColumnNames(cols);
          
      Iterator violationIter = violations.iterator();
      Violation v = null;
      boolean viewSuppressed = (_filterView == 3);
      
      while (violationIter.hasNext())
      {
          v = (Violation) violationIter.next();
          ViolationsTableData rowData = null;
          // Unsuppressed violations are kept in the normal views and suppressed ones only in the
          // suppressions view, so each violation fits exactly one of the two modes.
          if (((!v.isSuppressed() && !viewSuppressed)) || 
              ((v.isSuppressed() && viewSuppressed)))
          {
              try
              {
                  rowData = new ViolationsTableData();
              }
              catch (EventInstantiationFailException ie)
              {
                  s_log.warning("Method new ViolationsTableData(): Failed to create event header.", ie);
                  // The failure is logged and then rethrown, so one bad row stops the whole load
                  // and leaves a partly filled list.
                  throw ie;
              }
              
              Map<String, String> forEachCol = new HashMap<String, String>(cols.size() );
              String colValues[] = v.getOrderedColumnValues();
              int j=0;
              // Pairs the i-th name with the i-th ordered value, so the value array must hold at
              // least as many entries as there are columns, in the same position order.
              for (j=0; j< cols.size(); j++)
              {
                  forEachCol.put(colNames[j], colValues[j]);
              }
              rowData.setViolationsTableMap(forEachCol);
              rowData.setDisplayTimezone(v.getTargetTimezone());
              tDate = v.getEvaluationDate();
              
              // The stored evaluation time is passed through getConvertedTimestamp with "GMT" and
              // the JVM default zone id, then formatted for the target's own time zone.
              fDate = NLSUtil.getFormattedDateWithTZ(locale, NLSUtil.getConvertedTimestamp(tDate, "GMT", TimeZone.getDefault().getID()),
                                                     rowData.getDisplayTimezone());
              rowData.setEvaluationDate(fDate);
              
              String eventGuid =  v.getEventInstanceId().stringValue();
              rowData.setEventInstanceGuid(eventGuid);
              
              String oraRowScn = v.getOraRowScn();
              rowData.setEventOraRowScn(oraRowScn);

              Timestamp lastUpdated = v.getEventLastUpdated();
              rowData.setEventLastUpdated(EventHeader.getDate(lastUpdated));
              
              rowData.setEventAcknowledged(v.isEventAcknowledged());
              rowData.setEventOwner(v.getEventOwner());
              
              String statusId = v.getEventResolutionState();
              String statusMsg = translateEventMessage(statusId);
              rowData.setEventResolution(statusMsg);

              String priorityId = v.getEventPriority();
              String priorityMsg = translateEventMessage(priorityId);
              rowData.setEventPriority(priorityMsg);

              // Escalation is stored as the string "1" or "0".
              String escalated = "0";
              if (v.isEventEscalated())
                  escalated = "1";
              rowData.setEventEscalated(escalated);
              _violationsTableData.add(rowData);
          }
      }
    }
  }

  /**
   * Any failure in the lookup, such as a missing key or a null key, returns the key itself, so an
   * untranslated id shows as raw text.
   */
  private String translateEventMessage(String msgId)
  {
    String returnMsg = null;
    try
    {
      returnMsg =  _rb.getString(msgId);
    }
    catch (Exception e)
    {
      // key not found, just return the key
      returnMsg = msgId;
    }
    return returnMsg;
  }

  /**
   * Puts each column's display name at index position minus 1, so positions must run from 1 to n
   * with no repeats. For example, positions 2 and 1 give the names in order 1, 2; a position
   * outside 1..n throws, and a gap leaves null entries.
   */
  private String[] getColumnNames(HashMap<String, RuleCol> cols)
  {
      Object[] keys = cols.keySet().toArray();
      
      String[] colNames = new String[keys.length];
      RuleCol[] colData = new RuleCol[keys.length];
      
      for (int i=0; i<keys.length; i++)
      {
        RuleCol col = cols.get((String)keys[i]);
        int pos = col.getPosition();
        colNames[pos-1] = col.getDName();
        colData[pos-1] = col;
      }

      _columnData.setColList(colNames, colData);
      
      return colNames;
  }

  public void setTabTreeData(ResultsTreeData oData)
  {
    this._tabTreeData = oData;
  }

  public ResultsTreeData getTabTreeData()
  {
    return this._tabTreeData;
  }

  public void setStandardGuid(String standardGuid)
  {
    if (standardGuid != null)
      _standardGuid = standardGuid;
  }

  public String getStandardGuid()
  {
    return _standardGuid;
  }

  /**
   * Reloads through updateData, with the root selected, only when the guid differs from the
   * current _standardGuid; passing the same guid again, or null, causes no reload.
   */
  public void setRegionStandardGuid(String standardGuid)
  {
    if (standardGuid != null)
    {
      _regionStandardGuid = standardGuid;
      //only refresh data if standard changes
      if (!_regionStandardGuid.equals(_standardGuid))
      {
        _standardGuid = standardGuid;
        updateData(false, true);
      }
    }
  }

  public String getRegionStandardGuid()
  {
    return _standardGuid;
  }

  public void setStandardTargetType(String targetType)
  {
    _standardTargetType = targetType;
  }

  public String getStandardTargetType()
  {
    return _standardTargetType;
  }

  public void setTreeRootNode(ComplianceTreeData2 rootNode)
  {
    _treeRootNode = rootNode;
  }

  public ComplianceTreeData2 getTreeRootNode()
  {
    return _treeRootNode;
  }
  
  public void setTargetsTableData(ArrayList<RqsByTarget> _targetsTableData)
  {
    this._targetsTableData = _targetsTableData;
  }

  public ArrayList<RqsByTarget> getTargetsTableData()
  {
    return _targetsTableData;
  }

  public void setRulesTableData(ArrayList<RqsByRule> rulesTableData)
  {
    this._rulesTableData = rulesTableData;
  }

  public ArrayList<RqsByRule> getRulesTableData()
  {
    return _rulesTableData;
  }

  public void setRuleWithErrors(boolean isErrors)
  {
    _rulesWithErrors = isErrors;
  }

  public boolean getRulesWithErrors()
  {
    return _rulesWithErrors;
  }

  public void setViolationsTableData(ArrayList<ViolationsTableData> violationsTableData)
  {
    this._violationsTableData = violationsTableData;
  }

  public ArrayList<ViolationsTableData> getViolationsTableData()
  {
    return _violationsTableData;
  }

  /**
   * A null list clears the filter to null; otherwise each entry's name and type fill one row in
   * list order. An empty list gives a zero-row array, not null, so it is still applied and the
   * button label shows 0. Nothing is reloaded here.
   */
  public void setTargetFilters(List<TargetsTableData> selectedTargets)
  {
    _filterSelectedTargets = null;
    int filterCount = 0;

    if (selectedTargets != null)
    {
      _filterSelectedTargets = new String[selectedTargets.size()][2];
      
      for(TargetsTableData t : selectedTargets)
      {
        _filterSelectedTargets[filterCount][0] = t.getTargetName();
        _filterSelectedTargets[filterCount][1] = t.getTargetType();
        filterCount++;
      }
    }
  }

  public String[][] getTargetFilters()
  {
    return _filterSelectedTargets;
  }
  
  /**
   * Null is ignored and keeps any earlier list; the array is stored as passed.
   */
  public void setPreFilterTargetList(String[][] passedTargets)
  {
    if (passedTargets != null)
    {
      _preFilterTargets = passedTargets;
    }
  }
  
  public String[][] getPreFilterTargetList()
  {
    return _preFilterTargets;
  }

  public void setInitPageData(boolean initPageData)
  { 
    this._initPageData = initPageData;
  }
  
  public boolean isInitPageData()
  { 
    return _initPageData;
  }

  /**
   * Example: three filter rows give {0}="3"; with no filter, {0} is the OPT_ALL text.
   */
  public String getBtnLabelFilterTargets()
  {
    String all = _rb.getString("OPT_ALL");
    String count = all;

    if (null != _filterSelectedTargets)
      count = Integer.toString(Array.getLength(_filterSelectedTargets));

    Object s_args[] = { count };
    MessageFormat mf =
     new MessageFormat(_rb.getString("BTN_FILTERBYTARGETS"));
    String btnLabel = mf.format(s_args);
    
    return btnLabel;
  }

  public void setTrendData(TrendData trendData)
  {
    _trendData = trendData;
  }

  public TrendData getTrendData()
  {
    return _trendData;
  }  

  /**
   * Stores the view, sets the matching choice text and pushes both flags to _allNodes, which must
   * already exist. Values other than 1 to 3 are stored but change neither. The tree and tables
   * keep the old view until updateData runs.
   */
  public void setFilterView(byte filterView)
  { 
    _filterView = filterView;

    switch (filterView)
    {
      case 1:  
        setFilterChoice("allResults");
        _allNodes.setShowViolationsOnly(false);
        _allNodes.setShowSuppressionsOnly(false);
        break;
      case 2:
        setFilterChoice("violations");
        _allNodes.setShowViolationsOnly(true);
        _allNodes.setShowSuppressionsOnly(false);
        break;
      case 3:
        setFilterChoice("suppressions");
        _allNodes.setShowViolationsOnly(false);
        _allNodes.setShowSuppressionsOnly(true);
        break;
    }
  }

  public byte getFilterView()
  { 
    return _filterView;
  }

  public boolean isFilterViewViolationsOnly()
  { 
    return (_filterView == 2);
  }

  public boolean isFilterViewSuppressionsOnly()
  { 
    return (_filterView == 3);
  }

  public void setViolationsSingleSelection(boolean violationsSingleSelection)
  { 
    this._violationsSingleSelection = violationsSingleSelection;
  }

  public boolean getViolationsSingleSelection()
  { 
    return _violationsSingleSelection;
  }

  public void setColumnData(ViolationsColumnData columnData)
  {
    this._columnData = columnData;
  }

  public ViolationsColumnData getColumnData()
  {
    return _columnData;
  }
  
  public boolean isRootCSRetired()
  {
    return _isRootCSRetired;
  }

  /**
   * True only when at least one retired standard was found for the loaded standard.
   */
  public boolean isIncludesRetired()
  {
    return (_allRetired != null && !_allRetired.isEmpty());
  }

  public void setAllRetired(ArrayList<RetiredCS> allRetired)
  {
    this._allRetired = allRetired;
  }

  public ArrayList<RetiredCS> getAllRetired()
  {
    return _allRetired;
  }
     
  /**
   * Uses the root standard's formatted name, which is null before the first updateData.
   */
  public String getRetiredStandardsTitle()
  {
    Object s_args[] = { _selectedTreeCSName };
    MessageFormat mf =
     new MessageFormat(_rb.getString("TITLE_RETIREDSTANDARDS"));
    String title = mf.format( s_args);

    return title;
  }
  
  public void setDisclosedTreeState(RowKeySet treeState)
  {
    _disclosedTreeState = treeState;
  }
  
  public RowKeySet getDisclosedTreeState()
  {
    return _disclosedTreeState;
  }

  public void setFilterChoice(String filterChoice)
  {
    _filterChoice = filterChoice;
  }

  public String getFilterChoice()
  {
    return _filterChoice;
  }

  public void setTabDisclosure(ResultsTabDisclosure tabDisclosure)
  { 
    this._tabDisclosure = tabDisclosure;
  }

  public ResultsTabDisclosure getTabDisclosure()
  { 
    return _tabDisclosure;
  }

  public void setPageTitle(String param)
  {
    this._pageTitle = param;
  }

  public String getPageTitle()
  {
    return _pageTitle;
  }

  /**
   * Also rebuilds the page title from PAGEHEADER_STDEVAL; null leaves both name and title
   * unchanged.
   */
  public void setSelectedCSName(String param)
  {
    if (param != null)
    {
      this._selectedCSName = param;
      Object name[] = { _selectedCSName };
      this._pageTitle = MessageFormat.format(_rb.getString("PAGEHEADER_STDEVAL"), name);
    }
  }

  public String getSelectedCSName()
  {
    return _selectedCSName;
  }

  public void setPopupRuleData(PopupRuleContextData param)
  {
    this._popupRuleData = param;
  }

  public PopupRuleContextData getPopupRuleData()
  {
    return _popupRuleData;
  }

  public void setPopupTargetData(PopupTargetContextData param)
  {
    this._popupTargetData = param;
  }

  public PopupTargetContextData getPopupTargetData()
  {
    return _popupTargetData;
  }

  /**
   * Writes the same page title as setSelectedCSName, so whichever of the two runs last sets the
   * title.
   */
  public void setRegionSelectedCSName(String param)
  {
    if (param != null)
    {
      this._regionSelectedCSName = param;
      Object name[] = { _regionSelectedCSName };
      this._pageTitle = MessageFormat.format(_rb.getString("PAGEHEADER_STDEVAL"), name);
    }
  }

  public String getRegionSelectedCSName()
  {
    return _regionSelectedCSName;
  }

  public void setSsummaryTab(UIXShowDetail newssummaryTab)
  {
    ssummaryTab = newssummaryTab;
  }

  public UIXShowDetail getSsummaryTab()
  {
    return ssummaryTab;
  }

  /**
   * Once the summary binding exists, binding the trend component also discloses summary and closes
   * trend, so the summary tab opens first; if summary is not bound yet, nothing is disclosed.
   */
  public void setStrendTab(UIXShowDetail newstrendTab)
  {
    strendTab = newstrendTab;
    if (getSsummaryTab() != null)
    {
      getSsummaryTab().setDisclosed(true);
      getStrendTab().setDisclosed(false);
    }
  }

  public UIXShowDetail getStrendTab()
  {
    return strendTab;
  }

  public void setSbyTargetTab(UIXShowDetail newsbyTargetTab)
  {
    sbyTargetTab = newsbyTargetTab;
  }

  public UIXShowDetail getSbyTargetTab()
  {
    return sbyTargetTab;
  }

  public void setSbyRuleTab(UIXShowDetail newsbyRuleTab)
  {
    sbyRuleTab = newsbyRuleTab;
  }

  public UIXShowDetail getSbyRuleTab()
  {
    return sbyRuleTab;
  }

  public void setFsummaryTab(UIXShowDetail newfsummaryTab)
  {
    fsummaryTab = newfsummaryTab;
  }

  public UIXShowDetail getFsummaryTab()
  {
    return fsummaryTab;
  }

  public void setFtrendTab(UIXShowDetail newftrendTab)
  {
    ftrendTab = newftrendTab;
  }

  public UIXShowDetail getFtrendTab()
  {
    return ftrendTab;
  }

  public void setFbyTargetTab(UIXShowDetail newfbyTargetTab)
  {
    fbyTargetTab = newfbyTargetTab;
  }

  public UIXShowDetail getFbyTargetTab()
  {
    return fbyTargetTab;
  }

  public void setFbyRuleTab(UIXShowDetail newfbyRuleTab)
  {
    fbyRuleTab = newfbyRuleTab;
  }

  public UIXShowDetail getFbyRuleTab()
  {
    return fbyRuleTab;
  }

  public void setRsummaryTab(UIXShowDetail newrsummaryTab)
  {
    rsummaryTab = newrsummaryTab;
  }

  public UIXShowDetail getRsummaryTab()
  {
    return rsummaryTab;
  }

  public void setRtrendTab(UIXShowDetail newrtrendTab)
  {
    rtrendTab = newrtrendTab;
  }

  public UIXShowDetail getRtrendTab()
  {
    return rtrendTab;
  }

  public void setReventsTab(UIXShowDetail newreventsTab)
  {
    reventsTab = newreventsTab;
  }

  public UIXShowDetail getReventsTab()
  {
    return reventsTab;
  }

  public void setShowSummaryTab(boolean newshowSummaryTab)
  {
    showSummaryTab = newshowSummaryTab;
  }

  public boolean isShowSummaryTab()
  {
    return showSummaryTab;
  }

  public void setShowTrendTab(boolean newshowTrendTab)
  {
    showTrendTab = newshowTrendTab;
  }

  public boolean isShowTrendTab()
  {
    return showTrendTab;
  }

  public void setShowEventsTab(boolean newshowEventsTab)
  {
    showEventsTab = newshowEventsTab;
  }

  public boolean isShowEventsTab()
  {
    return showEventsTab;
  }

  public void setShowByTargetTab(boolean newshowByTargetTab)
  {
    showByTargetTab = newshowByTargetTab;
  }

  public boolean isShowByTargetTab()
  {
    return showByTargetTab;
  }

  public void setShowByRuleTab(boolean newshowByRuleTab)
  {
    showByRuleTab = newshowByRuleTab;
  }

  public boolean isShowByRuleTab()
  {
    return showByRuleTab;
  }

  /**
   * "true" clears _initPageData so the next updateData selects and refills the tabs; a null
   * argument throws NullPointerException.
   */
  public void setInitSelection(String newInitSelection)
  {
    _initSelection = newInitSelection;
    if (newInitSelection.equals("true"))
      setInitPageData(false);
  }

  public String getInitSelection()
  {
    return _initSelection;
  }

  public void setResultsTree(UIXTree newResultsTree)
  {
    _resultsTree = newResultsTree;
  }

  public UIXTree getResultsTree()
  {
    return _resultsTree;
  }
  /**
   * Counts only the rows kept by the suppression filter in populateEventsDetails; 0 when the list
   * is null.
   */
  public int getTotalEvents()
  {
    return (_violationsTableData != null) ? _violationsTableData.size() : 0;
  }

  /**
   * The suppressions view (3) uses its own intro text; every other view uses the results intro.
   */
  public String getEventsMsg()
  {
    String msgId = "INTRO_RESULTS_EVENTS";
    if (_filterView == 3)
      msgId = "INTRO_SUPPRESS_EVENTS";
    
    return _rb.getString(msgId);
  }

  public boolean getShowSuppressions()
  {
    return (_filterView == 3);
  }
}
