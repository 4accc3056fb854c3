/* Stand-in for the vendor JDBC extension type BINARY_DOUBLE: a double number. */
package oracle.sql;

import java.math.BigDecimal;

public class BINARY_DOUBLE extends Datum
{
  public BINARY_DOUBLE(double v) { super(new BigDecimal(String.valueOf(v))); }
}
