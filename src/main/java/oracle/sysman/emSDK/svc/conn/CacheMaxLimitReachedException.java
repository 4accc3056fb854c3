package oracle.sysman.emSDK.svc.conn;

import java.sql.SQLException;

/**
 * The ConnectionService has handed out as many connections as it may.
 */
public class CacheMaxLimitReachedException extends SQLException
{
  public CacheMaxLimitReachedException(String msg)
  {
    super(msg);
  }
}
