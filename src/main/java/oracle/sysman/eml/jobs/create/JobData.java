/*
 * Bundles everything about one job as the console showed it at a point in time: identity, owner,
 * parameters and their metadata, view object, targets, schedule, credential records and
 * credential-set parameters. The long constructor fills those twelve fields. Both constructors
 * leave the display-parameter map, the map of actual SDK parameters and the parameters context
 * null; only their setters fill them. Arrays and maps are stored and returned by reference, so the
 * snapshot shares them with whoever supplied them.
 */
package oracle.sysman.eml.jobs.create;

import java.util.Map;

import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.model.Target;
import oracle.sysman.emSDK.job.ui.ParametersContext;
import oracle.sysman.emSDK.job.ui.ParametersMetadata;
import oracle.sysman.emSDK.sch.Schedule;

/**
 * This bean will hold all the information that is represented on the GUI. This
 * will take a snapshot of the information that was on the console at some point
 * in time.
 * 
 */
public class JobData
{
	/**
	 * Fields other than m_targetData are package-private, so classes in this package can read and
	 * write them without the accessors.
	 */
	String m_jobId;
	String m_sourceJobId;
	String m_name;
	String m_description;
	String m_owner;
	ParametersMetadata m_parametersMetadata;
	Parameter[] m_parameter;
	Object m_viewObject;
	private Target[] m_targetData;
	Schedule m_schedule;
	JobCredRecord[] m_jobCredRecord;
	Parameter[] m_credentialsSetType;
	/**
	 * Holds DisplayParameter objects as supplied and does not clone them, so
	 * DisplayParameter.clone is needed for a copy whose vector list is independent.
	 */
	Map<String,DisplayParameter> m_displayParameter;
	
	//For each type of parameter there is a final parameter that is used as the actual one used by the SDK.
	//This map will hold the parameters to be used by the SDK for each simple type.
	Map<String, Parameter> m_actualParams;
	ParametersContext m_parametersContext;
	
	public JobData()
	{
	}
	
	public JobData(String jobId, String sourceJobId, String name,
			String description, String owner,
			ParametersMetadata parametersMetadata, Parameter[] parameter,
			Object viewObject, Target[] targetData, Schedule schedule,
			JobCredRecord[] jobCredRecord, Parameter[] credentialsSetType) {
		super();
		m_jobId = jobId;
		m_sourceJobId = sourceJobId;
		m_name = name;
		m_description = description;
		m_owner = owner;
		m_parametersMetadata = parametersMetadata;
		m_parameter = parameter;
		m_viewObject = viewObject;
		m_targetData = targetData;
		m_schedule = schedule;
		m_jobCredRecord = jobCredRecord;
		m_credentialsSetType = credentialsSetType;
	}

	public void setJobId(String jobId)
	{
		m_jobId = jobId;
	}

	public String getJobId()
	{
		return m_jobId;
	}

	public void setSourceJobId(String sourceJobId)
	{
		m_sourceJobId = sourceJobId;
	}

	/**
	 * Returns the value set by setSourceJobId or the constructor, or null if neither set it.
	 */
	public String getSurceJobId()
	{
		return m_sourceJobId;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setOwner(String owner)
	{
		m_owner = owner;
	}

	public String getOwner()
	{
		return m_owner;
	}

	public void setParametersMetadata(ParametersMetadata parametersMetadata)
	{
		m_parametersMetadata = parametersMetadata;
	}

	public ParametersMetadata getParametersMetadata()
	{
		return m_parametersMetadata;
	}

	public void setParameter(Parameter[] parameter)
	{
		m_parameter = parameter;
	}

	public Parameter[] getParameter()
	{
		return m_parameter;
	}

	public void setViewObject(Object viewObject)
	{
		m_viewObject = viewObject;
	}

	public Object getViewObject()
	{
		return m_viewObject;
	}

	/**
	 * The array is kept as given, and getTargetData returns the same Target objects.
	 */
	public void setTargetData(Target[] targetData)
	{
		m_targetData = targetData;
	}

	public Target[] getTargetData()
	{
		return m_targetData;
	}

	public void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	public Schedule getSchedule()
	{
		return m_schedule;
	}

	public void setJobCredRecord(JobCredRecord[] jobCredRecord)
	{
		m_jobCredRecord = jobCredRecord;
	}

	public JobCredRecord[] getJobCredRecord()
	{
		return m_jobCredRecord;
	}

	public void setCredentialsSetType(Parameter[] credentialsSetType)
	{
		m_credentialsSetType = credentialsSetType;
	}

	public Parameter[] getCredentialsSetType()
	{
		return m_credentialsSetType;
	}

	/**
	 * Stores the caller's map itself, so later puts by the caller show up here.
	 */
	public void setDisplayParameters(Map<String,DisplayParameter> displayParameter)
	{
		m_displayParameter = displayParameter;
	}
	
	public Map<String,DisplayParameter> getDisplayParameters()
	{
		return m_displayParameter;
	}
	
	/**
	 * Replaces the whole map reference; no entries are merged with an earlier map.
	 */
	public void setActualParams(Map<String, Parameter> actualParams){
		this.m_actualParams = actualParams;
	}
	
	public Map<String, Parameter> getActualParams(){
		return this.m_actualParams;
	}

	public void setParametersContext(ParametersContext parametersContext) {
		this.m_parametersContext = parametersContext;	
	}
	
	public ParametersContext getParametersContext() {
		return this.m_parametersContext;
	}
	
}
