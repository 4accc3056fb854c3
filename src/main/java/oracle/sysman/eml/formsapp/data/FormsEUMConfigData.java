/*
 * Backs the pages that set up end-user monitoring for the sections of a Forms application.
 * Construction reads formsName and formsType from the request, picks a helper that talks either to
 * a MAS service or to the agent, and builds the page links. checkPrivilege hands the login
 * credentials to that helper and loads the sections into a paged table. setSelectedItemsList
 * copies submitted row edits into the table, applyConfigData checks the rows and rebuilds the
 * section map, and updateFormsConfiguration sends that map back through the helper. Every step
 * reports failure through one shared hasError/errorMsg pair that the pages read.
 */
package oracle.sysman.eml.formsapp.data;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.tgt.home.HomeUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.formsapp.FormsConfigException;
import oracle.sysman.eml.formsapp.FormsappConstants;
import oracle.sysman.eml.formsapp.FormsappUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.webapp.WebappStr;
import oracle.sysman.resources.eml.formsapp.FormsappStr;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class FormsEUMConfigData
    implements FormsappConstants
{
  /**
   * resetError runs before init so that any error init records survives construction. prepareUrl
   * runs last because its links carry the formsName and formsType that init reads from the
   * request.
   */
  public FormsEUMConfigData(PageInfo pageInfo)
  {
    pageInfo.getServletRequest();
    ServletContext context = pageInfo.getServletContext();
    this.contextPath = (EMServletUtil.getContextPath(context) + "/");
    resetError();
    init(pageInfo);
    prepareUrl(pageInfo);
  }

  private void init(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    this.formsName = request.getParameter("formsName");
    this.formsType = request.getParameter("formsType");

    this.formsEUMConfigLoginHeader = FormsappStr.getMessage(pageInfo, "CONFIGURE_FORMS_FOR_EUM_LOGIN", new Object[] { this.formsName });

    this.formsEUMConfigSectionHeader = FormsappStr.getMessage(pageInfo, "CONFIGURE_FORMS_SECTION_FOR_EUM", new Object[] { this.formsName });

    this.sectionConfigTableHeader = FormsappStr.getMessage(pageInfo, "SECTIONS");

    OracleConnection connection = null;
    Exception ex = null;
    try
    {
      // The connection is needed only to look up the MAS URL and to build the helper; the finally
      // block closes it whether or not either call throws.
      connection = HomeUtil.getConnection(pageInfo);
      // Use the MAS service when one is configured, otherwise go through the agent
      String masServiceUrl = FormsappUtil.getMASUrl(this.formsName, this.formsType, connection);
      if ((masServiceUrl != null) && (!masServiceUrl.trim().equals("")))
      {
        this.configHelper = new FormsEUMConfigUsingMAS(this.formsName, this.formsType, masServiceUrl, connection);
      }
      else
      {
        this.configHelper = new FormsEUMConfigUsingAgent(this.formsName, this.formsType, connection);
      }

    }
    catch (SQLException sqle)
    {
      ex = sqle;
    }
    catch (FormsConfigException fce)
    {
      ex = fce;
    }
    finally
    {
      JDBCUtil.close(connection);
    }

    // If either call throws, configHelper stays null. The error is logged and shown.
    if (ex != null)
    {
      m_log.error(ex);
      // Falls back to the exception's toString when it carries no message, so errorMsg is not left
      // null while hasError is true.
      setError(ex.getMessage() != null ? ex.getMessage() : ex.toString());
    }
  }

  /**
   * sectionsList is assigned only when retrieveConfigSections returns, so on failure both the map
   * and the table keep their previous contents. The helper's own message is shown when there is
   * one, otherwise a generic one.
   */
  private void getConfigSections(PageInfo pageInfo)
  {
    try
    {
      this.sectionsList = this.configHelper.retrieveConfigSections();
      initSectionConfigTableData(pageInfo);
    }
    catch (FormsConfigException e)
    {
      if ((e != null) && (e.getMessage() != null))
        setError(e.getMessage());
      else {
        setError(FormsappStr.getMessage(pageInfo, "GET_FORMS_SECTION_ERROR"));
      }
      m_log.error(e);
    }
  }

  /**
   * Builds one row per section, in the Hashtable's key order. Rows loaded here are flagged
   * notNewSection.
   */
  private void initSectionConfigTableData(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    this.sectionConfigTableData = new GenDataObjectList();

    // Four columns: name, status, enable checkbox and EUM URL; the row keys put below feed these
    // cells.
    ColumnInfo[] columnInfo = { new ColumnInfo(FormsappStr.getMessage(pageInfo, "NAME_HDR"), null, true), new ColumnInfo(FormsappStr.getMessage(pageInfo, "MONITORING_STATUS"), null, true), new ColumnInfo(FormsappStr.getMessage(pageInfo, "ENABLE_MONITORING"), null, true), new ColumnInfo(FormsappStr.getMessage(pageInfo, "EUM_URL"), null, true) };

    this.sectionConfigTableData.setColumnInfo(columnInfo);

    ResourceBundle sDKUIMsgBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

    DictionaryData row = null;
    // sectionsList maps each section name to a Hashtable of its properties, and each entry becomes
    // one table row.
    for (Enumeration k = this.sectionsList.keys(); k.hasMoreElements(); )
    {
      String section = (String)k.nextElement();
      row = new DictionaryData();

      this.sectionConfigTableData.addItem(row);

      row.put("section", section);

      Hashtable sectionProperties = (Hashtable)this.sectionsList.get(section);
      String monitoring = (String)sectionProperties.get("monitoringOn");
      String eumURL = (String)sectionProperties.get("eumURL");
      row.put("monitoringOn", monitoring);

      // Only the exact string "yes" counts as enabled; "no", null or any other value gives the
      // down icon, the disabled text and an unticked checkbox.
      if ("yes".equals(monitoring))
      {
        row.put("monitoringStatIcon", this.contextPath + "images/up.gif");
        row.put("monitoringStatDesc", sDKUIMsgBundle.getString("ENABLED"));
        row.put("enableMonitoring", Boolean.TRUE);
      }
      else
      {
        row.put("monitoringStatIcon", this.contextPath + "images/down.gif");
        row.put("monitoringStatDesc", sDKUIMsgBundle.getString("DISABLED"));
        row.put("enableMonitoring", Boolean.FALSE);
      }

      // "none" is the stored marker for a section without a URL. It is shown as an empty field,
      // and applyConfigData turns a blank field back into "none".
      if ((eumURL == null) || (eumURL.equals("none")))
        eumURL = "";
      row.put("eumURL", eumURL);

      row.put("notNewSection", Boolean.TRUE);

    }

    // Ten rows per page, the same value getSectionConfigTableBlockSize reports.
    this.sectionConfigTableData.setBlockSize(10);
  }

  /**
   * Copies the submitted form fields into the table rows, which stay in memory between requests.
   * Fields are named "sectionConfigTable:<key>:<i>"; for example, the name for row 2 arrives as
   * "sectionConfigTable:section:2". A missing name or URL field leaves the row's value unchanged.
   */
  public void setSelectedItemsList(PageInfo pageInfo, String sourceTable, boolean enableAll, boolean disableAll)
  {
    HttpServletRequest request = pageInfo.getServletRequest();

    int length = 0;
    // Only the section table is handled; any other source name leaves every row untouched.
    if ("sectionConfigTable".equals(sourceTable))
    {
      if (this.sectionConfigTableData == null)
        return;
      if (enableAll)
      {
        // Enable-all and disable-all walk every row by actual index up to getMax, not just the
        // visible page, and force the checkbox value.
        for (int i = 0; i < this.sectionConfigTableData.getMax(); i++)
        {
          DictionaryData row = (DictionaryData)this.sectionConfigTableData.getActualItem(i);
          String sectionName = request.getParameter("sectionConfigTable:section:" + i);
          if (sectionName != null)
            row.put("section", sectionName);
          String eumURL = request.getParameter("sectionConfigTable:eumURL:" + i);
          if (eumURL != null)
            row.put("eumURL", eumURL);
          row.put("enableMonitoring", Boolean.TRUE);
        }
      }
      else if (disableAll)
      {
        for (int i = 0; i < this.sectionConfigTableData.getMax(); i++)
        {
          DictionaryData row = (DictionaryData)this.sectionConfigTableData.getActualItem(i);
          String sectionName = request.getParameter("sectionConfigTable:section:" + i);
          if (sectionName != null)
            row.put("section", sectionName);
          String eumURL = request.getParameter("sectionConfigTable:eumURL:" + i);
          if (eumURL != null)
            row.put("eumURL", eumURL);
          row.put("enableMonitoring", Boolean.FALSE);
        }
      }
      else
      {
        // In the per-row case the row count comes from the submitted data set, and rows are
        // fetched with getItem rather than getActualItem.
        ServletRequestDataSet dataSet = new ServletRequestDataSet(request, sourceTable);
        length = dataSet.getLength();

        for (int i = 0; i < length; i++)
        {
          DictionaryData row = (DictionaryData)this.sectionConfigTableData.getItem(i);
          String sectionName = request.getParameter("sectionConfigTable:section:" + i);
          if (sectionName != null)
            row.put("section", sectionName);
          String enableOrNot = request.getParameter("sectionConfigTable:enableMonitoring:" + i);
          // An unticked checkbox sends no parameter, so absence means false; only the value "1"
          // means ticked.
          boolean enableMonitoring = (enableOrNot != null) && (enableOrNot.equals("1"));
          row.put("enableMonitoring", enableMonitoring);
          String eumURL = request.getParameter("sectionConfigTable:eumURL:" + i);
          if (eumURL != null)
            row.put("eumURL", eumURL);
        }
      }
    }
  }

  /**
   * Turns the table rows back into sectionsList and stops at the first invalid row, leaving its
   * message in errorMsg. A first pass requires every name to be non-blank and collects the names
   * so that duplicates can be found.
   */
  public void applyConfigData(PageInfo pageInfo)
  {
    int length = this.sectionConfigTableData.getMax();
    ArrayList sectionNamesList = new ArrayList();

    for (int i = 0; i < length; i++)
    {
      DictionaryData row = (DictionaryData)this.sectionConfigTableData.getActualItem(i);
      String sectionName = (String)row.selectValue(null, "section");

      if ((sectionName == null) || (sectionName.trim().equals("")))
      {
        setError(FormsappStr.getMessage(pageInfo, "INVALID_SECTION_NAME_ERROR"));
        m_log.error(this.errorMsg);
        return;
      }

      sectionNamesList.add(sectionName);
    }

    // The map is cleared only after every name has passed the blank check, so a blank name leaves
    // sectionsList untouched. An error in the second loop, however, returns with only the rows
    // before it stored.
    this.sectionsList.clear();
    for (int i = 0; i < length; i++)
    {
      DictionaryData row = (DictionaryData)this.sectionConfigTableData.getActualItem(i);
      String sectionName = (String)row.selectValue(null, "section");
      // Every row must hold a Boolean enableMonitoring value; both initSectionConfigTableData
      // and addSection set it.
      boolean enableMonitoring = ((Boolean)row.selectValue(null, "enableMonitoring")).booleanValue();
      String eumURL = (String)row.selectValue(null, "eumURL");

      // A section must not share its name with another row
      if (sectionNamesList.indexOf(sectionName) == sectionNamesList.lastIndexOf(sectionName))
      {
        Hashtable sectionProperties = new Hashtable();
        if (enableMonitoring)
        {
          sectionProperties.put("monitoringOn", "yes");
          // Only an enabled row needs a URL. A blank string is rejected here, while a null URL
          // passes and is stored as "none" below.
          if ((eumURL != null) && (eumURL.trim().equals("")))
          {
            setError(FormsappStr.getMessage(pageInfo, "INVALID_EUM_URL_ERROR"));
            m_log.error(this.errorMsg);
            return;
          }
        }
        else
        {
          sectionProperties.put("monitoringOn", "no");
        }

        if ((eumURL == null) || (eumURL.trim().equals("")))
          sectionProperties.put("eumURL", "none");
        else
          sectionProperties.put("eumURL", eumURL);
        this.sectionsList.put(sectionName, sectionProperties);
      }
      else {
        setError(FormsappStr.getMessage(pageInfo, "SECTION_NAME_CONFLICT_ERROR", new Object[] { sectionName }));
        m_log.error(this.errorMsg);
        return;
      }

    }

  }

  /**
   * Sends whatever sectionsList holds to the helper chosen in init. A failure is reported the same
   * way as in getConfigSections.
   */
  public void updateFormsConfiguration(PageInfo pageInfo)
  {
    try
    {
      this.configHelper.updateConfigSections(this.sectionsList);
    }
    catch (FormsConfigException e)
    {
      if ((e != null) && (e.getMessage() != null))
        setError(e.getMessage());
      else
        setError(FormsappStr.getMessage(pageInfo, "CONFIG_FORMS_SECTION_ERROR"));
      m_log.error(e);
    }
  }

  /**
   * Builds an empty row with the same keys that initSectionConfigTableData sets, so that
   * applyConfigData can read it without special cases.
   */
  public void addSection(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    ResourceBundle sDKUIMsgBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
    DictionaryData row = new DictionaryData();
    row.put("section", "");
    row.put("monitoringOn", "no");
    row.put("monitoringStatIcon", this.contextPath + "images/down.gif");
    row.put("monitoringStatDesc", sDKUIMsgBundle.getString("DISABLED"));
    // The checkbox starts ticked even though the status shows disabled. applyConfigData will
    // therefore demand a URL for this row unless it is filled in or unticked.
    row.put("enableMonitoring", Boolean.TRUE);
    row.put("eumURL", "");
    // FALSE marks the row as added on this page, unlike rows loaded from the configuration.
    row.put("notNewSection", Boolean.FALSE);
    // Inserted at actual index 0, so the new row appears at the top of the first page.
    this.sectionConfigTableData.insertActualItem(row, 0);
  }

  public void removeSection(int selectedIndex)
  {
    this.sectionConfigTableData.removeItem(selectedIndex);
  }

  /**
   * The submitted "value" is a 1-based row number. For example, "11" gives start 10, the first row
   * of the second ten-row page. A missing or non-numeric value makes Integer.parseInt throw
   * NumberFormatException.
   */
  public void doGoto(PageInfo pageInfo, String sourceTable)
  {
    Map queryParams = pageInfo.getQueryParams();
    String value = (String)queryParams.get("value");

    int start = Integer.parseInt(value) - 1;
    if ("sectionConfigTable".equals(sourceTable))
      this.sectionConfigTableData.setStart(start);
  }

  private void prepareUrl(PageInfo pageInfo)
  {
    // Each of the three page links carries formsName and formsType so that the next page can build
    // its own instance of this class.
    HashMap params = new HashMap(2);
    params.put("formsName", this.formsName);
    params.put("formsType", this.formsType);
    this.formsEUMConfigSectionURL = HomeUtil.getPageLink("formsapp/formsEUMConfigSection", pageInfo, params);

    this.loginURL = HomeUtil.getPageLink("formsapp/formsEUMConfigLogin", pageInfo, params);
    this.formsEUMConfigConfirmURL = HomeUtil.getPageLink("formsapp/formsEUMConfigConfirm", pageInfo, params);

    HttpServletRequest request = pageInfo.getServletRequest();

    String formsEUMConfigSectionURLShort = HomeUtil.getPageLink("formsapp/formsEUMConfigSection", pageInfo, params);

    // Keeps the link from the page name onward, dropping the leading part, so that the monitoring
    // configuration page receives a returnUrl relative to the servlet.
    formsEUMConfigSectionURLShort = formsEUMConfigSectionURLShort.substring(formsEUMConfigSectionURLShort.indexOf("formsapp/formsEUMConfigSection"));

    params = new HashMap();
    params.put("target", this.formsName);
    params.put("type", this.formsType);
    params.put("returnUrl", formsEUMConfigSectionURLShort);
    // Link to the target monitoring configuration page for this Forms target; returnUrl brings the
    // user back to the section page.
    this.monitorConfigURL = URLUtil.getURL(request.getContextPath() + request.getServletPath() + "/" + "admin/rep/emdConfig/targetConfig", params, null, true);
    this.monitorConfigLinkText = FormsappStr.getMessage(pageInfo, "MONITORING_CONFIG", new Object[] { this.formsName });

    params = new HashMap(1);
    params.put("compType", "oracle_webserver");
    this.e2eConfigURL = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
  }

  /**
   * Rebuilds the end-to-end link with formsConfigCompleted=true, replacing the one prepareUrl
   * built without that flag.
   */
  public void setE2EConfigURL(PageInfo pageInfo)
  {
    HashMap params = new HashMap(2);
    params.put("compType", "oracle_webserver");
    params.put("formsConfigCompleted", Boolean.TRUE.toString());
    this.e2eConfigURL = HomeUtil.getPageLink("webapp/webappURLConf", pageInfo, params);
  }

  public void checkPrivilege(PageInfo pageInfo)
  {
    HttpServletRequest request = pageInfo.getServletRequest();
    String userName = request.getParameter("username");
    String password = request.getParameter("password");

    // The credentials are stored before they are checked, so blank input still replaces whatever
    // the helper held. The sections are loaded only when both the username and the password are
    // non-blank.
    this.configHelper.setUserName(userName);
    this.configHelper.setPassword(password);

    if ((userName == null) || (userName.trim().equals("")))
    {
      setError(WebappStr.getMessage(pageInfo, "EMPTY_USERNAME_ERROR"));
      m_log.error(this.errorMsg);
      return;
    }

    if ((password == null) || (password.trim().equals("")))
    {
      setError(WebappStr.getMessage(pageInfo, "EMPTY_PASSWORD_ERROR"));
      m_log.error(this.errorMsg);
      return;
    }

    getConfigSections(pageInfo);
  }

  /**
   * Drops the stored password and privilege flag but keeps the username, which getUserName still
   * returns.
   */
  public void clearPrivilege()
  {
    this.configHelper.setPassword(null);
    this.configHelper.setHasPrivilege(false);
  }

  public void resetError()
  {
    this.hasError = false;
    this.errorMsg = null;
  }

  /**
   * Only the latest message is kept; a later error overwrites an earlier one until resetError is
   * called.
   */
  private void setError(String errMsg)
  {
    this.hasError = true;
    this.errorMsg = errMsg;
  }

  public void setErrorTypeMsg(String errTypeMsg)
  {
    this.errorTypeMsg = errTypeMsg;
  }

  public void resetLoginWarning()
  {
    this.loginWarning = false;
  }

  public void setLoginWarning()
  {
    this.loginWarning = true;
  }

  public void setConfirmationMsg(String message)
  {
    this.confirmationMsg = message;
  }

  public String getFormsEUMConfigLoginHeader()
  {
    return this.formsEUMConfigLoginHeader;
  }

  public String getFormsEUMConfigSectionHeader()
  {
    return this.formsEUMConfigSectionHeader;
  }

  public String getSectionConfigTableHeader()
  {
    return this.sectionConfigTableHeader;
  }

  public String getUserName()
  {
    return this.configHelper.getUserName();
  }

  public Boolean getHasError()
  {
    return Boolean.valueOf(this.hasError);
  }

  public String getErrorMsg()
  {
    return this.errorMsg;
  }

  public String getErrorTypeMsg()
  {
    return this.errorTypeMsg;
  }

  public Boolean getLoginWarning()
  {
    return Boolean.valueOf(this.loginWarning);
  }

  public Boolean getHasPrivilege()
  {
    return Boolean.valueOf(this.configHelper.getHasPrivilege());
  }

  public String getConfirmationMsg()
  {
    return this.confirmationMsg;
  }

  public GenDataObjectList getSectionConfigTableData()
  {
    return this.sectionConfigTableData;
  }

  public String getHost()
  {
    return this.configHelper.getHost();
  }

  /**
   * Returns 1 rather than 0 when no table has been loaded yet.
   */
  public long getSectionConfigTableMaxValue()
  {
    if (this.sectionConfigTableData == null)
      return 1L;
    return this.sectionConfigTableData.getMax();
  }

  /**
   * Converts the 0-based start back to the 1-based row number that doGoto expects, or 0 when there
   * is no table.
   */
  public long getsectionConfigTableValue()
  {
    if (this.sectionConfigTableData == null)
      return 0L;
    long start = this.sectionConfigTableData.getStart() + 1;
    return start;
  }

  /**
   * Fixed at 10, matching the block size set in initSectionConfigTableData.
   */
  public int getSectionConfigTableBlockSize()
  {
    return 10;
  }

  public DataObjectList getSectionConfigTableHeaderData()
  {
    if (this.sectionConfigTableData != null)
      return this.sectionConfigTableData.getColumnData();
    return null;
  }

  public String getStatUpIcon()
  {
    return this.contextPath + "images/up.gif";
  }

  public String getStatDownIcon()
  {
    return this.contextPath + "images/down.gif";
  }

  public String getE2EConfigURL()
  {
    return this.e2eConfigURL;
  }

  public String getLoginURL()
  {
    return this.loginURL;
  }

  public String getFormsEUMConfigSectionURL()
  {
    return this.formsEUMConfigSectionURL;
  }

  public String getFormsEUMConfigConfirmURL()
  {
    return this.formsEUMConfigConfirmURL;
  }

  public String getMonitorConfigURL()
  {
    return this.monitorConfigURL;
  }

  public String getMonitorConfigLinkText()
  {
    return this.monitorConfigLinkText;
  }

  public String getFormsName()
  {
    return this.formsName;
  }

  public String getFormsType()
  {
    return this.formsType;
  }

  private static final Log4jLogger m_log = Log4jLogger.getInstance(FormsEUMConfigData.class);
  private String formsEUMConfigLoginHeader;
  private String formsEUMConfigSectionHeader;
  private String sectionConfigTableHeader;
  private String formsName;
  private String formsType;
  private String contextPath;
  /**
   * Chosen once in init, either the MAS or the agent variant. It stays null when init fails, and
   * it also holds the credentials and privilege flag read by the getters.
   */
  private FormsEUMConfigHelper configHelper;
  private boolean hasError;
  private String errorMsg;
  private String errorTypeMsg;
  private boolean loginWarning;
  private String confirmationMsg;
  /**
   * Section name to a Hashtable holding "monitoringOn" ("yes" or "no") and "eumURL" (a URL or
   * "none"). It is filled by getConfigSections and rebuilt by applyConfigData.
   */
  private Hashtable sectionsList;
  /**
   * Table rows built from sectionsList. They are kept across requests and edited by
   * setSelectedItemsList, addSection and removeSection.
   */
  private GenDataObjectList sectionConfigTableData;
  private String e2eConfigURL;
  private String loginURL;
  private String formsEUMConfigSectionURL;
  private String formsEUMConfigConfirmURL;
  private String monitorConfigURL;
  private String monitorConfigLinkText;
  /**
   * Compared against the sourceTable argument in setSelectedItemsList and doGoto, and used as the
   * prefix of the submitted field names.
   */
  public static final String SECTION_TABLE_NAME = "sectionConfigTable";
  private final String SECTION = "section";
  private final String MONITORING_STAT_ICON = "monitoringStatIcon";
  private final String MONITORING_STAT_DESC = "monitoringStatDesc";
  private final String ENABLE_MONITORING = "enableMonitoring";
  private final String NOT_NEW_SECTION = "notNewSection";

  private final int SECTION_TABLE_BLOCK_SIZE = 10;
}
