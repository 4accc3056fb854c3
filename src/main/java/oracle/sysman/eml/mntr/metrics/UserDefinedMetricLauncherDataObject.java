package oracle.sysman.eml.mntr.metrics;

import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.jdbc.OracleCallableStatement;
import oracle.sysman.emSDK.creds.CollectionCredRecord;
import oracle.sysman.emSDK.creds.CredException;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.emd.comm.PDPException;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.DaySchedule;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.InstanceProperty;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.ItemProperty;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.MonthSchedule;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Scheduleable;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.emd.dtd.WeekSchedule;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.sec.audit.AuditManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.error.ErrorUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.eml.creds.CredsUtil;
import oracle.sysman.eml.ecm.search.util.SearchResourceBundle;
import oracle.sysman.eml.metrics.target.MetricsAuditManager;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.user.UserMntrUtil;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.resources.eml.creds.PrefCredsMsg;
import oracle.sysman.resources.eml.jobs.JobsResource;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;
import org.xml.sax.SAXException;

/**
 * Every member is static, so the class keeps no per-instance state; each method works only through
 * the BajaContext's request, the Page properties and the session cache it is handed.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{

	/**
	 * Defaults used for a new metric and for fields the agent or form leaves out; DEFAULT_INTERVAL
	 * "15" with DEFAULT_INTERVAL_UNIT "intervalMinutes" gives a 15 minute collection, and
	 * DEFAULT_HOURS/MINUTES/AM_PM give a 12:00 am start.
	 */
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
	/**
	 * Most page flags in DictionaryData and Page properties are compared as these strings, so they
	 * are set with these values rather than with Boolean objects.
	 */
	private static String TRUE_VALUE = "true";
	private static String FALSE_VALUE = "false";
	/**
	 * Constants for prefixes of different user defined metrics.
	 */
	private static String SQL_UDM = "SQLUDM";
	/**
	 * Collection names on the agent: a two-column SQL metric uses SQLUDMNUM or SQLUDMSTR by value
	 * type, a single-value SQL metric uses SQLUDM, and host metrics use the plain "UDM" name.
	 */
	private static String SQL_UDM_NUM = "SQLUDMNUM";
	private static String SQL_UDM_STR = "SQLUDMSTR";
	/**
	 * Written as a condition's warning or critical value when the user gave none; readers turn it
	 * back into an empty field, and the repository call stores a SQL null instead.
	 */
	private static String NOT_DEFINED = "NotDefined";
	/**
	 * Cardinality of a SQL metric: "1col" returns one value, "2col" returns rows of a key and a
	 * value that can carry per-key thresholds.
	 */
	private static String ONE_COL = "1col";
	private static String TWO_COL = "2col";
	/**
	 * Constant to check whether the target is Database or not.
	 */
	private static String DB_TYPE = "oracle_database";
    /**
     * Same text as the four element values that getUDMPdpRuntime sets on the PDP runtime.
     */
    public static final String HOST_UDM_PDP_USAGE = "HOST_UDM";

	private static final Log4jLogger m_log = Log4jLogger
			.getInstance(UserDefinedMetricLauncherDataObject.class);

	/**
	 * MessageFormat template for a dedicated connect descriptor: {0} is the host, {1} the port and
	 * {2} the SID.
	 */
	private static final String TNS_DESC_NO_OH = "(DESCRIPTION=(ADDRESS_LIST = "
			+ "(ADDRESS=(PROTOCOL=tcp)(HOST={0})(PORT={1})))"
			+ "(CONNECT_DATA=(SID={2})(SERVER=DEDICATED)))";

	/**
	 * Bind 1 is the target name and bind 2 the target type; it returns the MachineName, Port and
	 * SID properties, the three values TNS_DESC_NO_OH needs.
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

	/**
	 * Lists the member targets of a composite target; bind 1 is the composite name and bind 2 its
	 * type.
	 */
	public static final String COMP_TARGET_SQL = "select member_target_name, member_target_type from "
			+ "mgmt_target_memberships where "
			+

			"composite_target_name = ? and "
			+ "composite_target_type = ?";

	/**
	 * Same join as TNS_TARGET_PROP_SQL without the property filter, so every property of the
	 * target is returned.
	 */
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
	 * Return codes of checkThresholdString; getErrors compares against the literals -1 to -4,
	 * which must stay equal to these values.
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
		// Entry event for the launcher page: it checks that the mode, target and type parameters
		// are present, picks the error page or the requested page, and sets the help topic.
		EventResult eResultPg = null;

                String params[] = null;

                // mode, target and type are required page parameters
        params = new String[] {"mode","target","type"};
       
        MessageData messageData = new MessageData();
        // A true result sends the user to the "error" page, whose data provider is built from the
        // messages checkParams collected in messageData.
        boolean error = PageUtil.checkParams(page, params, messageData);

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
		
		// A missing type is null here; calling equals on the constant strings then falls through
		// to the command help topic instead of throwing.
		String targetType = page.getProperty("type");
		
		// Database and rac_database targets get the SQL metric help topic and every other type
		// gets the command help; the topic is set even when the error page is returned.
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
		// Set to a Boolean by handlePdpTypeChanged when the PDP drop-down changed; it decides
		// further down whether the run-as and profile fields are cleared.
		boolean isPdpTypeChangedPartialEvent = false;
		DictionaryData data = new DictionaryData();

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
		// On the first render "restricted" is null, so the privilege and host lookup below always
		// runs then.
		restrictedMode = page.getProperty("restricted");

		if (m_log.isDebugEnabled()) {
			m_log.debug("targetName=" + targetName);
			m_log.debug("targetType=" + targetType);
			m_log.debug("LAUNCHER MODE IS : " + mode);
		}

		// restricted => if user has no privilege to do
		// create/edit/delete or having only privilege but host is down
		if (!TRUE_VALUE.equals(restrictedMode)) {
			// The lookup returns a two-element array: index 0 is a Boolean privilege flag and
			// index 1 an Integer host status, where only 1 is treated as the host being up.
			Object[] ua = UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(
					bajaCtx, targetName, targetType);

			boolean hasPriv = ((Boolean) ua[0]).booleanValue();
			int hostStatus = ((Integer) ua[1]).intValue();
			if (m_log.isDebugEnabled())
				m_log.debug("Has Privs: " + hasPriv + " -- host status: "
						+ hostStatus);

			// Three outcomes: no privilege marks the page restricted with authorizedUser "false";
			// privilege with a host status other than 1 marks it restricted with hostStatus
			// "hostDown"; otherwise the full wizard is shown. getRestrictedModeData reads these
			// page properties.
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

			// Re-read so the value just stored is used; once the page property holds "true", later
			// renders with this page skip the lookup.
			restrictedMode = page.getProperty("restricted");
		}

		data.put("restricted", restrictedMode);
		data.put("targetType", targetType);
		// Both database types share the "database" layout, so the page only distinguishes
		// databases from other target types.
		if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
			data.put("modifiedTargetType", "database");
		else
			data.put("modifiedTargetType", targetType);

		// save targetName, targetType, mode as request attributes
		request.setAttribute("targetName", targetName);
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

			// Cancel returns to the metrics list for this target, or to a local returnUrl page
			// property when one is set.
			cancelButtonDestination = getButtonDestination(bajaCtx, page);
			data.put("cancelButtonDestination", cancelButtonDestination);

			data.put("required", "uiOnly");

			// Loads or refills every form field; in create-like and edit modes this contacts the
			// agent through getUserDefinedMetricData.
			setData(bajaCtx, data, mode);
		}

		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricLauncherData(): OUT");

		// time zone name shown to the user

                 Locale locale = NLSUtil.getClientLocale(request);
                 // An empty or missing region falls back to the server's default zone;
                 // TimeZone.getTimeZone returns GMT for an unknown ID rather than null, so the
                 // null check is only a guard.
                 String timeZoneRegion = UserMntrUtil.getTZRegion(rc);
                 TimeZone clientTZ;
                 if (timeZoneRegion != null  && timeZoneRegion.length()>=1) {
                       clientTZ = TimeZone.getTimeZone(timeZoneRegion);
                 } else {
                    clientTZ = TimeZone.getDefault();
                 }
                 if (clientTZ == null)
                       clientTZ = TimeZone.getDefault();
                 // The short name is chosen by whether the zone is in daylight time at this
                 // moment, so the same region can show either its standard or its daylight
                 // abbreviation.
                 String tzStr = clientTZ.getDisplayName(clientTZ.inDaylightTime(new Date()), TimeZone.SHORT, locale);
                       data.put("zoneStr", tzStr);


                   // Sets the PDP choices and columns.
                  String pdpMode = "edit";
                  // The PDP fields are cleared only on the first render of a create-like page; a
                  // PDP partial event or a Test round trip keeps what the user typed, so "edit" is
                  // passed in those cases to mean keep the values.
                  if ("createLike".equals(mode) && !isPdpTypeChangedPartialEvent && !"true".equals(request.getAttribute("isTest")))
                      pdpMode = mode;
                  setPdpOptions(request, data, isPdpTypeChangedPartialEvent, pdpMode);

		return data;
	}

	/**
	 * Fills the PDP drop-down and sets which of the run-as and profile fields are enabled, their
	 * text and the label of the chosen PDP type.
	 */
	private static void setPdpOptions(HttpServletRequest request, DictionaryData pageData, boolean pdpTypeHasChanged, String mode)
	{
		// bundle with the PDP option names
		ResourceBundle nlsRB = NLSUtil.getBundle(PrefCredsMsg.class.getName(), request);

		List pdpOptions = CredsUtil.getDisplayPDPOptionsList(nlsRB);

		pageData.put("pdpOptions", pdpOptions);

		//Set the PDP columns and fill the fields from previous values saved in request parameters.

		String pdpType = request.getParameter("PDP");

		// The submitted PDP parameter wins; otherwise the attribute set by
		// getUserDefinedMetricData or updateValues is used, and with neither the type is NONE.
		if ((pdpType == null) || ("".equals(pdpType))) { //Get data from launcher attribute set
			pdpType = (String) request.getAttribute("PDP");
		}

        //If pdp is not set at all
		if ((pdpType == null) || ("".equals(pdpType))) {
			pdpType = "NONE";
		}

		String runAs = (String) request.getAttribute("RUNAS");
		// These come only from request attributes, so on the first render of a new metric both are
		// null until a PDP type is chosen.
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

		// Only NONE, SUDO and POWERBROKER set field flags; any other type sets just selectedType
		// and leaves the run-as and profile flags unset.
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
		// selectedType holds the code, not the display name, so the drop-down can mark the
		// matching option.
		pageData.put("selectedType", pdpType);
	}

	/**
	 * Builds the read-only view of a metric: setData in "view" mode loads it from the agent, masks
	 * passwords with asterisks and shows the operator as a symbol.
	 */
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

		// setData reads these attributes rather than the page, so they are set first.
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

                // A non-empty startTime means the stored schedule has a start time; completeDate,
                // set by getUserDefinedMetricData from the same schedule, is then shown in the
                // client's locale and time zone.
                String s = (String)request.getAttribute("startTime");
                if (s!= null && s.length() > 0) {
                    Date d = (Date) request.getAttribute("completeDate");
                    Locale locale = NLSUtil.getClientLocale(request);
                    String timeZoneRegion = UserMntrUtil.getTZRegion(rc);
                    data.put("startTime",NLSUtil.getFormattedDateWithTZ(locale,d,timeZoneRegion));

                }
		// new Boolean(String) is true only for "true" in any case, so any other value leaves the
		// view unrestricted and without the privilege message.
		String displayPrivMsg = (String) page
				.getProperty("displayPrivMsg");
		if (displayPrivMsg != null) {
			Boolean displayPrivMessage = new Boolean(displayPrivMsg);
			if (displayPrivMessage.booleanValue()) {
				String informationPrivMessage = MessageFormat.format(nlsRB
						.getString("PRIVILEGES_INFORMATION_MESSAGE_CONFIRM"),
						new Object[] { targetName, nlsRB.getString("EDIT"),
								metricName });
				data.put("informationMessage", informationPrivMessage);
				data.put("restricted", TRUE_VALUE);
			}
		}
		return data;
	}

	/**
	 * Fills the restricted page: a user without the privilege, or with the privilege while the
	 * host is down, gets an explanation and an OK button back to the metrics list instead of the
	 * wizard.
	 */
	public static void getRestrictedModeData(BajaContext bajaCtx, Page page,
			DictionaryData data)
	{
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getRestrictedModeData(): IN");

		HttpServletRequest request = bajaCtx.getServletRequest();
		// These attributes are set by getUserDefinedMetricLauncherData before this call; the
		// metric name is not, so it is taken from the page in every mode except create.
		String targetName = (String) request
				.getAttribute("targetName");
		String targetType = (String) request
				.getAttribute("targetType");
		String mode = (String) request.getAttribute("mode");
		String metricName = (String) request
				.getAttribute("metricName");
		ResourceBundle nlsRB = NLSUtil.getBundle(
				MntrResourceBundle.class.getName(), request);
		String authorizedUser = FALSE_VALUE;
		String statusCode = "";
		String operation = "";
		String informationMessage = "";
		String okButtonDestination = "";

		if (!mode.equals("create"))
			metricName = (String) page.getProperty("metric");

		authorizedUser = (String) page.getProperty("authorizedUser");

		if (m_log.isDebugEnabled())
			m_log.debug("authorizedUser = " + authorizedUser);
		// Create has no operation word because its messages only name the target.
		if (mode.equals("createLike"))
			operation = nlsRB.getString("CREATE_LIKE");
		else if (mode.equals("edit"))
			operation = nlsRB.getString("EDIT");
		else if (mode.equals("delete"))
			operation = nlsRB.getString("DELETE");

		// authorizedUser and hostStatus are page properties set by
		// getUserDefinedMetricLauncherData; an authorized user whose host is not marked hostDown
		// gets an empty message.
		if (authorizedUser.equals(FALSE_VALUE)) { // User has no privilege
			// for the action.
			if (mode.equals("create")) {

				informationMessage = MessageFormat
						.format(nlsRB
								.getString("PRIVILEGES_CREATE_INFORMATION_MESSAGE"),
								new Object[] { targetName });
			} else {
				// The privilege message takes {0} target, {1} operation and {2} metric; the
				// host-down message below takes operation, metric and target in that order.
				informationMessage = MessageFormat
						.format(nlsRB
								.getString("PRIVILEGES_INFORMATION_MESSAGE_CONFIRM"),
								new Object[] { targetName, operation,
										metricName });
			}
		} else if (authorizedUser.equals(TRUE_VALUE)) {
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
					informationMessage = MessageFormat
							.format(nlsRB
									.getString("HOST_DOWN_INFORMATION_MESSAGE_CONFIRM"),
									new Object[] { operation, metricName,
											targetName });
				}
			}
		}

		data.put("informationMessage", informationMessage);
		// The title uses the same mode so the header still says create, edit or create like even
		// though the form is hidden.
		setPageTitleAndHeader(bajaCtx, request, data, metricName, mode,
				targetName, targetType, page);
		okButtonDestination = getButtonDestination(bajaCtx, page);
		data.put("okButtonDestination", okButtonDestination);
		if (m_log.isDebugEnabled())
			m_log
					.debug("UserDefinedMetricLauncherDataObject.getRestrictedModeData(): OUT");

	}


  /**
   * Get the data to pass in to the UI
   * @param bajaContext the BajaContext
   * @param data        the DictionaryData
   * @param mode        the type of operation
   */
  private static void setData(BajaContext bajaContext, DictionaryData data, String mode)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricLauncherDataObject.setData(): IN");

    String firstTenMsg;

    HttpServletRequest request = bajaContext.getServletRequest();
    String targetName = (String)request.getAttribute("targetName");
    String targetType = (String)request.getAttribute("targetType");
    // Inputs come from request attributes: targetName, targetType and page are always set by the
    // caller, while metricName, instProps and the form values come from getUserDefinedMetricData
    // or updateValues.
    Page page = (Page)request.getAttribute("page");
    String metricName = (String)request.getAttribute("metricName");
    Vector instProps = (Vector)request.getAttribute("instProps");

    ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(),request);
    ResourceBundle srb = NLSUtil.getBundle(SDKUIMsg.class.getName(),request);

    CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext,CacheManager.class.getName());

    HttpSession session = request.getSession();

    data.put("disabled",FALSE_VALUE);

    // The agent address is looked up once per request and kept in the "emd" attribute so every
    // later helper reuses it.
    String emd = (String)request.getAttribute("emd");
    if( emd == null ) {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd",emd);
    }

    EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

    if(m_log.isDebugEnabled())
      m_log.debug("Using EMD: " + emd);

    // Hide the collection status for agents older than 10.2
    String hideCollectionStatus = FALSE_VALUE;
    boolean pre102 = false;
    // Agent versions starting with "4", "10.0" or "10.1" count as pre-10.2, which hides the
    // collection status control; if the version cannot be read both flags stay false and the newer
    // layout is shown.
    try {
      String version = emdClient.getAgentVersion();
      if( version.indexOf("4") == 0 ||
          version.indexOf("10.0") == 0 ||
          version.indexOf("10.1") == 0 ) {
        hideCollectionStatus = TRUE_VALUE;
        pre102 = true;
      }
    } catch (Exception exp){
      m_log.error(exp);
    }

    if( pre102 )
      data.put("pre102",TRUE_VALUE);
    else
      data.put("pre102",FALSE_VALUE);

    data.put("hideCollectionStatus",hideCollectionStatus);

    boolean isErrorMode = false;
    // OK stays disabled unless a SQL Test run further down returns rows without an error; every
    // other render leaves it disabled here.
    data.put("okDisabled","true");   // enable only if test succeeds
    // The *Error modes are set by getErrors after validation failed; the form is then refilled
    // from the submitted values and displayErrors adds the messages.
    if( mode.equals("createError") ||
        mode.equals("createLikeError") ||
        mode.equals("editError") ) {
      isErrorMode = true;
    }

    boolean isTestMode = false;
    // updateValues sets isTest to "true" for a Test event; when validation also failed, the flag
    // is not passed to the page, but the form is still refilled from the request.
    String isTest = (String)request.getAttribute("isTest");
    if( isTest != null && isTest.equals("true") ) {
      // flag test mode in the data dictionary unless there were errors
      if( !isErrorMode )
        data.put("isTest",isTest);
      isTestMode = true;
    }

    // Keeps the source metric name for 1200000 ms (20 minutes) so the create-like title can still
    // name it after Test round trips, when the page's metric property holds the new name instead.
    if( mode.equals("createLike") && !isTestMode && !isErrorMode) {

      String originalMetric = page.getProperty("metric");
      cacheMgr.setCachedObject(session,"originalMetric",originalMetric,1200000L);

    }

    // Command and SQL tips state the 4000 character limit, the same limit getErrors enforces on
    // the script.
    if( mode.equals("create") ||
        isTestMode ||
        isErrorMode ||
        mode.equals("createLike") ||
        mode.equals("edit") ) {

      if(targetType.equals("host")){
        String commandLineTip = MessageFormat.format(mrb.getString("SCRIPT_TIP"),new Integer(4000));
        data.put("commandLineTip",commandLineTip);
      }
      else if( targetType.equals(DB_TYPE)
               || targetType.equals("rac_database") ) {
        String sqlScriptTip = MessageFormat.format(mrb.getString("SQL_SCRIPT_TIP"),new Integer(4000));
        data.put("sqlScriptTip",sqlScriptTip);
      }

    }

    // Fresh create: every field gets its default, and only the instance properties and agent
    // version are read from the agent.
    if( mode.equals("create") && !isTestMode ) {

      data.put("disabled",FALSE_VALUE);

      data.put("valueSelected",TRUE_VALUE);
      data.put("stringSelected",FALSE_VALUE);

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {
        data.put("twoColumnSelected",FALSE_VALUE);
        data.put("oneColumnSelected",TRUE_VALUE);
      }

      getOperatorChoices(data,DEFAULT_OPERATOR);

      data.put("occurrences", DEFAULT_OCCURRENCES);

      data.put("scriptErrorWarningSelected",TRUE_VALUE);
      data.put("scriptErrorCriticalSelected",FALSE_VALUE);

      data.put("alertMessage",MessageFormat.format(mrb.getString("UDM_ALERT_MESSAGE"),
                                                   "%Key%",
                                                   "%value%"));


      if(LoginUtil.isUserPrivileged(request))
        data.put("grayResponse",FALSE_VALUE);
      else
        data.put("grayResponse",TRUE_VALUE);

      if(m_log.isDebugEnabled())
        m_log.debug("Using EMD: " + emd);

      String version40 = FALSE_VALUE;
      try{
        // The target's instance properties become the list of %name% values offered for script
        // arguments.
        TargetMetadata tm = emdClient.getTargetMetadata(targetType, targetName);
        instProps = tm.getInstanceProperties();
        String version = emdClient.getAgentVersion();

        // Only a version starting with "4.0" enables the script error value field, here and in
        // getErrors and registerMetricWithEMD.
        if(version.indexOf("4.0") == 0) {
          version40 = TRUE_VALUE;
        }

      } catch (Exception exp) {
        m_log.error(exp);
      }

      data.put("version40",version40);

      String exampleString = MessageFormat.format(srb.getString("DATE_INPUT_TIP_CUSTOM"),
                                                  MntrUtil.getStandardNLSDate(request));
      data.put("dateFormat", exampleString);

      getAvailableProperties(data,instProps,mrb);
      data.put("collectionDisabled","false");
      data.put("collectionEnabled","true");

      data.put("immediateSelected",TRUE_VALUE);
      data.put("startDateSelected",FALSE_VALUE);
      // The start time lists default to 12:00 am and the interval to 15 minutes, matching the
      // DEFAULT_* constants.
      getStartTimeChoices(data,DEFAULT_HOURS,DEFAULT_MINUTES,DEFAULT_AM_PM);

      data.put("intervalSelected",TRUE_VALUE);
      getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
      data.put("interval",DEFAULT_INTERVAL);

      data.put("weeklySelected",FALSE_VALUE);
      data.put("monthlySelected",FALSE_VALUE);

    }
    else {

      // Every other case refills the form from request attributes: an existing metric read from
      // the agent, a Test round trip, or a submission that failed validation.
      String userName;
      String userPassword;
      String script;
      String scriptArguments;
      String metricType;
      String dbUser = "";
      String dbPassword = "";
      String dbMonCreds = "false";
      String cardinality = ONE_COL;

      // Create appears here only together with a Test; since isTestMode is then true the agent is
      // not read, and the name comes from the metric property getErrors put on the page.
      if( mode.equals("createLike") ||
          mode.equals("edit") ||
          mode.equals("view") ||
          mode.equals("create") ) {
        metricName = page.getProperty("metric");
        request.setAttribute("metricName",metricName);

        if( !isTestMode ) {
          getUserDefinedMetricData(bajaContext);
        }

        // An edited metric keeps its name, so the name field is disabled.
        if( mode.equals("edit") ) {
          data.put("disabled",TRUE_VALUE);
        }
      }

      if( isErrorMode ) {
        displayErrors(bajaContext,data);

        if( mode.equals("editError") ) {
          data.put("disabled",TRUE_VALUE);
          metricName = page.getProperty("metric");
          request.setAttribute("metricName",metricName);
        }
      }

      // In create-like mode the source metric's name is kept out of the form so the user must type
      // a new one; after a Test the typed name is shown again.
      if( !mode.equals("createLike") || isTestMode ) {
        // don't show like metric name in create like mode!
        data.put("metricName",metricName);
      }

      userName = (String)request.getAttribute("userName");
      userPassword = (String)request.getAttribute("userPassword");
      script = (String)request.getAttribute("script");
      scriptArguments = (String)request.getAttribute("scriptArguments");
      metricType = (String)request.getAttribute("metricType");

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {
        // Database targets also carry the database credentials and cardinality; a missing
        // cardinality falls back to single value.
        dbUser = (String)request.getAttribute("dbUser");
        dbPassword = (String)request.getAttribute("dbPassword");
        cardinality = (String)request.getAttribute("cardinality");
        if( cardinality == null || cardinality.length() == 0 )
          cardinality = ONE_COL;
        dbMonCreds = (String)request.getAttribute("dbMonCreds");

        // A Test on a database target runs the SQL once through the agent; at most ten rows come
        // back, and intMap's "rowCount" holds how many the query produced.
        if( isTestMode && !isErrorMode ) {

          StringBuffer errBuf = new StringBuffer();
          HashMap intMap = new HashMap();
          List testTable = getResultsFromAgent(emdClient,targetName,
                                               targetType,script,
                                               metricName,dbUser,
                                               dbPassword,metricType,
                                               cardinality,errBuf,
                                               intMap,
                                               mrb.getString("NO_KEY"),
                                               NumberFormat.getNumberInstance(
                                                 NLSUtil.getClientLocale(request)));

          // Three results: rows with no error show the table and enable OK; error text from the
          // agent is shown as is; null with no text shows the generic invalid SQL message.
          if( testTable != null && errBuf.length() == 0 ) {
            data.put("testTable",testTable);
            // Exactly ten rows shown while rowCount is larger adds a note with the full count,
            // e.g. a query returning 25 rows passes "25" to the FIRST_ROWS_SHOWN message.
            if( testTable.size() == 10 &&
                ((Integer)intMap.get("rowCount")).intValue() > 10) {
              Integer rc = (Integer)intMap.get("rowCount");
              data.put("firstTen","true");
              firstTenMsg = MessageFormat.format(mrb.getString("FIRST_ROWS_SHOWN"),
                                                 rc.toString());
              data.put("firstTenMsg",firstTenMsg);
            }
            data.put("okDisabled","false");
            data.put("sqlError","false");
          }
          else if(errBuf.length() > 0) {
            data.put("sqlError","true");
            data.put("sqlErrorMessage",errBuf.toString());
          }
          else {
            data.put("sqlError","true");
            data.put("sqlErrorMessage",mrb.getString("INVALID_SQL_MESSAGE"));
          }
        }
      }

      String operator = (String)request.getAttribute("operator");
      String warningThreshold = (String)request.getAttribute("warningThreshold");
      // updateValues and getUserDefinedMetricData always store these two Booleans, and unboxing
      // requires them to be present.
      boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
      String criticalThreshold = (String)request.getAttribute("criticalThreshold");
      boolean hasCriticalThreshold = ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();
      String warningKeyString = (String)request.getAttribute("warningKeyString");
      String criticalKeyString = (String)request.getAttribute("criticalKeyString");
      String occurrences = (String)request.getAttribute("occurrences");
      String responseAction = (String)request.getAttribute("responseAction");
      String alertMessage = (String)request.getAttribute("alertMessage");
      String scriptError = (String)request.getAttribute("scriptError");
      String version40 = (String)request.getAttribute("version40");
      String collectionStatus = (String)request.getAttribute("collectionStatus");
      String registrationType = (String)request.getAttribute("registrationType");
      String startDate = (String)request.getAttribute("startDate");
      String startTime = (String)request.getAttribute("startTime");
      String hours = (String)request.getAttribute("hours");
      String minutes = (String)request.getAttribute("minutes");
      String ampm = (String)request.getAttribute("ampm");
      String frequencyType = (String)request.getAttribute("frequencyType");
      String intervalValue = (String)request.getAttribute("intervalValue");
      String intervalUnit = (String)request.getAttribute("intervalUnit");
      String mondayChecked = (String)request.getAttribute("mondayChecked");
      String tuesdayChecked = (String)request.getAttribute("tuesdayChecked");
      String wednesdayChecked = (String)request.getAttribute("wednesdayChecked");
      String thursdayChecked = (String)request.getAttribute("thursdayChecked");
      String fridayChecked = (String)request.getAttribute("fridayChecked");
      String saturdayChecked = (String)request.getAttribute("saturdayChecked");
      String sundayChecked = (String)request.getAttribute("sundayChecked");
      String daysOfWeek = (String)request.getAttribute("daysOfWeek");
      String daysOfMonth = (String)request.getAttribute("daysOfMonth");

      // Only the *Error modes reach this step: NUMBER thresholds, occurrences, the interval and
      // keyed NUMBER thresholds are parsed from the client locale into plain number text before
      // being formatted again below; text that fails to parse is kept as typed.
      if ( !mode.equals("createLike") &&
           !mode.equals("edit")&&
           !mode.equals("view")&&
           !mode.equals("create")) {
        try {
          if ( metricType.equals("NUMBER") &&
               warningThreshold != null &&
               warningThreshold.trim().length() > 0) {
            warningThreshold = NLSUtil.parseNumber(request,warningThreshold).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if ( metricType.equals("NUMBER") &&
               criticalThreshold != null &&
               criticalThreshold.trim().length() > 0) {
            criticalThreshold = NLSUtil.parseNumber(request,criticalThreshold).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if (occurrences != null &&
               occurrences.trim().length() > 0 ) {
            occurrences = NLSUtil.parseNumber(request,occurrences).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        try {
          if (intervalValue != null &&
              intervalValue.trim().length() > 0 ) {
            intervalValue = NLSUtil.parseNumber(request,intervalValue).toString();
          }
        }
        catch (ParseException pe) {
          // leave it alone
        }
        if ( metricType.equals("NUMBER") &&
             warningKeyString != null &&
             warningKeyString.trim().length() > 0) {
          warningKeyString = parseThresholdString(warningKeyString,request);
        }
        if ( metricType.equals("NUMBER") &&
             criticalKeyString != null &&
             criticalKeyString.trim().length() > 0) {
          criticalKeyString = parseThresholdString(criticalKeyString,request);
        }
      }

      // The script and arguments go back unchanged; arguments are in the space separated
      // "name=value" form the user types.
      data.put("script",script);
      data.put("scriptArguments",scriptArguments);

      // Refilled pages list the same available properties as a fresh create, from the instProps
      // attribute.
      getAvailableProperties(data,instProps,mrb);

      // After a Test the typed database credentials are put back; otherwise passwords are never
      // sent to the page: view shows a mask and every other mode an empty field.
      if( dbMonCreds.equals("true") ) {
        data.put("dbMonCreds",dbMonCreds);
        data.put("dbUser","");
        data.put("dbPassword","");
      }
      else if( isTestMode ) {
        data.put("dbUser",dbUser);
        data.put("dbPassword",dbPassword);
      }
      else {
        // The PDP fields are filled from the loaded attributes, cleared for create like.
        setPdpOptions(request,data,false,mode);

        // A copied metric keeps no credentials of its source, so the user names are emptied as
        // well.
        if( mode.equals("createLike") ) {
          data.put("userName","");
          data.put("dbUser","");
        }
        else {
          data.put("userName",userName);
          data.put("dbUser",dbUser);
        }

        if( mode.equals("view") ) {
          data.put("userPassword","******");
          data.put("dbPassword","******");
        }
        else {
          data.put("userPassword","");
          data.put("dbPassword","");
        }
      }

      // Value type drives both the radio selection and whether test results are shown as numbers
      // or text.
      if( metricType.equals("NUMBER") ) {
        data.put("valueSelected",TRUE_VALUE);
        data.put("stringSelected",FALSE_VALUE);
        data.put("columnFormat","numberFormat");
      }
      else if( metricType.equals("STRING") ) {
        data.put("valueSelected",FALSE_VALUE);
        data.put("stringSelected",TRUE_VALUE);
        data.put("columnFormat","textFormat");
      }

      data.put("metricType",metricType);

      if( targetType.equals(DB_TYPE)
          || targetType.equals("rac_database") ) {

        // Any cardinality other than "2col" is shown as single value.
        if( cardinality.equals(TWO_COL) ) {
          data.put("twoColumnSelected",TRUE_VALUE);
          data.put("oneColumnSelected",FALSE_VALUE);
          data.put("cardinalityString",mrb.getString("TWO_COLUMNS"));
        }
        else {
          data.put("twoColumnSelected",FALSE_VALUE);
          data.put("oneColumnSelected",TRUE_VALUE);
          data.put("cardinalityString",mrb.getString("SINGLE_VALUE"));
        }

        data.put("cardinality",cardinality);
      }

      getOperatorChoices(data,operator);

      // View shows the symbol, e.g. "GE" becomes ">=", while editable modes keep the code so the
      // operator drop-down can select it.
      if( mode.equals("view") ) {
        data.put("operator",getSymbol(operator));
      }
      else {
        data.put("operator",operator);
      }

      // NotDefined, as stored for a missing threshold, appears as an empty field.
      if( warningThreshold == null || warningThreshold.equals(NOT_DEFINED) ) {
        data.put("warningThreshold","");
      }
      else {

        if( metricType.equals("NUMBER") ) {

          data.put("warningThreshold",NLSUtil.formatNumber(request,warningThreshold));
        }
        else
          data.put("warningThreshold",warningThreshold);

      }
      if( criticalThreshold == null || criticalThreshold.equals(NOT_DEFINED) ) {
        data.put("criticalThreshold","");
      }
      else {

        if( metricType.equals("NUMBER") ) {

          data.put("criticalThreshold",NLSUtil.formatNumber(request,criticalThreshold));
        }
        else
          data.put("criticalThreshold",criticalThreshold);

      }

      if( warningKeyString == null )
        warningKeyString = "";

      if( criticalKeyString == null )
        criticalKeyString = "";

      // Keyed thresholds keep their keys, while each value after the colon is formatted for the
      // client locale by formatThresholdString.
      if( metricType.equals("NUMBER") &&
          warningKeyString.trim().length() > 0)
        data.put("warningKeyString",formatThresholdString(warningKeyString,request));
      else
        data.put("warningKeyString",warningKeyString);

      if( metricType.equals("NUMBER") &&
          criticalKeyString.trim().length() > 0 )
        data.put("criticalKeyString",formatThresholdString(criticalKeyString,request));
      else
        data.put("criticalKeyString",criticalKeyString);

      // Occurrences is a number, so it is formatted for the client locale like the thresholds.
      data.put("occurrences",NLSUtil.formatNumber(request,occurrences));

      data.put("responseAction",responseAction);
      data.put("alertMessage",alertMessage);

      // The response action field is grayed for users LoginUtil does not report as privileged.
      if(LoginUtil.isUserPrivileged(request))
        data.put("grayResponse",FALSE_VALUE);
      else
        data.put("grayResponse",TRUE_VALUE);

      if( scriptError == null )
        scriptError = "";

      data.put("scriptError",scriptError);
      data.put("version40",version40);

      // A missing collection status counts as enabled; only "disabled" turns collection off.
      if (collectionStatus == null) {
        data.put("collectionDisabled","false");
        data.put("collectionEnabled","true");
      }
      else if (collectionStatus.equals("disabled")) {
        data.put("collectionDisabled","true");
        data.put("collectionEnabled","false");
      }
      else {
        data.put("collectionDisabled","false");
        data.put("collectionEnabled","true");
      }

      String exampleString = MessageFormat.format(srb.getString("DATE_INPUT_TIP_CUSTOM"),
                                                  MntrUtil.getStandardNLSDate(request));
      data.put("dateFormat", exampleString);

      // Immediate registration shows the default start time; a scheduled start shows the stored
      // date and the hour, minute and am/pm read from the agent or form.
      if(registrationType.equals("immediateType")){
        data.put("registrationType", "immediateType");
        data.put("immediateSelected",TRUE_VALUE);
        data.put("startDateSelected",FALSE_VALUE);
        getStartTimeChoices(data,
                            DEFAULT_HOURS,
                            DEFAULT_MINUTES,
                            DEFAULT_AM_PM);
      }
      else if(registrationType.equals("startDateType")){
        data.put("registrationType", "startDateType");
        data.put("immediateSelected",FALSE_VALUE);
        data.put("startDateSelected",TRUE_VALUE);
        data.put("startDate",startDate);
        data.put("startTime",startTime);
        getStartTimeChoices(data,
                            hours,
                            minutes,
                            ampm);
      }

      if(frequencyType.equals("intervalType")){

        data.put("intervalSelected",TRUE_VALUE);
        getIntervalUnitChoices(request,data,intervalUnit);
        data.put("weeklySelected",FALSE_VALUE);
        data.put("monthlySelected",FALSE_VALUE);
        data.put("frequencyType","intervalType");  // need to set this back in data dictionary

        String intervalValueFormat = NLSUtil.formatNumber(request,intervalValue);
        data.put("interval",intervalValueFormat);
        data.put("intervalUnit",intervalUnit);
        // Minutes when the unit starts with "m" in any case, as the agent code "Min" does, or is
        // exactly "intervalMinutes"; every other unit, including "Hr" and "intervalHours", is
        // shown as hours, e.g. 15 with "Min" shows "15" followed by the MINUTES text.
        if(intervalUnit.toLowerCase().startsWith("m") ||
           intervalUnit.equals("intervalMinutes"))    {
          data.put("intervalString",intervalValueFormat + " " + mrb.getString("MINUTES"));
        }
        else {
          data.put("intervalString",intervalValueFormat + " " + mrb.getString("HOURS"));
        }

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ interval type ^^^^^");

      }
      else if(frequencyType.equals("weeklyType")){

        // Weekly and monthly schedules still fill the interval unit list with the default, so
        // switching back to an interval starts at minutes.
        data.put("intervalSelected",FALSE_VALUE);
        getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
        data.put("weeklySelected",TRUE_VALUE);
        data.put("monthlySelected",FALSE_VALUE);
        data.put("mondayCheckbox",mondayChecked);
        data.put("tuesdayCheckbox",tuesdayChecked);
        data.put("wednesdayCheckbox",wednesdayChecked);
        data.put("thursdayCheckbox",thursdayChecked);
        data.put("fridayCheckbox",fridayChecked);
        data.put("saturdayCheckbox",saturdayChecked);
        data.put("sundayCheckbox",sundayChecked);
        data.put("frequencyType","weeklyType");  // need to set this back in data dictionary
        data.put("daysOfWeek",daysOfWeek);

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ weekly type ^^^^^");

      }
      else if(frequencyType.equals("monthlyType")){
        data.put("frequencyType","monthlyType");  // need to set this back in data dictionary
        data.put("intervalSelected",FALSE_VALUE);
        getIntervalUnitChoices(request,data,DEFAULT_INTERVAL_UNIT);
        data.put("weeklySelected",FALSE_VALUE);
        data.put("monthlySelected",TRUE_VALUE);
        data.put("daysOfMonth",daysOfMonth);
        data.put("frequencyType","monthlyType");  // need to set this back in data dictionary

        if(m_log.isDebugEnabled())
          m_log.debug("^^^^^^^ monthly type ^^^^^");
      }

    }

    // Titles are set last for every mode, so the header reflects the final mode value.
    setPageTitleAndHeader(bajaContext,request,data,metricName,
                          mode,targetName,targetType,page);

    if(m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricLauncherDataObject.setData(): OUT");

  }

	/**
	 * Reads the user-defined metric settings of a target from the request and
	 * the EM client, then publishes them as request attributes and as a cached parameter map.
	 */
	private static void getUserDefinedMetricData(final BajaContext bajaContext)
	{
		if(m_log.isDebugEnabled())
			m_log.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricData(): IN");

		// get target name, type and page
		final HttpServletRequest request = bajaContext.getServletRequest();
		// Reads the attributes setData stored; metricName must hold the name of the metric to
		// load.
		final String targetName = (String)request.getAttribute("targetName");
		final String targetType = (String)request.getAttribute("targetType");
		final Page page = (Page)request.getAttribute("page");
		final String metricName = (String)request.getAttribute("metricName");

		// credentials
		String userName = "";
		String userPassword = "";
		String pdpType = "";
		String pdpRunAs = "";
		String pdpProfile = "";
		String dbUser = "";
		String dbPassword = "";
		final String dbMonCreds = FALSE_VALUE;

		// Metric definition
		String cardinality = ONE_COL;
		String script = "";
		String scriptArguments = "";
		String metricType = DEFAULT_METRIC_TYPE;
		Vector instProps = null;

		// Alert Definition
		String operator = DEFAULT_OPERATOR;
		String warningThreshold = "";
		boolean hasWarningThreshold = false;
		String criticalThreshold = "";
		boolean hasCriticalThreshold = false;
		String warningKeyString = "";
		String criticalKeyString = "";
		String occurrences = DEFAULT_OCCURRENCES;
		String responseAction = "";
		String alertMessage = "";
		String scriptError = "";

		// 40 agent or not.
		String version40 = FALSE_VALUE;

		// Collection schedule
		String collectionStatus = "enabled";
		String registrationType = DEFAULT_REGISTRATION_TYPE;
		String startDate = "";
		String startTime = "";
		String hours = DEFAULT_HOURS;
		String minutes = DEFAULT_MINUTES;
		String ampm = DEFAULT_AM_PM;
		String frequencyType = DEFAULT_FREQUENCY_TYPE;
		String intervalValue = DEFAULT_INTERVAL;
		String intervalUnit = DEFAULT_INTERVAL_UNIT;
		String mondayChecked = "";
		String tuesdayChecked = "";
		String wednesdayChecked = "";
		String thursdayChecked = "";
		String fridayChecked = "";
		String saturdayChecked = "";
		String sundayChecked = "";
		String daysOfWeek = "";
		String daysOfMonth = "";

		// obtain emd url
		String emd = (String)request.getAttribute("emd");
		if (emd == null)
		{
			emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
			request.setAttribute("emd", emd);
		}

		// client for the located EMD
		EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

		// The label lets a missing metric leave the block with break and still reach the code
		// after it that publishes the attributes.
		loadMetric:
		try
		{
			ArrayMap eventParams = new ArrayMap(1);
			eventParams.put("event", "doLoad");

			if(m_log.isDebugEnabled())
				m_log.debug("Using EMD: " + emd);

			// Get the target metadata
			TargetMetadata tm = emdClient.getTargetMetadata(targetType, targetName);
			String version = emdClient.getAgentVersion();
			if(version.indexOf("4.0") == 0) {
				version40 = TRUE_VALUE;
			}

			// Get the collection item for the metric name
			TargetCollection atc = emdClient.getActiveTargetCollection(targetType, targetName);
			Enumeration collEnum = atc.getCollections();

			CollectionItem collItem = null;
			MetricColl mc = null;
			// Looks for the collection named like the metric that holds a user-defined metric
			// collection of the kind this target type uses; a same-named collection without one is
			// skipped.
			while(collEnum.hasMoreElements())
			{
				collItem = (CollectionItem)collEnum.nextElement();

				if(collItem.getCollName().equals(metricName))
				{
					// Get the MetricColl object for either an SQL or non-SQL metric
					if(((targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
							&& (collItem.getMetricColl(SQL_UDM) != null || collItem.getMetricColl(SQL_UDM_NUM) != null ||
									collItem.getMetricColl(SQL_UDM_STR) != null)) ||
									(!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && collItem.getMetricColl("UDM") != null))
					{
						// For databases the two-column number collection is tried first, then the
						// string one, then the single-value one, and the first found sets the
						// cardinality; e.g. a collection holding only SQLUDMSTR gives "2col".
						if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
						{
							mc = collItem.getMetricColl(SQL_UDM_NUM);
							if(mc != null)
							{
								cardinality = TWO_COL;
							}

							if(mc == null)
							{
								mc = collItem.getMetricColl(SQL_UDM_STR);
								if(mc != null)
								{
									cardinality = TWO_COL;
								}
							}
							if(mc == null)
							{
								mc = collItem.getMetricColl(SQL_UDM);
								if(mc != null)
								{
									cardinality = ONE_COL;
								}
							}

						}
						else
						{
							mc = collItem.getMetricColl("UDM");
						}
						break;
					}
				}
			}

			// no matching user-defined metric: keep the defaults
			if(mc == null)
			{
				// With no matching metric the defaults set above are published and the audit
				// snapshot describes a new metric.
				break loadMetric;
			}

			// Get values from the MetricColl object
			metricType = mc.getItemProperty("valuetype").getValue();
			if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
			{
				script = mc.getItemProperty("sqlstmt").getValue();
			}
			else
			{
				script = mc.getItemProperty("command").getValue();
			}

			// Stored arguments look like "{a=1}{b=2}": the outer braces are cut, the rest is split
			// on brace characters and the pairs are joined with spaces, giving "a=1 b=2", the form
			// the page shows and getErrors parses.
			if(mc.getItemProperty("args") != null)
			{
				String tempArgs = mc.getItemProperty("args").getValue();
				tempArgs = tempArgs.substring(1, tempArgs.length() - 1);
				StringTokenizer st = new StringTokenizer(tempArgs, "}{");
				while(st.hasMoreElements())
				{
					scriptArguments += st.nextToken() + " ";
				}
				scriptArguments = scriptArguments.substring(0, scriptArguments.length() - 1);
			}

			// Host metrics keep the OS credentials and the PDP settings; the PDP property names
			// come from PDPRuntime.getCollectionPropName so they match what the PDP runtime
			// writes.
			if(!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")))
			{
				if(mc.getItemProperty("username") != null)
				{
					userName = mc.getItemProperty("username").getValue();
				}
				else
				{
					userName = "";
				}

				if(mc.getItemProperty("password") != null)
				{
					userPassword = mc.getItemProperty("password").getValue();
				}
				else
				{
					userPassword = "";
				}
				if(mc.getItemProperty(PDPRuntime.getCollectionPropName("EMPDP")) != null)
				{
					pdpType = mc.getItemProperty(PDPRuntime.getCollectionPropName("EMPDP")).getValue();
				}
				if(mc.getItemProperty(PDPRuntime.getCollectionPropName("RUNAS")) != null)
				{
					pdpRunAs = mc.getItemProperty(PDPRuntime.getCollectionPropName("RUNAS")).getValue();
				}
				if(mc.getItemProperty(PDPRuntime.getCollectionPropName("PROFILE")) != null)
				{
					pdpProfile = mc.getItemProperty(PDPRuntime.getCollectionPropName("PROFILE")).getValue();
				}
			}

			// Database metrics store the user under "UserName" with a capital N, the name
			// registerMetricWithEMD writes for them.
			if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
			{
				if(mc.getItemProperty("UserName") != null)
				{
					dbUser = mc.getItemProperty("UserName").getValue();
				}
				else
				{
					dbUser = "";
				}

				if(mc.getItemProperty("password") != null)
				{
					dbPassword = mc.getItemProperty("password").getValue();
				}
				else
				{
					dbPassword = "";
				}
			}

			// The script error value exists only on metrics registered through a 4.0 agent.
			if(mc.getItemProperty("scriptErrorValue") != null)
			{
				scriptError = mc.getItemProperty("scriptErrorValue").getValue();
			}

			// Get the target properties over whose values the metric may be grouped
			instProps = tm.getInstanceProperties();

			// Get the thresholds from the MetricColl object
			Vector condVec = mc.getConditions();

			// A condition keyed by one column, the metric ID, holds the metric-wide operator,
			// thresholds, occurrences, message and response action; conditions with any other
			// number of key columns hold per-key thresholds and are folded into
			// "key:value;key:value" strings.
			if(condVec != null && condVec.size() > 0)
			{
				for(int i = 0; i < condVec.size(); i++)
				{
					Condition cond = (Condition)condVec.get(i);

					//check if there is more than 1 key column
					if(cond.getKeyColumns().size() != 1)
					{
						Vector keyColVec = cond.getKeyColumns();
						String keyWarn = null;
						String keyCrit = null;
						if(cond.getWarning() != null)
						{
							keyWarn = cond.getWarning();
						}
						if(cond.getCritical() != null)
						{
							keyCrit = cond.getCritical();
						}
						for(int j = 0; j < keyColVec.size(); j++)
						{
							KeyColumn keyCol = (KeyColumn)keyColVec.get(j);
							// The ID column holds the metric name, so it is skipped and the first
							// other column gives the key; the break stops after that one. E.g.
							// ID=m1, Key=diskA with warning 80 gives "diskA:80", and a second such
							// condition adds ";diskB:90".
							if(keyCol.getName().equals("ID"))
							{
								continue;
							}
							if(keyWarn != null && keyWarn.length() > 0)
							{
								// NotDefined becomes an empty value, so a key that has only a
								// critical threshold appears in the warning string as "key:".
								if(keyWarn.equals(NOT_DEFINED))
								{
									keyWarn = "";
								}
								if(warningKeyString.length() > 0)
								{
									warningKeyString += ";";
								}
								warningKeyString += keyCol.getValue();
								warningKeyString += ":";
								warningKeyString += keyWarn;
							}
							if(keyCrit != null && keyCrit.length() > 0)
							{
								if(keyCrit.equals(NOT_DEFINED))
								{
									keyCrit = "";
								}
								if(criticalKeyString.length() > 0)
								{
									criticalKeyString += ";";
								}
								criticalKeyString += keyCol.getValue();
								criticalKeyString += ":";
								criticalKeyString += keyCrit;
							}
							break;
						}
					}
					else
					{

						// Condition.OPERATORS maps the stored number to a code such as "GT";
						// registerMetricWithEMD passes the index into the same array to the
						// repository.
						operator = Condition.OPERATORS[cond.getOperator()];
						if(cond.getWarning() != null)
						{
							hasWarningThreshold = true;
							warningThreshold = cond.getWarning();
						}
						if(cond.getCritical() != null)
						{
							hasCriticalThreshold = true;
							criticalThreshold = cond.getCritical();
						}
						occurrences = Integer.toString(cond.getOccurrence());
						if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
						{
							// Only database metrics carry their own alert message; a missing one
							// falls back to a text with the %Key% and %value% placeholders.
							alertMessage = cond.getMessage();
							if(alertMessage == null)
							{
								alertMessage = "UDM alert: key = %Key%, value = %value%";
							}
						}

						// response action from the fixit job's command property
						FixitJob fj = cond.getFixitJob();
						if(fj != null)
						{
							Enumeration propEnum = fj.getProperties();
							while(propEnum.hasMoreElements())
							{
								Property p = (Property)propEnum.nextElement();
								if(p.getName().equalsIgnoreCase("command"))
								{
									responseAction = p.getContents();
									break;
								}
							}
						}
					}
				}
			}

			if(collItem.isDisabled())
			{
				collectionStatus = "disabled";
			}
			else
			{
				collectionStatus = "enabled";
			}

			// Get the schedule
			Schedule sched = collItem.getSchedule();
			if(sched != null)
			{
				// The agent gives the start as "yyyy-MM-dd" and "HH:mm:ss" strings; a schedule
				// with no start date means the metric started immediately.
				startDate = sched.getStartDateStr();
				startTime = sched.getStartTimeStr();

				if(startDate == null || startDate.length() == 0)
				{
					registrationType = "immediateType";
				}
				else
				{
                    final String DATE_PATTERN = "yyyy-MM-dd";
					SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
					//This is because the startTime field looks like 15:40:00 so only 'HH:mm:ss' will
					//read it in correctly (and not a lowercase hh like in 'hh:mm:ss').
					SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
					SimpleDateFormat completeFormat = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");

					String completeString = startDate + "," + startTime;
					// The date is shown in the client's MEDIUM date style, which
					// registerMetricWithEMD parses back with the same style before storing.
					Date day = dateFormat.parse(startDate); // parsed only to reformat it for the client locale
					DateFormat nlsDF = DateFormat.getDateInstance(DateFormat.MEDIUM, NLSUtil.getClientLocale(request));
					startDate = nlsDF.format(day);

					// get hours, minutes and am/pm out of the startTime
					Date d = timeFormat.parse(startTime);
					Date complete = completeFormat.parse(completeString);
					request.setAttribute("completeDate", complete);

					Calendar calendar = new GregorianCalendar();
					calendar.setTime(d);
					// Calendar.HOUR runs 0 to 11 and minutes come unpadded, e.g. "15:05:00" gives
					// hours "3", minutes "5" and ampm "pm"; getStartTimeChoices matches both "5"
					// and "05".
					hours = calendar.get(Calendar.HOUR) + "";
					minutes = calendar.get(Calendar.MINUTE) + "";
					if(calendar.get(Calendar.AM_PM) == 0)
					{
						ampm = "am";
					}
					else
					{
						ampm = "pm";
					}
					registrationType = "startDateType";
				}

				// Get the frequency type
				Scheduleable freq = sched.getScheduleable();
				// The schedule kind picks the frequency; an interval keeps the agent's unit code,
				// which setData and the audit snapshot below translate.
				if(freq instanceof IntervalSchedule)
				{
					frequencyType = "intervalType";
					intervalValue = Integer.toString(((IntervalSchedule)freq).getTimeLength());
					intervalUnit = ((IntervalSchedule)freq).getTimeUnit();
				}
				else if(freq instanceof WeekSchedule)
				{
					frequencyType = "weeklyType";
					// days are numbered from 1 (Sunday) to 7 (Saturday)
					if(((WeekSchedule)freq).isScheduleOnDay(2))
					{
						mondayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(3))
					{
						tuesdayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(4))
					{
						wednesdayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(5))
					{
						thursdayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(6))
					{
						fridayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(7))
					{
						saturdayChecked = TRUE_VALUE;
					}
					if(((WeekSchedule)freq).isScheduleOnDay(1))
					{
						sundayChecked = TRUE_VALUE;
					}
					// daysToString gives the same day list registerMetricWithEMD hands back to
					// setScheduleOnDays.
					daysOfWeek = ((WeekSchedule)freq).daysToString();
				}
				else if(freq instanceof MonthSchedule)
				{
					frequencyType = "monthlyType";
					daysOfMonth = ((MonthSchedule)freq).daysToString();
				}
			}

		}
		catch(Exception e)
		{
			// A failure is only logged; the attributes below are still set from whatever was read
			// before it.
			m_log.error(e);
		}

		// Set request attributes
		request.setAttribute("userName", userName);
		request.setAttribute("userPassword", userPassword);
		request.setAttribute("PDP", pdpType);
		request.setAttribute("RUNAS", pdpRunAs);
		request.setAttribute("PROFILE", pdpProfile);
		request.setAttribute("script", script);
		request.setAttribute("scriptArguments", scriptArguments);
		request.setAttribute("metricType", metricType);
		request.setAttribute("instProps", instProps);
		request.setAttribute("dbUser", dbUser);
		request.setAttribute("dbPassword", dbPassword);
		request.setAttribute("dbMonCreds",  dbMonCreds);
		request.setAttribute("cardinality", cardinality);
		request.setAttribute("operator", operator);
		request.setAttribute("warningThreshold", warningThreshold);
		request.setAttribute("hasWarningThreshold", Boolean.valueOf(hasWarningThreshold));
		request.setAttribute("criticalThreshold", criticalThreshold);
		request.setAttribute("hasCriticalThreshold", Boolean.valueOf(hasCriticalThreshold));
		request.setAttribute("warningKeyString", warningKeyString);
		request.setAttribute("criticalKeyString", criticalKeyString);
		request.setAttribute("occurrences", occurrences);
		request.setAttribute("responseAction", responseAction);
		request.setAttribute("alertMessage", alertMessage);
		request.setAttribute("scriptError", scriptError);
		request.setAttribute("version40", version40);
		request.setAttribute("collectionStatus", collectionStatus);
		request.setAttribute("registrationType", registrationType);
		request.setAttribute("startDate", startDate);
		request.setAttribute("startTime", startTime);
		request.setAttribute("hours", hours);
		request.setAttribute("minutes", minutes);
		request.setAttribute("ampm", ampm);
		request.setAttribute("frequencyType", frequencyType);
		request.setAttribute("intervalValue", intervalValue);
		request.setAttribute("intervalUnit", intervalUnit);
		request.setAttribute("mondayChecked", mondayChecked);
		request.setAttribute("tuesdayChecked", tuesdayChecked);
		request.setAttribute("wednesdayChecked", wednesdayChecked);
		request.setAttribute("thursdayChecked", thursdayChecked);
		request.setAttribute("fridayChecked", fridayChecked);
		request.setAttribute("saturdayChecked", saturdayChecked);
		request.setAttribute("sundayChecked", sundayChecked);
		request.setAttribute("daysOfWeek", daysOfWeek);
		request.setAttribute("daysOfMonth", daysOfMonth);

        // Assemble user-defined metric parameters into a Map and cache them in the Session
		Map udmParameters = new HashMap();

		udmParameters.put("userName", userName);

		if("".equalsIgnoreCase(pdpType))
		{
			udmParameters.put("PDP", "NONE");
		}
		else {
			udmParameters.put("PDP", pdpType);
		}
		udmParameters.put("RUNAS", pdpRunAs);
		udmParameters.put("RUNAS", pdpRunAs);
		udmParameters.put("PROFILE", pdpProfile);
		udmParameters.put("script", script);
		udmParameters.put("scriptArguments", scriptArguments);
		udmParameters.put("alertMessage", alertMessage);
		udmParameters.put("cardinality", cardinality);
		udmParameters.put("operator", operator);
		udmParameters.put("warningThreshold", warningThreshold);
		udmParameters.put("criticalThreshold", criticalThreshold);
		udmParameters.put("warningKeyString",warningKeyString);
		udmParameters.put("criticalKeyString",criticalKeyString);
		udmParameters.put("occurrences", occurrences);
		udmParameters.put("responseAction", responseAction);
		udmParameters.put("collectionStatus", collectionStatus);
		udmParameters.put("registrationType", registrationType);
		udmParameters.put("startDate", startDate);
		udmParameters.put("hours", hours);
		udmParameters.put("minutes", minutes);
		udmParameters.put("ampm", ampm);
		udmParameters.put("frequencyType", frequencyType);
		udmParameters.put("intervalValue", intervalValue);
		if(intervalUnit.equalsIgnoreCase("Hr")) {
			udmParameters.put("intervalUnit", "intervalHours");
		}
		else {
			udmParameters.put("intervalUnit", "intervalMinutes");
		}
		udmParameters.put("daysOfWeek", daysOfWeek);
		udmParameters.put("daysOfMonth", daysOfMonth);

		// Reset before set so a snapshot from another metric in the same session is replaced;
		// Long.MAX_VALUE is the longest lifetime the call takes.
		CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
		cacheMgr.resetCachedObject(request.getSession(), "AUDITUDMCACHE");
		cacheMgr.setCachedObject(request.getSession(), "AUDITUDMCACHE", udmParameters, Long.MAX_VALUE);

		if(m_log.isDebugEnabled())
			m_log.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricData(): OUT");
	}


  /** helper method to process "OK" event */
  public static EventResult handleOk(BajaContext context, Page page, PageEvent event) {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): IN");
    // get the servlet request
    HttpServletRequest request = (HttpServletRequest) context.getServletRequest();
    String targetName = (String) page.getProperty("target");
    String targetType = (String) page.getProperty("type");
    String mode = (String)page.getProperty("mode");
    String metricName = (String)page.getProperty("metric");
    // evt class type variable
    EventResult eventResult = null;
    // Stays null unless an edit is audited; registerMetricWithEMD then stores no audit records.
    List records = null;

    // Call the updateValues() method to set all the request attrib
    // so that all values can be processed later.
    updateValues(context, page, event, false);

    // when editing with auditing on, compare the cached parameters with the new ones
    if((mode.equals("edit") || mode.equals("editError")) && AuditManager.getInstance().checkAuditSwitch()) {
      records = null;
      CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
          CacheManager.class.getName());
      // The snapshot was cached by getUserDefinedMetricData when the edit page first loaded; each
      // value that differs from the submitted one becomes an audit record stored with the metric.
      HashMap UDMParameters  = (HashMap)cacheMgr.getCachedObject(request.getSession(),
          "AUDITUDMCACHE");
      records = compareUDMParameters(request, UDMParameters,
          metricName);
    }
    // call helper method to get any error messages
    eventResult = getErrors(context, records);

    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): OUT");
    return eventResult;
  }  // end handleOk

  // copies the event parameters into request attributes
  public static void updateValues(BajaContext context, Page page, PageEvent event, boolean isPdpTypeChangeEvent) {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.handleOk(): IN");
    // get the servlet request
    HttpServletRequest request = (HttpServletRequest) context.getServletRequest();
    String targetName = (String) page.getProperty("target");
    String targetType = (String) page.getProperty("type");
    String mode = (String)page.getProperty("mode");
    String returnURL = (String)page.getProperty("returnUrl");
    // to let the jsp know it is processing "test" or "OK"
    boolean isTest = false;
    // The event name tells a Test apart from OK; getErrors and setData read the isTest attribute
    // to decide whether to register or to run the test query.
    if ( event.getName().equals("Test") ) {
      request.setAttribute("isTest", "true");
      isTest = true;
    } else {
      request.setAttribute("isTest", "false");
    } // end if/else

    if (m_log.isDebugEnabled()) {
      m_log.debug("handleOk: targetName = " + targetName);
      m_log.debug("handleOk: targetType = " + targetType);
      m_log.debug("handleOk: mode = " + mode);
      m_log.debug("handleOk: returnURL = " + returnURL);
    }  // end debug log

    // when editing, the metric name is held as a page property;
    // otherwise it comes in as a page event parameter.
    String metricName = "";
    // While editing, the metric property is the name and the name field is disabled; in every
    // other mode the typed name comes in with the event.
    if (mode.equals("edit") || mode.equals("editError")){
      metricName = (String)page.getProperty("metric");
    } else {
      metricName = event.getParameter("metricName");
    }  // end if mode was set to edit

    // set the help topic
    if ( targetType.equals(DB_TYPE) ||  targetType.equals("rac_database")) {
      Help.setHelpTopic(request, "udm_cs_metric_sql");
    } else {
      Help.setHelpTopic(request, "udm_cs_metric");
    }  // end if type is a database

    // Defaults match getUserDefinedMetricData, so fields the form does not submit, such as the
    // weekly days of an interval schedule, still get a value.
    String userName = "";
    String userPassword = "";
    String pdpType = null;
    String pdpRunAs = null;
    String pdpProfile = null;
    String script = "";
    String scriptArguments = "";
    String metricType = DEFAULT_METRIC_TYPE;
    String cardinality = ONE_COL;
    Vector instProps = null;

    String dbUser = "";
    String dbPassword = "";
    String dbMonCreds = "false";

    String operator = DEFAULT_OPERATOR;
    String warningThreshold = "";
    boolean hasWarningThreshold = false;
    String criticalThreshold = "";
    boolean hasCriticalThreshold = false;
    String warningKeyString = "";
    String criticalKeyString = "";

    String occurrences = DEFAULT_OCCURRENCES;
    String responseAction = "";
    String alertMessage = "";

    String scriptError = "";
    String version40 = FALSE_VALUE;
    String collectionStatus  = "enabled";

    String registrationType = DEFAULT_REGISTRATION_TYPE;
    String startDate = "";
    String startTime = "";
    String hours = DEFAULT_HOURS;
    String minutes = DEFAULT_MINUTES;
    String ampm = DEFAULT_AM_PM;
    String frequencyType = DEFAULT_FREQUENCY_TYPE;
    String intervalValue = DEFAULT_INTERVAL;
    String intervalUnit = DEFAULT_INTERVAL_UNIT;
    String mondayChecked = "";
    String tuesdayChecked = "";
    String wednesdayChecked = "";
    String thursdayChecked = "";
    String fridayChecked = "";
    String saturdayChecked = "";
    String sundayChecked = "";
    String daysOfWeek = "";
    String daysOfMonth = "";

    // get the user supplied name (target credentials name)
    userName = event.getParameter("userName");
    // get user password
    userPassword = event.getParameter("userPassword");
    // get pdp name
    pdpType = event.getParameter("PDP");
    // get pdp runas
     pdpRunAs = event.getParameter("RUNAS");
     // get pdp Profile
     pdpProfile = event.getParameter("PROFILE");
    // get the script
    script = event.getParameter("script");
    // get the script args
    scriptArguments = event.getParameter("scriptArguments");
    // get the metric type
    metricType = event.getParameter("selectMetricType");

    // if target type if SQL we have special params
    if ( targetType.equals(DB_TYPE) ||  targetType.equals("rac_database")) {
      // get the user solicited database user
      dbUser = event.getParameter("dbUser");
      // get the user solicited database password
      dbPassword = event.getParameter("dbPassword");

      // if the masked password came back, restore the cached one (begin)
      CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(context,
                                                 CacheManager.class.getName());
      // A submitted "******" is replaced by the password cached in this session, when there is
      // one; the result is cached again for 1200000 ms so a later masked round trip can restore
      // it.
      HttpSession session = request.getSession();
      if("******".equals(dbPassword)) {
        String storedPass = (String)cacheMgr.getCachedObject(session,
                                                       "dbPassword");
        if( (storedPass != null) ) {
          dbPassword = storedPass;
        }
      }
      cacheMgr.setCachedObject(session, "dbPassword",
          dbPassword, 1200000L);  // cache for 20 mins
      // if the masked password came back, restore the cached one (end)

      // get the cardinality
      cardinality = event.getParameter("selectCardinality");

    }  // end if we were SQL based

    operator = event.getParameter("operator");

    warningThreshold = event.getParameter("warningThreshold");
    criticalThreshold = event.getParameter("criticalThreshold");

    warningKeyString = event.getParameter("warningKeyString");
    criticalKeyString = event.getParameter("criticalKeyString");

    occurrences = event.getParameter("occurrences");
    responseAction = event.getParameter("responseAction");
    alertMessage = event.getParameter("alertMessage");

    // A missing response action falls back to the oldResponseAction parameter and then to empty.
    if (alertMessage == null)
      alertMessage = "";
    if (responseAction == null)
	responseAction = event.getParameter("oldResponseAction");
    if (responseAction == null)
	responseAction = "";

    scriptError = event.getParameter("scriptError");
    version40 = event.getParameter("version40");

    // if it is not a null and its length is not 0
    if (warningThreshold != null  && warningThreshold.trim().length() > 0) {
      hasWarningThreshold = true;
    }

    if (criticalThreshold != null && criticalThreshold.trim().length() > 0) {
      hasCriticalThreshold = true;
    }
    // Missing schedule choices fall back to enabled collection, immediate registration and an
    // interval frequency.
    collectionStatus = event.getParameter("selectCollectionStatus");
    if (collectionStatus == null)
       collectionStatus  = "enabled";
    registrationType = event.getParameter("selectRegistration");
    if (registrationType == null)
       registrationType  = DEFAULT_REGISTRATION_TYPE;
    // Start date, hours and minutes are read only for a scheduled start; otherwise the "12" and
    // "00" defaults stay.
    if (registrationType.equals("startDateType")) {
      startDate = event.getParameter("startDate");
      hours = event.getParameter("hours");
      minutes = event.getParameter("minutes");
    }
    ampm = event.getParameter("selectampm");
    frequencyType = event.getParameter("selectFrequency");
    if (frequencyType == null)
       frequencyType = DEFAULT_FREQUENCY_TYPE;
    if (frequencyType.equals("intervalType")) {
      intervalValue = event.getParameter("interval");
      intervalUnit = event.getParameter("intervalUnit");
    } else if (frequencyType.equals("weeklyType")) {
      // build a comma separated list of the checked days
      StringBuffer checkedDays = new StringBuffer();
      mondayChecked = event.getParameter("mondayCheckbox");
      if (mondayChecked == null)
             mondayChecked = FALSE_VALUE;
      else {
             mondayChecked = TRUE_VALUE;
             checkedDays.append("MON");
      }
      tuesdayChecked = event.getParameter("tuesdayCheckbox");
      if (tuesdayChecked == null)
             tuesdayChecked = FALSE_VALUE;
      else {
             tuesdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                         checkedDays.append(",");
             }
             checkedDays.append("TUE");
      }
      wednesdayChecked = event.getParameter("wednesdayCheckbox");
      if (wednesdayChecked == null)
             wednesdayChecked = FALSE_VALUE;
      else {
             wednesdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("WED");
      }
      thursdayChecked = event.getParameter("thursdayCheckbox");
      if (thursdayChecked == null)
             thursdayChecked = FALSE_VALUE;
      else {
             thursdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("THU");
      }
      fridayChecked = event.getParameter("fridayCheckbox");
      if (fridayChecked == null)
             fridayChecked = FALSE_VALUE;
      else {
             fridayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("FRI");
      }
      saturdayChecked = event.getParameter("saturdayCheckbox");
      if (saturdayChecked == null)
             saturdayChecked = FALSE_VALUE;
      else {
             saturdayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("SAT");
      }
      sundayChecked = event.getParameter("sundayCheckbox");
      if (sundayChecked == null)
             sundayChecked = FALSE_VALUE;
      else {
             sundayChecked = TRUE_VALUE;
             if (checkedDays.length() > 0) {
                             checkedDays.append(",");
             }
             checkedDays.append("SUN");
      }
      daysOfWeek = checkedDays.toString();
    } else if (frequencyType.equals("monthlyType")) {
      daysOfMonth = event.getParameter("daysOfMonth");
    }


    // if return url was passed in or something
    if ( (returnURL != null) && (!"".equals(returnURL) ) ) {
      // attach it back into the request
      request.setAttribute("returnUrl", returnURL);
    }

    // These attributes overwrite anything getUserDefinedMetricData set, so after this call the
    // request reflects the form alone.
    request.setAttribute("targetName", targetName);
    request.setAttribute("targetType", targetType);

    // set the metricName back in the request
    request.setAttribute("metricName", metricName);
    // set the mode back in the request
    request.setAttribute("mode", mode);

    // set the params into the request for next jsp
    request.setAttribute("userName", userName);
    request.setAttribute("userPassword", userPassword);

    request.setAttribute("PDP", pdpType);

    // reset the value of runAs and profile, if pdp has been changed.
    if(isPdpTypeChangeEvent) {
       // A PDP type change blanks run-as and profile, so values typed for the previous type are
       // not kept.
       pdpRunAs = "";
       pdpProfile = "";
    }

    request.setAttribute("RUNAS", pdpRunAs);
    request.setAttribute("PROFILE", pdpProfile);

    request.setAttribute("script", script);
    request.setAttribute("scriptArguments", scriptArguments);
    request.setAttribute("metricType", metricType);
    request.setAttribute("cardinality", cardinality);
    request.setAttribute("instProps", instProps);

    request.setAttribute("dbUser", dbUser);
    request.setAttribute("dbPassword", dbPassword);
    request.setAttribute("dbMonCreds", dbMonCreds);

    request.setAttribute("operator", operator);
    request.setAttribute("warningThreshold", warningThreshold);
    request.setAttribute("hasWarningThreshold", new Boolean(hasWarningThreshold));
    request.setAttribute("criticalThreshold", criticalThreshold);
    request.setAttribute("hasCriticalThreshold", new Boolean(hasCriticalThreshold));

    request.setAttribute("warningKeyString", warningKeyString);
    request.setAttribute("criticalKeyString", criticalKeyString);

    request.setAttribute("occurrences", occurrences);
    request.setAttribute("responseAction", responseAction);
    request.setAttribute("alertMessage", alertMessage);


    request.setAttribute("scriptError", scriptError);
    request.setAttribute("version40", version40);

    request.setAttribute("collectionStatus", collectionStatus);
    request.setAttribute("registrationType", registrationType);
    request.setAttribute("startDate", startDate);
    request.setAttribute("startTime", startTime);
    request.setAttribute("hours", hours);
    request.setAttribute("minutes", minutes);
    request.setAttribute("ampm", ampm);
    request.setAttribute("frequencyType", frequencyType);
    request.setAttribute("intervalValue", intervalValue);
    request.setAttribute("intervalUnit", intervalUnit);
    request.setAttribute("mondayChecked", mondayChecked);
    request.setAttribute("tuesdayChecked", tuesdayChecked);
    request.setAttribute("wednesdayChecked", wednesdayChecked);
    request.setAttribute("thursdayChecked", thursdayChecked);
    request.setAttribute("fridayChecked", fridayChecked);
    request.setAttribute("saturdayChecked", saturdayChecked);
    request.setAttribute("sundayChecked", sundayChecked);
    request.setAttribute("daysOfWeek", daysOfWeek);
    request.setAttribute("daysOfMonth", daysOfMonth);
  }  // end updateValues

	/*
	 * Validates the user-defined metric form values held in the request,
	 * builds the error or registration page, and compares stored metric parameters
	 * with submitted ones for auditing.
	 */

  /**
   * Pre-process the parameters of the request before forwarding it to the EMD.
   * In the case that the parameters are wrong, a barfs a message back at the user.
   * @param bajaContext The baja context.
   * @param records List to hold the records that depict the modified fields.
   * @return EventResult wrapping the page that has already been set up with the new URL to go to.
   */
  private static EventResult getErrors(BajaContext bajaContext, List records)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricLauncherDataObject.getErrors(): IN");
    }

    // Reads the attributes updateValues stored; the Boolean threshold flags must be present.
    HttpServletRequest request  = bajaContext.getServletRequest();
    String targetName           = (String) request.getAttribute("targetName");
    String targetType           = (String) request.getAttribute("targetType");
    Page page                   = (Page) request.getAttribute("page");
    String metricName           = (String) request.getAttribute("metricName");
    String mode                 = (String) request.getAttribute("mode");
    String userName             = (String) request.getAttribute("userName");
    String userPassword         = (String) request.getAttribute("userPassword");
                                // pdp stuff
    String pdpType             = (String) request.getAttribute("PDP");
    String pdpRunAs            = (String) request.getAttribute("RUNAS");
    String pdpProfile          = (String) request.getAttribute("PROFILE");
    String script               = (String) request.getAttribute("script");
    String scriptArguments      = (String) request.getAttribute("scriptArguments"); // name=value pairs separated by whitespace
    String metricType           = (String) request.getAttribute("metricType");      // STRING or NUMBER
    String cardinality          = (String) request.getAttribute("cardinality");
    Vector instProps            = (Vector) request.getAttribute("instProps");

    String dbUser               = "";
    String dbPassword           = "";
    String dbMonCreds           = "false";

    // Get the emd responsible for this target
    String emd = (String) request.getAttribute("emd");
    if (emd == null)
    {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd", emd);
    }
    EMDClient.createRemoteEMDClient(emd);

    // Database targets replace the OS credentials with the database ones; the OS user and password
    // checks below are skipped for them.
    if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      dbUser                    = (String) request.getAttribute("dbUser");
      dbPassword                = (String) request.getAttribute("dbPassword");
      dbMonCreds                = (String) request.getAttribute("dbMonCreds");
      cardinality               = (String) request.getAttribute("cardinality");
    }

                                // thresholds
    String operator             = (String) request.getAttribute("operator");

    String warningThreshold     = (String) request.getAttribute("warningThreshold");
    boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
    String criticalThreshold    = (String) request.getAttribute("criticalThreshold");
    boolean hasCriticalThreshold= ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();

    String warningKeyString     = (String) request.getAttribute("warningKeyString");
    String criticalKeyString    = (String) request.getAttribute("criticalKeyString");

    String occurrences          = (String) request.getAttribute("occurrences");
    String responseAction       = (String) request.getAttribute("responseAction");
    String alertMessage         = (String) request.getAttribute("alertMessage");
    
    String scriptError         = (String) request.getAttribute("scriptError");
    String version40            = (String) request.getAttribute("version40");
    String collectonStatus      = (String) request.getAttribute("collectionStatus");
                                // schedule
    String registrationType     = (String) request.getAttribute("registrationType");
    String startDate            = (String) request.getAttribute("startDate");
    String startTime            = (String) request.getAttribute("startTime");
    String hours                = (String) request.getAttribute("hours");
    String minutes              = (String) request.getAttribute("minutes");
    String ampm                 = (String) request.getAttribute("ampm");
    	    // Frequency parameters
    
    String frequencyType        = (String) request.getAttribute("frequencyType");
	    //	    Interval specific
   String intervalValue        = (String) request.getAttribute("intervalValue");
   String intervalUnit         = (String) request.getAttribute("intervalUnit");
	    //       Weekly specific
   String mondayChecked        = (String) request.getAttribute("mondayChecked");
   String tuesdayChecked       = (String) request.getAttribute("tuesdayChecked");
   String wednesdayChecked     = (String) request.getAttribute("wednesdayChecked");
   String thursdayChecked      = (String) request.getAttribute("thursdayChecked");
   String fridayChecked        = (String) request.getAttribute("fridayChecked");
   String saturdayChecked      = (String) request.getAttribute("saturdayChecked");
   String sundayChecked        = (String) request.getAttribute("sundayChecked");
   String daysOfWeek           = (String) request.getAttribute("daysOfWeek");
   String daysOfMonth          = (String) request.getAttribute("daysOfMonth");

    Page newPage                = null;

    boolean weekDaysSelected    = false;
    boolean duplicateMetricName = false;
    boolean operatorMismatch    = false;
    boolean badOccurrence       = false;
    boolean argumentError = false;
    String badArgument = "";
    boolean formatError = false;
    boolean noThresholds = false;
    boolean badScriptError = false;
    double warnVal = 0;
    double critVal = 0;
    boolean warnValid = false;
    boolean critValid = false;
    boolean shortInterval = false;
    
    boolean warningSingleError = false;
    boolean criticalSingleError = false;
    boolean warningFormatError = false;
    boolean criticalFormatError = false;
    boolean warningTypeError = false;
    boolean criticalTypeError = false;
    boolean intervalError = false;
    boolean monthlyError = false;
    
    boolean dbPasswordPresent = true;

    
    // Each day flag is "true", "false" or empty; only "true" counts as a checked day.
    if(mondayChecked.equals(TRUE_VALUE)   ||
       tuesdayChecked.equals(TRUE_VALUE)  ||
       wednesdayChecked.equals(TRUE_VALUE)||
       thursdayChecked.equals(TRUE_VALUE) ||
       fridayChecked.equals(TRUE_VALUE)   ||
       saturdayChecked.equals(TRUE_VALUE) ||
       sundayChecked.equals(TRUE_VALUE))
    {
      weekDaysSelected = true;
    }

    // Duplicate names are checked only for new metrics; an edited metric keeps its name, which
    // would otherwise match itself.
    if(!mode.equals("edit") && !mode.equals("editError"))
    {
      if(isDuplicate(bajaContext, metricName))
      {
        duplicateMetricName = true;
      }
    }

    if(!hasWarningThreshold && !hasCriticalThreshold)
    {
      noThresholds = false;
    }
    else
    {
      // These checks run only when a threshold was given: CONTAINS and MATCH fit only STRING
      // metrics and the numeric comparisons only NUMBER metrics, e.g. GT on a STRING metric sets
      // operatorMismatch; a NUMBER threshold that fails to parse is reported the same way.
      if(operator.equals("CONTAINS") || operator.equals("MATCH"))
      {
        if(metricType.equals("NUMBER"))
        {
          operatorMismatch = true;
        }
      }
      else
      {
        if(metricType.equals("STRING"))
        {
          operatorMismatch = true;
        }
      }
      
      if(hasWarningThreshold)
      {
        if(metricType.equals("NUMBER"))
        {
          try
          {
            // The parsed value replaces the typed one, and warnVal is kept for the script error
            // check further down.
            warningThreshold = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, warningThreshold).toString();
            warnVal = Double.parseDouble(warningThreshold);
            warnValid = true;
          }
          catch(Exception e)
          {
            operatorMismatch = true;
          }
        }
      }
      
      if(hasCriticalThreshold)
      {
        if(metricType.equals("NUMBER"))
        {
          try
          {
            criticalThreshold = NLSUtil.parseNumber(request, criticalThreshold).toString();
            critVal = Double.parseDouble(criticalThreshold);
            critValid = true;
          }
          catch(Exception e)
          {
            operatorMismatch = true;
          }
        }
      }
      
      // Occurrences must be an integer of at least 1: "0" is rejected, and "1.5" parses as a
      // number but fails Integer.parseInt.
      try
      {
        occurrences = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, occurrences).toString();
        int num = Integer.parseInt(occurrences);
        
        if(num < 1)
          badOccurrence = true;
      }
      catch(Exception e)
      {
        badOccurrence = true;
      }
    }

    // Keyed thresholds are checked only for database targets; -1 to -4 map to the single-value,
    // format, type and operator errors.
    if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      int errorCode = checkThresholdString(metricType, cardinality, warningKeyString, operator, request);
      if(errorCode == -1)
      {
          warningSingleError = true;
      }
      else if(errorCode == -2)
      {
          warningFormatError = true;
      }
      else if(errorCode == -3)
      {
          warningTypeError = true;
      }
      else if(errorCode == -4)
      {
        operatorMismatch = true;
      }
      
      errorCode = checkThresholdString(metricType, cardinality, criticalKeyString, operator, request);
      if(errorCode == -1)
      {
          criticalSingleError = true;
      }
      else if(errorCode == -2)
      {
          criticalFormatError = true;
      }
      else if(errorCode == -3)
      {
          criticalTypeError = true;
      }
      else if(errorCode == -4)
      {
        operatorMismatch = true;
      }
    }

    // Scan script arguments
    // values of the form %name% must be known instance properties
    // (or %scriptsDir% / %perlBin%).
    
    if((scriptArguments != null) && (scriptArguments.length() > 0))
    {
      // Valid arguments are rebuilt as brace-wrapped pairs, e.g. "a=1 b=%scriptsDir%" becomes
      // "{a=1}{b=%scriptsDir%}", the form registerMetricWithEMD stores; if any pair fails, the
      // text stays as typed.
      String newArgs = "";
      
      StringTokenizer st = new StringTokenizer(scriptArguments);
      
      while(st.hasMoreTokens())
      {
        String nvPair = st.nextToken();
        int eqIndex = nvPair.indexOf('=');
        
        // Tokens split on whitespace, and each must hold '=' neither first nor last, so "a=",
        // "=1", "a" and "a = 1" are all format errors.
        if(eqIndex == -1 || eqIndex == 0 || eqIndex == nvPair.length() -1)
        {
          formatError = true;
          break;
        }
        
        String name = nvPair.substring(0, eqIndex).trim();
        String value = nvPair.substring(eqIndex + 1).trim();
        
        // Verify name and value
        if(name.length() == 0 || value.length() == 0)
        {
          formatError = true;
          break;
        }
        // NOTE! if we start to allow these to be passed in as something else
        // we'll have to change this code!!!!!!!!!!!
        if(value.equals("%scriptsDir%") || value.equals("%perlBin%"))
        {
          newArgs = newArgs + "{" + name + "=" + value + "}";
          continue;
        }
        // A %...% value must equal the name of one of the instance properties in instProps; with
        // no instProps every such value is reported as unavailable.
        if(value.startsWith("%") && value.endsWith("%"))
        {
          if(instProps != null)
          {
            boolean propFound = false;
            DictionaryData dd;

            for(Enumeration e = instProps.elements() ; e.hasMoreElements() ;)
            {
              dd = new DictionaryData();
              InstanceProperty value2 = (InstanceProperty) e.nextElement();

              if(value.equals(value2.getName()))
              {
                newArgs = newArgs + "{" + name + "=" + value + "}";
                propFound = true;
                break;
              }
            }
            if(!propFound)
            {
              badArgument = value;
              argumentError = true;
              break;
            }
          }
          else
          {
            badArgument = value;
            argumentError = true;
            break;
          }
        }
        else
        {
          newArgs = newArgs + "{" + name + "=" + value + "}";
        }
      }
      
      if(!argumentError && !formatError)
      {
        scriptArguments = newArgs;
      }
    }    
    
    // On 4.0 agents the script error value must itself raise an alert: for NUMBER it must satisfy
    // the operator against the critical or the warning threshold, e.g. GT with critical 90 accepts
    // 95 and rejects 80 when no warning is set; for STRING it must contain (CONTAINS) or equal
    // (MATCH) a threshold; NE is always rejected.
    if(version40.equals(TRUE_VALUE))
    {
      // validate the script run first
      if(operatorMismatch || noThresholds)
      {
        // any thresholds specified will be checked with the operator mismatch
        // no thresholds will be reported anyhow
        badScriptError = false;
      }
      else
      {
        if((scriptError == null) || (scriptError.length() <= 0))
        {
          ;// checked below
        }
        else
        {
          if(!badScriptError)
          {
            if(metricType.equals("NUMBER"))
            {
              try
              {
                double errVal = Double.parseDouble(scriptError);
                if(operator.equals("EQ"))
                {
                  if(critValid && (critVal == errVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (warnVal == errVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("GT"))
                {
                  if(critValid && (errVal > critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal > warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("LT"))
                {
                  if(critValid && (errVal < critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal < warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("GE"))
                {
                  if(critValid && (errVal >= critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal >= warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else if(operator.equals("LE"))
                {
                  if(critValid && (errVal <= critVal))
                  {
                    badScriptError = false;
                  }
                  else if(warnValid && (errVal <= warnVal))
                  {
                    badScriptError = false;
                  }
                  else
                    badScriptError = true;
                }
                else
                  badScriptError = true;
              }
              catch(Exception e)
              {
                badScriptError = true;
              }
            }
            else if(metricType.equals("STRING"))
            {
              String errVal = scriptError;
              if(operator.equals("CONTAINS"))
              {
                if(hasCriticalThreshold && errVal.indexOf(criticalThreshold) >= 0)
                {
                  badScriptError = false;
                }
                else if(hasWarningThreshold && errVal.indexOf(warningThreshold) >= 0)
                {
                  badScriptError = false;
                }
                else
                  badScriptError = true;
              }
              else if(operator.equals("MATCH"))
              {
                if(hasCriticalThreshold && (errVal.equals(criticalThreshold)))
                {
                  badScriptError = false;
                }
                else if(hasWarningThreshold && (errVal.equals(warningThreshold)))
                {
                  badScriptError = false;
                }
                else
                  badScriptError = true;
              }
              else
                badScriptError = true;
            }
          }
        }
      }
      
      // we need to verify it is there regardless
      
      if(scriptError == null || scriptError.equals(""))
      {
        badScriptError = true;
      }
    }
    
    // The interval must be an integer, and in minutes at least 5, e.g. 3 minutes sets
    // shortInterval while 3 hours passes; an empty or missing value fails Integer.parseInt and
    // counts as an interval error.
    if(frequencyType.equals("intervalType"))
    {
      try
      {
        if((intervalValue != null) && (intervalValue.trim().length() > 0))
          intervalValue = oracle.sysman.emSDK.util.jdk.NLSUtil.parseNumber(request, intervalValue).toString();
        int intervalValueInt = Integer.parseInt(intervalValue);
        
        if(intervalUnit.equals("intervalMinutes") && (intervalValueInt < 5))
        {
          shortInterval = true;
        }
      }
      catch(ParseException pe)
      {
        intervalError = true;
      }
      catch(NumberFormatException ne)
      {
        intervalError = true;
      }
    }
    
    // Days of the month are comma separated numbers 1 to 31 or LAST, e.g. "1,15,LAST" passes while
    // "0,32" fails, and so does "1, 15" because the space is not trimmed before parsing.
    if(frequencyType.equals("monthlyType"))
    {
      if(daysOfMonth != null && daysOfMonth.trim().length() != 0)
      {
        StringTokenizer stDays = new StringTokenizer(daysOfMonth, ",");
        
        loop:   while(stDays.hasMoreTokens())
        {
          final String day = stDays.nextToken();
          if (day.equals("LAST"))
            continue;
          try
          {
            final int d = Integer.parseInt(day);
            if (d < 1 || d > 31)
            {
              monthlyError = true;
              break loop;
            }
          }
          catch (final NumberFormatException ne)
          {
            monthlyError = true;
            break loop;
          }
        }
      }
      else
        monthlyError = true;
    }
    
    // Register only when none of the validation errors was found
    if(!(duplicateMetricName                          ||
        operatorMismatch                              ||
        badOccurrence                                 ||
        formatError                                   ||
        argumentError                                 ||
        noThresholds                                  ||
        warningSingleError                            ||
        criticalSingleError                           ||
        warningFormatError                            ||
        criticalFormatError                           ||
        warningTypeError                              ||
        criticalTypeError                             ||
        badScriptError                                ||
        shortInterval                                 ||
       (metricName    == null || metricName.trim().length()   == 0) ||
       (!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (userName    == null || userName.trim().length()     == 0)) ||
       (!(targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (userPassword== null || userPassword.trim().length() == 0)) ||
       ((targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (dbUser      == null || dbUser.trim().length()       == 0)) ||
       ((targetType.equals(DB_TYPE) || targetType.equals("rac_database")) && (dbPassword  == null || dbPassword.trim().length()   == 0)) ||
       (script        == null || script.trim().length()       == 0) ||
       (script.length() > 4000)||
       (registrationType.equals("startDateType") && (startDate == null || startDate.trim().length() == 0)) ||
       intervalError ||
       (frequencyType.equals("weeklyType") && !weekDaysSelected) ||
       monthlyError                                   ||
       (pdpType != null && "SUDO".equals(pdpType) && (pdpRunAs == null || "".equals(pdpRunAs.trim())) ) ||
       (pdpType != null && "POWERBROKER".equals(pdpType) && (pdpRunAs == null || "".equals(pdpRunAs.trim())) ) 
        ))
    {
      // Every check passed: a Test goes back to the launcher so setData can run the test query,
      // while OK registers the metric.
      request.setAttribute("scriptArguments", scriptArguments);
      
      String isTest = (String) request.getAttribute("isTest");
      
      if(isTest != null && isTest.equals("true"))
      {
        newPage = new Page("monitoring/userDefinedMetricLauncher");
    
        newPage.setProperty("restricted", FALSE_VALUE);
        newPage.setProperty("target", targetName);
        newPage.setProperty("type", targetType);
        // The *Error modes are mapped back so the next render acts as plain create, create like or
        // edit, and the typed name goes into the metric property setData reads in test mode.
        if(mode.equals("createError"))
          mode = "create";
        else if(mode.equals("createLikeError"))
          mode = "createLike";
        else if(mode.equals("editError"))
          mode = "edit";
          
        newPage.setProperty("mode", mode);
        newPage.setProperty("metric", metricName);
      }
      else
      {
        request.setAttribute("scriptArguments", scriptArguments);
        newPage = registerMetricWithEMD(bajaContext, records);
      }
    }
    else
    {
      // Validation failed: the launcher is shown again in the matching *Error mode, and each
      // failed check sets a request attribute that displayErrors turns into a message; the edit
      // modes keep the metric property so the name stays fixed.
      newPage = new Page("monitoring/userDefinedMetricLauncher");
      
      newPage.setProperty("restricted", FALSE_VALUE);
      newPage.setProperty("target", targetName);
      newPage.setProperty("type", targetType);
      if(mode.equals("create"))
        newPage.setProperty("mode", "createError");
      else if(mode.equals("createLike"))
        newPage.setProperty("mode", "createLikeError");
      else if(mode.equals("edit"))
      {
        newPage.setProperty("mode", "editError");
        newPage.setProperty("metric", metricName);
      }
      else
      {
        newPage.setProperty("mode", mode);
        if(mode.equals("editError"))
          newPage.setProperty("metric", metricName);
      }

      // Only one name message is shown; a duplicate takes precedence over a missing name.
      if(duplicateMetricName)
      {
        request.setAttribute("enterNonDuplicateMetricNameTip", Boolean.TRUE);
      }
      else if(metricName == null || metricName.trim().length() == 0)
      {
        request.setAttribute("enterMetricNameTip", Boolean.TRUE);
      }

      if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
      {
        if(dbUser == null || dbUser.trim().length() == 0)
        {
          request.setAttribute("enterDbUserNameTip", Boolean.TRUE);
        }
        if(dbPassword == null || dbPassword.trim().length() == 0)
        {
          request.setAttribute("enterDbPasswordTip", Boolean.TRUE);
          dbPasswordPresent = false;
        }
      }
      else
      {
        if(userName == null || userName.trim().length() == 0)
        {
          request.setAttribute("enterUserNameTip", Boolean.TRUE);
        }
        if(userPassword == null || userPassword.trim().length() == 0)
        {
          request.setAttribute("enterUserPasswordTip", Boolean.TRUE);
        }
        
        // Run-as is flagged for any PDP other than NONE.
        if (pdpType != null && !"NONE".equals(pdpType) && (pdpRunAs == null || pdpRunAs.trim().equals("")))
          request.setAttribute("pdpParamRunAsNull", Boolean.TRUE);
      }

      if(script == null || script.trim().length() == 0)
      {
        request.setAttribute("enterScriptTip", Boolean.TRUE);
      }
      else
      {
        if (script.length() > 4000)
        {
          request.setAttribute("enterSmallSqlTip", Boolean.TRUE);
          // The entered length fills the long script message that displayErrors builds.
          request.setAttribute("enteredScriptLength", new Integer(script.length()));
        }
      }

      if(registrationType.equals("startDateType") && (startDate == null || startDate.trim().length() == 0))
      {
        request.setAttribute("enterStartDateTip", Boolean.TRUE);
      }
      if((frequencyType.equals("intervalType") && (intervalValue == null || intervalValue.trim().length() == 0)))
        request.setAttribute("enterIntervalTip", Boolean.TRUE);
      
      if(frequencyType.equals("weeklyType") &&  !weekDaysSelected)
        request.setAttribute("checkWeekDaysTip", Boolean.TRUE);

      if(frequencyType.equals("monthlyType") &&  (daysOfMonth == null || daysOfMonth.trim().length() == 0))
        request.setAttribute("enterDaysOfMonthTip", Boolean.TRUE);
      
      if(noThresholds)
        request.setAttribute("enterThresholdTipProperty", Boolean.TRUE);
      if(operatorMismatch)
        request.setAttribute("enterThresholdInfoTip", Boolean.TRUE);
      if(warningSingleError)
        request.setAttribute("warningSingleTipProperty", Boolean.TRUE);
      if(warningFormatError)
        request.setAttribute("warningFormatTipProperty", Boolean.TRUE);
      if(warningTypeError)
        request.setAttribute("warningTypeTipProperty", Boolean.TRUE);
      if(criticalSingleError)
        request.setAttribute("criticalSingleTipProperty", Boolean.TRUE);
      if(criticalFormatError)
        request.setAttribute("criticalFormatTipProperty", Boolean.TRUE);
      if(criticalTypeError)
        request.setAttribute("criticalTypeTipProperty", Boolean.TRUE);

      // A format error takes precedence, so an unavailable argument is reported only when every
      // pair was well formed.
      if(formatError)
        request.setAttribute("enterFormatTip", Boolean.TRUE);
      else if(argumentError)
      {
        request.setAttribute("badArgument", badArgument);
        request.setAttribute("enterArgTipProperty", Boolean.TRUE);
      }

      if(badOccurrence)
        request.setAttribute("enterOccurrencesTipProperty", Boolean.TRUE);

      if(badScriptError)
        request.setAttribute("enterScriptErrorTipProperty", Boolean.TRUE);

      if(intervalError)
        request.setAttribute("enterIntervalTip", Boolean.TRUE);
      if(shortInterval)
        request.setAttribute("enterLongerIntervalTip", Boolean.TRUE);
      if(monthlyError)
        request.setAttribute("enterDaysOfMonthTip", Boolean.TRUE);
    }

    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricLauncherDataObject.getErrors(): OUT");
    }

    return new EventResult(newPage);
  }
  
  
  /**
   * Compares each cached value with the request attribute of the same name, ignoring case and
   * treating null as empty; each difference is passed with the records list to
   * MetricsAuditManager.auditDifference, e.g. cached operator "GT" against a submitted "GE" for
   * "operator".
   */
  private static List compareUDMParameters(HttpServletRequest request, Map UDMParameters, String metricName)
  {
    String oldValue = "";
    String newValue = "";
    Iterator itr = null;
    String metricSetting = "";
    List records = new ArrayList();
     
    itr = UDMParameters.keySet().iterator();
    while(itr.hasNext())
    {
      metricSetting = (String)itr.next();
      oldValue = (String) UDMParameters.get(metricSetting);
      newValue = (String) request.getAttribute(metricSetting);

      if(oldValue == null)
        oldValue = "";
      if(newValue == null)
        newValue = "";
      if(!newValue.equalsIgnoreCase(oldValue))
        MetricsAuditManager.auditDifference(metricName, "", "", "", metricSetting, oldValue, newValue, records);
    }     
    return records;
  }


  /**
   * Method to add a user defined metric to the EMD. The variables are read from the HttpServletRequest
   * within the BajaContext object
   *
   * @param bajaContext
   * @param records audit records to persist with the metric, or null
   * @return the page to redirect to (returnUrl if given, otherwise userDefinedMetrics with the
   *         param target = target name, type = target type)
   */
  private static Page registerMetricWithEMD(BajaContext bajaContext, List records)
  {
    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.registerMetricWithEMD(): IN");

    CollectionItem collectionItem = null;
    MetricColl metricCollection = null;
    ItemProperty itemProperty = null;
    Scheduleable scheduleable = null;
    Schedule schedule = null;
    Condition condition = null;
    Exception exception = null;
    CommException commException = null;
    Page newPage = null;
    boolean metricCollectionAdded = false;

    HttpServletRequest request = bajaContext.getServletRequest();
    String targetName        = (String) request.getAttribute("targetName");
    String targetType        = (String) request.getAttribute("targetType");
    String metricName        = (String) request.getAttribute("metricName");
    String mode              = (String) request.getAttribute("mode");
    String returnURL         = (String) request.getAttribute("returnUrl");
    String userName          = (String) request.getAttribute("userName");
    String userPassword      = (String) request.getAttribute("userPassword");
    String pdpType           = (String) request.getAttribute("PDP");
    String runAs             = (String) request.getAttribute("RUNAS");
    String profile           = (String) request.getAttribute("PROFILE");
    String script            = (String) request.getAttribute("script");
    String scriptArguments   = (String) request.getAttribute("scriptArguments");
    String metricType        = (String) request.getAttribute("metricType");
    Vector instProps         = (Vector) request.getAttribute("instProps");
    // Set by any failure before or during the repository commit; the metrics page then gets
    // abort=true.
    boolean abort            = false;
    String dbUser            = ""; //NOTRANS_TRIM
    String dbPassword        = ""; //NOTRANS_TRIM
    String cardinality       = ONE_COL;

    if ( targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
    {
      dbUser   = (String) request.getAttribute("dbUser");
      dbPassword = (String) request.getAttribute("dbPassword");
      cardinality = (String) request.getAttribute("cardinality");
    }

    String operator          = (String) request.getAttribute("operator");
    String warningThreshold  = (String) request.getAttribute("warningThreshold");
    boolean hasWarningThreshold = ((Boolean)request.getAttribute("hasWarningThreshold")).booleanValue();
    String criticalThreshold = (String) request.getAttribute("criticalThreshold");
    boolean hasCriticalThreshold = ((Boolean)request.getAttribute("hasCriticalThreshold")).booleanValue();
    String warningKeyString   = (String) request.getAttribute("warningKeyString");
    String criticalKeyString  = (String) request.getAttribute("criticalKeyString");
    String occurrences       = (String) request.getAttribute("occurrences");
    String responseAction    = (String) request.getAttribute("responseAction");
    String alertMessage      = (String) request.getAttribute("alertMessage");

    // Host metrics store the literal "%Message%"; only database metrics keep the typed alert
    // message.
    if(!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
    {
      alertMessage = "%Message%";
    }

    String scriptError       = (String) request.getAttribute("scriptError");
    String version40         = (String) request.getAttribute("version40");
    String collectionStatus  = (String) request.getAttribute("collectionStatus");
    String registrationType  = (String) request.getAttribute("registrationType");
    String startDate         = (String) request.getAttribute("startDate");
    String startTime         = (String) request.getAttribute("startTime");
    String hours             = (String) request.getAttribute("hours");
    String minutes           = (String) request.getAttribute("minutes");
    String ampm              = (String) request.getAttribute("ampm");
    String frequencyType     = (String) request.getAttribute("frequencyType");
    String intervalValue     = (String) request.getAttribute("intervalValue");
    String intervalUnit      = (String) request.getAttribute("intervalUnit");
    String mondayChecked     = (String) request.getAttribute("mondayChecked");
    String tuesdayChecked    = (String) request.getAttribute("tuesdayChecked");
    String wednesdayChecked  = (String) request.getAttribute("wednesdayChecked");
    String thursdayChecked   = (String) request.getAttribute("thursdayChecked");
    String fridayChecked     = (String) request.getAttribute("fridayChecked");
    String saturdayChecked   = (String) request.getAttribute("saturdayChecked");
    String sundayChecked     = (String) request.getAttribute("sundayChecked");
    String daysOfWeek        = (String) request.getAttribute("daysOfWeek");
    String daysOfMonth       = (String) request.getAttribute("daysOfMonth");

    /*
     * Per-key thresholds combined into a single string for the repository
     */
    String combinedThresholdString = "";


    // Normalize locale-formatted numbers before storing them.
    try
    {
      // One try covers all six conversions, so the first value that fails to parse stops the rest,
      // and those keep their typed form.
      if (metricType.equals("NUMBER") && warningThreshold != null && warningThreshold.trim().length()>0)
      {
        warningThreshold = NLSUtil.parseNumber(request, warningThreshold).toString();
      }
      if (metricType.equals("NUMBER") && criticalThreshold != null && criticalThreshold.trim().length()>0)
      {
        criticalThreshold = NLSUtil.parseNumber(request, criticalThreshold).toString();
      }
      if (occurrences != null && occurrences.trim().length()>0)
      {
        occurrences = NLSUtil.parseNumber(request, occurrences).toString();
      }
      if (intervalValue != null && intervalValue.trim().length()>0)
      {
        intervalValue = NLSUtil.parseNumber(request, intervalValue).toString();
      }
      if (metricType.equals("NUMBER") && warningKeyString != null && warningKeyString.trim().length()>0)
      {
        warningKeyString = parseThresholdString(warningKeyString, request);
      }
      if (metricType.equals("NUMBER") && criticalKeyString != null && criticalKeyString.trim().length()>0)
      {
        criticalKeyString = parseThresholdString(criticalKeyString, request);
      }
    }
    catch (java.text.ParseException pe)
    {
      // Values that fail to parse are kept as entered
    }

    // Fetch the name of the remote EMD server
    boolean pre102 = true;
    // Filled with the credential record to store once the repository commit succeeds.
    CollectionCredRecord []collCRArr = null;

    String emd = (String) request.getAttribute("emd");

    if ( emd == null )
    {
      emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      request.setAttribute("emd", emd);
    }

    EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

    // pre102 starts true, so if the version cannot be read the metric is built for an older agent:
    // a SQL metric becomes single-value and no collection credentials are stored.
    try
    {
        String aversion = emdClient.getAgentVersion();

        // Agents with versions starting with 4, 10.0 or 10.1 are older than 10.2
        if ( (aversion.indexOf("4") == 0) ||
            (aversion.indexOf("10.0") == 0) ||
            (aversion.indexOf("10.1") == 0) )
        {
          pre102 = true;
        }
        else
        {
          pre102 = false;
        }
    }
    catch(Exception exp)
    {
      m_log.error(exp);
    }
    
    // Extract the start date, time, and schedule
    if (registrationType == null)
    {
      // updateValues always stores a registration type, so a null here returns no page at all.
      return null;
    }
    else if (registrationType.equals("immediateType"))
    {
      startDate = "";
      startTime = "";
    }
    else if (registrationType.equals("startDateType"))
    {
      StringBuffer startTimeString = new StringBuffer("");
      // Converts to 24-hour time: 12 am becomes "00", 1 pm to 11 pm add 12 and 12 pm stays, e.g. 3
      // pm with minutes "05" gives "15:05:00".
      if (ampm.equals("am") && hours.equals("12"))
      {
        hours = "00";
      }
      if (ampm.equals("pm") && !hours.equals("12"))
      {
        int hoursToInt = Integer.parseInt(hours);
        hoursToInt += 12;
        hours = new Integer(hoursToInt).toString();
      }
      startTimeString.append(hours).append(":").append(minutes).append(":").append("00");
      startTime = startTimeString.toString();
    }

    // Create the CollectionItem
    collectionItem = new CollectionItem(targetType, metricName);
    try
    {
      // Set the collection status (enabled or disabled)
      if (collectionStatus.equals("disabled"))
      {
        collectionItem.setDisabled(true);
      }
      else
      {
        collectionItem.setDisabled(false);
      }

      // Form codes become the agent's units, "intervalHours" to "Hr" and "intervalMinutes" to
      // "Min"; a failure here is logged and leaves the schedule without a frequency.
      if (frequencyType.equals("intervalType"))
      {
        if (intervalUnit.equals("intervalHours"))
        {
          intervalUnit = "Hr";
        }
        else if (intervalUnit.equals("intervalMinutes"))
        {
          intervalUnit = "Min";
        }

        int intervalValueInteger = Integer.parseInt(intervalValue);
        scheduleable = new IntervalSchedule();
        ((IntervalSchedule)scheduleable).setTimeLength(intervalValueInteger);
        ((IntervalSchedule)scheduleable).setTimeUnit(intervalUnit);
      }
      else if (frequencyType.equals("weeklyType"))
      {
        scheduleable = new WeekSchedule();
        ((DaySchedule)scheduleable).setScheduleOnDays(daysOfWeek);
      }
      else if (frequencyType.equals("monthlyType"))
      {
        scheduleable = new MonthSchedule();
        ((DaySchedule)scheduleable).setScheduleOnDays(daysOfMonth);
      }
    }
    catch (Exception e)
    {
      m_log.error(e);
    }
    schedule = new Schedule();
    schedule.setScheduleable(scheduleable);

    try
    {
      // The start date arrives in the client's MEDIUM date style, so it is parsed back with that
      // style and rewritten as yyyy-MM-dd for the agent; a parse failure is logged and the
      // schedule is then not attached.
      if (startDate != null && startTime != null && startDate.length() != 0 && startTime.length() > 0)
      {
        DateFormat nlsDF = DateFormat.getDateInstance(DateFormat.MEDIUM, NLSUtil.getClientLocale(request));
        Date sd = nlsDF.parse(startDate);
        SimpleDateFormat sdf2 = new SimpleDateFormat ("yyyy-MM-dd");
        startDate = sdf2.format(sd);
        schedule.setStartDateTime(startDate, startTime);
      }

      collectionItem.setSchedule(schedule);
    }
    catch(ParseException parseException)
    {
      m_log.error(parseException.getMessage());
    }
    // The schedule for this CollectionItem is now set

    // Create the MetricColl
   if (!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
   {
     metricCollection = new MetricColl(targetType, metricName, "UDM");
   }
   else
   {
     // Single value uses SQLUDM, two columns use SQLUDMSTR or SQLUDMNUM by value type, matching
     // the names getUserDefinedMetricData searches for.
     if(cardinality.equals(ONE_COL))
     {
       metricCollection = new MetricColl(targetType, metricName, SQL_UDM);
     }
     else{
       if(metricType.equals("STRING"))
       {
         metricCollection = new MetricColl(targetType, metricName, SQL_UDM_STR);
       }
       else
       {
         metricCollection = new MetricColl(targetType, metricName, SQL_UDM_NUM);
       }
     }
     // Agents older than 10.2 always get the single-value collection, whatever cardinality was
     // chosen.
     if ( pre102 )
     {
       metricCollection = new MetricColl(targetType, metricName, SQL_UDM);
     }
   }

    try
    {
      // Create the Condition class for this metric
      condition = getCondition(targetType, metricType,
                               responseAction, alertMessage, operator,
                               occurrences);
      // The condition for this metric is now set

      // Set the warning and critical values
      if (hasWarningThreshold)
      {
        // A missing threshold is stored as NotDefined rather than left unset.
        condition.setWarning(warningThreshold);
      }else
      {
        condition.setWarning(NOT_DEFINED);
      }
      if (hasCriticalThreshold)
      {
        condition.setCritical(criticalThreshold);
      }else
      {
        condition.setCritical(NOT_DEFINED);
      }

      // Key the default condition by the metric ID
      KeyColumn kcol = new KeyColumn();
      // The metric-wide condition is keyed by the ID column only, which is how
      // getUserDefinedMetricData tells it apart from keyed ones.
      kcol.setName("ID");
      kcol.setValue(metricName);

      condition.addKeyColumn(kcol);

      if (warningKeyString == null)
      {
        warningKeyString = "";
      }
      if (criticalKeyString == null)
      {
        criticalKeyString = "";
      }
      // Parse the keyvalue lists
      HashMap warnHash = new HashMap();
      HashMap critHash = new HashMap();
      // First the Warnings
      StringTokenizer stwarn = new StringTokenizer(warningKeyString, ";");
      while(stwarn.hasMoreTokens())
      {
        String pairStr = stwarn.nextToken();
        int colonPos = pairStr.indexOf(":");
        String key = pairStr.substring(0, colonPos);
        String warn = pairStr.substring(colonPos+1);
        warnHash.put(key, warn);
      }
      // Then the criticals
      StringTokenizer stcrit = new StringTokenizer(criticalKeyString, ";");
      while(stcrit.hasMoreTokens())
      {
        String pairStr = stcrit.nextToken();
        int colonPos = pairStr.indexOf(":");
        String key = pairStr.substring(0, colonPos);
        String crit = pairStr.substring(colonPos+1);
        critHash.put(key, crit);
      }

      // Build the condition sets for all the warnings that have been defined
      Iterator warnIt = warnHash.keySet().iterator();
      while(warnIt.hasNext())
      {
        String key = (String)warnIt.next();
        String warn = (String)warnHash.get(key);
        // Removing the critical value leaves critHash holding only keys that have no warning,
        // which the next loop handles.
        String crit = (String)critHash.remove(key);
        

        // Create a new condition with the same parameters as the default condition
        Condition keyCond = getCondition(targetType, metricType,
                                         responseAction, alertMessage, operator,
                                         occurrences);
        
        // Set the warning
        if (warn != null)
        {
          if ("".equals(warn))
          {
            keyCond.setWarning(NOT_DEFINED);
          }
          else
          {
            keyCond.setWarning(warn);
          }
        }
        else
        {
          keyCond.setWarning(NOT_DEFINED);
        }

        // Set the critical
        if (crit != null)
        {
          if ("".equals(crit))
          {
            keyCond.setCritical(NOT_DEFINED);
          }
          else
          {
            keyCond.setCritical(crit);
          }
        }
        else
        {
          keyCond.setCritical(NOT_DEFINED);
        }

        // Add the keys
        KeyColumn kcol1 = new KeyColumn();
        kcol1.setName("ID");
        kcol1.setValue(metricName);

        keyCond.addKeyColumn(kcol1);

        KeyColumn kcol2 = new KeyColumn();
        kcol2.setName("Key");
        kcol2.setValue(key);

        keyCond.addKeyColumn(kcol2);

        // Now add it to the metric collection
        metricCollection.addCondition(keyCond);
        // Each key adds "key:warning:critical;" to the repository string, e.g. diskA with warning
        // 80 and critical 95 gives "diskA:80:95;".
        combinedThresholdString += key + ":";
        if (warn != null)
        {
          combinedThresholdString += warn;
        }
        combinedThresholdString += ":";
        if (crit != null)
        {
          combinedThresholdString += crit;
        }
        combinedThresholdString += ";";
      }

      // Iterate through the criticals hashmap and add any that weren't matched by the warnings
      Iterator critIt = critHash.keySet().iterator();
      while(critIt.hasNext())
      {
        String key = (String)critIt.next();
        String crit = (String)critHash.get(key);
        
        // Create a new condition with the same parameters as the default condition
        Condition keyCond = getCondition(targetType, metricType,
                                         responseAction, alertMessage, operator,
                                         occurrences);
        
        // Set the critical
        if (crit != null)
        {
          if ("".equals(crit))
          {
            // A critical-only key with an empty value stores NotDefined for both thresholds.
            keyCond.setCritical(NOT_DEFINED);
            keyCond.setWarning(NOT_DEFINED);
          }
          else
          {
            keyCond.setCritical(crit);
          }
        }

        // Add the keys
        KeyColumn kcol1 = new KeyColumn();
        kcol1.setName("ID");
        kcol1.setValue(metricName);

        keyCond.addKeyColumn(kcol1);

        KeyColumn kcol2 = new KeyColumn();
        kcol2.setName("Key");
        kcol2.setValue(key);

        keyCond.addKeyColumn(kcol2);

        // Now add it to the metric collection
        metricCollection.addCondition(keyCond);

        // Critical-only keys are written with an empty warning, e.g. "diskB::95;".
        combinedThresholdString += key + ":";
        combinedThresholdString += ":";
        if (crit != null)
        {
          combinedThresholdString += crit;
        }
        combinedThresholdString += ";";
        
      }

      // The metric-wide condition is added after all keyed ones.
      metricCollection.addCondition(condition);

      // Set ID, username, and password for metric properties
      itemProperty = new ItemProperty();
      itemProperty.setName("ID");
      itemProperty.setValue(metricName);
      metricCollection.addItemProperty(itemProperty);

      if (!targetType.equals(DB_TYPE) && !targetType.equals("rac_database"))
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("command");
        itemProperty.setValue(script);
        metricCollection.addItemProperty(itemProperty);

        // User name and password are marked encrypted on the collection.
        itemProperty = new ItemProperty();
        itemProperty.setName("username");
        itemProperty.setEncrypted(true);
        itemProperty.setValue(userName);
        metricCollection.addItemProperty(itemProperty);

        // For a PDP other than NONE the runtime carries the run-as user, plus a PROFILE property
        // for POWERBROKER when one was typed, and getUDMPdpRuntime then applies the HOST_UDM
        // elements to it.
        if (pdpType != null && !"NONE".equals(pdpType))
        {
          PDPRuntime pdpRunTime = new PDPRuntime();
          pdpRunTime.setPDPName(pdpType);
          pdpRunTime.setRunAs(runAs);
          if ("POWERBROKER".equals(pdpType) &&(profile != null && !"".equals(profile.trim())))
          {
            NVProperty nvPair = new NVProperty("PROFILE",profile);
            pdpRunTime.addPDPProperty(nvPair);
          }
          pdpRunTime = getUDMPdpRuntime(pdpRunTime);
          metricCollection.setPDP(pdpRunTime);
        }

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("password");
        itemProperty.setValue(userPassword);
        metricCollection.addItemProperty(itemProperty);

       // Additional prepation for CredentialManager - the call to this will be
       // made after the data is committed

        CredRowRecord crr1 = new CredRowRecord("username", userName);
        CredRowRecord crr2 = new CredRowRecord("password", userPassword);

        CredRowRecord crrArr[] = new CredRowRecord[2];

        crrArr[0] = crr1;
        crrArr[1] = crr2;


        CredRowRecord pdpArr[] = null;
        if(pdpType != null && !pdpType.equals("NONE"))
        {
          CredRowRecord pdp_name_cred = new CredRowRecord("PDP", pdpType);
          CredRowRecord pdp_col_runas_cred = new CredRowRecord("RUNAS", runAs);
          CredRowRecord pdp_col_profile_cred = null;
          if(profile != null && !profile.trim().equals(""))
          {
            pdp_col_profile_cred = new CredRowRecord("PROFILE", profile);
            pdpArr = new CredRowRecord[3];
            pdpArr[0] = pdp_name_cred;
            pdpArr[1] = pdp_col_runas_cred;
            pdpArr[2] = pdp_col_profile_cred;
          }
          else
          {
            pdpArr = new CredRowRecord[2];
            pdpArr[0] = pdp_name_cred;
            pdpArr[1] = pdp_col_runas_cred;
          }
        }

        // NumValue and StrValue are the value column names getCondition uses, and the repository
        // call passes the same names.
        String valueType = "NumValue";
        if (metricType.equals("STRING"))
        {
          valueType = "StrValue";
        }

        try
        {
         CollectionCredRecord collCR = new CollectionCredRecord(targetName,
                                                               targetType,
                                                               "UDM",
                                                               valueType,
                                                               metricName,
                                                               "HostUDMCreds",
                                                               crrArr,
                                                               pdpArr);
          collCRArr = new CollectionCredRecord[1];
          collCRArr[0] = collCR;
        }
        catch(CredException ce)
        {
          m_log.error(ce);
        }
      }
      else
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("sqlstmt");
        itemProperty.setValue(script);
        metricCollection.addItemProperty(itemProperty);

        // Two-column metrics declare a string key, as the test query in getResultsFromAgent does.
        if (!cardinality.equals(ONE_COL))
        {
          itemProperty = new ItemProperty();
          itemProperty.setName("keytype");
          itemProperty.setValue("STRING");
          metricCollection.addItemProperty(itemProperty);
        }

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("UserName");
        itemProperty.setValue(dbUser);
        metricCollection.addItemProperty(itemProperty);

        itemProperty = new ItemProperty();
        itemProperty.setEncrypted(true);
        itemProperty.setName("password");
        itemProperty.setValue(dbPassword);
        metricCollection.addItemProperty(itemProperty);

         // Additional prepation for CredentialManager - the call to this will be
         // made after the data is committed

        CredRowRecord crr1 = new CredRowRecord("UserName", dbUser);
        CredRowRecord crr2 = new CredRowRecord("password", dbPassword);
        // Database credentials always carry the NORMAL role.
        CredRowRecord crr3 = new CredRowRecord("Role", "NORMAL");

        CredRowRecord crrArr[] = new CredRowRecord[3];

        crrArr[0] = crr1;
        crrArr[1] = crr2;
        crrArr[2] = crr3;

        String udmType = "";

        if ( cardinality.equals(ONE_COL) )
        {
          udmType = SQL_UDM;
        }
        else
        {
          if(metricType.equals("STRING"))
          {
            udmType = SQL_UDM_STR;
          }
          else
          {
            udmType = SQL_UDM_NUM;
          }
        }
        String valueType = "NumValue";
        if (metricType.equals("STRING"))
        {
          valueType = "StrValue";
        }

        CollectionCredRecord collCR = new CollectionCredRecord(targetName,
                                                               targetType,
                                                               udmType,
                                                               valueType,
                                                               metricName,
                                                               "DBCredsUDM",
                                                               crrArr);
        collCRArr = new CollectionCredRecord[1];
        collCRArr[0] = collCR;
      }

      itemProperty = new ItemProperty();
      itemProperty.setName("valuetype");
      itemProperty.setValue(metricType);
      metricCollection.addItemProperty(itemProperty);

      if (scriptArguments != null && scriptArguments.length() > 0)
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("args");
        itemProperty.setValue(scriptArguments);
        metricCollection.addItemProperty(itemProperty);
      }
      // The script error value is stored only for 4.0 agents and only when one was given.
      if (version40.equals(TRUE_VALUE) && scriptError != null && scriptError.length() > 0)
      {
        itemProperty = new ItemProperty();
        itemProperty.setName("scriptErrorValue");
        itemProperty.setValue(scriptError);
        metricCollection.addItemProperty(itemProperty);
      }
    }
    catch (SAXException saxException)
    {
      // Set the abort flag
      m_log.error(saxException);
      abort = true;

    }
    catch (PDPException pdpException)
    {
      // Set the abort flag
      m_log.error(pdpException);
      abort = true;
    }

    // A collection item that refuses the metric collection aborts without contacting the agent.
    metricCollectionAdded = collectionItem.addMetricColl(metricCollection);
    if (metricCollectionAdded && (!abort))
    {
      try
      {
        // The agent is updated first; the repository is written only when this call raised
        // nothing.
        emdClient.setCollectionItem(targetType, targetName, collectionItem);
      }
      catch(CommException commEx)
      {
        m_log.error("CommException while creating UDM on Agent: ", commEx);
        commException = commEx;
      }
      catch(SetCollectionException scx)
      {
        m_log.error("SetCollectionException: ItemName=" + scx.getItemName());
        m_log.error("SetCollectionException while creating UDM on Agent: ", scx);
        exception = scx;
      }
      catch(Exception ex)
      {
        m_log.error("Generic Exception while creating UDM on Agent: ", ex);
        exception = ex;
      }

      // Clear cached state and record the success mode if no exception was thrown.
      if (commException == null && exception == null)
      {
        CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext, CacheManager.class.getName());
        HttpSession session = request.getSession();
        cacheMgr.removeCachedObject(session, "monitoring/userDefinedMetrics");
        cacheMgr.removeCachedObject(session, "dbPassword");
        cacheMgr.removeCachedObject(session, "originalMetric");
        cacheMgr.setCachedObject(session, "modeSuccess", mode);

        // Tracks whether the commit ran: an error before it rolls back and aborts, while an error
        // after it, such as while storing credentials, is only logged.
        boolean notCommitted = true;

        // Update the properties the EM repository.
        Connection conn = null;
        OracleCallableStatement stmt = null;

        try
        {
          ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class, null);
          ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(servletContext, ConnectionService.class.getName());
          conn = connSrv.getConnection(request);
          // Manual commit keeps the repository procedure call and the audit records in one
          // transaction.
          conn.setAutoCommit(false);

          // Eighteen binds: target, type, metric, value column, warning, critical, schedule XML,
          // response action, occurrences, description, script, value type, operator index, alert
          // message, edit flag, cardinality flag, keyed thresholds and collection flag.
          String sql = "begin emd_mntr.create_udm(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?); end; ";

          stmt = (OracleCallableStatement)conn.prepareCall(sql);
          stmt.clearParameters();

          String reposNull = " ";
          stmt.setString(1, targetName);
          stmt.setString(2, targetType);
          stmt.setString(3, metricName);
          String udmType = "NumValue";
          if (metricType.equals("STRING")){
            udmType = "StrValue";
          }
          stmt.setString(4, udmType);

          // Set the warning_text variable
          if ( warningThreshold != null && warningThreshold.length() != 0 && !warningThreshold.equals(NOT_DEFINED) )
          {
            stmt.setString(5, warningThreshold);
          }
          else
          {
            // Store a null for the warning value
            stmt.setNull(5, Types.VARCHAR);
          }

          // Set the critical_text variable
          if ( criticalThreshold != null && criticalThreshold.length() != 0 && !criticalThreshold.equals(NOT_DEFINED) )
          {
            stmt.setString(6, criticalThreshold);
          }
          else
          {
            // Store a null for the critical value
            stmt.setNull(6, Types.VARCHAR);
          }

          // The schedule's XML is sent as a single line, with newlines and carriage returns turned
          // into spaces.
          StringWriter writer = new StringWriter();
          schedule.printXml(new XmlPrintWriter(writer, true));
          String scheduleEx = writer.toString();
          scheduleEx = scheduleEx.replaceAll("\n", " ");
          scheduleEx = scheduleEx.replaceAll("\r", " ");

          stmt.setString(7, scheduleEx);

          // Set the response action
          if ( responseAction != null && responseAction.length() != 0 )
          {
            stmt.setString(8, responseAction);
          }
          else
          {
            // Store a null for the response action
            stmt.setNull(8, Types.VARCHAR);
          }
          // A non-integer occurrences value throws here, before the commit, so the registration
          // aborts.
          stmt.setInt(9, Integer.parseInt(occurrences));

          stmt.setString(10, metricName);  // this is the description for the UDM
          stmt.setString(11, script);
          stmt.setString(12, metricType);

          // The operator is sent as its index in Condition.OPERATORS, the mapping
          // getUserDefinedMetricData reads back; an unknown code is sent as index 0.
          boolean opFound = false;
          for (int op = 0; op < Condition.OPERATORS.length; op++)
          {
            if (Condition.OPERATORS[op].equals(operator))
            {
              stmt.setInt(13, op);
              opFound = true;
              break;
            }
          }

          if (!opFound)
          {
            stmt.setInt(13, 0);
          }

          if ( alertMessage != null && alertMessage.length() != 0 )
          {
            stmt.setString(14, alertMessage);
          }
          else
          {
            // Store a null for the alert_message
            stmt.setNull(14, Types.VARCHAR);
          }

          // 1 marks an update of an existing metric and 0 a new one.
          if (mode.equals("edit") || mode.equals("editError"))
          {
            stmt.setInt(15, 1);
          }
          else
          {
            stmt.setInt(15, 0);
          }

          // 0 for single value, 1 for two columns.
          if (cardinality.equals(ONE_COL))
          {
            stmt.setInt(16, 0);
          }
          else
          {
            stmt.setInt(16, 1);
          }

          stmt.setString(17, combinedThresholdString);

          // 0 for disabled collection, 1 for enabled.
          if (collectionStatus.equals("disabled"))
          {
            stmt.setInt(18, 0);
          }
          else
          {
            stmt.setInt(18, 1);
          }

          stmt.execute();
          // If there's a list of UDMAudit records to persist, persist them.
          if (records != null)
          {
            // Audit records are written before the commit so they are committed with the metric.
            String currentUser = LoginUtil.getUserName(request);
            MetricsAuditManager.bulkUDMAuditRecords(request, targetType, targetName, currentUser, records);
          }
          conn.commit();
          notCommitted = false;
          conn.setAutoCommit(true);

          if ( !pre102 )
          {
            CredentialManager cmgr = CredentialManager.getInstance();
            if ( collCRArr != null )
            {
              // Credentials are stored through the same connection after the commit, and a failure
              // here no longer aborts.
              cmgr.setCollectionCredentials(conn, collCRArr);
            }
          }
        }
        catch (Exception ex)
        {
          m_log.error("Unable to create UDM in repository ", ex);
          if ( notCommitted )
          {
            abort = true;
          }
        }
        finally
        {
          // Rolls back only when the commit did not run.
          if ( notCommitted && conn != null )
          {
            JDBCUtil.forceTransactionRollback(conn);
          }
          JDBCUtil.close(stmt);
        }
      }
      else
      {
        // Something is wrong with the CollectionItem - set the abort flag
        abort = true;
      }
    }
    else
    {
      m_log.error("Problem with adding metric collection object!");
      // Something is wrong with the CollectionItem - set the abort flag
      abort = true;
    }

    // Redirect to the user-defined metrics page with the target and metric as parameters
    newPage = new Page("monitoring/userDefinedMetrics");
    // The metrics list page opens on this target with the metric named.
    newPage.setProperty("target", targetName);
    newPage.setProperty("type", targetType);
    newPage.setProperty("metric", metricName);

    if (abort)
    {
      newPage.setProperty("abort", "true");
    }

    if (m_log.isDebugEnabled()) m_log.debug("UserDefinedMetricLauncherDataObject.registerMetricWithEMD(): OUT");
    Page redirectPage = null;
    // A returnUrl is followed only when isLocalRedirect accepts it; otherwise the metrics list
    // page is used.
    if(returnURL != null && !"".equals(returnURL) && isLocalRedirect(request, returnURL))
    {
      redirectPage = RedirectUtils.getRedirectPage(returnURL);
    }else
    {
      redirectPage = RedirectUtils.getRedirectPage(bajaContext, newPage);
    }
    return redirectPage;
  }

  /**
   * Returns true if the URL is a path on this server or an http(s) URL
   * whose host is the host of the current request.
   */
  private static boolean isLocalRedirect(HttpServletRequest request, String url)
  {
    try
    {
      URI uri = new URI(url);
      String scheme = uri.getScheme();
      // A reference with neither scheme nor authority is a path on this server, e.g. "/em/x" is
      // accepted, unless it still starts with "//", as "///x" does, which is refused.
      if (scheme == null && uri.getRawAuthority() == null)
      {
        return !url.startsWith("//");
      }
      String host = uri.getHost();
      // Absolute URLs must use http or https and name the host the request was sent to, compared
      // without case; ports are not compared.
      return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
             && host != null && host.equalsIgnoreCase(request.getServerName());
    }
    catch (URISyntaxException use)
    {
      // A string that does not parse as a URI is never followed.
      return false;
    }
  }


    /**
     * Method that displays the javascript error messages.
     */
    private static void displayErrors(BajaContext bajaContext, DictionaryData parameterContext)
    {
        //Log in entering method
        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.displayErrors(): IN");
        }

        // Without a context or a data dictionary nothing is done.
        if ((bajaContext != null) && (parameterContext != null))
        {
            // Javascript formatted text string needs to be formatted by Java
            // as per Javascript rules. See MessageFormat class for more 
            // information
            HttpServletRequest request = bajaContext.getServletRequest();

            String metricType = (String) request.getAttribute("metricType");
            String badArgument = (String) request.getAttribute("badArgument");
            String version40 = (String) request.getAttribute("version40");
            String targetType = (String) request.getAttribute("targetType");

            // Locate the resources whose property will be utilized
            ResourceBundle resourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
            NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
            ResourceBundle jobsResourceBundle = NLSUtil.getBundle(JobsResource.class.getName(), request);
            ResourceBundle searchResourceBundle = NLSUtil.getBundle(SearchResourceBundle.class.getName(), request);

            // Initalize variables need for the script tips
            String scriptName;
            ErrorData longScriptErrorData;

            //As SQL Query is available for Database and RAC targets
            //the display name for the script depends on the target type
            if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
            {
                // The length message takes the entered length and the 4000 limit;
                // enteredScriptLength is cleared after reading so it is reported only once.
                scriptName = searchResourceBundle.getString("HDR_SQLQUERY");
                final String sqlQueryMsg = MessageFormat.format(resourceBundle.getString("LONG_SQL_ENTERED"), new Object[] { new Integer(
                        4000) });
                final Integer sqlQueryLength = (Integer) request.getAttribute("enteredScriptLength");
                request.setAttribute("enteredScriptLength", null);
                final String sqlQueryTip = MessageFormat.format(resourceBundle.getString("LIMIT_SQL_ENTERED"), new Object[] {
                        sqlQueryLength, new Integer(4000) });

                longScriptErrorData = new ErrorData(false, scriptName, sqlQueryMsg,
                        "scriptAnchor", "script", "scriptInlineMessage", sqlQueryTip, "scriptMessageType");
            }
            //For other target types we just use Script.
            else
            {
                // Other target types label the field as a script and use the command wording for
                // the same two messages.
                scriptName = resourceBundle.getString("SCRIPT");
                final String scriptMsg = MessageFormat.format(resourceBundle.getString("LONG_COMMAND_ENTERED"), new Object[] { new Integer(
                        4000) });
                final Integer scriptLength = (Integer) request.getAttribute("enteredScriptLength");
                request.setAttribute("enteredScriptLength", null);
                final String scriptTip = MessageFormat.format(resourceBundle.getString("LIMIT_COMMAND_ENTERED"), new Object[] {
                        scriptLength, new Integer(4000) });

                longScriptErrorData = new ErrorData(false, scriptName, scriptMsg, "scriptAnchor",
                        "script", "scriptInlineMessage", scriptTip, "scriptMessageType");
            }

            ErrorData noScriptErrorData = new ErrorData(false, scriptName, resourceBundle.getString("NO_SCRIPT_ENTERED"),
                    "scriptAnchor", "script", "scriptInlineMessage", resourceBundle.getString("ENTER_VALID_SCRIPT"),
                    "scriptMessageType");

            ErrorData userNameErrorData = new ErrorData(false, resourceBundle.getString("OS_CREDENTIALS"), resourceBundle
                    .getString("NO_USER_NAME_ENTERED"), "userNameAnchor", "username", "userNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_USER_NAME"), "userNameMessageType");

            ErrorData userPasswordErrorData = new ErrorData(false, resourceBundle.getString("OS_CREDENTIALS"), resourceBundle
                    .getString("NO_USER_PASSWORD_ENTERED"), "userPasswordAnchor", "userpassword", "userPasswordInlineMessage",
                    resourceBundle.getString("ENTER_VALID_USER_PASSWORD"), "userPasswordMessageType");

            ErrorData startDateErrorData = new ErrorData(false, resourceBundle.getString("DATE"), resourceBundle
                    .getString("NO_DATE_ENTERED"), "startDateAnchor", "startdate", "startDateInlineMessage", resourceBundle
                    .getString("ENTER_VALID_DATE"), "startDateMessageType");

            ErrorData intervalErrorData = new ErrorData(false, resourceBundle.getString("INTERVAL"), resourceBundle
                    .getString("INVALID_INTERVAL_ENTERED"), "intervalAnchor", "interval", "intervalInlineMessage",
                    resourceBundle.getString("ENTER_POSITIVE_INTEGER"), "intervalMessageType");

            ErrorData daysOfWeekErrorData = new ErrorData(false, resourceBundle.getString("DAYS_OF_WEEK"), resourceBundle
                    .getString("NO_WEEK_DAYS_CHECKED"), "daysOfWeekAnchor", "daysofweek", "daysOfWeekInlineMessage",
                    resourceBundle.getString("CHECK_WEEK_DAYS"), "daysOfWeekMessageType");

            ErrorData daysOfMonthErrorData = new ErrorData(false, resourceBundle.getString("DAYS_OF_MONTH"), resourceBundle
                    .getString("INVALID_DAYS_OF_MONTH_ENTERED"), "daysOfMonthAnchor", "daysofmonth",
                    "daysOfMonthInlineMessage", resourceBundle.getString("ENTER_VALID_DAYS_OF_MONTH"), "daysOfMonthMessageType");

            ErrorData operatorErrorData = new ErrorData(false, resourceBundle.getString("COMPARISON_OPERATOR"), resourceBundle
                    .getString("OPERATOR_THRESHOLD_MISMATCH"), "operatorAnchor", "comparisonoperator", "operatorInlineMessage",
                    resourceBundle.getString("ENTER_THRESHOLD_INFO"), "operatorMessageType");

            ErrorData scriptArgumentsFormatErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ARGUMENTS"),
                    resourceBundle.getString("ARGUMENT_FORMAT_ERROR"), "scriptArgumentsAnchor", "scriptarguments",
                    "scriptArgumentsInlineMessage", resourceBundle.getString("ENTER_CORRECT_FORMAT"),
                    "scriptArgumentsMessageType");

            // Error for an argument in the script arguments that is not available
            ErrorData badArgsErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ARGUMENTS"), (resourceBundle
                    .getString("ARGUMENT_NOT_AVAILABLE"))
                    + badArgument, "scriptArgumentsAnchor", "scriptarguments",
                    "scriptArgumentsInlineMessage", resourceBundle.getString("ENTER_AVAILABLE_ARGUMENT"),
                    "scriptArgumentsMessageType");

            ErrorData occurrencesErrorData = new ErrorData(false, resourceBundle.getString("OCCURRENCES"), resourceBundle
                    .getString("INVALID_OCCURRENCES"), "occurrencesAnchor", "occurrences", "occurrencesInlineMessage",
                    resourceBundle.getString("ENTER_VALID_OCCURRENCES"), "occurrencesMessageType");

            ErrorData thresholdErrorData = new ErrorData(false, resourceBundle.getString("THRESHOLDS"), resourceBundle
                    .getString("NO_THRESHOLD"), "thresholdAnchor", "thresholds", "thresholdInlineMessage", resourceBundle
                    .getString("ENTER_THRESHOLD"), "thresholdMessageType");

            // The database credential messages reuse the job bundle's labels with this bundle's
            // missing user and password texts.
            ErrorData scriptExecutionErrorData = new ErrorData(false, jobsResourceBundle.getString("CREATE_JOB_DB_CREDENTIALS"),
                    resourceBundle.getString("NO_USER_NAME_ENTERED"), "dbUserNameAnchor", "dbUser",
                    "dbUserNameInlineMessage", jobsResourceBundle.getString("INVALID_DB_CREDS_USERNAME"), "dbUserNameMessageType");

            ErrorData scriptExecutionErrorData2 = new ErrorData(false, jobsResourceBundle
                    .getString("CREATE_JOB_DB_CREDENTIALS"), resourceBundle.getString("NO_USER_PASSWORD_ENTERED"),
                    "dbUserPasswordAnchor", "dbPassword", "dbUserPasswordInlineMessage", jobsResourceBundle
                            .getString("INVALID_DB_CREDS_PASSWORD"), "dbUserPasswordMessageType");

            ErrorData runAwayPreventionErrorData = new ErrorData(false, resourceBundle.getString("INTERVAL"),
                    resourceBundle.getString("FIVE_MINUTE_INTERVAL"), "intervalAnchor", "interval", "intervalInlineMessage",
                    resourceBundle.getString("ENTER_VALID_INTERVAL"), "intervalMessageType");

            // User defined Warning and critical threshold 
            ErrorData warningThreshold = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("KEYLESS_METRIC"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("REMOVE_KEYED_THRESHOLDS"),
                    "warningKeystringMessageType");

            ErrorData warningThreshold2 = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("FORMAT_ERROR"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("FOLLOW_FORMAT"), "warningKeystringMessageType");

            ErrorData warningThreshold3 = new ErrorData(false, resourceBundle.getString("WARNING_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("VALUE TYPE MISMATCH"), "warningKeystringAnchor", "warningKeyString",
                    "warningKeystringInlineMessage", resourceBundle.getString("VALUE_TYPE_MUST_MATCH"), "warningKeystringMessageType");

            ErrorData criticalThreshold = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("KEYLESS_METRIC"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("REMOVE_KEYED_THRESHOLDS"),
                    "criticalKeystringMessageType");

            ErrorData criticalThreshold2 = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("FORMAT_ERROR"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("FOLLOW_FORMAT"), "criticalKeystringMessageType");

            ErrorData criticalThreshold3 = new ErrorData(false, resourceBundle.getString("CRITICAL_THRESHOLDS_BY_KEY"),
                    resourceBundle.getString("VALUE TYPE MISMATCH"), "criticalKeystringAnchor", "criticalKeyString",
                    "criticalKeystringInlineMessage", resourceBundle.getString("VALUE_TYPE_MUST_MATCH"),
                    "criticalKeystringMessageType");

            // The script error value message exists only for 4.0 agents, matching the extra key in
            // the list below.
            ErrorData scriptErrorValueErrorData = null;
            if (version40.equals(TRUE_VALUE))
            { // script error value is only checked for version 40 targets
                scriptErrorValueErrorData = new ErrorData(false, resourceBundle.getString("SCRIPT_ERROR_VALUE"), resourceBundle
                        .getString("SCRIPT_ERROR_VALUE_TYPE_MISMATCH"), "scriptErrorAnchor", "scripterror",
                        "scriptErrorInlineMessage", resourceBundle.getString("ENTER_VALID_SCRIPT_ERROR_VALUE"),
                        "scriptErrorMessageType");
            }

            // Required run-as setting for PDP
            ResourceBundle secureMsgInfo = NLSUtil.getBundle(PrefCredsMsg.class.getName(), request);
            String runAsErr = secureMsgInfo.getString("PDP_ERR_REQUIRED_SETTING_NULL_FMT");
            String runAs = secureMsgInfo.getString("PDP_COLUMN_RUNAS");
            runAsErr = MessageFormat.format(runAsErr, new Object[] { runAs });
            ErrorData pdpRunAsNullErr = new ErrorData(false, runAs, runAsErr, "runAsAnchor", "RUNAS", "runAsInlineMessage",
                    runAsErr, "runAsMessageType");

            // Group validation error data into array
            ErrorData errorDataObject[];

            // Prepare error key arrays for error checking resource bundle
            String[] propertyArray = null;
            // The key names and the ErrorData entries are built in the same order and handed to
            // ErrorUtil.getErrorData together; the 4.0 list has 26 entries with the script error
            // value second to last and the other 25, so a new check must be added to both at the
            // same position.
            if (version40.equals(TRUE_VALUE))
            {
                errorDataObject = new ErrorData[26];
                propertyArray = new String[] { "enterMetricNameTip", "enterNonDuplicateMetricNameTip", "enterSmallSqlTip",
                        "enterScriptTip", "enterUserNameTip", "enterUserPasswordTip", "enterStartDateTip", "enterIntervalTip",
                        "checkWeekDaysTip", "enterDaysOfMonthTip", "enterThresholdInfoTip", "enterFormatTip", "enterArgTipProperty",
                        "enterOccurrencesTipProperty", "enterThresholdTipProperty", "enterDbUserNameTip", "enterDbPasswordTip",
                        "enterLongerIntervalTip", "warningSingleTipProperty", "warningFormatTipProperty", "warningTypeTipProperty",
                        "criticalSingleTipProperty", "criticalFormatTipProperty", "criticalTypeTipProperty",
                        "enterScriptErrorTipProperty", "pdpParamRunAsNull" };
            }
            else
            {
                errorDataObject = new ErrorData[25];
                propertyArray = new String[] { "enterMetricNameTip", "enterNonDuplicateMetricNameTip", "enterSmallSqlTip",
                        "enterScriptTip", "enterUserNameTip", "enterUserPasswordTip", "enterStartDateTip", "enterIntervalTip",
                        "checkWeekDaysTip", "enterDaysOfMonthTip", "enterThresholdInfoTip", "enterFormatTip", "enterArgTipProperty",
                        "enterOccurrencesTipProperty", "enterThresholdTipProperty", "enterDbUserNameTip", "enterDbPasswordTip",
                        "enterLongerIntervalTip", "warningSingleTipProperty", "warningFormatTipProperty", "warningTypeTipProperty",
                        "criticalSingleTipProperty", "criticalFormatTipProperty", "criticalTypeTipProperty", "pdpParamRunAsNull" };
            }
            // Build error key arrays for error checking resource bundle
            int i = 0;

            errorDataObject[i++] = new ErrorData(false, resourceBundle.getString("METRIC_NAME"), resourceBundle
                    .getString("NO_METRIC_NAME_ENTERED"), "metricNameAnchor", "metricname", "metricNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_METRIC_NAME"), "metricNameMessageType");

            errorDataObject[i++] = new ErrorData(false, resourceBundle.getString("METRIC_NAME"), resourceBundle
                    .getString("DUPLICATE_METRIC_NAME_ENTERED"), "metricNameAnchor", "metricname2", "metricNameInlineMessage",
                    resourceBundle.getString("ENTER_VALID_METRIC_NAME"), "metricNameMessageType");

            errorDataObject[i++] = longScriptErrorData;
            errorDataObject[i++] = noScriptErrorData;
            errorDataObject[i++] = userNameErrorData;
            errorDataObject[i++] = userPasswordErrorData;
            errorDataObject[i++] = startDateErrorData;
            errorDataObject[i++] = intervalErrorData;
            errorDataObject[i++] = daysOfWeekErrorData;
            errorDataObject[i++] = daysOfMonthErrorData;
            errorDataObject[i++] = operatorErrorData;
            errorDataObject[i++] = scriptArgumentsFormatErrorData;
            errorDataObject[i++] = badArgsErrorData;
            errorDataObject[i++] = occurrencesErrorData;
            errorDataObject[i++] = thresholdErrorData;
            errorDataObject[i++] = scriptExecutionErrorData;
            errorDataObject[i++] = scriptExecutionErrorData2;
            errorDataObject[i++] = runAwayPreventionErrorData;
            errorDataObject[i++] = warningThreshold;
            errorDataObject[i++] = warningThreshold2;
            errorDataObject[i++] = warningThreshold3;
            errorDataObject[i++] = criticalThreshold;
            errorDataObject[i++] = criticalThreshold2;
            errorDataObject[i++] = criticalThreshold3;
            if (version40.equals(TRUE_VALUE))
            {
                errorDataObject[i++] = scriptErrorValueErrorData;
            }
            errorDataObject[i++] = pdpRunAsNullErr;
            // Apply error key array to error checking resource bundle
            ErrorUtil.getErrorData(parameterContext, request, propertyArray, errorDataObject, "errorData", "errorOccurred");

            //Log out existing method
            if (m_log.isDebugEnabled())
            {
                m_log.debug("UserDefinedMetricLauncherDataObject.displayErrors(): OUT");
            }
        }
    }

    /**
     * Method to check if the entered metric name is duplicate or not
     */
    private static boolean isDuplicate(BajaContext bajaContext, String metricName)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.isDuplicate(): IN");
        }

        HttpServletRequest request = bajaContext.getServletRequest();
        String entityName = (String) request.getAttribute("targetName");
        String entityType = (String) request.getAttribute("targetType");
        String emdName = (String) request.getAttribute("emd");
        // The agent address is looked up once and cached in the "emd" attribute like in the other
        // helpers.
        if (emdName == null)
        {
            emdName = EMDLocator.locateEMD(bajaContext, entityName, entityType);
            request.setAttribute("emd", emdName);
        }
        EMDClient client = EMDClient.createRemoteEMDClient(emdName);
        try
        {
            // get collection
            TargetCollection tc = client.getActiveTargetCollection(entityType, entityName);

            // get the collection item enumration
            Enumeration collectionItemEnum = tc.getCollections();
            while (collectionItemEnum.hasMoreElements())
            {
                CollectionItem colItem = (CollectionItem) collectionItemEnum.nextElement();

                final String collName = colItem.getCollName();

                // Only a same-named collection that holds a user-defined metric of this target's
                // kind counts; agent errors are logged and the name is then treated as unused.
                if (collName.equals(metricName))
                {
                    if ((entityType.equals(DB_TYPE) || entityType.equals("rac_database"))
                            && (colItem.getMetricColl(SQL_UDM) != null || colItem.getMetricColl(SQL_UDM_NUM) != null || colItem
                                    .getMetricColl(SQL_UDM_STR) != null)
                            || (!entityType.equals(DB_TYPE) && !entityType.equals("rac_database")) && colItem.getMetricColl("UDM") != null)
                    {
                        return true;
                    }
                }
            }

        }
        catch (Exception e)
        {
            m_log.error(e);
        }

        if (m_log.isDebugEnabled())
        {
            m_log.debug("UserDefinedMetricLauncherDataObject.isDuplicate(): OUT");
        }
        return false;
    }

    /**
     * Method used to determine the button destination 
     */
    private static String getButtonDestination(BajaContext bajaContext, Page page)
    {
        // Holding variable: Used in gathering and holding strings
        HttpServletRequest request = bajaContext.getServletRequest();
        // Reads the attributes set before this call; the target type must not be null.
        String target_name = (String) request.getAttribute("targetName");
        String target_type = (String) request.getAttribute("targetType");
        String destination = "";
        ArrayMap parameterContext = new ArrayMap(2);

        // Generate parameter context used to represent the destination
        parameterContext.put("target", target_name);
        parameterContext.put("type", target_type);
        // ctxType is "Databases" for both database types and "Hosts" for every other type.
        if (target_type.equals(DB_TYPE) || target_type.equals("rac_database"))
        {
            parameterContext.put("ctxType", "Databases");
        }
        else
        {
            parameterContext.put("ctxType", "Hosts");
        }

        // Generate servlet context used to represent the destination
        String servletContext = BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetrics");

        // Determine the proper destination based upon the supplied
        // return URL
        String url = page.getProperty("returnUrl");
        // A returnUrl page property that points at this server takes priority and is used as given.
        // Otherwise the destination is built from the user-defined metrics servlet path together
        // with the target, type and ctxType parameters.
        if (url == null || !isLocalRedirect(request, url))
        {
            // Generate destination from servlet context and parameter context
            // elements
            destination = PageUtil.getDestination(servletContext, parameterContext, null);
        }
        else
        {
            // Use the supplied return URL
            destination = url;
        }

        return destination;
    }

	/*
	 * Helpers that build the choice lists and page titles for the user-defined
	 * metric launcher, plus the database connection and agent metric query methods.
	 */

	/**
	 * Retrieves a list of properties that can be used in scripts.
	 *
	 * @param data The dictionary data element to be filled in with properties.
	 * @param names List of <code>InstanceProperty</code> instances.
	 * @param mrb MntrResourceBundle on which to lookup our strings on
	 */
	public static void getAvailableProperties(DictionaryData data, Vector names, ResourceBundle mrb)
	{
		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getAvailableProperties(): IN");

		GenDataObjectList listProps = new GenDataObjectList(false);
		DictionaryData entry;

		// include perl and scripts dir properties first
		entry = new DictionaryData();
		// %perlBin% and %scriptsDir% are the two values getErrors accepts in arguments without
		// checking instance properties.
		entry.put("propName", "%perlBin%");
		entry.put("propDisplay", mrb.getString("PERL_BIN_DESC"));
		listProps.addItem(entry);

		entry = new DictionaryData();
		entry.put("propName", "%scriptsDir%");
		entry.put("propDisplay", mrb.getString("SCRIPTS_DIR_DESC"));
		listProps.addItem(entry);

		// target name
		entry = new DictionaryData();
		// Target name, type and display names are always offered, whatever properties the target
		// has.
		entry.put("propName", "%NAME%");
		entry.put("propDisplay", mrb.getString("TARGET_INSTANCE_DESC"));
		listProps.addItem(entry);

		// target type
		entry = new DictionaryData();
		entry.put("propName", "%TYPE%");
		entry.put("propDisplay", mrb.getString("TARGET_TYPE_DESC"));
		listProps.addItem(entry);

		// instance display name
		entry = new DictionaryData();
		entry.put("propName", "%DISPLAY_NAME%");
		entry.put("propDisplay", mrb.getString("INSTANCE_DISPLAY_DESC"));
		listProps.addItem(entry);

		// type display name
		entry = new DictionaryData();
		entry.put("propName", "%TYPE_DISPLAY_NAME%");
		entry.put("propDisplay", mrb.getString("TYPE_DISPLAY_DESC"));
		listProps.addItem(entry);

		// iterate through all the properties
		if (names != null)
		{
			for (Enumeration e=names.elements(); e.hasMoreElements();)
			{
				entry = new DictionaryData();

				InstanceProperty ip = (InstanceProperty) e.nextElement();
				// Each instance property is offered wrapped in percent signs, e.g. a property
				// named Port as "%Port%", with its display label.
				entry.put("propName", "%" + ip.getName() + "%");
				entry.put("propDisplay", ip.getDisplayLabel());

				listProps.addItem(entry);
			}
		}

		data.put("availableProperties", listProps);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getAvailableProperties(): OUT");
	}

    /**
     * Retrieves the list of operators that can be compared in user defined
     * metrics.
     *
     * @param data The data dictionary to be filled in.
     * @param operator The current value of the operator.
     */
    private static void getOperatorChoices(DictionaryData data, String operator)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getOperatorChoices(): IN");

    	GenDataObjectList choiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

    	// A missing operator selects "=" (EQ).
    	if (operator == null || operator.trim().length() == 0)
    		operator = DEFAULT_OPERATOR;

		// Eight fixed choices; a code outside them leaves every choice unselected.
		choiceData = new DictionaryData();
		choiceData.put("name", "=");
		choiceData.put("value", "EQ");
		if ("EQ".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", ">");
		choiceData.put("value", "GT");
		if ("GT".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "<");
		choiceData.put("value", "LT");
		if ("LT".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", ">=");
		choiceData.put("value", "GE");
		if ("GE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "<=");
		choiceData.put("value", "LE");
		if ("LE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "!=");
		choiceData.put("value", "NE");
		if ("NE".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "CONTAINS");
		choiceData.put("value", "CONTAINS");
		if ("CONTAINS".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();
		choiceData.put("name", "MATCH");
		choiceData.put("value", "MATCH");
		if ("MATCH".equals(operator))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		data.put("operators", choiceList);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getOperatorChoices(): OUT");
	}

	/**
	 * Maps the operator codes onto their displayable symbols.
	 *
	 * @param operator One of the operator codes.
	 * @return The displayable operator; "=" when no operator is given.
	 */
	static String getSymbol(String operator)
	{
		if(operator == null || operator.trim().length() == 0)
		    return "=";
		if (operator.equals("EQ"))
			return "=";
		if (operator.equals("GT"))
			return ">";
		if (operator.equals("LT"))
			return "<";
		if (operator.equals("GE"))
			return ">=";
		if (operator.equals("LE"))
			return "<=";
		if (operator.equals("NE"))
			return "!=";

		// CONTAINS, MATCH and any unknown code are returned unchanged.
		return operator;
	}

    /**
     * Retrieves a list of items for the start hour and minute select lists.
     *
     * @param data The data dictionary element to be filled in.
     * @param hours The current value of the hours.
     * @param minutes The current value of the minutes.
     * @param ampm The current value of the am pm.
     */
    private static void getStartTimeChoices(DictionaryData data, String hours, String minutes, String ampm)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getStartTimeChoices(): IN ");

		GenDataObjectList hoursChoiceList = new GenDataObjectList(false);
    	GenDataObjectList minutesChoiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

	    if (hours == null || hours.trim().length() == 0)
	        hours = DEFAULT_HOURS;
	    if (minutes == null || minutes.trim().length() == 0)
	        minutes = DEFAULT_MINUTES;

	    // Hours are listed 1 to 12 and matched as unpadded text, the way getUserDefinedMetricData
	    // writes them.
	    for (int index=1; index <= 12; index++)
	    {
	        String indexToString = Integer.toString(index);

	        choiceData = new DictionaryData();
	        if (indexToString.equals(hours))
	            choiceData.put("selected", TRUE_VALUE);
	        else
			    choiceData.put("selected", FALSE_VALUE);
			choiceData.put("name", indexToString);
			choiceData.put("value", indexToString);

			hoursChoiceList.addItem (choiceData);
	    }

        data.put("hours", hoursChoiceList);

	    for (int index=0; index <= 59; index++)
	    {
	        String indexToString = Integer.toString(index);

	        choiceData = new DictionaryData();
	        // minutes may come in plain ("5") or zero-padded ("05")
	        if (indexToString.equals(minutes) || ("0" + indexToString).equals(minutes))
	            choiceData.put("selected", TRUE_VALUE);
	        else
			    choiceData.put("selected", FALSE_VALUE);
            // Names and values are zero-padded after the match, so every minute choice posts two
            // digits, e.g. "05".
            if (indexToString.length() == 1)
                indexToString = "0" + indexToString;
			choiceData.put("name", indexToString);
			choiceData.put("value", indexToString);

			minutesChoiceList.addItem (choiceData);
	    }

        data.put("minutes", minutesChoiceList);

        // ampm must not be null; a value other than "am" or "pm" sets neither flag.
        if (ampm.equals("am"))
        {
            data.put("amSelected", TRUE_VALUE);
            data.put("pmSelected", FALSE_VALUE);
        }
        else
            if (ampm.equals("pm"))
            {
                data.put("amSelected", FALSE_VALUE);
                data.put("pmSelected", TRUE_VALUE);
            }

        if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getStartTimeChoices(): OUT ");
    }


    /**
     * Retrieves the list of choices available for the interval unit (minutes or
     * hours).
     *
     * @param request The servlet's request object.
     * @param data The dictionary data element to be filled in.
     * @param intervalUnit The current value for the interval unit.
     */
    private static void getIntervalUnitChoices(HttpServletRequest request, DictionaryData data, String intervalUnit)
    {
    	if ( m_log.isDebugEnabled() )
    		m_log.debug("UserDefinedMetricLauncherDataObject.getIntervalUnitChoices(): IN ");

		ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

		GenDataObjectList choiceList = new GenDataObjectList(false);
    	DictionaryData choiceData = null;

        // A missing unit selects minutes.
        if (intervalUnit == null || intervalUnit.trim().length() == 0)
        	intervalUnit = DEFAULT_INTERVAL_UNIT;

        choiceData = new DictionaryData();

		choiceData.put("name", mrb.getString("MINUTES"));
		choiceData.put("value", "intervalMinutes");
		// Besides the stored codes, any value starting with "m" or "h" in any case is accepted. A
		// value that starts with neither letter leaves neither choice marked selected.
		if ((intervalUnit.toLowerCase().startsWith("m")) || ("intervalMinutes".equals(intervalUnit)))
		    choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);
		choiceList.addItem (choiceData);

		choiceData = new DictionaryData();


        choiceData.put("name", mrb.getString("HOURS"));
        choiceData.put("value", "intervalHours");
        if ((intervalUnit.toLowerCase().startsWith("h")) || ("intervalHours".equals(intervalUnit)))
            choiceData.put("selected", TRUE_VALUE);
		else
		    choiceData.put("selected", FALSE_VALUE);

        choiceList.addItem (choiceData);

		data.put("intervalUnits", choiceList);

		if ( m_log.isDebugEnabled() )
			m_log.debug("UserDefinedMetricLauncherDataObject.getIntervalUnitChoices(): OUT ");
    }

    /**
     * Sets the page title, the header on the page, and the breadcrumbs for the
     * title of the template.
     *
     * @param bajaCtx Used to retrieve the servlet context
     * @param request the servlet's request
     * @param data the data dictionary element to fill in
     * @param metricName the metric name
     * @param mode the mode that we are in
     * @param targetName the target name
     * @param targetType the target type
     * @param page Page object
     */
    static private void setPageTitleAndHeader(BajaContext bajaCtx,
    		HttpServletRequest request,
    		DictionaryData data,
    		String metricName,
    		String mode,
    		String targetName,
    		String targetType,
    		Page page)
    {
        if ( m_log.isDebugEnabled() )
            m_log.debug("UserDefinedMetricLauncherDataObject.setPageTitleAndHeader(): IN ");

        ServletContext sContext = (ServletContext) bajaCtx.getService(ServletContext.class, null);
        String modeTitle = "";
        ResourceBundle mrb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        // set up the baseName and baseDest for the title
        String typeDisplayName = TargetUtil.getTypeName (sContext, request, targetName, targetType);
        // The base breadcrumb reads the type's display name, ": " and the target name.
        String baseName = typeDisplayName + ": " + targetName;

        String baseDest = TargetUtil.getTargetDest (sContext, request, null, targetName, targetType,
					null, null);
        data.put("baseName", baseName);
        data.put("baseDest", baseDest);

        // t1 is the metrics page name for the target type, d1 its destination
        String t1;
        String d1;

        if (targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
        	t1 = mrb.getString("USER_DEFINED_SQL_METRICS");
        else
        	t1 = mrb.getString("USER_DEFINED_METRICS");

        // The metrics page link in the breadcrumb is the same destination as the Cancel and OK
        // buttons.
        d1 = getButtonDestination(bajaCtx, page);

        data.put("t1", t1);
        data.put("d1", d1);

        if ((mode.equals("create")) || (mode.equals("createError")))
            modeTitle = mrb.getString("CREATE_USER_DEFINED_METRIC");
        else
            if ((mode.equals("createLike")) || (mode.equals("createLikeError")))
            {
                // The source name cached by setData is used for create like, falling back to the
                // current name when the cache entry is gone.
                CacheManager cacheMgr = (CacheManager) ServiceUtil.getService(bajaCtx,
                		"oracle.sysman.emSDK.svc.cache.CacheManager");
                HttpSession session = request.getSession();
                String originalMetric = (String) cacheMgr.getCachedObject(session, "originalMetric");
                if ( originalMetric == null )
                    originalMetric = metricName;
                modeTitle = MessageFormat.format(mrb.getString("CREATE_LIKE_USER_DEFINED_METRIC"), originalMetric);
            }
            else
                if ((mode.equals("edit")) || (mode.equals("editError")))
                    modeTitle = MessageFormat.format(mrb.getString("EDIT_USER_DEFINED_METRIC"), metricName);
                else
                    if (mode.equals("view"))
                        modeTitle = MessageFormat.format(mrb.getString("VIEW_USER_DEFINED_METRIC"), metricName);

        // A mode not listed above leaves the title, header and breadcrumb empty.
        data.put("browserTitle", MntrUtil.getFormattedPageTitle(request, modeTitle));
        data.put("header", modeTitle);
        data.put("t2", modeTitle);

        if ( m_log.isDebugEnabled() )
            m_log.debug("UserDefinedMetricLauncherDataObject.setPageTitleAndHeader(): OUT ");
    }

    /**
     * Opens a direct connection to a database target with the given credentials: the target's
     * address is looked up through the request's connection from ConnectionService (the RAC lookup
     * for rac_database) and formDescriptor builds the descriptor; any SQLException is logged and
     * null returned.
     */
    public static Connection getDBConnection(BajaContext bajaContext, String targetName,
    		String targetType, String dbUser, String dbPassword)
    {
    	javax.servlet.http.HttpServletRequest request = bajaContext.getServletRequest();
    	javax.servlet.ServletContext servletContext = (javax.servlet.ServletContext) bajaContext.getService(javax.servlet.ServletContext.class, null);

    	Connection dbConn = null;

    	try{
    		ConnectionService connSrv = (ConnectionService) ServiceUtil.getService(
    				servletContext, ConnectionService.class.getName());
    		Connection repConn = connSrv.getConnection(request);
    		
    		String tnsaddr = null;
    		try {
    			if (targetType.equals("rac_database")) {
    				tnsaddr = CredsUtil.getRacTNSAddr(repConn, targetName);	
    			} else {
    				tnsaddr = CredsUtil.getTNSAddr(repConn, targetName, targetType);	
    			}
    		} catch (SQLException e) {
    			// no address found; the descriptor is formed from null
    		}
    		
    		dbConn = connSrv.createConnection(CredsUtil.formDescriptor(tnsaddr), dbUser,
    				dbPassword, "Normal",
    				false);
    	} catch (SQLException sqle){
    		m_log.error("UserDefinedMetricLauncherDataObject.getDBConnection(): ", sqle);
    	}
    	return dbConn;

    }

    /**
     * Runs the SQL once through the agent with a metric query built like the stored metric and
     * returns display rows as maps with "key" and "value"; on failure the message goes into errBuf
     * and null is returned.
     */
    public static List getResultsFromAgent(EMDClient emdClient, String targetName,
    		String targetType, String sql, String metricName, String userName,
    		String password, String metricType, String cardinality, StringBuffer errBuf,
    		Map intMap, String noKey, NumberFormat nf)
    {
		String version = "";
		boolean pre102 = true;

		// Trailing semicolons are removed, e.g. "select 1 from dual ;;" becomes "select 1 from
		// dual"; text not starting with SELECT is wrapped, so "sysdate" runs as "SELECT sysdate
		// FROM DUAL".
		sql = sql.trim();
		while (sql.endsWith(";"))
		{
			sql = sql.substring(0, sql.length() - 1);
			sql = sql.trim();
		}

		if (!sql.toUpperCase().startsWith("SELECT"))
			sql = "SELECT " + sql + " FROM DUAL";

		String errMsg = "";

		if (cardinality.equals(ONE_COL))
		{
			// Single value: the first row is shown under the noKey label; NUMBER reads
			// getNumValue(1) and STRING reads getValue(2).
			MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM);
			query.addNVProperty(new NVProperty("ID", metricName));
			query.addNVProperty(new NVProperty("sqlstmt", sql));
			NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
			uProp.setEncrypted(true);
			query.addNVProperty(uProp);
			NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
			pProp.setEncrypted(true);
			query.addNVProperty(pProp);
			query.addNVProperty(new NVProperty("valuetype", metricType));

			try
			{
				MetricResult result = emdClient.getMetric(query,false);
				List rows = new ArrayList();
				Map row = new HashMap();

				ValueRow vr = (ValueRow) result.getValueRows().get(0);
				row.put("key", noKey);
				if (metricType.equals("NUMBER"))
					row.put("value", nf.format(vr.getNumValue(1)));
				else
					row.put("value", vr.getValue(2));
				rows.add(row);

				intMap.put("rowCount", new Integer(1));
				return rows;
			}
			catch (Exception e)
			{
				m_log.error("Exception at getResultsFromAgent ONE_COL ", e);
				if (e.getMessage() != null)
					errMsg = e.getMessage();
				// The message is cut at the first "ORA-06512" marker and only the text before it
				// is kept; a marker at position 0 keeps the whole message.
				int endIndex = errMsg.indexOf("ORA-06512");
				if (endIndex > 0)
					errMsg = errMsg.substring(0, endIndex);
				errBuf.append(errMsg);

				// rowCount is set even on failure, so setData's lookup of it never meets a missing
				// entry in this case.
				intMap.put("rowCount", new Integer(1));
				return null;
			}
		}
		else
		{
			if (metricType.equals("NUMBER"))
			{
				MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM_NUM);
				query.addNVProperty(new NVProperty("ID", metricName));
				query.addNVProperty(new NVProperty("sqlstmt", sql));
				query.addNVProperty(new NVProperty("keytype", "STRING"));
				NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
				uProp.setEncrypted(true);
				query.addNVProperty(uProp);
				NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
				pProp.setEncrypted(true);
				query.addNVProperty(pProp);
				query.addNVProperty(new NVProperty("valuetype", metricType));

				try
				{
					MetricResult result = emdClient.getMetric(query,false);
					Vector v = result.getValueRows();

					List rows = new ArrayList();
					// At most ten rows are converted, while rowCount keeps the full count so
					// setData can say that more rows exist.
					for (int i = 0; (i < v.size() && i < 10); i++)
					{
						ValueRow vr = (ValueRow) v.get(i);
						Map row = new HashMap();
						row.put("key", vr.getValue(1));
						row.put("value", nf.format(vr.getNumValue(2)));
						rows.add(row);
					}

					intMap.put("rowCount", new Integer(v.size()));
					return rows;
				}
				catch (Exception e)
				{
					m_log.error("Exception at getResultsFromAgent METRIC_TYPE_NUMBER ", e);
					if (e.getMessage() != null)
						errMsg = e.getMessage();
					int endIndex = errMsg.indexOf("ORA-06512");
					if (endIndex > 0)
						errMsg = errMsg.substring(0, endIndex);
					errBuf.append(errMsg);

					return null;
				}
			}
			else if (metricType.equals("STRING"))
			{
				MetricQuery query = new MetricQuery(targetType, targetName, SQL_UDM_STR);
				query.addNVProperty(new NVProperty("ID", metricName));
				query.addNVProperty(new NVProperty("sqlstmt", sql));
				query.addNVProperty(new NVProperty("keytype", "STRING"));
				NVProperty uProp = new oracle.sysman.emSDK.emd.comm.NVProperty("UserName",userName);
				uProp.setEncrypted(true);
				query.addNVProperty(uProp);
				NVProperty pProp = new oracle.sysman.emSDK.emd.comm.NVProperty("password",password);
				pProp.setEncrypted(true);
				query.addNVProperty(pProp);
				query.addNVProperty(new NVProperty("valuetype", metricType));

				try
				{
					MetricResult result = emdClient.getMetric(query,false);
					Vector v = result.getValueRows();

					List rows = new ArrayList();
					for (int i = 0; (i < v.size() && i < 10); i++)
					{
						ValueRow vr = (ValueRow) v.get(i);
						Map row = new HashMap();
						row.put("key", vr.getValue(1));
						row.put("value", vr.getValue(2));
						rows.add(row);
					}

					intMap.put("rowCount", new Integer(v.size()));
					return rows;
				}
				catch (Exception e)
				{
					m_log.error("Exception at getResultsFromAgent METRIC_TYPE_STRING ", e);
					if (e.getMessage() != null)
						errMsg = e.getMessage();
					int endIndex = errMsg.indexOf("ORA-06512");
					if (endIndex > 0)
						errMsg = errMsg.substring(0, endIndex);
					errBuf.append(errMsg);

					return null;
				}
			}
		}

		// A two-column metric whose type is neither NUMBER nor STRING returns null with errBuf
		// empty, which setData shows as the generic invalid SQL message.
		return null;
    }

	/*
	 * Data object for the user defined metric launcher. Among others it holds the helpers
	 * that build alert conditions and validate, format and parse threshold strings, plus the
	 * entry points for a PDP type change and for obtaining a trusted UDM PDP runtime.
	 */

  private static Condition getCondition(String targetType, String metricType, String responseAction, String alertMessage, String operator, String occurrences)
  {
    // Builds one alert condition with the shared operator, occurrences, message, value column and
    // response action; thresholds and key columns are added by the caller, and
    // registerMetricWithEMD uses it for the metric-wide and every keyed condition.
    Condition condition = new Condition();
    
    try
    {
    	
      // Any failure while filling the condition is logged and the partly filled condition is still
      // returned.
      condition.setOperator(operator);
      condition.setOccurrence(occurrences);
      
      // The message field for alert conditions is %Message% for most types;
      // DB targets and RAC targets use the supplied alert message instead.
      String alertMessageFinal;
      
      if( (targetType.equals(DB_TYPE))||(targetType.equals("rac_database")) )
      {
        alertMessageFinal = alertMessage;
        
      }
      else
      {
        alertMessageFinal="%Message%";
      }
      
      condition.setMessage(alertMessageFinal);  
      
      // StrValue and NumValue are the same value column names registerMetricWithEMD uses for
      // credentials and the repository call.
      if(metricType.equals("STRING"))
      {
        condition.setColumnName("StrValue");
        condition.setCondColumnType(1); //<-- String
      }
      else
      {
        condition.setColumnName("NumValue");
        condition.setCondColumnType(0); //<-- Numeric
      }
      
      // check if the customer has provided an alert response action
      if (responseAction != null && responseAction.length() > 0)
      {
        // create a FixitJob for the job named OSCommand...
        FixitJob fj = new FixitJob("OSCommand");
        //  ... and add an OS command property holding the response action
        Property commandProp = new Property("COMMAND", 0);
        // getUserDefinedMetricData reads this text back from the "command" property, matched
        // without case.
        commandProp.setContents(responseAction);
        fj.addProperty(commandProp);
        // add the fixit job to the condition
        condition.setFixitJob(fj);
      }
      
    }
    catch (Exception e)
    {
    	m_log.error(e);
    }
    
    return condition;
  }
  
  // checkThresholdString
  // returns 0 if a good threshold string
  // returns -1 for bad cardinality
  // returns -2 for bad pair values
  // returns -3 for bad number format
  // returns -4 for bad metrictype/operator combos (contains with number, match with number, ==/<> with string)
  
  private static int checkThresholdString(String metricType, String cardinality, String thresholdString, String operator,
                                   HttpServletRequest request)
  {   
    // An empty string passes; any keyed threshold on a single-value metric returns -1, since such
    // a metric has no keys.
    if (thresholdString == null || thresholdString.length() == 0) return 0;
    if (cardinality.equals(ONE_COL)) return -1;
 
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
       
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      int colonPos = pairStr.indexOf(":");
      // A pair with no colon or an empty key, such as "abc" or ":5", returns -2; an empty value,
      // as in "disk:", passes.
      if (colonPos < 1) return -2;
         
      String key = pairStr.substring(0, colonPos);
      
      String value = pairStr.substring(colonPos + 1);
     
      if (metricType.equals("NUMBER"))
      {
        try
        {
          if ((value != null) && (value.trim().length() > 0))
          {
            // The parsed number is discarded; only a parse failure matters here.
            double d = NLSUtil.parseNumber(request, value).doubleValue();
          }
        }
        catch (ParseException pe)
        {
          return -3;
        }
      }
    }  // while
    
    //Check the comparation is valid: 
    if (operator.equals("CONTAINS") || operator.equals("MATCH"))
    {
      if (metricType.equals("NUMBER")) return -4;
    }
    else
    {
      if (metricType.equals("STRING")) return -4;
    }
    
    return 0;
  }  //checkThresholdString
  
  
  private static String formatThresholdString(String thresholdString, HttpServletRequest request)
  {      
    // Each value is formatted for the client locale; a malformed pair returns the whole input
    // unchanged, and empty tokens vanish, so "a:5;;b:6" comes out as "a:5;b:6".
    if (thresholdString == null || thresholdString.length() == 0) return thresholdString;
   
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
    String thresholdStrFormat = "";
      
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      String key;
      int colonPos = pairStr.indexOf(":");
      if (colonPos < 1) return thresholdString; 
        
      key = pairStr.substring(0, colonPos);
      String value = pairStr.substring(colonPos + 1);
     
      if ((value != null) && (value.trim().length() > 0))value = NLSUtil.formatNumber(request, value);
      
      thresholdStrFormat += key + ":" + value;
      
      if (st.hasMoreTokens())
        thresholdStrFormat += ";";
    }
    return thresholdStrFormat;
  }  //formatThresholdString
    
  
  private static String parseThresholdString(String thresholdString, HttpServletRequest request)
  {   
    // The reverse of formatThresholdString: each value is parsed from the client locale into plain
    // number text, a value that fails to parse is kept as typed, and a malformed pair returns the
    // whole input.
    if (thresholdString == null || thresholdString.length() == 0) return thresholdString;
   
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
    String thresholdStrFormat = "";
      
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      int colonPos = pairStr.indexOf(":");
      if (colonPos < 1) return thresholdString; 
        
      String key = pairStr.substring(0, colonPos);
      String value = pairStr.substring(colonPos + 1);
     
      if ((value != null) && (value.trim().length() > 0))
      {
        try
        {
          value = NLSUtil.parseNumber(request, value).toString();
        }
        catch (ParseException pe)
        { 
        }
      }
      thresholdStrFormat += key + ":" + value;
      
      if (st.hasMoreTokens())
        thresholdStrFormat += ";";
    } 
    return thresholdStrFormat;
  }  //parseThresholdString
    
  /**
   * Partial-page handler for a PDP type change: it flags the request so the next render keeps the
   * form values but clears run-as and profile, and it returns no EventResult.
   */
  public static EventResult handlePdpTypeChanged(BajaContext context, Page page, PageEvent event)
  {
    
    HttpServletRequest request = context.getServletRequest();
    request.setAttribute("isPdpTypeChangedPartialEvent",true);
    updateValues(context, page, event, true);
    return null;
  }
  
  /**
   * Creates the trusted PDPRuntime for the UDM feature.
   * @param pdpRuntime the runtime to make trusted
   * @return the trusted runtime, or the given one if that fails
   */
  public static final PDPRuntime getUDMPdpRuntime(PDPRuntime pdpRuntime)
  {
    
    // All four elements are "HOST_UDM", the value of HOST_UDM_PDP_USAGE; on any failure the
    // runtime passed in is returned unchanged after logging.
    try
    {
      Map<CredsBean.PdpRuntimeElem, String> elems = new HashMap<CredsBean.PdpRuntimeElem, String>();
      elems.put(CredsBean.PdpRuntimeElem.PLUGIN, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.FUNCTIONALITY, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.JOBTYPE, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.JOBNAME, "HOST_UDM");
      pdpRuntime = CredsBean.getTrustedPDPRuntime(pdpRuntime,elems,null);
      
    }
    catch (Exception pdpe)
    {
      m_log.error("PDPException while setting PDPRuntime trusted: " +pdpe.getMessage());
    }
    
    return pdpRuntime;
    
  }

    

}
