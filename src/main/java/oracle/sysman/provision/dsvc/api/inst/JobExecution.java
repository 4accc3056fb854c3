/*
 * Getters only, for a job's ids, name, type and description, with its status given as a plain int.
 */
package oracle.sysman.provision.dsvc.api.inst;

//
// JobExecution instance
//
public interface JobExecution
{
  public String getJobID();
  
  public String getExecID();

  public String getJobName();

  public String getJobType(); 

  public String getJobDescription();

  public int    getJobStatus();
}
