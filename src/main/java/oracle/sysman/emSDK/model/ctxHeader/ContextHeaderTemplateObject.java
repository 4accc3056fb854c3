/*
 * Builds the context header shown at the top of the current page and stores it in the page
 * template model. When the page context resolves to a target, it gathers the target's display
 * name, status, host, host type, logged-in user and time zone. These come either from the
 * repository through one PL/SQL call or, when running without a repository, from the target
 * manager and a repositoryless status provider. The values land in instance fields first, are then
 * copied into the header model, passed to an optional per-type customizer and given localized
 * labels. Without a target, it builds a function header named after the functional area mapped to
 * the current view, and every call ends by stamping the header with a localized refresh time.
 */
package oracle.sysman.emSDK.model.ctxHeader;

import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.core.app.conf.FunctionalAreaDef;
import oracle.sysman.core.model.tgtctls.common.dataprovider.RepositorylessDataProvider;
import oracle.sysman.emSDK.app.ApplicationManager;
import oracle.sysman.emSDK.app.viewpublishing.ActivityTypeOutcomeManager;
import oracle.sysman.emSDK.app.viewpublishing.OutcomePreparer;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.model.EMObject;
import oracle.sysman.emSDK.model.util.EMObjectUtil;
import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.repoless.TargetManager;
import oracle.sysman.emSDK.repoless.TargetNotFoundException;
import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.sec.targetauth.EMTargetConnection;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfo;
import oracle.sysman.emSDK.sec.targetauth.EMTargetInfoHelper;
import oracle.sysman.emSDK.sec.targetauth.EMTargetLoginService;
import oracle.sysman.emSDK.sec.targetauth.TargetConnectionException;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.app.EMTargetAuthConfigService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The fields act as a scratch area: an init method fills them, then setupContextHeader copies them
 * into the header model, so they must be set before that copy.
 */
public class ContextHeaderTemplateObject extends EMObject
{
  private String hostName = "";

  private String userName = "";

  private String hostType = "";

  private String displayTargetName = "";

  /**
   * Holds a numeric status code, not a file name: the repository or repositoryless status, 4 when
   * there is no connection, or -1 on failure.
   */
  private int imageName;

  private boolean hostTarget;

  private final static Log4jLogger log = Log4jLogger.getLogger(ContextHeaderTemplateObject.class);
  /**
   * Starts as the JVM default zone ID and is the fallback zone for headers; the repository path
   * overwrites it with whatever the procedure returned.
   */
  private String timezone = TimeZone.getDefault().getID();

  /**
   * Initializes the context header of the current page.
   */
  public void initializeData()
  {
    setupContextHeader();
  };

