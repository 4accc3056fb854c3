package oracle.sysman.provision.dlib.api;

import java.sql.Connection;

import oracle.sysman.provision.dlib.constraint.ConstraintManager;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.search.SearchManager;
import oracle.sysman.provision.dlib.storage.StorageManager;

/**
 * Static front to the LibraryDepotImpl singleton. Every getter and setLibraryContext go through
 * LibraryDepotImpl.instance(), so the context set here is held by that single instance.
 */
public class LibraryManagerFactory
{
   private LibraryManagerFactory()
   {
      // Prevent instantiation of this class.
   }

   /**
    * Replaces the context held by the depot instance.
    */
   public static void setLibraryContext(final LibraryContext ctx)
   {
      LibraryDepotImpl.instance().setLibraryContext(ctx);
   }

   /**
    * The two-argument form leaves implicit commit and the Oracle flag at DefaultLibraryContext2's
    * defaults.
    */
   public static void setLibraryContext(final Connection conn, final String emUser)
   {
      setLibraryContext(createLibraryContext(conn, emUser));
   }

    public static void setLibraryContext(final Connection conn, final String emUser, final boolean implicitCommit)
   {
      setLibraryContext(createLibraryContext(conn, emUser, implicitCommit));
   }

    /**
     * Typed as LibraryContext2, so callers can read the Oracle-install flag without a cast.
     */
    public static LibraryContext2 getLibraryContext()
   {
      return LibraryDepotImpl.instance().getLibraryContext();
   }

   /**
    * Get the storage manager.
    * 
    * @return The storage manager instance.
    */
   public static StorageManager getStorageManager()
   {
      return LibraryDepotImpl.instance().getStorageManager();
   }

   /**
    * Get the entity manager.
    * 
    * @return The entity manager instance.
    */
   public static EntityManager getEntityManager()
   {
      return LibraryDepotImpl.instance().getEntityManager();
   }

   /**
    * Get the constraint manager.
    * 
    * @return The constraint manager instance.
    */
   public static ConstraintManager getConstraintManager()
   {
      return LibraryDepotImpl.instance().getConstraintManager();
   }

   public static ArchiveManager getArchiveManager()
   {
      return LibraryDepotImpl.instance().getArchiveManager();
   }
   /**
    * Get the search manager.
    * @return The search manager instance.
    */
   public static SearchManager getSearchManager()
   {
      return LibraryDepotImpl.instance().getSearchManager();
   }

   /**
    * Create a library context.
    * 
    * @param conn
    *                The database connection.
    * @param emUser
    *                The EM username.
    * 
    * @return The library context.
    */
   public static LibraryContext createLibraryContext(final Connection conn, final String emUser)
   {
      return new DefaultLibraryContext2(conn, emUser);
   }

    /**
     * The oracle flag marks a context used while Oracle entities are being installed (see
     * LibraryContext2.isOracle).
     */
    public static LibraryContext createLibraryContext(
            final boolean oracle,
            final Connection conn,
            final String emUser)
    {
        return new DefaultLibraryContext2(oracle, conn, emUser);
    }

    public static LibraryContext createLibraryContext(
            final Connection conn,
            final String emUser,
            final boolean implicitCommit)
    {
        return new DefaultLibraryContext2(conn, emUser, implicitCommit);
    }

    public static LibraryContext createLibraryContext(
            final boolean oracle,
            final Connection conn,
            final String emUser,
            final boolean implicitCommit)
    {
        return new DefaultLibraryContext2(oracle, conn, emUser, implicitCommit);
    }

}
