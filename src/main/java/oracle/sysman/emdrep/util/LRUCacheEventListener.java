package oracle.sysman.emdrep.util;

/**
 * Told by an LRUCache when it evicts an entry, so that the entry's resources can be released.
 */
public interface LRUCacheEventListener {

	/**
	 * Called with the key and value of the evicted entry.
	 */
	public void objectRemoved(Object key, Object value);
}
