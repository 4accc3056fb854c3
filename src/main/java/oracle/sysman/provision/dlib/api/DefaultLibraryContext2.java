/*
 * Wraps a DefaultLibraryContext as a LibraryContext2 and adds a mutable oracle flag. Each public
 * constructor builds the inner context first and passes it to the private constructor. Forms
 * without an oracle argument set the flag to false, and forms without implicitCommit inherit the
 * inner context's default of true.
 */
package oracle.sysman.provision.dlib.api;

import java.sql.Connection;

public final class DefaultLibraryContext2 extends LibraryContext2
{
  private boolean oracle;
  
  public DefaultLibraryContext2( Connection connection, String emUser)
  {
    this( new DefaultLibraryContext(connection, emUser), false);
  }

  public DefaultLibraryContext2( boolean oracle, Connection connection, String emUser)
  {
    this( new DefaultLibraryContext(connection, emUser), oracle);
  }

  public DefaultLibraryContext2( Connection connection, String emUser, boolean implicitCommit)
  {
    this( new DefaultLibraryContext(connection, emUser, implicitCommit), false);
  }

  public DefaultLibraryContext2( boolean oracle, Connection connection, String emUser, boolean implicitCommit)
  {
    this( new DefaultLibraryContext(connection, emUser, implicitCommit), oracle);
  }

  /**
   * Hands the inner context to the LibraryContext2 superclass before recording the flag.
   */
  private DefaultLibraryContext2( LibraryContext libraryContext, boolean oracle)
  {
    super( libraryContext);
    this.oracle = oracle;
  }
  
  public boolean isOracle()
  {
    return oracle;
  }
  
  public void setOracle( boolean oracle)
  {
    this.oracle = oracle;
  }
  
  /**
   * Returns null for null and returns an existing LibraryContext2 unchanged. Any other context is
   * wrapped as it is, with the oracle flag false.
   */
  public static final LibraryContext2 toLibraryContext2( LibraryContext context)
  {
    if( context == null)
    {
      return null;
    }
    
    if( context instanceof LibraryContext2)
    {
      return (LibraryContext2) context;
    }
    else
    {
      return new DefaultLibraryContext2(context, false);
    }
  }
}
