package oracle.sysman.comm.ecm.trk;

/**
 * A snapshot or snapshot type version that this code cannot read.
 */
public class UnsupportedVersionException extends Exception
{
   public UnsupportedVersionException(String message)
   {
      super(message);
   }
}
