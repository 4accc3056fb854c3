package oracle.sysman.provision.dlib.api;

import java.sql.Connection;

/**
 * Per-session state the Library works with: the authenticated user, the database connection used
 * for its queries, and whether commits happen implicitly.
 */
public interface LibraryContext
{
	/**
	 * Get the authenticated Library user.
	 * 
	 * @return The Library user.
	 */
	String getUser();

	/**
	 * Get the database connection that is used by Library for database
	 * queries
	 * 
	 * @return The database connection.
	 */
	Connection getConnection();

	/**
	 * Get the status of the implicit commit flag
	 * 
	 * @return <code>true</code> if implicit commit is enabled. <code>false</code> otherwise
	 */
	boolean isImplicitCommit();
	
	/**
	 * Set the implicit commit flag
	 * 
	 * @param implicitCommit
	 *                Implicit commit flag.
	 */
	void setImplicitCommit(boolean implicitCommit);
	
}
