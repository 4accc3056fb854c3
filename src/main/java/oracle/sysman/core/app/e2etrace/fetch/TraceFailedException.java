package oracle.sysman.core.app.e2etrace.fetch;

/**
 * Thrown when fetching a trace fails
 */

class TraceFailedException extends Exception
{
  
  private static final long serialVersionUID = 998434023L;

  TraceFailedException(String s)
  {
    super(s);
  }

  TraceFailedException(Exception e)
  {
    super(e);
  }
}
