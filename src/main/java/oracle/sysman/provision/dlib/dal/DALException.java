/*
 * An SQLException that can carry another exception both in a field and as its standard cause, so
 * callers of SQL-only signatures can still report a non-SQL failure.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.SQLException;

public class   DALException extends SQLException
{

   private static final long serialVersionUID = -3454477706915035619L;
   
   Exception m_ex;

   public DALException(Exception ex)
   {
      // With no message given, the wrapped exception's toString becomes the message.
      super(ex.toString());
      m_ex = ex;
      this.initCause(ex);
   }

   public DALException(String message)
   {
      super(message);

   }

   public DALException(String message, Exception ex)
   {
      super(message);
      m_ex = ex;
      this.initCause(ex);
   }
}
