package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.emSDK.notification.AlertCANotificationMessage;
import oracle.sysman.emSDK.notification.AlertNotificationMessage;
import oracle.sysman.emSDK.notification.EventNotificationMessage;
import oracle.sysman.emSDK.notification.JobNotificationMessage;
import oracle.sysman.emSDK.notification.NotificationMessage;
import oracle.sysman.util.jdbc.JDBCUtil;

/** <h3>JavaContent - the content related to a java callback</h3>
 * 
 * <h3>Overview</h3> <p>
 * JavaContent represents all of the necessary information to construct a NotificationMessage. 
 * It contains wrappers around a NotificationMessage (ie. AlertNotificationMessage, 
 * JobNotificationMessage) which use this content to populate the NotificationMessage.</p>
 * 
*/
public class JavaContent extends NotificationContent
{
	/**
	 * This is only ever set from outside. getNotificationMessage never builds or reads it, so the
	 * event path depends on setEventNotificationMessage having been called.
	 */
	private EventNotificationMessage	m_eventNotifMsg;
	/**
	 * This caches the result of getNotificationMessage. Once it is non-null it is returned as is,
	 * whether it was built there or passed to setNotificationMessage.
	 */
	private NotificationMessage       	m_notifMsg;
	private String                    	m_targetName;
	private String                    	m_targetType;
	private String                    	m_targetDisplayName;
	private String                    	m_targetTypeDisplayName;	
	private String                    	m_host;
	private String                    	m_metricName;
	private String                    	m_metricColumn;
	private String                    	m_metricDisplayName;
	private String                    	m_metricColumnDisplayName;
	private String                    	m_metricDescription;
	private String                    	m_violationLevel;
	private String                    	m_severityMessage;
	private String                    	m_metricValue;
	private String                    	m_ruleName;
	private String                    	m_ruleOwner;
	private ArrayList                 	m_keys;
	private ArrayList                 	m_violationContext;
	private String                    	m_jobName;
	private String                    	m_jobType;
	private String                    	m_jobOwner;
	private String                    	m_jobStatus;
	private String                    	m_stepOutput;
	/**
	 * This chooses which wrapper getNotificationMessage builds. It must be set before the first
	 * successful call, because a built message is never rebuilt.
	 */
	private int                       	m_sourceType;
	private String[]                  	m_targetNames;
	private String[]                  	m_targetTypes;
	
	/**
	 * This holds parameter values only, in the position order of the query. Index i here matches
	 * row i of m_nvPairDeviceContext unless a key repeats.
	 */
	private String[]				  	m_deviceContext;
	private String[][]	                m_nvPairDeviceContext;
		
	private String                    	m_keyNames[];
	private String[]                  	m_keyValues;
	private String[]                  	m_violationContextNames;
	private String[]                  	m_violationContextValues;
	private String 					  	m_severityGuid;
	private String 					  	m_cycleGuid;
	
  

	public JavaContent()
	{
	}
  
  /**
   * Return the NotificationMessage for this JavaContent
   *	
   */ 
   
	public NotificationMessage getNotificationMessage()
	{
		if (m_notifMsg != null)
			return m_notifMsg;
    
		// Types 1 and 9 share the alert wrapper. Any other value leaves the result null and caches
		// nothing, so a later call tries again with the current source type.
		switch (m_sourceType)
		{
			case 1:
			case 9:
				m_notifMsg = new AlertNotificationMessage(this);
				break;
			case 3:
				m_notifMsg = new JobNotificationMessage(this);
				break;
			case 4:
				m_notifMsg = new AlertCANotificationMessage(this);
				break;    
		}
		
		return m_notifMsg;
	}
  
  	/**
   	* Set the notification category
   	*	
   	**/
	public void setSourceType(int sourceType)
	{
		this.m_sourceType = sourceType;
	}
	
  /**
   * Set the notification target name
   *	
   */     
	public void setTargetName(String targetName)
	{
		this.m_targetName = targetName;
	}
  
  /**
   * Set the notification target type
   * 	
   */ 
	public void setTargetType(String targetType)   
	{
		this.m_targetType = targetType;
	}
  
  /**
   * Set the notification target display name
   *	
   */ 
	public void setTargetDisplayName(String targetDisplayName)
	{
		this.m_targetDisplayName = targetDisplayName;
	}
  
