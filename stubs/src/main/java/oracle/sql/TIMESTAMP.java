/* Stand-in for the vendor JDBC extension type TIMESTAMP: a date and time with fractions of a second. */
package oracle.sql;

import java.sql.Timestamp;

public class TIMESTAMP extends Datum
{
  public TIMESTAMP(Timestamp t) { super(t); }
}