  /**
   * Fetches all header data from the repository in one call to
   * em_ctxheader.get_target_information. The finally block always publishes the locals, so a
   * failed call leaves status -1, an empty host and user, an empty time zone and the raw target
   * name as display name; values read before a failure are kept.
   */
  private void initCtxHdrRepo(String targetName, String targetType)
  {
    if (log.isDebugEnabled()) {
      log.debug(":devuser: ContextHeaderTemplateObject: in getStatusImage, targetName= "
          + targetName + "targetType=" + targetType);
    }

    OracleConnection conn = (OracleConnection) getConnection();
    OracleCallableStatement cStmt = null;
    // Returns before the try block, so only the status changes to 4; host, display name, user and
    // time zone keep their previous values.
    if (conn == null) {

      log.debug(":devuser: ContextHeaderTemplateObject: conn is null, will return up.gif");
      setStatusImage(4);
      return;
    }

    // These locals shadow the fields so that the finally block publishes either the fetched values
    // or these defaults.
    int currentStatus = -1;
    String hostName = "";
    String hostType = "";
    String displayName = "";
    String userName = "";
    String timezone = "";

    try {

      String shortStringType = "MGMT_SHORT_STRING_ARRAY";
      String authSuppTargetSql = "BEGIN "
          + "em_ctxheader.get_target_information(  "
          + "p_target_name => ?,  "
          + "p_target_type => ?,  "
          + "p_as_target_types => ?,  "
          + "p_display_name_out => ?,  "
          + "p_time_zone_out => ?,  "
          + "p_host_name_out => ?,  "
          + "p_host_type_out => ?,  "
          + "p_current_status_out => ?,  "
          + "p_as_target_name_out => ?,  "
          + "p_as_target_type_out => ?  "
          + "); " + "END;";

      cStmt = (OracleCallableStatement) conn.prepareCall(authSuppTargetSql);
      cStmt.clearParameters();

      // Set up the input and output variables
      cStmt.setString(1, targetName);
      cStmt.setString(2, targetType);

      // If the target's type is a secure target type, the whole set of secure types is bound as a
      // MGMT_SHORT_STRING_ARRAY; otherwise a typed SQL NULL is bound to the third parameter.
      EMTargetAuthConfigService targetAuthConfigService = EMTargetAuthConfigService.getInstance();
      Set secureTargetTypeSet = targetAuthConfigService.getSecureTargetTypes();
      if (secureTargetTypeSet.contains(targetType)) {
        Vector<String> list = new Vector<String>();
        Object[] secureTypes_o = secureTargetTypeSet.toArray();
        for (int i = 0; i < secureTypes_o.length; i++) {
          list.addElement((String) secureTypes_o[i]);
        }

        JDBCUtil.setArray(conn, cStmt, 3, shortStringType, list.toArray());

      }
      else {
        cStmt.setNull(3, Types.ARRAY, shortStringType);
      }

      // Out parameters 4 to 10 must be registered before execute; only the status (8) is numeric.
      cStmt.registerOutParameter(4, Types.VARCHAR);
      cStmt.registerOutParameter(5, Types.VARCHAR);
      cStmt.registerOutParameter(6, Types.VARCHAR);
      cStmt.registerOutParameter(7, Types.VARCHAR);
      cStmt.registerOutParameter(8, Types.NUMERIC);
      cStmt.registerOutParameter(9, Types.VARCHAR);
      cStmt.registerOutParameter(10, Types.VARCHAR);

      /* Execute the query */
      cStmt.execute();

      displayName = cStmt.getString(4); // display name
      timezone = cStmt.getString(5); // timezone
      hostName = cStmt.getString(6); // hostname
      hostType = cStmt.getString(7); // hostType
      // A non-empty host name marks the target as having a host; this method never clears the
      // flag.
      if (hostName != null && !hostName.isEmpty()) {
        setHostTarget(true);
      }

      currentStatus = cStmt.getInt(8); // status
      String secureTargetName = cStmt.getString(9);
      String secureTargetType = cStmt.getString(10);

      // The user name comes from the security context's connection to the target named by outputs
      // 9 and 10; with no connection the user stays empty.
      EMTargetConnection tc = EMSecurityContext.getSecurityContext().getTargetConnection(
          secureTargetName, secureTargetType);
      if (tc != null) {
        userName = tc.getUsername();
      }

    }
    catch (SQLException e) {

      // The failure is only logged; the finally block still publishes the defaults.
      log.debug(":devuser: ContextHeaderTemplateObject: exceptionduring retrieval of the target information");
      e.printStackTrace();
    }
    finally {

      // Closes the connection and statement before the values are published.
      JDBCUtil.close(conn, cStmt);
      setStatusImage(currentStatus);
      setTargetHostName(hostName);
      setHostType(hostType);

      if (displayName != null && !displayName.isEmpty()) {
        setDisplayTargetName(displayName);
      }
      else {
        setDisplayTargetName(targetName);
      }

      setUserName(userName);
      setEmPageTimeZone(timezone);
    }
  }

  /**
   * Returns the targetHostName.
   * 
   * @return String
   */
  public String getTargetHostName()
  {
    return hostName;
  }

  /**
   * Sets this.hostName.
   * 
   * @param hostName
   *          The hostName to set.
   */
  public void setTargetHostName(String hostName)
  {
    this.hostName = hostName;
  }

  public int getStatusImage()
  {
    return imageName;
  }

  public void setStatusImage(int imageName)
  {
    this.imageName = imageName;
    if (log.isDebugEnabled()) {
      log.debug(":devuser: ContextHeaderTemplateObject: in setStatusImage, image= " + imageName);
    }
  }

  public void setHostType(String hostType)
  {
    this.hostType = hostType;

  }

  public String getHostType()
  {
    return this.hostType;
  }

  public void setDisplayTargetName(String displayTargetName)
  {
    this.displayTargetName = displayTargetName;
  }

  public String getDisplayTargetName()
  {
    return displayTargetName;
  }

