package oracle.sysman.emSDK.sec.authz.perms;

import oracle.sysman.emSDK.emd.GUIDGen;

/**
 * Keyed by target GUID. It can be built from that GUID, from a target type and name, or with
 * NO_GUID for any target.
 */
public class TargetPermission extends EMPermission
{
	/**
	 * Permission to view any target
	 */
	public static final String VIEW_ANY_TARGET_PRIV		= "VIEW_ANY_TARGET";

	/**
	 * Permission to create, view and edit templates created for monitoring their targets using either EM BASIC metrics or BEACON metrics
	 */
	public static final String EM_MONITOR_PRIV		= "EM_MONITOR";
	
	public static final String CREATE_TARGET_PRIV		= "CREATE_TARGET";

	/**
	 * Permission to delete any target
	 */
	public static final String DELETE_ANY_TARGET_PRIV	= "DELETE_ANY_TARGET";

	/**
	 * Permission to view target data and changes as well as job results and steps
	 */
	public static final String VIEW_TARGET_PRIV	= "VIEW_TARGET";

	/**
	 * Permission to black out a target
	 */
	public static final String BLACKOUT_TARGET_PRIV	= "BLACKOUT_TARGET";

	/**
	 * Permission to make target property changes and rename targets.  Cannot set baselines,
	 * correction actions, thresholds, signatures or alerts
	 */
	public static final String CONFIGURE_TARGET_PRIV		= "CONFIGURE_TARGET";

	/**
	 * Permission to set baselines and thresholds on target metric values, and to schedule permanent
	 * blackouts
	 */
	public static final String MANAGE_TARGET_METRICS_PRIV	= "MANAGE_TARGET_METRICS";

	/**
	 * Permission to clear alerts for a target
	 */
	public static final String CLEAR_ALERT_TARGET_PRIV	= "CLEAR_ALERT_TARGET";

	/**
	 * Permission to manage corrective actions, diagnostics, etc.  Cannot manage alert rules
	 */
	public static final String MANAGE_TARGET_EVENT_PRIV		= "MANAGE_TARGET_EVENT";

	/**
	 * Permission to change configuration standards
	 */
	public static final String MANAGE_COMPLIANCE_TARGET_PRIV	= "MANAGE_COMPLIANCE_TARGET";

	/**
	 * Permission to perform OPERATOR actions on a target
	 */
	public static final String OPERATOR_TARGET_PRIV			= "OPERATOR_TARGET";

	/**
	 * Permission to perform any actions on the target
	 */
	public static final String FULL_TARGET_PRIV		= "FULL_TARGET";

	/**
	 * Creates a target resource permission for *ANY* target.
	 *
	 * @param privilege	the privilege name.
	 */
	public TargetPermission(String privilege)
	{
		super(privilege);
	}

	/**
	 * Creates a target resource permission for a specific target.
	 *
	 * @param targetGUID	the GUID of the target.
	 * @param privilege		the privilege name.
	 */
	public TargetPermission(String targetGUID, String privilege)
	{
		// Equals an instance built from type and name only when the GUID strings match exactly.
		super(targetGUID, privilege);
	}

	/**
	 * Creates a target resource permission for a specific target.
	 *
	 * @param targetType	the target type.
	 * @param targetName	the target name.
	 * @param privilege		the privilege name.
	 */
	public TargetPermission(String targetType, String targetName, String privilege)
	{
		// Type and name are joined with a semicolon before generating the GUID. For example, type
		// "host" and name "h1" pass "host;h1". Swapping the two arguments gives a different input
		// string.
		super(GUIDGen.generateGUID(targetType + ";" + targetName), privilege);
	}
}
