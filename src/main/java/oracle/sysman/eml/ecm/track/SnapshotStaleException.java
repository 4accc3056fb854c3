package oracle.sysman.eml.ecm.track;

/**
 * The snapshot being read was deleted or replaced while it was read.
 */
public class SnapshotStaleException extends Exception
{
   public SnapshotStaleException(String message)
   {
      super(message);
   }
}
