/*
 * Checks whether the current user holds a library privilege against the repository, turning a
 * refusal or a database error into DeplSvcExecutionException. The two fixed-privilege helpers
 * build a ProvPermission and hand it to the general check.
 */
package oracle.sysman.provision.dsvc.util;

import java.sql.SQLException;

import oracle.sysman.emSDK.sec.authz.EMAuthzService;
import oracle.sysman.emSDK.sec.authz.perms.EMPermission;
import oracle.sysman.provision.common.ProvPermission;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;

public class AccessControlUtil {
	
	private static final String DESIGNER_PRIV = "DESIGN_ANY_LIBRARY_ENTITY";
	private static final String OPERATOR_PRIV = "OPERATOR_ANY_LIBRARY_ENTITY";
	
	public static void ensureOperatorPrivilege() throws DeplSvcExecutionException {
		ensurePrivilege(new ProvPermission(OPERATOR_PRIV));
	}
	
	public static void ensureDesignerPrivilege() throws DeplSvcExecutionException {
		ensurePrivilege(new ProvPermission(DESIGNER_PRIV));
	}
	
	public static void ensurePrivilege(EMPermission perm) throws DeplSvcExecutionException {
		try {
			// Uses the repository connection from the DSVCDepot singleton. A SQLException from the
			// lookup is wrapped with its cause kept, so callers only ever handle
			// DeplSvcExecutionException.
			boolean allowed = EMAuthzService.checkEMPermission(DSVCDepot.instance().getRepoConnection(), perm);
			if (!allowed) {
				throw new DeplSvcExecutionException("Current user does not posses the privilege:" + perm.getPrivilege());
			}
		} catch (SQLException sqe) {
			throw new DeplSvcExecutionException("Error while checking user privilege", sqe);
		}
	}
}