  /**
   * Repositoryless counterpart of initCtxHdrRepo. Status, host and display name are looked up in
   * separate try blocks so a failure in one does not stop the others; the host type is always set
   * to "host" and the time zone field is never touched.
   */
  private void initCtxHdrRepoless(String targetName, String targetType, ResourceBundle bundle)
  {
    try {
      // Any exception from the status provider gives status -1.
      setStatusImage(RepositorylessDataProvider.getRepolessStatus(targetName, targetType));
    }
    catch (Exception e) {
      log.debug("Unexpected Exception!", e);
      setStatusImage(-1);
    }

    String hostName = null;
    try {
      hostName = TargetManager.getInstance().getTargetInfo(targetName, targetType).getHost();
      // A null host or one equal, ignoring case, to the localized not-applicable text is treated
      // as no host: the name becomes "" and the flag false.
      String strNA = MessageFormat.format(bundle.getString("NOT_APPLICABLE_SHORT"), new Object[0]);
      if (hostName != null && !hostName.equalsIgnoreCase(strNA)) {
        // The result is discarded; the lookup only checks that the host is a known "host" target.
        // If it throws TargetNotFoundException the flag stays false, yet the host name already
        // read is still published below.
        TargetManager.getInstance().getTargetInfo(hostName, "host");
        setHostTarget(true);
      }
      else {
        hostName = "";
        setHostTarget(false);
      }
    }
    catch (TargetNotFoundException e) {
      setHostTarget(false);
    }
    catch (Exception ex) {
      log.debug("Unexpected Exception!", ex);
      setHostTarget(false);
    }

    try {
      String displayName = null;
      displayName = TargetManager.getInstance().getTargetInfo(targetName, targetType)
          .getDisplayName();
      if (displayName != null && !displayName.isEmpty()) {
        setDisplayTargetName(displayName);
      }
      else {
        setDisplayTargetName(targetName);
      }
    }
    catch (TargetNotFoundException e) {
      setDisplayTargetName(targetName);
    }
    catch (Exception ex) {
      log.debug("Unexpected Exception!", ex);
      setDisplayTargetName(targetName);
    }
    setTargetHostName(hostName);

    setHostType("host");

    String userName = "";
    // The user is looked up only when target info is found; a connection failure gives an empty
    // user.
    EMTargetInfo targetInfo = EMTargetInfoHelper.getTargetInfo(targetName, targetType, null);
    if (targetInfo != null) {
      try {
        userName = EMTargetLoginService.getLoggedInUser(targetInfo.getSecureTargetName(),
            targetInfo.getSecureTargetType());
      }
      catch (TargetConnectionException e) {
        userName = "";
      }
    }
    setUserName(userName);

  }

  /**
   * Lets a per-type customizer edit the model in place. Host name and host type are read back into
   * the fields because setupContextHeader later overwrites the model's host name from the field;
   * if the customizer throws, the error is logged and the fields keep their values.
   */
  private void customizeHeader(String targetType,
      ContextHeaderModel targetContextHeaderModel)
  {
    ApplicationManager am = ApplicationManager.getInstance();
    ContextHdrCustomizer custHdr = am.getCtxHdrCustomizer(targetType);
    if (custHdr != null) {
      try {
        custHdr.customizeContextHeader(targetContextHeaderModel);
        setTargetHostName(targetContextHeaderModel.getTargetHostName());
        setHostType(targetContextHeaderModel.getHostType());
      }
      catch (Exception ex) {
        log.debug("ContextHeaderTemplateObject Error - unable to invoke method", ex);
      }
    }

  }

