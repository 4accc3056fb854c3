/* Stand-in for the vendor JDBC extension CharacterSet: only the ids callers name; strings stay Java strings. */
package oracle.sql;

public class CharacterSet
{
  private final int id;

  private CharacterSet(int id) { this.id = id; }

  public static CharacterSet make(int id) { return new CharacterSet(id); }

  public int getOracleId() { return id; }
}
