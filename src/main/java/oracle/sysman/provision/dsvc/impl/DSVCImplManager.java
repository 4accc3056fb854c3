/*
 * Process-wide registry of integer-keyed lookup tables for instance status, reason, schedule type
 * and instance type codes, log levels, step types, error modes and execution privileges, with
 * name-keyed tables for the last two. It also has helpers that build GUID-suffixed names capped at
 * a fixed length. The tables start empty, and the getters hand out the same live maps, so whatever
 * one caller puts in them is what every other caller reads.
 */
package oracle.sysman.provision.dsvc.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance.InstType;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.ReasonCode;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.ScheduleType;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance.StatusCode;
import oracle.sysman.provision.dsvc.api.log.LogLevel;
import oracle.sysman.provision.dsvc.api.oper.AbstractJobStep.ExecutionPrivilige;
import oracle.sysman.provision.dsvc.api.oper.BaseElement.ErrorMode;
import oracle.sysman.provision.dsvc.api.oper.BaseStep.StepType;

public class DSVCImplManager 
{
	private static DSVCImplManager m_oDsvCImplManager = new DSVCImplManager();

	/**
	 * Each table is a synchronized LinkedHashMap, so single calls are thread-safe and iteration
	 * follows insertion order. Iterating still requires holding the map's own lock.
	 */
	private Map<Integer,StatusCode> m_oStatuses = Collections.synchronizedMap(new LinkedHashMap<Integer,StatusCode>());
	private Map<Integer,ReasonCode> m_oReasons = Collections.synchronizedMap(new LinkedHashMap<Integer,ReasonCode>());
	private Map<Integer,ScheduleType> m_oScheduleTypes = Collections.synchronizedMap(new LinkedHashMap<Integer,ScheduleType>());
	private Map<Integer,LogLevel> m_oLogLevels = Collections.synchronizedMap(new LinkedHashMap<Integer, LogLevel>());
	private Map<Integer,InstType>m_oInstTypes = Collections.synchronizedMap(new LinkedHashMap<Integer,InstType>());
	private Map<Integer,StepType>m_oStepTypes = Collections.synchronizedMap(new LinkedHashMap<Integer,StepType>());
	private Map<Integer,ErrorMode>m_oErrorModes = Collections.synchronizedMap(new LinkedHashMap<Integer,ErrorMode>());
	private Map<String,ErrorMode>m_oErrorModesForName = Collections.synchronizedMap(new LinkedHashMap<String,ErrorMode>());
	private Map<Integer,ExecutionPrivilige>m_oExecPrivs = Collections.synchronizedMap(new LinkedHashMap<Integer,ExecutionPrivilige>());
	private Map<String,ExecutionPrivilige>m_oExecPrivsForName = Collections.synchronizedMap(new LinkedHashMap<String,ExecutionPrivilige>());
	/**
	 * These are the caps used by getJobName and getDeploymentInstanceName; both include the
	 * underscore and the guid.
	 */
	public static final int DSVC_JOB_NAME_MAX_SIZE = 64;
	public static final int DSVC_DEPL_INST_NAME_MAX_SIZE = 256;
	
	private DSVCImplManager()
	{
		
	}

	public static DSVCImplManager instance()
	{
		return m_oDsvCImplManager;
	}
	
	public Map<Integer,StatusCode> getStatusCodes()
	{
		return m_oStatuses;
	}
	
	public Map<Integer,ScheduleType> getScheduleTypes()
	{
		return m_oScheduleTypes;
	}
	
	public Map<Integer,LogLevel> getLogLevels()
	{
		return m_oLogLevels;
	}
	
	public Map<Integer,ReasonCode> getReasonCodes()
	{
		return m_oReasons;
	}
	
	public Map<Integer,InstType> getInstTypes()
	{
		return m_oInstTypes;
	}
	
	public Map<Integer,StepType> getStepTypes()
	{
	 return m_oStepTypes;	
	}
	
	public Map<Integer,ErrorMode> getErrorModes()
	{
		return m_oErrorModes;
	}

	public Map<String,ErrorMode> getErrorModesForName()
	{
		return m_oErrorModesForName;
	}
	
	public Map<Integer,ExecutionPrivilige> getExecPrivs()
	{
		return m_oExecPrivs;
	}
	
	public Map<String,ExecutionPrivilige> getExecPrivsForName()
	{
		return m_oExecPrivsForName;
	}
	
	public String getJobName(String name, String guid)
	{
		return getNameForSize(name, guid, DSVC_JOB_NAME_MAX_SIZE);
	}
	
	public String getDeploymentInstanceName(String name, String guid)
	{
		return getNameForSize(name, guid, DSVC_DEPL_INST_NAME_MAX_SIZE);
	}
	
	public String getNameForSize(String name, String guid, int size)
	{
		// The name is cut so that name, underscore and guid together fit in size. With size 64 and
		// a 32-character guid, a 40-character name becomes 31 characters and the result is 64
		// long. The guid must be shorter than size; otherwise the limit is negative and substring
		// throws.
		if (name.length() > (size - guid.length() - 1)) 
		{
			name = name.substring(0, (size - guid.length() - 1));
		}
		String guidName = name + "_" + guid;
		return guidName;
	}

}
