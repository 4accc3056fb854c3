/*
 * A step instance through which its JobExecution's ids and status can be read.
 */
package oracle.sysman.provision.dsvc.api.inst;

//
// JobProducer instance
//
public interface JobProducerInstance extends StepInstance
{
  public JobExecution getJobExecution();
}
