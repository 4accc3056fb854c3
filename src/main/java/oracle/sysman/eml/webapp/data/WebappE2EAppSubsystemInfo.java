/*
 * Mutable holder for one application-subsystem mapping, filled by WebappE2EAppSubsystemData. Which
 * fields are set depends on the caller. The summary query fills subsystem, target, oc4j GUID and
 * application name, while the details query fills oc4j name, display name, type and status instead
 * of the GUID. Fields left unset stay null, or 0 for the status.
 */
package oracle.sysman.eml.webapp.data;

public class WebappE2EAppSubsystemInfo {
  private String   appSubsystemName;
  private String   oc4jGuid;
  private String   targetName;
  private String   targetType;
  private String   applicationName;
  private String oc4jDisplayName;  
  private String oc4jName;
  private String oc4jType;
  /**
   * The data class reads this with getInt, so a SQL NULL arrives as 0.
   */
  private int oc4jStatus;
    
  public WebappE2EAppSubsystemInfo() {
  }

    public void setAppSubsystemName(String appSubsystemName) {
        
        this.appSubsystemName = appSubsystemName;
    }

    public String getAppSubsystemName() {
        
        return appSubsystemName;
    }

    public void setOc4jGuid(String oc4jGuid) {
        
        this.oc4jGuid = oc4jGuid;
    }

    public String getOc4jGuid() {
        return oc4jGuid;
    }

    /**
     * Stores the argument as the target name. The data class passes the target name it queried
     * with.
     */
    public void setTargetName(String websiteguid) {
        this.targetName = websiteguid;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetType() {
        return targetType;
    }

  public void setOc4jDisplayName(String newOc4jDisplayName) {
    this.oc4jDisplayName = newOc4jDisplayName;
  }

  public String getOc4jDisplayName() {
    return oc4jDisplayName;
  }

  public void setOc4jName(String newOc4jName) {
    this.oc4jName = newOc4jName;
  }

  public String getOc4jName() {
    return oc4jName;
  }

  public void setOc4jType(String newOc4jType) {
    this.oc4jType = newOc4jType;
  }

  public String getOc4jType() {
    return oc4jType;
  }

  public void setOc4jStatus(int newOc4jStatus) {
    this.oc4jStatus = newOc4jStatus;
  }

  public int getOc4jStatus() {
    return oc4jStatus;
  }


}
