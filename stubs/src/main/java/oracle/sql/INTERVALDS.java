/* Stand-in for the vendor JDBC extension type INTERVALDS: an interval kept as its text. */
package oracle.sql;

public class INTERVALDS extends Datum
{
  public INTERVALDS(String s) { super(s); }
}
