/*
 * Collects export inputs: a directory path, a metadata-only flag, the entities to export, and a
 * job name and execution id that are set together through setJobInfo.
 */
package oracle.sysman.core.pagemodel.dlib;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.core.model.dlib.EntityData;

public class DLibExportPage 
{
  private String dirPath;

  /**
   * Defaults to true, and reset restores true.
   */
  private boolean metadataOnly = true;

  private List<EntityData> entitiesList = new ArrayList<EntityData>();

  private String jobName;

  private String execId;

  public String getDirPath()
  {
    return dirPath;
  }

  public void setDirPath(String dirPath)
  {
    this.dirPath = dirPath;
  }

  /**
   * Keeps the caller's list itself, so a later reset clears that list too.
   */
  public void setEntitiesList(List<EntityData> entitiesList)
  {
    this.entitiesList = entitiesList;
  }

  public List<EntityData> getEntitiesList()
  {
    return entitiesList;
  }

  public void setMetadataValue(boolean value)
  {
    this.metadataOnly = value;
  }

  /**
   * Returns the same value as isMetadataOnly under a second accessor name.
   */
  public boolean getMetadataValue()
  {
    return isMetadataOnly();
  }

  public boolean isMetadataOnly()
  {
    return metadataOnly;
  }

  /**
   * Method to return the jobName
   * 
   * @return jobName
   */
  public String getJobName()
  {
    return this.jobName;
  }

  /**
   * Setter method for jobName and execId
   * 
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
   * 
   * @return execId
   */
  public String getExecId()
  {
    return this.execId;
  }

  /**
   * Clears the entity list in place and leaves the job name and execution id untouched.
   */
  public void reset()
  {
    dirPath = null;
    metadataOnly = true;
    entitiesList.clear();
  }

}
