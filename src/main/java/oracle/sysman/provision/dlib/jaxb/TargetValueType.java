package oracle.sysman.provision.dlib.jaxb;

/**
 * A single deployment target: a name attribute plus property overrides and job and preferred
 * credential records. Objects passed to the setters must be JaxbNode subclasses, because
 * TargetValueTypeImpl casts them.
 */
public interface TargetValueType
{
  
  /**
   * Set the name
   * @param value String
   */
  public void setName(String value);
  
  /**
   * Get the name
   * @return String
   */
  public String getName();
  
  /**
   * Set the OverriddenTargetPropertiesType element
   * @param value OverriddenTargetPropertiesType
   */
  public void setTargetPropertiesOverride(OverriddenTargetPropertiesType value);
  
  /**
   * Get the OverriddenTargetPropertiesType element
   * @return OverriddenTargetPropertiesType
   */
  public OverriddenTargetPropertiesType getTargetPropertiesOverride();
  
  /**
   * Set the JobCredRecordsType element
   * @param value JobCredRecordsType
   */
  public void setJobCredRecords(JobCredRecordsType value);
  
  /**
   * Get the JobCredRecordsType element
   * @return JobCredRecordsType
   */
  public JobCredRecordsType getJobCredRecords();
  
  /**
   * Set the PrefCredRecordsType element
   * @param value PrefCredRecordsType
   */
  public void setPreferredCredRecords(PrefCredRecordsType value);
  
  /**
   * Get the PrefCredRecordsType element
   * @return PrefCredRecordsType
   */
  public PrefCredRecordsType getPreferredCredRecords();
  
}