  /**
   * Resolves the context type: with a target name and type it is the page context's type,
   * defaulting to "target"; otherwise "function". Any other type builds nothing here, and only the
   * existing header is timestamped.
   */
  private void setupContextHeader()
  {
    ContextHeaderModel contextHeaderModel = EMObjectUtil.getPageTemplateModel().getContextHeader();
    String contextType = null;

    if (getTargetName() != null && getTargetType() != null) {
      ContextObject contextObject = EMContext.getCurrentEMContext().getPageContext();
      contextType = contextObject.getContextType();

      if (contextType == null) {
        contextType = "target";
      }
    }
    else {
      contextType = "function";
    }

    if (log.isDebugEnabled()) {
      log.debug(":devuser: ContextHeaderTemplateObject: in initialize(), context type: "
          + contextType);
    }
    ResourceBundle bundle = NLSUtil.getBundle(SDKUIMsg.class.getName(),
        (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());

    if (contextType.equals("target")) {

      ContextHeaderModel targetContextHeaderModel = null;

      if (log.isDebugEnabled()) {
        log.debug(":devuser: ContextHeaderTemplateObject: context header is null, and type is target");
      }
      // Reuses the header already in the page template so values set elsewhere survive, else
      // starts a new one.
      if (contextHeaderModel == null) {
        targetContextHeaderModel = new ContextHeaderModel();
      }
      else {
        targetContextHeaderModel = contextHeaderModel;
      }

      String ctxName = getTargetName();
      String ctxType = getTargetType();
      
      // The repository path publishes the time zone field; the repositoryless path prefers the
      // target's TZ region and falls back to the field when the target is not found.
      if(!EMServletUtil.isEMRepositoryless()) {
        initCtxHdrRepo(ctxName, ctxType);
        targetContextHeaderModel.setEmPageTimeZone(this.timezone);
      }
      else {
        initCtxHdrRepoless(ctxName, ctxType, bundle);
        try {
          targetContextHeaderModel.setEmPageTimeZone(TargetManager.getInstance().getTargetInfo(ctxName,ctxType).getTZRegion());
        }
        catch (TargetNotFoundException e) {
          targetContextHeaderModel.setEmPageTimeZone(this.timezone);
        }
      }
      targetContextHeaderModel.setUserName(getUserName());
      targetContextHeaderModel.setTargetStatus(this.getStatusImage());
      targetContextHeaderModel.setTargetName(ctxName);
      targetContextHeaderModel.setTargetType(ctxType);
      targetContextHeaderModel.setTargetDisplayName(this.getDisplayTargetName());

      // The customizer runs after the base values are copied and before the type label is built,
      // so a customized target type changes that label.
      customizeHeader(ctxType, targetContextHeaderModel);

      String targetTypeFormatted = null;
      // The localized type label is used when one exists, else the raw type; either one fills the
      // TGT_CTX_HEADER_TGTTYPE pattern.
      String disptargetType = TargetMetricUtil
          .getLocalizedTargetTypeLabel(targetContextHeaderModel.getTargetType());
      if (disptargetType == null) {
        targetTypeFormatted = MessageFormat.format(bundle.getString("TGT_CTX_HEADER_TGTTYPE"),
            targetContextHeaderModel.getTargetType()).toString();
      }
      else {
        targetTypeFormatted = MessageFormat.format(bundle.getString("TGT_CTX_HEADER_TGTTYPE"),
            disptargetType).toString();
      }

      // Takes the host name from the field, which customizeHeader may have updated.
      targetContextHeaderModel.setTargetHostName(getTargetHostName());
      targetContextHeaderModel.setHostTarget(isHostTarget());

      // Formatting with no arguments still applies MessageFormat quoting, so a doubled apostrophe
      // in the bundle text becomes a single one.
      String hostTypeFormatted = MessageFormat.format(bundle.getString("HOST"), new Object[0]).toString();

      targetContextHeaderModel.setTargetTypeFormatted(targetTypeFormatted);
      targetContextHeaderModel.setHostTypeFormatted(hostTypeFormatted);

      String loginAs = MessageFormat.format(bundle.getString("LOGGED_IN_AS"), new Object[0]).toString();
      targetContextHeaderModel.setLoggedInAs(loginAs);

      String genInfo = MessageFormat.format(bundle.getString("GENERAL_INFO"), new Object[0]).toString();
      targetContextHeaderModel.setGenInfo(genInfo);

      String closeGenInfo = MessageFormat.format(bundle.getString("CLOSE"), new Object[0]).toString();
      targetContextHeaderModel.setCloseGenInfo(closeGenInfo);

      targetContextHeaderModel.setTargetPage(true);

      if (log.isDebugEnabled()) {
        log.debug(":devuser: ContextHeaderTemplateObject: target name:" + ctxName
            + " disp target type:" + disptargetType);
      }
      // Stores the model back, which matters when it was newly created.
      EMObjectUtil.getPageTemplateModel().setContextHeader(targetContextHeaderModel);
    }
    else if (contextType.equals("function")) {

      ContextHeaderModel functionContextHeaderModel = null;
      if (log.isDebugEnabled()) {
        log.debug(":devuser: ContextHeaderTemplateObject: context header is null, and type is function");
      }

      if (contextHeaderModel == null) {
        functionContextHeaderModel = new ContextHeaderModel();
      }

      else {
        functionContextHeaderModel = contextHeaderModel;
      }

      // The function name defaults to "" so it is never null; it is replaced by the localized
      // message of the view's functional area when both bundle class and message id are set, and a
      // lookup failure keeps the previous name.
      if (functionContextHeaderModel.getFunctionName() == null) {
        functionContextHeaderModel.setFunctionName("");
      }
      functionContextHeaderModel.setTargetPage(false);
      functionContextHeaderModel.setFunctionPage(true);

      FunctionalAreaDef funcAreaDef = getFnAreaDefForView();
      if (funcAreaDef != null) {
        String rbClass = funcAreaDef.getMessageBundle();
        String msgId = funcAreaDef.getMessageId();
        if (rbClass != null && msgId != null) {
          try {
            ResourceBundle rb = ResourceBundle.getBundle(rbClass, NLSUtil.getClientLocale());
            functionContextHeaderModel.setFunctionName(rb.getString(msgId));
          }
          catch (Exception e) {
            log
                .debug("ContextHeaderTemplateObject Warning - cannot get message for class:"
                    + rbClass + " msgid:" + msgId);
          }
        }
      }
      functionContextHeaderModel.setEmPageTimeZone(this.timezone);
      EMObjectUtil.getPageTemplateModel().setContextHeader(functionContextHeaderModel);
    }

    // Add date to indicate time when content was refreshed
    updateRefreshTimeStamp();

  }

  /**
   * Reads the header from the page template model, so a header must exist there. Formats the
   * current time for the client locale in the header's time zone and inserts it into the
   * PAGE_REFRESHED pattern.
   */
  public static void updateRefreshTimeStamp()
  {
    ContextHeaderModel ctxHeader = EMObjectUtil.getPageTemplateModel().getContextHeader();
    String emPageTimeZone = ctxHeader.getEmPageTimeZone();
    String strTime = NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(), new Date(), emPageTimeZone);
    ResourceBundle bundle = NLSUtil.getBundle(SDKUIMsg.class.getName(),
        (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
    String timeStamp = MessageFormat.format(bundle.getString("PAGE_REFRESHED"), strTime);
    ctxHeader.setTimeStamp(timeStamp);

  }

  private void setUserName(String userName)
  {
    this.userName = userName;
  }

  private String getUserName()
  {
    return userName;

  }

  private void setEmPageTimeZone(String timezone)
  {
    this.timezone = timezone;
  }

  /**
   * Strips a leading "/console/" and then a leading "/" before matching view patterns, e.g.
   * "/console/foo/bar" becomes "foo/bar" and "/foo" becomes "foo"; a null view ID is passed
   * through unchanged.
   */
  public static FunctionalAreaDef getFnAreaDefForView()
  {
    String viewId = AdfUtil.getLogicalViewId();
    if (viewId != null && viewId.startsWith("/console/")) {
      viewId = viewId.substring("/console/".length());
    }
    if (viewId != null && viewId.startsWith("/")) {
      viewId = viewId.substring("/".length());
    }
    ApplicationManager am = ApplicationManager.getInstance();
    FunctionalAreaDef funcAreaDef = am.getFunctionalAreaForViewPattern(viewId);
    return funcAreaDef;
  }

  public void setHostTarget(boolean hostTarget)
  {
    this.hostTarget = hostTarget;

  }

  public boolean isHostTarget()
  {
    return hostTarget;
  }

  @SuppressWarnings("oracle.jdeveloper.java.unchecked-operation-or-unsafe-cast")
  private boolean isHostRegistered(Map params)
  {
    ApplicationManager am = ApplicationManager.getInstance();
    String activityType = (String) params.get("sdk_navi_param_activity_type");

    ActivityTypeOutcomeManager activityTypeOutcomeManager = am
        .getActivityTypeOutcomeManager(activityType);
    OutcomePreparer outcomePreparer = activityTypeOutcomeManager.getOutcomePreparer(params);
    try {
      Object hostinfo = outcomePreparer.getOutcome(params);
      if (hostinfo != null) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (Exception e) {
      return false;
    }
  }

}