  /**
   * Set the notification target type display name
   *	
   */ 
	public void setTargetTypeDisplayName(String targetTypeDisplayName)
	{
		this.m_targetTypeDisplayName = targetTypeDisplayName;
	} 
  
  /**
   * Set the notification target host
   *	
   */ 
	public void setHost(String host)
	{
		this.m_host = host;
	}
	
	public void setSeverityGuid(String severityGuid)
	{
		this.m_severityGuid = severityGuid;
	}
	
	public void setCycleGuid(String cycleGuid)
	{
		this.m_cycleGuid = cycleGuid;
	}


	
  /**
   * Set the notification metric name
   *	
   */ 
	public void setMetricName(String metricName)
	{
		this.m_metricName = metricName;
	}
  
  /**
   * Set the notification metric column
   *	
   */ 
	public void setMetricColumn(String metricColumn)
	{
		this.m_metricColumn = metricColumn;
	}

  /**
   * Set the notification metric display name
   *	
   */ 
	public void setMetricDisplayName(String metricDisplayName)
	{
		this.m_metricDisplayName = metricDisplayName;
	}    

  /**
   * Set the notification metric column display name
   *	
   */ 
	public void setMetricColumnDisplayName(String metricColumnDisplayName)
	{
		this.m_metricColumnDisplayName = metricColumnDisplayName;
	}  
	
  /**
   * Set the notification metric description
   *	
   */ 
	public void setMetricDescription(String metricDescription)
	{
		this.m_metricDescription = metricDescription;
	}
   
  /**
   * Set the notification violation level
   *	
   */ 
	public void setViolationLevel(String violationLevel) 
	{
		this.m_violationLevel = violationLevel;
	}
  
  /**
   * Set the notification severity message
   *	
   */ 
	public void setSeverityMessage(String severityMessage)
	{
		this.m_severityMessage = severityMessage;
	
	}
	  
  /**
   * Set the notification metric value
   *	
   */ 
	public void setMetricValue(String metricValue)
	{
		this.m_metricValue = metricValue;
	}
	
  /**
   * Set the notification rule name
   *	
   */ 
	public void setRuleName(String ruleName)
	{
		this.m_ruleName = ruleName;
	}
  
  /**
   * Set the notification rule owner
   *	
   */ 
	public void setRuleOwner(String ruleOwner)
	{
		this.m_ruleOwner = ruleOwner;
	}
	
	
  /**
   * Set the notification job name
   *	
   */     
	public void setJobName(String jobName)
	{
		this.m_jobName = jobName;
	}
  
  /**
   * Set the notification job type
   *	
   */ 
	public void setJobType(String jobType)
	{
		this.m_jobType = jobType;
	}
  
  /**
   * Set the notification job owner
   *	
   */ 
	public void setJobOwner(String jobOwner)
	{
		this.m_jobOwner = jobOwner;
	}

  /**
   * Set the notification job status
   *	
   */ 
	public void setJobStatus(String jobStatus)
	{
		this.m_jobStatus = jobStatus;
	}
  
  /**
   * Set all of the notification target names
   *	
   */ 
	public void setTargetNames(String[] targetNames)
	{
		this.m_targetNames = targetNames;
	}
  
  /**
   * Set all of the notification target types
   *	
   */ 
	public void setTargetTypes(String[] targetTypes)
	{
		this.m_targetTypes = targetTypes;
	}
  
  /**
   * Set the notification keys
   *	
   */ 
	public void setKeys(ArrayList keys)
	{
		// The list is stored even when it is empty. The name and value arrays are rebuilt only for
		// a non-empty list, so a null or empty list keeps whatever arrays an earlier call left, or
		// null on a fresh object.
		this.m_keys = keys;	
    
		if ((keys != null) && (keys.size() > 0))
		{
			this.m_keyNames = new String[keys.size()];
			this.m_keyValues = new String[keys.size()];
      
			// Every element must be a ColumnInfo, and names and values share an index. For
			// example, two columns give two-element arrays, with the first label and its value
			// both at index 0.
			for ( int i = 0; i < keys.size(); i++)
			{
				this.m_keyNames[i] = ((ColumnInfo)keys.get(i)).getLabel();
				this.m_keyValues[i] = ((ColumnInfo)keys.get(i)).getValue();
			}
		}
	}
  
