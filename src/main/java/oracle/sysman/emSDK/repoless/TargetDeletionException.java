/*
 * Checked exception signalling a refused target deletion, with caller-supplied text.
 */
package oracle.sysman.emSDK.repoless;

public class TargetDeletionException extends Exception
{
  public TargetDeletionException(String message)
  {
    super(message);
  }

}
