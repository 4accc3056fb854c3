/*
 * Decides whether an event header matches a cache filter under the given key.
 */
package oracle.sysman.core.model.events.evtmodel;

public  interface ICacheMatch
{
  boolean match(String key, EventHeader eHeader, CacheEventFilter matchFilter);
}
