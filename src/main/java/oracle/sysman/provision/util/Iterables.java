/*
 * Static helpers that build lazy Iterable views: concatenation, mapping through a Function, a
 * read-only view and a reversed view. Eager helpers copy, count or add items. Each view keeps a
 * reference to its sources and asks them for fresh iterators on every iterator() call, so later
 * changes to the sources show through. Where a view allows remove, it passes the call on to the
 * underlying iterator.
 */
package oracle.sysman.provision.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Collection of functional-programming-style methods for working with Iterables.
 */
public class Iterables
{
    private Iterables() {
    }

    /**
     * Returns an iterable which will return all the contents of i1, followed by all the items of i2. Support
     * remove when the underlying Iterators do.
     */
    public static <E> Iterable<E> concat(final Iterable<? extends E> i1, final Iterable<? extends E> i2)
    {
        return new IterableConcatenator<E>(i1, i2);
    }

    /**
     * The function is applied on each next call, not up front, so every new iteration applies it
     * again.
     */
    public static <F,T> Iterable<T> map(final Iterable<? extends F> i, final Function<? super F, ? extends T> f)
    {
        return new IterableMapper<F,T>(i, f);
    }

    /**
     * Each iterator comes from ImmutableIterator.valueOf, so remove throws
     * UnsupportedOperationException.
     */
    public static <E> Iterable<E> unmodifiable(final Iterable<E> i)
    {
        return new Iterable<E>()
        {
            public Iterator<E> iterator() {
                return ImmutableIterator.valueOf(i.iterator());
            }
        };
    }

    public static <T> List<T> asList(final Iterable<? extends T> i)
    {
        // Eager copy in iteration order. The list does not follow later changes to the source.
        List<T> result = new ArrayList<T>();
        for (T curr : i) {
            result.add(curr);
        }
        return result;
    }

    /**
     * Counts the number of objects in the given iterable, by iterating through it. Warning 	
     * this actually iterates over the results so has cost for big collections.
     */
    public static int count(Iterable<?> i) {

        // Walks a fresh iterator to the end, so the cost grows with the size of the iterable.
        int result = 0;
        Iterator<?> iterator = i.iterator();
        while(iterator.hasNext()) {
            iterator.next();
            result++;
        }
        return result;
    }

    /**
     * Adds all the values from src into dest. Returns true if any of the values
     * were added.
     */
    public static <T> boolean addAll(Collection<? super T> dest, Iterable<? extends T> src) {
        // True if any single dest.add returned true. For example, adding [1, 1] to an empty
        // HashSet gives true even though only one element goes in.
        boolean modified = false;
        for(T curr : src) {
            if(dest.add(curr)) {
                modified = true;
            }
        }
        return modified;
    }

    public static <T> Iterable<T> asReverse(final List<T> list) {
        return  new Iterable<T>() {
            public Iterator<T> iterator() {
                return new Iterator<T>() {
                    // Starts the list iterator after the last element and walks backwards, so [a,
                    // b, c] yields c, b, a. remove deletes the last element returned from the list
                    // itself.
                    final ListIterator<T> state = list.listIterator(list.size());
                    public boolean hasNext() {
                        return state.hasPrevious();
                    }
                    public T next() {
                        return state.previous();
                    }
                    public void remove() {
                        state.remove();
                    }
                };
            }
        };
    }

    private static class IterableConcatenator<E> implements Iterable<E>
    {
        private final Iterable<? extends E> i1, i2;

        public IterableConcatenator(Iterable<? extends E> i1, Iterable<? extends E> i2) {
            this.i1 = i1;
            this.i2 = i2;
        }

        public Iterator<E> iterator() {
            // Both source iterators are created here, once per iteration.
            return new IteratorConcatenator<E>(i1.iterator(), i2.iterator());
        }
    }

    private static class IteratorConcatenator<E> implements Iterator<E>
    {
        private final Iterator<? extends E> i1, i2;
        /**
         * Set the first time next falls through to i2. After that, remove goes to i2, so it always
         * targets the source of the last element returned.
         */
        private boolean beganUsing_i2 = false;

        public IteratorConcatenator(Iterator<? extends E> i1, Iterator<? extends E> i2) {
            this.i1 = i1;
            this.i2 = i2;
        }

        public boolean hasNext() {
            // i1 is asked first on every call. Once it is empty, every call goes to i2.
            if (i1.hasNext()) {
                return true;
            } else {
                return i2.hasNext();
            }
        }

        public E next() {
            if (i1.hasNext()) {
                return i1.next();
            } else {
                beganUsing_i2 = true;
                // When both sources are empty, any NoSuchElementException comes from i2.
                return i2.next();
            }
        }

        public void remove() {
            if (beganUsing_i2) {
                i2.remove();
            } else {
                i1.remove();
            }
        }
    }

    private static class IterableMapper<F,T> implements Iterable<T>
    {
        private final Iterable<? extends F> sourceIterator;
        private final Function<? super F,? extends T> function;

        public IterableMapper(Iterable<? extends F> sourceIterator, Function<? super F,? extends T> function) {
            this.sourceIterator = sourceIterator;
            this.function = function;
        }

        public Iterator<T> iterator() {
            // A fresh source iterator per call, paired with the same function.
            return new IteratorMapper<F,T>(sourceIterator.iterator(), function);
        }
    }
    private static class IteratorMapper<F,T> implements Iterator<T>
    {
        private final Iterator<? extends F> sourceIterator;
        private final Function<? super F,? extends T> function;

        public IteratorMapper(Iterator<? extends F> sourceIterator, Function<? super F,? extends T> function) {
            this.sourceIterator = sourceIterator;
            this.function = function;
        }

        public boolean hasNext() {
            return sourceIterator.hasNext();
        }

        public T next() {
            return function.apply(sourceIterator.next());
        }

        public void remove() {
            // Removes the source element behind the last mapped value, if the source supports it.
            sourceIterator.remove();
        }
    }
}
