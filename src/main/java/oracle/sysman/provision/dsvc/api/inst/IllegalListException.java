package oracle.sysman.provision.dsvc.api.inst;

public class IllegalListException extends DeplSvcExecutionException
{
  /**
   * Kept fixed so serialized forms stay compatible across builds.
   */
  static final long serialVersionUID = -8287435281845234937L;

  // 
  // -- no argument
  // -- calls this() with null argument
  // 
  public IllegalListException()
  {
    // Every constructor funnels into the two-argument one, so message and cause default to null.
    this(null);
  }
  
  // 
  // -- msg
  // -- calls this() with msg as first argument and null as second argument
  // 
  public IllegalListException(String msg)
  {
    this(msg, null);
  }

  // 
  // -- msg, detail
  // -- calls super with msg as first argument and detail as second argument
  //  
  public IllegalListException(String msg, Throwable detail)
  {
    super(msg, detail);
  }
}
