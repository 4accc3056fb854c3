/*
 * Checked exception carrying a message and an optional integer error code, which stays 0 unless
 * passed in or set later.
 */
package oracle.sysman.core.model.host.data;

public class HostDataException extends Exception
{
   /**
    * Mutable after construction through setErrorCode.
    */
   private int mErrorCode;

   public HostDataException()
   {
   }

   public HostDataException(String msg)
   {
      super(msg);
   }

   public HostDataException(String msg, int errorCode)
   {
      super(msg);
      mErrorCode = errorCode;
   }

   public void setErrorCode(int errorCode)
   {
      mErrorCode = errorCode;
   }

   public int getErrorCode()
   {
      return mErrorCode;
   }
}
