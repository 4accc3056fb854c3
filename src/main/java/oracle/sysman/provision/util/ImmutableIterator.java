/*
 * Base iterator whose remove always throws UnsupportedOperationException. valueOf wraps an
 * existing iterator and forwards hasNext and next, so the source cannot be changed through the
 * wrapper.
 */
package oracle.sysman.provision.util;

import java.util.Iterator;

/**
 * Immutable view of an iterator.
 */
public abstract class ImmutableIterator<E> implements Iterator<E>
{

    public void remove()
    {
        throw new UnsupportedOperationException("Cannot call remove on this Iterator (" + toString() + ")");
    }

    /**
     * Create an immutable version of an existing Iterator.
     */
    public static <E> ImmutableIterator<E> valueOf(final Iterator<E> source)
    {
        return new ImmutableIterator<E>()
        {
            public boolean hasNext() {
                return source.hasNext();
            }

            public E next() {
                return source.next();
            }
        };
    }
}
