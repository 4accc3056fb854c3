package oracle.sysman.emdrep.dbjava.loader;

/**
 * Thrown when a cleanup of the receive directory runs past its time limit.
 */
public class CleanupTimeExceededException extends RuntimeException
{
  public CleanupTimeExceededException(String message)
  {
    super(message);
  }
}
