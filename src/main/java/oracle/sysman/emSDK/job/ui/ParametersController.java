package oracle.sysman.emSDK.job.ui;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the controllers job types name for their parameters page: they fill the actual
 * parameters (name to parameter) before the page shows, and act after the job was submitted.
 * The base changes nothing.
 */
public class ParametersController
{
	public void initializeActualParameters(HttpServletRequest request, Map actualParams, ParametersContext context)
		throws SQLException, IOException
	{
	}

	public void initializeActualParameters(Connection conn, HttpServletRequest request, Map actualParams,
		ParametersContext context) throws SQLException, IOException
	{
	}

	public void postSubmit(HttpServletRequest request, Connection conn, ParametersContext context, String jobId,
		Map actualParams) throws SQLException
	{
	}
}
