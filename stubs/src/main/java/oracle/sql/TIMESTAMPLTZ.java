/* Stand-in for the vendor JDBC extension type TIMESTAMPLTZ: an instant shown in the session's time zone. */
package oracle.sql;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Calendar;

public class TIMESTAMPLTZ extends Datum
{
  public TIMESTAMPLTZ(Connection conn, Timestamp t, Calendar cal) { super(t); }
}
