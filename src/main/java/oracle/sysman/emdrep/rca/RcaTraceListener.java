package oracle.sysman.emdrep.rca;

/**
 * Told of the progress of a root cause analysis as its trace records it (an interactive run
 * shows it as it goes).
 */
public interface RcaTraceListener
{
  public void stepAdded(RcaStep step);

  public void stepEnded(RcaStep step);

  public void stepStatusSet(RcaStep step, String status);

  public void stepException(RcaStep step, Throwable exception);
}