  /**
   * Set the notification violation context
   *	
   */ 
	public void setViolationContext(ArrayList violationContext)
	{
		// The rules of setKeys apply here too: elements must be ColumnInfo, and a null or empty
		// list leaves the name and value arrays untouched.
		this.m_violationContext = violationContext;
    
		if ((violationContext != null) && (violationContext.size() > 0))
		{
			this.m_violationContextNames = new String[violationContext.size()];
			this.m_violationContextValues = new String[violationContext.size()];
      
			for (int i = 0; i < violationContext.size(); i++)
			{
				this.m_violationContextNames[i] = ((ColumnInfo)violationContext.get(i)).getLabel();
				this.m_violationContextValues[i] = ((ColumnInfo)violationContext.get(i)).getValue();
			}
		}
	}

	/**
	 * Load the device parameters of the notification's device, in position order
	 */
	public void setDeviceContext(Connection conn,Notification notification)
	{
		OraclePreparedStatement stmt = null;
		ResultSet rs = null;
		String paramKey =null;
		String paramValue =null;
		LinkedHashMap<String, String> deviceParam= new LinkedHashMap<String, String>();
		// The device owner is matched against profile_name. Sorting on position fixes the order of
		// both device context arrays.
		String sql = "SELECT p.parameter_key, p.parameter_value, p.position " +
		  "FROM MGMT_NOTIFY_DEVICE_PARAMS p, MGMT_NOTIFY_DEVICES d " +
		  "WHERE p.device_guid = d.device_guid " +
		  "AND   d.device_name = ? " +
		  "AND   d.profile_name = ? " +
		  "ORDER BY position ASC";
		
		ArrayList<String> device_ctxt=new ArrayList<String>();
	try {
			
			    stmt = (OraclePreparedStatement)conn.prepareStatement(sql);
			    stmt.setString(1, notification.getDeviceName());
			    stmt.setString(2, notification.getDeviceOwner());
				rs = stmt.executeQuery();
				while (rs.next()) 
				{
					paramKey =rs.getString(1);
					paramValue =rs.getString(2);
					// Every row's value is kept here, while the map below holds only one entry per
					// key.
					device_ctxt.add(paramValue);
					// A repeated key keeps its first insertion position but takes the later value.
					// The pair array is sized from the row count, so it then ends in rows of
					// nulls.
					deviceParam.put(paramKey, paramValue);
				}
				// With no rows, both device context fields stay as they were.
				if(device_ctxt.size()>0)
				{
				this.m_deviceContext = new String[device_ctxt.size()];
				Object[] values= device_ctxt.toArray();
				// For example, rows (a, x, 1) and (b, y, 2) give a device context of [x, y] and
				// pairs of [[a, x], [b, y]].
				System.arraycopy(values, 0, m_deviceContext, 0, device_ctxt.size());
				String key=null;
				this.m_nvPairDeviceContext=new String[device_ctxt.size()][2];
				int i=0;
    			for (Iterator it=deviceParam.keySet().iterator(); it.hasNext(); ) 
    			{	
					      key=(String) it.next();
					      this.m_nvPairDeviceContext[i][0]=key;
		                  this.m_nvPairDeviceContext[i][1]=deviceParam.get(key);
		                  ++i;
	                }
			    }						
			}
		catch(SQLException e)
		{
			// A SQLException ends the load with both device context fields unchanged, since they
			// are only assigned after the result set is fully read.
			s_log.error("Unable to load device parameters for device " + notification.getDeviceName(), e);
			return;
		}
     finally
		{
    	 		// This also runs on the early return, so the statement and result set are closed
    	 		// on every path.
    	 		JDBCUtil.close(stmt, rs);
		}		
	}

  /**
   * Return the notification target name
   *	
   */ 
	public String getTargetName()
	{
		return this.m_targetName;
	}
  
  /**
   * Return the notification target type
   *	
   */ 
	public String getTargetType()
	{
		return this.m_targetType;
	}

  /**
   * Return the notification display name
   *	
   */ 
	public String getTargetDisplayName()
	{
		return this.m_targetDisplayName;
	}
  
   /**
   * Return the notification target type display name
   *	
   */ 
	public String getTargetTypeDisplayName()
	{
		return this.m_targetTypeDisplayName;
	}
  /**
   * Return the notification target host
   *	
   */ 
	public String getHost()
	{
		return this.m_host;
	}
	
