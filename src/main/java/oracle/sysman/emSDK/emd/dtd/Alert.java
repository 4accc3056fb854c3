/*
 * Holds one alert's fields as set by the constructor and two setters, and maps severity names to
 * numeric codes through two parallel arrays. The message NLS id, its parameters and the contexts
 * stay null until their setters run, and each getter returns the stored reference as it is.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Date;
import java.util.Vector;

/**
 * A severity alert on a metric column, as an agent raises it.
 */
public class Alert
{
	/** Severity codes: clear, warning, critical. */
	private static final String[] SEV_NAMES = { "clear", "warning", "critical" };
	/**
	 * Parallel to SEV_NAMES: the name at index i has the code at index i, so "warning" gives 20;
	 * both arrays must keep the same length and order.
	 */
	private static final int[] SEV_CODES = { 15, 20, 25 };

	private String m_metric;
	private String m_column;
	private Date m_collTs;
	private int m_sevCode;
	private String m_key;
	private String m_notify;
	private String m_message;
	private String m_messageNlsId;
	private String[] m_messageParams;
	private Vector<AlertContext> m_contexts;

	public Alert(String metric, String column, Date collTs, int sevCode, String key, String notify, String message)
	{
		m_metric = metric;
		m_column = column;
		m_collTs = collTs;
		m_sevCode = sevCode;
		m_key = key;
		m_notify = notify;
		m_message = message;
	}

	/** The code of a severity name (clear, warning, critical, in any case), or -1. */
	public static int getSevCodeForStr(String severity)
	{
		// A linear scan; a null severity matches nothing, because equalsIgnoreCase is false for
		// null, so the result is -1. For example "CRITICAL" matches index 2 and returns 25.
		for (int i = 0; i < SEV_NAMES.length; i++)
		{
			if (SEV_NAMES[i].equalsIgnoreCase(severity))
				return SEV_CODES[i];
		}
		return -1;
	}

	/**
	 * The id and its parameters are replaced together; passing nulls clears both.
	 */
	public void setMessageParams(String nlsId, String[] params)
	{
		m_messageNlsId = nlsId;
		m_messageParams = params;
	}

	public void setAlertContext(Vector<AlertContext> contexts)
	{
		m_contexts = contexts;
	}

	public String getMetricName()
	{
		return m_metric;
	}

	public String getColumnName()
	{
		return m_column;
	}

	public Date getCollectionTime()
	{
		return m_collTs;
	}

	public int getSeverityCode()
	{
		return m_sevCode;
	}

	public String getMessage()
	{
		return m_message;
	}

	public String getMessageNlsId()
	{
		return m_messageNlsId;
	}

	public String[] getMessageParams()
	{
		return m_messageParams;
	}
}
