package oracle.sysman.provision.dsvc.api.inst;

public class JobSubmissionException extends DeplSvcExecutionException
{
  /**
   * Kept fixed so serialized forms stay compatible across builds.
   */
  static final long serialVersionUID = 638180457632714274L;

  // 
  // -- no argument
  // -- calls this() with null argument
  // 
  public JobSubmissionException()
  {
    // Every constructor funnels into the two-argument one, so message and cause default to null.
    this(null);
  }
  
  // 
  // -- msg
  // -- calls this() with msg as first argument and null as second argument
  // 
  public JobSubmissionException(String msg)
  {
    this(msg, null);
  }

  // 
  // -- msg, detail
  // -- calls super with msg as first argument and detail as second argument
  //  
  public JobSubmissionException(String msg, Throwable detail)
  {
    super(msg, detail);
  }
}
