/* Stand-in for the vendor JDBC extension type BINARY_FLOAT: a float number. */
package oracle.sql;

import java.math.BigDecimal;

public class BINARY_FLOAT extends Datum
{
  public BINARY_FLOAT(float v) { super(new BigDecimal(String.valueOf(v))); }
}
