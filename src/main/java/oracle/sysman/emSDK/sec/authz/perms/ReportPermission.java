package oracle.sysman.emSDK.sec.authz.perms;

/**
 * Report permissions use the report GUID as resource ID, or NO_GUID for the form meant for any
 * report.
 */
public class ReportPermission extends EMPermission
{
	/**
	 * Permission to only create public reports.  Requires if users have this privilege, they also
	 * have VIEW_REPORT privilege.
	 */
	public static final String PUBLISH_REPORT_PRIV	= "PUBLISH_REPORT";

	/**
	 * Permission to view ANY report (public or protected).
	 */
	public static final String VIEW_ANY_REPORT_PRIV	= "VIEW_ANY_REPORT";

	/**
	 * Permission to view any protected report (not published) or any public report.
	 */
	public static final String VIEW_REPORT_PRIV		= "VIEW_REPORT";

	/**
	 * Creates a report resource permission for *ANY* report.
	 *
	 * @param privilege	the privilege name.
	 */
	public ReportPermission(String privilege)
	{
		super(privilege);
	}

	/**
	 * Creates a report resource permission for a specific report.
	 *
	 * @param reportGUID	the GUID of the report.
	 * @param privilege		the privilege name.
	 */
	public ReportPermission(String reportGUID, String privilege)
	{
		// Equal only to another ReportPermission with the same GUID and privilege.
		super(reportGUID, privilege);
	}
}
