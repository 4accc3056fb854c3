/* Stand-in for the vendor JDBC extension type CHAR: a character string (the character set is ignored). */
package oracle.sql;

public class CHAR extends Datum
{
  public CHAR(String s, CharacterSet cs) { super(s); }

  public CHAR(Object o, CharacterSet cs) { super(o == null ? null : o.toString()); }

  public String getString() { return (String) value; }

  public String stringValue() { return (String) value; }
}
