package oracle.sysman.provision.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This is a decorator which wraps a {@link java.util.Set} to provide some additional convenience
 * methods.
 */
public class SaferSet<E> {
	
	/**
	 * getSet returns this same instance, not a copy, so changes made through either one are seen
	 * by both.
	 */
	private final Set<E> delegate;
	
	/**
	 * If {@code true}, then inserting a null value into the
	 * wrapped set throws a {@link RuntimeException}.
	 */
	private final boolean noNullValues;
	
	/**
	 * Create a {@code SaferSet} around a HashSet<E> that rejects null values.
	 */
	public static <E> SaferSet<E> getInstance() {
		return getInstance(new HashSet<E>());
	}
	
	/**
	 * Create a {@code SaferSet} around a Set<E> that rejects null values.
	 */
	public static <E> SaferSet<E> getInstance(final Set<E> set) {
		// Passing false means null elements are rejected.
		return getInstance(set,false);
	}
	
	/**
	 * Create a {@code SaferSet} around a HashSet<E>.
	 * @param allowNullElements true to allow the entry of null, false to
	 * reject null values.
	 */
	public static <E> SaferSet<E> getInstance(boolean allowNullElements) {
		return getInstance(new HashSet<E>(),allowNullElements);
	}
	
	public static <E> SaferSet<E> getInstance(final Set<E> set, boolean allowNullElements) {
		return new SaferSet<E>(set, allowNullElements);
	}
	
	/**
	 * The flag is stored inverted, so the default factories, which pass false, reject nulls.
	 */
	protected SaferSet(final Set<E> set, final boolean allowNullElements) {
		this.delegate = set;
		this.noNullValues = !allowNullElements;
	}
	
	public Set<E> getSet() {
		return delegate;
	}

	/**
	 * Throws only when this set was built to reject nulls. Otherwise it returns whether the
	 * wrapped set changed, so adding a duplicate returns false.
	 */
	public boolean add(E o) {
		if (noNullValues && o == null) {
			throw new RuntimeException("Attempting to insert a null element");
		}
		return delegate.add(o);
	}
	
	public boolean addAll(Collection<? extends E> c) {
		return Iterables.addAll(delegate, c);
	}
	
	public void clear() {
		delegate.clear();
	}
	
	public boolean contains(E o) {
		return delegate.contains(o);
	}
	
	public boolean containsAll(Collection<? extends E> c) {
		return delegate.containsAll(c);
	}
	
	public boolean isEmpty() {
		return delegate.isEmpty();
	}
	
	public Iterator<E> iterator() {
		return delegate.iterator();
	}
	
	public boolean remove(E o) {
		return delegate.remove(o);
	}
	
	public boolean removeAll(Collection<? extends E> c) {
		return delegate.removeAll(c);
	}
	
	public boolean retainAll(Collection<? extends E> c) {
		return delegate.retainAll(c);
	}

	public int size() {
		return delegate.size();
	}
	
	public <T> T[] toArray(T[] a) {
		return delegate.toArray(a);
	}

	/**
	 * Combines the wrapped set's hash with the null rule. 1231 and 1237 are the values
	 * Boolean.hashCode uses for true and false, so wrappers over equal sets with different null
	 * rules usually hash apart, consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((delegate == null) ? 0 : delegate.hashCode());
		result = PRIME * result + (noNullValues ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain SaferSet even when it
		// wraps an equal set.
		if (getClass() != obj.getClass())
			return false;
		final SaferSet<?> other = (SaferSet<?>) obj;
		if (delegate == null) {
			if (other.delegate != null)
				return false;
		} else if (!delegate.equals(other.delegate))
			return false;
		if (noNullValues != other.noNullValues)
			return false;
		return true;
	}

}
