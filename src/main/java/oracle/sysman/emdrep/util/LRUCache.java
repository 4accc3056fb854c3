package oracle.sysman.emdrep.util;

import java.util.HashMap;
import java.util.Set;

/**
 * Fixed-capacity map that evicts the least recently used entry. A doubly linked list runs from
 * _first (most recent) to _last (least recent), and _nodes maps each key to its node. Nothing here
 * is synchronized.
 */
public class LRUCache {

	/**
	 * creates a cache of the specified size each entry in the cache must be unique
	 *
	 * @param size maximum number of entries in the cache
	 */
	public LRUCache(int size) {
		// A size of 1 is accepted; only zero or negative sizes are rejected.
		if (size < 1)
			throw new IllegalArgumentException("LRUCache size must "
					+ "be greater than 1");

		_cacheSize = size;
	}

	/**
	 * return the Object corresponding to this key
	 *
	 * @param key
	 *            the lookup key
	 *
	 * @return the cached value, or null if there is none
	 */
	public Object get(Object key) {
		// return nothing if there is no cache
		// set yet
		if (_nodes == null) {
			return null;
		}

		LRUNode node = (LRUNode) _nodes.get(key);

		if (node != null) {
			// A hit counts as a use, so the node moves to the head.
			_moveToHead(node);
			return node._value;
		}

		return null;
	}

	/**
	 * adds a key/value pair to the cache
	 *
	 * @param key
	 *            the lookup key
	 *
	 * @param value
	 *            the value to cache
	 */
	public void put(Object key, Object value) {
		if (_nodes == null) {
			// The map is created on the first put. Until then get returns null, keySet returns
			// null and remove does nothing.
			_nodes = new HashMap(_cacheSize);
		}

		LRUNode node = (LRUNode) _nodes.get(key);

		// if there is no node, put it to the head;
		// some node will be kicked out from the list
		if (node == null) {

			// this is the case where we have to
			// kick some node out of the list
			if (_currentSize >= _cacheSize) {
				// At capacity the tail is evicted and the count stays the same, one out and one
				// in. The listener sees the entry before its key leaves the map.
				if (_last != null) {
					if (_listener != null)
						_listener.objectRemoved(_last._key, _last._value);
					_nodes.remove(_last._key);
				}

				// This must run after the map removal above, because it moves _last to the
				// previous node.
				_removeLast();

			} else {
				_currentSize++;
			}

			node = new LRUNode();
		}

		// For an existing key the value is replaced in place and the count does not change.
		node._value = value;
		node._key = key;

		_moveToHead(node);
		_nodes.put(key, node);
	}

	public Set keySet() {
		if (_nodes == null) {
			return null;
		}

		return _nodes.keySet();
	}

	public void remove(Object key) {
		if (_nodes == null) {
			return;
		}

		LRUNode node = (LRUNode) _nodes.get(key);

		if (node != null) {
			if (_first == node) {
				_first = node._next;
			}

			if (_last == node) {
				_last = node._prev;
			}

			if (node._prev != null) {
				node._prev._next = node._next;
			}

			if (node._next != null) {
				node._next._prev = node._prev;
			}

			_currentSize--;
			_nodes.remove(key);
		}
	}

	public void clear() {
		if (_nodes != null)
			_nodes.clear();

		_first = null;
		_last = null;
		_currentSize = 0;
	}

	public void setEventListener(LRUCacheEventListener listener) {
		_listener = listener;
	}

	// remove the last entry
	private void _removeLast() {
		if (_last != null) {
			if (_last._prev != null) {
				_last._prev._next = null;
			} else {
				_first = null;
			}

			_last = _last._prev;
		}
	}

	// move one node to the head of the list
	private void _moveToHead(LRUNode node) {
		// no need to move again
		if (node == _first) {
			return;
		}

		// change the link
		if (node._prev != null) {
			node._prev._next = node._next;
		}

		if (node._next != null) {
			node._next._prev = node._prev;
		}

		if (_last == node) {
			_last = node._prev;
		}

		if (_first != null) {
			node._next = _first;
			_first._prev = node;
		}

		_first = node;
		node._prev = null;

		// The first node put into an empty list is both head and tail.
		if (_last == null) {
			_last = _first;
		}
	}

	public int getSize() {
		// This is the capacity; getCount gives the current number of entries.
		return _cacheSize;
	}

	public int getCount() {
		return _currentSize;
	}

	// how many nodes are currently in the cache
	private int _currentSize = 0;

	// the LRUCache listener
	private LRUCacheEventListener _listener = null;

	// first and last entry in the cache
	private LRUNode _first;
	private LRUNode _last;

	// the hashmap from key -> LRUCache node
	private HashMap _nodes;

	// max cache size
	private int _cacheSize;

	/**
	* this is the cache node, it is a doubly linked list node that
	* contains reference to the next/prev entries
	*/
	class LRUNode {
		LRUNode _prev;
		LRUNode _next;

		Object _value;
		Object _key;
	}
}