	//Severity Guid
	public String getSeverityGuid()
	{
		return this.m_severityGuid;
	}
	
	//Cycle Guid
	public String getCycleGuid()
	{
		return this.m_cycleGuid;
	}
  
  /**
   * Return the notification metric name
   *	
   */ 
	public String getMetricName()
	{
		return this.m_metricName;
	}

  /**
   * Return the notification metric column
   *	
   */ 
	public String getMetricColumn()
	{
		return this.m_metricColumn;
	}

   
  /**
   * Return the notification metric display name
   *	
   */ 
	public String getMetricDisplayName()
	{
		return this.m_metricDisplayName;
	}

  /**
   * Return the notification metric column display name
   *	
   */ 
	public String getMetricColumnDisplayName()
	{
		return this.m_metricColumnDisplayName;
	}

  /**
   * Return the notification metric description
   *	
   */ 
	public String getMetricDescription()
	{
		return this.m_metricDescription;
	}
  
  /**
   * Return the notification violation level
   *	
   */ 
	public String getViolationLevel()
	{
		return this.m_violationLevel;
	}
  
  /**
   * Return the notification severity message
   *	
   */ 
	public String getSeverityMessage()
	{
		return this.m_severityMessage;
	}
  
  /**
   * Return the notification metric value
   *	
   */ 
	public String getMetricValue ()
	{
		return this.m_metricValue;
	}
  
  /**
   * Return the notification rule name
   *	
   */ 
	public String getRuleName()
	{
		return this.m_ruleName;
	}
  
  /**
   * Return the notification rule owner
   *	
   */ 
	public String getRuleOwner()
	{
		return this.m_ruleOwner;
	}

 /**
  * Return the notification keys' names
  *	
  */ 
	public String[] getKeyNames()
	{
		return this.m_keyNames;
	}
  
 /**
  * Return the notification keys' values
  *	
  */ 
	public String[] getKeyValues()
	{
		return this.m_keyValues;
	}
  
 /**
  * Return the notification violation context names
  *	
  */ 
	public String[] getViolationContextNames()
	{
		return this.m_violationContextNames;
	}
  
 /**
  * Return the notification violation context values
  *	
  */ 
	public String[] getViolationContextValues()
	{
		return this.m_violationContextValues;
	}
	
	//Device Context
	public String[] getDeviceContext()
	{
		return this.m_deviceContext;
	}
	
	/**
	 * Each row is {parameter key, value}. The array stays null until setDeviceContext finds rows.
	 */
	public String[][] getNVPairDeviceContext()
	{
		return this.m_nvPairDeviceContext;
	}

  
 /**
  * Return the notification job name
  *	
  */ 
	public String getJobName()
	{
		return this.m_jobName;
	}
  
 /**
  * Return the notification job type
  *	
  */ 
	public String getJobType()
	{
		return this.m_jobType;
	}
  
 /**
  * Return the notification job owner
  *	
  */ 
	public String getJobOwner()
	{
		return this.m_jobOwner;
	}
	
 /**
  * Return the notification job status
  *	
  */ 
	public String getJobStatus()
	{
		return this.m_jobStatus;
	}  
  
 /**
  * Return the notification target names
  *	
  */ 
	public String[] getTargetNames()
	{
		return this.m_targetNames;
	}

 /**
  * Return the notification target types
  *	
  */ 
	public String[] getTargetTypes()
	{
		return this.m_targetTypes;
	}
  
 /**
  * Return the notification category
  *	
  */ 
	public int getSourceType()
	{
		return this.m_sourceType;
	}
  
	public EventNotificationMessage getEventNotificationMessage()
    {
        return this.m_eventNotifMsg;    
    }
     public void setEventNotificationMessage(EventNotificationMessage  eventNotifMsg)
    {
        this.m_eventNotifMsg = eventNotifMsg;  
    }
  
    /**
     * This bypasses the source type: getNotificationMessage returns this message as given from
     * then on.
     */
    public void setNotificationMessage(NotificationMessage    notifMsg)
    {
        this.m_notifMsg = notifMsg;  
    }  
    public void setStepOutput(String stepOutput)
    {
        this.m_stepOutput = stepOutput;
    }
    public String getStepOutput()
    {
        return this.m_stepOutput;
    } 
}
