/*
 * Returns the retry interval from the "default_retry_interval" parameter and caches a successfully
 * parsed value in retryInterval, where a negative value means it has not been loaded. A missing
 * parameter gives 60. A null or non-numeric value, or a failed lookup, also returns 60 but caches
 * nothing, so the next call looks the parameter up again.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.provision.dsvc.api.DSVCParameter;

/*
 * Retrieves the max retries parameter
 */
public class GetRetryInterval
{
	private static final int DEFAULLT_RETRY_INTERVAL = 60;
	
	public int retryInterval = -1;
	
	public int	getRetryInterval(final Connection conn) throws SQLException
	{
		if (retryInterval >= 0)
		{
			return retryInterval;
		}

		try
		{	
			DSVCParameter	dParam = DepSvcDataSource.instance().getParameter("default_retry_interval");
			
			String	retryInt = dParam == null ? String.valueOf(DEFAULLT_RETRY_INTERVAL) : dParam.getValue();
			
			retryInterval = Integer.parseInt(retryInt);
			
			return retryInterval;
		}
		catch (NumberFormatException nfe)
		{	
			return DEFAULLT_RETRY_INTERVAL;
		}
		catch(SQLException sqe)
		{
			return DEFAULLT_RETRY_INTERVAL;
		}
	}
}
