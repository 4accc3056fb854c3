package oracle.sysman.emdrep.jobs;

import java.sql.SQLException;

import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.FaultException;

/**
 * Reads job objects back from their repository form.
 */
public class RepositorySerializer
{
	/**
	 * The fault recorded in a job fault record: its attributes are the fault name followed by
	 * the message; the message is the last attribute that is not null (the name when there is
	 * no message).
	 */
	public static FaultException extractFaultException(STRUCT fault) throws SQLException
	{
		if (fault == null)
			return new FaultException(null);
		Object[] attrs = fault.getAttributes();
		String message = null;
		for (int i = attrs.length - 1; i >= 0 && message == null; i--)
		{
			if (attrs[i] != null)
				message = attrs[i].toString();
		}
		return new FaultException(message);
	}
}
