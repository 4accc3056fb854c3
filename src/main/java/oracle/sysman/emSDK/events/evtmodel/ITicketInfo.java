/*
 * Read-only accessors for an event ticket's identifier and its URL.
 */
package oracle.sysman.emSDK.events.evtmodel;

public interface ITicketInfo
{

    public String getTicketID();
    public String getTicketURL();
}
