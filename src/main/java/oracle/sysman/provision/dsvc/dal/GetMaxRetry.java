/*
 * Gives the maximum retry count, read once from the "default_max_retries" deployment parameter and
 * then cached in the instance, with 10 as the fallback.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCParameter;

public class GetMaxRetry {

	private static final int DEFAULLT_RETRY_COUNT = 10;
	/**
	 * -1 means not loaded yet. Any non-negative value is returned on later calls without another
	 * lookup.
	 */
	public int retryCount = -1 ;

	public int getMaxRetry (Connection conn) throws SQLException {
		
		if ( retryCount >= 0 )
			return retryCount ;

		try {

			DSVCParameter dParam = DepSvcDataSource.instance()
					.getParameter("default_max_retries");

			String maxRetry = dParam == null ? String
					.valueOf(DEFAULLT_RETRY_COUNT) : dParam.getValue();

			retryCount = Integer.parseInt(maxRetry);

		} catch (NumberFormatException nfe) {
			// Parse and SQL failures return 10 without storing it, so the next call tries the
			// lookup again.
			return DEFAULLT_RETRY_COUNT;
		}catch (SQLException sqe) {
		  return DEFAULLT_RETRY_COUNT;	
		}

		return retryCount;
	}

}
