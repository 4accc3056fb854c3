package oracle.sysman.provision.util;

/**
 * Single-method transform, applied per element by Iterables.map.
 */
public interface Function<I,O> {

    /**
     * Must accept every element the source iterable can yield.
     */
    O apply(I input);

}
