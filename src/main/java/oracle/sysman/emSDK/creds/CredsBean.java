/*
 * Holds the form state for one target's preferred credentials on a web page: user name, masked
 * password, role, credential set and optional PDP values (PDP name, run-as user, profile).
 * initCreds binds the bean to a request by loading message bundles, locale and repository mode,
 * then loadCreds fills the fields through CredsUtil and looks up the host's PDP name.
 * validateCreds checks required fields and PDP columns, then hands off to the subclass's
 * validateTypeCreds, which can use validateDBCreds, validateHostCreds or validateOHCreds; these
 * get repository connections from the ConnectionService and close the ones they opened. The PDP
 * fields are also turned into PDPRuntime objects, which can be merged with default runtime
 * elements and marked trusted. The methods that take a PageInfo store it in pageInfo, and the
 * validation helpers read it, so a page must be supplied before they run.
 */
package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.model.creds.CredsException;
import oracle.sysman.eml.creds.CredsUtil;
import oracle.sysman.eml.creds.RemoteCtrl;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public abstract class CredsBean implements CredsBeanInterface {

  public static final Log4jLogger          m_log                                = Log4jLogger.getInstance("eml.creds");

  /**
   * One factory is shared by every instance; validateDBCreds uses it to open the target database
   * connection.
   */
  private static ConnectionFactory         s_connFactory                        = new ConnectionFactory();

  private String                           targetName;
  private String                           containerTargetName;
  private String                           userName;
  private String                           mPassword;
  private String                           userNameError;
  private String                           passwordError;
  private String                           credSet;
  private int                              selectedRole;
  private boolean                          savePrefCreds;
  protected ResourceBundle                 msgBundle;
  protected ResourceBundle                 jobsBundle;
  private boolean                          userSet;
  private boolean                          saveSet;
  private boolean                          repMode;
  private boolean                          origRepMode;
  private boolean                          noForm;
  private boolean                          roleDisabled;
  private boolean                          userNameDisabled;
  private boolean                          savePrefCredsDisabled;
  private PageInfo                         pageInfo;
  private Connection                       dbConn;
  private String                           connectMsg;
  /**
   * Starts as "25%"; setCredsLabelWidth appends "%" itself, so callers pass only the number.
   */
  private String                           labelWidth                           = Integer.toString(25) + "%";
  /**
   * PDP name that loadCreds finds for the target host; when it is null or blank, loadCreds clears
   * the bean's PDP values, and isShowPdpSegement requires it to be non-null.
   */
  protected String                         hostPdp                              = null;
  protected Locale                         locale                               = Locale.getDefault();

  private boolean                          m_showPdpSegement                    = true;

  /**
   * Set through setDefaultPdpRuntimeElams; when non-null, getPDPRuntime merges these elements into
   * the runtime and marks it trusted.
   */
  private Map<PdpRuntimeElem, String>      m_defaultPdpRuntimeElams;

  /**
   * Keys for the runtime element maps; each constant's value string is its own name.
   */
  public static enum PdpRuntimeElem {
    PLUGIN("PLUGIN"),
    FUNCTIONALITY("FUNCTIONALITY"),
    JOBTYPE("JOBTYPE"),
    JOBNAME("JOBNAME");

    String m_elemValue;

    PdpRuntimeElem(String elemValue) {
      m_elemValue = elemValue;
    }

    public String getValue() {
      return m_elemValue;
    }
  }

  private String pdpName = null;

  private String runAs = null;

  private String profile = null;

  /**
   * Last message from validatePdpInfo, kept so getPdpUIData can pass it to the UI data.
   */
  private String emptyRunAsError = null;

  public void setRunAs(String runAs) {
    this.runAs = runAs;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public void setPdpName(String pdpName) {
    this.pdpName = pdpName;
  }

  /**
   * Leaves every field unset; initCreds must run before any method that reads msgBundle,
   * jobsBundle or pageInfo.
   */
  public CredsBean() {

  }

  public CredsBean(PageInfo pageinfo, String target) {

    initCreds(pageinfo, target);

  }

  public CredsBean(PageInfo pageinfo, String target, String ctarget) {

    initCreds(pageinfo, target, ctarget);

  }

  public void initCreds(PageInfo pageinfo, String target, String ctarget) {
    // Stored before delegating so that loadCreds, run inside the two-argument initCreds, already
    // sees the container target.
    containerTargetName = ctarget;
    initCreds(pageinfo, target);
  }

  public void initCreds(PageInfo pageinfo, String target) {

    targetName = target;

    // Bundles and the credential set are set up before loadCreds, which may need them while
    // filling the fields.
    msgBundle = NLSUtil.getBundle(PrefCredsMsg.class.getName(), pageinfo.getServletRequest());
    jobsBundle = NLSUtil.getBundle(JobsResource.class.getName(), pageinfo.getServletRequest());

    credSet = getDefaultCredSet();

    // Both flags start true unless the login is DB-admin-only; origRepMode then caps every later
    // setRepMode call, and loadCreds returns at once when repMode is false.
    repMode = origRepMode = !LoginUtil.isDBAdminOnly(pageinfo);

    HttpServletRequest request = pageinfo.getServletRequest();
    locale = NLSUtil.getClientLocale(request);

    loadCreds(pageinfo);

    // Set after loadCreds, so anything it sets during loading is overridden and the save option
    // always starts enabled.
    savePrefCredsDisabled = false;
  }

  /**
   * Returns null rather than an empty array unless pdpName is non-empty and at least one of runAs
   * and profile is non-empty; the PDP row always comes last. Example: pdpName "X", runAs "u",
   * empty profile gives [RUNAS=u, PDP=X].
   */
  public CredRowRecord[] getPdpValues() {
    List<CredRowRecord> list = null;
    CredRowRecord[] rows = null;
    if (pdpName != null && pdpName.length() > 0) {
      list = new ArrayList<CredRowRecord>();
      if (runAs != null && runAs.length() > 0)
        list.add(new CredRowRecord("RUNAS", runAs));
      if (profile != null && profile.length() > 0)
        list.add(new CredRowRecord("PROFILE", profile));

      if (list.size() > 0) {
        list.add(new CredRowRecord("PDP", pdpName));
        rows = new CredRowRecord[list.size()];
        for (int i = 0; i < list.size(); i++) {
          rows[i] = list.get(i);
        }
      }
    }
    return rows;
  }

  public void setPdpValues(CredRowRecord[] recs) {
    // Reverse of getPdpValues: each field is looked up by its column name in the given records.
    pdpName = CredsUtil.getPdpValueByColumn(recs, "PDP");
    runAs = CredsUtil.getPdpValueByColumn(recs, "RUNAS");
    profile = CredsUtil.getPdpValueByColumn(recs, "PROFILE");
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public String getCredTarget() {
    return targetName;
  }

  public String getTargetTypeLC() {
    // Base value is null; validateDBCreds uses it as a message argument, so subclasses override it
    // to name the target type.
    return null;
  }

  public void setCredTarget(String target) {
    targetName = target;
  }

  public String getCredContainerTarget() {
    return containerTargetName;
  }

  public String getCredSet() {
    return credSet;
  }

  public abstract String getDefaultCredSet();

  public void setCredSet(String val) {
    credSet = val;
  }

  public boolean getSavePrefCreds() {
    // When the form set the user name but setSavePrefCreds was not called since, the save choice
    // is forced off. Reading clears both flags, so each form submission is judged on its own.
    if (userSet && ! saveSet)
      savePrefCreds = false;
    userSet = false;
    saveSet = false;
    return savePrefCreds;
  }

  public void setSavePrefCreds(boolean val) {
    saveSet = true;
    savePrefCreds = val;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String user) {
    // loadCreds sets noForm while CredsUtil fills the fields, so values loaded from the repository
    // do not count as form input for getSavePrefCreds.
    if (! noForm)
        userSet = true;
    userName = user;
  }

  public String getSecretPassword() {
    // A non-empty password comes back as six asterisks; null or empty is returned as is.
    if (mPassword != null && !mPassword.equals("")) {
      return "******";
    }
    else {
      return mPassword;
    }
  }

  public void setSecretPassword(String password) {
    // Ignoring null and the mask value means posting the masked field back keeps the stored
    // password; for example, "******" leaves mPassword unchanged and "pw2" replaces it.
    if (password != null && !password.equals("******")) {
      mPassword = password;
    }
  }

  public String getPassword() {
    return mPassword;
  }

  public boolean getDBLogin() {
    return false;
  }

  public boolean getRepMode() {
    return repMode;
  }

  public void setRepMode(boolean newmode) {
    // ANDed with origRepMode, so repository mode can be switched off but never switched on for a
    // DB-admin-only login.
    repMode = newmode && origRepMode;
  }

  public int getSelectedRole() {
    return selectedRole;
  }

  public void setSelectedRole(int val) {
    selectedRole = val;
  }

  public void setRole(String role) {
    // Matches CredsUtil.ROLES without regard to case and stops at the first match; an unknown role
    // leaves the current selection unchanged.
    for (int j = 0; j < CredsUtil.ROLES.length; j++)
      if (CredsUtil.ROLES[j].equalsIgnoreCase(role)) {
        setSelectedRole(j);
        break;
      }
  }

  public String getRole() {
    int index = getSelectedRole();
    // setSelectedRole does not check its range, so an index outside ROLES makes this throw
    // ArrayIndexOutOfBoundsException.
    return CredsUtil.ROLES[index];
  }

  public void setConnectMsg(String val) {
    connectMsg = val;
  }

  public String getConnectMsg() {
    return connectMsg;
  }

  /**
   * Implementation of abstract getter method to indicate whether the login
   * connection error is to be displayed.
   */
  public boolean getShowConnMsg() {
    return connectMsg != null;
  }

  /**
   * Implementation of abstract getter method to indicate whether the form
   * inputs should be displayed.
   */
  public boolean getShowNormal() {
    return true;
  }

  public boolean getRoleDisabled() {
    return roleDisabled;
  }

  public void setRoleDisabled(boolean val) {
    roleDisabled = val;
  }

  public boolean getUserNameDisabled() {
    return userNameDisabled;
  }

  public void setUserNameDisabled(boolean val) {
    userNameDisabled = val;
  }

  public boolean getSavePrefCredsDisabled() {
    return savePrefCredsDisabled;
  }

  public void setSavePrefCredsDisabled(boolean val) {
    savePrefCredsDisabled = val;
  }

  public String getUserNameError() {
    return userNameError;
  }

  public void setUserNameError(String val) {
    userNameError = val;
  }

  public String getUserNameErrorType() {
    // Returns the style marker "error" only while a user-name message is set, and null otherwise.
    if (userNameError != null)
      return "error";
    else
      return null;
  }

  public String getPasswordError() {
    return passwordError;
  }

  public void setPasswordError(String val) {
    passwordError = val;
  }

  public String getPasswordErrorType() {
    if (passwordError != null)
      return "error";
    else
      return null;
  }

  public String getCredsLabelWidth() {
    return labelWidth;
  }

  public void setCredsLabelWidth(String val) {
    // Example: passing "30" stores "30%".
    labelWidth = val + "%";
  }

  public boolean getIsPrefCreds(PageInfo pageinfo) throws SQLException {
    // pageInfo is stored first because matchCreds reads this bean, including its page.
    pageInfo = pageinfo;
    return CredsUtil.matchCreds(this);
  }

  protected abstract void validateTypeCreds() throws CredsException;

  public boolean getSkipDBValidation() {
    return false;
  }

  protected String validatePdpInfo(HttpServletRequest request) {
    // Returns null, meaning no error, when there is no PDP name or getPdpValues built no rows;
    // otherwise the rows are checked against the PDP's column metadata.
    CredRowRecord[] pdpRows = getPdpValues();

    if (pdpName == null || pdpName.length() == 0 || pdpRows == null)
      return null;

    // check for any column is having atleast one not null value
    boolean allColsAreEmpty = true;

    for (CredRowRecord row : pdpRows) {
      if (row.getCredentialValue() != null || row.getCredentialValue().length() > 0) {
        allColsAreEmpty = false;
        break;
      }
    }

    if (allColsAreEmpty)
      return null;

    // if none of the columns are selected assuming null credentials
    // no need to go for validation

    if (!isValidPdpData(pdpName, pdpRows)) {
      ResourceBundle bundle = null;
      // The request is null when called from the connection-based validateCreds, so the jobsBundle
      // loaded at init is used instead.
      if (request != null)
        bundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
      else
        bundle = jobsBundle;

      return bundle.getString("PDP_REQUIRED_COL_MISSING");
    }

    return null;
  }

  /**
   * Counts the required columns in the PDP metadata, then, for each column, counts the non-blank
   * values among recs with that column name, split into required and optional. Example: RUNAS
   * required, PROFILE optional; recs RUNAS=u, PROFILE="" gives required 1, notNull 1, so true;
   * recs PROFILE=p only gives notNull 0, optional 1, so false.
   */
  private boolean isValidPdpData(String pdpName, CredRowRecord[] recs) {
    CredentialManager credM = CredentialManager.getInstance();
    PdpMetadata metadata = credM.getPdpMetadata(pdpName);
    List<PdpMetadataColumn> columsList = metadata.getPdpMetadataColumns();

    int requiredValCount = 0, notNullValCount = 0, optionalValCount = 0;
    for (int i = 0; i < columsList.size(); i++) {

      PdpMetadataColumn column = columsList.get(i);
      String pdpcolName = column.getPdpColumnName();

      if (column.getIsRequired()) {
        requiredValCount++;
      }

      // A column name that appears in several records is counted once per record that has a value.
      for (CredRowRecord rec : recs) {

        if ((rec.getCredentialSetColumn()).equals(pdpcolName)) {

          // Values that are blank after trimming do not count toward either total.
          if ((rec.getCredentialValue() != null) && ! (rec.getCredentialValue().trim()).equals("")) {

            if (column.getIsRequired())
              notNullValCount++;
            else
              optionalValCount++;
          }

        }

      }

    }

    // Accepted when nothing was filled in, or when the number of filled required columns equals
    // the number of required columns; optional values never cause a rejection on their own.
    if ((notNullValCount == 0 && optionalValCount == 0)
        || (optionalValCount == 0 && notNullValCount == requiredValCount)
        || (optionalValCount >= 0 && notNullValCount == requiredValCount))
      return true;
    else
      return false;

  }

  public String validateCreds(PageInfo pageinfo) {

    // Stored before any check so validatePdpInfo and the subclass validation can read the page.
    pageInfo = pageinfo;

    // Errors from the previous call are cleared, so the getters only reflect this run.
    userNameError = null;
    passwordError = null;

    // When subclasses skip DB validation, the user, password and PDP checks are all skipped, but
    // validateTypeCreds still runs.
    if (!getSkipDBValidation()) {
      if (userName == null || userName.equals("")) {
        userNameError = msgBundle.getString("userNameError");
        return userNameError;
      }
      if (mPassword == null || mPassword.equals("")) {
        passwordError = msgBundle.getString("passwordError");
        return passwordError;
      }
      // Kept in emptyRunAsError so getPdpUIData can show it later.
      emptyRunAsError = validatePdpInfo(pageInfo.getServletRequest());
      if (emptyRunAsError != null) {
        return emptyRunAsError;
      }
    }

    try {
      // Any message from the subclass's CredsException is returned as the result; null means every
      // check passed.
      validateTypeCreds();
      return null;
    } catch (CredsException e) {
      return e.getMessage();
    }

  }

  /**
   * Same sequence as the page-based variant, but for callers without a servlet request: the PDP
   * check gets a null request and the connection-based validateTypeCreds runs.
   */
  public String validateCreds(OracleConnection repConn, String omsPerlPath) {

    userNameError = null;
    passwordError = null;

    if (!getSkipDBValidation()) {
      if (userName == null || userName.equals("")) {
        userNameError = msgBundle.getString("userNameError");
        return userNameError;
      }
      if (mPassword == null || mPassword.equals("")) {
        passwordError = msgBundle.getString("passwordError");
        return passwordError;
      }
      emptyRunAsError = validatePdpInfo(null);
      if (emptyRunAsError != null) {
        return emptyRunAsError;
      }
    }

    try {
      validateTypeCreds(repConn, omsPerlPath);
      return null;
    } catch (CredsException e) {
      return e.getMessage();
    }

  }

  /**
   * The default does nothing, so this validation passes unless a subclass overrides it.
   */
  protected void validateTypeCreds(OracleConnection repConn, String omsPerlPath) throws CredsException {

    // To be overridden by the sub-classes of the CredsBean.
  }

  public void loadCreds(PageInfo pageinfo) {
    // Outside repository mode nothing is loaded and pageInfo is not updated.
    if (! repMode)
      return;

    pageInfo = pageinfo;

    Connection repconn = null;
    try {
      // Reset in finally, so setUserName counts as form input again even if loading fails.
      noForm = true;
      CredsUtil.loadCreds(this);

      // The repository connection comes from the ConnectionService in the session's servlet
      // context and is closed in finally.
      ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(pageInfo.getServletRequest()
          .getSession().getServletContext(), ConnectionService.class.getName());
      repconn = connSrv.getConnection(pageInfo.getServletRequest());
      hostPdp = CredsUtil.getHostPdpName(repconn, targetName, getCredType());

      // If no hostPdp name has been found then reset the PDP values
      if (hostPdp == null || hostPdp.trim().equals("")) {
        // Clearing these makes isPdpUsed false and getPdpValues null when the host has no PDP.
        runAs = null;
        pdpName = null;
        profile = null;
      }

    } catch (SQLException e) {
      // The error is only logged, so the bean keeps whatever fields were loaded before the
      // failure.
      m_log.error("CredsBean.loadCreds(): Error loading credentials: " + e.getMessage());
    } finally {
      noForm = false;
      JDBCUtil.close(repconn);
    }
  }

  public void saveCreds(PageInfo pageinfo) {
    // Like loadCreds, does nothing outside repository mode; SQL errors are logged and not reported
    // to the caller.
    if (! repMode)
      return;

    pageInfo = pageinfo;

    try {
      CredsUtil.saveCreds(this);
    } catch (SQLException e) {
      m_log.error("CredsBean.saveCreds(): Error saving credentials: " + e.getMessage());
    }

  }

  public void saveCreds(OracleConnection repConn, String emUserName) {
    // repConn is supplied by the caller and is not closed here.
    if (! repMode)
      return;

    try {
      CredsUtil.saveCreds(this, repConn, emUserName);
    } catch (SQLException e) {
      m_log.error("CredsBean.saveCreds(): Error saving credentials: " + e.getMessage());
    }

  }

  public Connection getDBConnection() {
    // Non-null after validateDBCreds, but it is left open only when that call passed saveconn
    // true.
    return dbConn;
  }

  protected void validateDBCreds(boolean saveconn) throws CredsException {

    HttpServletRequest request = pageInfo.getServletRequest();

    // Any earlier connection is closed first; the field still holds it until the new connection is
    // assigned.
    if (dbConn != null) {
      JDBCUtil.close(dbConn);
    }

    Connection repconn = null;
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(),
        ConnectionService.class.getName());
    try {
      String tnsaddr = null;
      repconn = connSrv.getConnection(request);
      // rac_database targets use the RAC address lookup; every other type looks up the address by
      // target and type.
      if (getCredType().equals("rac_database")) {
        tnsaddr = CredsUtil.getRacTNSAddr(repconn, getCredTarget());
      }
      else {
        tnsaddr = CredsUtil.getTNSAddr(repconn, getCredTarget(), getCredType());
      }
      if (tnsaddr == null) {
        Object[] args = { getCredTarget(), getTargetTypeLC() };
        String msg = MessageFormat.format(msgBundle.getString("NO_CONNECT_DESC_ERROR"), args);
        // This CredsException is not caught by the SQLException handler below, so its message
        // reaches the caller unchanged.
        throw new CredsException(msg);
      }

      int index = getSelectedRole();
      String role = CredsUtil.ROLES[index];

      // Connects as the selected role from CredsUtil.ROLES with the bean's user name and password.
      dbConn = s_connFactory
          .createConnection(CredsUtil.formDescriptor(tnsaddr), getUserName(), getPassword(), role, false);
    } catch (SQLException e) {
      // Message arguments: target type label, target name, user name; the driver's own message is
      // only written to the debug log.
      Object[] args = { getTargetTypeLC(), getCredTarget(), getUserName() };
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
      if (m_log.isDebugEnabled()) {
        m_log.debug("Connect error n1 " + e.getMessage());
      }
      throw new CredsException(msg);
    } finally {
      // With saveconn false the connection is only a test and is closed here; the repository
      // connection is always closed.
      if (!saveconn)
        JDBCUtil.close(dbConn);
      JDBCUtil.close(repconn);
    }
  }

  @Deprecated
  protected boolean validateHostCreds(String[] creds) throws CredsException {

    // Runs without a PDP runtime or caller connection, so pageInfo must be set.
    return validateHostCreds(creds, null, null, null);

  }

  protected boolean validateHostCreds(String[] creds, PDPRuntime pdpRuntime) throws CredsException {

    return validateHostCreds(creds, pdpRuntime, null, null);
  }

  // Can be used outside the servlet environment when a repository
  // connection is passed in
  protected boolean validateHostCreds(String[] creds, PDPRuntime pdpRuntime, OracleConnection repconn,
      String omsPerlPath) throws CredsException {

    // With a caller-supplied repconn, request stays null and pageInfo is never read, which allows
    // use outside a page.
    HttpServletRequest request = null;
    ConnectionService connSrv = null;
    if (repconn == null) {
      request = pageInfo.getServletRequest();
    }
    // Arguments are type label, target and user name, so creds needs at least one element; for
    // database types the label is "host" and the target is blank because the host login is being
    // checked.
    Object[] args = { msgBundle.getString(getCredType()), getCredTarget(), creds[0] };

    if (getCredType().equals("oracle_database") || getCredType().equals("rac_database")) {
      args[0] = msgBundle.getString("host");
      args[1] = "";
    }
    if (repconn == null) {
      connSrv = (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(), ConnectionService.class
          .getName());
    }

    // ownConn marks a connection opened here, so only that one is closed and a caller's connection
    // is left open.
    boolean validate = false;
    boolean ownConn = false;

    // In embedded DB console mode, retry using the SA url to connect to the
    // perl service on the same machine.
    try {
      if (repconn == null && request != null) {
        repconn = (OracleConnection) connSrv.getConnection(request);
        ownConn = true;
      }
      if (repconn == null) {
        // Reached when neither a connection nor a request is available; the catch below replaces
        // this message with CONNECT_ERROR.
        throw new CredsException(msgBundle.getString("REPOSITORY_CONNECTION_ERROR"));
      }

      RemoteCtrl.verifyHostCredentials(repconn, request, getCredTarget(), getCredType(), creds, msgBundle, pdpRuntime);
      validate = true;
    } catch (SQLException e) {
      // An SQL failure is retried once in embedded DB console mode, using the EMD_URL from
      // ConfigManager; without that property the driver's message is thrown as is.
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ATTEMPT_ERROR"), args);
      if (EMServletUtil.isEmbeddedDBConsoleMode()) {
        ConfigManager mgr = ConfigManager.getInstance();
        if (mgr == null || mgr.getProperty("EMD_URL") == null) {
          throw new CredsException(e.getMessage());
        }
        RemoteCtrl.setSAEmdUrl(mgr.getProperty("EMD_URL"));
        String oracleSid = mgr.getProperty("oracle.sysman.eml.mntr.emdRepSID");
        String oracleHome = System.getProperty("ORACLE_HOME");
        try {
          RemoteCtrl.verifyHostCredentials(repconn, request, getCredTarget(), getCredType(), creds, msgBundle,
              pdpRuntime);
          validate = true;
        } catch (SQLException exc) {
          if (m_log.isDebugEnabled())
            m_log.debug("Connect error n2 " + exc.getMessage());
          throw new CredsException(msg);
        } catch (CredsException exc) {
          if (m_log.isDebugEnabled())
            m_log.debug("Connection error 1 ");
          msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
          throw new CredsException(msg);
        } finally {
          // Clearing the URL in finally means later calls do not keep the retry route.
          RemoteCtrl.setSAEmdUrl(null);
        }
      } else {
        if (m_log.isDebugEnabled())
          m_log.debug("Connect error n2 " + e.getMessage());
        throw new CredsException(msg);
      }
    } catch (CredsException e) {
      if (m_log.isDebugEnabled())
        m_log.debug("Connection error 2 " + e.getMessage());
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
      throw new CredsException(msg);
    } finally {
      if (ownConn) {
        JDBCUtil.close(repconn);
        // Nulled so the DBA check below opens a fresh connection; a caller's connection is kept
        // for reuse.
        repconn = null;
      }
    }

    // host and cluster credentials need only the host check; other types go on to the DBA check
    // only if it passed.
    if (getCredType().equals("host") || getCredType().equals("cluster")) {
      return validate;
    }
    if (! validate) {
      return validate;
    }

    try {
      // Reopened only in the servlet case; with a caller's connection, repconn was never nulled.
      if (request != null && repconn == null) {
        repconn = (OracleConnection) connSrv.getConnection(request);
        ownConn = true;
      }

      // The servlet variant runs when there is a request and no omsPerlPath; otherwise omsPerlPath
      // is required. Example: caller connection with a null path gives OMS_PERL_PATH_ERROR, which
      // the catch below turns into CONNECT_ERROR.
      if (request != null && omsPerlPath == null) {
        return RemoteCtrl.verifyDBACredentials(repconn, request, getCredTarget(), getCredType(), creds, msgBundle,
            pdpRuntime);
      }
      else {
        if (omsPerlPath == null) {
          throw new CredsException(msgBundle.getString("OMS_PERL_PATH_ERROR"));
        }
        return RemoteCtrl.verifyDBACredentials(repconn, request, getCredTarget(), getCredType(), creds, msgBundle,
            pdpRuntime, omsPerlPath);
      }

    } catch (SQLException e) {
      // The embedded retry also passes the ORACLE_HOME system property and the repository SID from
      // ConfigManager.
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ATTEMPT_ERROR"), args);
      if (EMServletUtil.isEmbeddedDBConsoleMode()) {
        ConfigManager mgr = ConfigManager.getInstance();
        if (mgr == null || mgr.getProperty("EMD_URL") == null) {
          if (m_log.isDebugEnabled())
            m_log.debug("Connect error n4 " + e.getMessage());
          throw new CredsException(msg);
        }
        RemoteCtrl.setSAEmdUrl(mgr.getProperty("EMD_URL"));
        String oracleSid = mgr.getProperty("oracle.sysman.eml.mntr.emdRepSID");
        String oracleHome = System.getProperty("ORACLE_HOME");
        try {
          if (request != null && omsPerlPath == null) {
            return RemoteCtrl.verifyDBACredentials(repconn, request, getCredTarget(), getCredType(), creds,
                oracleHome, oracleSid, msgBundle, pdpRuntime);
          }
          else {
            if (omsPerlPath == null) {
              throw new CredsException(msgBundle.getString("OMS_PERL_PATH_ERROR"));
            }
            return RemoteCtrl.verifyDBACredentials(repconn, request, getCredTarget(), getCredType(), creds,
                oracleHome, oracleSid, msgBundle, pdpRuntime, omsPerlPath);
          }
        } catch (SQLException exc) {
          if (m_log.isDebugEnabled())
            m_log.debug("Connect error n3 " + exc.getMessage());
          throw new CredsException(msg);
        } catch (CredsException exc) {
          if (m_log.isDebugEnabled())
            m_log.debug("Connection error 3 ");
          msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
          throw new CredsException(msg);
        } finally {
          RemoteCtrl.setSAEmdUrl(null);
        }
      } else // Normal
      {
        if (m_log.isDebugEnabled())
          m_log.debug("Connect error n4 " + e.getMessage());
        throw new CredsException(msg);
      }
    } catch (CredsException e) {
      if (m_log.isDebugEnabled())
        m_log.debug("Connection error 4 ");
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
      throw new CredsException(msg);
    } finally {
      // Only a connection opened in this second phase is closed here.
      if (ownConn)
        JDBCUtil.close(repconn);
    }

  }

  @Deprecated
  protected boolean validateOHCreds(String[] creds) throws CredsException {
    return validateOHCreds(creds, null);
  }

  protected boolean validateOHCreds(String[] creds, PDPRuntime pdpRuntime) throws CredsException {
    // Needs pageInfo set; it always opens and closes its own repository connection.
    HttpServletRequest request = pageInfo.getServletRequest();

    Object[] args = { msgBundle.getString(getCredType()), getCredTarget(), creds[0] };

    OracleConnection repconn = null;
    ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(pageInfo.getServletContext(),
        ConnectionService.class.getName());

    try {
      repconn = (OracleConnection) connSrv.getConnection(request);
      // Passes the container target as well, and returns the result from RemoteCtrl directly.
      return RemoteCtrl.verifyOHCredentials(repconn, request, getCredTarget(), getCredType(),
          getCredContainerTarget(), creds, msgBundle, pdpRuntime);
    } catch (SQLException e) {
      // SQL failures become CONNECT_ATTEMPT_ERROR, and credential failures become CONNECT_ERROR,
      // built from the same arguments.
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ATTEMPT_ERROR"), args);
      if (m_log.isDebugEnabled())
        m_log.debug("Connect error n5 " + e.getMessage());
      throw new CredsException(msg);
    } catch (CredsException e) {
      if (m_log.isDebugEnabled())
        m_log.debug("Connect error n6 " + e.getMessage());
      String msg = MessageFormat.format(msgBundle.getString("CONNECT_ERROR"), args);
      throw new CredsException(msg);
    } finally {
      JDBCUtil.close(repconn);
    }
  }

  public List getPdpUIData() throws SQLException {

    // Builds the PDP display data from the current rows, the host's PDP name and the last PDP
    // validation message.
    return CredsUtil.getPdpUIData(locale, getPdpValues(), hostPdp, emptyRunAsError);

  }

  protected PDPRuntime getPDPRuntime() throws PDPException {
    // Null when the PDP is not in use; when defaults are set, they are merged into the runtime,
    // which is then marked trusted.
    PDPRuntime pdpRuntime = _getPDPRuntime();

    if (pdpRuntime != null && m_defaultPdpRuntimeElams != null) {
      appendPdpRuntime(pdpRuntime, m_defaultPdpRuntimeElams);

      if (!pdpRuntime.getTrusted())
        pdpRuntime.setTrusted(true);
    }

    return pdpRuntime;
  }

  private PDPRuntime _getPDPRuntime() throws PDPException {
    if (m_log.isDebugEnabled())
      m_log.debug("private _getPDPRuntime called  pdpName$" + pdpName + "$  " + runAs + " $" + runAs + "$  "
          + profile + " $" + profile + "$  ");

    if (!isPdpUsed())
      return null;

    PDPRuntime pdpRuntime = new PDPRuntime();
    // PROFILE is added as a property only when it is non-blank; name and run-as are always set.
    if (profile != null && !"".equals(profile.trim())) {
      NVProperty nVProperty = new NVProperty("PROFILE", profile);
      pdpRuntime.addPDPProperty(nVProperty);
    }
    pdpRuntime.setPDPName(pdpName);
    pdpRuntime.setRunAs(runAs);

    return pdpRuntime;

  }

  protected final boolean isValidPdpdata() {

    return CredsUtil.isValidPdpInfo(pdpName, runAs, profile);
  }

  public boolean isPdpSupportEnabled() {

    CredentialManager cr = CredentialManager.getInstance();

    // False when there is no CredentialManager instance.
    return (cr != null && cr.isPdpSupportEnabledForProduct());
  }

  public boolean isPdpUsed() {
    if (m_log.isDebugEnabled())
      m_log.debug("isPdpUsed called  pdpName $" + pdpName + "$  " + runAs + " $" + runAs + "$  " + profile + " $"
          + profile + "$  ");

    boolean pdpUsed = true;
    // A PDP is in use only with a non-blank name other than "NONE" and a non-blank run-as user;
    // profile is optional. The "NONE" check is exact, so "none" or " NONE" counts as a name.
    if (pdpName == null || "".equals(pdpName.trim()) || "NONE".equals(pdpName) || runAs == null
        || "".equals(runAs.trim()))
      pdpUsed = false;

    return pdpUsed;
  }

  public void setShowPdpSegement(boolean showPdpSegement) {
    m_showPdpSegement = showPdpSegement;
  }

  public boolean isShowPdpSegement() {

    // The segment shows only when PDP support is on, the flag is set and loadCreds found a host
    // PDP.
    return isPdpSupportEnabled() && m_showPdpSegement && hostPdp != null;
  }

  private static void appendPdpRuntime(PDPRuntime pdpRuntime, Map<PdpRuntimeElem, String> runtimeElems)
      throws PDPException {

    CredsUtil.appendPdpRuntime(pdpRuntime, runtimeElems);

  }

  private static boolean isValidPdpRuntimeElams(Map<PdpRuntimeElem, String> runtimeElams) {

    return CredsUtil.isValidPdpRuntimeElams(runtimeElams);

  }

  public PDPRuntime getTrustedPDPRuntime(Map<PdpRuntimeElem, String> runtimeElems) throws CredException,
      PDPException {

    // A null map gives null, while an invalid map or no active PDP throws
    // REQUIRED_VALUE_NOT_PRESENT.
    if (runtimeElems == null) {
      return null;
    }

    PDPRuntime pdpRuntime = _getPDPRuntime();

    if (isValidPdpRuntimeElams(runtimeElems) && pdpRuntime != null) {
      return getTrustedPDPRuntime(pdpRuntime, runtimeElems, locale);

    }
    else {
      throw new CredException(msgBundle.getString("REQUIRED_VALUE_NOT_PRESENT"));
    }

  }

  public PDPRuntime getTrustedPdpRuntime() throws CredException, PDPException {

    // Needs setDefaultPdpRuntimeElams to have stored a non-empty, valid map first.
    if (m_defaultPdpRuntimeElams == null)
      throw new CredException(msgBundle.getString("REQUIRED_VALUE_NOT_PRESENT"));
    else
      return getTrustedPDPRuntime(m_defaultPdpRuntimeElams);
  }

  public static PDPRuntime getTrustedPDPRuntime(PDPRuntime pdpRuntime, Map<PdpRuntimeElem, String> runtimeElems,
      Locale locale) throws CredException, PDPException {
    if (pdpRuntime != null && m_log.isDebugEnabled())
      m_log.debug("getTrustedPDPRuntime called Pdp $" + pdpRuntime.getPDPName() + "$ RunAs $" + pdpRuntime.getRunas());

    PDPRuntime rt = pdpRuntime;
    // Rejects a null or invalid map, a null runtime, or a runtime with a blank PDP name or run-as
    // user.
    if (runtimeElems == null || rt == null || !isValidPdpRuntimeElams(runtimeElems) || rt.getPDPName() == null
        || "".equals(rt.getPDPName().trim()) || rt.getRunas() == null || "".equals(rt.getRunas().trim())) {

      // Static, so there is no bean bundle; the bundle is loaded for the given locale, or the
      // default locale when null.
      ResourceBundle msgBundle = ResourceBundle.getBundle(PrefCredsMsg.class.getName(), locale == null ? Locale
          .getDefault() : locale);
      throw new CredException(msgBundle.getString("REQUIRED_VALUE_NOT_PRESENT"));
    }

    // The same object is changed in place and returned.
    appendPdpRuntime(rt, runtimeElems);
    if (!rt.getTrusted())
      rt.setTrusted(true);

    return rt;

  }

  public void setDefaultPdpRuntimeElams(Map<PdpRuntimeElem, String> runtimeElems) throws CredException {

    // A null or empty map clears the defaults so getPDPRuntime skips merging; an invalid map
    // throws and keeps the previous defaults. A valid map is stored by reference, not copied.
    if (runtimeElems == null || runtimeElems.size() == 0)
      m_defaultPdpRuntimeElams = null;
    else if (!isValidPdpRuntimeElams(runtimeElems))
      throw new CredException(msgBundle.getString("REQUIRED_VALUE_NOT_PRESENT"));
    else
      m_defaultPdpRuntimeElams = runtimeElems;

  }

  public static PDPRuntime getPartialPdpRuntime(String pdpDataNoUserName) throws CredException, PDPException {
    CredentialManager cm = CredentialManager.getInstance();
    // Rows come from CredentialManager for the given string; null rows give a null runtime.
    CredRowRecord[] rows = cm.getPdpValues(pdpDataNoUserName);
    if (rows == null)
      return null;

    PDPRuntime pdpRuntime = new PDPRuntime();
    for (CredRowRecord credRowRecord : rows) {
      String credRowName = credRowRecord.getCredentialSetColumn();
      String credValue = credRowRecord.getCredentialValue();
      // Only the PDP, RUNAS and PROFILE columns are used, other columns are ignored, and the
      // runtime is not marked trusted here.
      if ("PDP".equals(credRowName))
        pdpRuntime.setPDPName(credValue);
      else if ("RUNAS".equals(credRowName))
        pdpRuntime.setRunAs(credValue);
      else if ("PROFILE".equals(credRowName)) {
        pdpRuntime.addPDPProperty(new NVProperty("PROFILE", credValue));
      }

    }

    return pdpRuntime;
  }
}
