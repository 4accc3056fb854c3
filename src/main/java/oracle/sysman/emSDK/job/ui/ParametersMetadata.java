package oracle.sysman.emSDK.job.ui;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;

/**
 * The parameters page description of a job type: its controller (parameter URI source) and
 * the display information of each parameter. Read from the repository object
 * (uri source (class name, show target properties), collection of parameter display info).
 */
public class ParametersMetadata
{
	private ParameterUriSource m_uriSource;
	private ParameterDisplayInfo[] m_displayInfo;

	private ParametersMetadata()
	{
	}

	public static ParametersMetadata getParametersMetadata(STRUCT s) throws SQLException
	{
		Object[] a = s.getAttributes();
		ParametersMetadata m = new ParametersMetadata();
		if (a[0] != null)
		{
			Object[] u = ((STRUCT) a[0]).getAttributes();
			m.m_uriSource = new ParameterUriSource((String) u[0], u[1] != null && ((BigDecimal) u[1]).intValue() == 1);
		}
		Object[] infos = a.length > 1 && a[1] != null ? (Object[]) ((ARRAY) a[1]).getArray() : new Object[0];
		m.m_displayInfo = new ParameterDisplayInfo[infos.length];
		for (int i = 0; i < infos.length; i++)
			m.m_displayInfo[i] = new ParameterDisplayInfo((STRUCT) infos[i]);
		return m;
	}

	public ParameterUriSource getParameterUriSource()
	{
		return m_uriSource;
	}

	public ParameterDisplayInfo[] getParameterDisplayInfo()
	{
		return m_displayInfo;
	}
}
