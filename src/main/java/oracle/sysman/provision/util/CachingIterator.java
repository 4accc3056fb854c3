package oracle.sysman.provision.util;

import java.util.NoSuchElementException;

/**
 * Iterator which caches the result of findNext() and returns that
 * on the first call of hasNext() or next().
 */
public abstract class CachingIterator<E> extends ImmutableIterator<E>
{
    // result of findNext() fetched by hasNext(), held until next() returns it
    private E cachedNext = null;

    /**
     * Calls findNext at most once per element: repeated hasNext calls return the cached value
     * until next consumes it. After the end, each call asks findNext again.
     */
    public boolean hasNext()
    {
        if ( cachedNext != null ) {
            return true;
        }

        cachedNext = findNext();
        return cachedNext != null;
    }

    /**
     * Find the next item, or null if there is none. 
     */
    protected abstract E findNext();

    /**
     * Without a prior hasNext, fetches directly so no element is skipped.
     */
    public E next()
    {
        if ( cachedNext != null ) {
            E result = cachedNext;
            cachedNext = null;
            return result;
        } else {
            E next = findNext();
            if ( next == null ) {
                // must throw NoSuchElementException when
                // called with no next item
                throw new NoSuchElementException();
            } else {
                return next;
            }
        }
    }
}
