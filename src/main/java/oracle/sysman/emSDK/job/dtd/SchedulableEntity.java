package oracle.sysman.emSDK.job.dtd;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.job.model.JobEngineConstants;

/**
 * Labels of job and step execution statuses.
 */
public class SchedulableEntity
{
	public static String getNLSStatus(Locale locale, int status)
	{
		return JobEngineConstants.getNLSStatus(locale, status);
	}

	public static String getNLSStatus(HttpServletRequest request, int status)
	{
		return getNLSStatus(request.getLocale(), status);
	}

	/** The detail (the step's own status detail) does not change the label. */
	public static String getNLSStatus(HttpServletRequest request, int status, int detail)
	{
		return getNLSStatus(request, status);
	}
}
