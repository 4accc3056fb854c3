package oracle.sysman.eml.mntr.metrics;

import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.creds.CredsUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.user.UserMntrUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Supplies page event handling and the data for the user-defined metric launcher, viewer and
 * restricted-mode screens; every method is static and takes its state from the page properties and
 * the request.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{

	private static String DEFAULT_METRIC_TYPE = "NUMBER";
	private static String DEFAULT_OPERATOR = "EQ";
	private static String DEFAULT_OCCURRENCES = "1";
	private static String DEFAULT_SCRIPT_ERROR = "scriptErrorWarning";
	private static String DEFAULT_REGISTRATION_TYPE = "immediateType";
	private static String DEFAULT_HOURS = "12";
	private static String DEFAULT_MINUTES = "00";
	private static String DEFAULT_AM_PM = "am";
	private static String DEFAULT_FREQUENCY_TYPE = "intervalType";
	private static String DEFAULT_INTERVAL = "15";
	private static String MINIMUM_INTERVAL = "5";
	private static String DEFAULT_INTERVAL_UNIT = "intervalMinutes";
	private static String TRUE_VALUE = "true";
	private static String FALSE_VALUE = "false";
	private static String SQL_UDM = "SQLUDM";
	private static String SQL_UDM_NUM = "SQLUDMNUM";
	private static String SQL_UDM_STR = "SQLUDMSTR";
	private static String NOT_DEFINED = "NotDefined";
	private static String ONE_COL = "1col";
	private static String TWO_COL = "2col";
	private static String DB_TYPE = "oracle_database";
    public static final String HOST_UDM_PDP_USAGE = "HOST_UDM";

	private static final Log4jLogger m_log = Log4jLogger
			.getInstance(UserDefinedMetricLauncherDataObject.class);

	/**
	 * MessageFormat pattern; {0} is the host, {1} the port and {2} the SID, which are the values
	 * TNS_TARGET_PROP_SQL fetches as MachineName, Port and SID.
	 */
	private static final String TNS_DESC_NO_OH = "(DESCRIPTION=(ADDRESS_LIST = "
			+ "(ADDRESS=(PROTOCOL=tcp)(HOST={0})(PORT={1})))"
			+ "(CONNECT_DATA=(SID={2})(SERVER=DEDICATED)))";

	/**
	 * Bind the target name first, then the target type; it returns one row for each of the three
	 * properties the target has.
	 */
	public static final String TNS_TARGET_PROP_SQL = "select "
			+ "prop.property_name, prop.property_value "
			+ "from mgmt_target_properties prop, mgmt_targets tgt "
			+ "where "
			+

			" tgt.target_name = ? and "
			+ "tgt.target_type = ? and "
			+

			" tgt.target_guid = prop.target_guid and "
			+

			" prop.property_name in ('MachineName','Port','SID')";

	public static final String COMP_TARGET_SQL = "select member_target_name, member_target_type from "
			+ "mgmt_target_memberships where "
			+

			"composite_target_name = ? and "
			+ "composite_target_type = ?";

	public static final String TARGET_PROP_SQL = "select "
			+ "prop.property_name, prop.property_value "
			+ "from mgmt_target_properties prop, mgmt_targets tgt "
			+ "where"
			+

			" tgt.target_name =? and "
			+ "tgt.target_type=? and "
			+

			"tgt.target_guid=prop.target_guid";

	/**
	 * Negative codes mark a failure kind and NO_ERROR (0) marks success, so callers can test for a
	 * result below zero.
	 */
	private static final int SINGLE_VALUE_ERROR = -1;

	private static final int KEYSTRING_FORMAT_ERROR = -2;

	private static final int VALUE_TYPE_ERROR = -3;

	private static final int OPERATOR_ERROR = -4;

	private static final int NO_ERROR = 0;

	/* doLoad */
	public static EventResult doLoad(BajaContext bajaCtx, Page page,
			PageEvent event) throws Throwable
	{
		EventResult eResultPg = null;

                String params[] = null;

                // mode, target and type are required page parameters
        params = new String[] {"mode","target","type"};
       
        MessageData messageData = new MessageData();
        boolean error = PageUtil.checkParams(page, params, messageData);

        // On a missing parameter the error page is returned, but the help topic below is still set
        // on the request.
        if (error)
        {
            m_log.error("Error occured in initial message page property validation ");

            Page errorPage = new Page("error");
            UIEventResult uiResult = new UIEventResult(errorPage);
            uiResult.setDataProvider(messageData.toDataProvider());
            eResultPg = uiResult;
        }
        else
        {
            if (m_log.isDebugEnabled())
                m_log.debug("No error occured in initial message page property validation");
            eResultPg = new EventResult(page);
        }
		//set the help topic
		HttpServletRequest req = bajaCtx.getServletRequest();
		
		String targetType = page.getProperty("type");
		
		// The constant is on the left, so a missing type falls through to the generic topic
		// instead of throwing.
		if (DB_TYPE.equals(targetType) || "rac_database".equals(targetType)) {
			Help.setHelpTopic(req, "udm_cs_metric_sql");
		}else
			Help.setHelpTopic(req, "udm_cs_metric");

		return eResultPg;
	}
	

	/**
	 * Builds the data for the UDM wizard screen. When the user lacks the
	 * privilege or the host is down, the restricted-mode data is built
	 * instead.
	 */
	@SuppressWarnings("unchecked")
	public static DataObject getUserDefinedMetricLauncherData(
			RenderingContext rc, String namespaceURI, String name)
	{
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricLauncherData(): IN");

		String targetName = "";
		String targetType = "";
		String mode = "";
		Page page = BajaRenderingContext.getPage(rc);
		BajaContext bajaCtx = BajaRenderingContext.getBajaContext(rc);
		HttpServletRequest request = bajaCtx.getServletRequest();
		boolean isPdpTypeChangedPartialEvent = false;
		DictionaryData data = new DictionaryData();

                // The attribute has to hold a Boolean, or the cast fails; without it the PDP
                // fields keep their previous values.
                if (request.getAttribute("isPdpTypeChangedPartialEvent") != null) {
			isPdpTypeChangedPartialEvent = ((Boolean)request.getAttribute("isPdpTypeChangedPartialEvent")).booleanValue();
		}

		String restrictedMode = "";
		String cancelButtonDestination = "";

		// get the targetname and targettype and mode from the page objects.
		// mode => create, createLike, edit, delete.
		targetName = page.getProperty("target");
		targetType = page.getProperty("type");
		mode = page.getProperty("mode");
		restrictedMode = page.getProperty("restricted");

		if (m_log.isDebugEnabled()) {
			m_log.debug("targetName=" + targetName);
			m_log.debug("targetType=" + targetType);
			m_log.debug("LAUNCHER MODE IS : " + mode);
		}

		// restricted => if user has no privilege to do
		// create/edit/delete or having only privilege but host is down
		if (!TRUE_VALUE.equals(restrictedMode)) {
			// ua[0] holds the privilege flag as a Boolean and ua[1] the host status as an Integer;
			// only status 1 counts as host up.
			Object[] ua = UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(
					bajaCtx, targetName, targetType);

			boolean hasPriv = ((Boolean) ua[0]).booleanValue();
			int hostStatus = ((Integer) ua[1]).intValue();
			if (m_log.isDebugEnabled())
				m_log.debug("Has Privs: " + hasPriv + " -- host status: "
						+ hostStatus);

			if (!hasPriv) { // not authorized at all
				page.setProperty("restricted", TRUE_VALUE);
				page.setProperty("authorizedUser", FALSE_VALUE);
			} else if (hostStatus != 1) { // host is down: restricted
				page.setProperty("restricted", TRUE_VALUE);
				page.setProperty("authorizedUser", TRUE_VALUE);
				page.setProperty("hostStatus", "hostDown");
			} else { // no problem , full functionality provided.
				page.setProperty("restricted", FALSE_VALUE);
			}

			// The value is read back so that the rest of the method acts on what was just stored
			// on the page. Once "restricted" is true, later renders skip this check.
			restrictedMode = page.getProperty("restricted");
		}

		data.put("restricted", restrictedMode);
		data.put("targetType", targetType);
		// Type is a required page parameter in doLoad, so it is not null-checked here.
		if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
			data.put("modifiedTargetType", "database");
		else
			data.put("modifiedTargetType", targetType);

		// save targetName, targetType, mode as request attributes
		request.setAttribute("targetName", targetName);
		// getRestrictedModeData reads these attributes back, so they have to be set before it is
		// called below.
		request.setAttribute("targetType", targetType);
		request.setAttribute("mode", mode);
		request.setAttribute("page", page);

		// if restricted page is true,
		if (restrictedMode.equals(TRUE_VALUE)) {

			data.put("buttonBarType", "restricted");
			getRestrictedModeData(bajaCtx, page, data);
		} else {
			// set button bar type and cancel destination

			if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))

				data.put("buttonBarType", "database");
			else
				data.put("buttonBarType", targetType);

			// Cancel is only offered in full mode; restricted mode gets an OK destination instead.
			cancelButtonDestination = getButtonDestination(bajaCtx, page);
			data.put("cancelButtonDestination", cancelButtonDestination);

			data.put("required", "uiOnly");

			setData(bajaCtx, data, mode);
		}

		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricLauncherData(): OUT");

		// time zone name shown to the user

                 Locale locale = NLSUtil.getClientLocale(request);
                 String timeZoneRegion = UserMntrUtil.getTZRegion(rc);
                 TimeZone clientTZ;
                 // A null or empty region falls back to the server's default time zone.
                 if (timeZoneRegion != null  && timeZoneRegion.length()>=1) {
                       clientTZ = TimeZone.getTimeZone(timeZoneRegion);
                 } else {
                    clientTZ = TimeZone.getDefault();
                 }
                 if (clientTZ == null)
                       clientTZ = TimeZone.getDefault();
                 // The short name follows whether daylight time is in effect right now, so the
                 // same zone can show its standard or its daylight abbreviation depending on the
                 // date.
                 String tzStr = clientTZ.getDisplayName(clientTZ.inDaylightTime(new Date()), TimeZone.SHORT, locale);
                       data.put("zoneStr", tzStr);


                   // Sets the PDP choices and columns.
                  setPdpOptions(request, data, isPdpTypeChangedPartialEvent, "edit");

		return data;
	}

	/**
	 * Fills the PDP choice list and the Run As and Profile fields. The type comes from the
	 * submitted form first, then from the launcher's request attribute, and is "NONE" if neither
	 * gives one.
	 */
	private static void setPdpOptions(HttpServletRequest request, DictionaryData pageData, boolean pdpTypeHasChanged, String mode)
	{
		// bundle with the PDP option names
		ResourceBundle nlsRB = NLSUtil.getBundle(PrefCredsMsg.class.getName(), request);

		List pdpOptions = CredsUtil.getDisplayPDPOptionsList(nlsRB);

		pageData.put("pdpOptions", pdpOptions);

		//Set the PDP columns and fill the fields from previous values saved in request parameters.

		String pdpType = request.getParameter("PDP");

		if ((pdpType == null) || ("".equals(pdpType))) { //Get data from launcher attribute set
			pdpType = (String) request.getAttribute("PDP");
		}

        //If pdp is not set at all
		if ((pdpType == null) || ("".equals(pdpType))) {
			pdpType = "NONE";
		}

		String runAs = (String) request.getAttribute("RUNAS");
		String profile = (String) request.getAttribute("PROFILE");

		//Clear profile in case of create like.
		if ("createLike".equals(mode))
		{
			pdpType = "NONE";
			runAs = "";
			profile = "";
		}

		//If pdp type has been changed in UI, then run as and profile are cleared
		if (pdpTypeHasChanged) {
			runAs = "";
			profile = "";
		}

		// A type other than NONE, SUDO or POWERBROKER sets no column flags, but it is still stored
		// as the selected type below.
		if ("NONE".equals(pdpType))
		{
			//Both pdp columns are disabled when none selected.
			pageData.put("pdpColumnRunAsDisabled", true);
			pageData.put("pdpColumnProfileDisabled", true);
			pageData.put("selectedPdpNLSName", "");
		}
		else if ("SUDO".equals(pdpType))
		{
			//Only runas column is used for sudo
			pageData.put("pdpColumnRunAsDisabled", false);
			pageData.put("pdpColumnProfileDisabled", true);
			pageData.put("pdpColumnRunAsText", runAs);
			pageData.put("runAsRequired", "uiOnly");
			pageData.put("selectedPdpNLSName", nlsRB.getString("PDP_TYPE_SUDO"));
		}
		else if ("POWERBROKER".equals(pdpType))
		{
			//Both runas and profile columns are used for PB
			pageData.put("pdpColumnRunAsDisabled", false);
			pageData.put("pdpColumnProfileDisabled", false);
			pageData.put("pdpColumnProfileText", profile);
			pageData.put("pdpColumnRunAsText", runAs);
			pageData.put("runAsRequired", "uiOnly");
			pageData.put("selectedPdpNLSName", nlsRB.getString("PDP_TYPE_POWERBROKER"));
		}
		pageData.put("selectedType", pdpType);
	}

	@SuppressWarnings("unchecked")
	public static DataObject getUserDefinedMetricViewerData(
			RenderingContext rc, String namespaceURI, String name)
	{

		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricViewerData(): IN");

		Page page = BajaRenderingContext.getPage(rc);
		BajaContext bajaCtx = BajaRenderingContext.getBajaContext(rc);
		HttpServletRequest request = bajaCtx.getServletRequest();
		DictionaryData data = new DictionaryData();
		ResourceBundle nlsRB = NLSUtil.getBundle(
				MntrResourceBundle.class.getName(), request);
		String okButtonDestination = "";

		String targetName = page.getProperty("target");
		String targetType = page.getProperty("type");
		String metricName = page.getProperty("metric");

		// Unlike the launcher, the viewer also stores metricName, which later page data code reads
		// back from the request.
		request.setAttribute("targetName", targetName);
		request.setAttribute("targetType", targetType);
		request.setAttribute("metricName", metricName);
		// put page info for later access during viewer data set operation
		request.setAttribute("page", page);

		data.put("targetType", targetType);
		if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
			data.put("modifiedTargetType", "database");
		else
			data.put("modifiedTargetType", targetType);
		setData(bajaCtx, data, "view");
		setPageTitleAndHeader(bajaCtx, request, data, metricName, "view",
				targetName, targetType, page);
		okButtonDestination = getButtonDestination(bajaCtx, page);
		data.put("okButtonDestination", okButtonDestination);
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricViewerData(): OUT");

                // A non-empty startTime only gates the display; the value shown is completeDate,
                // formatted in the client's locale and zone.
                String s = (String)request.getAttribute("startTime");
                if (s!= null && s.length() > 0) {
                    Date d = (Date) request.getAttribute("completeDate");
                    Locale locale = NLSUtil.getClientLocale(request);
                    String timeZoneRegion = UserMntrUtil.getTZRegion(rc);
                    data.put("startTime",NLSUtil.getFormattedDateWithTZ(locale,d,timeZoneRegion));

                }
		String displayPrivMsg = (String) page
				.getProperty("displayPrivMsg");
		if (displayPrivMsg != null) {
			// new Boolean(String) is true only for "true", ignoring case; any other text leaves
			// the message off.
			Boolean displayPrivMessage = new Boolean(displayPrivMsg);
			if (displayPrivMessage.booleanValue()) {
				String informationPrivMessage = MessageFormat.format(nlsRB
						.getString("PRIVILEGES_INFORMATION_MESSAGE_CONFIRM"),
						new Object[] { targetName, nlsRB.getString("EDIT"),
								metricName });
				data.put("informationMessage", informationPrivMessage);
				// Viewers without edit privilege get the restricted flag so the page can show the
				// read-only layout.
				data.put("restricted", TRUE_VALUE);
			}
		}
		return data;
	}

	/**
	 * Expects the caller to have set the targetName, targetType and mode request attributes and
	 * the authorizedUser page property; a null mode or authorizedUser throws.
	 */
	public static void getRestrictedModeData(BajaContext bajaCtx, Page page,
			DictionaryData data)
	{
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getRestrictedModeData(): IN");

		HttpServletRequest request = bajaCtx.getServletRequest();
		String targetName = (String) (String) request
				.getAttribute("targetName");
		String targetType = (String) (String) request
				.getAttribute("targetType");
		String mode = (String) (String) request.getAttribute("mode");
		String metricName = (String) (String) request
				.getAttribute("metricName");
		ResourceBundle nlsRB = NLSUtil.getBundle(
				MntrResourceBundle.class.getName(), request);
		String authorizedUser = FALSE_VALUE;
		String statusCode = "";
		String operation = "";
		String informationMessage = "";
		String okButtonDestination = "";

		// For create there is no metric yet, so the name stays as the request attribute holds it.
		if (!mode.equals("create"))
			metricName = (String) (String) page.getProperty("metric");

		authorizedUser = (String) page.getProperty("authorizedUser");

		if (m_log.isDebugEnabled())
			m_log.debug("authorizedUser = " + authorizedUser);
		// The operation stays empty for create, which uses its own messages that take no operation
		// argument.
		if (mode.equals("createLike"))
			operation = nlsRB.getString("CREATE_LIKE");
		else if (mode.equals("edit"))
			operation = nlsRB.getString("EDIT");
		else if (mode.equals("delete"))
			operation = nlsRB.getString("DELETE");

		if (authorizedUser.equals(FALSE_VALUE)) { // User has no privilege
			// for the action.
			if (mode.equals("create")) {

				informationMessage = MessageFormat
						.format(nlsRB
								.getString("PRIVILEGES_CREATE_INFORMATION_MESSAGE"),
								new Object[] { targetName });
			} else {
				informationMessage = MessageFormat
						.format(nlsRB
								.getString("PRIVILEGES_INFORMATION_MESSAGE_CONFIRM"),
								new Object[] { targetName, operation,
										metricName });
			}
		} else if (authorizedUser.equals(TRUE_VALUE)) {
			// hostStatus is only set when the host is down; an authorized user with the host up
			// leaves the message empty.
			statusCode = (String) page.getProperty("hostStatus");

			if (m_log.isDebugEnabled())
				m_log.debug("status code = " + statusCode);
			if (statusCode.equals("hostDown")) {
				if (mode.equals("create")) {
					informationMessage = MessageFormat
							.format(nlsRB
									.getString("HOST_DOWN_CREATE_INFORMATION_MESSAGE"),
									new Object[] { targetName });
				} else {
					// The argument order (operation, metric, target) differs from the privilege
					// message (target, operation, metric), and each array has to match the
					// placeholders of its own bundle string.
					informationMessage = MessageFormat
							.format(nlsRB
									.getString("HOST_DOWN_INFORMATION_MESSAGE_CONFIRM"),
									new Object[] { operation, metricName,
											targetName });
				}
			}
		}

		data.put("informationMessage", informationMessage);
		setPageTitleAndHeader(bajaCtx, request, data, metricName, mode,
				targetName, targetType, page);
		okButtonDestination = getButtonDestination(bajaCtx, page);
		data.put("okButtonDestination", okButtonDestination);
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getRestrictedModeData(): OUT");

	}

    

}
