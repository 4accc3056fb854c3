package oracle.sysman.provision.util;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a decorator which wraps a {@link java.util.Map}, built like {@link SaferSet}.
 * keySet, values and entrySet return copies, so a caller may put and remove while it
 * iterates over them. A soft map holds its values through soft references, so the
 * collector may drop them: a dropped value reads as an absent key.
 */
public class SaferMap<K,V> {

	private final Map<K,Object> delegate;

	/**
	 * If {@code true}, inserting a null key throws a {@link RuntimeException}.
	 */
	private final boolean noNullKeys;

	/**
	 * If {@code true}, inserting a null value throws a {@link RuntimeException}.
	 */
	private final boolean noNullValues;

	/**
	 * If {@code true}, values are held by {@link SoftReference}s.
	 */
	private final boolean soft;

	/**
	 * Create a {@code SaferMap} around a HashMap that rejects null keys and values.
	 */
	public static <K,V> SaferMap<K,V> getInstance() {
		return getInstance(new HashMap<K,V>());
	}

	/**
	 * Create a {@code SaferMap} around the given map that rejects null keys and values.
	 */
	public static <K,V> SaferMap<K,V> getInstance(final Map<K,V> map) {
		return new SaferMap<K,V>(map,false,false,false);
	}

	/**
	 * Create a {@code SaferMap} around a HashMap.
	 * @param allowNullKeys true to allow null keys
	 * @param allowNullValues true to allow null values
	 */
	public static <K,V> SaferMap<K,V> getInstance(boolean allowNullKeys, boolean allowNullValues) {
		return new SaferMap<K,V>(new HashMap<K,V>(),allowNullKeys,allowNullValues,false);
	}

	/**
	 * Create a {@code SaferMap} that keeps insertion order and rejects null keys and values.
	 */
	public static <K,V> SaferMap<K,V> getInstanceLinked() {
		return getInstance(new LinkedHashMap<K,V>());
	}

	/**
	 * Create a synchronized {@code SaferMap} whose values are held softly, for caches.
	 */
	public static <K,V> SaferMap<K,V> getInstanceSoftSynchronized() {
		return new SaferMap<K,V>(Collections.synchronizedMap(new HashMap<K,V>()),false,false,true);
	}

	@SuppressWarnings("unchecked")
	protected SaferMap(final Map<K,V> map, boolean allowNullKeys, boolean allowNullValues, boolean soft) {
		this.delegate = (Map<K,Object>)map;
		this.noNullKeys = !allowNullKeys;
		this.noNullValues = !allowNullValues;
		this.soft = soft;
	}

	@SuppressWarnings("unchecked")
	private V unwrap(Object stored) {
		if (soft && stored != null) {
			return ((SoftReference<V>)stored).get();
		}
		return (V)stored;
	}

	public V get(Object key) {
		return unwrap(delegate.get(key));
	}

	public V put(K key, V value) {
		if (noNullKeys && key == null) {
			throw new RuntimeException("Attempting to insert a null key");
		}
		if (noNullValues && value == null) {
			throw new RuntimeException("Attempting to insert a null value for key " + key);
		}
		return unwrap(delegate.put(key, soft ? new SoftReference<V>(value) : value));
	}

	public V remove(Object key) {
		return unwrap(delegate.remove(key));
	}

	public boolean containsKey(Object key) {
		if (soft) {
			return get(key) != null;
		}
		return delegate.containsKey(key);
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public int size() {
		if (soft) {
			return entrySet().size();
		}
		return delegate.size();
	}

	public void clear() {
		delegate.clear();
	}

	public Set<K> keySet() {
		if (soft) {
			final Set<K> result = new LinkedHashSet<K>();
			for (Map.Entry<K,V> e : entrySet()) {
				result.add(e.getKey());
			}
			return result;
		}
		synchronized (delegate) {
			return new LinkedHashSet<K>(delegate.keySet());
		}
	}

	public Collection<V> values() {
		final List<V> result = new ArrayList<V>();
		for (Map.Entry<K,V> e : entrySet()) {
			result.add(e.getValue());
		}
		return result;
	}

	/**
	 * A copy of the entries; a soft map leaves out the values the collector dropped.
	 */
	public Set<Map.Entry<K,V>> entrySet() {
		final Set<Map.Entry<K,V>> result = new LinkedHashSet<Map.Entry<K,V>>();
		synchronized (delegate) {
			for (Map.Entry<K,Object> e : delegate.entrySet()) {
				V value = unwrap(e.getValue());
				if (soft && value == null) {
					continue;
				}
				result.add(new AbstractMap.SimpleImmutableEntry<K,V>(e.getKey(), value));
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return entrySet().toString();
	}
}
