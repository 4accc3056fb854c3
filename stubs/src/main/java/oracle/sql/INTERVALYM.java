/* Stand-in for the vendor JDBC extension type INTERVALYM: an interval kept as its text. */
package oracle.sql;

public class INTERVALYM extends Datum
{
  public INTERVALYM(String s) { super(s); }
}
