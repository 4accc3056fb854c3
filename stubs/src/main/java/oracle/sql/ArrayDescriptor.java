/* Stand-in for the vendor JDBC extension ArrayDescriptor: names a collection type of the repository. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class ArrayDescriptor implements java.io.Serializable
{
  private final String name;

  public ArrayDescriptor(String name, Connection conn) throws SQLException
  {
    if (name == null) throw new SQLException("no collection type name");
    this.name = name.toUpperCase();
  }

  public static ArrayDescriptor createDescriptor(String name, Connection conn) throws SQLException
  {
    return new ArrayDescriptor(name, conn);
  }

  public String getName() { return name; }
}
