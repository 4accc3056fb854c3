package oracle.sysman.eml.mntr.metrics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.IntervalSchedule;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.MonthSchedule;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.Schedule;
import oracle.sysman.emSDK.emd.dtd.Scheduleable;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.emd.dtd.WeekSchedule;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class UserDefinedMetricLauncherDataObject implements Constants
{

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
		// This value is never changed here, so "dbMonCreds" is always published as "false".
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
		// The located EMD URL is stored on the request so that later calls in the same request
		// reuse it.
		if (emd == null)
		{
			emd = EMDLocator.locateEMD(bajaContext, targetName, targetType);
			request.setAttribute("emd", emd);
		}

		// client for the located EMD
		EMDClient emdClient = EMDClient.createRemoteEMDClient(emd);

		// The labelled block lets a missing metric jump straight to publishing, so the page always
		// receives every attribute. Any exception also lands there, keeping whatever values were
		// read before it and the defaults for the rest.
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
			// This matches only a version that starts with "4.0". "4.0.2" counts, but "10.4.0"
			// does not.
			if(version.indexOf("4.0") == 0) {
				version40 = TRUE_VALUE;
			}

			// Get the collection item for the metric name
			TargetCollection atc = emdClient.getActiveTargetCollection(targetType, targetName);
			Enumeration collEnum = atc.getCollections();

			CollectionItem collItem = null;
			MetricColl mc = null;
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
						if(targetType.equals(DB_TYPE) || targetType.equals("rac_database"))
						{
							// Precedence for database targets is SQLUDMNUM, then SQLUDMSTR, then
							// SQLUDM. The first two are two-column metrics and the last is
							// one-column.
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
						// This break keeps collItem pointing at the matching item, which the
						// status and schedule code below relies on. Without a match, mc stays null
						// and the block is left early.
						break;
					}
				}
			}

			// no matching user-defined metric: keep the defaults
			if(mc == null)
			{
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

			if(mc.getItemProperty("args") != null)
			{
				String tempArgs = mc.getItemProperty("args").getValue();
				// Arguments are stored as braced groups. For "{a}{b c}", the outer braces are
				// stripped to "a}{b c", tokens "a" and "b c" are joined with spaces, and the
				// trailing space is dropped, giving "a b c".
				tempArgs = tempArgs.substring(1, tempArgs.length() - 1);
				StringTokenizer st = new StringTokenizer(tempArgs, "}{");
				while(st.hasMoreElements())
				{
					scriptArguments += st.nextToken() + " ";
				}
				scriptArguments = scriptArguments.substring(0, scriptArguments.length() - 1);
			}

			// Credentials for other targets use the "username" property and the PDP settings.
			// Database targets read "UserName" below, and the two branches never both run.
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

			// Database credentials use the capitalised "UserName" property name.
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

			if(mc.getItemProperty("scriptErrorValue") != null)
			{
				scriptError = mc.getItemProperty("scriptErrorValue").getValue();
			}

			// Get the target properties over whose values the metric may be grouped
			instProps = tm.getInstanceProperties();

			// Get the thresholds from the MetricColl object
			Vector condVec = mc.getConditions();

			// A null or empty condition list leaves the operator, thresholds, occurrences and key
			// strings at their defaults.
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
							if(keyCol.getName().equals("ID"))
							{
								// The "ID" key column never supplies the key value. The break
								// below means only the first other column is used for each
								// condition.
								continue;
							}
							// Each entry is "keyValue:threshold", and entries are joined by ";",
							// e.g. "disk1:80;disk2:90". The length check runs before NotDefined is
							// cleared, so a NotDefined threshold still adds an entry with an empty
							// value, e.g. "disk3:".
							if(keyWarn != null && keyWarn.length() > 0)
							{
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

						// The operator is an index into Condition.OPERATORS. With several
						// single-key conditions, the last one overwrites the operator, thresholds,
						// occurrences and message.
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
							alertMessage = cond.getMessage();
							// The default message applies only to database targets. For other
							// targets, alertMessage stays empty.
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
								// The first property named "command" wins, matched without regard
								// to case.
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
				// Both strings come from the agent in "yyyy-MM-dd" and "HH:mm:ss" form, which the
				// parsers below require. A mismatch throws and is handled by the catch.
				startDate = sched.getStartDateStr();
				startTime = sched.getStartTimeStr();

				// A missing or empty start date means the collection starts immediately, and
				// hours, minutes and am/pm keep their defaults.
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
					// Only startDate is rewritten in the client's medium date format. startTime
					// keeps the agent's "HH:mm:ss" text in the request attribute.
					Date day = dateFormat.parse(startDate); // parsed only to reformat it for the client locale
					DateFormat nlsDF = DateFormat.getDateInstance(DateFormat.MEDIUM, NLSUtil.getClientLocale(request));
					startDate = nlsDF.format(day);

					// get hours, minutes and am/pm out of the startTime
					Date d = timeFormat.parse(startTime);
					Date complete = completeFormat.parse(completeString);
					// completeDate is set only when a start date exists. Pages must allow it to be
					// absent for immediate schedules.
					request.setAttribute("completeDate", complete);

					Calendar calendar = new GregorianCalendar();
					calendar.setTime(d);
					// Calendar.HOUR is 0 to 11, so "15:40:00" gives hours "3", minutes "40" and
					// "pm". Noon and midnight give "0", and minutes are not padded, so "09:05:00"
					// gives minutes "5".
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
					// The daysToString results are passed through as given, alongside the per-day
					// flags.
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

		// The cached map stores an empty PDP type as "NONE". The request attribute keeps the empty
		// string.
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
		// Only the unit "Hr", matched without regard to case, maps to "intervalHours". Every other
		// unit, including the default "intervalMinutes", maps to "intervalMinutes". The request
		// attribute keeps the raw unit.
		if(intervalUnit.equalsIgnoreCase("Hr")) {
			udmParameters.put("intervalUnit", "intervalHours");
		}
		else {
			udmParameters.put("intervalUnit", "intervalMinutes");
		}
		udmParameters.put("daysOfWeek", daysOfWeek);
		udmParameters.put("daysOfMonth", daysOfMonth);

		CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(bajaContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
		// The previous entry under "AUDITUDMCACHE" is reset before the new map is stored, so each
		// load replaces it. Long.MAX_VALUE is passed as the final argument.
		cacheMgr.resetCachedObject(request.getSession(), "AUDITUDMCACHE");
		cacheMgr.setCachedObject(request.getSession(), "AUDITUDMCACHE", udmParameters, Long.MAX_VALUE);

		if(m_log.isDebugEnabled())
			m_log.debug("UserDefinedMetricLauncherDataObject.getUserDefinedMetricData(): OUT");
	}

	private static String DEFAULT_METRIC_TYPE = "NUMBER";
	private static String DEFAULT_OPERATOR = "EQ";
	private static String DEFAULT_OCCURRENCES = "1";
	private static String DEFAULT_REGISTRATION_TYPE = "immediateType";
	private static String DEFAULT_HOURS = "12";
	private static String DEFAULT_MINUTES = "00";
	private static String DEFAULT_AM_PM = "am";
	private static String DEFAULT_FREQUENCY_TYPE = "intervalType";
	private static String DEFAULT_INTERVAL = "15";
	/**
	 * This default is already in page form. Units read from a schedule are in the agent's form,
	 * such as "Hr".
	 */
	private static String DEFAULT_INTERVAL_UNIT = "intervalMinutes";

	private static String TRUE_VALUE = "true";
	private static String FALSE_VALUE = "false";

	// metric types
	private static String SQL_UDM = "SQLUDM";
	private static String SQL_UDM_NUM = "SQLUDMNUM";
	private static String SQL_UDM_STR = "SQLUDMSTR";

	// Defaults
	private static String NOT_DEFINED = "NotDefined";

	// Cardinality
	private static String ONE_COL = "1col";
	private static String TWO_COL = "2col";
	private static String DB_TYPE = "oracle_database";

	private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);

}
