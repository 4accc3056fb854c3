package oracle.sysman.provision.dlib.api;

import java.sql.Connection;

/**
 * Wraps another LibraryContext. User, connection and implicit-commit calls pass straight through
 * to it, so setImplicitCommit changes the wrapped context. Subclasses add only the Oracle-install
 * flag.
 */
public abstract class LibraryContext2 implements LibraryContext
{
   private final LibraryContext libraryContext;

   /**
    * Package-private, so only classes in this package can extend it.
    */
   LibraryContext2(final LibraryContext context)
   {
      this.libraryContext = context;
   }

   @Override
   public String getUser()
   {
      return libraryContext.getUser();
   }

   @Override
   public Connection getConnection()
   {
      return libraryContext.getConnection();
   }

   @Override
   public boolean isImplicitCommit()
   {
      return libraryContext.isImplicitCommit();
   }

   @Override
   public void setImplicitCommit(boolean implicitCommit)
   {
      libraryContext.setImplicitCommit(implicitCommit);
   }

   /**
    * Get indicator that we are in process of installing Oracle entities.
    *
    * @return <code>true</code> if Oracle entities are being installed; otherwise <code>false</code>.
    */
   public abstract boolean isOracle();

   /**
    * Set indicator that we are in process of installing Oracle entities.
    *
    * @param isOracle <code>true</code> if Oracle entities are being installed
    */
   public abstract void setOracle(boolean isOracle);

}
