package oracle.sysman.emdrep.ping;

/**
 * Thrown by ProcessExecutor when a command cannot be run or its output cannot be read.
 */
public class ProcessExecutionException extends Exception
{
   public ProcessExecutionException(String message)
   {
      super(message);
   }
}
