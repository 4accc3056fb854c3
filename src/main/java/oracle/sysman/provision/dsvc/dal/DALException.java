/*
 * SQLException subtype that the data access classes use to report failures, optionally carrying a
 * cause.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.SQLException;

public class DALException extends SQLException
{

  static final long serialVersionUID = 8342802878425648737L;
  Throwable m_oT;

  public DALException(Throwable t)
  {
    // The message becomes the cause's toString text, and the cause is kept in m_oT and set through
    // initCause.
    super(t.toString());
    m_oT = t;
    initCause(t);
  }

  public DALException(String string)
  {
    super(string);
  }

  public DALException(String str, Throwable t)
  {
    super(str);
    m_oT = t;
    initCause(t);
  }

}
