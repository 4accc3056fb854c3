package oracle.sysman.emSDK.job.ui;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.ParameterDisplayInfo;
import oracle.sysman.eml.jobs.create.TargetProperty;

/**
 * What the parameters page of a job (or of one task of a multi-task job) works with: the job
 * type's parameter metadata, the page attributes, and where the job comes from.
 */
public class ParametersContext implements Cloneable
{
	private ParametersMetadata m_metadata;
	private Map<String, ParameterDisplayInfo> m_displayInfo;
	private Map m_attributes = new HashMap();
	private String[] m_customRequired;
	private String m_uiAction;
	private int m_displayMode;
	private boolean m_task;
	private String m_jobType;
	private String m_sourceJobId;
	private String m_taskName;
	private MultiTaskJob m_multiTaskJob;
	private String m_event;

	public ParametersContext()
	{
	}

	public ParametersMetadata getParametersMetadata()
	{
		return m_metadata;
	}

	/** Sets the metadata; the display information is then found by parameter name. */
	public void setParametersMetadata(ParametersMetadata metadata)
	{
		m_metadata = metadata;
		m_displayInfo = null;
		if (metadata != null && metadata.getParameterDisplayInfo() != null)
		{
			m_displayInfo = new HashMap<String, ParameterDisplayInfo>();
			for (ParameterDisplayInfo d : metadata.getParameterDisplayInfo())
				m_displayInfo.put(d.getParameterName(), d);
		}
	}

	/** Parameter name to ParameterDisplayInfo, or null without metadata. */
	public Map getDisplayInfoMap()
	{
		return m_displayInfo;
	}

	public Map getAllAttributes()
	{
		return m_attributes;
	}

	public Object getAttribute(String name)
	{
		return m_attributes.get(name);
	}

	/** The target properties that parameters may refer to, kept as the "targetProperties" attribute. */
	public void setTargetProperties(TargetProperty[] properties)
	{
		m_attributes.put("targetProperties", properties);
	}

	public String[] getCustomRequiredParameterNames()
	{
		return m_customRequired;
	}

	public void setCustomRequiredParameterNames(String[] names)
	{
		m_customRequired = names;
	}

	public void setUIAction(String action)
	{
		m_uiAction = action;
	}

	public void setDisplayMode(int mode)
	{
		m_displayMode = mode;
	}

	public void setIsTask(boolean task)
	{
		m_task = task;
	}

	public void setJobType(String jobType)
	{
		m_jobType = jobType;
	}

	public String getSourceJobId()
	{
		return m_sourceJobId;
	}

	public void setSourceJobId(String jobId)
	{
		m_sourceJobId = jobId;
	}

	public void setTaskName(String taskName)
	{
		m_taskName = taskName;
	}

	public void setMultiTaskJob(MultiTaskJob job)
	{
		m_multiTaskJob = job;
	}

	/** The event the parameters page raised, if any. */
	public String getEvent()
	{
		return m_event;
	}

	/** A copy with its own attributes (metadata and display information are shared). */
	public Object clone()
	{
		try
		{
			ParametersContext c = (ParametersContext) super.clone();
			c.m_attributes = new HashMap(m_attributes);
			return c;
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A large parameter of the job, through the job manager. */
	public CLOB getLargeParameter(Connection conn, String jobId, String name, boolean forUpdate) throws SQLException
	{
		return forUpdate ? JobManager.instance().getLargeParameterForUpdate(conn, jobId, null, name)
			: JobManager.instance().getLargeParameter(conn, jobId, null, name);
	}
}
