/*
 * Turns a permission descriptor into a concrete EMPermission that callers can check. The
 * descriptor's class name is compared, by exact and case-sensitive string equality, against the
 * fully qualified names in the class constants. The first match builds that permission type from
 * the descriptor's action. Only target permissions also read per-request page state through
 * EMContext.getCurrentEMContext(), which binds them to the current page's target. A name that
 * matches no constant raises InvalidPermissionDescriptorException.
 */
package oracle.sysman.emSDK.sec.authz;

import oracle.sysman.emSDK.pagemodel.ContextObject;
import oracle.sysman.emSDK.pagemodel.EMContext;
import oracle.sysman.emSDK.sec.authz.perms.AuditPermission;
import oracle.sysman.emSDK.sec.authz.perms.ConfigStdPermission;
import oracle.sysman.emSDK.sec.authz.perms.EMPermission;
import oracle.sysman.emSDK.sec.authz.perms.EventPermission;
import oracle.sysman.emSDK.sec.authz.perms.JobPermission;
import oracle.sysman.emSDK.sec.authz.perms.ReportPermission;
import oracle.sysman.emSDK.sec.authz.perms.SystemPermission;
import oracle.sysman.emSDK.sec.authz.perms.TargetPermission;
import oracle.sysman.provision.common.ProvPermission;

/**
 * Keeps no state; each constant is the exact name a descriptor must carry to select its branch in
 * getPermission.
 */
public class EMPermissionFactory
{
  // ---------------------------------------------------------------------
  // CONSTANTS
  // ---------------------------------------------------------------------

  public static final String AUDIT_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.AuditPermission";
  public static final String EVENT_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.EventPermission";
  public static final String REPORT_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.ReportPermission";
  public static final String CONFIGSTD_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.ConfigStdPermission";
  public static final String JOB_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.JobPermission";
  public static final String SYSTEM_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.SystemPermission";
  public static final String TARGET_PERM_CLASSNAME =
    "oracle.sysman.emSDK.sec.authz.perms.TargetPermission";
  public static final String PROVISION_PERM_CLASSNAME =
    "oracle.sysman.provision.common.ProvPermission";

  // ---------------------------------------------------------------------
  // PUBLIC METHODS
  // ---------------------------------------------------------------------

  public static EMPermission getPermission(PermissionDescriptor desc) throws
    InvalidPermissionDescriptorException
  {
    // classname must be non-null because equals is called on it first; action is dereferenced only
    // in the target branch and is passed as-is everywhere else.
    String classname = desc.getPermissionClassname();
    String action = desc.getAction();
    EMPermission perm = null;

    String target = null;
    String type = null;

    if (classname.equals(TARGET_PERM_CLASSNAME))
    {
      // The current page's target is only used for accesses that apply to
      // a specific target instance; blanket accesses get no target.
      EMContext context = EMContext.getCurrentEMContext();

      // With no current context, type and target stay null, so a target-specific action gets a
      // TargetPermission built with null type and name.
      if (context != null)
      {
        ContextObject obj = context.getPageContext();
        target = obj.getName();
        type = obj.getType();
      }

      // For example, VIEW_ANY_TARGET gives new TargetPermission("VIEW_ANY_TARGET") whatever page
      // is showing, while any other action gets the page's type and name.
      if ( (action.equals("CREATE_TARGET")) || (action.equals("DELETE_ANY_TARGET")) ||
           (action.equals("VIEW_ANY_TARGET")) )
        perm = new TargetPermission(action);
      else
        perm = new TargetPermission(type, target, action);
      return perm;
    }

    if (classname.equals(AUDIT_PERM_CLASSNAME))
    {
      perm = new AuditPermission(action);
      return perm;
    }

    if (classname.equals(EVENT_PERM_CLASSNAME))
    {
      perm = new EventPermission(action);
      return perm;
    }

    if (classname.equals(REPORT_PERM_CLASSNAME))
    {
      perm = new ReportPermission(action);
      return perm;
    }

    if (classname.equals(CONFIGSTD_PERM_CLASSNAME))
    {
      perm = new ConfigStdPermission(action);
      return perm;
    }

    if (classname.equals(JOB_PERM_CLASSNAME))
    {
      perm = new JobPermission(action);
      return perm;
    }

    if (classname.equals(SYSTEM_PERM_CLASSNAME))
    {
      perm = new SystemPermission(action);
      return perm;
    }

    if (classname.equals(PROVISION_PERM_CLASSNAME))
    {
      perm = new ProvPermission(action);
      return perm;
    }

    // Reached only when no constant matched, since each matching branch returns; the exception
    // carries the rejected descriptor.
    if (perm == null)
      throw new InvalidPermissionDescriptorException(desc);
    else
      return perm;
  } // getPermission( PermissionDescriptor )

} // EMPermissionFactory
