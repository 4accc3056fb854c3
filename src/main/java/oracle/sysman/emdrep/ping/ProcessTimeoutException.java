package oracle.sysman.emdrep.ping;

/**
 * Thrown by ProcessExecutor when a command does not end within its timeout.
 */
public class ProcessTimeoutException extends Exception
{
   public ProcessTimeoutException()
   {
      super("process timed out");
   }
}
