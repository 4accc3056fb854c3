/* Stand-in for the vendor JDBC extension interface OracleSavepoint: a savepoint over the database's own one. */
package oracle.jdbc;

import java.sql.SQLException;
import java.sql.Savepoint;

public interface OracleSavepoint extends Savepoint
{
  /** The database's own savepoint. */
  Savepoint savepoint();

  static OracleSavepoint of(Savepoint s)
  {
    return new OracleSavepoint()
    {
      public Savepoint savepoint() { return s; }
      public int getSavepointId() throws SQLException { return s.getSavepointId(); }
      public String getSavepointName() throws SQLException { return s.getSavepointName(); }
    };
  }
}
