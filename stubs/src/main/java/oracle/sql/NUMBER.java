/* Stand-in for the vendor JDBC extension type NUMBER: a decimal number. */
package oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;

public class NUMBER extends Datum
{
  public NUMBER() { super(BigDecimal.ZERO); }
  public NUMBER(int i) { super(BigDecimal.valueOf(i)); }
  public NUMBER(long l) { super(BigDecimal.valueOf(l)); }
  public NUMBER(double d) { super(BigDecimal.valueOf(d)); }

  public NUMBER(Object o) throws SQLException
  {
    super(o instanceof Datum ? ((Datum) o).bigDecimalValue()
          : o instanceof BigDecimal ? o : o == null ? null : new BigDecimal(o.toString().trim()));
  }

  public BigDecimal bigDecimalValue() { return (BigDecimal) value; }
  public int intValue() { return bigDecimalValue().intValue(); }
  public long longValue() throws SQLException { return bigDecimalValue().longValue(); }
  public double doubleValue() { return bigDecimalValue().doubleValue(); }

  public String stringValue() { return value == null ? null : ((BigDecimal) value).toPlainString(); }
}
