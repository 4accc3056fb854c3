package oracle.sysman.emdrep.notification;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Locale;

import oracle.sql.RAW;
import oracle.sysman.emSDK.job.model.JobEngineConstants;

/**
 * Holder for details of the CA job that triggered a notification. Setters store the given
 * references without copying or validating them.
 */
class CAJobDetails
{
    /**
     * Name of the CA job which triggered the notification
     */
    private String m_jobName;
    
    /**
     * Type of the CA job
     */

    private String m_jobType;
    
    /**
     * NLSID of the CA job type
     */
    private String m_jobTypeNlsid;
    
    /**
     * Owner of the CA job
     */
    private String m_jobOwner;
    
    /**
     * Array of target names set by the CA job
     */

    private String[]   m_targetNames;
    
    /**
     * Array of target types set by the CA job
     */

    private String[]   m_targetTypes;
    
    /**
     * Target TimeZone for which the time stamps
     * are set
     */
    
    private String m_targetTZ;
    
    /**
     * Status value of the CA job. See the 
     * <code> oracle.sysman.emSDK.job.model.JobEngineConstants </code>
     * class for allowed status codes
     */

    private int m_jobStatus;
    
    /**
     * Status of the job as a locale specific string.
     */

    private String m_jobStatusStr;

    /**
     * JobId of the CA job
     */
    
    private RAW m_jobId;
    
    /**
     * Metric value of the violation.
     */

    private String m_metricValue;
    
    /**
     * Metric label of the violation.
     */

    private String m_metricLabel;
    
    /**
     * Level of the violation.
     */

    private int m_violationLevel;
    
    /**
     * String for the violation level.
     */

    private String m_violationLevelStr;
    
    /**
     * List of keys which identify the event
     * which triggered the notification.
     */

    private ArrayList m_keys = new ArrayList();
    
    /**
     * List of context information of the violation.
     */

    private ArrayList    m_violationContex = new ArrayList();

    /**
     * Timestamp at which the violation is logged.
     */

    private java.sql.Timestamp  m_logged;
    
    /**
     * Timestamp at which the violation occurred.
     * 
     */

    private java.sql.Timestamp  m_occurred;

    public String getJobName()
    {
        return m_jobName;
    }

    public void setJobName( String jobName)
    {
        m_jobName = jobName;
    }

    public String getJobType()
    {
        return m_jobType;
    }
    
    public void setJobType( String jobType)
    {
        m_jobType = jobType;
    }

    public String getJobTypeNLSId()
    {
        return m_jobTypeNlsid;
    }
    
    public void setJobTypeNLSId( String nlsId )
    {
        m_jobTypeNlsid = nlsId;
    }

    public String getJobOwner()
    {
        return this.m_jobOwner;
    }
    
    public void setJobOwner( String jobOwner)
    {
        this.m_jobOwner = jobOwner;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up here too.
     */
    public String[] getTargetNames()
    {
        return this.m_targetNames;
    }
    
    public void setTargetNames( String[] targetNames)
    {
        this.m_targetNames = targetNames;
    }

    public String[] getTargetTypes()
    {
        return this.m_targetTypes;
    }
    
    public void setTargetTypes( String[] targetTypes)
    {
        this.m_targetTypes = targetTypes;
    }

    public String getTargetTZ()
    {
        return this.m_targetTZ;
    }
    
    public void setTargetTZ( String targetTZ)
    {
        this.m_targetTZ = targetTZ;
    }

    public int getJobStatus()
    {
        return this.m_jobStatus;
    }
    
    public String getJobStatusString()
    {
        return this.m_jobStatusStr;
    }
    
    public void setJobStatus( int jobStatus)
    {
        this.m_jobStatus = jobStatus;
        // The status string is derived now from the JVM default locale. Until this setter runs it
        // stays null, and later locale changes don't affect it.
        this.m_jobStatusStr = JobEngineConstants.getNLSStatus( Locale.getDefault(), jobStatus);
    }

    public RAW getJobId()
    {
        return this.m_jobId;
    }
    
    public void setJobId ( RAW jobId )
    {
        this.m_jobId = jobId;
    }

    public String getMetricValue()
    {
        return this.m_metricValue;
    }

    public void setMetricValue( String metricValue)
    {
        this.m_metricValue = metricValue;
    }
    
    public int getViolationLevel()
    {
        return this.m_violationLevel;
    }
    
    public void setViolationLevel( int violationLevel)
    {
        this.m_violationLevel = violationLevel;
    }

    public String getViolationLevelString()
    {
        return this.m_violationLevelStr;
    }
    
    /**
     * Set independently of setViolationLevel; nothing keeps the level and its string consistent.
     */
    public void setViolationLevelString( String violationLevelStr)
    {
        this.m_violationLevelStr = violationLevelStr;
    }

    public ArrayList getKeys()
    {
        return this.m_keys;
    }
    
    /**
     * m_keys starts as an empty list. Passing null here replaces it with null, and getKeys then
     * returns null.
     */
    public void setKeys( ArrayList keys)
    {
        this.m_keys = keys;
    }

    public ArrayList getViolationContext()
    {
        return this.m_violationContex;
    }
    
    /**
     * Like setKeys, this replaces the initial empty list, with null if given.
     */
    public void setViolationContext( ArrayList violationContex)
    {
        this.m_violationContex = violationContex;
    }

    public Timestamp getLoggedTime()
    {
        return this.m_logged;
    }
    
    public void setLoggedTime( Timestamp logged)
    {
        this.m_logged = logged;
    }

    public Timestamp getOccurredTime()
    {
        return this.m_occurred;
    }
    
    public void setOccurredTime( Timestamp occurred)
    {
        this.m_occurred = occurred;
    }
}
