/* Stand-in for the vendor JDBC extension StructDescriptor: names an object type of the repository. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class StructDescriptor implements java.io.Serializable
{
  private final String name;

  public StructDescriptor(String name, Connection conn) throws SQLException
  {
    if (name == null) throw new SQLException("no object type name");
    this.name = name.toUpperCase();
  }

  public static StructDescriptor createDescriptor(String name, Connection conn) throws SQLException
  {
    return new StructDescriptor(name, conn);
  }

  public String getName() { return name; }
}
