package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.emSDK.model.rfb.RfbHostBean;

/**
 * Input required to Import the content.
 */
public class DLibImportPage
{
  private String hostname;

  private String archivePath;

  private String workingDir;

  private String jobName;

  private String execId;
  
  /**
   * File selection starts disabled, and reset disables it again.
   */
  private boolean isFileSelDisabled = true;

  private ArrayList<RfbHostBean> hostList;
  
  private HashMap returnValueRFB;

  /**
   * Getter method for hostname
   * @return the hostname
   */
  public String getHostname()
  {
    return this.hostname;
  }
  
  /**
   * Getter method for hostList
   * @return hostList
   */
  public ArrayList<RfbHostBean> getHostList()
  {
    return this.hostList;
  }
  
  /**
   * Getter method for file selection toggle
   * @return isFileSelDisabled
   */
  public boolean isFileSelDisabled()
  {
    return this.isFileSelDisabled;
  }

  public void setFileSelDisabled(boolean value)
  {
    this.isFileSelDisabled = value;
  }

  /**
   * Getter method for show RFB tree
   * @return always false
   */
  public boolean getShowRfbTree()
  {
    // The host tree is never shown.
    return false;
  }
  
  /**
   * Getter method for showing return value from File Selector popup
   * @return returnvalue
   */
  public HashMap getReturnValueRFB()
  {
    return this.returnValueRFB;
  }
  
  /**
   * Getter method for archiveLocation
   * @return the archiveLocation
   */
  public String getArchivePath()
  {
    return this.archivePath;
  }

  /**
   * Getter method for workingLocation
   * @return the workingLocation
   */
  public String getWorkingDir()
  {
    return this.workingDir;
  }

  /**
   * Setter method for hostname
   * @param hostname
   *        the hostname to set
   */
  public void setHostname(String hostname)
  {
    this.hostname = hostname;
    // Each new hostname replaces the host list with a single bean for that host and creates a new
    // empty return map. Anything entered for an earlier host is lost.
    this.hostList = new ArrayList<RfbHostBean>();
    this.hostList.add(new RfbHostBean(hostname));
    this.returnValueRFB = new HashMap();
  }

  /**
   * Setter method for archiveLocation
   * @param archiveLocation
   *        the archiveLocation to set
   */
  public void setArchivePath(String archiveLocation)
  {
    this.archivePath = archiveLocation;
  }

  /**
   * Setter method for workingLocation
   * @param workingLocation
   *        the workingLocation to set
   */
  public void setWorkingDir(String workingLocation)
  {
    this.workingDir = workingLocation;
  }
  
  /**
   * Return the user/password credentials of a host
   *
   * @return credential array in the format [user,password]
   */
  public String[] getCredentials()
  {
    String[] cred = null;
    // Null until setHostname has run. Only the first host's user and password are returned.
    if (hostList != null && !hostList.isEmpty())
    {
      RfbHostBean bean = hostList.get(0);
      cred = new String[] {bean.getUsername(), bean.getPassword()};
    }
    return cred;
  }

  /**
   * Method to return the jobName
   * @return jobName
   */
  public String getJobName()
  {
    return this.jobName;
  }

  /**
   * Setter method for jobName and execId
   * @param jobName
   *        the jobName to set
   */
  public void setJobInfo(String jobName, String execId)
  {
    this.jobName = jobName;
    this.execId = execId;
  }

  /**
   * Method to return the execId
   * @return execId
   */
  public String getExecId()
  {
    return this.execId;
  }
  
  /**
   * Method to reset the parameter.
   */
  public void reset()
  {
    // hostList, returnValueRFB, the job name and the exec id survive reset, so getCredentials
    // still answers for the previous host.
    hostname = null;
    archivePath = null;
    workingDir = null;
    isFileSelDisabled = true;
  }
}
