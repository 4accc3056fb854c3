/*
 * Bundles a JDBC connection, a user name and an implicit-commit flag as a LibraryContext. The
 * connection and user are fixed at construction, while the flag can be changed later through
 * setImplicitCommit.
 */
package oracle.sysman.provision.dlib.api;

import java.sql.Connection;

public final class DefaultLibraryContext implements LibraryContext
{
  private final Connection connection;
  private final String emUser;
  private boolean implicitCommit;
  
  /**
   * Defaults implicit commit to true.
   */
  public DefaultLibraryContext( Connection connection, String emUser)
  {
    this(connection, emUser, true);
  }
  
  public DefaultLibraryContext( Connection connection, String emUser, boolean implicitCommit)
  {
    this.connection = connection;
    this.emUser = emUser;
    this.implicitCommit = implicitCommit;
  }
  
  public Connection getConnection()
  {
    return connection;
  }

  public String getUser()
  {
    return emUser;
  }

  public boolean isImplicitCommit()
  {
    return implicitCommit;
  }

  public void setImplicitCommit(boolean b)
  {
    implicitCommit = b;
  }
}
