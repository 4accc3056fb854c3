/* Stand-in for the vendor JDBC extension type DATE: a date and time of day. */
package oracle.sql;

import java.sql.Timestamp;

public class DATE extends Datum
{
  public DATE() { super(new Timestamp(System.currentTimeMillis())); }

  public DATE(Timestamp t) { super(t); }

  public DATE(java.util.Date d) { super(d == null ? null : new Timestamp(d.getTime())); }
}
