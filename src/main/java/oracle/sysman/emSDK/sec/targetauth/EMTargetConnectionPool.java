package oracle.sysman.emSDK.sec.targetauth;

/**
 * Interface for pooling target connections
 */
public interface EMTargetConnectionPool {
	/** Get a connection from the pool. */
	public EMTargetConnection getConnection();

	/**
	 * Release a connection back to the pool.
	 * 
	 * @param conn Target connection to be returned to the pool.
	 */
	public void releaseConnection(EMTargetConnection conn);

	/**
	 * Check if the pool is alive.
	 */
	public boolean isAlive();

	/**
	 * Close the pool.
	 */
	public void close();

	/**
	 * Get the username from the pool.
	 */
	public String getUsername();

	/**
	 * Get the secure target name.
	 */
	public String getSecureTargetName();

	/**
	 * Get the secure target type.
	 */
	public String getSecureTargetType();
}
